/*
 * Lets the user set print copy counts for four voucher sections (shipping list, allocate order,
 * goods rejected, receipt) inside a toolbar fragment. init binds the annotated views through
 * ButterKnife and puts the title in the layout's own title text or the toolbar. It also builds a
 * PrinterNumManager for the shipping list from that section's revise layout, edited layout and
 * count text. Every bound button funnels into onViewClicked, which switches on the view ID: back
 * pops the back stack, and the other buttons call confirm, cancel, add, subtract or edit on the
 * matching section's manager field. After the shipping list's add or subtract, the count text is
 * parsed and saved under the key "sale".
 */
package com.selriria.shopforce.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.manager.PrinterNumManager;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;

/**
 * 打印份数设置
 */

public class PrinterNumberFragment extends ToolbarFragment {

    @Nullable
    @BindView(R.id.setting_title_two_tv)
    TextView settingTitleTv;

    /**
     * Clicking this view pops the fragment manager's back stack; see onViewClicked.
     */
    @Nullable
    @BindView(R.id.back_tv)
    TextView backTv;

    // 销售单
    @Nullable
    @BindView(R.id.shipping_list_confirm_tv)
    TextView shippingListConfirmTv;
    @Nullable
    @BindView(R.id.shipping_list_cancel_tv)
    TextView shippingListCancelTv;
    /**
     * Despite the _tv suffix this is an ImageView. For the shipping list, the click handler reads
     * shippingListUpdateNumTv right after the manager's add or subtract and stores that number.
     */
    @Nullable
    @BindView(R.id.shipping_list_add_tv)
    ImageView shippingListAddTv;
    /**
     * Its text must parse as a decimal int. onViewClicked passes it through Integer.valueOf after
     * add and subtract, and empty or non-numeric text throws NumberFormatException there.
     */
    @Nullable
    @BindView(R.id.shipping_list_update_num_tv)
    TextView shippingListUpdateNumTv;
    @Nullable
    @BindView(R.id.shipping_list_subtract_tv)
    ImageView shippingListSubtractTv;
    /**
     * This layout, shippingListEditedRl and shippingListUpdateNumTv are the three views given to
     * the shipping list's PrinterNumManager in init.
     */
    @Nullable
    @BindView(R.id.revise_shipping_list_rl)
    RelativeLayout reviseShippingListRl;
    @Nullable
    @BindView(R.id.shipping_list_edit_tv)
    TextView shippingListEditTv;
    @Nullable
    @BindView(R.id.shipping_list_show_num_tv)
    TextView shippingListShowNumTv;
    @Nullable
    @BindView(R.id.shipping_list_edited_rl)
    RelativeLayout shippingListEditedRl;

    // 调拨单
    @Nullable
    @BindView(R.id.allocate_order_confirm_tv)
    TextView allocateOrderConfirmTv;
    @Nullable
    @BindView(R.id.allocate_order_cancel_tv)
    TextView allocateOrderCancelTv;
    @Nullable
    @BindView(R.id.allocate_order_add_tv)
    ImageView allocateOrderAddTv;
    @Nullable
    @BindView(R.id.allocate_order_update_num_tv)
    TextView allocateOrderUpdateNumTv;
    @Nullable
    @BindView(R.id.allocate_order_subtract_tv)
    ImageView allocateOrderSubtractTv;
    @Nullable
    @BindView(R.id.revise_allocate_order_rl)
    RelativeLayout reviseAllocateOrderRl;
    @Nullable
    @BindView(R.id.allocate_order_edit_tv)
    TextView allocateOrderEditTv;
    @Nullable
    @BindView(R.id.allocate_order_show_num_tv)
    TextView allocateOrderShowNumTv;
    @Nullable
    @BindView(R.id.allocate_order_edited_rl)
    RelativeLayout allocateOrderEditedRl;

    // *退货单
    @Nullable
    @BindView(R.id.goods_rejected_confirm_tv)
    TextView goodsRejectedConfirmTv;
    @Nullable
    @BindView(R.id.goods_rejected_cancel_tv)
    TextView goodsRejectedCancelTv;
    @Nullable
    @BindView(R.id.goods_rejected_add_tv)
    ImageView goodsRejectedAddTv;
    @Nullable
    @BindView(R.id.goods_rejected_update_num_tv)
    TextView goodsRejectedUpdateNumTv;
    @Nullable
    @BindView(R.id.goods_rejected_subtract_tv)
    ImageView goodsRejectedSubtractTv;
    @Nullable
    @BindView(R.id.revise_goods_rejected_rl)
    RelativeLayout reviseGoodsRejectedRl;
    @Nullable
    @BindView(R.id.goods_rejected_edit_tv)
    TextView goodsRejectedEditTv;
    @Nullable
    @BindView(R.id.goods_rejected_show_num_tv)
    TextView goodsRejectedShowNumTv;
    /**
     * Named with RL, unlike the other sections' ...Rl fields. The binder and its unbinder assign
     * it by this exact name.
     */
    @Nullable
    @BindView(R.id.goods_rejected_edited_rl)
    RelativeLayout goodsRejectedEditedRL;

    // 收款单
    @Nullable
    @BindView(R.id.receipt_confirm_tv)
    TextView receiptConfirmTv;
    @Nullable
    @BindView(R.id.receipt_cancel_tv)
    TextView receiptCancelTv;
    @Nullable
    @BindView(R.id.receipt_add_tv)
    ImageView receiptAddTv;
    @Nullable
    @BindView(R.id.receipt_update_num_tv)
    TextView receiptUpdateNumTv;
    @Nullable
    @BindView(R.id.receipt_subtract_tv)
    ImageView receiptSubtractTv;
    @Nullable
    @BindView(R.id.revise_receipt_rl)
    RelativeLayout reviseReceiptRl;
    @Nullable
    @BindView(R.id.receipt_edit_tv)
    TextView receiptEditTv;
    @Nullable
    @BindView(R.id.receipt_show_num_tv)
    TextView receiptShowNumTv;
    @Nullable
    @BindView(R.id.receipt_edited_rl)
    RelativeLayout receiptEditedRl;

