/*
 * Shows a full-screen popup with a title, a list driven by a caller-supplied adapter, an optional
 * header label above the list, and one or two buttons. The constructor stores the context and
 * confirm callback, then init inflates the layout, binds the list, picks the button texts and
 * wires their clicks. The label is built last. It comes from the same adapter: getListLabelView
 * creates a view and binds the titles to it.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;

import java.util.List;

public class ListDialog extends PopupWindow {

    private Context mContext;
    private TextView mTitleView;
    private ListView mListView;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private Confirm mClickBtnCallBack;
    private ViewGroup mListViewLabelContainer;

    /**
     * The callback may be null; the right button then only dismisses. titles and adapter may also
     * be null, which hides the label area.
     */
    public ListDialog(Context ctx, CharSequence title, PopupListAdapter adapter, List<String> titles, String cancelStr,
                      String confirmStr, Confirm callback) {
        this.mContext = ctx;
        this.mClickBtnCallBack = callback;
        init(title, adapter, titles, cancelStr, confirmStr);
    }

    private void init(CharSequence title, PopupListAdapter adapter, List<String> titles, String cancelStr,
                      String confirmStr) {
        View containerView = LayoutInflater.from(mContext).inflate(R.layout.popup_list, null);
        setContentView(containerView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        mListView = (ListView) containerView.findViewById(R.id.list_pop_list_view);
        mListView.setAdapter(adapter);

        mListViewLabelContainer = (FrameLayout) containerView.findViewById(R.id.list_pop_list_label);

        mTitleView = (TextView) containerView.findViewById(R.id.text_title);
        mTitleView.setText(title);
        mLeftBtn = (TextView) containerView.findViewById(R.id.text_cancel);
        mRightBtn = (TextView) containerView.findViewById(R.id.text_confirm);
        // One button is shown when either string is null or empty, and the left button is then
        // hidden. The right button shows the default confirm text when both are empty, otherwise
        // whichever string is set. Example: cancelStr "Back" and confirmStr null give a single
        // right button reading "Back" that still runs the callback.
        boolean isOnlyOne = TextUtils.isEmpty(cancelStr) || TextUtils.isEmpty(confirmStr);
        if (isOnlyOne) {
            mLeftBtn.setVisibility(View.GONE);
            // 设置确定键的显示
            if (TextUtils.isEmpty(cancelStr) && TextUtils.isEmpty(confirmStr)) {
                mRightBtn.setText(R.string.text_confirm);
            } else if (!TextUtils.isEmpty(cancelStr)) {
                mRightBtn.setText(cancelStr);
            } else {
                mRightBtn.setText(confirmStr);
            }
        } else {
            mLeftBtn.setText(cancelStr);
            mRightBtn.setText(confirmStr);
        }

        // The left button closes the popup without telling the callback.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the clicked view and runs before the popup is dismissed.
                if (mClickBtnCallBack != null) {
                    mClickBtnCallBack.confirmBtnCallback(v);
                }
                dismiss();
            }
        });

        // Relies on mListViewLabelContainer, which was looked up above.
        initListViewLabel(adapter, titles);
    }

    /**
     * Hides the label container when titles is null or empty, when adapter is null, or when the
     * adapter returns no view. Otherwise the label is added to fill the container.
     */
    private void initListViewLabel(PopupListAdapter adapter, List<String> titles) {
        if (titles == null || titles.isEmpty() || adapter == null) {
            mListViewLabelContainer.setVisibility(View.GONE);
        } else {
            View label = adapter.getListLabelView(titles);
            if (label == null) {
                mListViewLabelContainer.setVisibility(View.GONE);
            } else {
                mListViewLabelContainer.addView(label, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * A subclass serves both the list rows, through BaseAdapter, and the header label, through the
     * two abstract methods.
     */
    public static abstract class PopupListAdapter extends BaseAdapter {

        public abstract View createLabelView();

        public abstract void bindLabelView(View labelView, List<String> labelValum);

        /**
         * Returns null for a null or empty list without calling the abstract methods. Otherwise it
         * creates the view, then binds the values to it in that order.
         */
        public View getListLabelView(List<String> labelValum) {
            View label = null;
            if (labelValum != null && !labelValum.isEmpty()) {
                label = createLabelView();
                bindLabelView(label, labelValum);
            }
            return label;
        }
    }

}
