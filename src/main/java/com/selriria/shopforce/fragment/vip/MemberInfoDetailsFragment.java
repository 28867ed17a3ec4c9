/*
 * Shows an existing member's profile for viewing or editing, or a blank form for registering a new
 * member, and sends the form to the server. init(Bundle) binds the views and reads the arguments:
 * the caller tag, the offline flag, a prefilled phone and an existing Person. On phones it also
 * picks the title and which gender layout to show, and init() then fills the fields and decides
 * which ones can be edited. The city and birthday pickers write into the form, and the city picker
 * also sets provinceId, cityId and districeId. The save button routes by its own label to
 * registMember for creation or registSave for update, and success is announced through EventBus
 * or, for a phone registration, through an activity result or MemberActivity.
 */
package com.selriria.shopforce.fragment.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.DateCallBack;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.manager.AddressPackageManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.CreateMemberBody;
import com.selriria.shopforce.network.request.UpdateMemberBody;
import com.selriria.shopforce.network.response.BooleanResponse;
import com.selriria.shopforce.network.response.CreateMember;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.NoFastClickUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.TextUtil;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class MemberInfoDetailsFragment extends BaseMemberFragment {
    @BindView(R.id.card_number)
    EditText cardNumber;
    @BindView(R.id.phone)
    EditText editPhone;
    @BindView(R.id.register_name)
    EditText editTextName;
    @BindView(R.id.mail_info)
    EditText emailEdit;
    @BindView(R.id.birth)
    TextView birthEdit;
    @BindView(R.id.referee)
    EditText referee;
    @Nullable
    @BindView(R.id.register_save)
    TextView saveBtn;
    @Nullable
    @BindView(R.id.sex_txt)
    TextView sexTxt;
    @Nullable
    @BindView(R.id.checkman)
    SmoothCheckBox manCheck;
    @Nullable
    @BindView(R.id.checkwomen)
    SmoothCheckBox womenCheck;
    @Nullable
    @BindView(R.id.sex_txt_layout)
    RelativeLayout sexTxtLayout;
    @Nullable
    @BindView(R.id.sex_check_layout)
    RelativeLayout sexCheckLayout;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.street)
    EditText streetEdit;

    /**
     * Read from the arguments and forced to true when a phone shows an existing member; while
     * true, empty fields stay locked and the save button is disabled.
     */
    private boolean offlineMode = false;
    /**
     * Prefills the phone field only when no existing member is passed in, that is, for a new
     * registration.
     */
    private String memberPhone = "";

    /**
     * When it equals "from_shopcart_tag", a successful phone registration returns the new member
     * code as an activity result instead of opening MemberActivity.
     */
    private String mTag;

    /**
     * Area ids are set only by the city picker and are sent as-is by both create and update, so
     * they stay 0 when no area has been picked in this fragment.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int districeId = 0;

    /**
     * Posted on EventBus after a tablet registration, carrying the new member code, and after
     * every successful update, carrying an empty code.
     */
    public static class MemberInfoUpdateEvent {
        private String memberCode = "";

        public MemberInfoUpdateEvent(String memberCode) {
            this.memberCode = memberCode;
        }

        public String getMemberCode() {
            return memberCode;
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_member_info_details;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar is shown only on phones.
        return MyApplication.isPhone();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding has to happen before the argument handling because the phone branch below
        // touches sexCheckLayout and sexTxtLayout.
        ButterKnife.bind(this, mContentView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("from_shopcart_tag");
            offlineMode = bundle.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", false);
            memberPhone = bundle.getString("com.selriria.shopforce.fragment.vip.MEMBER_PHONE_KEY");
            memberInfo = (Person) bundle.getSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
            if (MyApplication.isPhone()) {
                if (null != memberInfo) {
                    // On phones an existing member is shown read-only, and setting offlineMode
                    // here makes init() lock even the empty fields.
                    offlineMode = true;
                    setTitle(R.string.member_info);
                    sexCheckLayout.setVisibility(View.GONE);
                    sexTxtLayout.setVisibility(View.VISIBLE);
                } else {
                    setTitle(R.string.member_regist);
                    sexCheckLayout.setVisibility(View.VISIBLE);
                    sexTxtLayout.setVisibility(View.GONE);
                }
            }
        }
        // init() runs even without arguments, in which case memberInfo stays as inherited and a
        // null value yields the registration form.
        init();
    }

    private void init() {
        PiwikHelper.screen("进入-会员资料页");
        // For an existing member, a field that already has a value is locked, and an empty one is
        // editable only when not offline; for example, an empty name with offlineMode false stays
        // enabled so it can be filled in.
        if (null != memberInfo) {

            if (TextUtils.isEmpty(memberInfo.getMember_name())) {
                if (offlineMode) {
                    editTextName.setEnabled(false);
                } else {
                    editTextName.setEnabled(true);
                }
                editTextName.setText("");
            } else {
                editTextName.setEnabled(false);
                editTextName.setText(memberInfo.getMember_name());

            }

            if (TextUtils.isEmpty(memberInfo.getMobile())) {
                if (offlineMode) {
                    editPhone.setEnabled(false);
                } else {
                    editPhone.setEnabled(true);
                }

                editPhone.setText("");
            } else {
                editPhone.setEnabled(false);
                editPhone.setText(memberInfo.getMobile());
            }

            if (TextUtils.isEmpty(memberInfo.getCard_no())) {
                if (offlineMode) {
                    cardNumber.setEnabled(false);
                } else {
                    cardNumber.setEnabled(true);
                }
                cardNumber.setText("");
            } else {
                cardNumber.setEnabled(false);
                cardNumber.setText(memberInfo.getCard_no());
            }
            if (TextUtils.isEmpty(memberInfo.getBirthday())) {
                birthEdit.setText("");
            } else {
                birthEdit.setText(memberInfo.getBirthday());
            }
            if (TextUtils.isEmpty(memberInfo.getEmail())) {
                if (offlineMode) {
                    emailEdit.setEnabled(false);
                } else {
                    emailEdit.setEnabled(true);
                }
            } else {
                emailEdit.setEnabled(false);
            }
            emailEdit.setText(memberInfo.getEmail());
            if (TextUtils.isEmpty(memberInfo.getRecommend_mobile())) {
                if (offlineMode) {
                    referee.setEnabled(false);
                } else {
                    referee.setEnabled(true);
                }
            } else {
                referee.setEnabled(false);
            }
            referee.setText(memberInfo.getRecommend_mobile());
            // Missing names become "" so the concatenation never shows the word null; for example,
            // province "A", a null city and district "C" display as "AC".
            String provinceName = TextUtils.isEmpty(memberInfo.getProvinceName()) ? "" : memberInfo.getProvinceName();
            String cityName = TextUtils.isEmpty(memberInfo.getCityName()) ? "" : memberInfo.getCityName();
            String districtName = TextUtils.isEmpty(memberInfo.getDistrictName()) ? "" : memberInfo.getDistrictName();
            city.setText(provinceName + cityName + districtName);
            streetEdit.setText(memberInfo.getStreet());
            saveBtn.setEnabled(!offlineMode);
            // This label is what registClick compares against "注 册" to pick update over create, so
            // the two labels and that comparison must change together.
            saveBtn.setText("保 存 信 息");
        } else {
            editPhone.setText(memberPhone);
            // The registration label makes registClick go through the confirmation popup and
            // registMember.
            saveBtn.setText("注 册");
        }
        // The phone settings here override the enabled states set above: an existing member gets
        // every listed field locked and the save button hidden.
        if (MyApplication.isPhone()) {
            if (memberInfo != null) {
                editTextName.setEnabled(false);
                editPhone.setEnabled(false);
                cardNumber.setEnabled(false);
                birthEdit.setEnabled(false);
                emailEdit.setEnabled(false);
                streetEdit.setEnabled(false);
                saveBtn.setVisibility(View.GONE);
                // Any gender code other than "male" or "female", including null, shows the third
                // label.
                if ("male".equals(memberInfo.getGender_code())) {
                    sexTxt.setText("男");
                } else if ("female".equals(memberInfo.getGender_code())) {
                    sexTxt.setText("女");
                } else {
                    sexTxt.setText("其他");
                }
            } else {
                // A new registration on a phone gets every input enabled, with hints describing
                // what to enter.
                editTextName.setEnabled(true);
                editPhone.setEnabled(true);
                cardNumber.setEnabled(true);
                birthEdit.setEnabled(true);
                emailEdit.setEnabled(true);
                streetEdit.setEnabled(true);
                city.setEnabled(true);
                editTextName.setHint("请输入会员姓名");
                editPhone.setHint("请输入会员手机号");
                cardNumber.setHint("请输入会员卡号");
                birthEdit.setHint("请选择生日");
                emailEdit.setHint("请输入会员邮箱");
                referee.setHint("请输入推荐人手机号");
                city.setHint("请输入会员所在区域");
                streetEdit.setHint("请填写详细地址");
                // Checking one box unchecks the other, while unchecking does nothing, so both may
                // end up unchecked, which getGender reports as "other".
                manCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                        if (isChecked) {
                            womenCheck.setChecked(false);
                        }
                    }
                });
                womenCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                        if (isChecked) {
                            manCheck.setChecked(false);
                        }
                    }
                });
            }
        } else {
            // On tablets a known gender is checked and locked, while an unknown one stays editable
            // unless offline; for a new registration the boxes keep their current state.
            if (memberInfo != null) {
                if ("male".equals(memberInfo.getGender_code())) {
                    manCheck.setChecked(true);
                    womenCheck.setChecked(false);
                    manCheck.setEnabled(false);
                    womenCheck.setEnabled(false);
                } else if ("female".equals(memberInfo.getGender_code())) {
                    manCheck.setChecked(false);
                    womenCheck.setChecked(true);
                    manCheck.setEnabled(false);
                    womenCheck.setEnabled(false);
                } else {
                    manCheck.setEnabled(!offlineMode);
                    womenCheck.setEnabled(!offlineMode);
                }
            }
            // These listeners give the same mutual exclusion as the phone branch.
            manCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    if (isChecked) {
                        womenCheck.setChecked(false);
                    }
                }
            });
            womenCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    if (isChecked) {
                        manCheck.setChecked(false);
                    }
                }
            });
        }
    }

    @Optional
    @OnClick(R.id.city)
    public void cityClick() {
        hideSoftKeyboard(city);

        // Address data is tried from source 1, then from source 2; if both return null, a popup is
        // shown and no picker opens.
        AddressPackageManager.AddressResponse addressInfo = AddressPackageManager.loadAddressData(getContext(), 1);
        if (addressInfo == null) {
            addressInfo = AddressPackageManager.loadAddressData(getContext(), 2) ==
                    null ? null : AddressPackageManager.loadAddressData(getContext(), 2);
        }
        if (addressInfo == null) {
            CommPopup.suitablePopup(getActivity(), "地址信息获取失败,请联系管理员", false, null);
            return;
        }

        // A final copy is needed because addressInfo is reassigned above and the anonymous
        // listener can only capture an effectively final variable.
        final AddressPackageManager.AddressResponse finalAddressInfo = addressInfo;

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = finalAddressInfo.getOptions1Items().get(options1).getPickerViewText()
                        + finalAddressInfo.getOptions2Items().get(options1).get(options2).getPickerViewText()
                        + finalAddressInfo.getOptions3Items().get(options1).get(options2).get(options3).getPickerViewText();
                if (null != memberInfo) {
                    memberInfo.setProvinceName(finalAddressInfo.getOptions1Items().get(options1).getPickerViewText());
                    memberInfo.setCityName(finalAddressInfo.getOptions2Items().get(options1).get(options2).getCity_name());
                    memberInfo.setDistrictName(finalAddressInfo.getOptions3Items().get(options1).get(options2).get(options3).getDistrict_name());
                }
                provinceId = finalAddressInfo.getOptions1Items().get(options1).getProvince_id();
                cityId = finalAddressInfo.getOptions2Items().get(options1).get(options2).getCity_id();
                districeId = finalAddressInfo.getOptions3Items().get(options1).get(options2).get(options3).getDistrict_id();

                city.setText(tx);
            }
        }).setContentTextSize(18).isDialog(false)
                .build();

        // Passing the nested city and district lists makes the picker's second and third columns
        // follow the column before them.
        pvOptions.setPicker(addressInfo.getOptions1Items(), addressInfo.getOptions2Items(), addressInfo.getOptions3Items());
        pvOptions.show();
    }


    @OnClick(R.id.birth)
    public void onClickBirthDay() {
        hideSoftKeyboard(birthEdit);
        CommUtil.selectDate(getActivity(), 2
                , 100, new DateCallBack() {
            @Override
            public void setOnSelectListener(Date date) {
                // The date is written as yyyy-MM-dd, the same pattern calcAge parses when the form
                // is saved.
                birthEdit.setText(NTTimeUtils.formatDate(date, "yyyy-MM-dd"));
            }
        });
    }

    /**
     * Age is the difference of calendar years only, so birth year Y read in year Y+20 gives 20
     * even before the birthday. An empty string gives 0, and a birth year in the future makes the
     * difference negative, which is also returned as 0.
     */
    private int calcAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        Date birthdayDate = NTTimeUtils.parseDate(birthday, "yyyy-MM-dd");
        cal.setTimeInMillis(birthdayDate.getTime());
        int birthdayYear = cal.get(Calendar.YEAR);
        int age = currentYear - birthdayYear;
        if (0 > age) {
            return 0;
        }
        return age;
    }


    @OnClick(R.id.register_save)
    public void registClick() {
        // Phone and name are the only fields required before either path runs.
        if (editPhone.getText().toString().trim().equals("") || editTextName.getText().toString().trim().equals("")) {
            CommPopup.suitablePopup(getActivity(), "请填写必填信息", false, null);
            return;
        }
        // The button label set in init() tells a new registration apart from an edit of an
        // existing member.
        if (saveBtn.getText().equals("注 册")) {
            // The popup shows the entered phone number, and registMember runs only when the user
            // confirms.
            CommPopup.suitablePopup(getActivity(), "请确认", editPhone.getText().toString().trim(), true, "取消", "确认", new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    registMember();
                }
            });
        } else {
            registSave();
        }
    }

    /**
     * A checked man box wins over the women box, and with neither checked the code is "other"; the
     * value is sent in both request bodies and stored on memberInfo.
     */
    private String getGender() {
        String gender;
        if (manCheck.isChecked()) {
            gender = "male";
        } else if (womenCheck.isChecked()) {
            gender = "female";
        } else {
            gender = "other";
        }
        return gender;
    }

    /**
     * Follows the same precedence as getGender but returns a localized display name, which
     * registSave stores on memberInfo.
     */
    private String getGenderName() {
        int genderRes;
        if (manCheck.isChecked()) {
            genderRes = R.string.text_gender_male;
        } else if (womenCheck.isChecked()) {
            genderRes = R.string.text_gender_female;
        } else {
            genderRes = R.string.text_gender_unknown;
        }
        return getString(genderRes);
    }

    /**
     * The subscriber is built first, but the request goes out only after the phone and the
     * optional referee phone pass validation. On success, a phone either returns the new code to a
     * shopping cart caller or opens MemberActivity, then finishes; a tablet posts the code on
     * EventBus instead.
     */
    public void registMember() {
        ApiSubscriber2<CreateMember> subscriber = new ApiSubscriber2<CreateMember>(getActivity()) {
            @Override
            public void onSuccessfulResponse(CreateMember response) {
                KLog.d("mjh----->", "请求成功   " + response.getMemberCode());
                if (MyApplication.isPhone()) {
                    if (mTag != null && TextUtils.equals("from_shopcart_tag", mTag)) {
                        Intent intent = new Intent();
                        intent.putExtra("com.selriria.shopforce.fragment.vip.MEMBER_CODE_KEY", response.getMemberCode());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MemberActivity.class);
                        intent.putExtra("com.selriria.shopforce.fragment.vip.MEMBER_CODE_KEY", response.getMemberCode());
                        startActivity(intent);
                    }
                    finish();
                } else {
                    EventBus.getDefault().post(new MemberInfoUpdateEvent(response.getMemberCode()));
                }

            }
        };
        String member_name = editTextName.getText().toString().trim();
        String birthdays = birthEdit.getText().toString().trim();
        String mobile = editPhone.getText().toString().trim();
        String street = streetEdit.getText().toString().trim();
        String cardNo = cardNumber.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String recommend_mobile = referee.getText().toString().trim();

        Gson gson = new Gson();

        if (!TextUtil.isPhoneNumber(mobile)) {
            CommPopup.showToast(getActivity(), R.string.shop_card_fragment_input_not_phone_number);
            return;
        }

        // The referee phone is optional, and only a non-empty value has to be a valid phone
        // number.
        if (!TextUtils.isEmpty(recommend_mobile)) {
            if (!TextUtil.isPhoneNumber(recommend_mobile)) {
                CommPopup.showToast(getActivity(), "请输入正确的推荐人手机号");
                return;
            }
        }

        CreateMemberBody createMemberBody = new CreateMemberBody();
        createMemberBody.setName(member_name);
        createMemberBody.setMobile(mobile);
        createMemberBody.setBirthday(birthdays);
        createMemberBody.setGender(getGender());
        // The member is registered under the shop code held by the application.
        createMemberBody.setShopCode(MyApplication.getInstance().getShopCode());
        createMemberBody.setProvinceId(provinceId);
        createMemberBody.setCityId(cityId);
        createMemberBody.setDistrictId(districeId);
        createMemberBody.setStreet(street);
        createMemberBody.setCard_code(cardNo);
        createMemberBody.setEmail(email);
        createMemberBody.setRecommend_mobile(recommend_mobile);

        // The body is serialized to a JSON string with Gson before being passed to createMember.
        GetData.createMember(getActivity(), subscriber, gson.toJson(createMemberBody));
    }

    /**
     * Repeated fast clicks are ignored. Each form value is written both into the update body and
     * into memberInfo, so the local copy matches what was sent before the response arrives.
     */
    public void registSave() {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        final String member_name = editTextName.getText().toString().trim();
        final String birthdays = birthEdit.getText().toString().trim();
        final String cardNo = cardNumber.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();
        String mobile = editPhone.getText().toString().trim();
        String street = streetEdit.getText().toString().trim();
        String recommend_mobile = referee.getText().toString().trim();

        UpdateMemberBody createMemberBody = new UpdateMemberBody();
        createMemberBody.setName(member_name);
        memberInfo.setMember_name(member_name);
        createMemberBody.setBirthday(birthdays);
        memberInfo.setBirthday(birthdays);
        // The stored age is recomputed from the new birthday string; an empty birthday gives 0.
        memberInfo.setAge(calcAge(birthdays));
        createMemberBody.setGender(getGender());
        memberInfo.setGender_name(getGenderName());
        memberInfo.setGender_code(getGender());
        createMemberBody.setMemberCode(memberInfo.getMember_no());
        createMemberBody.setCard_no(cardNo);
        memberInfo.setCard_no(cardNo);
        createMemberBody.setEmail(email);
        memberInfo.setEmail(email);

        // A locked phone field means the mobile number is not being changed
        if (editPhone.isEnabled()) {
            createMemberBody.setMobile(mobile);
        } else {
            createMemberBody.setMobile("");
        }
        createMemberBody.setVerification_code("55455484");
        // The referee is validated and sent only while its field is editable; a locked referee
        // leaves that value unset in the body and unchanged on memberInfo.
        if (referee.isEnabled()) {
            if (!TextUtils.isEmpty(recommend_mobile)) {
                if (!TextUtil.isPhoneNumber(recommend_mobile)) {
                    CommPopup.showToast(getActivity(), "请输入正确的推荐人手机号");
                    return;
                }
            }
            createMemberBody.setRecommend_mobile(recommend_mobile);
            memberInfo.setRecommend_mobile(recommend_mobile);
        }
        // The area ids are whatever the city picker last set, or 0 if it was never used, even when
        // memberInfo already has area names.
        createMemberBody.setProvince_id(provinceId);
        createMemberBody.setCity_id(cityId);
        createMemberBody.setDistrict_id(districeId);
        createMemberBody.setStreet(street);


        ApiSubscriber2<BooleanResponse> subscriber = new ApiSubscriber2<BooleanResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(BooleanResponse response) {
                CommPopup.showToast(MemberInfoDetailsFragment.this.getContext(), R.string.save_member_info_success_prompt);
                // An empty code in the event tells listeners this was an update, not a new
                // registration.
                EventBus.getDefault().post(new MemberInfoUpdateEvent(""));
            }
        };

        GetData.refreshMemberInfo(getActivity(), subscriber, new Gson().toJson(createMemberBody));
    }

    /**
     * Only init() runs again here, so the title and the gender layout chosen in init(Bundle) are
     * not redone when the member changes.
     */
    @Override
    protected void onMemberChanged() {
        init();
    }

}
