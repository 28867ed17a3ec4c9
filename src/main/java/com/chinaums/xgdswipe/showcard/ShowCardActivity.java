/*
 * Activity without a title bar that shows an amount and a card number passed in its launching
 * intent, with confirm and cancel buttons. The layout and view IDs are resolved by name through
 * ResourceUtil from the name fields, so the screen needs resources with exactly those names.
 * onCreate sets the content view before bindViews runs, because bindViews looks its views up in
 * that layout.
 */
package com.chinaums.xgdswipe.showcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import com.chinaums.xgdswipe.util.AppLog;

/**
 * 显示卡号、金额的界面。
 *
 */
public class ShowCardActivity extends Activity {
    private final String TAG = "ShowCardActivity";

    String layoutResName = "show_card_number_layout";
    String amountResName = "amount";
    String cardNoResName = "cardno";
    String confirmResName = "btn_confirm";
    String cancelResName = "btn_cancle";

    /**
     * Both listeners are built during field initialisation, before onCreate runs, and receive this
     * activity; bindViews attaches them to the buttons.
     */
    View.OnClickListener confirmListener = new ConfirmClickListener(this);
    View.OnClickListener cancelListener = new CancelClickListener(this);

    private void bindViews() {
        TextView amountTV = (TextView) findViewById(ResourceUtil.getResourceId(this, ResourceUtil.ResourceType.ID, amountResName));
        TextView cardnoTV = (TextView) findViewById(ResourceUtil.getResourceId(this, ResourceUtil.ResourceType.ID, cardNoResName));
        Button confirmBtn = (Button) findViewById(ResourceUtil.getResourceId(this, ResourceUtil.ResourceType.ID, confirmResName));
        Button cancelBtn = (Button) findViewById(ResourceUtil.getResourceId(this, ResourceUtil.ResourceType.ID, cancelResName));
        Intent it = getIntent();
        // The launcher must put the extras under the keys "amount" and "cardNum"; getStringExtra
        // returns null for a key that is absent.
        String amount = it.getStringExtra("amount");
        String cardNum = it.getStringExtra("cardNum");

        AppLog.logDebug(TAG, "传入的金额：" + amount + "");
        amountTV.setText(amount);
        cardnoTV.setText(cardNum);
        confirmBtn.setOnClickListener(confirmListener);
        cancelBtn.setOnClickListener(cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because Android rejects the
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResourceId(this, ResourceUtil.ResourceType.LAYOUT, layoutResName));
        bindViews();
    }
}
