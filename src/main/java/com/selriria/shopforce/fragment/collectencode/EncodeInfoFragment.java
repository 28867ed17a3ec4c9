/*
 * Shows the details of one encode order: its number, title, date, operator, SKU and product
 * counts, remark, and a list of its enabled products read from Realm. Callers pass an order to
 * setEncodeNo, which queries its products and then calls refreshView to fill the labels; clearView
 * resets the labels and drops the order. The stored order gates the delete, edit and open
 * handlers, which do nothing while it is null. The Realm instance is taken in onCreate and closed
 * in onDestroy, and init hides the editing controls when the module lacks edit permission.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.EncodeInfoAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.NTTimeUtils;

import io.realm.Realm;
import io.realm.RealmResults;

public class EncodeInfoFragment extends ToolbarFragment {

    @BindView(R.id.encode_product_list)
    ListView encodeProductList;
    @BindView(R.id.fold_image)
    ImageView foldImage;
    @BindView(R.id.no_text)
    TitleLabel noText;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.order_time)
    TitleLabel orderTime;
    @BindView(R.id.operate_man)
    TitleLabel operateMan;
    @BindView(R.id.sku_num)
    TitleLabel skuNum;
    @BindView(R.id.product_num)
    TitleLabel productNum;
    @BindView(R.id.remark)
    TitleLabel remark;

    @BindView(R.id.edit_info)
    View editBtn;

    @BindView(R.id.order_info_edit)
    View titleEditBtn;

    @BindView(R.id.delete_btn)
    View deleteBtn;

    private RealmResults<EncodeProductRealm> list;
    private EncodeInfoAdapter encodeInfoAdapter;
    /**
     * The order being shown; it is null before setEncodeNo and after clearView, and every click
     * handler checks it before acting.
     */
    private EncodeOrderRealm encodeOrderRealm;

    private Realm realm;

    private EncodeModule mModule;

    /**
     * Resets every label to "--" and nulls the order, so the edit, delete and open clicks become
     * no-ops until setEncodeNo is called again.
     */
    public void clearView(){
        noText.setContent("--");
        title.setText("--");
        orderTime.setContent("--");
        operateMan.setContent("--");
        skuNum.setContent("--");
        productNum.setContent("--");
        remark.setContent("--");

        encodeOrderRealm = null;
    }

    @OnClick(R.id.delete_btn)
    public void deleteClick() {
        if (encodeOrderRealm != null) {
            // Deletion waits for the popup's confirm button. On confirm, the order is removed by
            // its encode_no and the parent, which must be an EncodeFragment or the cast fails,
            // reloads its list.
            CommPopup.suitablePopup(getActivity(), "是否确认删除?", true, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    DBUtil.deleteEncode(encodeOrderRealm.getEncode_no());
                    ((EncodeFragment) getParentFragment()).refreshList();
                }
            });
        }
    }

    @OnClick(R.id.edit_info)
    public void editClick() {
        if (encodeOrderRealm != null) {
            // The product editor receives the order's number, title and remark as extras under
            // these exact keys.
            Intent intent = new Intent(getContext(), EncodeProductActivity.class);
            intent.putExtra("encode_no", encodeOrderRealm.getEncode_no());
            intent.putExtra("titleView", encodeOrderRealm.getEncode_title());
            intent.putExtra("remark", encodeOrderRealm.getRemark());
            startActivity(intent);
        }
    }

    @OnClick(R.id.order_edit)
    public void editOrderInfo(){
        if (encodeOrderRealm != null) {
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            // The fragment class name is passed under this key together with encode_no, so
            // EncodeDetailFragment is the one requested for this order.
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", EncodeDetailFragment.class.getName());
            intent.putExtra("encode_no", encodeOrderRealm.getEncode_no());
            startActivity(intent);
        }
    }

    @OnClick(R.id.fold_image)
    public void foldImgClick() {
        // The remark's ellipsize setting doubles as the fold state: END means folded to one line,
        // so this branch unfolds it to full text and rotates the arrow; the else branch folds it
        // back.
        if (remark.getEllipsize() == TextUtils.TruncateAt.END) {
            remark.setEllipsize(null);
            remark.setSingleLine(false);
            Animation animFile = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.widget_rotate1);
            // setFillAfter keeps the icon at the end angle of the rotation instead of snapping
            // back when the animation ends.
            animFile.setFillAfter(true);
            foldImage.startAnimation(animFile);
        } else {
            remark.setEllipsize(TextUtils.TruncateAt.END);
            remark.setSingleLine(true);
            Animation animFile = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.widget_rotate2);
            animFile.setFillAfter(true);
            foldImage.startAnimation(animFile);
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.encode_info_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.getInstance().isPhone();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        mModule = ModuleManager.getInstance().getModule(EncodeModule.class);
        // Without an encode module that is set up and enabled, the fragment shows a toast and
        // finishes, and none of the buttons below are configured.
        if (null == mModule || !mModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), R.string.app_encode_module_not_setup);
            finish();
        } else {
            // All three editing controls follow the same permission check: they are shown when
            // hasEditPermission is true and set to GONE, which removes them from the layout,
            // otherwise.
            editBtn.setVisibility(mModule.hasEditPermission() ? View.VISIBLE : View.GONE);
            titleEditBtn.setVisibility(mModule.hasEditPermission() ? View.VISIBLE : View.GONE);
            deleteBtn.setVisibility(!mModule.hasEditPermission() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = MyApplication.getRealm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    public void refreshView() {
        // Each text label falls back to "--" when its value is empty. The date is formatted with
        // the default datetime pattern, and the counts become strings by concatenation, so a
        // sku_num of 3 shows as "3".
        noText.setContent(TextUtils.isEmpty(encodeOrderRealm.getEncode_no())? "--" : encodeOrderRealm.getEncode_no());
        title.setText(TextUtils.isEmpty(encodeOrderRealm.getEncode_title())? "--" : encodeOrderRealm.getEncode_title());
        orderTime.setContent(encodeOrderRealm == null ? "--" : NTTimeUtils.formatDate(encodeOrderRealm.getEncode_date(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        operateMan.setContent(TextUtils.isEmpty(encodeOrderRealm.getOperater())? "--" : encodeOrderRealm.getOperater());
        skuNum.setContent(encodeOrderRealm == null ? "--" : "" + encodeOrderRealm.getSku_num());
        productNum.setContent(encodeOrderRealm == null ? "--" : "" + encodeOrderRealm.getProduct_num());
        remark.setContent(!TextUtils.isEmpty(encodeOrderRealm.getRemark()) ? encodeOrderRealm.getRemark() : "--");
    }

    public void setEncodeNo(EncodeOrderRealm encodeOrderRealm) {
        this.encodeOrderRealm = encodeOrderRealm;
        // Products are read from the Realm taken in onCreate and filtered by the order's number.
        // If the query returns null, the previous adapter, or none, stays set on the list.
        list = DBUtil.queryEnableProduct(realm,encodeOrderRealm.getEncode_no());
        if (list != null) {
            encodeInfoAdapter = new EncodeInfoAdapter(getActivity(), list, 1);
        }
        encodeProductList.setAdapter(encodeInfoAdapter);
        // Labels are filled only after the order is stored, since refreshView reads the stored
        // order.
        refreshView();
    }

    @OnClick(R.id.order_info_edit)
    public void titleEdit() {
        if (encodeOrderRealm != null) {
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            // Opens EncodeCreateFragment with an existing encode_no, unlike the list fragment's
            // add button, which passes no number.
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", EncodeCreateFragment.class.getName());
            intent.putExtra("encode_no", encodeOrderRealm.getEncode_no());
            startActivity(intent);
        }
    }
}
