/*
 * Shows the daily settlement records between a start date and an end date, and lets the user page
 * through them. initData reads the first date range from an intent extra, shows it, attaches the
 * adapter and loads page 0. Picking a date only changes the stored date string, and nothing
 * reloads until the search button resets page to 0 or a pull-up gesture moves to the next page.
 * Each load goes through getDailySettleHistoryList, whose callback replaces the adapter's rows for
 * page 0 and appends them for later pages. SettleHistoryAdapter draws each record's date and money
 * figures into a recycled row.
 */
package com.selriria.shopforce.fragment.dailysettle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.DateCallBack;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.ReturnAccount;
import com.selriria.shopforce.network.response.ReturnSettleAccountRead;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailySettleHistoryActivity extends BaseActivity {

    public final static String SETTLE_CONFIG_INTENT_KEY = "com.selriria.carbon_jw.fragment.dailysettle.SETTLE_CONFIG_INTENT_KEY";

    @BindView(R.id.daily_settle_history_start_date) TextView mStartDateView;

    @BindView(R.id.daily_settle_history_end_date) TextView mEndDateView;

    @BindView(R.id.daily_settle_history_search_btn) Button mSearchBtn;

    @BindView(R.id.daily_settle_history_list_view) PullToRefreshListView mListView;

    private String mStartDateStr;

    private String mEndDateStr;

    private long mStartDate;

    private long mEndDate;

    private GetData mApiService;

    private SettleHistoryAdapter mAdapter;

    /**
     * Zero-based page index sent with each request; 0 means the result replaces the list.
     */
    private int page = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_daily_settle_history;
    }

    @Override
    protected void initData() {

        mApiService = new GetData();
        mAdapter = new SettleHistoryAdapter(this);
        page = 0;
 // Without this extra there is no date range to query, so the activity closes before it binds the
 // list or sends any request.
 ReturnAccount configInfo = (ReturnAccount) getIntent().getSerializableExtra(SETTLE_CONFIG_INTENT_KEY);
        if (configInfo == null) {
            finish();

            return;
        }

        mStartDateStr = configInfo.getLastDailySettle();
        mEndDateStr = configInfo.getNow_date();
        mStartDateView.setText(mStartDateStr);
        mEndDateView.setText(mEndDateStr);
        mListView.setAdapter(mAdapter);
        // Only the pull-from-end gesture is enabled, and that gesture drives the paging set up in
        // initListener.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mStartDate = SettleUtils.parseSettleDate(mStartDateStr);
        mEndDate = SettleUtils.parseSettleDate(mEndDateStr);

        // Loads page 0 for the first date range.
        getDailySettleHistoryList();
    }

    @Override
    protected void initListener() {
        mSearchBtn.setSelected(true);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request so the callback sees a non-zero page and appends.
                // For example, after the first load page goes from 0 to 1, and the rows of page 1
                // are added below those of page 0.
                page++;
                getDailySettleHistoryList();
            }
        });
    }

    private void getDailySettleHistoryList() {

        // The request uses mStartDateStr and mEndDateStr as they are now, so a date that was
        // picked but not searched still applies to the next pull-up.
        mApiService.readSettleAccount(this, new ApiSubscriber<ReturnSettleAccountRead>() {
            @Override
            public void onNext(ReturnSettleAccountRead data) {
                // Stopped before any early return so the pull indicator ends even when no data
                // comes back.
                mListView.onRefreshComplete();
                // A null or empty first page empties the list; a null or empty later page leaves
                // the current rows as they are.
                if (data == null || data.isEmpty()) {
                    if (page == 0) {
                        mAdapter.refreshData(null);
                    }
                    return;
                }

                // the first page replaces the list, later pages are appended
                if (page == 0) {
                    mAdapter.refreshData(data.getSettleInfo());
                } else {
                    mAdapter.addData(data.getSettleInfo());
                }
            }
        }, null, 20, page, mStartDateStr, mEndDateStr);
    }

    /**
     * Turns a "yyyy-MM-dd" string into the picker's starting year, month and day. An empty or
     * unparsable string falls back to today through parseSettleDate. Calendar.MONTH is zero-based,
     * which is also what DatePickerDialog expects.
     */
    private void showDatePickerDialog(String dateStr, DatePickerDialog.OnDateSetListener listener) {
        long time = SettleUtils.parseSettleDate(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.daily_settle_history_back_img)
    public void obBackPressed(View view) {
        finish();
    }

    @OnClick(R.id.daily_settle_history_search_btn)
    public void searchHistory() {

            // Resets paging so the first page of the new range replaces the rows shown.
            page =0;
            getDailySettleHistoryList();

    }

    @OnClick(R.id.daily_settle_history_end_date)
    public void selectEndDate() {
        CommUtil.selectDate(this, 2, new DateCallBack() {
            @Override
            public void setOnSelectListener(Date date) {
                // compareDate above zero means the shown start date is later than the picked end
                // date. The choice is then rejected with a popup and the old end date is kept. The
                // check is skipped while the start field is empty.
                if (!TextUtils.isEmpty(mStartDateView.getText().toString()) && NTTimeUtils.compareDate
                        (mStartDateView.getText().toString(), NTTimeUtils.formatDate(date, "yyyy-MM-dd"),
                                "yyyy-MM-dd") > 0) {
                    CommPopup.suitablePopup(DailySettleHistoryActivity.this,
                            getString(R.string.daily_settle_history_end_date_before_start_date), false, null);
                } else {
                    // Only the stored string and the label change here; the list reloads on the
                    // next search.
                    mEndDateStr = NTTimeUtils.formatDate(date, "yyyy-MM-dd");
                    mEndDateView.setText(mEndDateStr);
                }
            }
        });
    }

    @OnClick(R.id.daily_settle_history_start_date)
    public void selectStartDate() {
        CommUtil.selectDate(this, 2, new DateCallBack() {
            @Override
            public void setOnSelectListener(Date date) {
                // Mirrors selectEndDate: a picked start later than the shown end date is rejected
                // and the previous start is kept.
                if (!TextUtils.isEmpty(mEndDateView.getText().toString()) && NTTimeUtils.compareDate
                        (NTTimeUtils.formatDate(date, "yyyy-MM-dd"), mEndDateView.getText().toString(),
                                "yyyy-MM-dd") > 0) {
                    CommPopup.suitablePopup(DailySettleHistoryActivity.this,
                            getString(R.string.daily_settle_history_start_date_after_end_date), false, null);
                } else {
                    mStartDateStr = NTTimeUtils.formatDate(date, "yyyy-MM-dd");
                    mStartDateView.setText(mStartDateStr);
                }
            }
        });
    }

    /**
     * Holds a row's views so a recycled row skips repeated findViewById lookups; getView stores it
     * as the row's tag.
     */
    private static class ViewHolder {

        TextView settleDateView;

        TextView settleTotalIncomeView;

        TextView cashIncomeView;

        TextView posIncomeView;

        TextView aliIncomeView;

        TextView wechatIncomeView;

        TextView valueCardIncomeView;

        TextView eVoucherIncomeView;

        TextView othersIncomeView;

        TextView systemIncomeView;

        TextView diffSaleIncomeView;

        TextView savedCashView;

        TextView diffCash;

        public ViewHolder(View v) {
            settleDateView = v.findViewById(R.id.daily_settle_date);

            settleTotalIncomeView = v.findViewById(R.id.daily_settle_total_income);

            cashIncomeView = v.findViewById(R.id.daily_settle_cash_income);

            posIncomeView = v.findViewById(R.id.daily_settle_pos_income);

            aliIncomeView = v.findViewById(R.id.daily_settle_ali_income);

            wechatIncomeView = v.findViewById(R.id.daily_settle_wechat_income);

            valueCardIncomeView = v.findViewById(R.id.daily_settle_value_card_income);

            eVoucherIncomeView = v.findViewById(R.id.daily_settle_e_voucher_income);

            othersIncomeView = v.findViewById(R.id.daily_settle_other_income);

            systemIncomeView = v.findViewById(R.id.daily_settle_system_income);

            diffSaleIncomeView = v.findViewById(R.id.daily_settle_diff_sale_income);

            savedCashView = v.findViewById(R.id.daily_settle_saved_cash);

            diffCash =v.findViewById(R.id.daily_settle_diff_cash);
        }
    }

    public static class SettleHistoryAdapter extends BaseAdapter {

        /**
         * Null until the first refreshData or addData; getCount and getItem treat null as an empty
         * list.
         */
        List<ReturnSettleAccountRead.SettleInfo> mData;

        private Context mContext;

        public SettleHistoryAdapter(Context context) {
            mContext = context;
        }

        /**
         * Always clears first, so a null list leaves the adapter empty and still tells the list
         * view to redraw.
         */
        public void refreshData(List<ReturnSettleAccountRead.SettleInfo> list) {
            if (mData == null) {
                mData = new ArrayList<>();
            }

            mData.clear();

            if (list == null) {
                notifyDataSetChanged();

                return;
            }

            // For a non-null list, addData sends the change notification.
            addData(list);
        }

        /**
         * A null list is ignored without any notification; otherwise the rows are appended after
         * the existing ones.
         */
        public void addData(List<ReturnSettleAccountRead.SettleInfo> list) {
            if (list == null) {
                return;
            }

            if (mData == null) {
                mData = new ArrayList<>();
            }

            mData.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mData == null) {
                return 0;
            }

            return mData.size();
        }

        @Override
        public ReturnSettleAccountRead.SettleInfo getItem(int position) {
            if (mData == null) {
                return null;
            }

            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new row is inflated and tagged with its holder only when no recycled view is
            // offered; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_daily_settle_history_item, parent,
                        false);
                vh = new ViewHolder(convertView);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            ReturnSettleAccountRead.SettleInfo data = getItem(position);
            bindView(vh, data);
            return convertView;
        }

        private void bindView(ViewHolder holder, ReturnSettleAccountRead.SettleInfo data) {
            // A null record leaves the row's views showing whatever they held before.
            if (data == null) {
                return;
            }

            holder.settleDateView.setText(data.getSettle_date());

            // The "" prefix turns the formatted amount into a String for setText, whatever type
            // moneyFormat returns.
            holder.settleTotalIncomeView.setText("" + MoneyUtils.moneyFormat(data.getTotalmoney()));

            holder.cashIncomeView.setText("" + MoneyUtils.moneyFormat(data.getCashmoney()));

            holder.posIncomeView.setText("" + MoneyUtils.moneyFormat(data.getPosmoney()));

            holder.aliIncomeView.setText("" + MoneyUtils.moneyFormat(data.getAlipaymoney()));

            holder.wechatIncomeView.setText("" + MoneyUtils.moneyFormat(data.getWxmoney()));

            holder.valueCardIncomeView.setText("" + MoneyUtils.moneyFormat(data.getCardsmoney()));

            holder.eVoucherIncomeView.setText("" + MoneyUtils.moneyFormat(data.getVouchersmoney()));

            holder.othersIncomeView.setText("" + MoneyUtils.moneyFormat(data.getOthermoney()));

            holder.diffCash.setText("" + MoneyUtils.moneyFormat(data.getCashdiff()));

            holder.systemIncomeView.setText("" + MoneyUtils.moneyFormat(data.getSysmoney()));

            holder.diffSaleIncomeView.setText("" + MoneyUtils.moneyFormat(data.getSalediff()));

            holder.savedCashView.setText("" + MoneyUtils.moneyFormat(data.getSavecash()));
        }
    }
}
