/*
 * Serves as the shared base for allocate order detail screens: init binds the views and calls
 * initData, which installs the subclass adapter, reads an AllocateInfo from the arguments, fetches
 * the full record and hands it to refreshView. The record lives in allocateInfo, and every later
 * request reads its pick id, pick number and version time from it. Reloads come from four places:
 * the app broadcast ALLOCATE_UPDATE_ACTION (registered in onCreate, unregistered in onDestroy), a
 * RefreshAllocateDetailsEvent on EventBus, a version-time conflict when locking, and a successful
 * submit. Subclasses take a receipt lock through lockReceipt and then act in the onLockFinish or
 * onLockFail hooks. They collect a date through the popup and onSelectedDate.
 */
package com.selriria.shopforce.fragment.allocate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.BaseAllocateProductAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.DateCallBack;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.easypopup.EasyPopup;
import com.selriria.shopforce.event.RefreshAllocateDetailsEvent;
import com.selriria.shopforce.event.RefreshAllocateListEvent;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiStatusCode;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.GetAllocateInfoRequest;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.TimeRangeResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.Constants;
import com.selriria.shopforce.util.NTTimeUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the adapter, the type string sent with the details request, and refreshView;
 * this class owns loading, refreshing, locking and submitting.
 */
public abstract class BaseAllocateDetailsFragment extends ToolbarFragment implements EasyPopup.OnBtnClickListener {
    public static final String ALLOCATE_INFO = "com.selriria.shopforce.fragment.goodsreturn.ALLOCATE_INFO";
    public static final String ALLOCATE_UPDATE_ACTION = "com.next.carbon_jw.allocate.upload";
    public static final String ALLOCATE_TYPE_INTENT_KEY = "com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY";
    public static final String ALLOCATE_INFO_INTENT_KEY = "com.next.carbon.allocate.ALLOCATE_INFO_INTENT_KEY";
    /**
     * notifyAllocateUpdate adds this extra, but ResultReceive here reads only
     * ALLOCATE_INFO_INTENT_KEY.
     */
    public static final String PICK_NO="pick_no";
    /**
     * These button codes pass unchanged through lockReceipt to onLockFinish and onLockFail, so a
     * subclass knows which action the lock was taken for.
     */
    public static final int BTN_TYPE_EDIT_INFO=1;
    public static final int BTN_TYPE_CANCEL=2;
    public static final int BTN_TYPE_SUBMIT=3;
    public static final int BTN_TYPE_EDIT_DETAIL=4;

    @BindView(R.id.fold_image)
    protected View foldImage;

    @BindView(R.id.allocate_info_list)
    protected ListView allocateInfoList;
    @BindView(R.id.empty_view)
    ImageView emptyView;
    /**
     * The field is nullable because the binder looks this view up as optional, so it stays null in
     * layouts without it.
     */
    @Nullable
    @BindView(R.id.allocate_edit)
    protected TextView allocateEdit;
    @BindView(R.id.allocate_sub_layout)
    protected View allocateSubLayout;
    /**
     * Set each time the date popup is shown; onClickConfirm and the picker callback read it, so
     * they depend on a popup having been shown first.
     */
    DrawableClickableTextView outBoundText;

