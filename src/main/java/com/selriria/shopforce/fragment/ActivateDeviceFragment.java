/*
 * Lets the user request device activation either as a background application or with an activation
 * code, sends the request, and changes the screen according to the result. init binds the views,
 * selects the background option, attaches listeners and reads the ActiveDeviceRequest from the
 * arguments. onCheckedChanged swaps the visible panel and the apply button's look and enabled
 * state when the radio selection changes. onClickApplyBtn records the chosen mode in isBgActivate
 * and isCodeActivate and passes the code to activateDevice. The response handler reads those flags
 * to decide whether to slide in the success panel or finish with RESULT_OK.
 */
package com.selriria.shopforce.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.ActiveDeviceRequest;
import com.selriria.shopforce.network.response.ActiveDeviceResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.TextUtil;

public class ActivateDeviceFragment extends ToolbarFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Argument key under which the caller stores the serialized ActiveDeviceRequest that init
     * reads into requestBody.
     */
    public static final String ACTIVATE_REQUEST_BODY = "activate_request_body";
    /**
     * Nullable because the binder looks this view up as optional, so a layout without a back image
     * leaves it null.
     */
    @Nullable
    @BindView(R.id.back_img)
    ImageView ivBack;

    @BindView(R.id.rg_select_activate_method)
    RadioGroup rgSelectMethod;
    @BindView(R.id.rb_bg_activate)
    RadioButton rbBgActivate;
    @BindView(R.id.rb_code_activate)
    RadioButton rbCodeActivate;

    @BindView(R.id.ll_bg_activate_content) // 后台激活 panel
            LinearLayout llBgActivateContent;
    @BindView(R.id.rl_code_activate_content) // 激活码激活 panel
            RelativeLayout rlCodeActivateContent;

    @BindView(R.id.et_input_code) // 激活码输入框
            ClearableEditText etInputCode;
    @BindView(R.id.tv_code_error_tip) // 错误提示
            TextView tvCodeErrorTip;

    @BindView(R.id.btn_apply_activate) // 申请激活 button
            Button btnApply;

    @BindView(R.id.rl_activate_container)
    RelativeLayout rlActivateContainer;
    @BindView(R.id.ll_activate_success_container) // 申请成功 layout
            LinearLayout llSuccessContainer;
    /**
     * Stays null when the fragment has no arguments, and activateDevice then sends nothing.
     */
    private ActiveDeviceRequest requestBody;
    /**
     * onClickApplyBtn sets both flags together, so after a click exactly one is true. The response
     * callback reads them, so they reflect the mode at the last click rather than the current
     * radio selection.
     */
    private boolean isBgActivate, isCodeActivate;

    /**
     * Puts the mode's cdkey into the shared request object and sends it.
     */
    private void activateDevice(String cdkey) {
        if (requestBody != null) {
            if (isCodeActivate) {
                // In code mode an empty string leaves any earlier cdkey in the request untouched.
                // onClickApplyBtn already returns early on an empty trimmed code, so this path
                // receives a non-empty key.
                if (!TextUtils.isEmpty(cdkey)) {
                    requestBody.getData().setCdkey(cdkey); // 激活码
                }
            } else {
                // Because requestBody is reused across clicks, background mode has to wipe a code
                // left over from an earlier code attempt.
                requestBody.getData().setCdkey(""); // 设置为空字符串
            }
            GetData.requestdeviceActive(getActivity(), new ApiSubscriber2<ActiveDeviceResponse>(
                    getActivity()) {
                @Override
                public boolean needDismissDialogOnFinish() {
                    // Answers false; the result branches below call dismissDialog themselves where
                    // the dialog should close.
                    return false;
                }

                @Override
                public void onSuccessfulResponse(ActiveDeviceResponse activeDeviceResponse) {
                    super.onSuccessfulResponse(activeDeviceResponse);
                    // 发送激活请求，结果判断，成功，进行下一步操作

                    String actionResult = activeDeviceResponse.getResult();
                    // Maps the result to an outcome. In background mode, "sent" or "waiting"
                    // closes the dialog and slides in the success panel. In code mode, "allow"
                    // sets RESULT_OK and finishes. Any other value only closes the dialog.
                    switch (actionResult) {
                        case "sent":
                            dismissDialog();
                            if (isBgActivate) {
                                toApplySuccessTip();
                            }
                            break;
                        case "allow":
                            // activation is allowed
                            if(isCodeActivate){
                                // RESULT_OK tells the host activity's caller that activation
                                // succeeded before this screen closes.
                                getActivity().setResult(Activity.RESULT_OK);
                                ActivateDeviceFragment.this.finish();
                            }

                            break;
                        case "waiting":
                            // activation request is waiting
                            dismissDialog();
                            if (isBgActivate) {
                                toApplySuccessTip();
                            }
                            break;
                        default:
                            dismissDialog();
                            break;
                    }

                }

                @Override
                public void errorResponse(HttpResponse<ActiveDeviceResponse> response,
                                          Throwable tr) {
                    super.errorResponse(response, tr);
                    CommPopup.dismissProgressDialog();
                    // An error always closes the progress dialog and gives the code field a red
                    // border.
                    etInputCode.setBackground(getResources().getDrawable(R.drawable.red_border));
                    // The server message is shown only when there is a response; with a null
                    // response, only the red border marks the failure.
                    if (response != null) {
                        tvCodeErrorTip.setText(response.getMessage());
                        tvCodeErrorTip.setVisibility(View.VISIBLE);
                    }
                }
            }, requestBody);
        }
    }

    /**
     * Called at the end of init's setup, after ButterKnife.bind, because every listener touches
     * bound views.
     */
    private void initListener() {
        rgSelectMethod.setOnCheckedChangeListener(this);

        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }

        etInputCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused field gets the blue border. On losing focus, the neutral border comes
                // back only when the field is empty, so a red error border on text that is still
                // there stays visible.
                if (hasFocus) {
                    etInputCode.setBackground(getResources().getDrawable(R.drawable.blue_white_border));
                } else {
                    if (TextUtils.isEmpty(etInputCode.getText().toString().trim())) {
                        etInputCode.setBackground(getResources().getDrawable(R.drawable.payborder2));
                    }
                }
            }
        });
        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank text enables the button. Clearing the field resets the border and
                // hides the error tip, but disables the button only in code mode, since background
                // mode needs no code.
                if (!TextUtil.isBlank(s)) {
                    btnApply.setEnabled(true);
                } else {
                    etInputCode.setBackground(getResources().getDrawable(R.drawable.blue_white_border));
                    tvCodeErrorTip.setVisibility(View.GONE);
                    if (rbCodeActivate.isChecked()) {
                        btnApply.setEnabled(false);
                    }
                }
            }
        });
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returns "" to drop the input only when the inserted text equals a single space;
                // returning null keeps the input as typed. Longer input that contains spaces is
                // not blocked, which is why the code is trimmed before use.
                if (source.equals(" ")) { // 将空格输入过滤掉
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the field already had, for example a maximum length set
        // in the layout.
        etInputCode.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar appears only on phones.
        return MyApplication.isPhone();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_activate_device_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binds against mContentView so that the fields are set before the steps below use them.
        ButterKnife.bind(this, mContentView);

        if (MyApplication.isPhone()){
            setTitle(getResources().getString(R.string.go_back_to_login));
        }
        llBgActivateContent.setVisibility(View.VISIBLE);
        rlCodeActivateContent.setVisibility(View.GONE);

        btnApply.setBackgroundColor(getResources().getColor(R.color.blue));
        // The checked-change listener is attached only later, in initListener, so checking the
        // background option here does not run onCheckedChanged. For that reason the panels and
        // button above are set by hand to match it.
        rbBgActivate.setChecked(true);
        btnApply.setEnabled(true);

        initListener();
        // Without arguments requestBody stays null, and pressing apply then sends nothing.
        if (getArguments() != null) {
            requestBody = (ActiveDeviceRequest) getArguments().getSerializable(ACTIVATE_REQUEST_BODY);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_bg_activate: // 后台激活
                llBgActivateContent.setVisibility(View.VISIBLE);
                rlCodeActivateContent.setVisibility(View.GONE);

                btnApply.setBackgroundColor(getResources().getColor(R.color.blue));
                btnApply.setEnabled(true);
                btnApply.setText(R.string.apply_activate_text);
                break;
            case R.id.rb_code_activate: // 激活码激活
                llBgActivateContent.setVisibility(View.GONE);
                rlCodeActivateContent.setVisibility(View.VISIBLE);

                etInputCode.requestFocus();
                btnApply.setBackground(getResources().getDrawable(R.drawable.btn_apply_activate_selector));
                if(etInputCode.getText().toString().trim().length()>0){
                    btnApply.setEnabled(true);
                }else{
                    btnApply.setEnabled(false);
                }
                btnApply.setText(R.string.code_activate_text);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the activation form and slides the success panel in from the left, moving it from one
     * of its own widths left (-1) to its place (0) over 500 ms.
     */
    private void toApplySuccessTip() {
        Animation enterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        enterAnim.setDuration(500);

        rlActivateContainer.setVisibility(View.GONE);
        llSuccessContainer.startAnimation(enterAnim);
        llSuccessContainer.setVisibility(View.VISIBLE);
    }



    @OnClick(R.id.btn_apply_activate) // 申请激活
    public void onClickApplyBtn() {
        String cdkey;
        // The mode is read from the radio group at click time; if nothing is checked, the default
        // branch returns without sending.
        switch (rgSelectMethod.getCheckedRadioButtonId()) {
            case R.id.rb_bg_activate: // 后台激活
                isBgActivate = true;
                isCodeActivate = false;
                cdkey = "";
                break;
            case R.id.rb_code_activate: // 激活码激活
                isCodeActivate = true;
                isBgActivate = false;
                cdkey = etInputCode.getText().toString().trim();
                // An empty trimmed code shows a toast and stops before any request. The mode flags
                // have already been set by this point.
                if (TextUtils.isEmpty(cdkey)) {
                    Toast.makeText(getActivity(), R.string.activate_code_cannot_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                break;
            default:
                return;
        }

        activateDevice(cdkey);
    }
}
