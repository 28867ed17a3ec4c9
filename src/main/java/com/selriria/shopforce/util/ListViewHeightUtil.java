/*
 * Measures every adapter row at its natural size and sets the ListView's layout height to their
 * sum plus the dividers, so all rows fit without the list scrolling.
 */
package com.selriria.shopforce.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selriria.shopforce.tools.log.KLog;

public class ListViewHeightUtil {

    /**
     * A null adapter returns 0 and leaves the layout alone. Example: three 100px rows with a 2px
     * divider set the height to 304, but the method returns 300, the rows alone.
     */
    public static int getTotalHeightofListView(ListView mListview) {
        ListAdapter mAdapter = mListview.getAdapter();

        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // mAdapter.getCount()，返回数据项的数目
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, mListview);

            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 计算子项View的宽高

            totalHeight += mView.getMeasuredHeight();// 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = mListview.getLayoutParams();
        params.height = totalHeight
                + (mListview.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));// listview.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        KLog.d("mjh----->", "listview总高度=" + (params.height));
        mListview.setLayoutParams(params);

        mListview.requestLayout();

        return totalHeight;
    }
}
