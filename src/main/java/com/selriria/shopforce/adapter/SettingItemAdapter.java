/*
 * Drives a settings menu of SettingsItem rows, each either a plain entry with content text and an
 * arrow, or a checkable entry with a ToggleButton. getView binds each item through
 * ViewHolder.bindView and stores the adapter back into the item, so the item can later request a
 * redraw itself. Toggle changes are passed, together with their item, to the
 * OnToggleClickedListener registered on the adapter. Row appearance also depends on the
 * offline-cash flag from MyApplication, on whether the device is a phone, and on the position set
 * through setSelection.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;

public class SettingItemAdapter extends BaseAdapter {
    private OnToggleClickedListener toggleClickedListener;
    private Context mContext;
    /**
     * The row index highlighted on non-phone devices. It starts at the first row and changes only
     * through setSelection.
     */
    private int selectPosition = 0;

    /**
     * Replaces the whole item list and redraws. Each item gets its adapter back-reference on its
     * next bind.
     */
    public void setData(ArrayList<SettingsItem> list) {
        itemList = list;
        notifyDataSetChanged();
    }

    private ArrayList<SettingsItem> itemList;

    public SettingItemAdapter(Context context, ArrayList<SettingsItem> list) {
        mContext = context;
        itemList = list;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public SettingsItem getItem(int i) {
        if (itemList != null && i >= 0 && i < itemList.size())
            return itemList.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.setting_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SettingsItem item = getItem(position);
        // Links the item to this adapter so SettingsItem.notifyDataSetChanged can redraw the list.
        // Until an item has been bound once, that call does nothing.
        item.adapter = this;
        holder.bindView(item, position);

        return view;
    }

    public void setOnToggleClickedListener(OnToggleClickedListener listener) {
        toggleClickedListener = listener;
    }

    public interface OnToggleClickedListener {
        void onToggleClicked(boolean value, SettingsItem row);
    }

    /**
     * Plain data for one row. isNormal defaults to true and only affects the title color, while
     * isCheckable selects the toggle layout instead of content text and arrow.
     */
    public static class SettingsItem {
        SettingItemAdapter adapter;
        public int id;
        public String title;
        public String content;
        public boolean isNormal = true;
        public boolean isCheckable;
        public boolean checked;

        /**
         * Builds a plain, non-checkable row. The title resource is resolved to a string once, at
         * creation, through the application instance, and the resulting text is stored.
         */
        public static SettingsItem newItem(int id, int title) {
            SettingsItem item = new SettingsItem();
            item.id = id;
            item.title = MyApplication.getInstance().getString(title);
            return item;
        }


        public static SettingsItem newItem(int id, int titleId, boolean isCheckable, boolean checked) {
            SettingsItem item = new SettingsItem();
            item.id = id;
            item.title = MyApplication.getInstance().getString(titleId);
            item.isCheckable = isCheckable;
            item.checked = checked;
            return item;
        }

        /**
         * Lets code that holds only an item refresh the list. It does nothing if getView has not
         * bound the item yet.
         */
        public void notifyDataSetChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    class ViewHolder {
        TextView itemText;
        RelativeLayout itemLayout;
        TextView contentView;
        ToggleButton toggleButton;
        View lineView;
        ImageView arrowIv;

        /**
         * Looks up every child view once per inflated row; the holder is then reused through the
         * view tag.
         */
        ViewHolder(View view) {
            itemText = (TextView) view.findViewById(R.id.setting_item_text);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            contentView = (TextView) view.findViewById(R.id.setting_item_content);
            toggleButton = (ToggleButton) view.findViewById(R.id.settings_toggle);
            lineView = view.findViewById(R.id.line_view);
            arrowIv = (ImageView) view.findViewById(R.id.arrow_iv);
        }

        void bindView(SettingsItem item, int position) {
            if (item == null) {
                return;
            }
            itemText.setText(item.title);

            contentView.setText(item.content);
            // Checkable rows show the toggle in place of the content text and the arrow. Each bind
            // installs a new listener tied to this item, so a recycled toggle reports for the item
            // it currently shows.
            if (item.isCheckable) {
                contentView.setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton.setIsChecked(item.checked);
                arrowIv.setVisibility(View.GONE);

                toggleButton.setOnToggleChanged(new ToggleChangeListener(item));
            } else {
                contentView.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.GONE);
                arrowIv.setVisibility(View.VISIBLE);
            }

            // 离线现金支付仅在开启离线收银时可以点击
            if (item.id == 5) {
                // For item id 5, the background, the title color and whether the toggle is enabled
                // all follow MyApplication.isOfflineCash(). The title color set here is
                // overwritten below by the isNormal check.
                if (MyApplication.getInstance().isOfflineCash()) {
                    itemLayout.setBackground(null);
                    itemText.setTextColor(mContext.getResources().getColor(R.color.black_text));
                } else {
                    itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e7e7e7));
                    itemText.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
                toggleButton.setEnabled(MyApplication.getInstance().isOfflineCash());
            } else {
                // Every other row has its background cleared and its toggle enabled. This undoes
                // whatever a recycled id-5 row may have set.
                itemLayout.setBackground(null);
                toggleButton.setEnabled(true);
            }
            // Only ids 9 and 3 make the divider line visible here.
            if (item.id == 9 || item.id == 3) {
                lineView.setVisibility(View.VISIBLE);
            }
            // This runs after the id-5 block, so the final title color comes from isNormal, not
            // from the offline-cash state. For example, a normal id-5 row with offline cash off
            // ends up with a gray background and a black_text title.
            if (!item.isNormal) {
                itemText.setTextColor(mContext.getResources().getColor(R.color.gray_e7e7e7));
            } else {
                itemText.setTextColor(mContext.getResources().getColor(R.color.black_text));
            }
            // On non-phone devices, a non-checkable row's background and title color follow
            // selectPosition, overriding both the isNormal color and the id-5 gray background. For
            // example, with selectPosition 2, row 2 is blue with white text and the others are
            // white with black_text. Checkable rows keep the styling set above.
            if (!MyApplication.isPhone()) {
                if (!item.isCheckable) {
                    if (position == selectPosition) {
                        itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                        itemText.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        itemText.setTextColor(mContext.getResources().getColor(R.color.black_text));
                    }
                }
            }
        }
    }

    /**
     * Remembers the item its toggle was bound with. On each change it reads the adapter's listener
     * field at that moment, so a listener set after binding still receives events.
     */
    private class ToggleChangeListener implements ToggleButton.OnToggleChanged {
        private SettingsItem settingsItem;

        ToggleChangeListener(SettingsItem item) {
            settingsItem = item;
        }

        @Override
        public void onToggle(boolean on) {
            if (toggleClickedListener != null) {
                toggleClickedListener.onToggleClicked(on, settingsItem);
            }
        }
    }

    /**
     * Moves the highlight to a row index and redraws. It has a visible effect only on non-phone
     * devices and only for non-checkable rows.
     */
    public void setSelection(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }
}
