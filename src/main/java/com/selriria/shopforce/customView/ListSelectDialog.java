/*
 * Shows a full-screen popup with an optional title over a list backed by any BaseAdapter. Tapping
 * an item passes the dialog, the adapter's item at that position and the position to the listener,
 * then dismisses. A tap on the area outside the list reaches the root view's click handler and
 * dismisses with no selection.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selriria.shopforce.R;

public class ListSelectDialog extends PopupWindow {

    private Context mContext;
    private TextView mTitleView;
    private ListView mListView;
    private OnSelectItemListener mItemSelectListener;

    public ListSelectDialog(Context ctx, CharSequence title, BaseAdapter adapter, OnSelectItemListener listener) {
        this.mContext = ctx;
        this.mItemSelectListener = listener;
        init(title, adapter);
    }

    private void init(CharSequence title, BaseAdapter adapter) {
        View containerView = LayoutInflater.from(mContext).inflate(R.layout.popup_list_select, null);
        // A click that reaches the root view, outside the list, closes the popup with no callback.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(containerView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        mTitleView = (TextView) containerView.findViewById(R.id.text_title);
        mTitleView.setText(title);
        // A null or empty title hides the title row, so the list starts at the top.
        if(TextUtils.isEmpty(title)) mTitleView.setVisibility(View.GONE);

        mListView = (ListView) containerView.findViewById(R.id.list_pop_list_view);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list's own adapter at the tapped position. The popup
                // is dismissed whether or not a listener is set.
                if(mItemSelectListener != null) {
                    mItemSelectListener.onItemSelected(ListSelectDialog.this, parent.getAdapter().getItem(position), position);
                }
                dismiss();
            }
        });
    }

    /**
     * Called once per tap, before dismissal; the dialog is passed in so the receiver can tell
     * which popup fired.
     */
    public interface OnSelectItemListener {
         void onItemSelected(ListSelectDialog dialog, Object item, int pos);
    }

}
