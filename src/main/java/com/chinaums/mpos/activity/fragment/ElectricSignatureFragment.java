/*
 * Lets the user draw a signature for the transaction passed in the arguments under
 * "TransactionInfo". Confirming saves the drawing as a randomly named PNG and opens
 * "page_electric_sign_msg" with the file name set on the transaction. The back key and back button
 * lead one of two ways. For transaction type 3 with no e-voucher page, they end the flow with an
 * unprinted, not-uploaded user-cancel result; otherwise the button pops the page and the key does
 * nothing. Button clicks are debounced through a shared clickEnabled flag.
 */
package com.chinaums.mpos.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.BitmapCache;
import com.chinaums.mpos.CrashHandler2;
import com.chinaums.mpos.R;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.view.PaintView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Function : 电子签名
 */
public class ElectricSignatureFragment extends BaseFragment implements View.OnClickListener {

    private TextView accountView;
    private ImageView okButton;
    private ImageView closeButton;
    private ImageView backButton;
    private TransactionInfo transactionInfo;
    private FrameLayout signatureContainer;
    private TextView titleView;
    private TextView hintView;

    /**
     * Created in onActivityCreated. Its isPainted flag decides whether OK saves the drawing or
     * shows the empty-signature hint.
     */
    private PaintView paintView;

    @Override
    public void initView(View convertView) {
        hintView = (TextView) convertView.findViewById(R.id.sign_hint);
        signatureContainer = (FrameLayout) convertView.findViewById(R.id.dzqm_view);
        titleView = (TextView) convertView.findViewById(R.id.tv_des2);
        accountView = (TextView) convertView.findViewById(R.id.dzqm_account);
        closeButton = (ImageView) convertView.findViewById(R.id.signature_close);
        closeButton.setOnClickListener(this);
        backButton = (ImageView) convertView.findViewById(R.id.dzqm_back);
        backButton.setOnClickListener(this);
        okButton = (ImageView) convertView.findViewById(R.id.dzqm_signature_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed. When an e-voucher page is shown or the type is not
            // 3, nothing happens at all; only type 3 without an e-voucher page returns a cancel
            // result.
            if (transactionInfo.isShowEVoucherPage || (transactionInfo.transactionType != 3)) {
            } else {
                // 用户取消，返回结果
                Bundle extras = new Bundle();
                extras.putString("printStatus", "unPrint");
                extras.putString("signatureStatus", "unUpload");
                extras.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_userCancel));
                returnPayResult(extras);
            }
            return true;
        }
        return super.onHardKey(keyCode, event);
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onHardKey and onClick both read transactionInfo, so they rely on this assignment having
        // run first.
        transactionInfo = (TransactionInfo) this.arguments.get("TransactionInfo");
        titleView.setText(transactionInfo.siginTitle);
        // Validity is checked on payResponse.amount, but the text shown is formatted from
        // transactionInfo.amount.
        if (AmountFormatter.isValidAmount(transactionInfo.payResponse.amount)) {
            accountView.setText(AmountFormatter.format("" + transactionInfo.amount, 1));
        }

        // 如果不允许返回，隐藏返回按钮
        if (transactionInfo.isShowEVoucherPage || !AmountFormatter.shouldHideBack(transactionInfo.transactionType) || (transactionInfo.transactionType == 3)) {
            // 保留返回按钮
        } else {
            // 隐藏返回按钮
            backButton.setVisibility(View.INVISIBLE);
            // 屏蔽返回按钮
            backButton.setEnabled(false);
        }

        // 初始化paintview
        paintView = new PaintView(MyApplication.getAppContext(), hintView);
        // Above, the back button is hidden and disabled only when there is no e-voucher page,
        // shouldHideBack is true and the type is not 3. The PaintView receives hintView.
        signatureContainer.addView(paintView);
    }

    /**
     * A click clears this flag and a Timer thread restores it 1500 ms later, so every button
     * ignores taps for 1.5 s; a double tap on OK saves only once.
     */
    private boolean clickEnabled = true;

    @Override
    public void onClick(View v) {
        if (!clickEnabled) {
            return;
        }
        clickEnabled = false;
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                clickEnabled = true;
            }
        }, 1500);


        if (R.id.signature_close == v.getId()) {
            // 清空paintview画布
            paintView.clear();

            // Reset after clearing so that an emptied canvas counts as unsigned and cannot be
            // submitted.
            paintView.isPainted = false;

        } else if (R.id.dzqm_back == v.getId()) {
            if (transactionInfo.isShowEVoucherPage || (transactionInfo.transactionType != 3)) {
                popPage();
            } else {
                // 用户取消，返回结果
                Bundle extras = new Bundle();
                extras.putString("printStatus", "unPrint");
                extras.putString("signatureStatus", "unUpload");
                extras.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_userCancel));
                returnPayResult(extras);
            }

        } else if (R.id.dzqm_signature_ok == v.getId()) {
            if (paintView.isPainted) {
                try {
                    // Disables the OK button itself; nothing in this method enables it again.
                    v.setEnabled(false);

                    String uuid = UUID.randomUUID().toString() + ".png";
                    Bitmap bitmap = paintView.getBitmap();
                    // 设置电子签名的缩放尺寸
                    bitmap = Bitmap.createScaledBitmap(bitmap, 237, 119, true);
                    BitmapCache.getInstance().saveBitmap(bitmap, uuid);
                    paintView.clearCacheBitmap();

                    // The cached and listed bitmaps are recycled only after the scaled copy is
                    // written to the file.
                    List<Bitmap> bitmapList = paintView.getBitmapList();
                    if (bitmapList.size() > 0) {
                        for (Bitmap item : bitmapList) {
                            item.recycle();
                        }
                    }

                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    Bundle extras = new Bundle();
                    // Only the file name travels on, inside the parcelled transaction, since every
                    // bitmap here has been recycled.
                    transactionInfo.signFile = uuid;
                    extras.putParcelable("TransactionInfo", transactionInfo);
                    openPage("page_electric_sign_msg", extras, PageSwitcherConst.AnimType.NONE);
                } catch (Exception e) {
                    CrashHandler2.handleThrowable(e);
                }
            } else {
                // Nothing drawn yet, so only a hint is shown and the page stays open.
                showHint(MyApplication.getStringResource(R.string.umsmpospi_sign_empty), getPageName());
            }
        } else {
            SeqLog.warn(logger, "不存在此按钮 id=" + v.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Debug mode inflates the pad variant of the signature layout.
        return inflater.inflate((AppConfig.debugMode ? R.layout.umsmpospi_fragment_electric_sign_pad : R.layout.umsmpospi_fragment_electric_sign), container, false);
    }
}
