/*
 * Receives batch-entry data posted by the web page, broadcasts it on the EventBus and then closes
 * the hosting page. The parsed BatchFromH5Bean is posted first, then a FinishPageEvent. Only after
 * that is the page dismissed: a BatchEntryFragment is finished, and a VariantWindowH5Fragment is
 * removed by posting RemoveVariantH5Event.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.selriria.shopforce.bean.BatchFromH5Bean;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.event.RemoveVariantH5Event;
import com.selriria.shopforce.fragment.replenishment.VariantWindowH5Fragment;
import com.selriria.shopforce.fragment.sale.BatchEntryFragment;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

import org.greenrobot.eventbus.EventBus;

/**
 * H5回传批量录入的数据后关闭页面
 */
public class BatchEntryHandler extends NTH5InteractionHandler{
    public BatchEntryHandler(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewPostBatchInputCallHandler";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // The raw JSON is logged before parsing, so a payload that makes Gson throw still appears
        // in the log.
        KLog.e("batchentry_h5_json>>>",data.toString());
        BatchFromH5Bean bean = new Gson().fromJson(data.toString(),BatchFromH5Bean.class);
        if(bean == null){
            return;
        }

        // Subscribers get the data before the FinishPageEvent and before this page closes; for any
        // other fragment type neither branch below runs and the page stays open.
        EventBus.getDefault().post(bean);
        EventBus.getDefault().post(new FinishPageEvent());

        if(mFragment instanceof BatchEntryFragment){
            mFragment.finish();
        } else if(mFragment instanceof VariantWindowH5Fragment){
            EventBus.getDefault().post(new RemoveVariantH5Event());
        }
    }
}
