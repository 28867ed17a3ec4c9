/*
 * Collects a merchant authorization code, typed or scanned, and passes it with the TransactionInfo
 * taken from the fragment arguments to the activity's mobilePay. A text watcher caps the input
 * length and toggles the confirm button. The scan button starts a QR capture activity with request
 * code 4096, using a landscape variant in debugMode. Both the header back button and the hardware
 * back key return a cancel result instead of paying.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.R;
import com.chinaums.mpos.activity.UmsMposActivity;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.view.ClearEditText;
import com.google.zxing.client.activity.LandscapeMipcaActivityCapture;
import com.google.zxing.client.activity.MipcaActivityCapture;

import org.apache.commons.lang3.StringUtils;

public class MerchantAuthorizationCodeFragment extends BaseFragment implements View.OnClickListener {

	private ClearEditText authCodeEditText;
	private View confirmButton;
	private View scanButton;
	private TransactionInfo transactionInfo;

	/**
	 * 给编辑框添加监听
	 * @param view 需要被监听的控件
	 */
	private void addInputWatcher(EditText view) {
		view.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String mCost = s.toString();

				// Spaces are ignored when measuring the length. At 31 significant characters the
				// last character is deleted and the text is reset, with the caret at the end, so
				// the field stops at 30.
				String real = s.toString().replace(" ", "");
				if (real.length() > 30) {
					s.delete(s.length() - 1, s.length());
					int selection = s.length();
					// setText and the delete above both fire this watcher again. On that pass the
					// text is at most 30 characters, so this branch is not re-entered.
					authCodeEditText.setText(s);
					authCodeEditText.setSelection(selection);
				}

				// mCost was read before any trimming and counts spaces. The button is enabled only
				// when it is non-empty and at most 30 characters long, so for example "123"
				// enables it and an empty field disables it.
				if(!(AmountFormatter.isNotEmpty(mCost) && mCost.length() >= 1)
						|| !(AmountFormatter.isNotEmpty(mCost) &&  mCost.length() <= 30)) {
					confirmButton.setEnabled(false);
				} else {
					confirmButton.setEnabled(true);
				}

			}
		});
	}
	@Override
	protected String getTitle() {
		return getResources().getString(R.string.umsmpospi_mobile_aquire);
	}
	
	private void changeActivityAppearance() {
		// The watcher is attached once, from initView, after confirmButton has been found. The
		// watcher needs confirmButton to exist.
		addInputWatcher(this.authCodeEditText);
	}

	@Override
	protected void initView(View view) {
		authCodeEditText = (ClearEditText) view.findViewById(R.id.cet_authority_code);
		scanButton = view.findViewById(R.id.iv_toScan);
		scanButton.setOnClickListener(this);
		confirmButton = view.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		changeActivityAppearance();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Bundle.get returns null when no "TransactionInfo" entry exists. In that case null is
		// forwarded to the scanner and to mobilePay.
		transactionInfo = (TransactionInfo)arguments.get("TransactionInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.umsmpospi_fragment_mobile_code, container, false);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == this.scanButton) {
			Intent openCameraIntent = new Intent();
			// debugMode picks the landscape capture screen. Otherwise the default capture screen
			// is used.
			if(AppConfig.debugMode) {
				openCameraIntent.setClass(activity, LandscapeMipcaActivityCapture.class);
			} else {
				openCameraIntent.setClass(activity, MipcaActivityCapture.class);
			}
			// The scanner receives the same TransactionInfo so the scanned code can be tied to
			// this transaction.
			openCameraIntent.putExtra("TransactionInfo", transactionInfo);
			
			((UmsMposActivity) activity).startActivityForResult(openCameraIntent,
					4096);
		} else if (v == confirmButton) {
			submitAuthCode();

		}

	}

	private boolean cancelTransaction() {
		Bundle bundle = new Bundle();
		bundle.putString("resultStatus", "cancel");
		bundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_user_cancel_trans));
		
		returnPayResult(bundle);
		// Returning true marks the back event as consumed, so no further back handling runs.
		return true;
	}

	@Override
	public boolean onHeadBackPressed() {
		return this.cancelTransaction();
	}

	@Override
	public boolean onHardKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return this.cancelTransaction();
		} else {
			return super.onHardKey(keyCode, event);
		}
	}

	private void submitAuthCode() {

		String authCode = authCodeEditText.getText().toString();
		// An empty field shows a hint and nothing is submitted.
		if (StringUtils.isEmpty(authCode)) {
			showHint(MyApplication.getStringResource(R.string.
					umsmpospi_authen_empty), getPageName());
			return;
		} else if (!authCode.matches("[0-9]{1,30}")) {
			showHint(MyApplication.getStringResource(R.string.
					umsmpospi_authority_code_erro), getPageName());
			return;
		}

		((UmsMposActivity) activity).mobilePay(authCode, transactionInfo);
	}
}
