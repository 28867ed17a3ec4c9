/*
 * Shows one stored encode order read-only: its number as the title, its SKU and product counts,
 * and its enabled products in a list. The order number and an import_fail flag come from the
 * launching intent. When import_fail is set, the modify bar is hidden and the back image is
 * swapped. Modify hands the number, title and remark to EncodeProductActivity and closes this
 * screen. The Realm is obtained in onCreate and closed in onDestroy.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.EncodeInfoAdapter;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.fragment.ToolbarFragment;

import io.realm.Realm;
import io.realm.RealmResults;

public class EncodeDetailFragment extends ToolbarFragment {

	@BindView(R.id.differ_text) TitleLabel differText;
	@BindView(R.id.differ_back) ImageView differBack;
	@BindView(R.id.sku_num) TitleLabel skuNum;
	@BindView(R.id.product_num) TitleLabel productNum;
	@BindView(R.id.differ_list) ListView differList;
	@BindView(R.id.modify_layout) RelativeLayout modifyLayout;

	private Realm realm;
	private String encodeNo;
	private EncodeOrderRealm encodeOrderRealm;
	private EncodeInfoAdapter encodeInfoAdapter;
	/**
	 * The order's enabled products from Realm, which back the list adapter.
	 */
	private RealmResults<EncodeProductRealm> list;
	private boolean isImportFail = false;

	@OnClick({R.id.differ_back, R.id.back_txt})
	public void backClick() {
		finish();
	}

	@Override protected int getContentViewResourceId() {
		return R.layout.encode_detail_layout;
	}

	@Override protected void init(Bundle savedInstanceState) {
		ButterKnife.bind(this, mContentView);

		encodeNo = getActivity().getIntent().getStringExtra("encode_no");
		isImportFail=getActivity().getIntent().getBooleanExtra("import_fail",false);
		// With import_fail set the modify bar is hidden, so modifyClick cannot be reached from
		// this screen.
		if (isImportFail) {
			modifyLayout.setVisibility(View.GONE);
			differBack.setImageResource(R.drawable.bg_close_btn);
		}
		encodeOrderRealm = DBUtil.queryEncodeOrder(realm, encodeNo);
		differText.setTitle(encodeNo);
		// Appending an empty string turns the counts into label text.
		skuNum.setContent(encodeOrderRealm.getSku_num() + "");
		productNum.setContent(encodeOrderRealm.getProduct_num() + "");
		list = DBUtil.queryEnableProduct(realm, encodeNo);
		// When the query yields null, no adapter is created and the list gets null, so it shows no
		// rows.
		if (list != null) {
			encodeInfoAdapter = new EncodeInfoAdapter(getActivity(), list, 2);
		}
		differList.setAdapter(encodeInfoAdapter);


	}

	@Override protected boolean isToolbarEnabled() {
		return MyApplication.getInstance().isPhone();

	}

	@OnClick(R.id.modify_txt) public void modifyClick() {
		// Like the create screen, this passes the title and remark, and it also passes encode_no
		// for the order being modified.
		Intent intent = new Intent(getContext(), EncodeProductActivity.class);
		intent.putExtra("encode_no", encodeNo);
		intent.putExtra("titleView", encodeOrderRealm.getEncode_title());
		intent.putExtra("remark", encodeOrderRealm.getRemark());
		startActivity(intent);
		finish();
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		realm = MyApplication.getRealm();
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if (realm != null) {
			realm.close();
		}
	}
}
