/*
 * Lets the user refuse a refund or return request. The arguments give the record id, the outer
 * code and the type; the type picks the title, the tips text and which refusal reasons are
 * fetched. One reason must be chosen from the list, and an optional note of at most 50 characters
 * may be added. Confirm sends both in a RefuseRefundRequest, and after a successful response the
 * fragment posts RefreshRefundBean and RefreshWeChatOrderEvent so open lists reload, then closes.
 */
package com.selriria.shopforce.fragment.aftersale;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.OnItemClickListener;
import com.selriria.shopforce.adapter.RefuseRefundAdapter;
import com.selriria.shopforce.bean.RefreshRefundBean;
import com.selriria.shopforce.customView.SpaceDividerItemDecoration;
import com.selriria.shopforce.event.RefreshWeChatOrderEvent;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.RefuseRefundRequest;
import com.selriria.shopforce.network.response.CheckResponse;
import com.selriria.shopforce.network.response.RefundReasonResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;

import org.greenrobot.eventbus.EventBus;

public class RefuseRefundFragment extends ToolbarFragment {

    @BindView(R.id.refund_reason_list)
    RecyclerView refundReasonList;
    @BindView(R.id.refund_reason_edit)
    EditText refuseReasonEdit;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    private RefuseRefundAdapter mAdapter;
    private int recordId;
    private String outerCode;

    private String type;
    public static final String TYPE = "type";
    public static final String REFUND = "refund";
    public static final String RETURN = "return";
    /**
     * Stays 0 until a reason row is tapped; refuseRefund treats 0 as "no reason chosen".
     */
    private int reasonId;
    private String reasonName;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_refuse_refund;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, since tipsTv is written just below.
        ButterKnife.bind(this, mContentView);

        if (getArguments() != null) {
            recordId = getArguments().getInt("order_no");
            type = getArguments().getString(TYPE);
            outerCode = getArguments().getString("outer_code");
            // A type other than refund or return leaves the title and tips unset.
            if (REFUND.equals(type)) {
                setTitle(R.string.refund_reason_title);
                tipsTv.setText(R.string.reject_refund_tips);
            } else if (RETURN.equals(type)) {
                setTitle(R.string.reject_return_goods);
                tipsTv.setText(R.string.reject_return_goods_tips);
            }
        }

        // The request goes out before mAdapter is assigned below; the callback reads mAdapter only
        // when the response arrives.
        getRefundReason();

        refundReasonList.setLayoutManager(new LinearLayoutManager(getContext()));
        refundReasonList.setNestedScrollingEnabled(false);
        refundReasonList.setHasFixedSize(true);
        // 添加分割线
        SpaceDividerItemDecoration itemDecoration = new SpaceDividerItemDecoration(LinearLayoutManager.VERTICAL, getResources().getColor(R.color.line_color), 1);
        itemDecoration.setVerticalLeft(CommUtil.dp2Px(getContext(), 10.0F));
        refundReasonList.addItemDecoration(itemDecoration);
        // The adapter starts empty, and rows appear when setReasons runs in the reason callback.
        refundReasonList.setAdapter(mAdapter = new RefuseRefundAdapter(getContext()));

        initListener();

    }


    private void getRefundReason() {
        String reasonType = "";
        // An unknown or missing type sends an empty reason type.
        if (RETURN.equals(type)) {
            reasonType = "refusal_return_reason";
        } else if (REFUND.equals(type)) {
            reasonType = "refusal_refund_reason";
        }

        GetData.getRefundReason(getContext(), new ApiSubscriber2<RefundReasonResponse>(getActivity()) {
            @Override
            public void successfulResponse(RefundReasonResponse data) {
                super.successfulResponse(data);
                mAdapter.setReasons(data.getReason_list());
            }
        }, reasonType);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Selection is single. Every reason is unchecked first, so the toggle always ends
                // with the tapped row checked, even if it was already checked; tapping a chosen
                // row therefore keeps it chosen and never clears reasonId.
                RefundReasonResponse.Reason reason = mAdapter.getReasons().get(position);
                for (RefundReasonResponse.Reason r : mAdapter.getReasons()) {
                    r.setCheck(false);
                }
                reason.setCheck(!reason.isCheck());
                mAdapter.notifyDataSetChanged();

                reasonId = reason.getReason_id();
                reasonName = reason.getReason_name();
            }
        });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @OnClick({R.id.confirm_tv, R.id.cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_tv:
                refuseRefund();
                break;
            case R.id.cancel_tv:
                finish();
                break;
            default:
                break;
        }
    }

    private void refuseRefund() {
        // The note length is checked before the reason, so a 51-character note with no reason
        // chosen reports only the length. The count is in UTF-16 units from toString.
        if (refuseReasonEdit.getText().toString().length() > 50) {
            CommPopup.suitablePopup(getActivity(), "原因不能超过50个字符", false, null);
            return;
        }
        if (reasonId == 0) {
            CommPopup.suitablePopup(getActivity(), "请选择退款原因", false, null);
            return;
        }

        // The reason name is sent along with its id, both taken from the last tapped row.
        RefuseRefundRequest body = new RefuseRefundRequest();
        body.setReason_id(reasonId);
        body.setRecord_id(recordId);
        body.setReason_name(reasonName);
        body.setOuter_code(outerCode);
        body.setDescription(refuseReasonEdit.getText().toString());//说明

        GetData.refuseRefund(getContext(), new ApiSubscriber2<CheckResponse>(getActivity()) {
            @Override
            public void successfulResponse(CheckResponse data) {
                super.successfulResponse(data);
                // Both refresh events are posted on any successful response, whatever its result.
                // The toast appears only when the result is "success", and the screen closes
                // either way.
                EventBus.getDefault().post(new RefreshRefundBean());
                EventBus.getDefault().post(new RefreshWeChatOrderEvent());
                if ("success".equals(data.getResult())) {
                    CommPopup.showToast(getContext(), "已经拒绝该申请");
                }
                finish();
            }
        }, body);
    }
}
