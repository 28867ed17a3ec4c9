/*
 * Shows a member's spending profile and tags: a pie chart drawn by a local HTML page in a WebView,
 * a column chart of payment methods, summary labels, and a flow layout of tags that can be added
 * or removed. init reads the member and the offline flag from the arguments, then requests
 * spending data (skipped offline) and the tag list. The spending response fills the labels and
 * turns category values into percentage JSON in data; the page pulls that JSON and its sizes
 * through the JavascriptInterface getters. Tag edits go to the server, and on success they update
 * memberInfo and reload the list, which RefreshMemberTagEvent also reloads.
 */
package com.selriria.shopforce.fragment.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.MemberTagAdapter;
import com.selriria.shopforce.bean.MemberTagBean;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.InterceptTouchEventScrollView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.RefreshMemberTagEvent;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.ichartjs.Item;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.AddLabelBody;
import com.selriria.shopforce.network.request.MemberTagRequest;
import com.selriria.shopforce.network.request.RemoveLabelBody;
import com.selriria.shopforce.network.response.AddMemberLabelResponse;
import com.selriria.shopforce.network.response.MemberTagResponse;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.RemoveMemberLabel;
import com.selriria.shopforce.network.response.SpandActionBean;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class MemberPortraitFragment extends BaseMemberFragment {
    /**
     * Holds the JSON array built by packageData, which getContact hands to the page. It stays null
     * until spending data arrives.
     */
    private String data;//一定要string值
    private WebSettings webSettings;
    @BindView(R.id.by_product_chart)
    ColumnChartView byProductChart;
    @BindView(R.id.by_category_chart)
    ColumnChartView byCategoryChart;
    @BindView(R.id.by_channel_chart)
    LineChartView byChannelChart;
    @BindView(R.id.by_payment_chart)
    ColumnChartView byPaymentChart;
    @Nullable
    @BindView(R.id.by_piechart)
    PieChartView pieChartView;
    @Nullable
    @BindView(R.id.shopcar_title)
    DrawableCenterTextView title;
    @BindView(R.id.text_amount)
    TitleLabel textAmount;
    @BindView(R.id.text_lasttime)
    TitleLabel textLastting;
    @BindView(R.id.text_totaltimes)
    TitleLabel textTotaltimes;
    @BindView(R.id.unit_price)
    TitleLabel unitPrice;
    @BindView(R.id.tags_flowlayout)
    TagFlowLayout tagsFlowLayout;
    @BindView(R.id.tag_scrollview)
    InterceptTouchEventScrollView tagScrollView;
    @BindView(R.id.tv_no_tag_data)
    TextView tvNoData;

    @BindView(R.id.webview)
    WebView picChartView;//图表

    private ColumnChartData CategoryData;
    private LineChartData ChannellineData;
    private ColumnChartData ProductData;
    private PieChartData pieData;

    List<Integer> mArcColors = new ArrayList<>();
    /**
     * Read from the arguments in init. When it is true, searchSpend makes no request.
     */
    private boolean offlineMode;

    public MemberPortraitFragment() {
        // Required empty public constructor
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // its whole lifetime, even while its view is recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any RefreshMemberTagEvent that is posted reloads the tag list from the server; the event's
     * contents are not read.
     */
    @Subscribe
    public void onEventMainThread(RefreshMemberTagEvent event) {
        if (event != null) {
            getMemberTag();
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_member_portrait;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The fields must be bound before init, because the requests that init starts end in
        // callbacks that write to the bound views.
        ButterKnife.bind(this, mContentView);
        init();
    }


    @Override
    protected void onMemberChanged() {
        init();
    }

    private void init() {
        setTitle(R.string.memberpic);

        Bundle bundle = getArguments();

        if(bundle != null){
            // The offline flag defaults to false when the argument is absent.
            offlineMode = bundle.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE",false);
            Object info = bundle.getSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
            if(info != null){
                // A member passed in the arguments replaces any memberInfo that is already set.
                this.memberInfo = (Person) info;
            }
        }

        // Without a member there is no member number for the requests, so nothing is loaded.
        if(memberInfo == null){
            return;
        }

        searchSpend();
        getMemberTag();

        PiwikHelper.screen("进入-会员画像页");
    }

    @OnClick(R.id.addTagBtn)
    public void addTags(View view) {
        if (MyApplication.isPhone()) {
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME",
                    MemberTagManagerFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", memberInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            AddVipTagWindow window = new AddVipTagWindow(getContext(), memberInfo,
                    new AddVipTagWindow.OnClickConfirmListener() {
                @Override
                public void onClickConfirm(List<String> tagNames, List<Integer> tagIds) {
                    // hasAddTags is true when names are being added. It tells the remove callback
                    // to leave the list refresh to the add callback, so the list reloads once; for
                    // example, removing ids [3] while adding ["VIP"] refreshes only after the add
                    // succeeds.
                    sendRemoveTagsRequest(tagIds, !CommonUtil.isEmpty(tagNames));
                    sendAddTagsRequest(tagNames);
                }
            });
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 提供给网页的图表数据
     */
    @JavascriptInterface
    public String getContact() {
        // The page calls this from a WebView background thread, not the UI thread; the method only
        // reads data.
        KLog.i("chart----->", "get data:" + data);
        return data;
    }

    /**
     * Phones get a zero offset. Other devices read the offset from a dimension resource, cut down
     * to whole pixels.
     */
    @JavascriptInterface
    public int getOffsetY() {
        if (MyApplication.isPhone()) {
            return 0;
        }
        return (int) getActivity().getResources().getDimension(R.dimen.y30);
    }

    @JavascriptInterface
    public int getOffsetx() {
        if (MyApplication.isPhone()) {
            return 0;
        }
        return (int) getActivity().getResources().getDimension(R.dimen.y70);
    }

    /**
     * On phones the size comes from dp converted to pixels for the screen density; elsewhere it
     * comes from a dimension resource.
     */
    @JavascriptInterface
    public int getPieHeight() {
        if (MyApplication.isPhone()) {
            return CommUtil.dp2Px(getActivity(), 70f);
        }
        return (int) getActivity().getResources().getDimension(R.dimen.y250);
    }

    @JavascriptInterface
    public int getPieWidth() {
        if (MyApplication.isPhone()) {
            return CommUtil.dp2Px(getActivity(), 150f);
        }
        return (int) getActivity().getResources().getDimension(R.dimen.y500);
    }

    /**
     * On phones the radius is a fixed 140 with no density conversion, unlike the phone width and
     * height.
     */
    @JavascriptInterface
    public int getRadius() {
        if (MyApplication.isPhone()) {
            return 140;
        }
        return (int) getActivity().getResources().getDimension(R.dimen.y50);
    }

    /**
     * 获取标签列表
     */
    public void getMemberTag() {
        MemberTagRequest request = new MemberTagRequest();
        // memberInfo must be non-null here. init checks it before the first call, and later calls
        // come from the event handler and the tag callbacks.
        request.setMember_code(memberInfo.getMember_no());
        request.setShop_code(MyApplication.getInstance().getShopCode());
        GetData.getMemberTagList(getActivity(), new ApiSubscriber2<MemberTagResponse>(getActivity()) {
            @Override
            public void successfulResponse(MemberTagResponse response) {
                super.successfulResponse(response);
                // A null response or a null list leaves both views as they were. An empty list
                // swaps the tag scroll view for the no-data text.
                if (response != null && response.getMember_tag_list() != null) {
                    if (response.getMember_tag_list().size() > 0) {
                        tagScrollView.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                        showTagsFlowLayout(response.getMember_tag_list());
                    } else {
                        tagScrollView.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                }
            }
        }, request);
    }

    /**
     * 显示已有标签
     *
     * @param dataList
     */
    public void showTagsFlowLayout(List<MemberTagBean> dataList) {

        // Each refresh sets a new adapter, so the layout shows exactly the list the server last
        // returned.
        MemberTagAdapter adapter = new MemberTagAdapter(getActivity(), dataList,true);
        tagsFlowLayout.setAdapter(adapter);

    }

    private void initPaymentChart(SpandActionBean bean) {
        // With no payment data the chart is hidden and nothing is built.
        if (CommonUtil.isEmpty(bean.getBy_payment())) {
            byPaymentChart.setVisibility(View.GONE);
            return;
        }else {
            byPaymentChart.setVisibility(View.VISIBLE);
        }
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        // max tracks the largest count so the y axis can be sized to fit it.
        int max = 0;
        for (int i = 0; i < bean.getBy_payment().size(); i++) {
            SpandActionBean.ByPaymentBean item = bean.getBy_payment().get(i);
            SubcolumnValue columnValue = new SubcolumnValue(item.getValue(), ChartUtils.pickColor());
            columnValue.setLabel(item.getValue() + "次");
            List<SubcolumnValue> subcolumnValues = new ArrayList<>(1);
            subcolumnValues.add(columnValue);

            Column column = new Column(subcolumnValues);
            column.setHasLabels(true);
            columns.add(column);
            if (max < item.getValue()) {
                max = item.getValue();
            }
            // Each axis entry sits at its column's index i and carries the payment name, which
            // keeps columns and labels lined up.
            AxisValue axisValue = new AxisValue(i).setLabel(item.getName());
            axisValues.add(axisValue);
        }
        ColumnChartData data = new ColumnChartData();
        data.setColumns(columns);
        Axis axisX = new Axis()
                .setAutoGenerated(false)
                .setHasLines(true)
                .setMaxLabelChars(10)
                .setValues(axisValues)
                .setName("支付方式");
        // The axis runs from 0 to max+1 in steps of 1. For example, counts 3 and 5 give max 5 and
        // ticks 0 through 6, leaving one step of room above the tallest column.
        Axis axisY = Axis.generateAxisFromRange(0f, max+1, 1f).setHasLines(true).setName("支付次数");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        byPaymentChart.setInteractive(true);
        byPaymentChart.setZoomEnabled(false);
        byPaymentChart.setColumnChartData(data);
        // Animates the columns into place over 1000 ms.
        byPaymentChart.startDataAnimation(1000);

    }

    /**
     * 根据商品品类分析顾客消费   饼图
     *
     * @param bean
     */

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebViewChart(SpandActionBean bean) {
        if (bean == null) {
            return;
        }
        // The summary labels are filled from the response before the chart is built.
        textLastting.setContent(bean.getSale_latest_time());//"购买时间"
        textTotaltimes.setContent(getString(R.string.member_shopping_latest_consume_time_label, bean.getSale_total_count()));//"购买次数"
        textAmount.setContent(getString(R.string.price_label, bean.getSale_total_amount()));//"消费金额"
        unitPrice.setContent(getString(R.string.price_label, bean.getSale_avg_amount()));//"购买均价"
        // The vector is cleared first so that a repeat call, such as after a member change, does
        // not add slices on top of the old ones.
        chart.clear();
        // baseValue is the sum of all category values and is the denominator for every slice
        // percentage.
        double baseValue = 0;
        for (int i = 0; i < bean.getBy_category().size(); i++) {
            SpandActionBean.ByCategoryBean item = bean.getBy_category().get(i);
            int value = item.getValue();
            baseValue += value;
        }
        // The first nine categories each get their own slice and colour; from the tenth on, values
        // are merged into one slice named "其他" with chartColor[9]. For example, values 30 and 10
        // give 75 and 25, and with 12 categories, indexes 9 to 11 are summed into one slice.
        for (int i = 0; i < bean.getBy_category().size(); i++) {
            Item item = new Item();
            if (i < 9) {
                // A category with an empty name is shown as "其他".
                item.setName(!TextUtils.isEmpty(bean.getBy_category().get(i).getName()) ? bean.getBy_category().get(i).getName() : "其他");
                item.setColor(chartColor[i]);
                item.setValue((double) (bean.getBy_category().get(i).getValue()) / baseValue * 100);
            } else {
                // 第十项起全部合并为“其他”
                item.setName("其他");
                item.setColor(chartColor[9]);
                int value = 0;
                // This inner loop moves the shared index i to the end of the list, so the outer
                // loop stops right after the merged slice is added.
                for (; i < bean.getBy_category().size(); i++) {
                    value += bean.getBy_category().get(i).getValue();
                }
                item.setValue(value / baseValue * 100);
            }
            chart.add(item);

        }
        webSettings = picChartView.getSettings();

        webSettings.setJavaScriptEnabled(true);  //请注意，这里是将javascript脚本支持打开

        webSettings.setDomStorageEnabled(true);//这行代码表示支持DomStorage(简单理解为文档对象的存储，应该是支持局部跟新等操作)。

        webSettings.setBuiltInZoomControls(false);

        // The page reaches this fragment as window.mainActivity and calls its JavascriptInterface
        // getters for the data and sizes.
        picChartView.addJavascriptInterface(this, "mainActivity"); //向网页提供图表数据和尺寸

        picChartView.loadUrl("file:///android_asset/PieChart.html");

        // data is assigned after loadUrl is issued. onResume reloads the page, which calls
        // getContact again and gets the current value.
        data = packageData(chart);
        KLog.d("chart----->", "data  " + data);
    }

    /**
     * Ten colours indexed by slice position; index 9 is the colour of the merged slice.
     */
    public static String[] chartColor = new String[]{"#4572a7", "#aa4643", "#89a54e", "#80699b", "#92a8cd", "#db843d", "#a47d7c", "#89a54e", "#80699b", "#92a8cd"};
    private Vector<Item> chart = new Vector<>();

    /**
     * Builds one JSON object per item, in order, with name, value and colour; an empty vector
     * gives "[]". A JSON error is printed, and the objects already added are still returned.
     */
    public String packageData(Vector<Item> list) {
        JSONArray ja = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject jo = new JSONObject();
                jo.put("name", list.get(i).getName());
                jo.put("value", list.get(i).getValue());
                jo.put("color", list.get(i).getColor());
                ja.put(jo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ja.toString();
    }

    /**
     * Makes one slice per payment method, sized by its count, with labels drawn outside the pie, 5
     * spacing between slices and no centre hole.
     */
    public void initPieChart(SpandActionBean bean) {
        List<SliceValue> values = new ArrayList<SliceValue>();
        for (int i = 0; i < bean.getBy_payment().size(); i++) {
            SpandActionBean.ByPaymentBean item = bean.getBy_payment().get(i);
            SliceValue sliceValue = new SliceValue(item.getValue(), ChartUtils.pickColor());
            values.add(sliceValue);
        }
        pieData = new PieChartData(values);
        pieData.setHasLabels(true);  //显示表情
        pieData.setHasLabelsOnlyForSelected(false);
        pieData.setHasLabelsOutside(true);
        pieData.setSlicesSpacing(5);
        pieData.setHasCenterCircle(false);
        pieChartView.setViewportCalculationEnabled(true);
        pieChartView.setPieChartData(pieData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading makes the page ask again for its data and sizes, so it picks up any data set
        // since the last load.
        picChartView.reload(); //重载网页
    }

    /**
     * 查询顾客消费情况
     */
    public void searchSpend() {
        // In offline mode no request is made, so the charts and labels are not filled.
        if (offlineMode) {
            return;
        }
        ApiSubscriber2 subscriber = new ApiSubscriber2<SpandActionBean>(getActivity()) {
            @Override
            public void onSuccessfulResponse(SpandActionBean response) {

                // Both builders read the same response; the web chart also fills the summary
                // labels.
                initWebViewChart(response);
                initPaymentChart(response);
            }
        };
        GetData.getSpandAction(getContext(), subscriber, memberInfo.getMember_no());
    }

    public void sendAddTagsRequest(List<String> tagNames) {
        // An empty name list sends no request.
        if (CommonUtil.isEmpty(tagNames)) {
            return;
        }
        AddLabelBody body = new AddLabelBody();
        body.setMemberCode(memberInfo.getMember_no());
        body.setTag_name_list(tagNames);
        // The body is sent as a JSON string that Gson builds from AddLabelBody.
        GetData.getAddMemberLabel(getActivity(), new AddTagSubscriber(getActivity()), new Gson().toJson(body));
    }

    public void sendRemoveTagsRequest(List<Integer> tagIds, boolean hasAddTags) {
        if (CommonUtil.isEmpty(tagIds)) {
            return;
        }
        // The subscriber keeps the ids so it can remove them from the local member once the server
        // confirms.
        RemoveTagSubscriber subscriber = new RemoveTagSubscriber(getActivity(), tagIds, hasAddTags);
        RemoveLabelBody body = new RemoveLabelBody();
        body.setMemberCode(memberInfo.getMember_no());
        body.setTag_id_list(tagIds);
        GetData.getRemoveMemberLabel(getContext(), subscriber, new Gson().toJson(body));
    }

    private class AddTagSubscriber extends ApiSubscriber2<AddMemberLabelResponse> {
        AddTagSubscriber(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccessfulResponse(AddMemberLabelResponse response) {
            // The returned tags are merged into the local member, and then the list is fetched
            // again from the server.
            memberInfo.addTags(response.getTag_list());
            getMemberTag();
        }
    }

    private class RemoveTagSubscriber extends ApiSubscriber2<RemoveMemberLabel> {
        List<Integer> ids;
        boolean hasAddTags;

        RemoveTagSubscriber(Activity activity, List<Integer> ids, boolean hasAddTags) {
            super(activity);
            this.ids = ids;
            this.hasAddTags = hasAddTags;
        }

        @Override
        public void onSuccessfulResponse(RemoveMemberLabel label) {
            // Tags are removed locally only after the server reports success, so a failed request
            // leaves memberInfo unchanged.
            for (Integer id : ids) {
                memberInfo.removeTag(id);
            }
            // 同时有新增标签时，由新增请求刷新列表
            if (!hasAddTags) {
                getMemberTag();
            }
        }
    }

}
