/*
 * Lets the user create or edit a repair bill by picking a product by barcode from the local Realm
 * store, choosing a reason, quantity, days, cost and repair type, and sending the bill as JSON
 * through GetData. initData reads the reasons from the application object into two parallel lists.
 * When an edit_button extra is present, it loads the existing bill, and setRepairInfoData fills
 * the form from it. Product lookup runs searchProduct, which either opens a VariantProductWindow
 * or calls addProduct directly. addProduct records the chosen product in orderLines,
 * selectProductId and the "selectProductId" preference. A save passes onClick's field checks and
 * checkProductSKU, then create or update sends the request, and a successful reply sets RESULT_OK
 * and finishes the screen.
 */
package com.selriria.shopforce.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.ProductBean;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.RealmInt;
import com.selriria.shopforce.databases.ValuesRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.view.VariantProductWindow;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.RequestCreateRepair;
import com.selriria.shopforce.network.response.RequestUpdateRepair;
import com.selriria.shopforce.network.response.ReturnCreateOrUpdateRepair;
import com.selriria.shopforce.network.response.ReturnReadRepair;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.SharePreferenceUtil;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RepairBillActivity extends BaseActivity {

    @BindView(R.id.iv_repair_back_img)
    ImageView ivRepairBackImg;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.title_recive_code)
    TextView titleReciveCode;
    @BindView(R.id.stock_loss_title_layout)
    RelativeLayout stockLossTitleLayout;
    @BindView(R.id.et_stock_code)
    EditText etStockCode;
    @BindView(R.id.iv_stock_code_delete)
    ImageView ivStockCodeDelete;
    @BindView(R.id.tv_repair_stock_color)
    TextView tvRepairStockColor;
    @BindView(R.id.tv_repair_stock_size)
    TextView tvRepairStockSize;
    @BindView(R.id.linear_color_size)
    LinearLayout linearLayoutColorSize;
    @BindView(R.id.tv_repair_nostock_stip)
    TextView tvRepairNostockStip;
    @BindView(R.id.iv_stock_quanty_sub)
    ImageView ivStockQuantySub;
    @BindView(R.id.et_stock_quanty_input)
    EditText etStockQuantyInput;
    @BindView(R.id.iv_stock_quanty_add)
    ImageView ivStockQuantyAdd;
    @BindView(R.id.et_stock_repair_reason)
    TextView etStockRepairReason;
    @BindView(R.id.iv_repair_reason_pull)
    ImageView ivRepairReasonPull;
    @BindView(R.id.iv_repair_time_sub)
    ImageView ivRepairTimeSub;
    @BindView(R.id.et_repair_time_input)
    EditText etRepairTimeInput;
    @BindView(R.id.iv_repair_time_add)
    ImageView ivRepairTimeAdd;
    @BindView(R.id.et_repair_money)
    EditText etRepairMoney;
    @BindView(R.id.rb_repair_shop_type)
    RadioButton rbRepairShopType;
    @BindView(R.id.rb_repair_order_type)
    RadioButton rbRepairOrderType;
    @BindView(R.id.et_order_number)
    TextView etOrderNumber;
    @BindView(R.id.et_order_name)
    EditText etOrderName;
    @BindView(R.id.stock_name_text)
    TextView stockNameText;
    @BindView(R.id.et_member_card_number)
    TextView etMemberCardNumber;
    @BindView(R.id.et_member_phone)
    EditText etMemberPhone;
    @BindView(R.id.et_member_address)
    EditText etMemberAddress;
    @BindView(R.id.et_repair_remark)
    EditText etRepairRemark;
    @BindView(R.id.tv_repair_sure_save)
    TextView tvRepairSureSave;
    @BindView(R.id.tv_repair_cancle_save)
    TextView tvRepairCancelSave;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.llayout)
    LinearLayout llayout;
    GetData getData;
    /**
     * Last value the quantity buttons wrote. readCount falls back to it when the field text is not
     * a whole number.
     */
    int tempStokNumber;
    /**
     * Same role as tempStokNumber, but for the repair-days field.
     */
    int tempRepairTime;
    private String add_button;
    private String edit_button;
    private String selectButton;
    private Integer selectReasonId;//选中维修原因id
    /**
     * Parallel to reasonNameArrayList: index i of both lists is the same reason, and the list
     * click handler reads both lists at the tapped position.
     */
    private ArrayList<Integer> reasonIdArrayList;
    private ArrayList<String> reasonNameArrayList;
    private int selectProductId;
    /**
     * Holds shop_maintenance or order_maintenance once set. It stays null until the radio group
     * changes or a nonzero orderId arrives, and a null value takes the customer branch of the save
     * checks.
     */
    private String selectMaintenance;
    private Realm realm;
    private RequestCreateRepair requestCreateRepair;
    private ReturnReadRepair mReturnReadRepair;
    private ListView repairBillPullListView;
    public PopupWindow repairBillPullWindow;
    /**
     * Set only when an edit_button extra exists, with -1 when maintenance_id is missing. The
     * update request includes it only when it differs from -1.
     */
    private int maintenanceId;
    /**
     * Null until addProduct runs. checkProductSKU treats a null line, or one without a product, as
     * no product chosen.
     */
    private OrderLinesBean orderLines;
    private RequestUpdateRepair requestUpdateRepair;
    private StringBuffer buffer = new StringBuffer();

    private SharePreferenceUtil sharePreferenceUtil;
    private int editMode;//0：new 1:edit

    private String orderNo = "";
    private String memberName = "";
    /**
     * Filled from intent extras. 0 means no linked order, and that 0 is still sent in both create
     * and update requests.
     */
    private int orderId = 0;
    private int memberId = 0;

    private CustomProgressDialog customProgressDialog;

    /**
     * Maximum digits setPoint keeps after the decimal point.
     */
    private static final int DECIMAL_DIGITS = 2;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repair_bill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setPoint attaches its watcher, because etRepairMoney is null
        // until then.
        ButterKnife.bind(this);
        setPoint(etRepairMoney);
        getData = new GetData();
        // One dialog is shared by create and update, and each shows it in onStart and stops it on
        // reply or error.
        customProgressDialog = new CustomProgressDialog(RepairBillActivity.this);
    }

    @Override
    protected void initData() {
        PiwikHelper.screen("新建/修改维修单");
        getData = new GetData();
        realm = MyApplication.getInstance().getRealm();
        sharePreferenceUtil = new SharePreferenceUtil(this);
        List<Login.MaintenanceReasonsBean> reasons = MyApplication.getInstance().getMaintenanceReasonsBean();//获取维修原因
        reasonNameArrayList = new ArrayList<>();
        reasonIdArrayList = new ArrayList<>();
        requestUpdateRepair = new RequestUpdateRepair();
        requestCreateRepair = new RequestCreateRepair();
        // When the application has no reasons, both lists stay empty and the reason dropdown shows
        // nothing.
        if (reasons != null) {
            for (Login.MaintenanceReasonsBean reason : reasons) {
                reasonNameArrayList.add(reason.getName());
                reasonIdArrayList.add(reason.getId());
            }
        }
        // Both counters start at 1, and each temp value is read back from the text just set, so
        // the field and the counter agree.
        etStockQuantyInput.setText("1");
        tempStokNumber = Integer.valueOf(etStockQuantyInput.getText().toString());
        etRepairTimeInput.setText("1");
        tempRepairTime = Integer.valueOf(etRepairTimeInput.getText().toString());
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getIntExtra("orderId", 0);
        memberName = getIntent().getStringExtra("memberName");
        memberId = getIntent().getIntExtra("memberId", 0);
        // A nonzero orderId preselects order repair and sets selectMaintenance directly, not
        // through the radio listener.
        if (orderId != 0) {
            rbRepairOrderType.setChecked(true);
            selectMaintenance = "order_maintenance";
        }
        etOrderNumber.setText(orderNo);
        etOrderName.setText(memberName);
        add_button = getIntent().getStringExtra("add_button");
        selectButton = add_button;
        // selectButton starts as add_button and is replaced whenever edit_button is present, so
        // edit wins if both extras are sent.
        edit_button = getIntent().getStringExtra("edit_button");
        if (edit_button != null) {
            selectButton = edit_button;
            maintenanceId = getIntent().getIntExtra("maintenance_id", -1);
            KLog.i("spl", maintenanceId + "rece");
        }
        if (selectButton == edit_button) {
            readRepairInfo(maintenanceId);
            editMode = 1;
        }
    }

    @Override
    protected void initListener() {
        // Keeps the repair type in step with the radio group. The chosen value goes into both
        // pending requests, and llayout is hidden for shop repairs and shown for order repairs.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PiwikHelper.event("新建/修改维修单", "维修类型", true);
                // When the group is cleared, checkedId is -1, neither branch matches, and
                // selectMaintenance keeps its previous value.
                if (checkedId == rbRepairShopType.getId()) {
                    selectMaintenance = "shop_maintenance";
                } else if (checkedId == rbRepairOrderType.getId()) {
                    selectMaintenance = "order_maintenance";
                }
                requestUpdateRepair.setType(selectMaintenance);
                if (TextUtils.equals(selectMaintenance, "shop_maintenance")) {
                    llayout.setVisibility(View.GONE);
                } else if (TextUtils.equals(selectMaintenance, "order_maintenance")) {
                    llayout.setVisibility(View.VISIBLE);
                }
                requestCreateRepair.setType(selectMaintenance);
                if (TextUtils.equals(selectMaintenance, "shop_maintenance")) {
                    llayout.setVisibility(View.GONE);
                } else if (TextUtils.equals(selectMaintenance, "order_maintenance")) {
                    llayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // 软键盘发送/完成或回车键时按输入的条码搜索商品
        etStockCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Continues only for the IME send or done action, or for the key-down of a
                // hardware Enter. The key-up of the same Enter and every other action return
                // false, so default handling runs for them.
                if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_DONE
                        && (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode()
                        || event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                hideSoftKeyboard(textView);
                // Code 1 makes searchProduct drop the last six characters before searching. The
                // search button passes 2 and searches the text as typed.
                searchProduct(etStockCode.getText().toString().trim(), 1);
                buffer.append(etStockCode.getText().toString().trim());
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Realm taken in initData is closed here. The null check covers a destroy that happens
        // before initData ran.
        if (realm != null) {
            realm.close();
        }
    }

    @OnClick({R.id.iv_repair_back_img, R.id.iv_stock_code_delete, R.id.iv_stock_quanty_sub, R.id.iv_stock_quanty_add,
            R.id.iv_repair_reason_pull, R.id.iv_repair_time_sub, R.id.iv_repair_time_add, R.id.rb_repair_shop_type,
            R.id.rb_repair_order_type, R.id.tv_repair_sure_save, R.id.tv_repair_cancle_save, R.id.iv_search})
    public void onClick(View view) {
        String errorMsg;
        switch (view.getId()) {
            case R.id.iv_repair_back_img:
                PiwikHelper.event("新建/修改维修单", "维修单-返回", true);
                finish();
                break;
            case R.id.iv_stock_code_delete:
                // Clearing the code also hides tvRepairStockColor, which blocks saving until a
                // product is found again. orderLines is left as it was.
                if (etStockCode.getText().toString() != null) {
                    etStockCode.setText("");
                    tvRepairNostockStip.setVisibility(View.GONE);
                    tvRepairStockColor.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_stock_quanty_sub:
                // The counter floors at 0, not 1, and the add button has no upper bound.
                // Each tap first reads the field back, so typed or loaded text is the starting value.
                tempStokNumber = readCount(etStockQuantyInput, tempStokNumber);
                if (tempStokNumber > 0) {
                    tempStokNumber--;
                    etStockQuantyInput.setText(tempStokNumber + "");
                    etStockQuantyInput.invalidate();
                }
                break;
            case R.id.iv_stock_quanty_add:
                tempStokNumber = readCount(etStockQuantyInput, tempStokNumber);
                tempStokNumber++;
                etStockQuantyInput.setText(tempStokNumber + "");
                etStockQuantyInput.invalidate();
                break;
            case R.id.iv_search:
                String sku = etStockCode.getText().toString().trim();
                if (TextUtils.equals(sku, "")) {
                    errorMsg = "请输入商品条码";
                    CommPopup.suitablePopup(RepairBillActivity.this, errorMsg, false, null);
                } else {
                    searchProduct(sku, 2);
                }
                break;
            case R.id.iv_repair_reason_pull:
                // Acts as a toggle: a showing popup is dismissed, otherwise initCategory builds a
                // new popup each time.
                if (repairBillPullWindow != null && repairBillPullWindow.isShowing()) {
                    repairBillPullWindow.dismiss();
                } else {
                    initCategory(etStockRepairReason);
                }
                break;
            case R.id.iv_repair_time_sub:
                // Same rules as the quantity counter: floor at 0, no upper bound, and typed or
                // loaded text is read back before each tap.
                tempRepairTime = readCount(etRepairTimeInput, tempRepairTime);
                if (tempRepairTime > 0) {
                    tempRepairTime--;
                    etRepairTimeInput.setText(tempRepairTime + "");
                    etRepairTimeInput.invalidate();
                }
                break;
            case R.id.iv_repair_time_add:
                tempRepairTime = readCount(etRepairTimeInput, tempRepairTime);
                tempRepairTime++;
                etRepairTimeInput.setText(tempRepairTime + "");
                etRepairTimeInput.invalidate();
                break;
            case R.id.tv_repair_sure_save:
                PiwikHelper.event("新建/修改维修单", "维修单-保存", true);
                // This class makes tvRepairStockColor visible only when a product is picked in the
                // variant window or found by the variant branch of searchProduct, so saving needs
                // one of those lookups first.
                if (tvRepairStockColor.getVisibility() == View.VISIBLE) {
                    if ("shop_maintenance".equals(selectMaintenance)) {//公司维修
                        // The radio comparison is true when both buttons share a state, so a bill
                        // with neither type checked is refused.
                        if (etStockCode.getText().toString().equals("") || etStockRepairReason.getText().toString().equals("") || rbRepairShopType.isChecked() == rbRepairOrderType.isChecked()) {
                            errorMsg = "请确认维修商品,原因是否填写";
                            CommPopup.suitablePopup(RepairBillActivity.this, errorMsg, false, null);
                        }else{
                            // Both extras are compared against their literal values. If neither
                            // matches, validation passes but no request is sent.
                            if (TextUtils.equals(add_button, "add_button")) {//新建维修单
                                if(!checkProductSKU()){
                                    return;
                                }
                                create(setCreateDataForRequestCreateRepair());
                            } else if (TextUtils.equals(edit_button, "edit_button")) {
                                if(!checkProductSKU()){
                                    return;
                                }
                                update(setUpDataForRequestCreateRepair());
                            }
                        }
                    } else {//客户维修
                        // Customer repairs also require a phone number, and this branch is taken
                        // whenever selectMaintenance is not shop_maintenance, including null.
                        if (etStockCode.getText().toString().equals("") || etStockRepairReason.getText().toString().equals("")
                                || rbRepairShopType.isChecked() == rbRepairOrderType.isChecked() || etMemberPhone.getText().toString().equals("")) {
                            errorMsg = "请确认维修商品,原因,类型,电话是否填写";
                            CommPopup.suitablePopup(RepairBillActivity.this, errorMsg, false, null);
                        }else {
                            // Here checkProductSKU runs once before choosing between create and
                            // update. The shop branch calls it inside each case instead.
                            if(!checkProductSKU()){
                                return;
                            }
                            if (TextUtils.equals(add_button, "add_button")) {//新建维修单
                                create(setCreateDataForRequestCreateRepair());
                            } else if (TextUtils.equals(edit_button, "edit_button")) {
                                update(setUpDataForRequestCreateRepair());
                            }
                        }
                    }
                } else {
                    errorMsg = "请检查商品条码是否正确";
                    CommPopup.suitablePopup(RepairBillActivity.this, errorMsg, false, null);
                }
                break;
            case R.id.tv_repair_cancle_save:
                PiwikHelper.event("新建/修改维修单", "维修单-取消", true);
                finish();
                break;
            // Radio taps are handled by the group's checked-change listener, so nothing happens
            // here.
            case R.id.rb_repair_shop_type:
            case R.id.rb_repair_order_type:
                break;
        }

    }

    /**
     * Parses the trimmed field text. For example, " 4 " gives 4, while "", "abc" or "2.5" throw
     * NumberFormatException and return fallback.
     */
    private int readCount(EditText field, int fallback) {
        try {
            return Integer.valueOf(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Returns true at once when addProduct has already built a line with a product. With no line
     * and an empty code, it shows a toast and returns false. Otherwise it searches with code 2:
     * true means a variant window is now open and the save waits for the user's pick, so it
     * returns false. A false result is rechecked, because the variant branch may already have
     * called addProduct.
     */
    private boolean checkProductSKU() {
        if(orderLines == null || orderLines.getProduct() == null) {
            if(TextUtils.isEmpty(etStockCode.getText())){
                Toast.makeText(RepairBillActivity.this,R.string.new_repair_none_input_sku_prompt,Toast.LENGTH_SHORT).show();
            }else {
                if(searchProduct(etStockCode.getText().toString(),2)){
                    return false;
                }
                if(orderLines == null || orderLines.getProduct() == null) {
                    Toast.makeText(RepairBillActivity.this,"商品编码不存在",Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The product and reason ids come from preferences written by addProduct and the reason list,
     * not from the fields that create uses. They hold the last values stored under those keys.
     */
    private RequestUpdateRepair setUpDataForRequestCreateRepair() {
        int id = sharePreferenceUtil.getInt("selectProductId");
        if (maintenanceId != -1) {
            requestUpdateRepair.setMaintenance_id(maintenanceId);
        }
        requestUpdateRepair.setProduct_id(id);
        requestUpdateRepair.setMaintenance_reason_id(sharePreferenceUtil.getInt("selectReasonId"));
        // Stays 1 when the quantity text is not an integer. The text is parsed untrimmed, so
        // surrounding spaces also fall back to 1.
        int repairQuantity = 1;
        try {
            repairQuantity = Integer.valueOf(etStockQuantyInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("iPos-RepairBill", "Parse repair quality error:" + e.getMessage());
        }
        requestUpdateRepair.setQuantity(repairQuantity);
        requestUpdateRepair.setType(selectMaintenance);
        int repairDays = 1;
        try {
            repairDays = Integer.valueOf(etRepairTimeInput.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("iPos-RepairBill", "Parse repair days error:" + e.getMessage());
        }
        requestUpdateRepair.setDays(repairDays);

        // The cost stays 0 when the money field is empty or cannot be parsed as a double.
        double repairCost = 0.0f;
        try {
            repairCost = Double.valueOf(etRepairMoney.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("iPos-RepairBill", "Parse repair cost:" + e.getMessage());
        }
        requestUpdateRepair.setAmount(repairCost);
        requestUpdateRepair.setCustomer_name(etOrderName.getText().toString());
        requestUpdateRepair.setCustomer_phone(etMemberPhone.getText().toString());
        requestUpdateRepair.setCustomer_address(etMemberAddress.getText().toString());
        requestUpdateRepair.setNotes(etRepairRemark.getText().toString());
        // The order id is sent for both repair types, as 0 when the screen was opened without one.
        requestUpdateRepair.setOrder_id(orderId);
        return requestUpdateRepair;
    }

    private RequestCreateRepair setCreateDataForRequestCreateRepair() {
        // Reads the form into the shared requestCreateRepair and returns that same object. The
        // quantity and days default to 1 and the cost to 0 when their text does not parse.
        int repairQuantity = 1;
        try {
            repairQuantity = Integer.valueOf(etStockQuantyInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("iPos-RepairBill", "Parse repair quality error:" + e.getMessage());
        }
        requestCreateRepair.setQuantity(repairQuantity);
        int repairDays = 1;
        try {
            // Unlike the update builder, the days text is not trimmed here, so text with
            // surrounding spaces falls back to 1 day.
            repairDays = Integer.valueOf(etRepairTimeInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("iPos-RepairBill", "Parse repair days error:" + e.getMessage());
        }
        requestCreateRepair.setDays(repairDays);

        double repairCost = 0.0f;
        try {
            repairCost = Double.valueOf(etRepairMoney.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("iPos-RepairBill", "Parse repair cost:" + e.getMessage());
        }
        requestCreateRepair.setAmount(repairCost);
        // selectProductId is set by addProduct each time a product line is built.
        requestCreateRepair.setProduct_id(selectProductId);
        // Null until a reason is picked from the list or loaded by setRepairInfoData.
        requestCreateRepair.setMaintenance_reason_id(selectReasonId);
        requestCreateRepair.setOrder_id(orderId);
        requestCreateRepair.setCustomer_name(etOrderName.getText().toString());
        // memberId is sent only with create; the update request never receives it.
        requestCreateRepair.setMember_id(memberId);
        requestCreateRepair.setCustomer_phone(etMemberPhone.getText().toString());
        requestCreateRepair.setCustomer_address(etMemberAddress.getText().toString());
        requestCreateRepair.setNotes(etRepairRemark.getText().toString());
        requestCreateRepair.setType(selectMaintenance);
        return  requestCreateRepair;
    }


    /**
     * 限制小数点后最多输入2位
     *
     * @param mMoneyText
     */
    public static void setPoint(final EditText mMoneyText) {
        // Rewrites the text while it is typed. Each setText below runs this watcher again, but the
        // rewritten text already passes every check, so the recursion stops after one pass.
        mMoneyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // "12.345" has its point at index 2, and 6 − 1 − 2 = 3 digits follow it, which
                    // is more than 2. The text is cut to subSequence(0, 5), giving "12.34", with
                    // the cursor moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        mMoneyText.setText(s);
                        mMoneyText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor is placed after the point at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mMoneyText.setText(s);
                    mMoneyText.setSelection(2);
                }

                // A leading zero followed by anything but a point collapses to "0", so "05"
                // becomes "0". "0.5" is kept, and "0" alone passes because its length is 1.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mMoneyText.setText(s.subSequence(0, 1));
                        mMoneyText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void create(RequestCreateRepair repair) {

        // onStart shows the dialog before the request. A reply closes it, sets RESULT_OK and
        // finishes. An error shows the message and closes the dialog, leaving the form open.
        // onCompleted only logs.
        getData.createOrUpdateRepairBill(RepairBillActivity.this, new Subscriber<ReturnCreateOrUpdateRepair>() {
            @Override
            public void onCompleted() {
                KLog.i("spl", "保存维修单草稿成功");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(RepairBillActivity.this, e);
                customProgressDialog.stopDialog();
            }

            @Override
            public void onNext(ReturnCreateOrUpdateRepair returnCreateOrUpdateRepair) {
                customProgressDialog.stopDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                customProgressDialog.showDialog();
            }
        },  new Gson().toJson(repair));
    }

    //读取维修单草稿数据
    private void readRepairInfo(int id) {

        // No progress dialog is shown for this load. A reply fills the form only when it carries a
        // non-empty data list.
        getData.readRepairBill(RepairBillActivity.this, new Subscriber<ReturnReadRepair>() {
            @Override
            public void onCompleted() {
                KLog.i("spl", "回显维修单草稿数据成功");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(RepairBillActivity.this, e);
            }

            @Override
            public void onNext(ReturnReadRepair returnReadRepair) {
                if (returnReadRepair != null && returnReadRepair.getData().size() > 0) {
                    mReturnReadRepair = returnReadRepair;
                    setRepairInfoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        }, id);
    }

    private void update(RequestUpdateRepair repair) {

        // Same callback shape as create: the dialog spans the request, and success returns
        // RESULT_OK and finishes.
        getData.createOrUpdateRepairBill(RepairBillActivity.this, new Subscriber<ReturnCreateOrUpdateRepair>() {
            @Override
            public void onCompleted() {
                KLog.i("spl", "更新维修单草稿成功");
            }

            @Override
            public void onError(Throwable e) {
                CommUtil.getErrorInfo(RepairBillActivity.this, e);
                customProgressDialog.stopDialog();
            }

            @Override
            public void onNext(ReturnCreateOrUpdateRepair returnCreateOrUpdateRepair) {
                customProgressDialog.stopDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                customProgressDialog.showDialog();
            }
        }, new Gson().toJson(repair));
    }

    public void initVariantWindow(final ProductRealm productRealm) {
        // The window reports the user's choice asynchronously, so the product is set only when
        // onSelectedProduct fires. Closing without a pick leaves orderLines unchanged.
        new VariantProductWindow(this, productRealm, false, new VariantProductWindow.OnSelectProductListener() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSelectedProduct(VariantProductWindow window, Realm realm, ProductRealm productRealm, VariantProductRealm realmVariantProductRealm,
                                          int OrderLineUpdateIndex, int ProductLineRealmIndex) {
                // The order-line index arguments are ignored. The pick hides the not-found tip,
                // shows the color line that saving requires, and builds the line from the chosen
                // variant.
                tvRepairNostockStip.setVisibility(View.GONE);
                tvRepairStockColor.setVisibility(View.VISIBLE);
                addProduct(ProductManager.variantToProductRealm(realm, productRealm, realmVariantProductRealm));
            }
        }).show();
    }
    /**
     * 查询商品(找到主商品时弹出规格选择框,否则到变体商品里面搜)
     */
    private boolean searchProduct(String sku, int code) {
        try {
            ProductRealm mProductRealm = null;
            VariantProductRealm variantProduct = null;

            // Code 1 removes the last six characters. Text shorter than six makes substring throw,
            // which the catch turns into false.
            if (code == 1) sku = sku.substring(0,sku.length()-6);
            sku = sku.trim();
            KLog.d("mjh----->", "扫码枪扫商品   " + sku);
            if (sku.equals("")) {
                return false;
            }
            // Text made only of uppercase A–Z letters skips every lookup and returns false. For
            // example, "ABC" is not searched, while "AB12" or "abc" is.
            if (!sku.matches("^[A-Z]*")) {
                // The first main product whose sku, ean13 or pinyin equals the text, ignoring
                // case, is used.
                mProductRealm = realm.where(ProductRealm.class)
                        .equalTo("sku", sku, Case.INSENSITIVE)
                        .or().equalTo("ean13", sku, Case.INSENSITIVE)
                        .or().equalTo("pinyin", sku, Case.INSENSITIVE)
                        .findFirst();
                if (mProductRealm != null) {
                    initVariantWindow(mProductRealm);
                    // This is the only path that returns true: a variant window is open and the
                    // product is not yet chosen.
                    return true;
                } else {
                    //没搜索到,到变体商品里面搜
                    ProductRealm productRealm = realm.where(ProductRealm.class)
                            .equalTo("variant_products.sku", sku, Case.INSENSITIVE)
                            .or().equalTo("variant_products.ean13", sku, Case.INSENSITIVE)
                            .findFirst();

                    variantProduct = realm.where(VariantProductRealm.class)
                            .equalTo("sku", sku, Case.INSENSITIVE)
                            .or().equalTo("ean13", sku, Case.INSENSITIVE)
                            .or().equalTo("pinyin", sku, Case.INSENSITIVE)
                            .findFirst();

                    // Only when no variant matches does the not-found tip appear. The previous
                    // product line and the color line are left untouched.
                    if (variantProduct == null) {
                        tvRepairNostockStip.setVisibility(View.VISIBLE);
                        return false;
                    } else {
                        tvRepairNostockStip.setVisibility(View.GONE);
                        tvRepairStockColor.setVisibility(View.VISIBLE);
                        addProduct(ProductManager.variantToProductRealm(this.realm, productRealm, variantProduct));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The variant branch also ends here with false even though addProduct has run.
        // checkProductSKU rechecks orderLines for that case.
        return false;
    }

    /**
     * 通过id查询单品
     *
     * @param productId
     */
    private void searchProductById(long productId) {

        // A null result returns quietly, leaving the product name that setRepairInfoData put into
        // etStockCode.
        VariantProductRealm variantProductRealm = (VariantProductRealm) ProductManager.searchProductFromLocalById(realm, productId);
        if (variantProductRealm == null) return;


        // This parent lookup matches the variant sku exactly, with case, unlike searchProduct.
        ProductRealm productRealm = realm.where(ProductRealm.class)
                .equalTo("variant_products.sku", variantProductRealm.getSku())
                .findFirst();

        addProduct(ProductManager.variantToProductRealm(realm, productRealm, variantProductRealm));
    }

    private void addProduct(ProductRealm productRealm) {
        // orderInfo is local and receives exactly one line, so index 0 below is always the line
        // built here.
        OrderInfosBean orderInfo = new OrderInfosBean();
        try {
            // orderLines is replaced before the inner try. If any setter throws there, the method
            // returns with a line whose product may be unset, and checkProductSKU then treats the
            // product as missing.
            orderLines = new OrderLinesBean();
            ProductBean product = new ProductBean();
            // For package products, hasPackage becomes true only when DBUtil returns a non-empty
            // list of package contents.
            if (productRealm.getType().equals("package")) {
                List<ProductBean> list = DBUtil.queryPackageProductsBy(productRealm.getId());//套餐商品
                if (list == null || list.size() == 0) {
                    product.setHasPackage(false);
                    KLog.d("zl", "无套餐商品");
                } else {
                    product.setHasPackage(true);
                    KLog.d("zl", "有套餐商品");
                }
            }
            try {
                product.setUom_name(productRealm.getUomName());
                product.setUom_id(productRealm.getUom_id());
                product.setId(productRealm.getId());
                product.setName(productRealm.getName());
                product.setUnit_price(productRealm.getSale_price());
                product.setSku(productRealm.getSku());
                product.setCategory_ids(DBUtil.getCategrays(productRealm.getCategory()));
                // The line quantity is fixed at 1.0. The quantity counter on screen goes into the
                // request separately.
                orderLines.setQuantity(1.0);
                orderLines.setProduct(product);

                orderLines.setProductImageUrl(productRealm.getImage_url());

                orderInfo.getOrder_lines().add(orderLines);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            selectProductId = orderInfo.getOrder_lines().get(0).getProduct().getId();//选中的商品id
            // Writing the preference here is what lets the update request send the most recently
            // added product.
            sharePreferenceUtil.putInteger("selectProductId", selectProductId);
            // The sku and name are joined with no separator, so sku "A100" and name "Shirt" show
            // as "A100Shirt".
            etStockCode.setText(orderInfo.getOrder_lines().get(0).getProduct().getSku() + orderInfo.getOrder_lines().get(0).getProduct().getName());
            tvRepairStockColor.setText(getColorSize(orderInfo.getOrder_lines().get(0).getProduct().getSku()));
            tvRepairNostockStip.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 正在选择的商品是什么颜色和尺码
     *
     * @param sku
     * @return
     */
    public String getColorSize(String sku) {
        // Builds "attribute: value" pairs for a variant sku, each ending in a tab. Variant values
        // 5 and 9, under attributes Color {5: Red} and Size {9: M}, give "Color: Red\tSize: M\t".
        // The result is empty when no variant has that exact sku.
        String colorSize = "";
        ProductRealm mProductRealm = realm.where(ProductRealm.class)
                .equalTo("variant_products.sku", sku)
                .findFirst();
        VariantProductRealm variantProductRealm = realm.where(VariantProductRealm.class)
                .equalTo("sku", sku)
                .findFirst();

        if (variantProductRealm != null) {
            RealmList<RealmInt> variants = variantProductRealm.getVariants();
            for (int i = 0; i < variants.size(); i++) {
                for (int j = 0; j < mProductRealm.getVariant_info().size(); j++) {
                    RealmList<ValuesRealm> valuesRealmList = mProductRealm.getVariant_info().get(j).getValues();
                    for (ValuesRealm value : valuesRealmList) {
                        // Every value id of the variant is checked against every value of every
                        // attribute on the parent product. Each match adds one pair in the order
                        // of the variant's values.
                        if (value.getId() == variants.get(i).getVal()) {
                            // The name comes from a second ValuesRealm lookup by the same id, not
                            // from the loop's value object.
                            ValuesRealm mValuesRealm = realm.where(ValuesRealm.class).equalTo("id", variants.get(i).getVal()).findFirst();
                            colorSize = colorSize + mProductRealm.getVariant_info().get(j).getName().trim() + ": " + mValuesRealm.getName() + "\t";
                        }
                    }
                }
            }
        }
        return colorSize;
    }

    /**
     * 显示维修原因下拉框
     *
     * @param view
     */
    public void initCategory(View view) {
        // Builds a new popup on each call. The popup lists reasonNameArrayList and shares
        // positions with reasonIdArrayList.
        View repairBillPullReason = LayoutInflater.from(this).inflate(R.layout.repairbill_pullreason, null);
        repairBillPullListView = (ListView) repairBillPullReason.findViewById(R.id.lv_repair_pullreason);
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, reasonNameArrayList);
        repairBillPullListView.setAdapter(listAdapter);
        repairBillPullListViewOnclick(repairBillPullListView);
        int width = (int) getResources().getDimension(R.dimen.y350);
        repairBillPullWindow = new PopupWindow(repairBillPullReason, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = null;
        location = new int[2];
        view.getLocationOnScreen(location);
        repairBillPullWindow.setOutsideTouchable(true);
        // The background drawable is set together with outside-touchable so that touches outside
        // the popup dismiss it.
        repairBillPullWindow.setBackgroundDrawable(new BitmapDrawable());
        repairBillPullWindow.setFocusable(true);
        repairBillPullWindow.setAnimationStyle(R.style.popwindow_anim);
        // Centres the popup horizontally on the anchor. An anchor at x = 100 with width 200 and a
        // popup width of 350 gives x = 100 + 100 − 175 = 25. The y position is the anchor's top
        // minus 2 plus the y50 dimension.
        repairBillPullWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - width / 2, (int) (location[1] - 2 + getResources().getDimension(R.dimen.y50)));
    }

    private void repairBillPullListViewOnclick(ListView repairBillPullListView) {
        repairBillPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes both parallel lists, so the shown name and the
                // stored id always come from the same reason.
                etStockRepairReason.setText(reasonNameArrayList.get(position).toString());
                selectReasonId = reasonIdArrayList.get(position);
                // The preference feeds the update request. The field feeds the create request.
                sharePreferenceUtil.putInteger("selectReasonId", selectReasonId);//选中的原因id
                etStockRepairReason.invalidate();
                repairBillPullWindow.dismiss();
            }
        });
    }

    /**
     * 回显维修单草稿数据
     */
    private void setRepairInfoData() {
        // Only the first entry of the data list is shown. Any further entries are ignored.
        List<ReturnReadRepair.DataBean> dataBean = mReturnReadRepair.getData();
        if (dataBean != null && !dataBean.isEmpty()) {
            ReturnReadRepair.DataBean data = dataBean.get(0);
            tvRepairNostockStip.setVisibility(View.GONE);
            tvRepairNostockStip.invalidate();
            etStockCode.setText(data.getProduct_name());
            // Only the field text changes. A later +/- tap reads the field back and starts from
            // it.
            etStockQuantyInput.setText(data.getQuantity() + "");
            etStockRepairReason.setText(data.getMaintenance_reason_name());
            // The reason id is stored both in the field and in the preference, so create and
            // update both see the loaded reason.
            selectReasonId = data.getMaintenance_reason_id();
            sharePreferenceUtil.putInteger("selectReasonId", selectReasonId);
            // The int cast truncates any fractional day count before it is shown.
            etRepairTimeInput.setText((int) data.getDays() + "");
            etRepairMoney.setText(data.getAmount() + "");
            // Any type other than shop_maintenance is shown as an order repair. selectMaintenance
            // is not assigned here, and the radio group's change listener is what sets it.
            if (TextUtils.equals(data.getType(), "shop_maintenance")) {
                rbRepairShopType.setChecked(true);
                rbRepairOrderType.setChecked(false);
                sharePreferenceUtil.putString("Type", "shop_maintenance");
            } else {
                sharePreferenceUtil.putString("Type", "order_maintenance");
                rbRepairShopType.setChecked(false);
                rbRepairOrderType.setChecked(true);
            }
            etOrderNumber.setText(data.getOrder_name());
            etOrderName.setText(data.getCustomer_name());
            etMemberPhone.setText(data.getCustomer_phone());
            etMemberAddress.setText(data.getCustomer_address());
            etRepairRemark.setText(data.getNotes());
            // Runs last, so addProduct replaces the product name set above with sku plus name and
            // stores the product id that update reads.
            searchProductById(data.getProduct_id());
        }
    }
}
