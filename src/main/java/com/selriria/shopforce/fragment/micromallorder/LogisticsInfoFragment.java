/*
 * Shows the shipping company, tracking number and tracking timeline for one order. init reads the
 * order keys from the fragment arguments, sends one logistics request, and sets up the timeline
 * list. The request's callbacks either fill the list through refreshPage or swap it for the
 * no-data text. With no arguments, no request is sent and the page stays as the layout defines it.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TimelineDecoration;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.LogisticsInfoBody;
import com.selriria.shopforce.network.response.LogisticsInfoResponse;
import com.selriria.shopforce.util.CommUtil;

/**
 * <p>
 * Description: 查看物流详情页
 * </p>
 */

public class LogisticsInfoFragment extends ToolbarFragment {

    /**
     * Argument keys for the request; the order number itself is read under the literal "order_no".
     */
    public static final String EXPRESS_ID="express_id";
    public static final String LOGISTICS_NO="logistics_no";
    public static final String RECORD_ID="record_id";

    @BindView(R.id.logistics_info_list)
    RecyclerView expressInfoList;
    @BindView(R.id.express_name_tv)
    TextView expressNameTv;
    @BindView(R.id.express_no_tv)
    TextView expressNoTv;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;

    private LogisticsInfoAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;

    private Context mContext;
    private String orderNo;
    private int recordId;
    private int expressID;
    private String logisticsNo;


    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_logistics_info;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * 获取查看物流数据
     */
    public void getLogisticsInfo() {
        // Absent arguments reach the body as their Bundle defaults, so when only order_no is
        // passed, as the order list does, express id and record id go out as 0 and logistics_no as
        // null.
        LogisticsInfoBody body = new LogisticsInfoBody();
        body.setOrder_no(orderNo);
        body.setLogistics_no(logisticsNo);
        body.setExpress_id(expressID);
        body.setRecord_id(recordId);
        GetData.getLogisticsInfo(getContext(),
                new ApiSubscriber2<LogisticsInfoResponse>(getActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request is shown the same way as an empty timeline: list
                        // hidden, no-data text shown.
                        expressInfoList.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void successfulResponse(LogisticsInfoResponse logisticsInfoResponse) {
                        super.successfulResponse(logisticsInfoResponse);
                        refreshPage(logisticsInfoResponse);
                    }
                }, body);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        setTitle(R.string.check_logistics);
        mContext = getContext();
        initView();
        // The request is only sent when arguments exist, so without them noDataTv is never
        // switched on here.
        if(getArguments()!=null) {
            orderNo = getArguments().getString("order_no");
            expressID = getArguments().getInt(EXPRESS_ID);
            logisticsNo = getArguments().getString(LOGISTICS_NO);
            recordId = getArguments().getInt(RECORD_ID);
            getLogisticsInfo();
        }
        // refreshPage writes into mAdapter, which is created right after the request is started.
        mAdapter = new LogisticsInfoAdapter(mContext);
        expressInfoList.setAdapter(mAdapter);
        linearLayoutManager = new LinearLayoutManager(mContext);
        expressInfoList.setLayoutManager(linearLayoutManager);
        // The sizes are converted from dp to pixels for the screen density before the decoration
        // gets them.
        TimelineDecoration decoration = new TimelineDecoration(CommUtil.dp2Px(mContext, 10), CommUtil.dp2Px(mContext, 5), getResources().getDrawable(R.drawable.transported_complete), CommUtil.dp2Px(mContext, 18), 1);
        // The decoration is also handed the RecyclerView it is added to on the following lines.
        decoration.setShowDivider(false);
        decoration.setRecyclerView(expressInfoList);
        expressInfoList.addItemDecoration(decoration);
    }

    private void initView() {
    }

    /**
     * 刷新页面数据
     *
     * @param logisticsInfoResponse 后台的运营商数据
     */
    private void refreshPage(LogisticsInfoResponse logisticsInfoResponse) {
        // The company name and tracking number are set even when the timeline itself is empty.
        expressNameTv.setText(logisticsInfoResponse.getCompany_name());
        expressNoTv.setText(logisticsInfoResponse.getLogistics_no());
        // Only a non-empty info list replaces the adapter data; an empty one hides the list and
        // shows the no-data text.
        if (logisticsInfoResponse.getInfo_list().size() > 0) {
            expressInfoList.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
            mAdapter.setInfos(logisticsInfoResponse.getInfo_list());
        } else {
            expressInfoList.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        }
    }
}