    protected GetAllocateListResponse.AllocateInfo allocateInfo;
    private BroadcastReceiver receiver;
    protected BaseAllocateProductAdapter allocateProductListAdapter;

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, getRootView());
        initData();
    }

    protected void initData() {
        // The adapter is installed before any request starts, because ResultReceive calls refresh
        // on it directly.
        allocateProductListAdapter = getAllocateListAdapter();
        allocateInfoList.setAdapter(allocateProductListAdapter);
        allocateInfoList.setEmptyView(emptyView);
        Bundle bundle = getArguments();
        // With no arguments, or no AllocateInfo in them, nothing is requested, no title is set and
        // allocateInfo stays null.
        if (bundle != null) {
            allocateInfo = (GetAllocateListResponse.AllocateInfo) bundle.getSerializable(ALLOCATE_INFO);
            if (allocateInfo != null) {
                // The argument record supplies the pick number and id for the request; the title
                // comes from it at once, before the response arrives.
                getAllocateInfo(allocateInfo);
                setTitle(allocateInfo.getPick_no());
            }
        }
    }

    protected abstract BaseAllocateProductAdapter getAllocateListAdapter();

    protected void getAllocateInfo(GetAllocateListResponse.AllocateInfo info) {
        if (info == null) {
            return;
        }
        // getType lets each subclass use this same call for its own kind of allocate order.
        GetAllocateInfoRequest request=new GetAllocateInfoRequest(info.getPick_no(),info.getPick_id(),getType());
        GetData.getAllocateInfo(getContext(), request, new ApiSubscriber2<GetAllocateListResponse.AllocateInfo>(getActivity()) {
            @Override
            public void onSuccessfulResponse(GetAllocateListResponse.AllocateInfo item) {
                super.onSuccessfulResponse(item);
                // The response replaces allocateInfo whole, so later locks and submits use its
                // version time.
                allocateInfo = item;

                refreshView();
            }
        });
    }

    protected abstract void refreshView();

    public abstract String getType();

    @OnClick(R.id.fold_image)
    public void foldImgClick() {
        Animation animation;
        // GONE switches to VISIBLE and any other state to GONE; on phones only the visibility
        // changes and no animation runs on the fold icon.
        if (allocateSubLayout.getVisibility() == View.GONE) {
            allocateSubLayout.setVisibility(View.VISIBLE);
            if (MyApplication.isPhone()) {
                return;
            }
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate1);
        } else {
            allocateSubLayout.setVisibility(View.GONE);
            if (MyApplication.isPhone()) {
                return;
            }
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.widget_rotate2);
        }
        // Fill-after keeps the icon in the animation's final state instead of snapping back, so
        // each click starts from where the last one ended.
        animation.setFillAfter(true);
        foldImage.startAnimation(animation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu and the toolbar both follow isPhone, so the menu appears only where the
        // toolbar is enabled.
        setHasOptionsMenu(MyApplication.isPhone());
        // The receiver and the EventBus subscription last from onCreate to onDestroy, so updates
        // can arrive while no view is shown; the receiver's own check drops them only while the
        // fragment is hidden.
        initRegistReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    private void initRegistReceiver() {
        receiver = new ResultReceive();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ALLOCATE_UPDATE_ACTION);
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this
        // app; older versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    protected void notifyAllocateUpdate() {
        // An empty pick number means the broadcast carries no PICK_NO extra.
        notifyAllocateUpdate("");
    }

    protected void notifyAllocateUpdate(String pickNo) {
        Intent intent = new Intent(ALLOCATE_UPDATE_ACTION);
        if (!TextUtils.isEmpty(pickNo)) {
            intent.putExtra(PICK_NO, pickNo);
        }
        // It is sent through the application context, so every registered instance of these
        // fragments receives it, including the sender.
        MyApplication.getInstance().sendBroadcast(intent);
    }

    class ResultReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates that arrive while the fragment is hidden are dropped here.
            if (TextUtils.equals(intent.getAction(), ALLOCATE_UPDATE_ACTION) && !isHidden()) {
                GetAllocateListResponse.AllocateInfo info = (GetAllocateListResponse.AllocateInfo) intent.getSerializableExtra(ALLOCATE_INFO_INTENT_KEY);
                // With no record attached, the current one is fetched again; with one, it replaces
                // allocateInfo and goes straight to the adapter and views with no network call.
                // notifyAllocateUpdate never attaches a record, so its broadcasts always take the
                // fetch path.
                if (info == null) {
                    getAllocateInfo(allocateInfo);
                } else {
                    allocateInfo = info;
                    allocateProductListAdapter.refresh(allocateInfo, allocateInfo.getPick_lines());
                    refreshView();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAllocateDetailsEvent event) {
        // The fetch reuses the current allocateInfo; getAllocateInfo returns at once when it is
        // null.
        getAllocateInfo(allocateInfo);
    }

    /**
     * Hook for subclasses; it receives the yyyy-MM-dd text confirmed in the date popup.
     */
    protected void onSelectedDate(String date){

    }

    /**
     * DEFAULT makes submitStore read isPick for enable_approve, and on the approval status it
     * flips the return-goods flag; subclasses override this to pick RETURN or ALLOCATE_OUT.
     */
    public ApproveState getApproveState() {
        return ApproveState.DEFAULT;
    }

    public void showSelectOutBoundDatePop(TimeRangeResponse timeRangeResponse,String titleValue) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_outbound_date_pop,null,false);
        TextView title = (TextView) view.findViewById(R.id.text_title);
        title.setText(titleValue);
        outBoundText = (DrawableClickableTextView) view.findViewById(R.id.outbound_date);
        // For the title literal checked here, the default is the range start when that is today or
        // later, and today otherwise. Today is formatted and parsed again so the time of day drops
        // out of the comparison. An empty start date, or any other title, gives today.
        if(TextUtils.equals(titleValue,"入库日期")){
            String today = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM-dd");
            Date today_date = NTTimeUtils.parseDate(today,"yyyy-MM-dd");
            if(!TextUtils.isEmpty(timeRangeResponse.getStart_date()) && !NTTimeUtils.parseDate(timeRangeResponse.getStart_date(),"yyyy-MM-dd").before(today_date)){
                outBoundText.setText(timeRangeResponse.getStart_date());
            }else{
                outBoundText.setText(today);
            }
        }else{
            String today = NTTimeUtils.formatDate(NTTimeUtils.now(), "yyyy-MM-dd");
            outBoundText.setText(today);
        }

        // Touching outside does not close the popup, so it ends only through its buttons, which
        // report to onClickCancel and onClickConfirm on this fragment.
        EasyPopup pop = EasyPopup.create()
                .setContext(getActivity())
                .setContentView(view)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnBtnClickListener(this)
                .apply();
        outBoundText.setOnClickDrawableListener(new DrawableClickableTextView.OnClickDrawableListener() {
            @Override
            public void onClickDrawable(DrawableClickableTextView drawableClickableTextView, int direction) {
                // Tapping the field's drawable opens a picker bounded by the same time range.
                selectDate(timeRangeResponse);
            }
        });
        pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClickCancel(View v) {
        // Cancelling the date popup releases the receipt lock, with no listener passed.
        NTOrderLockManager.unLockReceipt(null);
    }

    @Override
    public void onClickConfirm(View v) {
        // The value passed on is whatever text the field shows: the default set when the popup
        // opened, or the last picker choice.
        onSelectedDate(outBoundText.getText().toString());
    }

    private void selectDate(TimeRangeResponse timeRangeResponse) {
        // The chosen date is formatted as yyyy-MM-dd and written into outBoundText, replacing the
        // default.
        CommUtil.selectDate(getActivity(), 2, timeRangeResponse.getStart_date(), timeRangeResponse.getEnd_date(), new DateCallBack() {
            @Override
            public void setOnSelectListener(Date date) {
                String time = NTTimeUtils.formatDate(date,"yyyy-MM-dd");
                KLog.e("kim>>>出库日期",time);
                outBoundText.setText(time);
            }
        });
    }

    /**
     * The request is built from allocateInfo, so the record must already be loaded. Its version
     * time is what lets a RECEIPT_VERSION_TIME_HAS_CHANGED failure come back when the record is
     * stale. btnType is only carried through to the callbacks.
     */
    protected void lockReceipt(String type,int btnType){
        ReceiptLockRequest request = new ReceiptLockRequest();
        request.setBusiness_type(type);
        request.setMain_order_id(allocateInfo.getPick_id());
        request.setVersion_time(allocateInfo.getVersion_time());
        request.setMain_order_no(allocateInfo.getPick_no());
        request.setTerminal_uuid(ConstantUtil.deviceUUID());
        request.setTerminal_name(MyApplication.getInstance().getDeviceName());
        NTOrderLockManager.getReceiptLock(request,new NTOrderLockManager.OnReceiptLockListener<ReceiptLockResponse>(){

            @Override
            public void onSuccess(ReceiptLockResponse data) {
                onLockFinish(btnType);
            }

            @Override
            public void onFail(HttpResponse<ReceiptLockResponse> data) {
                onLockFail(data,btnType);
            }
        },0);
    }

    protected void onLockFinish(int btnType){

    }

    protected void onLockFail(HttpResponse<ReceiptLockResponse> data,int btnType){
        // A null failure response shows nothing. For the version-time-changed code, confirming the
        // message fetches the record again, so the next lock sends the new version time.
        if(data != null){
            CommPopup.suitablePopup(getActivity(), data.getMessage(), false, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    if(data.getCode() == ApiStatusCode.RECEIPT_VERSION_TIME_HAS_CHANGED){
                        getAllocateInfo(allocateInfo);
                    }
                }
            });
        }
    }

    public void submitStore() {
        PickBody body = new PickBody();
        body.setTransfer_date(allocateInfo.getTransfer_time());
        body.setPick_id(allocateInfo.getPick_id());
        body.setPick_no(allocateInfo.getPick_no());
        // RETURN reads isReturnGoods; ALLOCATE_OUT and DEFAULT both read isPick.
        body.setEnable_approve(getApproveState()==ApproveState.RETURN?MyApplication.getInstance().isReturnGoods():MyApplication.getInstance().isPick());
        body.setVersion_time(allocateInfo.getVersion_time());
        body.setTerminal_name(MyApplication.getInstance().getDeviceName());
        body.setTerminal_uuid(ConstantUtil.deviceUUID());
        GetData.submitAllocate(getActivity(), new ApiSubscriber2<PickBody>(getActivity()) {
            // The response code is stored in checkCommonError so that confirmBtnCall can act on it
            // later.
            private int code;

            @Override
            public void confirmBtnCall(View view) {
                NTOrderLockManager.unLockReceipt(null);
                // Only the approval status refreshes the list and closes this screen; any other
                // code just releases the lock.
                if(code==Constants.APPROVAL_STATUS_CODE){
                    EventBus.getDefault().post(new RefreshAllocateListEvent());
                    BaseAllocateDetailsFragment.this.finish();
                }
            }

            @Override
            protected boolean checkCommonError(HttpResponse<PickBody> response) {
                code=response.getCode();
                // On the approval status the matching application flag flips: the pick flag for
                // ALLOCATE_OUT, the return-goods flag for RETURN and DEFAULT. The response then
                // still goes to the parent check.
                if (code == Constants.APPROVAL_STATUS_CODE) {
                    if(BaseAllocateDetailsFragment.this.getApproveState()==ApproveState.ALLOCATE_OUT){
                        MyApplication.getInstance().setPick(!MyApplication.getInstance().isPick());
                    }else{
                        MyApplication.getInstance().setReturnGoods(!MyApplication.getInstance().isReturnGoods());
                    }
                }
                return super.checkCommonError(response);
            }
            @Override
            public void onSuccessfulResponse(PickBody item) {
                // On success the lock heartbeat stops, the list screen is told to refresh, and
                // this record is fetched again so the view shows its submitted state.
                NTOrderLockManager.stopReceiptHeartBeat();
                EventBus.getDefault().post(new RefreshAllocateListEvent());
                getAllocateInfo(allocateInfo);
            }
        }, body);
    }

    public enum ApproveState{
        RETURN,ALLOCATE_OUT,DEFAULT
    }
}
