/*
 * Shows a full-screen popup that lists each refund payment of an order with its result. From it
 * the user can refresh all states, retry one payment, cancel the refund, or leave. The constructor
 * inflates and binds the layout, builds the inner adapter from the initial response and chooses
 * which buttons show. Every network request sends mVersionTime, and every successful response
 * replaces it, so the window, adapter and row holders share one current version. The order number
 * comes from currentOrder when it has been set, and otherwise from the constructor's orderNo.
 * Outcomes reach the caller through OnPaymentStateChangedListener and an order-list refresh
 * broadcast.
 */
package com.selriria.shopforce.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderIdBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.CancelOrderRequest;
import com.selriria.shopforce.network.request.CancelPayRequest;
import com.selriria.shopforce.network.request.ReturnPaymentStateRequest;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.PaymentStateResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundPaymentFailedWindow extends PopupWindow {

    @BindView(R.id.refund_payment_state_list)
    RecyclerView paymentListView;
    @BindView(R.id.cancel_refund_btn)
    TextView cancelRefundBtn;
    @BindView(R.id.close_btn)
    TextView closeBtn;
    @BindView(R.id.return_order_list_btn)
    TextView returnView;

    private Activity mActivity;
    private PaymentStateAdapter adapter;
    private String orderNo;
    private PaymentStateResponse paymentState;
    private OnlineOrderInfo currentOrder;
    /**
     * Starts empty until setCurrentOrder or setVersionTime supplies a value. After that, each
     * successful response overwrites it, so the next request carries the newest version.
     */
    private String mVersionTime = "";
    private OnPaymentStateChangedListener paymentStateChangedListener;
    /**
     * Compared against the literal "cancel". That value both hides the cancel-refund button and
     * filters the adapter's rows.
     */
    private String orderState;

    /**
     * This also takes over the order's version time, so currentOrder must not be null here.
     */
    public void setCurrentOrder(OnlineOrderInfo currentOrder) {
        this.currentOrder = currentOrder;
        this.mVersionTime = currentOrder.getVersion_time();
    }

    public void setPaymentStateChangedListener(OnPaymentStateChangedListener paymentStateChangedListener) {
        this.paymentStateChangedListener = paymentStateChangedListener;
    }

    /**
     * isQueryPage chooses between the close button and the return-to-list button. The two are
     * always shown exclusively.
     */
    public RefundPaymentFailedWindow(Activity context, String orderNo, PaymentStateResponse paymentState,
                                     boolean isQueryPage, String containOrderState) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refund_failed_window, null, false);
        super.setContentView(view);
        ButterKnife.bind(this, view);
        this.orderNo = orderNo;
        this.paymentState = paymentState;
        this.orderState = containOrderState;
        // A null response gives the adapter a null list, and it then reports zero rows.
        adapter = new PaymentStateAdapter(paymentState != null ? paymentState.getStates() : null, containOrderState);
        // The cancel-refund button is hidden for canceled orders. Otherwise it is hidden once
        // hasOnlinePaymentSuccessful() is true, and it stays visible when paymentState is null.
        // The same rule is re-applied after refresh and retry.
        if (TextUtils.equals(orderState,"cancel")){
            cancelRefundBtn.setVisibility(View.GONE);
        }else {
            cancelRefundBtn.setVisibility(paymentState != null && paymentState.hasOnlinePaymentSuccessful() ? View.GONE : View.VISIBLE);
        }
        paymentListView.setLayoutManager(new LinearLayoutManager(context));
        paymentListView.setAdapter(adapter);
        this.mActivity = context;
        closeBtn.setVisibility(isQueryPage?View.VISIBLE:View.GONE);
        returnView.setVisibility(!isQueryPage?View.VISIBLE:View.GONE);
        // Property setup runs last, after the content view and bindings exist.
        initProperty();
    }

    public void show() {
        // The window is centered over the activity's decor view; mActivity must already be set,
        // which the constructor does.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void setVersionTime(String versionTime) {
        this.mVersionTime = versionTime;
    }

    @OnClick(R.id.cancel_refund_btn)
    void onCancelRefund() {
        // The refund is cancelled only after the user confirms in the prompt.
        CommPopup.suitablePopup(mActivity,
                mActivity.getString(R.string.query_order_cancel_refund_order_tips),
                true,
                new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {
                        cancelRefund();
                    }
                });
    }

    private void cancelRefund() {
        CancelOrderRequest request = new CancelOrderRequest();
        // Without currentOrder, the request falls back to the constructor's orderNo and an order
        // id of 0.
        request.setOrder_no(currentOrder==null?orderNo:currentOrder.getOrder_no());
        request.setOrder_id(currentOrder==null?0:currentOrder.getOrder_id());
        request.setVersion_time(mVersionTime);
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        GetData.cancelOrder(MyApplication.getInstance(), new ApiSubscriber2<OrderIdBean>(BaseActivity.getForegroundActivity()) {
            @Override
            public void onSuccessfulResponse(OrderIdBean response) {
                mVersionTime = response.getVersion_time();
                // The window is dismissed and the caller told only when a listener is registered.
                // Without one, only the version time is updated.
                if (paymentStateChangedListener != null) {
                    RefundPaymentFailedWindow.this.dismiss();
                    paymentStateChangedListener.onOrderCanceled(RefundPaymentFailedWindow.this);
                }

            }
        }, request);

    }

    @OnClick(R.id.close_btn)
    void onClickCloseBtn() {
        // Broadcasting before dismissing lets any order list refresh even though this popup gives
        // no other result.
        notifyRefreshOrderList();
        dismiss();
    }

    @OnClick(R.id.return_order_list_btn)
    void onClickReturnBtn(){
        notifyRefreshOrderList();
        Bundle bundle = new Bundle();
        // The order number goes to the query module under this bundle key, so that module can show
        // that order.
        bundle.putString("com.selriria.action.ORDER_WILL_SHOWN_KEY",orderNo);
        ModuleManager.getInstance().startModuleByType(mActivity, OrderQueryModule.class, bundle);
    }

    @OnClick(R.id.refresh_btn)
    void onRefreshState() {
        ReturnPaymentStateRequest request = new ReturnPaymentStateRequest();
        request.setVersion_time(mVersionTime);
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        // Asks the server for the payment states of every refund on this order, not for a single
        // payment.
        request.setOrder_no(currentOrder==null?orderNo:currentOrder.getOrder_no());
        GetData.checkReturnOrderPaymentState(request, new ApiSubscriber2<PaymentStateResponse>(BaseActivity.getForegroundActivity()) {
            @Override
            public void onSuccessfulResponse(PaymentStateResponse response) {
                mVersionTime = response.getVersion_time();
                paymentState = response;
                // Once every payment has finished, the window closes, the listener is told and
                // order lists are refreshed. Otherwise the rows are redrawn from the new states.
                if (response.areAllPaymentFinished()) {
                    RefundPaymentFailedWindow.this.dismiss();
                    if (paymentStateChangedListener != null) {
                        paymentStateChangedListener.onPaymentChanged(RefundPaymentFailedWindow.this);
                    }
                    notifyRefreshOrderList();
                } else {
                    // setStates filters the new list again for canceled orders before redrawing.
                    adapter.setStates(response.getStates());
                    if (TextUtils.equals(orderState,"cancel")){
                        cancelRefundBtn.setVisibility(View.GONE);
                    }else {
                        cancelRefundBtn.setVisibility(paymentState.hasOnlinePaymentSuccessful() ? View.GONE : View.VISIBLE);
                    }
                    // Reaching this branch means some payment is still unfinished, so the user is
                    // told the refund failed.
                    CommPopup.showToast(MyApplication.getInstance(), R.string.return_failed_refund_dialog_title);
                }
            }
        });

    }


    /**
     * Full-screen size, outside touch and a background drawable let the popup cover the activity
     * and close when the user taps outside it.
     */
    private void initProperty() {
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * This is an app-wide broadcast, so any receiver registered for this action can reload its
     * order list.
     */
    private void notifyRefreshOrderList(){
        MyApplication.getInstance().sendBroadcast(new Intent("com.selriria.action.refresh_order_list"));
    }

    /**
     * Called from the network callbacks: onPaymentChanged once all payments have finished, and
     * onOrderCanceled once the refund is cancelled.
     */
    public interface OnPaymentStateChangedListener {
        void onPaymentChanged(RefundPaymentFailedWindow window);

        void onOrderCanceled(RefundPaymentFailedWindow window);
    }

    /**
     * Holds the rows shown in the list. The list it holds may be replaced wholesale by setStates
     * or changed one entry at a time by updateState.
     */
    private class PaymentStateAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<PaymentStateResponse.PaymentState> states;
        private String orderState;

        PaymentStateAdapter(List<PaymentStateResponse.PaymentState> data,String orderState) {
            this.states = data;
            this.orderState = orderState;
            filterData();
        }

        // For canceled orders, keep only the payments whose amount (or points) is not positive
        private void filterData(){
            // For example, with "cancel" and amounts 10.0, 0.0 and -5.0, only the 0.0 and -5.0
            // rows remain. Point payments are judged by their points rather than their amount.
            List<PaymentStateResponse.PaymentState> showStates = new ArrayList<>();
            if (TextUtils.equals(orderState,"cancel")){
                if (states!=null && states.size() >0){
                    for (PaymentStateResponse.PaymentState state:states){
                        if (TextUtils.equals(state.getPaymentTypeCode(),"POINT_PAY")){
                            if (MoneyUtils.compare(state.getPoint(),0.0)<=0){
                                showStates.add(state);
                            }
                        }else {
                            if (MoneyUtils.compare(state.getRealAmount(),0.0)<=0){
                                showStates.add(state);
                            }
                        }
                    }
                }
                // This rewrites the held list in place, so it changes the same list object the
                // caller passed in. For other order states the list is left untouched.
                if (states!=null){
                    states.clear();
                    states.addAll(showStates);
                }
            }
        }

        /**
         * Returns null on an empty or null list, which bindView treats as nothing to draw.
         */
        public PaymentStateResponse.PaymentState getItem(int position) {
            if (CommUtil.isEmpty(states)) {
                return null;
            }
            return states.get(position);
        }

        @Override
        public int getItemCount() {
            return CommUtil.isEmpty(states) ? 0 : states.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindView(getItem(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refund_payment_item, parent, false);
            return new ViewHolder(v,orderState);
        }

        /**
         * Replaces the whole list, filters it, then redraws every row.
         */
        void setStates(List<PaymentStateResponse.PaymentState> states) {
            this.states = states;
            filterData();
            notifyDataSetChanged();
        }

        /**
         * Swaps in a single updated payment and redraws only its row.
         */
        void updateState(PaymentStateResponse.PaymentState state) {
            if (CommonUtil.isEmpty(states) || state == null) {
                return;
            }
            for (int i = 0; i < states.size(); i++) {
                PaymentStateResponse.PaymentState s = states.get(i);
                // Entries match by payment id. The replacement goes in at the same index, so row
                // order is kept. When no id matches, the list is unchanged.
                if (state.getPaymentId() == s.getPaymentId()) {
                    states.remove(i);
                    states.add(i, state);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Rows are inner, not static, so a retry can update the shared mVersionTime, the adapter and
     * the window's cancel-refund button.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView refundName;
        TextView amountView;
        TextView errorView;
        TextView retryBtn;
        private PaymentStateResponse.PaymentState state;
        private String orderState;

        public ViewHolder(View itemView,String orderState) {
            super(itemView);
            this.orderState = orderState;
            iconView = (ImageView) itemView.findViewById(R.id.refund_type_icon);
            refundName = (TextView) itemView.findViewById(R.id.refund_type_name);
            amountView = (TextView) itemView.findViewById(R.id.refund_amount);
            errorView = (TextView) itemView.findViewById(R.id.refund_error_info);
            retryBtn = (TextView) itemView.findViewById(R.id.refresh_btn);
            // The listener reads the state field when clicked, not when it was created. A recycled
            // holder therefore retries whichever payment it shows now.
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryGetPaymentState(state);
                }
            });
        }

        /**
         * This retries only the one payment identified by its id, and reports the result through
         * the same version-time handshake.
         */
        private void retryGetPaymentState(PaymentStateResponse.PaymentState stateB) {
            CancelPayRequest request = new CancelPayRequest();
            request.setVersion_time(mVersionTime);
            request.setTerminal_name(MyApplication.getInstance().getDeviceName());
            request.setTerminal_uuid(ConstantUtil.deviceUUID());
            request.setPayment_id(stateB.getPaymentId());
            GetData.retryReturnOrderPayment(request, new ApiSubscriber2<PaymentStateResponse>(BaseActivity.getForegroundActivity()) {
                @Override
                public void onSuccessfulResponse(PaymentStateResponse response) {
                    mVersionTime = response.getVersion_time();
                    // On success, only this row is refreshed from the response and the
                    // cancel-refund rule is re-applied. On failure the list stays as it was and a
                    // toast is shown.
                    if (response.isPaymentSuccessful(stateB.getPaymentId())) {
                        adapter.updateState(response.getState(stateB.getPaymentId()));
                        if (TextUtils.equals(orderState,"cancel")){
                            cancelRefundBtn.setVisibility(View.GONE);
                        }else {
                            cancelRefundBtn.setVisibility(response.hasOnlinePaymentSuccessful() ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        CommPopup.showToast(MyApplication.getInstance(), R.string.return_failed_refund_prompt);
                    }
                }
            });

        }


        /**
         * A null entry leaves the holder showing its previous content and payment.
         */
        public void bindView(PaymentStateResponse.PaymentState stateA) {
            if (stateA == null) {
                return;
            }
            state = stateA;
            iconView.setImageResource(SaleModule.getPaymentIcon(stateA.getPaymentTypeCode()));
            refundName.setText(stateA.getPaymentName());
            // Point payments show their point count, and all other payments show their real
            // amount, both through the money formatter.
            if (TextUtils.equals(stateA.getPaymentTypeCode(),"POINT_PAY")){
                amountView.setText(MoneyUtils.moneyFormatString(stateA.getPoint()));
            }else {
                amountView.setText(MoneyUtils.moneyFormatString(stateA.getRealAmount()));
            }
            // Only the state "paid" counts as success. Any other state shows the server's error
            // text in the process colour.
            errorView.setText("paid".equals(stateA.getState()) ? MyApplication.getInstance().getString(R.string.text_success) : stateA.getErrorInfo());
            errorView.setTextColor(errorView.getContext().getResources().getColor("paid".equals(stateA.getState()) ? R.color.green : R.color.order_state_process));
            // INVISIBLE, not GONE, so the row layout keeps the same width whether or not retry is
            // offered.
            retryBtn.setVisibility("paid".equals(stateA.getState()) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
