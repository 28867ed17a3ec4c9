/*
 * Shows the promotion page in a WebView by setting, during onCreate, the admin URL joined with the
 * relative path of the web menu entry whose xml_id is menu_mobile_promotion.
 */
package com.selriria.shopforce.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;

public class PromotionFragment extends WebViewFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int webMenusCount= MyApplication.getInstance().getWebMenusBeanList().size();
        // If several entries match, the last one's URL is set; if none match, setUrl is never
        // called.
        for(int i=0;i<webMenusCount;i++){
            if(MyApplication.getInstance().getWebMenusBeanList().get(i).getXml_id().equals("menu_mobile_promotion")){
                setUrl(MyApplication.getInstance().getAdminUrl()+ MyApplication.getInstance().getWebMenusBeanList().get(i).getMobile_relative_url());
            }
        }

    }


}
