/*
 * A list adapter for correcting an outbound allocation pick list. Each row shows a product's code,
 * name, colour, size and shop stock, an editable quantity with minus and plus buttons, and a
 * shortage figure. Which quantity a row edits depends on isApprove and the list state: approving a
 * draft edits apply_qty, approving any other state edits transfer_qty, and otherwise both are
 * written. Typed text, plus and minus all end in CorrectChangeWatcher, which writes the line
 * through onInputCountChanged and notifies the OnEditListener. Deletions and bulk actions work on
 * the three line lists held by the base class.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.network.response.GetAllocateListResponse;

import java.util.ArrayList;
import java.util.List;

public class AllocateOutCorrectAdapter extends BaseAllocateOutDifferAdapter {

    /**
     * This is optional: edits and check toggles are written to the lines even when it is null.
     */
    private OnEditListener onEditListener;
    private boolean isApprove;

    public AllocateOutCorrectAdapter(Context context, GetAllocateListResponse.AllocateInfo pickListsBean, boolean isApprove) {
        super(context, pickListsBean);
        this.isApprove = isApprove;
    }

    /**
     * Returns true for a null list and for an empty one, so isNoDiff reports false then.
     */
    private boolean areAllDeliverOutCnt0() {
        if (originLineList != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : originLineList) {
                if (pickLine.getApply_qty() != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Mirrors the shortage rule in getView. For example, shop stock 5 with quantity 8 gives -3 and
     * returns false. A positive difference or an apply_qty of 0 counts as no shortage.
     */
    private boolean areAllLackCnt0() {
        if (originLineList != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : originLineList) {
                int lackCount;
                if (isApprove && !"draft".equals(pickListsBean.getState())) {
                    lackCount = (int) (pickLine.getProd_shop_qty() - pickLine.getTransfer_qty());
                } else {
                    lackCount = (int) (pickLine.getProd_shop_qty() - pickLine.getApply_qty());
                }
                if (lackCount >= 0 || pickLine.getApply_qty() == 0) {
                    lackCount = 0;
                }

                if (lackCount != 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Every branch ends by passing changeCount to the listener when one is set. Only the stored
     * field differs.
     */
    private void onInputCountChanged(Integer changeCount, GetAllocateListResponse.AllocateInfo.PickLine pickLine) {
        if (isApprove) {
            if ("draft".equals(pickListsBean.getState())) {
                pickLine.setApply_qty(changeCount);
                if (onEditListener == null)
                    return;
            } else {
                pickLine.setTransfer_qty(changeCount);
                if (onEditListener == null)
                    return;
            }
        } else {
            pickLine.setApply_qty(changeCount);
            pickLine.setTransfer_qty(changeCount);
            if (onEditListener == null)
                return;
        }
        onEditListener.onEdit(changeCount);
    }

    /**
     * Sets each line's edited quantity to its shop stock, truncated to int, so 4.7 becomes 4. A
     * negative stock sets the quantity to 0. Approving a draft writes apply_qty only, and the
     * continue skips transfer_qty. Approving any other state writes transfer_qty only. Otherwise
     * both are written.
     */
    public void correctStock() {
        if (originLineList != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine line : originLineList) {
                if (line.getProd_shop_qty() >= 0) {
                    if (isApprove) {
                        if ("draft".equals(pickListsBean.getState())) {
                            line.setApply_qty((int)line.getProd_shop_qty());
                            continue;
                        }
                    } else {
                        line.setApply_qty((int)line.getProd_shop_qty());
                    }
                    line.setTransfer_qty((int)line.getProd_shop_qty());
                } else {
                    if (isApprove) {
                        if ("draft".equals(pickListsBean.getState())) {
                            line.setApply_qty(0);
                            continue;
                        }
                    } else {
                        line.setApply_qty(0);
                    }
                    line.setTransfer_qty(0);
                }
            }
            // Redraws the rows. getView detaches each watcher before setting the text, so this
            // refresh does not write the quantities a second time.
            notifyDataSetChanged();
        }
    }

    /**
     * Lines that already have a positive id are marked as deleted by negating the id, so 17
     * becomes -17. They are kept in saveLineList so the deletion is uploaded. Lines with an id of
     * 0 or less are dropped from saveLineList. Both loops run backwards so removals do not shift
     * the elements still to be visited.
     */
    public void deleteCheckItems() {
        if (originLineList != null) {
            for (int i = originLineList.size() - 1; i >= 0; i--) {
                GetAllocateListResponse.AllocateInfo.PickLine pickLine = originLineList.get(i);
                if (pickLine.isSelected()) {
                    originLineList.remove(pickLine);
                    if (pickLine.getPick_line_id() > 0){
                        if (!saveLineList.contains(pickLine)){
                            saveLineList.add(pickLine);
                        }
                        //不修改原始数据，使用特定的负数值的来参与后续上传及展示
                        pickLine.setPick_line_id(-pickLine.getPick_line_id());
                    } else {
                        saveLineList.remove(pickLine);
                    }
                }
            }
        }

        // The display list holds the same line objects, so the selection flags checked above match
        // here.
        if (pickLineList != null) {
            for (int i = pickLineList.size() - 1; i >= 0; i--) {
                GetAllocateListResponse.AllocateInfo.PickLine pickLine = pickLineList.get(i);
                if (pickLine.isSelected()) {
                    pickLineList.remove(pickLine);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers see later deletions.
     */
    public List<GetAllocateListResponse.AllocateInfo.PickLine> getOrginData(){
        return originLineList;
    }

    public List<GetAllocateListResponse.AllocateInfo.PickLine> getSaveListData(){
        return saveLineList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. The holder, the TextWatcher and the check listener are cached in view
        // tags and retargeted to the new line rather than recreated.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.allocate_out_correct_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CorrectChangeWatcher textWatcher = (CorrectChangeWatcher)holder.etInputCount.getTag();
        // Detaching the watcher first stops the setText below from writing this row's new value
        // into the line the recycled view showed before.
        holder.etInputCount.removeTextChangedListener(textWatcher);

        GetAllocateListResponse.AllocateInfo.PickLine pickLine = getItem(position);

        // On non-phone layouts the code is underlined and opens ProductDetails for this line's
        // product.
        if (!MyApplication.isPhone()) {
            holder.code.setText(Html.fromHtml("<u>" + pickLine.getProduct_code() + "</u>"));
            holder.code.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SingleFragmentActivity.newFragmentActivity(mContext, ProductDetails.class);
                    intent.putExtra("type", pickLine.getProduct_code());
                    intent.putExtra("productId", pickLine.getProduct_id());
                    intent.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.code.setText(pickLine.getProduct_code());
        }

        holder.name.setText(pickLine.getProduct_name());
        holder.color.setText(pickLine.getColor_name());
        holder.size.setText(pickLine.getSize_name());
        holder.stockAmount.setText(Math.round(pickLine.getProd_shop_qty()) + "");
        // This is the same mode test as onInputCountChanged: the transfer quantity is shown only
        // when approving a list that is not a draft.
        boolean editsTransfer = isApprove && !"draft".equals(pickListsBean.getState());
        holder.etInputCount.setText(Math.round(editsTransfer ? pickLine.getTransfer_qty() : pickLine.getApply_qty()) + "");

        //缺货数值显示，定义为门店库存数与申请配货出库数的差异（签收时，自动变为发货配货出库）
        int lackCount = (int) (pickLine.getProd_shop_qty() - (editsTransfer ? pickLine.getTransfer_qty() : pickLine.getApply_qty()));
        // A shortage is shown only when it is negative and apply_qty is not 0. This holds even
        // when the transfer quantity is being edited.
        if (lackCount < 0 && pickLine.getApply_qty() != 0) {
            holder.lackNum.setText("" + lackCount);
        } else {
            holder.lackNum.setText("0");
        }

        // Clearing the listener first keeps setChecked from reporting a toggle for the previously
        // bound line.
        holder.ckSelect.setOnCheckedChangeListener(null);
        holder.ckSelect.setChecked(pickLine.isSelected());

        CheckChangeListener checkChangeListener = (CheckChangeListener) holder.ckSelect.getTag();
        if (checkChangeListener == null) {
            checkChangeListener = new CheckChangeListener(pickLine, holder);
        } else {
            checkChangeListener.pickLine = pickLine;
            checkChangeListener.viewHolder = holder;
        }
        holder.ckSelect.setOnCheckedChangeListener(checkChangeListener);
        holder.ckSelect.setTag(checkChangeListener);

        final ViewHolder viewHolder = holder;
        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only when the field holds a value above 0. The new text goes through
                // the watcher, which stores it and updates the shortage.
                if (!TextUtils.isEmpty(viewHolder.etInputCount.getText())
                        && Integer.valueOf(viewHolder.etInputCount.getText().toString()) > 0) {
                    if (isApprove) {
                        if ("draft".equals(pickListsBean.getState())) {
                            viewHolder.etInputCount.setText(Math.round(pickLine.getApply_qty() - 1) + "");
                        } else {
                            viewHolder.etInputCount.setText(Math.round(pickLine.getTransfer_qty() - 1) + "");
                        }
                    } else {
                        viewHolder.etInputCount.setText(Math.round(pickLine.getApply_qty() - 1) + "");
                    }
                }
            }
        });

        // There is no upper limit; the incremented text is stored by the watcher like typed input.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isApprove) {
                    if ("draft".equals(pickListsBean.getState())) {
                        viewHolder.etInputCount.setText(Math.round(pickLine.getApply_qty() + 1) + "");
                    } else {
                        viewHolder.etInputCount.setText(Math.round(pickLine.getTransfer_qty() + 1) + "");
                    }
                } else {
                    viewHolder.etInputCount.setText(Math.round(pickLine.getApply_qty() + 1) + "");
                }
            }
        });

        if (textWatcher == null) {
            textWatcher = new CorrectChangeWatcher(pickLine, holder);
        } else {
            textWatcher.pickLine = pickLine;
            textWatcher.viewHolder = holder;
        }
        holder.etInputCount.addTextChangedListener(textWatcher);
        holder.etInputCount.setTag(textWatcher);

        return convertView;
    }

    /**
     * Checks originLineList, so lines that are selected but already deleted are not counted.
     */
    public boolean isCheckedOneMore() {
        if (originLineList != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : originLineList) {
                if (pickLine.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when at least one line has a nonzero apply_qty and no line has a shortage. For a
     * null or empty list it is false.
     */
    public boolean isNoDiff(){
        return !areAllDeliverOutCnt0() && areAllLackCnt0();
    }

    /**
     * Only pickLineList is walked. Lists copied in setData share their line objects, so the flag
     * shows in the other lists too.
     */
    public void setAllCheck(boolean isAllCheck) {
        if (pickLineList != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickLineList) {
                pickLine.setSelected(isAllCheck);
            }
            notifyDataSetChanged();
        }
    }

    public void setData(GetAllocateListResponse.AllocateInfo pickListsBean) {
        this.pickListsBean = pickListsBean;

        if (pickListsBean != null) {
            // Keeps the response's own list. Deletions in deleteCheckItems therefore change
            // pickListsBean.getPick_lines() directly.
            originLineList = pickListsBean.getPick_lines();

            //用于界面展示
            this.pickLineList = new ArrayList<>(pickListsBean.getPick_lines());

            //用于保持数据
            saveLineList = new ArrayList<>(pickListsBean.getPick_lines());
        }
        // Runs even when pickListsBean is null; the three lists then keep their previous contents.
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.ck_item_select)
        CheckBox ckSelect;
        @BindView(R.id.pro_code)
        TextView code;
        @BindView(R.id.pro_name)
        TextView name;
        @BindView(R.id.pro_color)
        TextView color;
        @BindView(R.id.pro_size)
        TextView size;
        @BindView(R.id.item_stock_amount)
        TextView stockAmount;
        @BindView(R.id.item_correct_reduce)
        TextView reduce;
        @BindView(R.id.et_allocate_count)
        EditText etInputCount;
        @BindView(R.id.item_correct_add)
        TextView add;
        @BindView(R.id.lack_num)
        TextView lackNum;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One instance per row view, repointed by getView to the line currently shown.
     */
    private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        GetAllocateListResponse.AllocateInfo.PickLine pickLine;
        ViewHolder viewHolder;

        public CheckChangeListener(GetAllocateListResponse.AllocateInfo.PickLine pickLine, ViewHolder viewHolder) {
            this.pickLine = pickLine;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            viewHolder.ckSelect.setChecked(isChecked);
            // Stores the selection on the shared line object, so deleteCheckItems and
            // isCheckedOneMore see it.
            pickLine.setSelected(isChecked);
            if (onEditListener != null) {
                onEditListener.onCheckItem(pickLine);
            }
        }
    }

    /**
     * One instance per EditText, repointed by getView to the line currently shown.
     */
    private class CorrectChangeWatcher implements TextWatcher {
        GetAllocateListResponse.AllocateInfo.PickLine pickLine;
        ViewHolder viewHolder;

        public CorrectChangeWatcher(GetAllocateListResponse.AllocateInfo.PickLine pickLine, ViewHolder viewHolder) {
            this.pickLine = pickLine;
            this.viewHolder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text counts as 0, so clearing the field zeroes the stored quantity.
            if (TextUtils.isEmpty(s)) {
                onInputCountChanged(0, pickLine);
            } else {
                onInputCountChanged(Integer.valueOf(s.toString()), pickLine);
            }

            //缺货数值显示，定义为门店库存数与申请配货出库数的差异（签收时，自动变为发货配货出库）
            int lackCount;
            // Updates only this row's shortage text, without a full refresh, using the same rule
            // as getView.
            if (isApprove && !"draft".equals(pickListsBean.getState())) {
                lackCount = (int) (pickLine.getProd_shop_qty() - pickLine.getTransfer_qty());
            } else {
                lackCount = (int) (pickLine.getProd_shop_qty() - pickLine.getApply_qty());
            }
            if (lackCount < 0 && pickLine.getApply_qty() != 0) {
                viewHolder.lackNum.setText("" + lackCount);
            } else {
                viewHolder.lackNum.setText("0");
            }
        }
    }

    /**
     * onEdit receives each new row quantity. onCheckItem receives the line whose check box
     * changed.
     */
    public interface OnEditListener{
        void onEdit(Integer changeCount);
        void onCheckItem(GetAllocateListResponse.AllocateInfo.PickLine pickLine);
    }

    /**
     * Pass null to stop notifications; the edits themselves are still stored.
     */
    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }
}
