/*
 * Takes a voucher-style payment amount on the pay_ticket_layout screen through a PayKeyBoardView.
 * Each non-empty keyboard entry is parsed into the inherited currentPayMoney.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.PayKeyBoardView;
import com.selriria.shopforce.util.MoneyUtils;

public class CashTicketPayFragment extends BasePaymentFragment {

    private PayKeyBoardView payKeyBoardView;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.pay_ticket_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Unlike the cash screen, the keyboard is used here without a null check, so the layout
        // must contain R.id.pay_keyboard.
        payKeyBoardView = (PayKeyBoardView) findViewById(R.id.pay_keyboard);
        payKeyBoardView.setMoneyFlag("实收 ￥ ");
        payKeyBoardView.setOnItemClickListener(new PayKeyBoardView.OnMoneyChangeListener() {
            @Override
            public void onDelClick() {

            }

            @Override
            public void onMoneyChanged(String moneyEdit) {
                // An empty entry, for example after deleting every digit, leaves currentPayMoney
                // at its last parsed value.
                if (!moneyEdit.equals("")) {
                    currentPayMoney = MoneyUtils.moneyFormat(moneyEdit);
                }
            }

            @Override
            public void onItemClick(String value) {

            }
        });
    }
}
