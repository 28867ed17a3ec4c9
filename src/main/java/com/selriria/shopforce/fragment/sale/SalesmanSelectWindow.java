/*
 * Shows a drop-down list of the application-wide salesman list under an anchor view, with the
 * given salesman marked as selected in the adapter. The constructor stores its arguments and then
 * runs init, which sizes, anchors and fills the popup, so the anchor should already be measured
 * when the window is built. Tapping a row dismisses the popup and then hands the salesman at that
 * position to the listener, if one was given.
 */
package com.selriria.shopforce.fragment.sale;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SalesmanListAdapter;
import com.selriria.shopforce.network.response.Login;

public class SalesmanSelectWindow extends ListPopupWindow {

    private Context context;
    private Login.SalesmanBean salesmanBean;
    private View anchor;
    private SalesmanSelectWindow.OnSelectSalesmanListener listener;
    SalesmanListAdapter salesmanListAdapter;

    public interface OnSelectSalesmanListener {
        void onSelectSalesman(Login.SalesmanBean salesmanBean);
    }

    public SalesmanSelectWindow(Context context, View anchor, Login.SalesmanBean salesmanBean, SalesmanSelectWindow.OnSelectSalesmanListener listener) {
        super(context);
        this.context = context;
        this.salesmanBean = salesmanBean;
        this.anchor = anchor;
        this.listener = listener;
        init();
    }

    private void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int densityDpi = metrics.densityDpi; // 屏幕密度（每寸像素：120/160/240/320）

        // One row is 50 density-independent pixels turned into device pixels, for example 100px at
        // density 2.0.
        float rowHeight=50*density;
        int size=MyApplication.getInstance().getSalemanList().size();
        // The popup shows at most five rows: at density 2.0, eight salesmen give 5 × 100 = 500px
        // and three give 300px, while an empty list gives a height of 0.
        setHeight(size>5?(int)rowHeight*5:size*(int)rowHeight);
        setWidth(anchor.getMeasuredWidth());
        setAnchorView(anchor);
        salesmanListAdapter=new SalesmanListAdapter(context, MyApplication.getInstance().getSalemanList());
        salesmanListAdapter.select(salesmanBean);
        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the same global list the adapter was built on, so a
                // position matches its salesman only while that list stays unchanged.
                Login.SalesmanBean salesmanBean = MyApplication.getInstance().getSalemanList().get(position);
                // The popup is dismissed before the listener runs, so the listener may open
                // another window without this one still showing.
                dismiss();
                if (listener != null) {
                    listener.onSelectSalesman(salesmanBean);
                }
            }
        });
        setAdapter(salesmanListAdapter);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow));
        setAnimationStyle(R.style.popwindow_anim);
    }


}
