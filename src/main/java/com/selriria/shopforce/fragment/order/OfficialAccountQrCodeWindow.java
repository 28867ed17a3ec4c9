/*
 * A full-screen popup that shows a member QR code fetched for this device. Once the code arrives,
 * it polls every two seconds for members who scanned it; the first scan newer than the polling
 * start is reported to the listener, and the window then closes. The constructor inflates and
 * binds the layout and starts the QR request at once, before show. A successful response starts a
 * Timer whose background tasks call getScanMember; results pass to the main thread through
 * mHandler, which compares scan times with defaultTime. dismiss and network errors stop the timer.
 * mDismissed keeps a late QR response from starting polling after dismissal, and show resets it.
 */
package com.selriria.shopforce.fragment.order;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.ScanBody;
import com.selriria.shopforce.network.response.MemberQrcode;
import com.selriria.shopforce.network.response.ScanMember;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.NTTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class OfficialAccountQrCodeWindow extends PopupWindow {
    private Activity mActivity;
    @BindView(R.id.close_btn)
    TextView tvClose;
    @BindView(R.id.qrcode_img)
    ImageView ivQrcode;

    /**
     * Runs its tasks on its own background thread; null whenever polling is stopped.
     */
    private Timer mtimer;
    /**
     * Cutoff in epoch milliseconds: set when polling starts and moved forward to each accepted
     * scan time.
     */
    private long defaultTime;
    private boolean mDismissed;

    private OnScanFinishListener listener;

    public OfficialAccountQrCodeWindow(Activity mActivity) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_official_account_qrcode_window, null, false);
        setContentView(inflate);
        ButterKnife.bind(this, inflate);
        this.mActivity = mActivity;
        // The QR request starts inside the constructor, so its response may come before show is
        // called.
        initData();
        initProperty();
    }

    private void initData() {
        getQrCode();
    }

    private void initProperty() {
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setOutsideTouchable(true);//设置外部可点击
        // A background drawable is set alongside outside touchability because on older platform
        // versions a PopupWindow needs one for outside touches to dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        // The flag is set before the timer stops, so a QR response arriving later will not restart
        // polling.
        mDismissed = true;
        stopTimer();
        super.dismiss();
    }

    public void getQrCode() {
        GetData.getQrCode(mActivity,
                new ApiSubscriber2<MemberQrcode>(mActivity) {
                    @Override
                    public void onSuccessfulResponse(MemberQrcode qrcode) {
                        // Polling starts only once the QR code has arrived. On error, no polling
                        // happens, nor once the window has been dismissed.
                        if (!mDismissed) {
                            startTimer();
                        }
                        // Glide is given the application context, so the load is not tied to the
                        // activity's lifecycle.
                        Glide.with(MyApplication.getInstance()).load(qrcode.getUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(ivQrcode);
                    }

                    @Override
                    public void onErrorResponse(HttpResponse<MemberQrcode> responseInfo, Throwable error) {
                        stopTimer();
                    }
                },
                ConstantUtil.deviceUUID());
    }

    public void getScanMember() {
        ScanBody body = new ScanBody();
        // The count and this device's terminal id are sent as the JSON request body.
        body.setCount(3);
        body.setTerminal_id(ConstantUtil.deviceUUID());
        GetData.getScanMember(mActivity,
                new ApiSubscriber2<ScanMember>(null) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccessfulResponse(final ScanMember scanMember) {
                        // Only non-empty member lists are passed on, as message code 0, the only
                        // code handleMessage acts on.
                        if (scanMember != null && scanMember.getMembers() != null && scanMember.getMembers().size() > 0) {
                            Message message = mHandler.obtainMessage();
                            message.what = 0;
                            message.obj = scanMember;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed poll stops polling before the base error handling runs.
                        stopTimer();
                        super.onError(e);
                    }
                },
                new Gson().toJson(body));
    }

    // 在主线程中处理扫码会员结果，只接受开始计时之后扫码的会员
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // last_scan_at is parsed as "yyyy-MM-dd HH:mm:ss" in GMT+8 so it can be compared
                // with defaultTime in epoch milliseconds.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                ScanMember scanMember = (ScanMember) msg.obj;
                try {
                    for (int i = 0; i < scanMember.getMembers().size(); i++) {
                        ScanMember.MembersBean membersBean = scanMember.getMembers().get(i);
                        String lastScanAt = membersBean.getLast_scan_at();
                        Date date = simpleDateFormat.parse(lastScanAt);
                        // Only scans strictly later than the cutoff count. Moving defaultTime up
                        // to the accepted scan keeps the same scan from matching again. Without a
                        // listener the timer stops but the window stays open. A ParseException on
                        // any entry skips the remaining entries.
                        if (date.getTime() > defaultTime) {
                            stopTimer();
                            defaultTime = date.getTime();
                            if (listener != null) {
                                listener.onGotOneMember(membersBean.getMobile());
                                dismiss();
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 停止查询
     */
    public void stopTimer() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
    }


    /**
     * 开始定时调用查询是否关注公众号的方法
     */
    public void startTimer() {
        // The cutoff is reset on each start, so scans made before polling began are ignored.
        defaultTime = NTTimeUtils.now();
        // stopTimer nulls a cancelled Timer, so a fresh one is created after every stop;
        // scheduling on a cancelled Timer would throw.
        if (mtimer == null) {
            mtimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getScanMember();
            }
        };
        //立即开始发请求，2秒请求一次
        mtimer.schedule(task, 0, 2 * 1000);
    }

    @OnClick(R.id.close_btn)
    void onClickCloseBtn() {
        // The listener hears the cancel before the window dismisses and polling stops.
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public interface OnScanFinishListener {
        void onGotOneMember(String mobileNumber);

        void onCancel();
    }

    public void setListener(OnScanFinishListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Cleared so that a later getQrCode response can start polling again after an earlier
        // dismiss.
        mDismissed = false;
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
