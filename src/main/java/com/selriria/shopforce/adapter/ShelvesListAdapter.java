/*
 * Feeds a list of shelves (StockRacksBean) to an AdapterView. When inventory is in progress and
 * the device is not a phone, it adds an extra last row holding an add-shelf button. In bindView,
 * three flags decide what each shelf row makes clickable, coloured and visible: edit mode,
 * inventory-in-progress and MyApplication.isPhone(). In edit mode each row's checkbox adds or
 * removes its shelf in mSelectedShelves, which setShelves and setEditMode clear. Taps and long
 * presses go through small listener classes that hold a row position, look up the shelf with
 * getItem when fired, and pass it to the registered OnClickItemComponentListener.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableClickableEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.NoFastClickUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ShelvesListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Toggled by setEditMode. When true, rows show checkboxes instead of the operate label.
     */
    private boolean isEditMode = false;

    /**
     * Starts true. setIsInventoryInProgress changes it without calling notifyDataSetChanged, so
     * rows and the add row only change once the list is refreshed.
     */
    private boolean isInventoryInProgress = true;

    /**
     * The adapter's own copy, filled by setShelves. It stays null until the first call.
     */
    private List<InventoryRacksResponse.StockRacksBean> mShelves;

    /**
     * Selected shelves, matched by equals through contains and remove. getSelectedShelves hands
     * out this same list.
     */
    private List<InventoryRacksResponse.StockRacksBean> mSelectedShelves;

    private OnClickItemComponentListener mComponentListener;

    public ShelvesListAdapter(Context context) {
        mContext = context;

        mSelectedShelves = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Shelf count plus one for the add row while isShowAddItem holds. For example, three
        // shelves on a tablet during inventory give 4, with the add button at position 3. With no
        // shelves set, the count is 1 or 0.
        return mShelves == null ? (isShowAddItem() ? 1 : 0) : (mShelves.size() + (isShowAddItem() ? 1 : 0));
    }

    @Override
    public InventoryRacksResponse.StockRacksBean getItem(int position) {
        // Returns null for the add-row position, since it lies past the last shelf, and for any
        // index outside the list.
        return mShelves != null && position >= 0 && position < mShelves.size() ? mShelves.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 0 rows are shelves bound through the holder. Type 1 is the add button, returned as
        // inflated or recycled without any binding. Declaring two view types keeps the framework
        // from passing a shelf row as convertView for the add row, or the reverse.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.shelves_list_item_layout, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bindView(holder, position);
            return view;
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_shelves_button_layout, parent, false);
            }
            return convertView;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the add row, and only while isShowAddItem holds; getCount
        // already includes that row then.
        return isShowAddItem() && position == getCount() - 1 ? 1 : 0;
    }

    private boolean isShowAddItem() {
        // True only while inventory is in progress on a device that is not a phone.
        return isInventoryInProgress && !MyApplication.isPhone();
    }

    private void bindView(ViewHolder holder, int position) {
        InventoryRacksResponse.StockRacksBean shelves = getItem(position);
        if (shelves == null) {
            return;
        }
        holder.titleView.setText(shelves.getName());

        // operatorLabel and operateView are null-checked because findViewById yields null when the
        // inflated layout lacks that id. The label shows the writer and the write date on two
        // lines, or stays empty when no writer is set.
        if (holder.operatorLabel != null) {
            if (shelves.getWrite_user() == null) {
                holder.operatorLabel.setText("");
            } else {
                KLog.d("mjh----->", "格式化时间  " + shelves.getWrite_date());
                holder.operatorLabel.setText(shelves.getWrite_user() + "\n" + shelves.getWrite_date());
            }
        }
        // One ClickTitleListener is kept per row in the title view's tag, and only its position is
        // updated. A recycled row therefore reports the shelf it now shows. The long-click and
        // other listeners are instead created anew on every bind.
        ClickTitleListener clickTitleListener = (ClickTitleListener) holder.titleView.getTag();
        if (clickTitleListener == null) {
            clickTitleListener = new ClickTitleListener(position);
            holder.titleView.setTag(clickTitleListener);
        }
        clickTitleListener.mPosition = position;
        // During inventory, title and count respond to taps and long presses on every device.
        // Otherwise taps work only on phones, and long presses are removed.
        if (isInventoryInProgress) {
            //titleView 编辑
            holder.titleView.setOnClickListener(clickTitleListener);
            //数量点击
            holder.countView.setOnClickListener(clickTitleListener);

            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.color4));

            holder.titleView.setOnLongClickListener(new LongClickTitleListener(position));
            holder.countView.setOnLongClickListener(new LongClickTitleListener(position));
        } else {
            holder.titleView.setOnClickListener(MyApplication.isPhone() ? clickTitleListener : null);
            holder.countView.setOnClickListener(MyApplication.isPhone() ? clickTitleListener : null);

            holder.titleView.setTextColor(MyApplication.isPhone()
                    ? mContext.getResources().getColor(R.color.black_text)
                    : mContext.getResources().getColor(R.color.text_color));

            holder.titleView.setOnLongClickListener(null);
            holder.countView.setOnLongClickListener(null);
        }

        // The cast truncates toward zero, so a quantity of 2.7 shows as 2. Concatenating with an
        // empty string turns the number into text, so setText(int) does not treat it as a resource
        // id.
        holder.countView.setText("" + (int) shelves.getQuantity());
        //设置操作的label
        if (holder.operateView != null) {
            holder.operateView.setText(R.string.inventory_products_list_operate);
        }

        // Edit mode hides and unhooks the operate label and removes the title drawable, so only
        // the checkbox acts on the row.
        if (isEditMode) {
            holder.checkBox.setVisibility(View.VISIBLE);

            if (holder.operateView != null) {
                holder.operateView.setVisibility(View.GONE);
                holder.operateView.setOnClickListener(null);
                holder.operateView.setOnLongClickListener(null);
            }
            // detach the recycled row's listener so restoring the state doesn't touch another item
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(mSelectedShelves.contains(shelves));
            holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(position));

            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Outside edit mode the operate label is visible only on non-phone devices, and its
            // long press works only during inventory.
            holder.checkBox.setVisibility(View.GONE);
            if (holder.operateView != null) {
                holder.operateView.setVisibility(MyApplication.isPhone() ? View.GONE : View.VISIBLE);
                holder.operateView.setOnClickListener(new ClickOperatorListener(position));
                if (isInventoryInProgress) {
                    holder.operateView.setOnLongClickListener(new LongClickOperatorListener(position));
                } else {
                    holder.operateView.setOnLongClickListener(null);
                }
            }

            holder.checkBox.setOnClickListener(null);

            // On phones the title shows a left edit icon only during inventory, but the
            // drawable-click listener that sends onClickTitleEdit is set either way.
            if (MyApplication.isPhone()) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(isInventoryInProgress ? R.drawable.edit : 0, 0, 0, 0);
                holder.titleView.setOnClickDrawableListener(new ClickTitleEditListener(position));
            }
        }
    }

    /**
     * 选中全部
     */
    public void selectedAll() {
        // Acts only in edit mode. It replaces the selection with every current shelf and redraws,
        // so each checkbox shows as checked.
        if (isEditMode && mSelectedShelves != null) {
            mSelectedShelves.clear();
            mSelectedShelves.addAll(mShelves);
            notifyDataSetChanged();
        }
    }

    /**
     * 取消全部选中
     */
    public void unSelect() {
        // Empties the selection and redraws, again only in edit mode.
        if (isEditMode && mSelectedShelves != null) {
            mSelectedShelves.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 清除所有选中
     */
    public void clearSelected(){
        // Unlike unSelect, this ignores edit mode and does not redraw; checkboxes update only when
        // the list is next refreshed.
        mSelectedShelves.clear();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show up; a null argument gives an empty list. Any selection is dropped because it belongs to
     * the previous shelves.
     */
    public void setShelves(List<InventoryRacksResponse.StockRacksBean> list) {
        if (mShelves == null) {
            mShelves = new ArrayList<>();
        }
        mShelves.clear();
        if (list != null) {
            mShelves.addAll(list);
        }

        mSelectedShelves.clear();

        notifyDataSetChanged();
    }

    public void setOnClickItemComponentListener(OnClickItemComponentListener listener) {
        mComponentListener = listener;
    }

    /**
     * The selection is cleared both on entering and on leaving edit mode.
     */
    public void setEditMode(boolean edit) {
        isEditMode = edit;
        clearSelected();
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Returns the adapter's own list rather than a copy, and it changes as checkboxes are toggled.
     */
    public List<InventoryRacksResponse.StockRacksBean> getSelectedShelves() {
        return mSelectedShelves;
    }

    public void setIsInventoryInProgress(boolean isInventoryInProgress) {
        this.isInventoryInProgress = isInventoryInProgress;
    }

    /**
     * Adds the shelf only if it is among the current shelves by equals. It does not redraw, so
     * checkboxes reflect the change after the next refresh.
     */
    public void setSelect(InventoryRacksResponse.StockRacksBean racksBean) {
        if (mShelves != null && racksBean != null && mShelves.contains(racksBean)) {
            mSelectedShelves.add(racksBean);
        }
    }

    private static class ViewHolder {

        DrawableClickableEditText titleView;

        TextView countView;

        TextView operateView;

        CheckBox checkBox;

        TitleLabel operatorLabel;

        public ViewHolder(View view) {
            titleView = (DrawableClickableEditText) view.findViewById(R.id.shelves_list_name);
            countView = (TextView) view.findViewById(R.id.shelves_list_count);
            operateView = (TextView) view.findViewById(R.id.shelves_list_operate);
            checkBox = (CheckBox) view.findViewById(R.id.shelves_list_operate_checkbox);
            operatorLabel=(TitleLabel)view.findViewById(R.id.shelves_list_item_operator);
        }

    }

    /**
     * Tap listener for title and count. bindView rewrites mPosition whenever the row is reused,
     * and taps that NoFastClickUtils reports as too fast are dropped.
     */
    public class ClickTitleListener implements View.OnClickListener {

        private int mPosition;

        public ClickTitleListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            InventoryRacksResponse.StockRacksBean shelves = getItem(mPosition);
            if (shelves != null && mComponentListener != null) {
                mComponentListener.onClickTitle(shelves, false);
            }
        }
    }

    /**
     * Long press on title or count. It returns true, consuming the press, only when a shelf and a
     * listener exist and the event was actually passed on.
     */
    public class LongClickTitleListener implements View.OnLongClickListener {

        private int mPosition;

        public LongClickTitleListener(int position) {
            mPosition = position;
        }

        @Override
        public boolean onLongClick(View v) {
            InventoryRacksResponse.StockRacksBean shelves = getItem(mPosition);
            if (shelves != null && mComponentListener != null) {
                mComponentListener.onClickTitle(shelves, true);
                return true;
            }
            return false;
        }
    }

    /**
     * Fires on a tap on the title's compound drawable and reports it as an edit request, always
     * with isLongClick false.
     */
    public class ClickTitleEditListener implements DrawableClickableEditText.OnClickDrawableListener {

        private int mPosition;

        public ClickTitleEditListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClickDrawable(DrawableClickableEditText et, int which) {
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            InventoryRacksResponse.StockRacksBean shelves = getItem(mPosition);
            if (shelves != null && mComponentListener != null) {
                mComponentListener.onClickTitleEdit(shelves, false);
            }
        }
    }

    /**
     * Edit-mode checkbox listener that adds the row's shelf to the selection or removes it,
     * following the new checked state.
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int _position;

        public CheckedChangeListener(int position) {
            _position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            InventoryRacksResponse.StockRacksBean shelves = getItem(_position);
            if (shelves == null) {
                return;
            }
            if (isChecked) {
                mSelectedShelves.add(shelves);
            } else {
                mSelectedShelves.remove(shelves);
            }
        }
    }

    /**
     * Tap on the operate label, filtered through NoFastClickUtils just like title taps.
     */
    private class ClickOperatorListener implements View.OnClickListener {

        private int mPosition;

        public ClickOperatorListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            InventoryRacksResponse.StockRacksBean shelves = getItem(mPosition);
            if (shelves != null && mComponentListener != null) {
                mComponentListener.onClickOperator(shelves, false);
            }
        }

    }

    /**
     * Long press on the operate label, attached only during inventory and outside edit mode. It
     * consumes the press only when the press was passed on.
     */
    private class LongClickOperatorListener implements View.OnLongClickListener {

        private int mPosition;

        public LongClickOperatorListener(int position) {
            mPosition = position;
        }

        @Override
        public boolean onLongClick(View v) {
            InventoryRacksResponse.StockRacksBean shelves = getItem(mPosition);
            if (shelves != null && mComponentListener != null) {
                mComponentListener.onClickOperator(shelves, true);
                return true;
            }
            return false;
        }
    }

    /**
     * Receives the shelf behind each row action, with isLongClick telling a long press from a tap.
     * This adapter always passes false to onClickTitleEdit.
     */
    public interface OnClickItemComponentListener {
        void onClickTitle(InventoryRacksResponse.StockRacksBean shelves, boolean isLongClick);

        void onClickTitleEdit(InventoryRacksResponse.StockRacksBean shelves, boolean isLongClick);

        void onClickOperator(InventoryRacksResponse.StockRacksBean shelves, boolean isLongClick);
    }

}
