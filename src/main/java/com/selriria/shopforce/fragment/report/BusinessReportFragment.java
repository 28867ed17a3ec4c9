/*
 * Shows a shop's sales report screen: a summary with three charts, and a day report with payment
 * totals and a per-salesperson list for a chosen date. onCreate makes the GetData client, then
 * onCreateView inflates and binds the layout, writes the current date into the date label and
 * starts the day report and summary requests. Each request hands GetData an RxJava Subscriber
 * whose onNext fills views through initData, initDayReport or initSalaList, and whose onError
 * passes the failure to CommUtil. Picking a date reloads the day report and salesperson list for
 * that date. Showing the fragment again reloads the day report for the label's date plus the
 * summary, so the label text is the state these paths share.
 */
package com.selriria.shopforce.fragment.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SalaListViweAdapter;
import com.selriria.shopforce.callback.DateCallBack;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.DaySales;
import com.selriria.shopforce.network.response.SalaDayReportRequest;
import com.selriria.shopforce.network.response.Sales;
import com.selriria.shopforce.network.response.SalesBody;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;

import java.text.DecimalFormat;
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
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import rx.Subscriber;

/**
 * View fields stay package-visible so the binder in this package can assign them; they are null
 * until onCreateView binds the layout.
 */
public class BusinessReportFragment extends Fragment {

    @BindView(R.id.order_num) TextView orderNum;
    @BindView(R.id.rma_order_num) TextView rmaOrderNum;
    @BindView(R.id.member_num) TextView memberNum;
    @BindView(R.id.amount_total) TextView amountTotal;
    @BindView(R.id.avg_amount) TextView avgAmount;
    @BindView(R.id.discount_amoung) TextView discountAmoung;
    @BindView(R.id.before_discount_amount) TextView beforeDiscountAmount;
    @BindView(R.id.point_amount) TextView pointAmount;
    @BindView(R.id.post_fee_amount) TextView postFeeAmount;

    @BindView(R.id.saleman_chart) ColumnChartView salemanChart;
    @BindView(R.id.payment_chart) ColumnChartView paymentChart;
    @BindView(R.id.time_chart) LineChartView timeChart;

    @BindView(R.id.calendar_layout) RelativeLayout calendarLayout;
    @BindView(R.id.print_layout) LinearLayout printLayout;

    @BindView(R.id.today_get_amount_total) TextView todayGetAmountTotal;
    @BindView(R.id.today_get_order_num) TextView todayGetOrderNum;
    @BindView(R.id.today_single_price) TextView todaySinglePrice;
    @BindView(R.id.today_gift_num) TextView todayGiftNum;
    @BindView(R.id.today_amount_total) TextView todayAmountTotal;
    @BindView(R.id.today_rma_order_num) TextView todayRmaOrderNum;
    @BindView(R.id.today_discount_amount) TextView todayDiscountAmount;
    @BindView(R.id.today_order_num) TextView todayOrderNum;
    @BindView(R.id.today_rma_amount) TextView todayRmaAmount;
    @BindView(R.id.today_point_discount) TextView todayPointDiscount;

    @BindView(R.id.date_text) TextView dateText;
    @BindView(R.id.sala_list) ListView salaListView;
    @BindView(R.id.myScrollView) ScrollView scrollView;
    /**
     * Created in onCreate, which runs before onCreateView issues the first requests through it.
     */
    private GetData getData;

    private ColumnChartData saleData;
    private ColumnChartData payData;
    private LineChartData lineData;
    private DaySales daySales;
    private PopupWindow calendarWindow;
    /**
     * Formats money with exactly two decimals, for example 12.5 becomes "12.50" and 3 becomes
     * "3.00"; counts are printed as-is.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Holds the last non-empty salesperson result; an empty result later leaves it unchanged.
     */
    private List<SalaDayReportRequest.ResultBean> salaDayReportRequest;
    private SalaListViweAdapter salaListViweAdapter;


    private PieChartData pieData;

    @BindView(R.id.cash_total) TextView cashTotal;
    @BindView(R.id.card_total) TextView cardTotal;
    @BindView(R.id.vchar_total) TextView vcharTotal;
    @BindView(R.id.pay_total) TextView payTotal;
    @BindView(R.id.day_total) TextView dayTotal;

