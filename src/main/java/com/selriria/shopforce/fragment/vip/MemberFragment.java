/*
 * Looks up a shop member from a typed number, an on-screen keypad or a scanned code, then shows
 * that member or hands it back to the caller. Every input path ends in searchMember, which sends
 * the query with the shop code and stores the returned Person. The Person is returned through
 * setResult when the fragment was opened with FROM_SHOPCART_TAG; otherwise it is opened in
 * MemberActivity with request code 101. On a phone only the text field's editor action is wired;
 * on other devices init also builds an embedded camera scanner, keypad listeners and the initial
 * hint. An unknown phone number leads to a registration prompt, while any other unknown input is
 * written back into the fields with an error popup.
 */
package com.selriria.shopforce.fragment.vip;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.SearchMemberRequest;
import com.selriria.shopforce.network.response.CaptureFinishEvent;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.AnimationUtils;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.NoFastClickUtils;
import com.selriria.shopforce.util.TextUtil;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会员界面（输入会员号那里的）
 */
public class MemberFragment extends ToolbarFragment {
    /** 扫码界面的请求码 */
    private static final int START_CAPTURE_REQUEST_CODE = 1;
    /**
     * Used both as the argument key and as the value mTag is compared with, so the cart behaviour
     * applies only when this exact string is passed under this key.
     */
    public static final String FROM_SHOPCART_TAG = "from_shopcart_tag";
    /**
     * Stays null when no arguments were given, which selects the normal, non-cart behaviour.
     */
    private String mTag;
    /**
     * The last member found. It is cleared each time the fragment is shown again, so memberLayout
     * shows the hint instead of reopening the details screen.
     */
    private Person person;
    /**
     * Set only on the non-phone path, just before initData, which reads it to size the scanner.
     */
    private Display display;

    /**
     * Each bound field is nullable because its view may be absent from the inflated layout. Null
     * checks below guard some of these fields but not all.
     */
    @Nullable
    @BindView(R.id.main_layout)
    RelativeLayout sLayout;
    @Nullable
    @BindView(R.id.number_show_edit)
    NonSoftInputEditText numberShowEdit;
    @Nullable
    @BindView(R.id.member_linear)
    LinearLayout memberLiner;
    @Nullable
    @BindView(R.id.member_qrcode_img)
    ImageView memberQrcodeImg;
    @Nullable
    @BindView(R.id.keyboard)
    KeyBoardView keyboard;
    @Nullable
    @BindView(R.id.member_back_txt)
    ImageView backImg;
    @Nullable
    @BindView(R.id.text_add_member)
    ImageView addMember;
    @Nullable
    @BindView(R.id.add_member_txt)
    TextView addMemberTxt;
    @Nullable
    @BindView(R.id.member_input)
    ClearableEditText memberInputEdit;
    @Nullable
    @BindView(R.id.regist_wechat)
    DrawableCenterTextView registWechat;
    @Nullable
    @BindView(R.id.scan_wechat)
    Button scanWechat;
    @Nullable
    @BindView(R.id.scan_layout)
    View scanBtn;

