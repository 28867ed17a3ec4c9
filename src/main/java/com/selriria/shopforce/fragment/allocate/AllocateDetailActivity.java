/*
 * Shows one allocation or return pick list passed in through the intent. initData reads the
 * AllocateInfo and the type string, fills the summary labels from the pick lines, and hands the
 * data to AllocateDetailsAdapter for the list. Editing controls are shown only when the record is
 * a draft. Typing in the search box and the show-lack checkbox both filter the adapter, while the
 * modify and correct buttons open other screens carrying the same record and type. The activity
 * registers with EventBus in initData, unregisters in onDestroy, and closes itself when a
 * FinishPageEvent arrives.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.AllocateDetailsAdapter;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.goodsreturn.AddReturnStockActivity;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.MoneyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllocateDetailActivity extends BaseActivity {

    /**
     * Type string from the launching intent: "shop_pick_out" selects the allocation-out labels and
     * editor, and any other value selects the return ones.
     */
    private String allocateType;
    @BindView(R.id.differ_text)
    TextView titleText;
    @BindView(R.id.differ_back)
    ImageView differBack;
    @BindView(R.id.deliver_out_num_view)
    TitleLabel deliverOutNumView;
    @BindView(R.id.stock_total_amount)
    TitleLabel stockTotalAmount;
    @BindView(R.id.lack_stock_total_amount)
    TitleLabel lackStockTotalAmount;
    @BindView(R.id.amount_total)
    TitleLabel amountTotal;
    @BindView(R.id.differ_list)
    ListView differList;
    @BindView(R.id.modify_txt)
    TextView modifyTxt;
    @BindView(R.id.correct_txt)
    TextView correctText;
    @BindView(R.id.modify_layout)
    RelativeLayout modifyLayout;
    @BindView(R.id.tv_item_lack_total) TextView itemLackTitle;
    @Nullable @BindView(R.id.show_lack_check) CheckBox ckShowLack;
    @BindView(R.id.tv_item_total_amount) TextView itemTotalTitle;

    public AllocateDetailsAdapter allocateDetailsAdapter;
    @Nullable
    @BindView(R.id.sku_search_box)
    EditText etSkuSearch;
    /**
     * Record shown by this page, read from the intent in initData; the totals, the adapter and
     * both child screens all use it.
     */
    public GetAllocateListResponse.AllocateInfo pickListsBean;

    /**
     * Sums prod_shop_qty over all pick lines and truncates the total to int, e.g. 2.0 + 3.5 gives
     * 5; it returns 0 when no record is loaded.
     */
    private int getStockTotalAmount() {
        double amount = 0;
        if (null != pickListsBean) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickListsBean.getPick_lines()) {
                amount += pickLine.getProd_shop_qty();
            }
        }
        return (int)amount;
    }

    /**
     * Adds up only the shortfalls, lines whose prod_shop_qty is below apply_qty, so the result is
     * zero or negative, and a line with apply_qty 0 counts as no shortfall. Example: lines (shop
     * 3, apply 5), (shop 7, apply 5) and (shop 4, apply 0) give -2, then skipped (+2), then 0, for
     * a total of -2.
     */
    private int getLackStockTotal() {
        double amount = 0;
        if (null != pickListsBean) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : pickListsBean.getPick_lines()) {
                double lackQty = pickLine.getApply_qty() == 0 ? 0 : pickLine.getProd_shop_qty()-pickLine.getApply_qty();
                if(lackQty<0) {
                    amount +=lackQty;
                }
            }
        }
        return (int) amount;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.allocate_detail_layout;
    }

    @Override
    protected void initData() {
        // Registered first so that a FinishPageEvent posted while this page is open closes it;
        // onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        pickListsBean = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY");
        allocateType=getIntent().getStringExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY");
        // The layout defaults suit allocation out; any other type relabels the count, amount and
        // correct button and sets a return-goods title.
        if("shop_pick_out".equals(allocateType)){
            deliverOutNumView.setTitle(R.string.receiving_check_allocate_out_num);
        }else{
            deliverOutNumView.setTitle(R.string.return_details_return_count);
            amountTotal.setTitle(R.string.return_amount);
            correctText.setText(R.string.return_correct);
            titleText.setText("退货商品明细");
        }
        // Drafts show the applied total and other states the transferred total, rounded to a whole
        // number, e.g. 12.6 shows as 13.
        deliverOutNumView.setContent(Math.round("draft".equals(pickListsBean.getState())?pickListsBean.getApply_total_qty():pickListsBean.getTransfer_total_qty())+"");
        amountTotal.setContent(MoneyUtils.moneyFormatString(pickListsBean.getPick_amount()));
        stockTotalAmount.setContent(getStockTotalAmount()+"");

        // getLackStockTotal never goes above zero, so this shows the negative shortfall sum, e.g.
        // -2, or 0 when nothing is short.
        lackStockTotalAmount.setContent((getLackStockTotal() > 0) ? "0" : (getLackStockTotal()) + "");
        allocateDetailsAdapter = new AllocateDetailsAdapter(this, pickListsBean, allocateType);
        differList.setAdapter(allocateDetailsAdapter);

        // Only drafts show the modify and correct controls, the lack column and the show-lack
        // checkbox; other states show the total column instead.
        if("draft".equals(pickListsBean.getState())){
            modifyLayout.setVisibility(View.VISIBLE);
            itemLackTitle.setVisibility(View.VISIBLE);
            itemTotalTitle.setVisibility(View.GONE);
            lackStockTotalAmount.setVisibility(View.VISIBLE);
            modifyTxt.setVisibility(View.VISIBLE);
            correctText.setVisibility(View.VISIBLE);
            ckShowLack.setVisibility(View.VISIBLE);
        }else{
            modifyLayout.setVisibility(View.GONE);
            itemLackTitle.setVisibility(View.GONE);
            itemTotalTitle.setVisibility(View.VISIBLE);
            lackStockTotalAmount.setVisibility(View.GONE);
            modifyTxt.setVisibility(View.GONE);
            correctText.setVisibility(View.GONE);
            ckShowLack.setVisibility(View.GONE);
        }

        // The checked state is passed straight to the adapter's lack-only filter each time it
        // changes.
        ckShowLack.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allocateDetailsAdapter.showLackOnly(isChecked);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.differ_back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.correct_txt)
    public void correctClick() {
        // The correction screen opens only on non-phone devices and only for drafts; otherwise the
        // tap does nothing. It is hosted in SingleFragmentActivity, which receives the fragment
        // class name plus the same record and type extras.
        if (!MyApplication.isPhone() && TextUtils.equals(pickListsBean.getState(), "draft")) {
            Intent intent = new Intent(this, SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", AllocateOutCorrectFragment.class.getName());
            intent.putExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY", pickListsBean);
            intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", allocateType);
            startActivity(intent);
        }
    }

    /**
     * This page finishes after launching the editor, so going back from the editor skips it. The
     * type extra is sent as MODE_TYPE_OUT, not the type string.
     */
    @OnClick(R.id.modify_txt)
    public void modifyClick() {
        Intent intent;
        // Allocation out opens AllocateDeliveryActivity. Any other type opens
        // AddReturnStockActivity, which receives the record under its own info key and an extra
        // type of "refund".
        if (TextUtils.equals(allocateType, "shop_pick_out")) {
            intent = new Intent(this, AllocateDeliveryActivity.class);
            intent.putExtra("com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY", pickListsBean);
            intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", AllocateProductActivity.MODE_TYPE_OUT);
        } else {
            intent = new Intent(this, AddReturnStockActivity.class);
            intent.putExtra("com.selriria.carbon_jw.activity.ALLOCATE_INFO_INTENT_KEY", pickListsBean);
            intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", AllocateProductActivity.MODE_TYPE_OUT);
            intent.putExtra("com.selriria.carbon.fragment.inventory.INTENT_KEY_TYPE", "refund");
        }
        startActivity(intent);
        finish();
    }


    @Subscribe
    public void onEventMainThread(FinishPageEvent finishPageEvent) {
        // Any non-null event closes the page, because the event names no target; each registered
        // instance of this activity finishes.
        if (finishPageEvent != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Optional
    @OnTextChanged(value = R.id.sku_search_box, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        // Skips the search while no adapter exists yet; the adapter is created only in initData.
        if(null==allocateDetailsAdapter){
            return;
        }
        allocateDetailsAdapter.searchSKU(editable.toString());
    }

    @Optional
    @OnEditorAction(R.id.sku_search_box)
    boolean onSearch(int actionId, KeyEvent event) {
        // Done and search actions only hide the keyboard and are consumed, since the filtering
        // already ran as the text changed. Other actions return false so the editor's default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideSoftKeyboard(etSkuSearch);
            return true;
        }
        return false;
    }

}