    private View rootView;


    /**
     * Called from the summary request's onNext; fills the nine summary labels, then builds three
     * charts where list entry i becomes x position i with its name or hour as the axis label, so
     * chart order follows the server's list order.
     */
    private void initData(Sales sales){
        orderNum.setText("订单总数："+sales.getOrder_num());
        rmaOrderNum.setText("退换货订单总数："+sales.getRma_num());
        memberNum.setText("新增会员总数："+sales.getNew_member());
        amountTotal.setText("销售额：￥"+df.format(sales.getPaid_amount()));
        avgAmount.setText("客单价：￥"+df.format(sales.getAvg_amount()));
        discountAmoung.setText("总折扣金额：￥"+df.format(sales.getDiscount_amount()));
        beforeDiscountAmount.setText("营业毛额：￥"+df.format(sales.getBefore_discount_amount()));
        pointAmount.setText("积分金额：￥"+df.format(sales.getPoint_amount()));
        postFeeAmount.setText("物流费用：￥"+df.format(sales.getPost_fee()));

        List<AxisValue>  xSale = new ArrayList<>();
        List<Column> salaList = new ArrayList<>();
        //表格数据
        for (int i = 0 ; i< sales.getUsers_by().size(); i++){
            xSale.add(new AxisValue(i).setLabel(sales.getUsers_by().get(i).getName()));
            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            // The paid amount is cast to float for the chart model; each column has one subcolumn,
            // and nextColor advances through the library palette so neighbouring columns get
            // different colours.
            subcolumnValues.add(new SubcolumnValue((float) sales.getUsers_by().get(i).getPaid_amount(), ChartUtils.nextColor()));
            Column column = new Column(subcolumnValues);
            // Value labels are shown on every column at all times, not only on a selected one.
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            salaList.add(column);
        }
        saleData = new ColumnChartData(salaList);

        //表头
        Axis axisX = new Axis().setHasLines(true).setValues(xSale);
        Axis axisY = new Axis().setHasLines(true);

        axisX.setName("销售员");
        axisY.setName("销售额");
        // Limits the width reserved for y-axis labels to about two characters.
        axisY.setMaxLabelChars(2);
        saleData.setAxisXBottom(axisX);
        saleData.setAxisYLeft(axisY);
        // Interactive but not zoomable: columns can be selected, yet the view never rescales.
        salemanChart.setInteractive(true);
        salemanChart.setZoomEnabled(false);
        salemanChart.setColumnChartData(saleData);
        // 1*1000 is a one-second animation from the old values to the new ones.
        salemanChart.startDataAnimation(1*1000);


        List<AxisValue> xPayment = new ArrayList<>();
        List<Column> paymentList = new ArrayList<>();
        for(int i = 0; i < sales.getPayments().size(); i ++){
            xPayment.add(new AxisValue(i).setLabel(sales.getPayments().get(i).getName()));
            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            subcolumnValues.add(new SubcolumnValue((float)sales.getPayments().get(i).getPaid_amount(), ChartUtils.nextColor()));

            Column column = new Column(subcolumnValues);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            paymentList.add(column);
        }
        // Built the same way as the salesperson chart, but from the payment list; its x axis also
        // draws a separation line.
        payData = new ColumnChartData(paymentList);

        Axis x = new Axis().setHasLines(true).setValues(xPayment);
        Axis y = new Axis().setHasLines(true);
        x.setName("支付方式");
        x.setHasSeparationLine(true);
        y.setName("金额");
        y.setMaxLabelChars(2);
        payData.setAxisXBottom(x);
        payData.setAxisYLeft(y);
        paymentChart.setInteractive(true);
        paymentChart.setZoomEnabled(false);
        paymentChart.setColumnChartData(payData);
        paymentChart.startDataAnimation(1*1000);


        List<PointValue> values = new ArrayList<PointValue>();
        List<AxisValue> time = new ArrayList<>();

        for (int i = 0; i < sales.getTime_by().size(); i++) {
            // Point x is the list index and y the paid amount, so the third entry becomes the
            // point (2, amount) labelled with its hour string.
            values.add(new PointValue(i, (float)sales.getTime_by().get(i).getPaid_amount()) );
            time.add(new AxisValue(i).setLabel(sales.getTime_by().get(i).getHour()));
        }
        //In most cased you can call data model methods in builder-pattern-like manner.
        Line line = new Line(values).setColor(getResources().getColor(R.color.blue)).setCubic(true);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(false);
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        lineData = new LineChartData();
        lineData.setLines(lines);

        Axis axisXTime = new Axis();
        // Tilted labels of up to 10 characters keep the hour labels from overlapping.
        axisXTime.setHasTiltedLabels(true);
        axisXTime.setMaxLabelChars(10);
        axisXTime.setValues(time);
        Axis axisYTime = new Axis().setHasLines(true);
        axisXTime.setName("时段");
        axisYTime.setName("销售额");
        lineData.setAxisXBottom(axisXTime);
        lineData.setAxisYLeft(axisYTime);

        timeChart.setInteractive(true);
        timeChart.setZoomEnabled(false);
        timeChart.setLineChartData(lineData);
        timeChart.startDataAnimation(1*1000);




    }


