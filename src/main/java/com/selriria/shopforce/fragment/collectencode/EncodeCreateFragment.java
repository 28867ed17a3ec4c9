/*
 * Shows a form for an encode order's title and remark, and either starts a new order or edits a
 * stored one. When the launching intent's encode_no matches a stored order, the form is prefilled.
 * In that case next saves the title and remark in a Realm transaction, posts a RefreshEvent and
 * closes. Otherwise next passes the title and remark on to EncodeProductActivity. The Realm is
 * obtained in onCreate, used by init and nextClick, and closed in onDestroy.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.util.CommPopup;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class EncodeCreateFragment extends ToolbarFragment {

	@BindView(R.id.title_edit) EditText titleEdit;
	@BindView(R.id.operater) TextView operater;
	@BindView(R.id.remark_edit) EditText remarkEdit;
	@BindView(R.id.allocate_next) TextView next;
	/**
	 * Empty or null means no stored order is being edited.
	 */
	private String encodeCode = "";
	private Realm realm;
	/**
	 * Non-null only when encode_no matched a stored order, and that decides whether next saves or
	 * starts product entry.
	 */
	private EncodeOrderRealm encodeOrderRealm;

	@OnClick({R.id.back_img, R.id.allocate_cancel})
	public void backClick() {
		finish();
	}

	@Override protected int getContentViewResourceId() {
		return R.layout.encode_create_layout;
	}

	@Override protected void init(Bundle savedInstanceState) {
		ButterKnife.bind(this, mContentView);
		// The current user's name is shown first, then replaced by the stored operator when an
		// existing order is loaded.
		operater.setText(MyApplication.getInstance().getUserName());
		encodeCode = getActivity().getIntent().getStringExtra("encode_no");
		if (!TextUtils.isEmpty(encodeCode)) {
			encodeOrderRealm = DBUtil.queryEncodeOrder(realm, encodeCode);
			if (encodeOrderRealm != null) {
				// Relabels the next button for the edit case.
				next.setText("\u4fdd\u5b58");
				titleEdit.setText(encodeOrderRealm.getEncode_title());
				operater.setText(encodeOrderRealm.getOperater());
				remarkEdit.setText(encodeOrderRealm.getRemark());
			}
		}

		titleEdit.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Truncating here keeps at most 20 characters; for example, pasting 25 characters
			// leaves the first 20. The delete fires this watcher again, but the length is then 20
			// and nothing more changes.
			@Override public void afterTextChanged(Editable s) {
				if (s.length() > 20) {
					s.delete(20, s.length());
				}
			}
		});
	}

	@Override protected boolean isToolbarEnabled() {
		return MyApplication.getInstance().isPhone();

	}

	@OnClick(R.id.allocate_next) public void nextClick() {
		// Titles that are empty or only whitespace stop here with a popup.
		if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
			CommPopup.suitablePopup(getActivity(), "\u8bf7\u8f93\u5165\u6807\u9898", false, null);
			return;
		}

		// Without a loaded order, the trimmed title and remark go to EncodeProductActivity and
		// this screen closes.
		if (TextUtils.isEmpty(encodeCode) || encodeOrderRealm == null) {
			Intent intent = new Intent(getContext(), EncodeProductActivity.class);
			intent.putExtra("titleView", titleEdit.getText().toString().trim());
			intent.putExtra("remark", remarkEdit.getText().toString().trim());
			startActivity(intent);
			finish();
		} else {
			try {
				// Realm needs a write transaction to change a managed object. The refresh event is
				// posted and the screen finished from inside the transaction body.
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						encodeOrderRealm.setEncode_title(titleEdit.getText().toString().trim());
						encodeOrderRealm.setRemark(remarkEdit.getText().toString().trim());
						EventBus.getDefault().post(new EncodeFragment.RefreshEvent());
						finish();
					}
				});
			} catch (Exception e) {
				// If the transaction throws, Realm cancels it and the error is only logged.
				e.printStackTrace();
			}


		}
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Realm used by init and nextClick is taken here and closed in onDestroy.
		realm = MyApplication.getRealm();
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if (realm != null) {
			realm.close();
		}
	}
}
