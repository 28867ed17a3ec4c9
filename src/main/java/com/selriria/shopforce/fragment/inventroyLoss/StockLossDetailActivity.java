/*
 * Shows one stock-loss record passed in the launching intent under "body": its scrap lines in a
 * list, plus the total quantity and total money. initData reads the record, shows the modify link
 * only for the "draft" state, and then fills the list and totals through refreshView. It uses
 * modifyTxt, so the views must already be bound when it runs. The modify link hands the same
 * record to StockLossProductActivity under "info" and closes this screen. The back control simply
 * closes it.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.StockLossDetailAdapter;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.InventoryLossDetail;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.PiwikHelper;

public class StockLossDetailActivity extends BaseActivity {

    @BindView(R.id.stock_loss_num)
    TextView stockLossNum;
    @BindView(R.id.amount_total)
    TextView amountTotal;
    @BindView(R.id.differ_list)
    ListView differList;
    @BindView(R.id.modify_text)
    TextView modifyTxt;

    private InventoryLossDetail lossDetail;

    /**
     * Running totals that refreshView adds to, starting from zero.
     */
    private int totalNum = 0;
    private double totalMoney = 0;

    public StockLossDetailAdapter stockLossDetailAdapter;
    public GetData getData;
    public CustomProgressDialog progressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_loss_detail_layout;
    }

    @Override
    protected void initData() {
        getData = new GetData();
        progressDialog = new CustomProgressDialog(this);
        // The launcher must put an InventoryLossDetail under "body". If it is missing, lossDetail
        // is null and the next line throws a NullPointerException.
        lossDetail = (InventoryLossDetail) this.getIntent().getSerializableExtra("body");
        // equals is called on the state, so the state must be non-null; any value other than
        // "draft" hides the modify link.
        if (lossDetail.getState().equals("draft")) {
            modifyTxt.setVisibility(View.VISIBLE);
        } else {
            modifyTxt.setVisibility(View.GONE);
        }
        refreshView();
    }

    @Override
    protected void initListener() {

    }


    private void refreshView() {
        stockLossDetailAdapter = new StockLossDetailAdapter(this, lossDetail);
        differList.setAdapter(stockLossDetailAdapter);
        // Example: lines of qty 2 at price 3.5 and qty 1 at price 10 give totalNum 3 and
        // totalMoney 17.0. The labels are set inside the loop, so a record with no lines leaves
        // them with their layout text.
        for (int i = 0; i < lossDetail.getScrap_lines().size(); i++) {
            totalNum = totalNum + lossDetail.getScrap_lines().get(i).getScrap_qty();
            // Each line adds its quantity times its unit price; the sum is a double and is only
            // formatted for display.
            totalMoney = totalMoney + lossDetail.getScrap_lines().get(i).getUnit_price() * lossDetail.getScrap_lines().get(i).getScrap_qty();
            stockLossNum.setText("损溢数量: " + totalNum);
            amountTotal.setText("总金额: " + MoneyUtils.moneyFormatString(totalMoney));
        }
    }

    @OnClick(R.id.differ_back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.modify_text)
    public void modifyClick() {
        PiwikHelper.event("损益商品详情", "损溢修改", true);
        Intent intent = new Intent(StockLossDetailActivity.this, StockLossProductActivity.class);
        // The record travels as a Serializable extra. Because this screen finishes right after,
        // leaving the product screen does not return here.
        intent.putExtra("info", lossDetail);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An analytics screen event is sent on every resume, not only on the first entry.
        PiwikHelper.screen("进入-损溢明细页");
    }
}
