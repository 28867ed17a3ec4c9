/*
 * Web screen for batch entry. In onCreate it reads a URL and an optional serializable bean from
 * the fragment arguments and sets the URL. In init it calls the "webviewGetBatchInputCallRegister"
 * handler with the bean converted to JSON, or with an empty JSON object when there is no bean. The
 * toolbar and pull-to-refresh are both turned off.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;

import com.google.gson.Gson;
import com.selriria.shopforce.bean.BatchToH5Bean;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchEntryFragment extends WebViewFragment {

    public static final String BATCH_ENTRY_INTENT_KEY = "com.selriria.shopforce.fragment.sale.BATCH_ENTRY_INTENT_KEY";
    public static final String BATCH_ENTRY_URL_KEY = "com.selriria.shopforce.fragment.sale.BATCH_ENTRY_URL_KEY";

    private BatchToH5Bean mBatchToH5Bean;
    private String url;
    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setSupportPullRefresh(false);
        if (mBatchToH5Bean != null) {
            try {
                // The bean is serialized with Gson and then parsed into a JSONObject. A parse
                // failure is only logged, and the handler is then not called at all.
                callHandler("webviewGetBatchInputCallRegister", new JSONObject(new Gson().toJson(mBatchToH5Bean)));
            } catch (JSONException e) {
                KLog.i("convert result to JsonObject error.", e);
            }
        } else {
            callHandler("webviewGetBatchInputCallRegister", new JSONObject());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if(arguments != null){
            // A missing URL key gives "", and that empty URL is still set on the web view.
            url = arguments.getString(BATCH_ENTRY_URL_KEY, "");
            mBatchToH5Bean = (BatchToH5Bean) arguments.getSerializable(BATCH_ENTRY_INTENT_KEY);
            setUrl(url);
        }
    }
}