    @OnClick(R.id.calendar_layout)
    public void calendarClick(View view){
        CommUtil.selectDate(getActivity(), 2, new DateCallBack() {
            @Override
            public void setOnSelectListener(Date date) {
                // Uses the same yyyy-MM-dd pattern as onCreateView, so the label, the requests and
                // onHiddenChanged all see one format.
                String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                dateText.setText(dateStr);
                // Only the day report and salesperson list follow the picked date; the summary
                // charts are left as they were.
                getTodaySales(dateStr);
                getDaySala(dateStr);

            }
        });

    }

    @OnClick(R.id.print_layout)
    public void printDayReport(){
    }

    /**
     * Sends the shop id and the start and end times from CommUtil, serialized to JSON with Gson;
     * the range does not read the date label, so picking a date does not change the summary.
     */
    public void getAllSales() {

        SalesBody salesBody = new SalesBody();
        salesBody.setShop_id(MyApplication.getInstance().getShopId());
        salesBody.setStart_time(CommUtil.getTodayStartTime());
        salesBody.setEnd_time(CommUtil.getTodayEndTime());

        getData.getSales(getActivity(), new Subscriber<Sales>() {
            @Override
            public void onCompleted() {
                KLog.d("abc----->", "请求结束");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);
            }

            @Override
            public void onNext(Sales sales) {
                KLog.d("abc----->" + sales.getAvg_amount());
                // Every emitted Sales object rebuilds all nine labels and all three charts.
                initData(sales);
            }
        },new Gson().toJson(salesBody));
    }

    /**
     * A day string D becomes the range "D 00:00:00" to "D 23:59:59", covering the whole day to the
     * second.
     */
    public void getDaySala(String salaTime){
        SalesBody salesBody = new SalesBody();
        salesBody.setShop_id(MyApplication.getInstance().getShopId());
        salesBody.setStart_time(salaTime+" 00:00:00");
        salesBody.setEnd_time(salaTime+" 23:59:59");

        getData.getsalaDaySettlement(getActivity(), new Subscriber<SalaDayReportRequest>() {
            @Override
            public void onCompleted() {
                KLog.i("xyz  ——>","获取销售员日结报表成功。。。。");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null){
                    CommUtil.getErrorInfo(getActivity(), e);
                }
            }
            @Override
            public void onNext(SalaDayReportRequest salaDayReportRequest) {
                // A non-empty result shows the list and replaces the stored result and adapter; an
                // empty one only hides the list. The parameter shadows the field, so the field is
                // reached through BusinessReportFragment.this.
                if(salaDayReportRequest.getResult().size()>0){
                    salaListView.setVisibility(View.VISIBLE);
                    BusinessReportFragment.this.salaDayReportRequest = salaDayReportRequest.getResult();
                    initSalaList(BusinessReportFragment.this.salaDayReportRequest);
                }else {
                    salaListView.setVisibility(View.GONE);
                }

            }
        },new Gson().toJson(salesBody));
    }

    public void  getTodaySales(String salaTime){
        KLog.d("abc----->", "日结报表时间   " + salaTime);

        // The same date is passed as both range arguments, so the request covers that single day.
        getData.getDaySales(getActivity(), new Subscriber<DaySales>() {
            @Override
            public void onCompleted() {
                KLog.d("abc——>", "请求结束");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(getActivity(), e);
            }

            @Override
            public void onNext(DaySales salesDay) {
                // Stored first, then initDayReport reads the field just set, which holds the same
                // object as salesDay.
                BusinessReportFragment.this.daySales = salesDay;
                initDayReport(daySales);
            }
        },salaTime,salaTime);

    }

    public void initDayReport(DaySales daySales) {
       // Html.fromHtml renders the font tag, so only the amount is shown in red.
       String todayGetAmount = "当日实收金额： <font color='#ff0000'>￥" + df.format(daySales.getReal_payment_amount()) + "</font>";
        todayGetAmountTotal.setText(Html.fromHtml(todayGetAmount));
        todayGetOrderNum.setText("当日实售数：" + daySales.getReal_sale_count());
        todaySinglePrice.setText("当日客单价：￥" + df.format(daySales.getOrder_avg_amount()));
        todayGiftNum.setText("当日赠品数：" + daySales.getOrigin_gift_count());
        todayAmountTotal.setText("当日销售额：￥" + df.format(daySales.getOrigin_sales_amount()));
        todayRmaOrderNum.setText("当日退货数：" + daySales.getOrigin_rma_count());
        todayDiscountAmount.setText("当日折扣金额：￥" + df.format(daySales.getOrigin_order_discount()));
        todayOrderNum.setText("当日订单数：" + daySales.getOrder_count());
        todayRmaAmount.setText("当日退货金额：￥" + df.format(daySales.getOrigin_rma_amount()));
        todayPointDiscount.setText("当日积分抵扣金额：￥" + df.format(daySales.getOrigin_point_discount()));

        dayTotal.setText(df.format(daySales.getReal_payment_amount()));
        // Each payment entry is matched by exact name against four fixed strings; other names are
        // ignored, a repeated name leaves the last entry's value, and a view with no match this
        // time keeps its earlier text. Totals are written as their default string, not through df.
        for (int i = 0; i < daySales.getAll_payment_amount().size(); i++) {
            if (daySales.getAll_payment_amount().get(i).getName().equals("现金")) {
                cashTotal.setText(daySales.getAll_payment_amount().get(i).getTotal_amount() + "");
            } else if (daySales.getAll_payment_amount().get(i).getName().equals("刷卡")) {
                cardTotal.setText(daySales.getAll_payment_amount().get(i).getTotal_amount() + "");
            } else if (daySales.getAll_payment_amount().get(i).getName().equals("支付宝支付")) {
                payTotal.setText(daySales.getAll_payment_amount().get(i).getTotal_amount() + "");
            } else if (daySales.getAll_payment_amount().get(i).getName().equals("微信支付")) {
                vcharTotal.setText(daySales.getAll_payment_amount().get(i).getTotal_amount() + "");
            }
        }
    }

    public void initSalaList(List<SalaDayReportRequest.ResultBean> salaList ){

        // A new adapter is built on every call and replaces any previous one.
        salaListViweAdapter = new SalaListViweAdapter(getActivity(),salaList);
        salaListView.setAdapter(salaListViweAdapter);
        //处理ListView与ScrollView的滚动冲突
        salaListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP lets the ScrollView intercept again; any other action, including down,
                // move and cancel, stops it intercepting so the list can scroll. Returning false
                // lets the ListView still handle the event itself.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData = new GetData();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_business, null);
        // Binding must come before any view access below, since the fields are null until then.
        ButterKnife.bind(this, rootView);
        // The label is set before the requests because onHiddenChanged later reads its text as the
        // request date.
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The salesperson list is not requested here; it appears only after a date is picked in
        // calendarClick.
        getTodaySales(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        getAllSales();
        return rootView;
    }

    //每次显示时更新数据
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when the fragment is shown or hidden through a transaction, not on first display.
        // Each show reloads the day report for the date in the label, and the summary.
        if (!hidden) {
            // The label's yyyy-MM-dd text is passed on unchanged as the request date.
            getTodaySales(dateText.getText().toString());
            getAllSales();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
