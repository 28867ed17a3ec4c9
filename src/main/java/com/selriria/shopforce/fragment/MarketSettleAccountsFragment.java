/*
 * Runs a daily-settlement screen. Users type the day's sales and per-payment-method income into
 * edit fields, which are sent as create, update or confirm requests. After confirmation the same
 * figures appear on a read-only page. onCreate makes the GetData client and the progress dialog,
 * and onCreateView binds the views from the store_settle_accounts layout. Network results arrive
 * through rx Subscribers, which also switch the create, update and confirm buttons on and off.
 * mSettle_id links the settlement steps, and a separate sales request fills two column charts and
 * one line chart.
 */
package com.selriria.shopforce.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.DateCallBack;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.DaySales;
import com.selriria.shopforce.network.response.RequestSettleAccountConfirm;
import com.selriria.shopforce.network.response.RequestSettleAccountCreate;
import com.selriria.shopforce.network.response.RequestSettleAccountUpdate;
import com.selriria.shopforce.network.response.ResponseSettleUpdate;
import com.selriria.shopforce.network.response.ReturnAccount;
import com.selriria.shopforce.network.response.ReturnSettleAccountConfirm;
import com.selriria.shopforce.network.response.ReturnSettleAccountRead;
import com.selriria.shopforce.network.response.Sales;
import com.selriria.shopforce.network.response.SalesBody;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

import rx.Subscriber;

/**
 * 日结报表
 */
public class MarketSettleAccountsFragment extends Fragment {

