/*
 * Extends the cart row holder from BaseProductAdapter with the views an exchange row adds: an
 * exchange marker, SKU text, increase and reduce buttons with a count input and label, and their
 * container. The base constructor runs first. Then each view is looked up once by id so that
 * binding code can reuse the references.
 */
package com.selriria.shopforce.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.RoundCornerTextView;

public class ExchangeViewHolder extends BaseProductAdapter.ShopCarViewHolder {
    RoundCornerTextView exchangeImg;
    TextView exchangeSku;
    TextView increaseBtn;
    TextView reduceBtn;
    EditText exchangeCountInput;
    TextView exchangeLabel;
    View exchangeContainer;

    public ExchangeViewHolder(View itemView) {
        super(itemView);
        exchangeImg = (RoundCornerTextView) findViewById(R.id.exchange_img);
        exchangeSku = (TextView) findViewById(R.id.exchange_sku);
        increaseBtn = (TextView) findViewById(R.id.exchange_count_increase_btn);
        reduceBtn = (TextView) findViewById(R.id.exchange_count_reduce_btn);
        exchangeCountInput = (EditText) findViewById(R.id.exchange_count_input);
        exchangeLabel = (TextView) findViewById(R.id.exchange_count_label);
        exchangeContainer = findViewById(R.id.exchange_info_container);

    }
}
