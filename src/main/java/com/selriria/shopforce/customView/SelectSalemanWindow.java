/*
 * Builds a full-screen, focusable popup window from an inflated layout and fills its title with a
 * tip string that is rendered from HTML markup.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.Login;

import java.util.List;

public class SelectSalemanWindow extends PopupWindow {

    private Context mContext;

    public interface SelectCallBack {
        void selectSaleManCallBack(Login.SalesmanBean salesman);
        void getRemarkCallBack(String remark);
    }

    /**
     * Only the context is stored, because init() needs it to inflate the layout and read the
     * string resource.
     */
    public SelectSalemanWindow(Context context, List<Login.SalesmanBean> salesman, final SelectCallBack callback) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View popUpView = inflater.inflate(R.layout.window_order_exchange_layout, null);
        TextView selectTextView = (TextView) popUpView.findViewById(R.id.select_saleman_title);
        // Html.fromHtml turns the markup in the string resource into styled text, so its tags show
        // as formatting and not as literal characters.
        selectTextView.setText(Html.fromHtml(mContext.getResources().getString(R.string.select_saleman_tip)));

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(popUpView);
        // Being focusable lets the popup receive key events, including back, instead of the window
        // beneath it.
        setFocusable(true);
    }


}
