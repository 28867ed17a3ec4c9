/*
 * Shows a form that creates a stock-check (inventory) record or edits an existing one, and posts
 * it as JSON to the server. onCreate picks add or edit mode from the fragment arguments, and init
 * binds the views and calls initData, which fills the labels, starts the category request and
 * either copies the edited record into the request body or attaches spinner listeners that write
 * the user's choices into it. The spinners and the category response share mRequestBody and
 * mCategoryAdapter, so the category list shown depends on the inventory type chosen. Leaving the
 * screen by back, cancel or success releases the receipt lock before finishing.
 */
package com.selriria.shopforce.fragment.inventory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.CategoryAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.RefreshInventoryListEvent;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.ProductCategoryResponse;
import com.selriria.shopforce.network.response.StatusResponse;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewInventoryFragment extends ToolbarFragment {
    /**
     * Argument key under which callers pass the InventoryList.ListBean to edit; with no such
     * argument the form opens in add mode.
     */
    public static final String INVENTORY_ENTITY_INTENT_KEY = "com.selriria.carbon.fragment.inventory.INVENTORY_ENTITY_INTENT_KEY";
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    @Nullable
    @BindView(R.id.stock_check_back_img)
    ImageView mBackBtn;
    @BindView(R.id.new_inventory_inventory_type)
    Spinner mInventoryType;
    @BindView(R.id.new_inventory_inventory_type_label)
    TextView mInventoryTypeLabel;
    @BindView(R.id.new_inventory_product_type)
    Spinner mProductType;
    @BindView(R.id.new_inventory_product_type_label)
    TextView mProductTypeLabel;
    @BindView(R.id.new_inventory_store_name)
    TitleLabel mStoreName;
    @BindView(R.id.new_inventory_time)
    TitleLabel mCreateTime;
    @BindView(R.id.inventory_good_section)
    Spinner mGoodSection;
    @BindView(R.id.inventory_good_section_label)
    TextView mGoodSectionLabel;
    @BindView(R.id.product_category)
    Spinner mProductCategory;
    @BindView(R.id.product_category_label)
    TextView mProductCategoryLabel;
    @BindView(R.id.new_inventory_remark)
    EditText mRemarkEdit;
    @BindView(R.id.new_inventory_submit_btn)
    TextView mSubmitBtn;
    @Nullable
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    /**
     * The record being edited; null in add mode, and it supplies the version time and ids on
     * submit.
     */
    private InventoryList.ListBean mInventory;
    private int mMode = MODE_ADD;
    private CategoryAdapter mCategoryAdapter;
    /**
     * Categories from the server, shown only for a partial inventory.
     */
    private List<ProductCategoryResponse.CategoryBean> categoryBeans;
    /**
     * A single placeholder category with id 0, shown when the inventory type is not partial.
     */
    private List<ProductCategoryResponse.CategoryBean> defaultCategoryBeans;

    /**
     * Request built up by initData and the spinner listeners and serialized by onSubmitClicked; it
     * is created in initData in both modes.
     */
    private NewInventoryBody mRequestBody;

    private ProductCategoryResponse mProductCategoryResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so callers always have to set an arguments bundle
        // even in add mode.
        mInventory = (InventoryList.ListBean) getArguments()
                .getSerializable(NewInventoryFragment.INVENTORY_ENTITY_INTENT_KEY);
        if (mInventory != null) {
            mMode = MODE_EDIT;
        }
        PiwikHelper.screen("新建盘点页面");
    }

    /**
     * Loads categories and installs the category spinner's adapter; mCategoryAdapter stays null
     * until this response arrives, so the type listener's setData calls are skipped before then.
     */
    private void getCategoryList() {
        GetData.getProductCategoryList(getActivity(), new ApiSubscriber2<ProductCategoryResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(ProductCategoryResponse productCategoryResponse) {
                super.onSuccessfulResponse(productCategoryResponse);
                if (productCategoryResponse != null) {
                    mProductCategoryResponse = productCategoryResponse;
                    categoryBeans = mProductCategoryResponse.getCategory_list();
                    // A missing or ALL_INVENTORY type gets the one-entry placeholder list; any
                    // other type gets the server list when it is non-empty, and otherwise no
                    // adapter is set.
                    if (TextUtils.isEmpty(mRequestBody.type) || TextUtils.equals(mRequestBody.type, "ALL_INVENTORY")) {
                        mCategoryAdapter = new CategoryAdapter(getActivity(), defaultCategoryBeans);
                        mProductCategory.setAdapter(mCategoryAdapter);
                        mCategoryAdapter.setData(defaultCategoryBeans);
                    } else if (categoryBeans != null && categoryBeans.size() > 0) {
                        mCategoryAdapter = new CategoryAdapter(getActivity(), categoryBeans);
                        mProductCategory.setAdapter(mCategoryAdapter);
                        // 如果是编辑状态，改变下拉框选中
                        if (mMode == MODE_EDIT) {
                            // Selects the entry whose id equals the record's first category id;
                            // only index 0 of the array is compared, and if several entries match,
                            // the last one wins.
                            for (int i = 0; i < categoryBeans.size(); i++) {
                                ProductCategoryResponse.CategoryBean bean = categoryBeans.get(i);
                                if (mInventory.getCategory_ids() != null && mInventory.getCategory_ids().length > 0) {
                                    if (bean.getCategory_id() == mInventory.getCategory_ids()[0].intValue()) {
                                        mProductCategory.setSelection(i);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, "{}");
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_new_inventory;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar appears only on phones; larger layouts rely on their own title and back
        // views.
        return MyApplication.isPhone();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before initData, which reads them all.
        ButterKnife.bind(this, mContentView);

        initData();
    }

    protected void initData() {
        // The placeholder is rebuilt on every init so the ALL and RANDOM branches always have it.
        defaultCategoryBeans = new ArrayList<>();
        ProductCategoryResponse.CategoryBean categoryBean = new ProductCategoryResponse.CategoryBean(0, "全部");
        defaultCategoryBeans.add(categoryBean);

        if (mMode == MODE_ADD) {
            setTitle(R.string.new_inventory_title);
            if (tvPageTitle != null) {
                tvPageTitle.setText(R.string.new_inventory_title);
            }
        } else if (mMode == MODE_EDIT) {
            setTitle(R.string.edit_inventory_title);
            if (tvPageTitle != null) {
                tvPageTitle.setText(R.string.edit_inventory_title);
            }
            mSubmitBtn.setText(getString(R.string.text_save));
        }
        // The label strings go through Html.fromHtml, so any markup in them is rendered rather
        // than shown as text.
        mInventoryTypeLabel.setText(Html.fromHtml(getString(R.string.new_inventory_inventory_type)));
        mProductTypeLabel.setText(Html.fromHtml(getString(R.string.new_inventory_product_type)));
        mProductCategoryLabel.setText(Html.fromHtml(getString(R.string.inventory_product_category)));
        mGoodSectionLabel.setText(Html.fromHtml(getString(R.string.inventory_good_section)));
        mStoreName.setContent(MyApplication.getInstance().getShopName());
        // 商品分类
        getCategoryList();
        // 如果是编辑模式
        if (mMode == MODE_EDIT) {
            mCreateTime.setContent(mInventory.getCreate_at());
            mRemarkEdit.setText(mInventory.getNotes());

            // The request starts as a copy of the stored record, so saving sends back the same
            // type, product type and categories, because the spinners are locked below.
            mRequestBody = new NewInventoryBody();
            // 如果勾选了商品分类，需要将选中的分类传给服务器
            mRequestBody.setProduct_categorys(mInventory.getCategory_ids());
            // 设置类型
            mRequestBody.setInventory_id(mInventory.getId());
            mRequestBody.setType(mInventory.getType());
            mRequestBody.setProduct_type(mInventory.getProduct_type());
            mRequestBody.setNotes(mInventory.getNotes());
            mRemarkEdit.setText(mInventory.getNotes());

            // Maps stored type strings to spinner rows: ALL_INVENTORY is row 0, PART_INVENTORY is
            // row 1 and also shows the category spinner, and anything else, including null, falls
            // to row 2.
            if (TextUtils.equals(mRequestBody.type, "ALL_INVENTORY")) {
                mInventoryType.setSelection(0);
            } else if (TextUtils.equals(mRequestBody.type, "PART_INVENTORY")) {
                mInventoryType.setSelection(1);
                mProductCategoryLabel.setVisibility(View.VISIBLE);
                mProductCategory.setVisibility(View.VISIBLE);
            } else {
                mInventoryType.setSelection(2);
            }

            // Same mapping for product type: ALL is 0, PRODUCT is 1 and any other value is 2.
            if (TextUtils.equals(mRequestBody.product_type, "ALL")) {
                mProductType.setSelection(0);
            } else if (TextUtils.equals(mRequestBody.product_type, "PRODUCT")) {
                mProductType.setSelection(1);
            } else {
                mProductType.setSelection(2);
            }
            // 编辑状态下，不能修改商品类型和盘点类型，以及商品分类
            mProductType.setEnabled(false);
            mInventoryType.setEnabled(false);
            mProductCategory.setEnabled(false);
        } else {
            // Add mode leaves inventory_id at its int default of 0 and the other fields null until
            // the listeners fill them.
            mRequestBody = new NewInventoryBody();
            // 创建时间显示为当前时间加100秒
            String cycleTime = NTTimeUtils.formatDate(new Date(NTTimeUtils.now() + 100000L), NTTimeUtils.DEFAULT_DATETIME_FORMATTER);
            mCreateTime.setContent(cycleTime);

            mInventoryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Rows 0 and 2 break out to hide the category row at the end; row 1 returns
                    // early so the category row stays visible; other positions change nothing.
                    switch (position) {
                        case 0:
                            mRequestBody.type = "ALL_INVENTORY";
                            // Swaps the category list back to the placeholder so the hidden
                            // spinner holds id 0.
                            if (mCategoryAdapter != null && defaultCategoryBeans != null && defaultCategoryBeans.size() > 0) {
                                mCategoryAdapter.setData(defaultCategoryBeans);
                            }
                            mProductCategory.setSelection(0);
                            mProductCategory.setEnabled(false);
                            mProductType.setEnabled(true);
                            break;
                        case 1:
                            mRequestBody.type = "PART_INVENTORY";
                            mProductCategory.setEnabled(true);
                            mProductType.setEnabled(true);

                            // When categories are loaded, the first one is preselected and stored;
                            // for example, a list whose first id is 7 leaves product_categorys as
                            // [7] until the user picks another.
                            if (mCategoryAdapter != null && categoryBeans != null && categoryBeans.size() > 0) {
                                mCategoryAdapter.setData(categoryBeans);
                                mProductCategory.setSelection(0);
                                if (mRequestBody.product_categorys == null) {
                                    mRequestBody.product_categorys = new Integer[1];
                                }
                                if (categoryBeans.size() > 0) {
                                    mRequestBody.product_categorys[0] = categoryBeans.get(0).getCategory_id();
                                }
                            }
                            mProductCategoryLabel.setVisibility(View.VISIBLE);
                            mProductCategory.setVisibility(View.VISIBLE);
                            return;
                        case 2:
                            mRequestBody.type = "RANDOM_INVENTORY";
                            if (mCategoryAdapter != null && defaultCategoryBeans != null && defaultCategoryBeans.size() > 0) {
                                mCategoryAdapter.setData(defaultCategoryBeans);
                            }
                            mProductCategory.setSelection(0);
                            mProductCategory.setEnabled(false);
                            // A random inventory always covers all product types, so the product
                            // type is forced to row 0 and locked.
                            mRequestBody.product_type = "ALL";
                            mProductType.setSelection(0);
                            mProductType.setEnabled(false);
                            break;
                        default:
                            return;
                    }

                    // Reached only from rows 0 and 2.
                    mProductCategoryLabel.setVisibility(View.GONE);
                    mProductCategory.setVisibility(View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Starts the form on row 0, which the listener maps to ALL_INVENTORY.
            mInventoryType.setSelection(0);


            // On non-phone layouts the submit button starts selected, which only happens in add
            // mode.
            if (!MyApplication.isPhone()) {
                mSubmitBtn.setSelected(true);
            }

            mProductType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow the same order used in edit mode: 0 ALL, 1 PRODUCT, 2
                    // ACCESSORY.
                    switch (position) {
                        case 0:
                            mRequestBody.product_type = "ALL";
                            break;
                        case 1:
                            mRequestBody.product_type = "PRODUCT";
                            break;
                        case 2:
                            mRequestBody.product_type = "ACCESSORY";
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mProductCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only one category is sent: the choice overwrites index 0 of a one-slot array
                    // created on first use.
                    if (mCategoryAdapter != null) {
                        ProductCategoryResponse.CategoryBean bean = (ProductCategoryResponse.CategoryBean) mCategoryAdapter.getItem(position);
                        if (mRequestBody.product_categorys == null) {
                            mRequestBody.product_categorys = new Integer[1];
                        }
                        mRequestBody.product_categorys[0] = bean.getCategory_id();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // The good-section spinner is shown but never editable in either mode.
        mGoodSection.setEnabled(false);
    }

    @OnClick(R.id.stock_check_back_img)
    @Optional
    public void onClickBackBtn() {
        // Releases the receipt lock before leaving, as the back-press and confirmed-cancel paths
        // also do.
        NTOrderLockManager.unLockReceipt(null);
        finish();
    }

    @Override
    protected void onNavigationClick() {
        // The toolbar's navigation icon asks for confirmation instead of leaving at once.
        onCancelClicked();
    }

    @Override
    public boolean onBackPressed() {
        // Unlocks, then lets the parent decide whether the press was handled.
        NTOrderLockManager.unLockReceipt(null);
        return super.onBackPressed();
    }

    @OnClick(R.id.new_inventory_cancel_btn)
    @Optional
    public void onCancelClicked() {
        // The prompt text depends on the mode; the lock is released and the screen closed only
        // after the user confirms.
        CommPopup.suitablePopup(getActivity(), getString(mMode == MODE_ADD ? R.string.new_inventory_cancel_prompt : R.string.edit_inventory_cancel_prompt), true, new Confirm() {
            @Override
            public void confirmBtnCallback(View confirmView) {
                NTOrderLockManager.unLockReceipt(null);
                finish();
            }
        });
    }

    @OnClick(R.id.new_inventory_submit_btn)
    public void onSubmitClicked() {
        // Categories go to the server only for a partial inventory; for any other type the field
        // is nulled, even if the spinner left a value behind.
        if (!TextUtils.equals(mRequestBody.type, "PART_INVENTORY")) {
            mRequestBody.setProduct_categorys(null);
        }
        mRequestBody.setNotes(mRemarkEdit.getText().toString());
        // Only edits send the stored version time together with this device's name and id.
        if (mInventory != null) {
            mRequestBody.setVersion_time(mInventory.getVersion_time());
            mRequestBody.setTerminal_name(MyApplication.getInstance().getDeviceName());
            mRequestBody.setTerminal_uuid(ConstantUtil.deviceUUID());
        }
        // Gson serializes NewInventoryBody with its field names as JSON keys, and the same
        // endpoint serves both create and edit.
        GetData.postQuickCreate(getActivity(), new ApiSubscriber2<StatusResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(StatusResponse statusResponse) {
                // On success the receipt heartbeat is stopped, and the refresh event and finish
                // run only while the fragment is still attached to an activity.
                NTOrderLockManager.stopReceiptHeartBeat();
                if (getActivity() != null) {
                    EventBus.getDefault().post(new RefreshInventoryListEvent());
                    NewInventoryFragment.this.finish();
                }
            }
        }, new Gson().toJson(mRequestBody));
    }

    /**
     * JSON payload for the create or save request; the field names are the wire keys, so renaming
     * a field changes the request sent.
     */
    private static class NewInventoryBody {
        /**
         * 盘点单ID
         */
        private int inventory_id;
        /**
         * 盘点单备注
         */
        private String notes;
        /**
         * 商品分类ID
         */
        private Integer[] product_categorys;
        /**
         * 商品类型
         */
        private String product_type;

        /**
         * 本机设备名称
         */
        private String terminal_name;

        /**
         * 本机uuid（唯一设备识别码）
         */
        private String terminal_uuid;

        /**
         * 盘点类型
         */
        private String type;

        /**
         * 操作时间
         */
        private String version_time;

        public int getInventory_id() {
            return inventory_id;
        }

        public String getNotes() {
            return notes;
        }

        public Integer[] getProduct_categorys() {
            return product_categorys;
        }

        public String getProduct_type() {
            return product_type;
        }

        public String getTerminal_name() {
            return terminal_name;
        }

        public String getTerminal_uuid() {
            return terminal_uuid;
        }

        public String getType() {
            return type;
        }

        public String getVersion_time() {
            return version_time;
        }

        public void setInventory_id(int inventory_id) {
            this.inventory_id = inventory_id;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setProduct_categorys(Integer[] product_categorys) {
            this.product_categorys = product_categorys;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public void setTerminal_name(String terminal_name) {
            this.terminal_name = terminal_name;
        }

        public void setTerminal_uuid(String terminal_uuid) {
            this.terminal_uuid = terminal_uuid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVersion_time(String version_time) {
            this.version_time = version_time;
        }
    }
}
