/*
 * Finds a shop member from a scanned code, a typed phone number, or a member-scan child fragment,
 * and returns the found member to the calling activity. Camera permission is requested when the
 * view is created, and cameraPermissionSuccess adds the scan child, whose decode callback feeds
 * searchMember. Each entry point pauses the scanner first and restarts it when the user cancels,
 * so captureFragment must exist before any click handler runs. A successful search sets RESULT_OK
 * with the Person and finishes; an error with a positive code offers registration instead.
 */
package com.selriria.shopforce.fragment.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.fragment.PermissionFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.SearchMemberRequest;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.util.AnimationUtils;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.TextUtil;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import kr.co.namee.permissiongen.PermissionGen;

public class PhoneMemberScanFragment extends PermissionFragment {
    private View contentView;
    private BaseScanFragment captureFragment;
    /**
     * decodeOnce is set to false, so every decoded result starts a search; a failed decode does
     * nothing here.
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback()
    {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result)
        {
            searchMember(result);
        }
        @Override
        public void onAnalyzeFailed()
        {}
    };

    /**
     * Opens the member details screen inside a SingleFragmentActivity, passing the searched number
     * so registration can start from it, then closes this screen.
     */
    private void gotoMemberRegister(String phoneNumber) {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", MemberInfoDetailsFragment.class.getName());
        intent.putExtra("com.selriria.shopforce.fragment.vip.MEMBER_PHONE_KEY", phoneNumber);
        getActivity().startActivity(intent);
        finish();
    }

    /**
     * The Person goes back as the activity result, and finish ends this screen so the caller
     * receives it.
     */
    private void onMemberSearched(Person person) {
        Intent intent=new Intent();
        intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
        getActivity().setResult(Activity.RESULT_OK,intent);
        finish();
    }

    private void searchMember(String inputString) {
        // Pausing first stops the scanner from firing more searches for the same code while the
        // lookup is in flight.
        captureFragment.pauseScan();
        ApiSubscriber2<Person> subscriber = new ApiSubscriber2<Person>(getActivity()) {
            @Override
            public void errorResponse(final HttpResponse<Person> response, Throwable e) {
                // An error response with a code above zero is treated as "member not found":
                // confirming registers the searched input, cancelling resumes scanning. A null
                // response or a code of zero or less goes to the base subscriber's handling.
                if (response != null && response.getCode() > 0) {
                    CommPopup.suitablePopup(getActivity(), "", getString(R.string.member_not_searched_prompt), true,
                            getString(R.string.cancel), getString(R.string.text_go_register),
                            new Confirm() {
                                @Override
                                public void confirmBtnCallback(View view) {
                                    gotoMemberRegister(inputString);
                                }

                                @Override
                                public void onClickCancel(View v) {
                                    captureFragment.restartScan();
                                }
                            });
                } else {
                    super.errorResponse(response, e);
                }
            }

            @Override
            public void onSuccessfulResponse(Person person) {
                onMemberSearched(person);
            }
        };

        // The request carries the raw input, whether scanned or typed, plus the current shop code.
        SearchMemberRequest request = new SearchMemberRequest();
        request.setValue(inputString);
        request.setShop_code(MyApplication.getInstance().getShopCode());
        GetData.getPerson(getActivity(), subscriber, request);
    }

    @Override
    public void cameraPermissionSuccess() {
        initFragment();
    }

    void initFragment(){
        // An existing child in the container is reused, so a re-created view does not add a second
        // scanner on top of a restored one.
        captureFragment = (BaseScanFragment) getChildFragmentManager().findFragmentById(R.id.member_scan_fragment);
        if(captureFragment == null) {
            captureFragment = CodeUtils.initFragment(false);
            captureFragment.setAnalyzeCallback(analyzeCallback);
            captureFragment.setDecodeOnce(false);
            captureFragment.setTips(getString(R.string.qrcode_scan_tips));
            // commitAllowingStateLoss lets the add proceed even if the permission result arrives
            // after the fragment state was saved.
            getChildFragmentManager().beginTransaction().add(R.id.member_scan_fragment, captureFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {
        finish();
    }

    @OnClick({R.id.scan_close})
    void onClickClose() {
        finish();
    }

    @OnClick({R.id.input_scan})
    void onClickInput() {
        captureFragment.pauseScan();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The listener returns 0 when the text passes TextUtil.isPhoneNumber, and starts the
        // search. Otherwise it returns the not_phone_number_prompt resource id to the dialog and
        // starts nothing.
        CommPopup.popInputDialog(getActivity(), getString(R.string.text_search), getString(R.string.not_phone_number_prompt), "",
                false, getString(R.string.cancel), getString(R.string.text_search), new SingleInputDialog.OnFinishInputListener() {
            @Override
            public void onCancelInput() {
                captureFragment.restartScan();
            }

            @Override
            public int onFinishInput(String s) {
                if(TextUtil.isPhoneNumber(s)) {
                    searchMember(s);
                    return 0;
                }
                return R.string.not_phone_number_prompt;
            }
        });
    }

    @OnClick({R.id.wechat_register})
    void onClickWechat() {
        // MemberScanFragment is flipped in over the container and added to the back stack. A
        // number it produces goes through the same search, and a cancel resumes the paused
        // scanner.
        captureFragment.pauseScan();
        MemberScanFragment memberScanFragment = new MemberScanFragment();
        memberScanFragment.setOnScanFinishListener(new MemberScanFragment.OnScanFinishListener() {
            @Override
            public void onCancel() {
                captureFragment.restartScan();
            }

            @Override
            public void onGotOneMember(String memberPhone) {
                searchMember(memberPhone);
            }
        });

        AnimationUtils.setFragmentTransactionFlipAnimation(getChildFragmentManager().beginTransaction())
                .add(R.id.phone_member_scan_container, memberScanFragment, MemberScanFragment.class.getName())
                .addToBackStack(MemberScanFragment.class.getName()).commit();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_phone_member_scan, container, false);

        // The scanner child is created only from cameraPermissionSuccess, so every handler that
        // touches captureFragment depends on this request being granted.
        requestCameraPermission();

        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Only request code 100 is handed to PermissionGen; any other code goes to the superclass.
        if (requestCode == 100) {
            PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