    /**
     * Either the child fragment found by id in initData or a new instance created in
     * registWechatClick. It is always null-checked before stopTimer is called.
     */
    MemberScanFragment fragment;
    /**
     * Created in initData and reused each time the embedded scanner is shown or removed.
     */
    private BaseScanFragment captureFragment;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.member_center_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because every branch below reads the bound fields.
        ButterKnife.bind(this, mContentView);
        if (MyApplication.isPhone()) {
            Bundle mBundle = getArguments();
            if (mBundle != null) {
                mTag = mBundle.getString(FROM_SHOPCART_TAG);
            }
            setTitle(R.string.text_input_member);
            // Any editor action on this field searches and then clears it. Returning true consumes
            // the action.
            memberInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    searchMember(memberInputEdit.getText().toString());
                    memberInputEdit.setText(null);
                    return true;
                }
            });
        } else {
            //获取Activity的窗口管理
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // The display size limits the embedded scanner to half the screen width and the full
            // height.
            display = wm.getDefaultDisplay();
            initData();
            initListener();
            memberLayout();
        }
        // Hides the scan entry when the device has no camera support.
        if (scanBtn != null && !CommUtil.isSupportCamera()) {
            scanBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化二维码扫描
     */
    public void initData() {
        fragment = (MemberScanFragment) getChildFragmentManager().findFragmentById(R.id.scan_member_layout);
        addMember.setVisibility(View.GONE);
        backImg.setVisibility(View.GONE);
        captureFragment = CodeUtils.initFragment(false);
        // HMSScanFragment gets its own layout and any other scanner gets my_camera. On a 1920x1080
        // display the scanner is 960 wide and 1080 high.
        CodeUtils.setFragmentArgs(captureFragment,
                captureFragment instanceof HMSScanFragment ? R.layout.hms_inventory_scan_large : R.layout.my_camera, display.getWidth() / 2,
                display.getHeight(), false);
        // Decoded results reach analyzeCallback, which searches the result and closes the scanner.
        captureFragment.setAnalyzeCallback(analyzeCallback);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            KLog.d("mjh----->", result);
            onSearch(result);
            scanCloseClick();
        }

        @Override
        public void onAnalyzeFailed() {
            KLog.d("mjh----->", "失败");
        }
    };

    /**
     * 按键响应
     */
    private void initListener() {
        keyboard.setOnItemClickListener(new KeyboardItemClickListener() {
            @Override
            public void onItemClick(String number) {
                // The length is checked before appending, so text of 49 characters still accepts a
                // key and text of 50 characters gets the toast.
                if (numberShowEdit.getText().length() < 50) {
                    numberShowEdit.appendText2Cursor(number);
                } else {
                    Toast.makeText(getActivity(), "输入字符不得多于50位", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDelClick() {
            }
        });

        numberShowEdit.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {
            @Override
            public void didClearText(boolean isFull, String tempText) {
                // The text passed back by the delete callback becomes the field's new content;
                // isFull is ignored.
                numberShowEdit.setText(tempText);
            }
        });
        // fragment is null when no scan child was found by id in initData.
        if (fragment != null) {
            fragment.setOnScanFinishListener(new MemberScanFragment.OnScanFinishListener() {
                @Override
                public void onGotOneMember(String code) {
                    searchMember(code);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        numberShowEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Search, Send and Next search the trimmed text even when it is empty. Any
                // other action searches only on an Enter key-up with non-empty text; empty text
                // just refocuses the field.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    onSearch(numberShowEdit.getText().toString().trim());
                } else {
                    // Checking for ACTION_UP means the key-down of the same Enter press does not
                    // search a second time.
                    if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
                        String value = numberShowEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(value)) {
                            numberShowEdit.requestFocus();
                        } else {
                            onSearch(value);
                        }
                    }
                }
                // Always consumes the action, so the IME never handles it further.
                return true;
            }
        });
    }

    /**
     * 会员账号为空提示
     */
    @Optional
    @OnClick(R.id.add_member_txt)
    public void addMemberClick() {
        // Empty or whitespace-only input shows the phone-number prompt; anything else is searched
        // as trimmed text.
        String currentText = numberShowEdit.getText().toString().trim();
        if (TextUtils.isEmpty(currentText)) {
            CommPopup.suitablePopup(getActivity(), getResources().getString((R.string.shop_card_fragment_input_not_phone_number)), false, null);
        } else {
            onSearch(currentText);
        }
    }

    /**
     * load 会员界面
     */
    public void memberLayout() {
        // With no member, only the hint is set. With a member, the scan timer is stopped and the
        // details screen is opened with request code 101, handled in onActivityResult.
        if (person == null) {
            numberShowEdit.setHint(R.string.shop_card_fragment_sku_search_vip_hint);
        } else {
            if (fragment != null) {
                fragment.stopTimer();
            }
            Intent intentLoad = new Intent(getActivity(), MemberActivity.class);
            intentLoad.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
            startActivityForResult(intentLoad, 101);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing below runs when data is null, including the EventBus unregister for a scan
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                // When the fragment serves the cart, a code returned from the details screen is
                // searched again, and the search's success path returns the member to the cart.
                if (TextUtils.equals(mTag, FROM_SHOPCART_TAG)) {
                    String mPhoneNumber = data.getStringExtra("com.selriria.shopforce.fragment.vip.MEMBER_CODE_KEY");
                    if (mPhoneNumber != null) {
                        searchMember(mPhoneNumber);
                    }
                }
            } else if (requestCode == START_CAPTURE_REQUEST_CODE) {
                // Undoes the register made in onClickScanBtn once the scan activity returns data.
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Optional
    @OnClick(R.id.scan_wechat)
    void onClickScanBtn() {
        // Opens HMSCaptureActivity when CodeUtils.getScanType() is null or empty, and
        // CaptureActivity otherwise.
        Intent intent = new Intent(getActivity(), TextUtils.isEmpty(CodeUtils.getScanType()) ? HMSCaptureActivity.class : CaptureActivity.class);
        intent.putExtra("com.uuzuche.lib_zxing.activity.CAPTURE_TIPS", getString(R.string.qrcode_scan_tips));
        intent.putExtra("com.selriria.shopforce.fragment.QRCODE_OR_NOT", true);
        startActivityForResult(intent, START_CAPTURE_REQUEST_CODE);
        // EventBus rejects a second registration of the same subscriber, so registration only
        // happens if it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 扫描界面返回信息
     */
    @Subscribe
    public void onEventMainThread(CaptureFinishEvent response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response.getResult())) {
                searchMember(response.getResult());
            }
        } else {
            CommPopup.showSnackbar(mContentView, R.string.text_scan_failed_prompt, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results to PermissionGen so the handlers it dispatches to are called.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //申请Camera权限成功回调
    @Override
    public void cameraPermissionSuccess() {
        // A granted camera permission opens the embedded scanner the same way scanClick does when
        // permission already exists.
        permissionSuccess();
    }

    /**
     * 申请camera权限成功后进入扫描界面
     */
    public void permissionSuccess() {
        sLayout.setVisibility(View.VISIBLE);
        // replace keeps a single scanner in the container, even when this runs more than once.
        getChildFragmentManager().beginTransaction().replace(R.id.capture_view_container, captureFragment).commit();
    }

    @Override
    public void onHiddenChanged(boolean isFragmenthidden) {
        super.onHiddenChanged(isFragmenthidden);
        if (!isFragmenthidden) {
            person = null;
            setTitle(R.string.text_input_member);
            memberLayout();
        } else {
            // commitAllowingStateLoss lets the removal go through even if the activity's state has
            // already been saved.
            getChildFragmentManager().beginTransaction().remove(captureFragment).commitAllowingStateLoss();
            sLayout.setVisibility(View.GONE);
            if (fragment != null) {
                fragment.stopTimer();
            }
        }
    }

    @Override
    protected void onNavigationClick() {
        // Leaving through navigation also stops the scan timer.
        super.onNavigationClick();
        if (fragment != null) {
            fragment.stopTimer();
        }
    }

    @OnClick(R.id.search_product_btn)
    @Optional
    public void searchProductClick() {
        String currentText = numberShowEdit.getText().toString().trim();
        // Same check as addMemberClick: empty trimmed text shows the prompt instead of searching.
        if (TextUtils.isEmpty(currentText)) {
            CommPopup.suitablePopup(getActivity(), getResources().getString((R.string.shop_card_fragment_input_not_phone_number)), false, null);
        } else {
            onSearch(numberShowEdit.getText().toString());
        }
    }

    @OnClick(R.id.regist_wechat)
    @Optional
    public void registWechatClick() {
        // Ignores a click that comes too soon after the previous one.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // The new instance replaces the field, so later stopTimer calls act on this scanner.
        fragment = new MemberScanFragment();
        fragment.setOnScanFinishListener(new MemberScanFragment.OnScanFinishListener() {
            @Override
            public void onGotOneMember(String code) {
                searchMember(code);
            }

            @Override
            public void onCancel() {
            }
        });
        setTitle(null);
        // Added on top of the toolbar root view and put on the back stack, so Back removes the
        // scanner.
        AnimationUtils.setFragmentTransactionFlipAnimation(getChildFragmentManager().beginTransaction())
                .add(R.id.toolbar_activity_root_view, fragment, MemberScanFragment.class.getName())
                .addToBackStack(MemberScanFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.scan_layout)
    @Optional
    public void scanClick() {
        // Before Android M, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                sLayout.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction().replace(R.id.capture_view_container, captureFragment).commit();
            }
        } else {
            sLayout.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction().replace(R.id.capture_view_container, captureFragment).commit();
        }
    }

    @OnClick(R.id.scan_close)
    @Optional
    public void scanCloseClick() {
        // Removing the scanner and hiding its layout together return the screen to plain input.
        getChildFragmentManager().beginTransaction().remove(captureFragment).commit();
        sLayout.setVisibility(View.GONE);
    }

    /**
     * Forwards to searchMember unchanged; the scan callback, the editor actions and the buttons
     * all pass through here.
     */
    public void onSearch(final String phone) {
        searchMember(phone);
    }

    /**
     * Builds a subscriber for the result, then sends a SearchMemberRequest with the query and the
     * current shop code.
     */
    public void searchMember(final String query) {
        ApiSubscriber2<Person> subscriber = new ApiSubscriber2<Person>(getActivity()) {

            @Override
            public void onSuccessfulResponse(Person result) {
                // The member is stored before branching, so both branches and memberLayout see it.
                MemberFragment.this.person = result;
                if (!MyApplication.isPhone()) {
                    numberShowEdit.setHint(R.string.shop_card_fragment_member_input_hint);
                }
                if (mTag != null && TextUtils.equals(mTag, FROM_SHOPCART_TAG)) {
                    //如果该memberfragment是从 ShopCartFragment启动的
                    Intent intent = new Intent();
                    intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", result);
                    // The cart caller receives the Person under MEMBER_INTENT_KEY with RESULT_OK,
                    // and this screen then closes.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    MemberFragment.this.finish();
                } else {
                    // Clears both inputs so the next lookup starts empty; each field is
                    // null-checked because either may be absent.
                    if (numberShowEdit != null) {
                        numberShowEdit.setText("");
                    }
                    if (memberInputEdit != null) {
                        memberInputEdit.setText("");
                    }
                    Intent intentload = new Intent(getActivity(), MemberActivity.class);
                    intentload.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", MemberFragment.this.person);
                    MemberFragment.this.startActivityForResult(intentload, 101);
                    getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

                }
            }

            @Override
            public void errorResponse(HttpResponse<Person> response, Throwable e) {
                dismissDialog();
                if (response != null) {
                    memberNotSearched();//没搜索到会员需要弹出提示
                }
            }

            @Override
            public void onError(Throwable e) {
                // Other failures print the stack trace and dismiss the dialog, with no message to
                // the user.
                if (e != null) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            /**
             * 检索不到会员
             */
            private void memberNotSearched() {
                //如果是电话号码，并且没有搜索到会员，就弹出注册框；非电话号码，就回填输入并提示识别失败
                if (TextUtil.isPhoneNumber(query)) {
                    // The confirm button goes on to registration with the unregistered number
                    // prefilled.
                    CommPopup.suitablePopup(getActivity(), "", query + "\n该号码尚未注册", true, "取消", "去注册", new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            // On a phone, MemberInfoDetailsFragment is opened inside
                            // SingleFragmentActivity. Otherwise MemberActivity is opened with the
                            // phone key.
                            Intent intent = MyApplication.isPhone() ? new Intent(getActivity(), SingleFragmentActivity.class) : new Intent(getActivity
                                    (), MemberActivity.class);
                            if (MyApplication.isPhone()) {
                                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", MemberInfoDetailsFragment.class.getName());
                                intent.putExtra("com.selriria.shopforce.fragment.vip.MEMBER_PHONE_KEY", query);
                                // A cart caller gets request code 101, so a code returned from
                                // registration is searched again in onActivityResult. The return
                                // skips the plain startActivity below.
                                if (mTag != null && TextUtils.equals(mTag, FROM_SHOPCART_TAG)) {
                                    intent.putExtra(FROM_SHOPCART_TAG, mTag);
                                    MemberFragment.this.startActivityForResult(intent, 101);
                                    return;
                                }
                            } else {
                                //注册
                                intent.putExtra("com.selriria.shopforce.fragment.vip.MEMBER_PHONE_KEY", query);
                            }
                            MemberFragment.this.startActivity(intent);
                        }
                    });
                } else {
                    // Writes the query back into both fields so the user can correct it.
                    if (numberShowEdit != null) {
                        numberShowEdit.setText(query);
                    }
                    if (memberInputEdit != null) {
                        memberInputEdit.setText(query);
                    }
                    CommPopup.suitablePopup(getActivity(), "识别会员失败，请检查输入是否正确", false, null);
                }
            }
        };

        SearchMemberRequest request = new SearchMemberRequest();
        request.setValue(query);
        request.setShop_code(MyApplication.getInstance().getShopCode());
        GetData.getPerson(getActivity(), subscriber, request);
    }

    @OnClick(R.id.phone_regist)
    @Optional
    public void registPhoneClick() {
        // Opens registration with no prefilled number. Cart callers start it for a result so
        // onActivityResult can look up the new member.
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", MemberInfoDetailsFragment.class.getName());
        if (mTag != null && TextUtils.equals(mTag, FROM_SHOPCART_TAG)) {
            intent.putExtra(FROM_SHOPCART_TAG, mTag);
            startActivityForResult(intent, 101);
        } else {
            getActivity().startActivity(intent);
        }
    }
}
