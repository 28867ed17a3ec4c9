/*
 * Screen for changing the login password, with three password fields, a tip, a show/hide toggle
 * and a confirm button. The button is enabled only while all three fields hold non-blank text, and
 * one shared TextWatcher recomputes this on each edit. On confirm, onClickSave checks the entries
 * against the password kept by MyApplication, against each other and against TextUtil's rule. Only
 * then does modifyPassWord send the old and new passwords as JSON, and on success the app is
 * relaunched. init binds the views before attaching the watchers, so it must run after the content
 * view exists.
 */
package com.selriria.shopforce.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.dock.Dock;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.ModifyPassWordBody;
import com.selriria.shopforce.network.response.ModifyPwdResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.TextUtil;

public class ModifyPassWordFragment extends ToolbarFragment {

    @BindView(R.id.et_old_pwd)
    ClearableEditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    ClearableEditText etNewPwd;
    @BindView(R.id.et_new_pwd_confirm)
    ClearableEditText etNewPwdConfirm;
    @BindView(R.id.tv_modify_tip)
    TextView tvModifyTip;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Only some layout variants have this title view; init writes to it only when the app is not
     * in phone mode.
     */
    @Nullable
    @BindView(R.id.setting_title)
    TextView settingTitleTv;

    /**
     * False at start, matching the masked fields; each tap on the eye icon flips it after swapping
     * the icon and the transformation.
     */
    private boolean isPwdVisible;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views are bound into mContentView before anything below touches them.
        ButterKnife.bind(this, mContentView);
        // On phones the toolbar carries the title (see isToolbarEnabled); otherwise the in-layout
        // title view shows it.
        if (!MyApplication.isPhone()) {
            settingTitleTv.setText(R.string.password_setting);
        }
        initData();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    private void initData() {
        setTitle(R.string.text_modify_pwd);
        // The tip string is parsed as HTML so its markup renders as styled text.
        tvModifyTip.setText(Html.fromHtml(getString(R.string.modify_pwd_tip)));
        // One watcher serves all three fields, so any edit re-evaluates the button over all of
        // them.
        etOldPwd.addTextChangedListener(mTextWatcher);
        etNewPwd.addTextChangedListener(mTextWatcher);
        etNewPwdConfirm.addTextChangedListener(mTextWatcher);
    }

    @OnClick(R.id.iv_eye)
    public void onClickEyeIcon() {
        // When visible, go back to masking; otherwise show the text.
        // HideReturnsTransformationMethod only hides carriage returns, so the characters appear as
        // typed.
        if (isPwdVisible) {
            ivEye.setImageDrawable(getResources().getDrawable(R.drawable.eye_invisible));
            etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etNewPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivEye.setImageDrawable(getResources().getDrawable(R.drawable.eye_visible));
            etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etNewPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        isPwdVisible = !isPwdVisible;
    }

    @OnClick(R.id.btn_confirm)
    public void onClickSave() {
        // Checks run in order and only the first failure is shown: the old password must equal the
        // stored login password, the two new entries must match, the new one must differ from the
        // old, and it must pass TextUtil's pattern. All compare trimmed text, so " abc " and "abc"
        // count as equal.
        if (!TextUtils.equals(MyApplication.getInstance().getLoginPwd(), etOldPwd.getText().toString().trim())) {
            CommPopup.suitablePopup(getActivity(), "原密码错误\n请重新输入", false, null);
        } else if (!TextUtils.equals(etNewPwd.getText().toString().trim(), etNewPwdConfirm.getText().toString().trim())) {
            CommPopup.suitablePopup(getActivity(), "两次输入新密码\n不一致", false, null);
        } else if (TextUtils.equals(etOldPwd.getText().toString().trim(), etNewPwdConfirm.getText().toString().trim())) {
            CommPopup.suitablePopup(getActivity(), "原密码和新密码一致\n请确认操作", false, null);
        } else if (!TextUtil.isMatchPwdRegular(etNewPwd.getText().toString().trim())) {
            CommPopup.suitablePopup(getActivity(), "输入的密码不符合规则", false, null);
        } else {
            //修改密码
            modifyPassWord();
        }

    }

    /**
     * Builds the body from trimmed text; the confirm field supplies the new value, which
     * onClickSave has already matched to etNewPwd.
     */
    private void modifyPassWord() {
        ModifyPassWordBody passWordBody = new ModifyPassWordBody();
        passWordBody.setOld_pwd(etOldPwd.getText().toString().trim());
        passWordBody.setNew_pwd(etNewPwdConfirm.getText().toString().trim());
        GetData.modifyPassword(getActivity(), new ApiSubscriber2<ModifyPwdResponse>(getActivity()) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return true;
            }

            @Override
            public void onSuccessfulResponse(ModifyPwdResponse response) {
                CommPopup.showToast(getActivity(), "修改成功");
                // After a successful change the app is relaunched and the Dock overlay is
                // dismissed.
                BaseActivity.relaunchApp(getActivity());
                Dock.getInstance(getActivity()).dismiss();
            }

            @Override
            public void onErrorResponse(HttpResponse<ModifyPwdResponse> resp, Throwable t) {
                // The dialog is closed here as well; the server's message is shown only when a
                // response object came back, so a failure with null resp just closes the dialog.
                CommPopup.dismissProgressDialog();
                if (resp != null) {
                    CommPopup.showToast(getActivity(), resp.getMessage());
                }
            }
        }, new Gson().toJson(passWordBody));
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void checkBtnEnable() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String newPwdConfirm = etNewPwdConfirm.getText().toString();
        // A field counts as filled when it has at least one non-whitespace character; "   " fails
        // because it trims to length 0, and the button stays disabled until all three pass.
        boolean oldPwdEnable = !TextUtils.isEmpty(oldPwd) && oldPwd.trim().length() >= 1;
        boolean newPwdEnable = !TextUtils.isEmpty(newPwd) && newPwd.trim().length() >= 1;
        boolean newPwdConfirmEnable = !TextUtils.isEmpty(newPwdConfirm) && newPwdConfirm.trim().length() >= 1;
        btnConfirm.setEnabled(oldPwdEnable && newPwdEnable && newPwdConfirmEnable);
    }
}
