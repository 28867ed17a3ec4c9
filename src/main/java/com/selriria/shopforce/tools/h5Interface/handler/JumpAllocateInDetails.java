/*
 * Opens the allocation detail screen for a transfer order when the page calls
 * "webviewPageTransferWarehouseCallback". The payload's reload_no becomes the pick number in a new
 * AllocateInfo. That object travels as a Serializable extra to SingleFragmentActivity hosting
 * AllocateOutDetailsFragment.
 */
package com.selriria.shopforce.tools.h5Interface.handler;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.allocate.AllocateOutDetailsFragment;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.JumpDetailResponse;
import com.selriria.shopforce.tools.h5Interface.WVJBWebViewClient;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

public class JumpAllocateInDetails extends NTH5InteractionHandler{

    public JumpAllocateInDetails(WebView webView, WebViewFragment fragment) {
        super(webView, fragment);
    }

    @Override
    public String getName() {
        return "webviewPageTransferWarehouseCallback";
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        KLog.e("haha", data.toString());
        GetAllocateListResponse.AllocateInfo info = new GetAllocateListResponse.AllocateInfo();
        JumpDetailResponse jumpDetailResponse = deserializeData(data,JumpDetailResponse.class);
        if(jumpDetailResponse == null){
            return;
        }
        // Only the pick number is set; every other AllocateInfo field is sent with its default
        // value.
        info.setPick_no(jumpDetailResponse.getReload_no());
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.selriria.shopforce.fragment.goodsreturn.ALLOCATE_INFO", info);
        Intent intent = new Intent(mFragment.getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateOutDetailsFragment.class.getName());
        // The bundle holding the AllocateInfo is merged into the same intent that already names
        // the fragment class, so both reach the new Activity together.
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }
}
