/*
 * Runs a daily settlement screen. It loads the account configuration, offers the days still to
 * settle in a spinner, takes per-channel income amounts, and creates, updates or confirms a
 * settlement record through GetData. When the view is created, initAccount fetches the account,
 * and its callback runs init for the spinner and analysis label, then getAllSales to fill a
 * three-page chart pager, then readSettleAccount to fill the form from the first record returned.
 * mSettleInfo is the local copy of the current record: it is set by readSettleAccount or
 * onCreateSettleAccount, kept in step with sent values by updateSettleInfo, and drives which of
 * the create, update and confirm buttons showDismissButtons displays. Each request body is
 * serialised to JSON with Gson before it is sent.
 */
package com.selriria.shopforce.fragment.dailysettle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.RecyclePagerAdapter;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.RequestSettleAccountConfirm;
import com.selriria.shopforce.network.response.RequestSettleAccountCreate;
import com.selriria.shopforce.network.response.RequestSettleAccountUpdate;
import com.selriria.shopforce.network.response.ResponseSettleUpdate;
import com.selriria.shopforce.network.response.ReturnAccount;
import com.selriria.shopforce.network.response.ReturnSettleAccountConfirm;
import com.selriria.shopforce.network.response.ReturnSettleAccountRead;
import com.selriria.shopforce.network.response.Sales;
import com.selriria.shopforce.network.response.SalesBody;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Views are injected in onCreateView, and every network callback writes to them, so binding must
 * happen before initAccount starts any request.
 */
public class DailySettleFragment extends BaseFragment {


    /**
     * Created in onCreate and set to null in onDestroy. Every request in this class goes through
     * it.
     */
    private GetData mApiService;
    /**
     * Set by init from the account response and null until then. While it is null, getSettleDays
     * returns null and resetSettleDate shows the no-settlement layout.
     */
    private ReturnAccount mSettleConfig;

    @BindView(R.id.daily_settle_date_settle)
    Spinner mSettleDateSpinner;
    /**
     * Holds the day strings built by resetSettleDate. The spinner listener reads its selection
     * back from this adapter, so it must be the one set on the spinner.
     */
    private SpinnerAdapter mSettleDateAdapter;
    /**
     * The day sent as settle_date on create and update. init seeds it with the last settle date,
     * and each spinner selection replaces it.
     */
    private String mSettleDate;
    @BindView(R.id.daily_settle_update_settle_btn)
    Button mUpdateBtn;
    @BindView(R.id.daily_settle_confirm_settle_btn)
    Button mConfirmBtn;
    @BindView(R.id.daily_settle_new_settle_btn)
    Button mCreateBtn;
    @BindView(R.id.daily_settle_cash_income)
    EditText mCashIncomeEdit;
    @BindView(R.id.daily_settle_saved_cash)
    EditText mSavedCashEdit;
    @BindView(R.id.daily_settle_pos_income)
    EditText mPosIncomeEdit;
    @BindView(R.id.daily_settle_ali_income)
    EditText mAliIncomeEdit;
    @BindView(R.id.daily_settle_wechat_income)
    EditText mWechatIncomeEdit;
    @BindView(R.id.daily_settle_value_card_income)
    EditText mValueCardIncomeEdit;
    @BindView(R.id.daily_settle_e_voucher_income)
    EditText mEVoucherIncomeEdit;
    @BindView(R.id.daily_settle_other_income)
    EditText mOthersIncomeEdit;
    /**
     * The displayed total. onMoneyInputted writes it, and retrieveMoneyInput reads it back rather
     * than summing again.
     */
    @BindView(R.id.daily_settle_total_income)
    EditText mTotalIncomeEdit;
    /**
     * System income is sent with each request but is not one of the values summed into the total.
     */
    @BindView(R.id.daily_settle_system_income)
    EditText mSystemIncomeEdit;
    @BindView(R.id.daily_settle_remark)
    EditText mRemarkEdit;
    @BindView(R.id.daily_settle_data_analysis_label)
    TextView mDataAnalysisLabel;
    @BindView(R.id.daily_settle_data_analysis_time_label)
    TextView mDataAnalysisTime;
    @BindView(R.id.daily_settle_data_analysis_payment_label)
    TextView mDataAnalysisPayment;
    @BindView(R.id.daily_settle_data_analysis_salesman_label)
    TextView mDataAnalysisSalesman;
    @BindView(R.id.daily_settle_saved_cash_checkbox)
    CheckBox mSavedCashCheck;
    @BindView(R.id.daily_settle_data_analysis_chart_pager)
    ViewPager mChartPager;
    @BindView(R.id.no_daily_layout)
    RelativeLayout noDailyLayout;
    @BindView(R.id.daily_settle_layout)
    RelativeLayout dailySettleLayout;