    @BindView(R.id.tv_wait_settlemenst_time)
    TextView tvWaitSettlemenstTime;
    @BindView(R.id.return_settle_accounts_layout)
    LinearLayout returnSettleAccountsLayout;
    @BindView(R.id.add_settle_accounts_layout)
    LinearLayout addSettleAccountsLayout;
    @BindView(R.id.today_get_amount_total)
    TextView todayGetAmountTotal;
    /**
     * The et* fields make up the editable page. They are parsed into requests by the two
     * setRequest...Data builders and filled from a read record by setReadData.
     */
    @BindView(R.id.et_today_sellbill_num)
    EditText etTodaySellbillNum;
    @BindView(R.id.et_today_sellall_money)
    EditText etTodaySellallMoney;
    @BindView(R.id.et_today_systemsell_money)
    EditText etTodaySystemsellMoney;
    @BindView(R.id.et_today_settlemenst_cash)
    EditText etTodaySettlemenstCash;
    @BindView(R.id.et_today_settlemenst_pos)
    EditText etTodaySettlemenstPos;
    /**
     * Despite its name, this field carries the Alipay amount. Both builders send its text as
     * alipaymoney, and setReadData fills it from getAlipaymoney.
     */
    @BindView(R.id.et_today_settlemenst_discount)
    EditText etTodaySettlemenstDiscount;
    @BindView(R.id.et_today_settlemenst_wechat)
    EditText etTodaySettlemenstWechat;
    @BindView(R.id.et_today_settlemenst_card)
    EditText etTodaySettlemenstCard;
    @BindView(R.id.et_today_settlemenst_point)
    EditText etTodaySettlemenstPoint;
    @BindView(R.id.et_today_settlemenst_other)
    EditText etTodaySettlemenstOther;
    @BindView(R.id.et_operate_remark)
    EditText etOperateRemark;
    /**
     * setRequestSettleAccountSureData writes the sell-all, system, cash, pos, discount, wechat,
     * other and remark views in this group, each with a label prefix.
     */
    @BindView(R.id.tv_today_sellbill_num)
    TextView tvTodaySellbillNum;
    @BindView(R.id.tv_today_sellall_money)
    TextView tvTodaySellallMoney;
    @BindView(R.id.tv_today_systemsell_money)
    TextView tvTodaySystemsellMoney;
    @BindView(R.id.ll_settlement)
    LinearLayout llSettlement;
    @BindView(R.id.tv_today_settlemenst_cash)
    TextView tvTodaySettlemenstCash;
    @BindView(R.id.tv_today_settlemenst_pos)
    TextView tvTodaySettlemenstPos;
    @BindView(R.id.tv_today_settlemenst_discount)
    TextView tvTodaySettlemenstDiscount;
    @BindView(R.id.tv_today_settlemenst_wechat)
    TextView tvTodaySettlemenstWechat;
    @BindView(R.id.tv_today_settlemenst_card)
    TextView tvTodaySettlemenstCard;
    @BindView(R.id.tv_today_settlemenst_point)
    TextView tvTodaySettlemenstPoint;
    @BindView(R.id.tv_today_settlemenst_other)
    TextView tvTodaySettlemenstOther;
    @BindView(R.id.tv_operate_remark)
    TextView tvOperateRemark;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.calendar_end_layout)
    RelativeLayout calendarEndLayout;
    @BindView(R.id.tv_oneday_sellbill_num)
    TextView tvOnedaySellbillNum;
    @BindView(R.id.tv_oneday_sellall_money)
    TextView tvOnedaySellallMoney;
    @BindView(R.id.tv_oneday_systemsell_money)
    TextView tvOnedaySystemsellMoney;
    @BindView(R.id.tv_oneday_settlemenst_cash)
    TextView tvOnedaySettlemenstCash;
    @BindView(R.id.tv_oneday_settlemenst_pos)
    TextView tvOnedaySettlemenstPos;
    @BindView(R.id.tv_oneday_settlemenst_disscount)
    TextView tvOnedaySettlemenstDisscount;
    @BindView(R.id.tv_oneday_settlemenst_wechat)
    TextView tvOnedaySettlemenstWechat;
    @BindView(R.id.tv_oneday_settlemenst_card)
    TextView tvOnedaySettlemenstCard;
    @BindView(R.id.tv_oneday_settlemenst_point)
    TextView tvOnedaySettlemenstPoint;
    @BindView(R.id.tv_oneday_settlemenst_other)
    TextView tvOnedaySettlemenstOther;
    @BindView(R.id.tv_operate_name)
    TextView tvOperateName;
    @BindView(R.id.tv_operate_time)
    TextView tvOperateTime;
    @BindView(R.id.tv_oneday_operate_remark)
    TextView tvOnedayOperateTime;
    /**
     * Visibility of these three buttons tracks the settlement state. Only create is shown when no
     * record exists. Update and confirm are shown after a create or a successful read. Confirm is
     * hidden once confirmation succeeds.
     */
    @BindView(R.id.tv_settle_account_creat)
    TextView tvSettleAccountCreat;
    @BindView(R.id.tv_settle_account_updata)
    TextView tvSettleAccountUpdata;
    @BindView(R.id.tv_settle_account_sure)
    TextView tvSettleAccountSure;
    /**
     * The edit page. The confirm callback hides it and shows llTextTwopager, the read-only page,
     * in its place.
     */
    @BindView(R.id.ll_edit_onepager)
    LinearLayout llEditOnepager;
    @BindView(R.id.tv_settlemenst_time)
    TextView tvSettlemenstTime;
    @BindView(R.id.ll_text_twopager)
    LinearLayout llTextTwopager;

    /**
     * Holds the last result of getTodaySales; it is replaced on each date pick.
     */
    private DaySales daySales;

    /**
     * Shared by every getInstance call. It is set on the first call and cleared when that
     * fragment is destroyed.
     */
    private static MarketSettleAccountsFragment instance;
    @BindView(R.id.sala_list)
    ListView salaList;
    @BindView(R.id.cash_total)
    TextView cashTotal;
    @BindView(R.id.card_total)
    TextView cardTotal;
    @BindView(R.id.vchar_total)
    TextView vcharTotal;
    @BindView(R.id.pay_total)
    TextView payTotal;
    @BindView(R.id.day_total)
    TextView dayTotal;
    @BindView(R.id.saleman_chart)
    ColumnChartView salemanChart;
    @BindView(R.id.payment_chart)
    ColumnChartView paymentChart;
    @BindView(R.id.time_chart)
    LineChartView timeChart;
    /**
     * These three chart models are rebuilt from scratch on every initData call and then handed to
     * their chart views.
     */
    private ColumnChartData saleData;
    private ColumnChartData payData;
    private LineChartData lineData;
    /**
     * Created in onCreate. The create, update, confirm, read, sales and day-sales requests go
     * through this instance, while initAccount calls the static getMarketAccount.
     */
    private GetData getData;

    /**
     * Maximum number of digits setPoint keeps after the decimal point; with 2, typing "1.239"
     * leaves "1.23".
     */
    private final int DECIMAL_DIGITS = 2;//小数的位数
    private RequestSettleAccountCreate requestSettleAccountCreateData;
    /**
     * First record of the last successful read. setReadData copies it into the form, and while it
     * is null the form is left as typed.
     */
    private ReturnSettleAccountRead.SettleInfo mReturnSettleAccountRead;
    /**
     * The last update request built from the form. Both the update and confirm clicks overwrite
     * it, and the confirm callback displays it.
     */
    private RequestSettleAccountUpdate requestSettleAccountUpdate;
    /**
     * Assigned from a create response or a read record and 0 until then. Update, confirm and the
     * rebuilt update request send it as it stands.
     */
    private int mSettle_id;
    /**
     * Passed to readSettleAccount as the page index; nothing here changes it from 0.
     */
    private int page = 0;
    @BindView(R.id.calendar_layout)
    RelativeLayout calendarLayout;
    @BindView(R.id.print_layout)
    LinearLayout printLayout;

    /**
     * Shown from onStart of the create, update, confirm and read subscribers, and stopped in their
     * onCompleted or onError. rx ends a subscription with exactly one of those two calls.
     */
    private CustomProgressDialog customProgressDialog;

    public MarketSettleAccountsFragment() {
    }

    /**
     * Creates the instance on the first call and returns that same object until it is destroyed.
     */
    public static MarketSettleAccountsFragment getInstance() {
        if (instance == null) {
            instance = new MarketSettleAccountsFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout is inflated without a parent. The fragment manager attaches
        // the returned view to the container later.
        View view = inflater.inflate(R.layout.store_settle_accounts, null);
        // Binding must come before the setPoint calls, because the EditText fields are null until
        // ButterKnife fills them. Binding also attaches the click listeners that lead to onClick.
        ButterKnife.bind(this, view);
        // The decimal-point filter is attached to seven money fields.
        setPoint(etTodaySellallMoney);
        setPoint(etTodaySystemsellMoney);
        setPoint(etTodaySettlemenstCash);
        setPoint(etTodaySettlemenstPos);
        setPoint(etTodaySettlemenstDiscount);
        setPoint(etTodaySettlemenstWechat);
        setPoint(etTodaySettlemenstOther);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the client and the dialog exist by the time any
        // bound click or callback uses them.
        getData = new GetData();
        customProgressDialog = new CustomProgressDialog(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check clears the shared instance only when this fragment is the one held,
        // so destroying some other fragment of this class leaves it in place.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Builds a SalesBody with the current shop id and the given range, and sends it as JSON
     * through Gson. onNext redraws all three charts through initData, and errors go to
     * CommUtil.getErrorInfo. No progress dialog is shown for this request.
     */
    public void getAllSales(String startTime, String endTime) {

        SalesBody sb = new SalesBody();
        sb.setShop_id(MyApplication.getInstance().getShopId());
        sb.setStart_time(startTime);
        sb.setEnd_time(endTime);

        getData.getSales(getActivity(), new Subscriber<Sales>() {

            @Override
            public void onCompleted() {
                KLog.d("log----->", "请求结束");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);
            }

            @Override
            public void onNext(Sales sales) {
                KLog.d("log----->" + sales.getAvg_amount());
                initData(sales);
            }
        }, new Gson().toJson(sb));
    }


    /**
     * Fetches the last settlement date and the server's current date. It then starts two
     * independent requests: sales from that date to now for the charts, and the settlement read
     * for that date. Neither request waits for the other.
     */
    private void initAccount() {
        GetData.getMarketAccount(getActivity(), new Subscriber<ReturnAccount>() {

            @Override
            public void onCompleted() {
                KLog.i("dev  -->", "日结信息获取成功。。。。。。。");

            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);

            }

            @Override
            public void onNext(ReturnAccount table) {
                String lastSettle = table.getLastDailySettle();
                String nowTime = table.getNow_date();
                getAllSales(lastSettle, nowTime);
                init(lastSettle);
            }

        });

    }

    //读取日结
    private void init(String StartDate) {
        // The same date goes to the heading, the read-only page label and the settlement read. The
        // read uses the current page, which stays 0.
        tvWaitSettlemenstTime.setText("最近结业日期 :" + StartDate);
        tvSettlemenstTime.setText(StartDate);
        readSettleAccount(StartDate, page);
    }

    /**
     * Draws three charts from one Sales result. In each, list index i becomes x value i, labelled
     * with the entry's name or hour. For example, users_by holding A with paid 100.5 and B with
     * paid 80 gives columns at x 0 and 1 with heights 100.5 and 80, labelled A and B. An empty
     * list gives a chart with no columns or points.
     */
    private void initData(Sales sales) {

        List<AxisValue> axisValuesXsaleman = new ArrayList<>();

        List<Column> columns = new ArrayList<>();

        for (int i = 0; i < sales.getUsers_by().size(); i++) {
            axisValuesXsaleman.add(new AxisValue(i).setLabel(sales.getUsers_by().get(i).getName()));

            List<SubcolumnValue> values = new ArrayList<>();
            // Each column holds a single subcolumn. ChartUtils.nextColor moves through the
            // library's palette, so neighbouring columns get different colours.
            values.add(new SubcolumnValue((float) sales.getUsers_by().get(i).getPaid_amount(), ChartUtils.nextColor()));

            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        saleData = new ColumnChartData(columns);

        Axis columnAxisX = new Axis().setHasLines(true).setValues(axisValuesXsaleman);
        Axis columnAxisY = new Axis().setHasLines(true);
        columnAxisX.setName("销售员");
        columnAxisY.setName("销售额");
        // Sets the width the y axis reserves for its labels to two characters.
        columnAxisY.setMaxLabelChars(2);
        saleData.setAxisXBottom(columnAxisX);
        saleData.setAxisYLeft(columnAxisY);

        salemanChart.setInteractive(true);
        salemanChart.setZoomEnabled(false);
        salemanChart.setColumnChartData(saleData);
        // Each chart animates toward its new data over 1000 ms.
        salemanChart.startDataAnimation(1000);

        List<AxisValue> axisValuesXpay = new ArrayList<>();

        List<Column> columns2 = new ArrayList<>();

        for (int i = 0; i < sales.getPayments().size(); i++) {
            axisValuesXpay.add(new AxisValue(i).setLabel(sales.getPayments().get(i).getName()));

            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue((float) sales.getPayments().get(i).getPaid_amount(), ChartUtils.nextColor()));

            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns2.add(column);
        }
        payData = new ColumnChartData(columns2);

        Axis columnAxisXpay = new Axis().setHasLines(true).setValues(axisValuesXpay);
        Axis columnAxisYpay = new Axis().setHasLines(true);
        columnAxisXpay.setName("支付方式");
        columnAxisXpay.setHasSeparationLine(true);
        columnAxisYpay.setName("金额");
        columnAxisYpay.setMaxLabelChars(2);
        payData.setAxisXBottom(columnAxisXpay);
        payData.setAxisYLeft(columnAxisYpay);

        paymentChart.setInteractive(true);
        paymentChart.setZoomEnabled(false);
        paymentChart.setColumnChartData(payData);
        paymentChart.startDataAnimation(1000);

        List<PointValue> pointValuesYpay = new ArrayList<>();
        List<AxisValue> axisValuesXpayLine = new ArrayList<>();
        for (int i = 0; i < sales.getTime_by().size(); i++) {
            // The point's x value is the list index, not the hour. The hour string only labels the
            // axis tick at that index.
            pointValuesYpay.add(new PointValue(i, (float) sales.getTime_by().get(i).getPaid_amount()));
            axisValuesXpayLine.add(new AxisValue(i).setLabel(sales.getTime_by().get(i).getHour()));
        }
        // A cubic line draws a smooth curve through the hourly points, and the colour comes from
        // the blue colour resource.
        Line line = new Line(pointValuesYpay).setColor(this.getResources().getColor(R.color.blue)).setCubic(true);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(false);
        List<Line> lines = new ArrayList<>();
        lines.add(line);

        lineData = new LineChartData();
        lineData.setLines(lines);

        Axis axisXBottom = new Axis();
        axisXBottom.setHasTiltedLabels(true);//x轴标签是否倾斜
        // The hour labels are tilted and allowed up to ten characters, so longer labels fit
        // without overlapping.
        axisXBottom.setMaxLabelChars(10);
        axisXBottom.setValues(axisValuesXpayLine);

        Axis columnAxisYpayLine = new Axis().setHasLines(true);

        axisXBottom.setName("时段");
        columnAxisYpayLine.setName("销售额");

        lineData.setAxisXBottom(axisXBottom);
        lineData.setAxisYLeft(columnAxisYpayLine);

        timeChart.setInteractive(true);
        timeChart.setZoomEnabled(false);
        timeChart.setLineChartData(lineData);
        timeChart.startDataAnimation(1000);

    }

    @OnClick({R.id.tv_settle_account_creat, R.id.tv_settle_account_updata, R.id.tv_settle_account_sure, R.id.calendar_layout, R.id.print_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_settle_account_creat:
                // The create request is built straight from the form. An empty money field makes
                // Double.valueOf throw NumberFormatException before any request is sent, and the
                // exception leaves this click handler.
                createSettleAccount(setRequestSettleAccountCreateData(new RequestSettleAccountCreate()));
                break;

            case R.id.tv_settle_account_updata:
                // Kept in the field as well as sent, so the latest update request stays available
                // after the call.
                requestSettleAccountUpdate = setRequestSettleAccountUpdateData(new RequestSettleAccountUpdate());
                updateSettleAccount(requestSettleAccountUpdate);
                break;

            case R.id.tv_settle_account_sure:
                RequestSettleAccountConfirm requestSettleAccountConfirm = new RequestSettleAccountConfirm();
                requestSettleAccountConfirm.setSettle_id(mSettle_id);
                // The update request is rebuilt from the current form before confirming because
                // the confirm callback shows requestSettleAccountUpdate on the read-only page.
                // The confirm request itself carries only the settle id.
                requestSettleAccountUpdate = setRequestSettleAccountUpdateData(new RequestSettleAccountUpdate());
                sureSettleAccount(requestSettleAccountConfirm);
                break;

            case R.id.calendar_layout:
                // The picked date is formatted with the yyyy-MM-dd pattern, shown in dateText and
                // used as both ends of a one-day sales request.
                CommUtil.selectDate(getActivity(), 2, new DateCallBack() {
                    @Override
                    public void setOnSelectListener(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//展示时间格式
                        String dateTime = sdf.format(date);
                        dateText.setText(dateTime);
                        getTodaySales(dateTime);
                    }
                });
                break;

            case R.id.print_layout:
                break;

        }
    }

    //获取当前日期
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");

        return sdFormatter.format(nowTime);
    }

    /**
     * Copies the first read record into the seven money fields and the remark, and does nothing
     * when no record has been read. setText fires the setPoint watchers, so a value such as 12.345
     * appears as 12.34.
     */
    private void setReadData() {
        if (mReturnSettleAccountRead != null) {
            etTodaySellallMoney.setText(String.valueOf(mReturnSettleAccountRead.getTotalmoney()));
            etTodaySystemsellMoney.setText(String.valueOf(mReturnSettleAccountRead.getSysmoney()));
            etTodaySettlemenstCash.setText(String.valueOf(mReturnSettleAccountRead.getCashmoney()));
            etTodaySettlemenstPos.setText(String.valueOf(mReturnSettleAccountRead.getPosmoney()));
            etTodaySettlemenstDiscount.setText(String.valueOf(mReturnSettleAccountRead.getAlipaymoney()));
            etTodaySettlemenstWechat.setText(String.valueOf(mReturnSettleAccountRead.getWxmoney()));
            etTodaySettlemenstOther.setText(String.valueOf(mReturnSettleAccountRead.getOthermoney()));
            etOperateRemark.setText(mReturnSettleAccountRead.getRemark());
        }
    }

    /**
     * Fills the read-only page from an update request. Each value is joined to a label by string
     * concatenation, so the displayed figure is the value's plain string form.
     */
    private void setRequestSettleAccountSureData(RequestSettleAccountUpdate requestSettleAccountUpdate) {
        tvTodaySellallMoney.setText("已合计销售:    " + requestSettleAccountUpdate.getTotalmoney());
        tvTodaySystemsellMoney.setText("系统内销售:              " + requestSettleAccountUpdate.getSysmoney());
        tvTodaySettlemenstCash.setText("现金收入:      " + requestSettleAccountUpdate.getCashmoney());
        tvTodaySettlemenstPos.setText("pos收入:          " + requestSettleAccountUpdate.getPosmoney());
        tvTodaySettlemenstDiscount.setText("支付宝:                      " + requestSettleAccountUpdate.getAlipaymoney());
        tvTodaySettlemenstWechat.setText("微信收入:      " + requestSettleAccountUpdate.getWxmoney());
        tvTodaySettlemenstOther.setText("其他收入:      " + requestSettleAccountUpdate.getOthermoney());
        tvOperateRemark.setText("备注:                 " + requestSettleAccountUpdate.getRemark());
    }

    /**
     * onStart shows the dialog before the request goes out. onNext keeps the new settle id for
     * later update and confirm calls, and swaps the create button for update and confirm.
     */
    private void createSettleAccount(RequestSettleAccountCreate requestSettleAccountCreate) {
        getData.createOrUpdateSettleAccounts(getActivity(), new Subscriber<ResponseSettleUpdate>() {
            @Override
            public void onCompleted() {
                customProgressDialog.stopDialog();
                KLog.i("dev", "创建日结成功");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);
                customProgressDialog.stopDialog();
            }

            @Override
            public void onNext(ResponseSettleUpdate responseSettleUpdate) {
                mSettle_id = responseSettleUpdate.getSettle_id();
                tvSettleAccountCreat.setVisibility(View.GONE);
                tvSettleAccountUpdata.setVisibility(View.VISIBLE);
                tvSettleAccountSure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                customProgressDialog.showDialog();
            }
        }, new Gson().toJson(requestSettleAccountCreate));
    }

    /**
     * Uses the same GetData method as create. Its JSON differs by carrying settle_id. onNext
     * ignores the response body and only keeps update and confirm visible.
     */
    private void updateSettleAccount(RequestSettleAccountUpdate requestSettleAccountUpdate) {
        getData.createOrUpdateSettleAccounts(getActivity(), new Subscriber<ResponseSettleUpdate>() {
            @Override
            public void onCompleted() {

                customProgressDialog.stopDialog();
                KLog.i("dev", "更新日结成功");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);
                customProgressDialog.stopDialog();
            }

            @Override
            public void onNext(ResponseSettleUpdate responseSettleUpdate) {
                tvSettleAccountUpdata.setVisibility(View.VISIBLE);
                tvSettleAccountSure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                customProgressDialog.showDialog();
            }
        }, new Gson().toJson(requestSettleAccountUpdate));
    }

    /**
     * After confirmation, hides the edit page, shows the read-only page, and fills it from
     * requestSettleAccountUpdate.
     */
    private void sureSettleAccount(RequestSettleAccountConfirm requestSettleAccountConfirm) {
        getData.confirmSettleAccount(getActivity(), new Subscriber<ReturnSettleAccountConfirm>() {
            @Override
            public void onCompleted() {

                customProgressDialog.stopDialog();
                KLog.i("dev", "确认日结成功");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);
                customProgressDialog.stopDialog();
            }

            @Override
            public void onNext(ReturnSettleAccountConfirm returnSettleAccountConfirm) {
                // Hiding the confirm button once the server accepts means it is not offered again
                // on this screen.
                tvSettleAccountSure.setVisibility(View.GONE);
                llEditOnepager.setVisibility(View.GONE);
                llTextTwopager.setVisibility(View.VISIBLE);
                setRequestSettleAccountSureData(requestSettleAccountUpdate);
            }

            @Override
            public void onStart() {
                super.onStart();
                customProgressDialog.showDialog();
            }
        }, new Gson().toJson(requestSettleAccountConfirm));
    }

    /**
     * 读取日结
     */
    private void readSettleAccount(String settle_date, int page) {
        // Reads up to the fixed 20 records for the given date and page. The page passed in comes
        // from the page field.
        getData.readSettleAccount(getActivity(), new Subscriber<ReturnSettleAccountRead>() {
            @Override
            public void onCompleted() {
                customProgressDialog.stopDialog();
                KLog.i("dev", "读取日结成功");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);
                customProgressDialog.stopDialog();
            }

            @Override
            public void onNext(ReturnSettleAccountRead returnSettleAccountRead) {
                //只取第一条
                if (returnSettleAccountRead != null && !returnSettleAccountRead.isEmpty()) {
                    // A record means the day already has a settlement: its id and figures go into
                    // the form, and only update and confirm stay visible. A null or empty result
                    // leaves the form as it is and offers only create.
                    mReturnSettleAccountRead = returnSettleAccountRead.getFirst();
                    mSettle_id = mReturnSettleAccountRead.getSettle_id();
                    setReadData();
                    tvSettleAccountCreat.setVisibility(View.GONE);
                    tvSettleAccountUpdata.setVisibility(View.VISIBLE);
                    tvSettleAccountSure.setVisibility(View.VISIBLE);
                } else {
                    tvSettleAccountCreat.setVisibility(View.VISIBLE);
                    tvSettleAccountUpdata.setVisibility(View.GONE);
                    tvSettleAccountSure.setVisibility(View.GONE);
                }
            }


            @Override
            public void onStart() {
                super.onStart();
                customProgressDialog.showDialog();
            }
        }, settle_date, 20, page, "", "");
    }

    /**
     * Parses the seven money fields in order, then copies the remark. The first unparsable field
     * throws, leaving later fields unset. No settle id is set, which is what separates this
     * request from an update.
     */
    public RequestSettleAccountCreate setRequestSettleAccountCreateData(RequestSettleAccountCreate requestSettleAccount) {
        requestSettleAccount.setTotalmoney(Double.valueOf(etTodaySellallMoney.getText().toString()));
        requestSettleAccount.setSysmoney(Double.valueOf(etTodaySystemsellMoney.getText().toString()));
        requestSettleAccount.setCashmoney(Double.valueOf(etTodaySettlemenstCash.getText().toString()));
        requestSettleAccount.setPosmoney(Double.valueOf(etTodaySettlemenstPos.getText().toString()));
        requestSettleAccount.setAlipaymoney(Double.valueOf(etTodaySettlemenstDiscount.getText().toString()));
        requestSettleAccount.setWxmoney(Double.valueOf(etTodaySettlemenstWechat.getText().toString()));
        requestSettleAccount.setOthermoney(Double.valueOf(etTodaySettlemenstOther.getText().toString()));
        requestSettleAccount.setRemark(etOperateRemark.getText().toString());
        return requestSettleAccount;
    }

    /**
     * Same parsing as the create builder, plus mSettle_id, which is 0 if no create or read has set
     * it.
     */
    public RequestSettleAccountUpdate setRequestSettleAccountUpdateData(RequestSettleAccountUpdate requestSettleAccount) {
        requestSettleAccount.setSettle_id(mSettle_id);
        requestSettleAccount.setTotalmoney(Double.valueOf(etTodaySellallMoney.getText().toString()));
        requestSettleAccount.setSysmoney(Double.valueOf(etTodaySystemsellMoney.getText().toString()));
        requestSettleAccount.setCashmoney(Double.valueOf(etTodaySettlemenstCash.getText().toString()));
        requestSettleAccount.setPosmoney(Double.valueOf(etTodaySettlemenstPos.getText().toString()));
        requestSettleAccount.setAlipaymoney(Double.valueOf(etTodaySettlemenstDiscount.getText().toString()));
        requestSettleAccount.setWxmoney(Double.valueOf(etTodaySettlemenstWechat.getText().toString()));
        requestSettleAccount.setOthermoney(Double.valueOf(etTodaySettlemenstOther.getText().toString()));
        requestSettleAccount.setRemark(etOperateRemark.getText().toString());
        return requestSettleAccount;
    }

    //日结报表
    public void getTodaySales(String date) {

        KLog.d("log----->", "日结报表时间   " + date);


        getData.getDaySales(getActivity(), new Subscriber<DaySales>() {

            @Override
            public void onCompleted() {

                KLog.d("log——>", "请求结束");
            }

            @Override
            public void onError(Throwable e) {

                CommUtil.getErrorInfo(getActivity(), e);
            }

            @Override
            public void onNext(DaySales sales) {
                daySales = sales;
            }
        }, date, date);
    }

    /**
     * Adds a watcher that rewrites the text as it changes. Each setText call inside the watcher
     * fires it again with the new text, and that nested pass finds nothing left to change.
     */
    public void setPoint(final EditText ed) {
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the point. For "12.345" the point is at index 2
                    // and the length is 6, so 6 - 1 - 2 = 3, which is above 2. The text is cut to
                    // indices 0 to 5, giving "12.34", and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        ed.setText(s);
                        ed.setSelection(s.length());
                    }
                }

                // A lone point becomes "0.", with the cursor placed after it at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ed.setText(s);
                    ed.setSelection(2);
                }

                // A leading zero followed by anything other than a point collapses the text to
                // "0"; for example "05" becomes "0", while "0.5" is kept. The return ends this
                // pass after the rewrite.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ed.setText(s.subSequence(0, 1));
                        ed.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
