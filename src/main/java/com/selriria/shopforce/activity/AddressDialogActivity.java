/*
 * Screen for editing a shop's delivery address. refreshView looks up the fields and pre-fills them
 * from a ShopInfoBean passed as the "edit_address" extra, then attaches listeners. A three-level
 * province/city/district picker fills the region texts and their ids. Text watchers restrict the
 * input and toggle the confirm button's selected look through updateGoPaymentButon. The confirm
 * click runs its own emptiness checks before modifyAddress sends the ids, shop id, phone and
 * street. When a successful response arrives, the edited address goes back to the caller under
 * ADDRESS and the screen finishes.
 */
package com.selriria.shopforce.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.AddressBean;
import com.selriria.shopforce.fragment.ToolbarActivity;
import com.selriria.shopforce.manager.AddressPackageManager;
import com.selriria.shopforce.manager.AddressPackageManager.AddressResponse;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.ModifyAddressRequest;
import com.selriria.shopforce.network.response.CheckResponse;
import com.selriria.shopforce.network.response.ShopInfoResponse;
import com.selriria.shopforce.util.CommPopup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressDialogActivity extends ToolbarActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.window_recipients_infor_layout;
    }

    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    /**
     * Region ids sent by modifyAddress. They come from the intent bean or from the picker, and
     * stay 0 if neither sets them.
     */
    private int provinceId, cityId, districtId;
    private TextView receiverTxt, provinceTxt, cityTxt, districtTxt;
    private EditText phoneTxt, addressDetailTxt;
    public static final String ADDRESS = "address";
    private ShopInfoResponse.ShopInfoBean addressBean;

    @Override
    protected void initData() {
        // Binding must come before refreshView, because the listeners it installs use confirmTv
        // and addressLayout.
        ButterKnife.bind(this);
        setTitle(R.string.edit_address);
        refreshView();
    }

    /**
     * True when the string holds any character outside ASCII letters, digits and the CJK ideograph
     * range. An empty string also counts, because the + needs at least one character. For example,
     * "Room 5" is special because of its space.
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return !m.matches();
    }

    @Override
    protected void initListener() {
        phoneTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged re-enters this watcher, so a pasted
                // 13-character number loses its last character twice until 11 remain; the removed
                // character is always the final one, wherever the cursor is.
                if (s.length() > 11) {
                    s.delete(s.length() - 1, s.length());
                }
                updateGoPaymentButon();
            }
        });
        addressDetailTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())){
                    // The check uses the trimmed text, so only leading and trailing spaces pass.
                    // Each deletion re-enters the watcher and strips characters from the end until
                    // the text passes or is empty. For example, "ab#cd" loses d, c and # and ends
                    // as "ab".
                    if (isSpecialChar(s.toString().trim())) {
                        addressDetailTxt.setError("不能输入特殊字符");
                        if (s.length() > 0) {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
                updateGoPaymentButon();
            }
        });
        // These checks test only for emptiness, in order, and put an error on the first empty
        // field. They do not consult confirmTv's selected state or the special-character rule.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String receiver = receiverTxt.getText().toString().trim();
                String phone = phoneTxt.getText().toString().trim();
                String province = provinceTxt.getText().toString().trim();
                String city = cityTxt.getText().toString().trim();
                String district = districtTxt.getText().toString().trim();
                String addressDetail = addressDetailTxt.getText().toString().trim();

                if (TextUtils.isEmpty(receiver)) {
                    receiverTxt.setError("收件人信息不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    phoneTxt.setError("联系电话不能为空!");
                    return;
                }
                // An empty city is also reported on the province text.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                    provinceTxt.setError("省市信息不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(addressDetail)) {
                    addressDetailTxt.setError("请填写详细收件地址!");
                    return;
                }

                modifyAddress();
            }
        });
        // The soft keyboard is hidden before the picker opens, so the picker is not covered by it.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(v);
                citySelect();
            }
        });

    }
      /**
       * Bound by the generated view binder through a debouncing click listener.
       */
      @OnClick(R.id.cancel_tv)
      public void cancelClick(){
          finish();
      }

    /**
     * Views are looked up before initListener, which runs last here, because every watcher and
     * click handler reads them. Pre-filled text is set before the watchers exist, so confirmTv's
     * selected state is not updated until the user edits a field.
     */
    public void refreshView() {
        receiverTxt = (TextView) findViewById(R.id.receiver_txt);
        phoneTxt = (EditText) findViewById(R.id.phone_txt);
        provinceTxt = (TextView) findViewById(R.id.province_txt);
        cityTxt = (TextView) findViewById(R.id.city_txt);
        districtTxt = (TextView) findViewById(R.id.district_txt);
        addressDetailTxt = (EditText) findViewById(R.id.address_detail_edit);
        // Without the extra, the fields stay empty and the ids stay 0.
        if (getIntent() != null && getIntent().hasExtra("edit_address")){
            addressBean= getIntent().getParcelableExtra("edit_address");
            receiverTxt.setText(addressBean.getShop_name());
            phoneTxt.setText(addressBean.getTelephone());
            addressDetailTxt.setText(addressBean.getStreet());

            districtTxt.setText(addressBean.getDistrict_name());
            provinceTxt.setText(addressBean.getProvince_name());
            cityTxt.setText(addressBean.getCity_name());
            provinceId = addressBean.getProvince_id();
            cityId = addressBean.getCity_id();
            districtId = addressBean.getDistrict_id();
        }

        initListener();

    }

    /**
     * Loads address data with argument 1 and, if that returns null, retries with 2. When both
     * return null, a popup is shown and no picker opens.
     */
    public void citySelect() {
        AddressResponse addressInfo = AddressPackageManager.loadAddressData(this, 1);
        if (addressInfo == null) {
            addressInfo = AddressPackageManager.loadAddressData(this, 2) == null ? null : AddressPackageManager.loadAddressData(this, 2);
        }
        if (addressInfo == null) {
            CommPopup.suitablePopup(this, "地址信息获取失败,请联系管理员", false, null);
            return;
        }
        final AddressResponse finalAddressInfo = addressInfo;
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picker indices address the three nested lists in parallel. For example,
                // (2,0,1) reads options1Items[2], options2Items[2][0] and options3Items[2][0][1].
                provinceTxt.setText(finalAddressInfo.getOptions1Items().get(options1).getPickerViewText());
                cityTxt.setText(finalAddressInfo.getOptions2Items().get(options1).get(option2).getPickerViewText());
                districtTxt.setText(finalAddressInfo.getOptions3Items().get(options1).get(option2).get(options3).getPickerViewText());

                // The picked ids replace any ids taken from the intent bean.
                provinceId = finalAddressInfo.getOptions1Items().get(options1).getProvince_id();
                cityId = finalAddressInfo.getOptions2Items().get(options1).get(option2).getCity_id();
                districtId = finalAddressInfo.getOptions3Items().get(options1).get(option2).get(options3).getDistrict_id();

            }
        }).setContentTextSize(18).isDialog(false).build();

        // The same lists feed the picker, so its indices line up with the lookups in the listener
        // above.
        pvOptions.setPicker(addressInfo.getOptions1Items(), addressInfo.getOptions2Items(), addressInfo.getOptions3Items());//三级选择器
        pvOptions.show();
    }

    public void hideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Builds the request from the stored region ids, the shop id held by MyApplication, and the
     * trimmed phone and street texts.
     */
    private void modifyAddress() {
        ModifyAddressRequest modifyAddressRequest = new ModifyAddressRequest();
        modifyAddressRequest.setCity_id(cityId);
        modifyAddressRequest.setDistrict_id(districtId);
        modifyAddressRequest.setProvince_id(provinceId);
        modifyAddressRequest.setShop_id(MyApplication.getInstance().getShopId());
        modifyAddressRequest.setPhone(phoneTxt.getText().toString().trim());
        modifyAddressRequest.setStreet(addressDetailTxt.getText().toString().trim());
        GetData.modfiyAddress(this, new ApiSubscriber2<CheckResponse>(this){
            @Override
            public void successfulResponse(CheckResponse response) {
                // The toast appears only for a "success" result, but any response that reaches
                // this method returns the result and closes the screen.
                super.successfulResponse(response);
                if ("success".equals(response.getResult()))
                    CommPopup.showToast(AddressDialogActivity.this, "修改成功");
                Intent intent = new Intent();
                AddressBean addressBeanRes=new AddressBean();
                addressBeanRes.setPhone(phoneTxt.getText().toString());
                addressBeanRes.setShopName(receiverTxt.getText().toString());
                // The four texts are joined untrimmed with no separator. For example, "ProvA",
                // "CityB", "DistC" and "Lane 3" give "ProvACityBDistCLane 3".
                addressBeanRes.setAddress(provinceTxt.getText().toString()+cityTxt.getText().toString()
                        +districtTxt.getText().toString()+addressDetailTxt.getText().toString());
                intent.putExtra(ADDRESS, addressBeanRes);
                // Hands the AddressBean back to the activity that started this one for a result.
                setResult(RESULT_OK, intent);
                finish();
            }

        }, modifyAddressRequest);

    }

    /**
     * False for a null regex; otherwise true only when the whole source matches.
     */
    private boolean isValid(String source, String regex) {
        if (null == regex) {
            return false;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        return matcher.matches();
    }

    /**
     * Selects confirmTv only when receiver, phone, province, city and detail are all non-empty and
     * neither receiver nor detail has a special character. For example, a receiver of "Shop A"
     * deselects it because of the space. District is not checked.
     */
    private void updateGoPaymentButon() {
        String receiver = receiverTxt.getText().toString().trim();
        String phone = phoneTxt.getText().toString().trim();
        String province = provinceTxt.getText().toString().trim();
        String city = cityTxt.getText().toString().trim();
        String district = districtTxt.getText().toString().trim();
        String addressDetail = addressDetailTxt.getText().toString().trim();
        if (TextUtils.isEmpty(receiver)) {
            confirmTv.setSelected(false);
            return;
        }
        if (isSpecialChar(receiverTxt.getText().toString().trim())) {
            confirmTv.setSelected(false);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            confirmTv.setSelected(false);
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            confirmTv.setSelected(false);
            return;
        }
        if (TextUtils.isEmpty(addressDetail)) {
            confirmTv.setSelected(false);
            return;
        }
        if (isSpecialChar(addressDetailTxt.getText().toString().trim())) {
            confirmTv.setSelected(false);
            return;
        }
        confirmTv.setSelected(true);

    }

}