    /**
     * Local mirror of the current settlement record, or null when none has been read or created.
     * onUpdateSettleAccount and onConfirmSettle choose their path on that null.
     */
    private ReturnSettleAccountRead.SettleInfo mSettleInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiService = new GetData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_settle_layout, container, false);
        // Binding must come before the pager listener and initAccount, because both use the
        // injected fields.
        ButterKnife.bind(this, view);
        // Keeps the tab labels in step when the user swipes between chart pages instead of tapping
        // a label.
        mChartPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onChartSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the asynchronous load chain, so the view returned below is shown before any data
        // arrives.
        initAccount();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mApiService = null;
        mSettleDateAdapter=null;
    }


    /**
     * Stores the account config, rebuilds the day list and installs the spinner listener. A null
     * config leaves the screen as it is.
     */
    private void init(ReturnAccount config) {
        if (config == null) {
            return;
        }
        mSettleConfig = config;

        // Seeds mSettleDate so it holds a value before the user makes any spinner selection.
        mSettleDate = config.getLastDailySettle();
        // Must come after mSettleConfig is assigned; otherwise resetSettleDate takes its no-config
        // path and shows the no-settlement layout.
        resetSettleDate();

        mSettleDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection only updates mSettleDate. Nothing is sent until one of the
                // settlement buttons is pressed.
                onSelectDay((String) mSettleDateAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This reads noDailyLayout's visibility, which resetSettleDate just set, so it must stay
        // after that call. With no pending day the label shows the last settle date itself;
        // otherwise it shows the day after (last settle T gives T + DAY_IN_MILLIS).
        String analyzeSettleDate = SettleUtils.formatSettleDate(noDailyLayout.getVisibility() == View.VISIBLE
                ? SettleUtils.parseSettleDate(config.getLastDailySettle())
                : SettleUtils.parseSettleDate(config.getLastDailySettle()) + DateUtils.DAY_IN_MILLIS);

        // Fills the localized analysis heading with the date chosen above.
        mDataAnalysisLabel.setText(getContext().getString(R.string.daily_settle_data_analysis, analyzeSettleDate));

    }

    /**
     * Fetches the account config and then starts the sales and settlement reads from its callback.
     * Both of those need data from the config, so neither can start earlier.
     */
    private void initAccount(){
        mApiService.getMarketAccount(getActivity(),
                new ApiSubscriber<ReturnAccount>() {
                    @Override
                    public void onNext(ReturnAccount account) {
                        init(account);
                        // Sales are charted from the last settle date up to the server's current
                        // date, both taken from the same account response.
                        String startTime = account.getLastDailySettle();
                        String endTime = account.getNow_date();
                        getAllSales(startTime,endTime);
                        // readSettleAccount ends in resetSettleDate through fillSettleValue, which
                        // relies on init having stored the config first.
                        readSettleAccount();
                    }
                });
    }

    @OnCheckedChanged(R.id.daily_settle_saved_cash_checkbox)
    void onCheckChanged(boolean checked) {
        if (checked) {
            mSavedCashEdit.setEnabled(true);
            // Copies the cash text once, so later edits to cash income do not follow into saved
            // cash.
            mSavedCashEdit.setText(mCashIncomeEdit.getText());
        } else {
            mSavedCashEdit.setEnabled(false);
            mSavedCashEdit.setText(null);
        }
    }

    /**
     * Recomputes the total from seven fields: ali, wechat, cash, POS, value card, e-voucher and
     * others. Saved cash and system income also trigger it but are not added. For example, cash
     * 100 and POS 50.5 with the other five parsing to 0 gives 150.5 before moneyFormat.
     */
    @OnTextChanged({R.id.daily_settle_cash_income, R.id.daily_settle_saved_cash, R.id.daily_settle_ali_income
    ,R.id.daily_settle_system_income,R.id.daily_settle_wechat_income,R.id.daily_settle_value_card_income
    ,R.id.daily_settle_e_voucher_income,R.id.daily_settle_pos_income,R.id.daily_settle_other_income})
    public void onMoneyInputted() {
        double totalIncome = SettleUtils.parseMoney(mAliIncomeEdit.getText()) + SettleUtils.parseMoney(mWechatIncomeEdit.getText()) +
                SettleUtils.parseMoney(mCashIncomeEdit.getText()) + SettleUtils.parseMoney(mPosIncomeEdit.getText()) +
                SettleUtils.parseMoney(mValueCardIncomeEdit.getText())+SettleUtils.parseMoney(mEVoucherIncomeEdit.getText())
                +SettleUtils.parseMoney(mOthersIncomeEdit.getText());
        // The empty-string concatenation turns moneyFormat's result into text whatever type it
        // returns.
        mTotalIncomeEdit.setText(""+MoneyUtils.moneyFormat(totalIncome));

    }
    /**
     * Maps each label id to a chart page: time to 0, payment to 1, salesman to 2. Any other id
     * leaves the pager unchanged.
     */
    @OnClick({R.id.daily_settle_data_analysis_time_label, R.id.daily_settle_data_analysis_payment_label
            , R.id.daily_settle_data_analysis_salesman_label})
    protected void onClickSwitchChartBtn(View view) {
        int itemPos = -1;
        switch (view.getId()) {
            case R.id.daily_settle_data_analysis_time_label:
                itemPos = 0;
                break;
            case R.id.daily_settle_data_analysis_payment_label:
                itemPos = 1;
                break;
            case R.id.daily_settle_data_analysis_salesman_label:
                itemPos = 2;
                break;
        }
        if (itemPos < 0) {
            return;
        }
        mChartPager.setCurrentItem(itemPos);
        // Also called directly so the highlight is set even when the pager is already on that
        // page.
        onChartSelected(itemPos);
    }

    /**
     * Routes the three settlement buttons and the search view by id.
     */
    @OnClick({R.id.daily_settle_confirm_settle_btn, R.id.daily_settle_new_settle_btn, R.id.daily_settle_update_settle_btn,R.id.shelves_details_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.daily_settle_confirm_settle_btn:
                onConfirmSettle();
                break;
            case R.id.daily_settle_new_settle_btn:
                onCreateSettleAccount();
                break;
            case R.id.daily_settle_update_settle_btn:
                onUpdateSettleAccount();
                break;
            case R.id.shelves_details_search:
                // The history screen opens only when the network is available. Otherwise a
                // network-failure popup is shown and nothing starts.
                if(CommUtil.isNetworkAvailable(getActivity())){
                    Intent settleHistoryIntent = new Intent(getActivity(),DailySettleHistoryActivity.class);
                    // Passes the current config, which is still null if the account load has not
                    // finished.
                    settleHistoryIntent.putExtra("com.selriria.carbon_jw.fragment.dailysettle.SETTLE_CONFIG_INTENT_KEY",mSettleConfig);
                    startActivity(settleHistoryIntent);
                }else{
                    CommPopup.suitablePopup(getActivity(),"网络连接失败,请检查网络连接",false,null);
                }

                break;
        }
    }

    private void onSelectDay(String daySelected) {
        mSettleDate = daySelected;
    }

    /**
     * Highlights the one label matching the position. Any value outside 0 to 2 clears all three.
     */
    private void onChartSelected(int selectedItem) {
        mDataAnalysisPayment.setSelected(selectedItem == 1);
        mDataAnalysisSalesman.setSelected(selectedItem == 2);
        mDataAnalysisTime.setSelected(selectedItem == 0);
    }

    // Each day after the given settle date, up to the current date.
    private List<String> getSettleDays(String lastSettleDate) {
        // Returns null, not an empty list, when the date is empty or no config is loaded.
        // resetSettleDate treats null the same as no pending days.
        if (TextUtils.isEmpty(lastSettleDate) || mSettleConfig == null) {
            return null;
        }

        long lastSettleTime,nowTime;
        lastSettleTime = SettleUtils.parseSettleDate(lastSettleDate);
        nowTime = SettleUtils.parseSettleDate(mSettleConfig.getNow_date());
        List<String> dates = new ArrayList<>();
        // Steps forward one day per pass. With last settle T and now T plus two days it yields T+1
        // and T+2; when last settle equals now it yields an empty list.
        while (lastSettleTime < nowTime){
            lastSettleTime += DateUtils.DAY_IN_MILLIS;
            dates.add(SettleUtils.formatSettleDate(lastSettleTime));
        }

        return  dates;
    }
    /**
     * Shows the settlement form with a spinner of pending days when there are any, and otherwise
     * the no-settlement layout.
     */
    private void resetSettleDate() {
        String lastSettleDate;
        if (mSettleConfig == null) {
            // getSettleDays also returns null when there is no config, so this path always ends in
            // the no-settlement layout.
            lastSettleDate = SettleUtils.formatSettleDate(System.currentTimeMillis());
        } else {
            lastSettleDate = mSettleConfig.getLastDailySettle();
        }
        List<String> settleDays = getSettleDays(lastSettleDate);
        if (settleDays != null && settleDays.size() > 0) {
            noDailyLayout.setVisibility(View.GONE);
            dailySettleLayout.setVisibility(View.VISIBLE);
            // A fresh adapter replaces the spinner items each time, so repeated calls from
            // fillSettleValue rebuild the day list.
            mSettleDateAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, getSettleDays(lastSettleDate));
            mSettleDateSpinner.setAdapter(mSettleDateAdapter);
        } else {
            noDailyLayout.setVisibility(View.VISIBLE);
            dailySettleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a create request from the form, starts a new local record marked draft, then sends
     * the request. The local record has no settle id until createSettleAccount's callback stores
     * the one the server returns.
     */
    private void onCreateSettleAccount() {
        RequestSettleAccountCreate createAccount = new RequestSettleAccountCreate();

        retrieveMoneyInput(createAccount);
        mSettleInfo = new ReturnSettleAccountRead.SettleInfo();
        updateSettleInfo(createAccount);
        mSettleInfo.setState("draft");
        createSettleAccount(createAccount);
    }

    /**
     * Copies the sent values into mSettleInfo so the local record matches the request. cashmoney,
     * cardsmoney and vouchersmoney are not among the copied fields. mSettleInfo must already be
     * non-null.
     */
    private void updateSettleInfo(RequestSettleAccountCreate createAccount) {
        mSettleInfo.setRemark(createAccount.getRemark());
        mSettleInfo.setPosmoney(createAccount.getPosmoney());
        mSettleInfo.setAlipaymoney(createAccount.getAlipaymoney());
        mSettleInfo.setCashdiff(createAccount.getCashdiff());
        mSettleInfo.setSysmoney(createAccount.getSysmoney());
        mSettleInfo.setOthermoney(createAccount.getOthermoney());
        mSettleInfo.setWxmoney(createAccount.getWxmoney());
        mSettleInfo.setTotalmoney(createAccount.getTotalmoney());
        mSettleInfo.setSalediff(createAccount.getSalediff());
        mSettleInfo.setSavecash(createAccount.getSavecash());
    }

    private void onUpdateSettleAccount() {
        // With no record loaded, an update falls back to creating one.
        if (mSettleInfo == null) {
            onCreateSettleAccount();
            return;
        }
        RequestSettleAccountUpdate updateAccount = new RequestSettleAccountUpdate();

        // Carries the existing record's id so the request refers to that record.
        updateAccount.setSettle_id(mSettleInfo.getSettle_id());
        // Accepted because RequestSettleAccountUpdate is a RequestSettleAccountCreate, so both
        // request types are filled by the same form-reading code.
        retrieveMoneyInput(updateAccount);
        updateSettleInfo(updateAccount);
        updateSettleAccount(updateAccount);
    }

    /**
     * Marks the local record confirmed only once the server answers. The form and buttons are left
     * as they are.
     */
    private void confirmSettle(RequestSettleAccountConfirm confirmAccount) {
        mApiService.confirmSettleAccount(getActivity(), new ApiSubscriber<ReturnSettleAccountConfirm>() {
            @Override
            public void onNext(ReturnSettleAccountConfirm confirmResponse) {
                mSettleInfo.setState("confirmed");
            }
        }, new Gson().toJson(confirmAccount));
    }

    private void onConfirmSettle() {
        // With no record, this only resets the buttons to show create, and no request is sent.
        if (mSettleInfo == null) {
            showDismissButtons(null);
            return;
        }
        RequestSettleAccountConfirm confirmAccount = new RequestSettleAccountConfirm();
        confirmAccount.setSettle_id(mSettleInfo.getSettle_id());
        confirmSettle(confirmAccount);
    }

    /**
     * Copies every form field into the request. savecash is set only while the checkbox is
     * checked, and the total comes from the displayed total field.
     */
    private void retrieveMoneyInput(RequestSettleAccountCreate createAccount) {
        createAccount.setAlipaymoney(SettleUtils.parseMoney(mAliIncomeEdit.getText()));
        createAccount.setCashmoney(SettleUtils.parseMoney(mCashIncomeEdit.getText()));
        createAccount.setWxmoney(SettleUtils.parseMoney(mWechatIncomeEdit.getText()));
        createAccount.setPosmoney(SettleUtils.parseMoney(mPosIncomeEdit.getText()));
        createAccount.setRemark(mRemarkEdit.getText().toString());
        createAccount.setOthermoney(SettleUtils.parseMoney(mOthersIncomeEdit.getText()));
        createAccount.setTotalmoney(SettleUtils.parseMoney(mTotalIncomeEdit.getText()));
        createAccount.setCardsmoney(SettleUtils.parseMoney(mValueCardIncomeEdit.getText()));
        createAccount.setVouchersmoney(SettleUtils.parseMoney(mEVoucherIncomeEdit.getText()));
        createAccount.setSysmoney(SettleUtils.parseMoney(mSystemIncomeEdit.getText()));
        if (mSavedCashCheck.isChecked()) {
            createAccount.setSavecash(SettleUtils.parseMoney(mSavedCashEdit.getText()));
        }

        // mSettleDate comes from init or from the latest spinner selection.
        createAccount.setSettle_date(mSettleDate);

    }

    private void readSettleAccount() {
        mApiService.readSettleAccount(getActivity(), new ApiSubscriber<ReturnSettleAccountRead>() {
            @Override
            public void onNext(ReturnSettleAccountRead settleAccountRead) {
                // A null or empty response blanks the form and leaves mSettleInfo as it was.
                if (settleAccountRead == null || settleAccountRead.isEmpty()) {
                    fillSettleValue(null);
                    showDismissButtons(settleAccountRead == null ? null : settleAccountRead.getFirst());
                } else {
                    fillSettleValue(settleAccountRead.getFirst());
                    // Stored after the form is filled, because fillSettleValue works only from its
                    // argument.
                    mSettleInfo = settleAccountRead.getFirst();

                }
            }
        }, "", 1, 0, "", "");
    }

    /**
     * Sends the create request. On success it stores the server's settle id on the local draft and
     * re-evaluates the buttons, so a positive id hides create and shows update and confirm for the
     * draft.
     */
    private void createSettleAccount(RequestSettleAccountCreate createAccount) {
        mApiService.createOrUpdateSettleAccounts(getActivity(), new ApiSubscriber<ResponseSettleUpdate>() {
            @Override
            public void onNext(ResponseSettleUpdate resonse) {
                super.onNext(resonse);
                mSettleInfo.setSettle_id(resonse.getSettle_id());
                showDismissButtons(mSettleInfo);
            }
        }, new Gson().toJson(createAccount));
    }

    /**
     * Uses the same endpoint as create. mSettleInfo was already updated before sending, and the
     * empty subscriber changes nothing when the response arrives.
     */
    private void updateSettleAccount(RequestSettleAccountUpdate updateAccount) {
        mApiService.createOrUpdateSettleAccounts(getActivity(), new ApiSubscriber<ResponseSettleUpdate>() {
        }, new Gson().toJson(updateAccount));
    }

    /**
     * Writes a record into the form, or blanks every field for null. Amounts go through
     * moneyFormat except card and voucher, which show their raw value. Inputs stay editable only
     * while there is no record or the record is not confirmed.
     */
    private void fillSettleValue(ReturnSettleAccountRead.SettleInfo settleInfo) {
        // Each setText on a watched money field fires onMoneyInputted, which rewrites
        // mTotalIncomeEdit from the fields filled so far.
        mCashIncomeEdit.setText(settleInfo == null ? "" : "" + MoneyUtils.moneyFormat(settleInfo.getCashmoney()));
        mCashIncomeEdit.setEnabled(settleInfo == null || !settleInfo.isConfirmed());
        mPosIncomeEdit.setText(settleInfo == null ? "" : "" + MoneyUtils.moneyFormat(settleInfo.getPosmoney()));
        mPosIncomeEdit.setEnabled(settleInfo == null || !settleInfo.isConfirmed());
        mAliIncomeEdit.setText(settleInfo == null ? "" : "" + MoneyUtils.moneyFormat(settleInfo.getAlipaymoney()));
        mAliIncomeEdit.setEnabled(settleInfo == null || !settleInfo.isConfirmed());
        mWechatIncomeEdit.setText(settleInfo == null ? "" : "" +MoneyUtils.moneyFormat(settleInfo.getWxmoney()));
        mWechatIncomeEdit.setEnabled(settleInfo == null || !settleInfo.isConfirmed());
        mValueCardIncomeEdit.setText(settleInfo == null ? "" : "" + settleInfo.getCardsmoney());
        mValueCardIncomeEdit.setEnabled(settleInfo == null || !settleInfo.isConfirmed());
        mEVoucherIncomeEdit.setText(settleInfo == null ? "" : "" + settleInfo.getVouchersmoney());
        mEVoucherIncomeEdit.setEnabled(settleInfo == null || !settleInfo.isConfirmed());

        mOthersIncomeEdit.setText(settleInfo == null ? "" : "" + MoneyUtils.moneyFormat(settleInfo.getOthermoney()));
        mOthersIncomeEdit.setEnabled(settleInfo == null || !settleInfo.isConfirmed());
        mTotalIncomeEdit.setText(settleInfo == null ? "" : "" +  MoneyUtils.moneyFormat(settleInfo.getTotalmoney()));
        mSystemIncomeEdit.setText(settleInfo == null ? "" : "" + MoneyUtils.moneyFormat(settleInfo.getSysmoney()));

        mRemarkEdit.setText(settleInfo == null ? "" : settleInfo.getRemark());
        mRemarkEdit.setEnabled(settleInfo == null || !settleInfo.isConfirmed());

        // Always checks the box. If it was unchecked, onCheckChanged enables saved cash and copies
        // cash into it, and the next line then replaces that with the stored value.
        mSavedCashCheck.setChecked(true);
        mSavedCashEdit.setText(settleInfo == null ? "" : "" + MoneyUtils.moneyFormat(settleInfo.getSavecash()));

        showDismissButtons(settleInfo);

        // Rebuilds the day spinner and switches between the form and no-settlement layouts after
        // every read.
        resetSettleDate();
    }

    /**
     * For null, only create is shown. For a record, create shows until the record has a positive
     * id, and update and confirm show only for a positive id on a draft. For example, id 0 shows
     * create only, id 12 as a draft shows update and confirm, and id 12 confirmed shows none.
     */
    private void showDismissButtons(ReturnSettleAccountRead.SettleInfo settleInfo) {
        if (settleInfo == null) {
            mCreateBtn.setVisibility(View.VISIBLE);
            mUpdateBtn.setVisibility(View.GONE);
            mConfirmBtn.setVisibility(View.GONE);
        } else {
            mCreateBtn.setVisibility(settleInfo.getSettle_id() > 0 ? View.GONE : View.VISIBLE);
            mUpdateBtn.setVisibility(settleInfo.getSettle_id() > 0 && settleInfo.isDraft() ? View.VISIBLE : View.GONE);
            mConfirmBtn.setVisibility(settleInfo.getSettle_id() > 0 && settleInfo.isDraft() ? View.VISIBLE : View.GONE);
            mUpdateBtn.setSelected(true);
            mConfirmBtn.setSelected(true);
        }

        // The create button is marked selected on every path.
        mCreateBtn.setSelected(true);
    }

    /**
     * Requests sales for this shop between the two times. When they arrive it installs a fresh
     * chart adapter and resets the highlight to the time chart on page 0.
     */
    public void getAllSales(String startTime, String endTime) {
        SalesBody salesBody = new SalesBody();
        salesBody.setShop_id(MyApplication.getInstance().getShopId());
        salesBody.setStart_time(startTime);
        salesBody.setEnd_time(endTime);

        mApiService.getSales(getActivity(), new ApiSubscriber<Sales>() {
            @Override
            public void onNext(Sales salesResponse) {
                super.onNext(salesResponse);
                mChartPager.setAdapter(new ChartPagerAdapter(salesResponse));
                onChartSelected(0);
            }
        }, new Gson().toJson(salesBody));
    }

    /**
     * Three fixed pages over one Sales response: page 0 is a line chart by time, and pages 1 and 2
     * are column charts by payment and by salesman.
     */
    private class ChartPagerAdapter extends RecyclePagerAdapter {

        Sales sales;

        ChartPagerAdapter(Sales response) {
            this.sales = response;
        }

        /**
         * Page 0 gets a LineChartView and the other pages a ColumnChartView. bindItemView casts by
         * the same positions, so the two methods must change together.
         */
        @Override
        protected View getItemView(int position) {
            if (position == 0) {
                return new LineChartView(getContext());
            } else {
                return new ColumnChartView(getContext());
            }
        }

        /**
         * One type per chart view class. Pages 1 and 2 share type 1 because both are column
         * charts.
         */
        @Override
        protected int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three tab labels and the positions used in
            // onClickSwitchChartBtn.
            return 3;
        }

        /**
         * updateData is not read, and each bind rebuilds the chart from sales.
         */
        @Override
        protected void bindItemView(View view, int position, boolean updateData) {
            switch (position) {
                case 0:
                    bindTimeChartView((LineChartView) view);
                    break;
                case 1:
                    bindPaymentChartView((ColumnChartView) view);
                    break;
                case 2:
                    bindSalesmanChartView((ColumnChartView) view);
                    break;
            }
        }

        /**
         * Plots one point per time_by entry, with its index as x and its paid amount as y, and
         * labels the axis with getHour. For example, amounts 120.5 and 80 give points (0, 120.5)
         * and (1, 80).
         */
        private void bindTimeChartView(LineChartView lineChartView) {
            List<PointValue> lineValues = new ArrayList<>();
            List<AxisValue> axisValues = new ArrayList<>();
            for (int i = 0; i < sales.getTime_by().size(); i++) {
                lineValues.add(new PointValue(i, (float) sales.getTime_by().get(i).getPaid_amount()));
                axisValues.add(new AxisValue(i).setLabel(sales.getTime_by().get(i).getHour()));
            }

            // setCubic draws a smoothed curve through the points, and the label settings below
            // show a value on every point rather than only the selected one.
            Line line = new Line(lineValues).setColor(getResources().getColor(R.color.blue)).setCubic(true);
            line.setShape(ValueShape.CIRCLE);
            line.setHasLabels(true);
            line.setHasLabelsOnlyForSelected(false);

            List<Line> lines = new ArrayList<>();
            lines.add(line);

            LineChartData data = new LineChartData();
            data.setLines(lines);
            // 坐标轴
            Axis axisX = new Axis();
            axisX.setHasTiltedLabels(true);
            axisX.setMaxLabelChars(10); // 最多10个字符
            axisX.setValues(axisValues); // 填充X轴的坐标名称

            Axis axisY = new Axis().setHasLines(true);

            axisX.setName("时段");
            axisY.setName("销售额");

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);

            // Touch interaction stays on but zoom is off, so the chart's scale cannot be changed
            // by the user.
            lineChartView.setInteractive(true);
            lineChartView.setZoomEnabled(false);
            lineChartView.setLineChartData(data);
        }

        /**
         * Builds one single-value column per payment entry, labelled with the entry's name.
         * ChartUtils.nextColor gives each column the next colour in the library's palette.
         */
        private void bindPaymentChartView(ColumnChartView chartView) {
            List<AxisValue> axisValues = new ArrayList<>();
            List<Column> columns = new ArrayList<>();
            int i = 0;
            int len = sales.getPayments().size();
            for (; i < len; i++) {
                axisValues.add(new AxisValue(i).setLabel(sales.getPayments().get(i).getName()));

                List<SubcolumnValue> values = new ArrayList<>();
                values.add(new SubcolumnValue((float) (sales.getPayments().get(i).getPaid_amount()), ChartUtils.nextColor()));

                Column column = new Column(values);
                column.setHasLabels(true);
                column.setHasLabelsOnlyForSelected(false);
                columns.add(column);
            }

            ColumnChartData data = new ColumnChartData(columns);
            Axis axisX = new Axis().setHasLines(true).setValues(axisValues);
            Axis axisY = new Axis().setHasLines(true);

            axisX.setName("支付方式");
            axisX.setHasSeparationLine(true);

            axisY.setName("金额");
            // The Y axis sizes its label area for at most two characters.
            axisY.setMaxLabelChars(2);

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);

            chartView.setInteractive(true);
            chartView.setZoomEnabled(false);
            chartView.setColumnChartData(data);
        }

        /**
         * Same construction as the payment chart, built from the users_by entries and labelled
         * with each salesman's name.
         */
        private void bindSalesmanChartView(ColumnChartView chartView) {
            List<AxisValue> axisValues = new ArrayList<>();
            List<Column> columns = new ArrayList<>();
            int i = 0;
            int len = sales.getUsers_by().size();
            for (; i < len; i++) {
                axisValues.add(new AxisValue(i).setLabel(sales.getUsers_by().get(i).getName()));

                List<SubcolumnValue> values = new ArrayList<>();
                values.add(new SubcolumnValue((float) (sales.getUsers_by().get(i).getPaid_amount()), ChartUtils.nextColor()));

                Column column = new Column(values);
                column.setHasLabels(true);
                column.setHasLabelsOnlyForSelected(false);
                columns.add(column);
            }

            ColumnChartData data = new ColumnChartData(columns);
            Axis axisX = new Axis().setHasLines(true).setValues(axisValues);
            Axis axisY = new Axis().setHasLines(true);

            axisX.setName("销售员");
            axisY.setName("销售额");
            axisY.setMaxLabelChars(2);

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);

            // Same interaction settings as the other two charts: touch enabled, zoom disabled.
            chartView.setInteractive(true);
            chartView.setZoomEnabled(false);
            chartView.setColumnChartData(data);
        }
    }
}
