/*
 * Shows an about-system screen. The app's own version is filled in at once, while the server
 * version, update date and change notes arrive later from a login-info request. init binds the
 * views, builds the request and sends it. Only a successful, non-null response reaches setData, so
 * on failure the server fields keep whatever the layout holds. The toolbar is shown only on
 * phones.
 */
package com.selriria.shopforce.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.GetTenantRequest;
import com.selriria.shopforce.network.response.LoginInfo;
import com.selriria.shopforce.util.ConstantUtil;

public class AboutSystemFragment extends ToolbarFragment {
    @Nullable
    @BindView(R.id.setting_title)
    TextView settingTitleTv;
    @BindView(R.id.tl_local_version)
    TitleLabel localVersion;
    @BindView(R.id.tl_server_version)
    TitleLabel serverVersion;
    @BindView(R.id.tl_update_time)
    TitleLabel updateTime;
    @BindView(R.id.update_version_content_tv)
    TextView updateVersionContentTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_about_system;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, since every field used below is found in mContentView.
        ButterKnife.bind(this, mContentView);
        // The title view is bound optionally, so layouts without it skip this step.
        if (settingTitleTv != null)
            settingTitleTv.setText(R.string.about_system);
        setTitle(R.string.about_system);
        localVersion.setContent(getString(R.string.version_text, getString(R.string.local_version_name)));
        String pkgName = getActivity().getPackageName();
        GetTenantRequest requestBodyBean = new GetTenantRequest();
        requestBodyBean.setPlatform(ConstantUtil.Platform());
        requestBodyBean.setTenant_code(MyApplication.getInstance().getBusinessNum());
        requestBodyBean.setVersion(getResources().getString(R.string.local_version_name));
        // The channel comes from the package name: a package containing "enterprise" sends
        // "enterprise", and any other name, or a null one, sends "appstore".
        requestBodyBean.setChannel(pkgName != null && pkgName.contains("enterprise") ? "enterprise" : "appstore");
        GetData.getLoginInfo(new ApiSubscriber2<LoginInfo>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<LoginInfo> httpResponse, Throwable tr) {
                super.onErrorResponse(httpResponse, tr);
            }

            @Override
            public void onSuccessfulResponse(LoginInfo loginInfo) {
                super.onSuccessfulResponse(loginInfo);
                // A null body is ignored, so setData never dereferences it.
                if (loginInfo != null) {
                    setData(loginInfo);
                }
            }
        }, requestBodyBean, ConstantUtil.BaseUrl);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * Called only from the success callback. A null date or description is shown as an empty
     * string, while the version is passed into the format string as is.
     */
    private void setData(LoginInfo loginInfo) {
        serverVersion.setContent(getString(R.string.version_text, loginInfo.getVersion()));
        updateTime.setContent(loginInfo.getDate() == null ? "" : loginInfo.getDate());
        updateVersionContentTv.setText(loginInfo.getDescription() != null ? loginInfo.getDescription() : "");
    }

}
