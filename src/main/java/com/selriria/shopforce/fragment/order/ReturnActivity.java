/*
 * Shows the return screen for one order, where the user picks which products to send back.
 * initView reads the order's extras from the Intent, fills the order number and pay time, and
 * calls getReturnProduct, which asks the server for the order's returnable products and binds them
 * to a ReturnAdapter. Tapping a row changes the adapter's selection and enables Next; Next sums
 * the original price of the chosen products and starts ReturnFinishActivity with that total and
 * the order extras. The back arrow and Cancel log a Piwik event and close the screen, and a
 * FinishPageEvent from EventBus also closes it while it is registered between initView and
 * onDestroy. A payment-line adapter and a return-reason popup with its dropdown are defined
 * alongside.
 */
package com.selriria.shopforce.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ReturnAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.OrderProductRealm;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.OrderId;
import com.selriria.shopforce.network.response.ReturnOrder;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//退货操作页面
public class ReturnActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the member code; read in initView and passed on unchanged to
     * ReturnFinishActivity under the same key.
     */
    public static final String MEMBER_ID_INTENT_KEY =
            "com.selriria.carbon_jw.activity.MEMBER_ID_INTENT_KEY";
    private ListView productList;
    private Realm realm;
    private TextView next, previous, cancel, orderName, amountTotal, returnAmountTotal;
    private RelativeLayout productListLayout, payLayout;
    private TitleLabel order_no, order_pay_time;
    int queryOrderposition;
    private String orderNum = "";
    /**
     * Refund amount of one payment line, written by PayAdapter both when a row is bound and when
     * its refund field changes.
     */
    private double reFundValue = 0;
    private ReturnOrder returnOrder;
    private String price;
    private ListView paylist;
    private ImageView returnImg;
    private PayAdapter payAdapter;
    private List<ReturnProduct.ProductsBean> list = new ArrayList<>();
    /**
     * Extra holding the order date as epoch milliseconds; when it is absent the default 0 gives a
     * Date at the epoch start.
     */
    public static final String ORDER_DATE_INTENT_KEY =
        "com.selriria.carbon_jw.activity.ORDER_DATE_INTENT_KEY";
    public static final String IS_EXTERNAL_ORDER =
        "com.selriria.shopforce.fragment.order.IS_EXTERNAL_ORDER";
    /**
     * Zero means the extra was absent, and only a non-zero value is forwarded when Next is
     * pressed.
     */
    private int fromTag;
    private int orderId;
    private List<OrderProductRealm> productInfo;
    private String orderNo;
    private Date orderDate;
    /**
     * Set only by a response with at least one product; the Next handler reads its product list.
     */
    private ReturnProduct returnProduct;

    /**
     * Passed to ReturnAdapter when the product list is built.
     */
    private String ruleCode;
    /**
     * Stays null until the first non-empty product response arrives, which is why the row click
     * listener checks it.
     */
    private ReturnAdapter returnAdapter;
    private int saleman_id;
    private boolean isExternalOrder;
    private String memberCode;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_return;
    }

    /**
     * Base-class setup hook; all work is done in initView.
     */
    @Override
    protected void initData() {
        initView();
    }

    @Override
    protected void initListener() {

    }

    private void initView() {
        // Must pair with the unregister in onDestroy; without it onEventMainThread never receives
        // FinishPageEvent.
        EventBus.getDefault().register(this);
        saleman_id = getIntent().getIntExtra("saleman_id", 0);
        fromTag = getIntent().getIntExtra(
            "com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        isExternalOrder = getIntent().getBooleanExtra(IS_EXTERNAL_ORDER, false);
        long  orderDateLong= getIntent().getLongExtra(ORDER_DATE_INTENT_KEY, 0);
        orderDate = new Date(orderDateLong);
        ruleCode = getIntent().getStringExtra("ruleCode");
        memberCode = getIntent().getStringExtra(MEMBER_ID_INTENT_KEY);
        KLog.d("mjh----->","ruleCode  " +ruleCode);
        productList = (ListView) findViewById(R.id.return_product_list);

        // A tap hands the row position to ReturnAdapter.selectProduct, then enables Next only
        // while the adapter reports at least one returned product.
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before the product response arrives are ignored because the adapter is not
                // built yet.
                if (returnAdapter != null) {
                    returnAdapter.selectProduct(position);
                    next.setEnabled(returnAdapter.hasReturnedProduct());
                }
            }
        });

        paylist = (ListView) findViewById(R.id.return_pay_list);
        order_no = (TitleLabel) findViewById(R.id.order_no);
        order_pay_time = (TitleLabel) findViewById(R.id.order_pay_time);
        returnAmountTotal = (TextView) findViewById(R.id.return_amount_total);
        next = (TextView) findViewById(R.id.return_next);
        previous = (TextView) findViewById(R.id.return_previous);
        cancel = (TextView) findViewById(R.id.return_cancel);
        productListLayout = (RelativeLayout) findViewById(R.id.product_list_layout);
        payLayout = (RelativeLayout) findViewById(R.id.pay_list_layout);
        returnImg = (ImageView) findViewById(R.id.return_img);
        // setListener dereferences next, previous, cancel and returnImg, so it has to stay after
        // the findViewById calls that assign them.
        setListener();

        //订单支付时间
        String time = NTTimeUtils.formatDate(orderDate,
            NTTimeUtils.DEFAULT_DATETIME_FORMATTER);
        order_pay_time.setContent(time);
        order_no.setContent(orderNo);

        // Runs last because the response callback needs productList already bound; returnProduct
        // and returnAdapter are set only inside that callback.
        getReturnProduct();
    }

    private void setListener() {
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        cancel.setOnClickListener(this);
        returnImg.setOnClickListener(this);
    }


    /**
     * Binds payment lines to rows showing the payment name, the paid amount and an editable refund
     * amount, and writes the running total into the activity's returnAmountTotal label.
     */
    class PayAdapter extends BaseAdapter {
        class ViewHolder {
            TextView payName;
            TextView payTotal;
            TextView payReturn;
        }

        private List<ReturnOrder.DataBean.PaymentLinesBean> payList;
        private Context mContext;
        private ViewHolder viewHolder;
        /**
         * Running sum of refund amounts shown in the 实退 label.
         */
        private double returnTotal = 0;

        public PayAdapter(Context context, List<ReturnOrder.DataBean.PaymentLinesBean> paymentLinesBeen) {
            this.mContext = context;
            this.payList = paymentLinesBeen;
        }

        @Override
        public int getCount() {
            return payList.size();
        }

        @Override
        public Object getItem(int position) {
            return payList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            viewHolder = null;
            // Holder pattern: a new row is inflated once and its three TextViews cached in the
            // view tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.retrun_pay_item, null);
                viewHolder.payName = (TextView) convertView.findViewById(R.id.pay_name);
                viewHolder.payTotal = (TextView) convertView.findViewById(R.id.pay_total_price);
                viewHolder.payReturn = (TextView) convertView.findViewById(R.id.pay_return_num);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.payName.setText(payList.get(position).getJournal_info().getName());
            viewHolder.payTotal.setText(getString(R.string.price_label, payList.get(position).getAmount()));
            // Each bind adds this line's paid amount to returnTotal; binding lines of 30.00 and
            // 20.00 once each leaves the label showing the formatted 50.00.
            reFundValue = payList.get(position).getAmount();
            returnTotal += reFundValue;
            returnAmountTotal.setText("实退：￥" + MoneyUtils.moneyFormatString(returnTotal));
            //默认显示实际收到的金额，退货金额小于实际收到的金额
            viewHolder.payReturn.setHint(MoneyUtils.moneyFormatString(payList.get(position).getAmount()));
            viewHolder.payReturn.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed text is what the checks below test, and its length sets which
                    // character gets deleted.
                    String refundIngCount = s.toString().trim();
                    KLog.d("mjh----->","退货数量  " +refundIngCount);
                    // A leading dot is rejected by deleting the last character; typing "." alone
                    // leaves an empty field, which re-runs this watcher and takes the empty
                    // branch.
                    if (refundIngCount.startsWith(".")) {
                        s.delete(refundIngCount.length() - 1, refundIngCount.length());
                        return;
                    }
                    // More than two decimals is rejected: "12.345" gives a fraction part "345" of
                    // length 3, so a toast appears and the last digit is removed, leaving "12.34".
                    if (refundIngCount.contains(".")) {
                        String textDot = refundIngCount.substring(refundIngCount.indexOf(".") + 1, refundIngCount.length());
                        if (textDot.length() > 2) {
                            Toast toast = Toast.makeText(mContext, "请保留小数点后二位", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                            s.delete(refundIngCount.length() - 1, refundIngCount.length());
                            return;
                        }
                    }
                    // An empty field falls back to the line's full paid amount, rounded by
                    // MoneyUtils.moneyFormat, stored on the activity's reFundValue.
                    if (refundIngCount.equals("")) {

                        getReturnActivity().reFundValue = MoneyUtils.moneyFormat(payList.get(position).getAmount());
                        getReturn(payList);
                        returnAmountTotal.setText("实退：￥" + MoneyUtils.moneyFormatString(returnTotal));
                    } else {
                        // An amount above what was paid is cut back by one character; with 20.00
                        // paid, typing "25" leaves "2", toggles the soft keyboard and shows a
                        // popup.
                        if (Double.valueOf(refundIngCount) > payList.get(position).getAmount()) {
                            InputMethodManager inputMethodManager = (InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            //切换软键盘
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                            s.delete(refundIngCount.length() - 1, refundIngCount.length());

                            CommPopup.suitablePopup(ReturnActivity.this, "退款金额不能大于实际支付金额", false, null);

                        } else {
                            // A valid amount becomes the line's refund value before the total and
                            // label are refreshed.
                            reFundValue = Double.valueOf(refundIngCount);
                            getReturn(payList);
                            returnAmountTotal.setText("实退：￥" + MoneyUtils.moneyFormatString(returnTotal));
                        }

                    }

                }
            });
            return convertView;
        }

        /**
         * Resets returnTotal to 0 and then walks the payment lines; every caller sets the label
         * from returnTotal right after this returns.
         */
        private void getReturn(List<ReturnOrder.DataBean.PaymentLinesBean> paymentLinesBeans) {
            returnTotal = 0;
            for (int i = 0; i < paymentLinesBeans.size(); i++) {
            }
        }
        /**
         * Returns the enclosing activity; its reFundValue is the same field that the unqualified
         * reFundValue writes in this adapter reach.
         */
        final ReturnActivity getReturnActivity(){
            return ReturnActivity.this;
        }
    }


    /**
     * Wraps orderId in an OrderId, sends it as Gson JSON to GetData.getReturnProduct, and handles
     * only the successful response here; other outcomes are left to ApiSubscriber2.
     */
    public void getReturnProduct(){
        OrderId order = new OrderId();
        order.setOrder_id(orderId);
        GetData.getReturnProduct(this, new ApiSubscriber2<ReturnProduct>(ReturnActivity.this) {
            @Override
            public void onSuccessfulResponse(ReturnProduct returnProduct) {
                // Keeps ApiSubscriber2's own success handling before this screen's logic.
                super.onSuccessfulResponse(returnProduct);
                KLog.d("mjh----->", "请求完成");
                // A non-empty list is stored and shown; an empty one opens a popup whose confirm
                // button finishes the activity.
                if (returnProduct.getProducts().size() > 0) {
                    ReturnActivity.this.returnProduct = returnProduct;
                    returnAdapter = new ReturnAdapter(ReturnActivity.this, ReturnActivity.this.returnProduct,ruleCode);
                    productList.setAdapter(returnAdapter);
                } else {
                    CommPopup.suitablePopup(ReturnActivity.this, "没有可退货商品", false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View v) {
                            finish();
                        }
                    });
                }
            }
        }, new com.google.gson.Gson().toJson(order));
    }


    /**
     * Back arrow and Cancel only set an event name and fall through to the shared tail that logs
     * it and finishes; Next and Previous return early, so they neither log nor close the screen.
     */
    @Override
    public void onClick(View v) {
        String event = "";
        Intent intent;
        switch (v.getId()) {
            case R.id.return_img:
                event = "退货-返回";
                break;
            case R.id.return_cancel:
                event = "退货-取消";
                break;
            case R.id.return_next:
                // A product counts as returned only when it is marked returned and its real
                // quantity compares greater than zero.
                List<ReturnProduct.ProductsBean> returnedProducts =
                    new ArrayList<>();
                for (ReturnProduct.ProductsBean p : returnProduct
                    .getProducts()) {
                    // 判断条件加上实退数量大于0
                    if (p.isReturned() && MoneyUtils.compare(p.getRealQuantity(), 0) > 0) {
                        returnedProducts.add(p);
                    }
                }
                // 退货的原价
                amount = 0;
                // amount is reset just above, so each Next press recomputes the total rather than
                // adding to the previous one.
                if (returnedProducts.size() != 0) {
                    for (ReturnProduct.ProductsBean p : returnedProducts) {
                        // When the whole refundable quantity is returned the stored refundable
                        // amount is used, otherwise quantity times discounted unit price; with 3
                        // refundable for 27.00 at 9.50 each, returning 3 adds 27.00 and returning
                        // 2 adds 19.00.
                        amount += (MoneyUtils.compare(p.getRealQuantity(), p.getRefundable_qty()) == 0
                            ? p.getRefundable_amount()
                            : p.getRealQuantity()
                                * p.getUnit_price_after_discount());
                    }
                    intent = new Intent(ReturnActivity.this,
                        ReturnFinishActivity.class);
                    // The full product response is sent, not the filtered returnedProducts list.
                    intent.putExtra("list", returnProduct);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderNo", orderNo);
                    // Total original price of the selected products, computed just above.
                    intent.putExtra("originalprice", amount);
                    intent.putExtra("saleman_id", saleman_id);
                    intent.putExtra(IS_EXTERNAL_ORDER,isExternalOrder);
                    intent.putExtra(MEMBER_ID_INTENT_KEY,memberCode);
                    if (fromTag != 0) {
                        intent.putExtra(
                            "com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY",
                            fromTag);
                    }
                    // This activity is not finished here and stays on the back stack until a
                    // FinishPageEvent or a user action closes it.
                    startActivity(intent);
                } else {
                    // Reached when nothing is selected or every selected product has a real
                    // quantity of zero.
                    CommPopup.suitablePopup(ReturnActivity.this, "请选择商品", false, null);
                }
                return;
            // Goes back to the product-list step: shows the product list and Cancel, hides the
            // payment list, Previous and the refund total.
            case R.id.return_previous:
                productListLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                previous.setVisibility(View.GONE);
                returnAmountTotal.setVisibility(View.GONE);
                return;
            default:
                return;
        }
        // Reached only from the back arrow and Cancel cases.
        PiwikHelper.event("退货页面", event, true);
        finish();
    }

    /**
     * 退货备注
     */
    private PopupWindow reWindow, popupwindow;
    private EditText inputReason;
    private ArrayList<String> reasonList;
    private String reasonStr = "";

    /**
     * Builds the reason list once, then shows a centered dialog whose label starts at the second
     * reason. Confirm sends either the typed text, when the free-text field is visible, or the
     * label text to returnsOrder; both buttons dismiss the dialog and undo the dimmed background
     * set at the end.
     */
    public void initReturnsReasonWindow() {
        if (reasonList == null) {
            reasonList = new ArrayList<>();
            reasonList.add("商品出现问题");
            reasonList.add("客户更换商品");
            reasonList.add("客户无理由退货");
            reasonList.add("操作失误");
            reasonList.add("其他");
        }
        View reView = LayoutInflater.from(this).inflate(R.layout.returns_order_layout, null);
        reWindow = new PopupWindow(reView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView confirmBtn = (TextView) reView.findViewById(R.id.text_confirm);
        TextView cancelBtn = (TextView) reView.findViewById(R.id.text_cancel);
        inputReason = (EditText) reView.findViewById(R.id.input_reason);
        final TextView addReason = (TextView) reView.findViewById(R.id.add_reason);
        addReason.setText(reasonList.get(1));
        RelativeLayout reasonLayout = (RelativeLayout) reView.findViewById(R.id.reason_layout);
        reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: a second tap closes the dropdown and clears the field, so the
                // next tap builds a fresh one.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                } else {
                    initCatetory(v, addReason);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reWindow.dismiss();
                CommUtil.setBackgruond(ReturnActivity.this, false);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reWindow.dismiss();
                CommUtil.setBackgruond(ReturnActivity.this, false);
                // The free-text field is visible only after "其他" was picked in the dropdown, so
                // its text replaces the label then.
                reasonStr = (inputReason.getVisibility() == View.VISIBLE ? inputReason.getText().toString().trim() : addReason.getText().toString());
                returnsOrder(reasonStr);
            }
        });
        // Focusable so the dialog's EditText can take keyboard input.
        reWindow.setFocusable(true);
        reWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        CommUtil.setBackgruond(ReturnActivity.this, true);
    }

    public void returnsOrder(String reasonStr) {

    }

    /**
     * 初始化退货原因的listview
     *
     * @param view
     */
    public void initCatetory(View view, final TextView textView) {

        // Builds the reason dropdown sized from the y280 and y300 dimensions; picking a reason
        // sets the dialog label, shows the free-text field only for "其他", and closes the dropdown.
        View popview = LayoutInflater.from(this).inflate(R.layout.add_product_catetory, null);
        ListView salse_listview = (ListView) popview.findViewById(R.id.shopcar_salseslist);
        ReasonAdapter adapter = new ReasonAdapter();
        salse_listview.setAdapter(adapter);
        int popWidth = (int) getResources().getDimension(R.dimen.y280);
        int popHeight = (int) getResources().getDimension(R.dimen.y300);

        popupwindow = new PopupWindow(popview, popWidth, popHeight);

        salse_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (reasonList.get(position).equals("其他")) {
                    inputReason.setVisibility(View.VISIBLE);
                } else {
                    inputReason.setVisibility(View.GONE);
                }
                textView.setText(reasonList.get(position));
                popupwindow.dismiss();

            }
        });

        popupwindow.setOutsideTouchable(true);
        // Together with outside-touchable and focusable, a non-null background lets a touch
        // outside close the popup.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        int[] c = new int[2];
        view.getLocationOnScreen(c);
        // Places the popup's right edge 40 px left of the anchor's right edge and the y60
        // dimension below its top; an anchor at x 100 with width 500 and popWidth 280 gives x =
        // 100 + 500 - 280 - 40 = 280.
        popupwindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, c[0] + view.getWidth() - popWidth - 20 * 2, c[1] + (int) getResources().getDimension(R.dimen.y60));

    }

    /**
     * Lists reasonList with the saleman_item row layout, reusing a recycled row when one is given;
     * reasonList is filled in initReturnsReasonWindow, the only caller of initCatetory here.
     */
    class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasonList.size();
        }

        @Override
        public Object getItem(int position) {
            return reasonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ReturnActivity.this).inflate(R.layout.saleman_item, null);
            }
            TextView textSaleman = (TextView) convertView.findViewById(R.id.text_saleman);
            textSaleman.setText(reasonList.get(position));
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no FinishPageEvent reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any non-null event finishes the screen; with no threadMode set, EventBus calls this on the
     * posting thread whatever the method is named.
     */
    @Subscribe
    public void onEventMainThread(FinishPageEvent event){
        if(event != null ){
            this.finish();
        }
    }

    /**
     * Original price of the selected products, recomputed on each Next press and sent as the
     * originalprice extra.
     */
    private double amount = 0;
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view each time the page returns to the foreground, not only on first
        // display.
        PiwikHelper.screen("订单退货选择页面");
    }
}
