/*
 * Shows one input row for each cardholder verification element the merchant requires, checks the
 * entered name, ID number and phone, and then forwards the transaction to the card swipe page.
 * onActivityCreated reads the TransactionInfo from the arguments, sizes the button bar and builds
 * the rows from the session MerchantInfo, which it keeps in a field for onClick. Rows and their
 * values are linked by tag: each input is tagged with its element name, and onClick finds it again
 * using the same filter. Back, from the header or the hardware key, ends the flow with a
 * transactionType 2 result carrying the revoke-swipe text.
 */
package com.chinaums.mpos.activity.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.MerchantInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.model.VerifyElements;
import com.chinaums.mpos.view.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyElementsInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 交易信息
     */
    private TransactionInfo transactionInfo;

    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * 按钮容器
     */
    private LinearLayout btnContainer;

    /**
     * 持卡人信息验证要素
     */
    private LinearLayout elementContainer;

    /**
     * Set in initElements from AppSession and read by onClick. The rows must therefore exist
     * before clicks are accepted, which onActivityCreated ensures by adding the click listener
     * last.
     */
    private MerchantInfo merchantInfo;

    /**
     * 初始化View
     */
    @Override
    protected void initView(View rootView) {
        confirmButton = (Button)rootView.findViewById(R.id.confirm);
        btnContainer = (LinearLayout)rootView.findViewById(R.id.btn_container);
        elementContainer = (LinearLayout)rootView.findViewById(R.id.container);
    }

    @Override
    public boolean onHeadBackPressed() {
        // Returns true, so the press counts as handled once the result has been returned.
        changeActivityAppearance();
        return true;
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            changeActivityAppearance();
            return true;
        }
        return super.onHardKey(keyCode, event);
    }

    /**
     * 页面名称
     */
    @Override
    protected String getTitle() {
        return MyApplication.getStringResource(R.string.umsmpospi_authentication);
    }

    public void changeActivityAppearance() {
        // The stored transactionInfo is replaced by a fresh one carrying only transactionType 2
        // and the revoke-swipe message. The result bundle therefore holds no details of the
        // current transaction.
        transactionInfo = new TransactionInfo();
        transactionInfo.transactionType = 2;
        transactionInfo.resultDesc = MyApplication
                .getStringResource(R.string.umsmpospi_revokeSwipeCard);

        Bundle data4ResultCode = ResultBundles
                .buildResultBundle(transactionInfo);
        returnPayResult(data4ResultCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umsmpospi_fragment_elements_input, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        transactionInfo = (TransactionInfo) arguments.get("TransactionInfo");
        // adjustButtonContainerHeight needs btnContainer, which initView binds from the root view.
        adjustButtonContainerHeight();
        initElements(transactionInfo);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 连续点击标志
     */
    private boolean canClick = true;

    @Override
    public void onClick(View v) {
        if (!canClick) {
            return;
        }

        // Taps are ignored for 1500 ms after each accepted one, and a Timer task clears the flag
        // whether or not validation passes.
        canClick = false;

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                canClick = true;
            }
        }, 1500);

        // The filter here (isVaild equal to 1, skipping acctNo) must match the one in
        // initElements. Every element it visits is looked up by tag, and a row that was never
        // added would give null.
        for (VerifyElements element: merchantInfo.verifyElementsList) {
            if ("1".equals(element.isVaild)) {
                if ("acctNo".equals(element.name)) {
                    continue;
                }
                ClearEditText item = (ClearEditText)elementContainer.findViewWithTag(element.name);
                // Each value is stored in verifyElementsMap before it is checked, so when a later
                // element fails, the values read so far stay in the map.
                merchantInfo.verifyElementsMap.put(element.name, item.getText().toString());

                if ("acctName".equals(element.name)) {
                    if (!isValidName(item.getText().toString())) {
                        showHint(MyApplication.getStringResource(R.string.umsmpospi_acctName_prompt),
                                this.getPageName());
                        return;
                    }
                }

                if ("certNo".equals(element.name)) {
                    if (!isValidCertNo(item.getText().toString())) {
                        showHint(MyApplication.getStringResource(R.string.umsmpospi_authentication_id_hint),
                                this.getPageName());
                        return;
                    }
                }

                if ("phone".equals(element.name)) {
                    if (!applyOrientation(item.getText().toString())) {
                        showHint(MyApplication.getStringResource(R.string.umsmpospi_phone_prompt),
                                this.getPageName());
                        return;
                    }
                }
            }
        }

        // transactionInfo is forwarded unchanged; the entered values were written to
        // merchantInfo.verifyElementsMap above, not to the arguments.
        arguments.putParcelable("TransactionInfo", transactionInfo);
        openPage("page_swipe_card", arguments, PageSwitcherConst.AnimType.NONE);

    }

    /**
     * 初始化验证要素输入项
     */
    private void initElements(TransactionInfo transactionInfo) {
        //若存在输入身份证件或输入姓名等表单，则显示表单
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置元素高度
        params.height = PrefsStore.getScreenHeight() < PrefsStore.getScreenWidth() ? (int) ((PrefsStore
                .getScreenHeight())*0.0923) : (int) ((PrefsStore
                .getScreenHeight())*0.0683);

        // Rows are added only for elements whose isVaild is 1, and acctNo never gets a row here.
        merchantInfo = AppSession.getMerchantInfo();

        for (VerifyElements element: merchantInfo.verifyElementsList) {
            if ("1".equals(element.isVaild)) {
                if ("acctNo".equals(element.name)) {
                    continue;
                }
                MposLog.error("name =" + element.value);
                addElementItem(elementContainer, element, params);
            }
        }
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * 调整按钮容器的高度
     */
    private void adjustButtonContainerHeight() {
        ViewGroup.LayoutParams layoutParams = btnContainer
                .getLayoutParams();
        // Rows and the button bar share this height rule: 9.23% of the screen height in landscape
        // (height less than width), else 6.83%, truncated by the int cast. For example, a 1080 by
        // 1920 portrait screen gives 1920 × 0.0683 = 131.1, so 131 px. The same screen in
        // landscape gives 1080 × 0.0923 = 99.7, so 99 px.
        layoutParams.height = PrefsStore.getScreenHeight() < PrefsStore
                .getScreenWidth() ? (int) ((PrefsStore
                .getScreenHeight())*0.0923) : (int) ((PrefsStore
                .getScreenHeight())*0.0683);
        btnContainer.setLayoutParams(layoutParams);
    }

    /**
     * 添加一个验证要素输入项
     */
    private void addElementItem(LinearLayout container, VerifyElements element, ViewGroup.LayoutParams params) {
        // The item is inflated without a parent, so its layout parameters are set explicitly
        // below. The layout must keep the label as child 0 and the ClearEditText as child 1.
        LinearLayout itemView = (LinearLayout)LayoutInflater.from(activity)
                .inflate(R.layout.umsmpospi_elements_input_item, null);
        TextView keyView = (TextView)itemView.getChildAt(0);
        // The label text is replaced only when the element supplies one; otherwise the layout's
        // own text stays.
        if (!AmountFormatter.isEmpty(element.value)) {
            keyView.setText(element.value);
        }
        ClearEditText valueView = (ClearEditText)itemView.getChildAt(1);
        // The tag is the element name, which onClick uses to find this field again.
        valueView.setTag(element.name);

        if ("certNo".equals(element.name)) {
            valueView.setHint(R.string.umsmpospi_authentication_id_hint);
            valueView.setLines(1);
            valueView.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);
            // At most 18 characters, the longest form isValidCertNo accepts.
            valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        }

        if ("phone".equals(element.name)) {
            valueView.setHint(R.string.umsmpospi_phone_hint);
            valueView.setLines(1);
            valueView.setInputType(InputType.TYPE_CLASS_PHONE);
            // Limited to 11 characters.
            valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }

        if ("acctName".equals(element.name)) {
            valueView.setHint(R.string.umsmpospi_acctName_hint);
            valueView.setLines(1);
            valueView.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }

        // getDimension returns pixels, hence COMPLEX_UNIT_PX below; debug mode picks the pad text
        // size.
        float size = (AppConfig.debugMode? MyApplication.getAppContext().getResources()
                .getDimension(R.dimen
                .umsmpospi_pad_nomal_size): MyApplication.getAppContext()
                .getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        itemView.setLayoutParams(params);
        container.addView(itemView);

        TextView space = new TextView(activity);
        // A blank view 15 px high follows each row as a spacer.
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 15));
        container.addView(space);
    }

    /**
     * 验证是否为合法的姓名
     * @param name 待检测的姓名
     * @return true if it is valid name, false otherwise
     */
    private boolean isValidName(String name) {
        // Two to 30 characters from the CJK range U+4E00 to U+9FA5, optionally followed by groups
        // of a middle dot and 1 to 30 more such characters. Pattern.matches requires the whole
        // string to match, so spaces or Latin letters fail.
        String nameRegex = "[\\u4E00-\\u9FA5]{2,30}(?:·[\\u4E00-\\u9FA5]{1,30})*";
        return Pattern.matches(nameRegex, name);
    }

    /**
     * 验证是否是合法的手机号
     * @param phone 待检测的手机号
     * @return true if it is valid phone number, false otherwise
     */
    private boolean applyOrientation(String phone) {
        return AmountFormatter.isValidPhone(phone);
    }

    /**
     * 验证是否是合法的证件号码交验规则：身份证号码为15位数字或18位数字或17位数字+字母X(不区分大小写)
     * @param certNo 待检测的证件号码
     * @return true if it is valid certificate number, false otherwise
     */
    private boolean isValidCertNo(String certNo) {
        //证件号码为15位数字或18位数字或17位数字+字母X(不区分大小写)
        String certNoReg = "\\d{15}|\\d{18}|\\d{17}(X|x)";
        // matches() tests the whole input, so a 16-digit string, or 17 digits followed by Y,
        // fails.
        Pattern pattern = Pattern.compile(certNoReg);
        //将给定的输入与此模式匹配
        Matcher matcher = pattern.matcher(certNo);
        return matcher.matches();
    }
}
