/*
 * Collects a member search term from an on-screen keypad, the input box's editor actions or a
 * barcode scan, and hands it to an OnButtonClickListener. The register button sends a registration
 * request instead of a search. init binds the views, links the keypad to the box, handles editor
 * actions, and reads an offline flag from the arguments that hides registration. Nothing is
 * reported while no listener is set.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.fragment.AbsScanableFragment;
import com.selriria.shopforce.util.CommPopup;

public class MemberSearchKeyboardFragment extends AbsScanableFragment {
    @BindView(R.id.keypad_layout)
    KeyBoardView mKeyboardView;
    @BindView(R.id.search_product)
    NonSoftInputEditText mInputBox;
    @BindView(R.id.keypad_register_btn)
    TextView registerMember;
    /**
     * Set by the host through setOnButtonClickListener, and each use checks it for null first.
     */
    OnButtonClickListener onButtonClickListener;
    //是非离线模式
    private boolean isOffline = false;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_member_search_keyboard;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ButterKnife.bind(this, mContentView);
        mKeyboardView.setOnItemClickListener(new KeyboardItemClickListener() {
            @Override
            public void onItemClick(String keyValue) {
                // Keypad keys insert their value at the cursor.
                mInputBox.appendText2Cursor(keyValue);
            }

            @Override
            public void onDelClick() {
                // Delete always drops the last character whatever the cursor position, e.g. 1234
                // becomes 123. Empty input is left alone.
                String content = mInputBox.getText().toString();
                if (TextUtils.isEmpty(content)) return;
                mInputBox.getText().clear();
                mInputBox.getText().append(content.substring(0, content.length() - 1));
            }
        });

        // 设置可删除

        mInputBox.setIsBackspace(true);
        // 添加按钮回调
        mInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search, send, next and done all trigger a search with the trimmed text, even
                // when it is empty. Any other action counts only as a hardware Enter release:
                // empty text just refocuses the box, otherwise the text is searched.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:{
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onClickSearchBtn(mInputBox.getText().toString().trim());
                        }
                        break;
                    }
                    default:{
                        if (event != null){
                            int keyCode = event.getKeyCode();
                            if (KeyEvent.KEYCODE_ENTER == keyCode
                                    && KeyEvent.ACTION_UP == event.getAction()){
                                String content = mInputBox.getText().toString().trim();
                                if (TextUtils.isEmpty(content)){
                                    mInputBox.requestFocus();
                                }else {
                                    if (onButtonClickListener != null) {
                                        onButtonClickListener.onClickSearchBtn(content);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                // Returning true consumes every action, so the default editor handling is skipped.
                return true;
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no such key, the flag keeps its default of false.
            isOffline = bundle.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", isOffline);
        }
        if (isOffline) {
            /**
             * 离线模式下不能注册会员
             */
            registerMember.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @OnClick(R.id.keypad_search_btn)
    public void onClickSearch() {
        // Unlike the editor actions, this sends the text untrimmed and does not reject an empty
        // box.
        String phoneNumber = mInputBox.getText().toString();
        if (onButtonClickListener != null) {
            onButtonClickListener.onClickSearchBtn(phoneNumber);
        }
    }

    @OnClick(R.id.keypad_register_btn)
    public void onClickRegister() {
        String phoneNumber = mInputBox.getText().toString();
        // Registration needs a phone number, so an empty box shows a popup and the listener is not
        // called.
        if (TextUtils.isEmpty(phoneNumber)) {
            CommPopup.suitablePopup(getActivity(), getResources().getString(R.string.shop_card_fragment_input_not_phone_number),false,null);
            return;
        }
        if (onButtonClickListener != null) {
            onButtonClickListener.onClickRegisterBtn(phoneNumber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the input box on every resume.
        mInputBox.requestFocus();
    }

    @Override
    protected void onScanResult(String scanResult) {
        // The scanner is closed before the scanned text is sent as a search.
        scanCloseClick();
        if (onButtonClickListener != null) {

            onButtonClickListener.onClickSearchBtn(scanResult);
        }
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {
        // Only hides the scanner container, and nothing is searched.
        captureFragmentContainer.setVisibility(View.GONE);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void onClickSearchBtn(String content);

        void onClickRegisterBtn(String phoneNumber);
    }
}