    /**
     * One manager field per section. onViewClicked sends each section's confirm, cancel, add,
     * subtract and edit clicks to the matching field.
     */
    private PrinterNumManager shippingListManager;
    private PrinterNumManager allocateOrderManager;
    private PrinterNumManager returnGoodsManager;
    private PrinterNumManager receiptManager;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_printer_num_setting;
    }

    /**
     * Binding must come first. The title check and the PrinterNumManager constructor below read
     * fields that are only filled once ButterKnife.bind runs against mContentView.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        // If the layout has its own title text, the title goes there; otherwise it goes through
        // the inherited setTitle.
        if (settingTitleTv != null) {
            settingTitleTv.setText(R.string.printer_num_setting);
        } else {
            setTitle(R.string.printer_num_setting);
        }

        // Created after bind, so it receives the bound views, or null for any the layout lacks.
        shippingListManager = new PrinterNumManager(reviseShippingListRl, shippingListEditedRl, shippingListUpdateNumTv, "shipping_list");
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Toolbar visibility follows MyApplication.isPhone(), the same device check the app uses
        // elsewhere through that method.
        return MyApplication.isPhone();
    }

    /**
     * Parses the view's current text as a decimal int, so "3" gives 3. Empty or non-numeric text
     * throws NumberFormatException.
     */
    private int getPrinterNum(TextView textView){
        String num = textView.getText().toString();
        return Integer.parseInt(num);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Optional
    @OnClick({R.id.back_tv,
            R.id.shipping_list_confirm_tv,R.id.shipping_list_cancel_tv,R.id.shipping_list_add_tv,R.id.shipping_list_subtract_tv,
            R.id.allocate_order_confirm_tv,R.id.allocate_order_cancel_tv,R.id.allocate_order_add_tv,R.id.allocate_order_subtract_tv,
            R.id.goods_rejected_confirm_tv,R.id.goods_rejected_cancel_tv,R.id.goods_rejected_add_tv,R.id.goods_rejected_subtract_tv,
            R.id.receipt_confirm_tv,R.id.receipt_cancel_tv,R.id.receipt_add_tv,R.id.receipt_subtract_tv,
            R.id.shipping_list_edit_tv,R.id.allocate_order_edit_tv,R.id.goods_rejected_edit_tv,R.id.receipt_edit_tv
    })
    public void onViewClicked(View view) {
        // Dispatch is by view ID, so one method serves all four sections and the back button. An
        // ID not listed in the switch does nothing.
        switch (view.getId()) {
            case R.id.back_tv:
                // Removes the top entry from this fragment's manager back stack, returning to
                // whatever was shown before that transaction.
                getFragmentManager().popBackStack();
                break;
            // 销售单
            case R.id.shipping_list_confirm_tv:
                // In the shipping-list section only add and subtract write a count through
                // PrinterSettingsHelper. Confirm, cancel and edit just call the manager.
                shippingListManager.confirm();
                break;
            case R.id.shipping_list_cancel_tv:
                shippingListManager.cancel();
                break;
            case R.id.shipping_list_add_tv:
                shippingListManager.add();
                // Saves the count shown after the manager's add, under the key "sale". For
                // example, text "2" stores 2. Reading the text after add means the saved value is
                // whatever add left in the view.
                PrinterSettingsHelper.savePrintTimes("sale",Integer.valueOf(shippingListUpdateNumTv.getText().toString()));
                break;
            case R.id.shipping_list_subtract_tv:
                shippingListManager.subtract();
                // The same save after subtract, so the stored value follows the text after either
                // change.
                PrinterSettingsHelper.savePrintTimes("sale",Integer.valueOf(shippingListUpdateNumTv.getText().toString()));
                break;
            case R.id.shipping_list_edit_tv:
                shippingListManager.edit();
                break;
            // 调拨单
            case R.id.allocate_order_confirm_tv:
                // The allocate-order, goods-rejected and receipt branches only call their manager.
                // None of them saves a count in this handler.
                allocateOrderManager.confirm();
                break;
            case R.id.allocate_order_cancel_tv:
                allocateOrderManager.cancel();
                break;
            case R.id.allocate_order_add_tv:
                allocateOrderManager.add();
                break;
            case R.id.allocate_order_subtract_tv:
                allocateOrderManager.subtract();
                break;
            case R.id.allocate_order_edit_tv:
                allocateOrderManager.edit();
                break;
            // *退货单
            case R.id.goods_rejected_confirm_tv:
                returnGoodsManager.confirm();
                break;
            case R.id.goods_rejected_cancel_tv:
                returnGoodsManager.cancel();
                break;
            case R.id.goods_rejected_add_tv:
                returnGoodsManager.add();
                break;
            case R.id.goods_rejected_subtract_tv:
                returnGoodsManager.subtract();
                break;
            case R.id.goods_rejected_edit_tv:
                returnGoodsManager.edit();
                break;
            // 收款单
            case R.id.receipt_confirm_tv:
                receiptManager.confirm();
                break;
            case R.id.receipt_cancel_tv:
                receiptManager.cancel();
                break;
            case R.id.receipt_add_tv:
                receiptManager.add();
                break;
            case R.id.receipt_subtract_tv:
                receiptManager.subtract();
                break;
            case R.id.receipt_edit_tv:
                receiptManager.edit();
                break;
        }
    }

}
