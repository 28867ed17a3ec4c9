/*
 * Builds a dialog that shows an amount and a card number with confirm and cancel image buttons.
 * Callers configure ShowCardDialog.Builder with its setters and then call create. create inflates
 * a layout looked up by name through ResourceUtil, wires each button only if a listener was given,
 * fills in the two texts and installs a back-key handler. Button clicks reach the caller's
 * DialogInterface listeners through PositiveClickListener and NegativeClickListener, which read
 * the builder's listener fields. The dialog that results cannot be cancelled by a touch outside
 * it, and a single back press is consumed.
 */
package com.chinaums.xgdswipe.showcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 显示金额、卡号的对话框。
 */
public class ShowCardDialog extends Dialog {

    /**
     * These names are public and non-final, so other code can change them before create runs;
     * create reads them at that moment.
     */
    public static String layoutResName = "umsswipe_show_card_number_layout";
    public static String amountResName = "umsswipe_amount";
    public static String cardNoResName = "umsswipe_cardno";
    public static String confirmResName = "umsswipe_btn_confirm";
    public static String cancelResName = "umsswipe_btn_cancle";
    private final String TAG = "ShowCardActivity";

    public ShowCardDialog(Context context) {
        super(context);
        // Requested in the constructor because window features must be requested before any
        // content is added to the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String cancelText;
        private String confirmText;
        private String amountText, cardNoText;
        /**
         * Package-private so that the click adapters can read them when a button is pressed.
         */
        DialogInterface.OnClickListener confirmListener;
        DialogInterface.OnClickListener cancelListener;
        // 系统后退键监听器
        DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmButton(String confirmText, DialogInterface.OnClickListener confirmListener) {
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancelButton(String cancelText, DialogInterface.OnClickListener cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setAmountAndCardNo(String amount, String cardNo) {
            this.amountText = amount;
            this.cardNoText = cardNo;
            return this;
        }

        public ShowCardDialog create() {

            // The same context inflates the layout and resolves every resource name used below.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ShowCardDialog dialog = new ShowCardDialog(context);
            // The layout is inflated with no parent, so its size comes from the layout parameters
            // supplied when it is added to the dialog.
            View layout = inflater.inflate(ResourceUtil.getResourceId(context, ResourceUtil.ResourceType.LAYOUT, layoutResName), null);

            // The layout is added to fill the window. Next, a button gets a click adapter only
            // when its listener is non-null, so a button whose listener is null gets no handler
            // from this method.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // set the confirm button
            if (confirmListener != null) {
                ((ImageButton) layout.findViewById(ResourceUtil.getResourceId(context, ResourceUtil.ResourceType.ID, confirmResName))).setOnClickListener(
                        new PositiveClickListener(this, dialog));
            }

            // set the cancel button
            if (cancelListener != null) {
                ((ImageButton) layout.findViewById(ResourceUtil.getResourceId(context, ResourceUtil.ResourceType.ID, cancelResName))).setOnClickListener(
                        new NegativeClickListener(this, dialog));
            }

            ((TextView) layout.findViewById(ResourceUtil.getResourceId(context, ResourceUtil.ResourceType.ID, amountResName))).setText(amountText);
            ((TextView) layout.findViewById(ResourceUtil.getResourceId(context, ResourceUtil.ResourceType.ID, cardNoResName))).setText(cardNoText);

            dialog.setContentView(layout);

            // 调用此方法设置重写后退键的效果
            dialog.setOnKeyListener(keyListener);

            // Touches outside the window do not cancel the dialog, which works alongside the key
            // listener that consumes single back presses.
            dialog.setCanceledOnTouchOutside(false);
            // The dialog is returned without being shown; the caller must call show.
            return dialog;
        }
    }

}
