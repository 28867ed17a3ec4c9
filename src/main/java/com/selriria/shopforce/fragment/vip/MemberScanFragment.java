/*
 * Polls the server for members who scanned this terminal's QR code and reports the chosen member
 * code to an OnScanFinishListener. In online mode, init shows the QR code and starts a Timer that
 * calls getScanMember every 2 seconds. Each successful response is posted to mHandler, which
 * compares each member's last scan time with defaultTime and reports only scans newer than the
 * opening of the screen or the last reported scan. On tablets the handler also lists the scanned
 * members as tappable items. A member can also be chosen by typed search, created from a phone
 * number, or the screen cancelled, and several of these paths stop polling first.
 */
package com.selriria.shopforce.fragment.vip;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.ScanBody;
import com.selriria.shopforce.network.response.MemberQrcode;
import com.selriria.shopforce.network.response.ScanMember;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MemberScanFragment extends ToolbarFragment {

    /**
     * Nullable because the layout may lack these views; memberLiner is used only on tablets.
     */
    @Nullable @BindView(R.id.member_linear) LinearLayout memberLiner;
    @Nullable @BindView(R.id.member_qrcode_img) ImageView memberQrcodeImg;
    @Nullable @BindView(R.id.num_key_img) ImageView numKeyImg;
    @Nullable @BindView(R.id.system_key_img) ImageView systemKeyImg;
    /**
     * Set by setOfflineMode or by the IS_OFFLINE_MODE argument in init; when it is true, neither
     * the QR request nor polling starts.
     */
    private boolean isOfflineMode = false;
    private OnScanFinishListener listener;
    /**
     * Null whenever polling is stopped, so startTimer creates a new Timer, because a cancelled
     * Timer cannot schedule tasks again.
     */
    private Timer mtimer;
    /**
     * Epoch milliseconds of the newest scan already reported, or the opening time set in init;
     * only later scans count as new.
     */
    private long defaultTime;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.member_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * Receives the result: a member code from a scan, a tapped item, a search or a typed phone
     * number, or a cancel from the back text.
     */
    public interface OnScanFinishListener {
        void onGotOneMember(String memberCode);
        void onCancel();
    }

    public void setOnScanFinishListener(OnScanFinishListener listener) {
        this.listener = listener;
    }

    public void setOfflineMode(boolean isOfflineMode) {
        this.isOfflineMode = isOfflineMode;
    }

    /**
     * Built with the no-argument constructor, it runs handleMessage on the Looper of the thread
     * that constructed the fragment, so view updates happen there rather than on the thread that
     * delivered the response.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    // Scan times arrive as text in this pattern and are read as GMT+8, so getTime
                    // yields epoch milliseconds that can be compared with defaultTime.
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ScanMember members = (ScanMember) msg.obj;
                    if (!MyApplication.isPhone()) {
                        // On tablets the list is rebuilt from each response, so previous items are
                        // cleared first; phones show no list.
                        memberLiner.removeAllViews();
                    }
                    for (int i = 0; i < members.getMembers().size(); i++) {
                        ScanMember.MembersBean membersBean = members.getMembers().get(i);
                        if (!MyApplication.isPhone()) addMember(membersBean);
                        // A parse failure jumps to the catch and skips the remaining members of
                        // this response.
                        Date scanDate = simpleDateFormat.parse(membersBean.getLast_scan_at());
                        KLog.d("mjh----->",
                                "default  " + defaultTime + "      " + scanDate.getTime());
                        // Example: with defaultTime 1000 and scans at 1500 and then 1200, the
                        // first is reported and raises defaultTime to 1500, and the second is
                        // skipped as older. Several newer members in one response are each
                        // reported, in list order.
                        if (scanDate.getTime() > defaultTime) {
                            //扫到会员
                            stopTimer();
                            defaultTime = scanDate.getTime();
                            if (listener != null) listener.onGotOneMember(membersBean
                                    .getMemberCode());
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Inflates one member item with left and top margins from dimension resources and shows the
     * name. A tap on the item reports that member. The item is appended to memberLiner, and the
     * avatar loads with the default head as placeholder and error image. It needs memberLiner, so
     * the handler calls it only on tablets.
     */
    public void addMember(ScanMember.MembersBean membersBean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.member_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.circleImageView1);
        TextView mTextVeiw = (TextView) view.findViewById(R.id.text_name);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int left = (int) getContext().getResources().getDimension(R.dimen.y25);
        int top = (int) getContext().getResources().getDimension(R.dimen.y20);
        layoutParams.setMargins(left, top, 0, 0);
        view.setLayoutParams(layoutParams);
        mTextVeiw.setText(membersBean.getName());
        view.setOnClickListener(new ClickMemberListener(membersBean));
        memberLiner.addView(view);
        Glide.with(getContext()).load(membersBean.getAvatar_url()).dontAnimate()
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * Holds one member so that tapping its list item stops polling and reports that member's code.
     */
    private class ClickMemberListener implements View.OnClickListener {
        ScanMember.MembersBean membersBean;

        ClickMemberListener(ScanMember.MembersBean membersBean) {
            this.membersBean = membersBean;
        }

        @Override
        public void onClick(View v) {
            stopTimer();
            //点击会员
            if (listener != null) listener.onGotOneMember(membersBean.getMemberCode());
        }
    }


    @OnClick(R.id.member_back_txt)
    @Optional
    public void memberBackClick() {
        stopTimer();
        if (listener != null) {
            //关闭
            listener.onCancel();
        }
    }

    /**
     * Polling stops before leaving, so the timer does not keep requesting after the screen closes.
     */
    @Override
    protected void onNavigationClick() {
        //停止扫描
        stopTimer();
        onBackPressed();
    }

    /**
     * Unlike the register screen, an error response here also stops polling.
     */
    public void getQrCode() {
        GetData.getQrCode(getContext(), new ApiSubscriber2<MemberQrcode>(
                        BaseActivity.getForegroundActivity()) {
                    @Override
                    public void onSuccessfulResponse(MemberQrcode memberQrcode) {
                        KLog.d("mjh----->", "二维码  " + memberQrcode.getUrl());
                        Glide.with(MyApplication.getInstance()).load(memberQrcode.getUrl())
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(memberQrcodeImg);
                    }

                    @Override
                    public void onErrorResponse(HttpResponse<MemberQrcode> response, Throwable e) {
                        stopTimer();
                    }
                }
                , ConstantUtil.deviceUUID());
    }

    @OnClick(R.id.text_add_member)
    @Optional
    public void createMemberClick() {
        initRegister();
    }

    /**
     * Passes the search text straight to the listener as a member code, without stopping polling.
     */
    public void searchMember(String searchKey) {
        if (listener != null) listener.onGotOneMember(searchKey);
    }

    /**
     * Marks the system keyboard icon as selected, toggles the soft keyboard and opens a search
     * dialog. Cancelling or finishing marks the numeric icon as selected again, and finishing also
     * passes the text on as a member code. Both icons must be present in the layout for this to
     * work.
     */
    @OnClick(R.id.system_key_img)
    @Optional
    public void showSystemKeyBoard() {
        //显示系统键盘
        numKeyImg.setImageDrawable(getResources().getDrawable(R.drawable.num_normal_img));
        systemKeyImg.setImageDrawable(getResources().getDrawable(R.drawable.system_select_img));
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        CommPopup.popInputDialog(getActivity(), getString(R.string.text_search),
                "请输入搜索条件", "", false,
                getString(R.string.cancel),
                getString(R.string.text_search),
                new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public void onCancelInput() {
                        numKeyImg.setImageDrawable(getResources().getDrawable(R.drawable
                                .num_select_img));
                        systemKeyImg.setImageDrawable(getResources().getDrawable(R.drawable
                                .system_normal_img));
                        //取消
                    }

                    @Override
                    public int onFinishInput(String input) {
                        if (listener != null) {
                            listener.onGotOneMember(input);
                        }
                        numKeyImg.setImageDrawable(getResources().getDrawable(R.drawable
                                .num_select_img));
                        systemKeyImg.setImageDrawable(getResources().getDrawable(R.drawable
                                .system_normal_img));
                        return 0;
                    }
                });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When present, the argument overrides a value set earlier by setOfflineMode; when
            // absent, that value is kept.
            isOfflineMode = arguments.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE",
                    isOfflineMode);
        }
        // Starting the comparison time at now means scans made before the screen opened are never
        // reported.
        defaultTime = NTTimeUtils.now();
        if (!isOfflineMode) getQrCode();
        if (!isOfflineMode) startTimer();
        setTitle(R.string.phone_member_wechat_register);
    }

    /**
     * Records an analytics event and asks for a new member's phone number. Empty input returns the
     * not-a-phone-number string resource to the dialog and reports nothing. Any other text goes to
     * the listener, and -1 is returned.
     */
    public void initRegister() {
        PiwikHelper.event("开单页面", "会员扫码（创建）", true);
        CommPopup.popInputDialog(BaseActivity.getForegroundActivity(),
                getContext().getString(R.string.shop_card_fragment_add_vip),
                getContext().getString(R.string.shop_card_fragment_add_vip_hint), null, false,
                getContext().getString(R.string.cancel),
                getContext().getString(R.string.shop_card_fragment_add_vip_btn),
                new SingleInputDialog.OnFinishInputListener() {
                    @Override
                    public void onCancelInput() {}

                    @Override
                    public int onFinishInput(String input) {
                        if (TextUtils.isEmpty(input)) {
                            return R.string.shop_card_fragment_input_not_phone_number;
                        }
                        if (listener != null) {
                            listener.onGotOneMember(input);
                        }
                        return -1;
                    }
                });
    }

    /**
     * Asks the server for recent scans at this terminal, sending a JSON body with a count of 4 and
     * the device UUID. It runs on the Timer thread on each tick.
     */
    public void getScanMember() {
        ScanBody scanBody = new ScanBody();
        scanBody.setCount(4);
        scanBody.setTerminal_id(ConstantUtil.deviceUUID());
        GetData.getScanMember(getContext(), new
                ApiSubscriber2<ScanMember>(null) {
                    @Override
                    public void onSuccessfulResponse(ScanMember members) {
                        // Results that arrive while the fragment is not visible are dropped, so
                        // the handler does not touch its views then.
                        if (!isVisible()) return;
                        Message message = mHandler.obtainMessage();
                        message.what = 0;
                        message.obj = members;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //发生错误
                        stopTimer();
                        super.onError(e);
                    }
                }, new Gson().toJson(scanBody));
    }

    /** Polls the terminal's QR scans every 2 s from now on. */
    private void startTimer() {
        if (mtimer == null) {
            mtimer = new Timer();
        }
        // The first request fires at once, and then every 2000 ms on the Timer's background
        // thread.
        mtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getScanMember();
            }
        }, 0, 2000);
    }

    /**
     * Cancelling discards the queued tasks, but a request already sent can still deliver a
     * response to the handler.
     */
    public void stopTimer() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
    }

    /**
     * Stops polling when the view is destroyed, since the Timer thread would otherwise keep
     * requesting after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
    }
}
