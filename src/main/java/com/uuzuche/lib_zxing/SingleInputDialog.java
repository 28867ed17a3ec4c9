/*
 * Shows a full-screen popup with a title, one text field and confirm and cancel buttons, and
 * reports the result to an OnFinishInputListener. The constructor inflates the layout and looks up
 * the views. It then wires the texts, the length limit and the click handlers before making the
 * window focusable. Confirm passes the typed text to the listener and keeps the window open while
 * the listener returns a positive error resource id; otherwise the window is dismissed. Cancel
 * dismisses the window and then calls onCancelInput.
 */
package com.uuzuche.lib_zxing;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SingleInputDialog extends PopupWindow {

    private EditText inputBox;
    private TextView maxLengthTips;
    private TextView titleView;
    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView errorPrompt;
    private Context context;
    /**
     * -1 means no length limit: the counter is hidden and no text watcher is added.
     */
    private int maxLength = -1;

    public interface OnFinishInputListener {
        /**
         * Returns a string resource id to show as an error and keep the dialog open, or zero or
         * less to accept the input and close it.
         */
        int onFinishInput(String contents);
        void onCancelInput();
    }

    public SingleInputDialog(Context context, CharSequence title, String hint, String defaultContent,
                             boolean isVerify, String cancelText, String confirmText, int maxLength, OnFinishInputListener finishInputListener) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_input, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.maxLength = maxLength;
        init(view);
        initData(title, hint, defaultContent, isVerify, cancelText, confirmText, finishInputListener);
        // A PopupWindow must be focusable for its EditText to take keyboard input.
        setFocusable(true);
        setContentView(view);
    }

    private void init(View view) {
        inputBox = (EditText)view.findViewById(R.id.input_text);
        inputBox.setVisibility(View.VISIBLE);
        // An alpha of 100 out of 255 leaves the root background partly transparent.
        view.getBackground().setAlpha(100);
        confirmBtn = (TextView)view.findViewById(R.id.text_confirm);
        cancelBtn = (TextView)view.findViewById(R.id.text_cancel);
        titleView = (TextView)view.findViewById(R.id.text_title);
        errorPrompt = (TextView)view.findViewById(R.id.text_error);
        maxLengthTips = (TextView) view.findViewById(R.id.max_length_tips);
    }


    private void initData(CharSequence title, String hint, String defaultContent,
                          boolean isVerify, String cancelText, String confirmText,
                          OnFinishInputListener finishInputListener) {
        if (maxLength == -1) {
            maxLengthTips.setVisibility(View.GONE);
        } else {
            maxLengthTips.setVisibility(View.VISIBLE);
            maxLengthTips.setText("0/"+ maxLength);
            inputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (maxLength == -1) {
                        return;
                    }
                    // With a limit of 5 and 7 characters typed, delete(5, 7) keeps the first 5 and
                    // the cursor moves to the end. The setText call fires this watcher again, but
                    // the length is then 5, so the second pass only refreshes the counter.
                    if (s.length() > maxLength) {
                        inputBox.setText(s.delete(maxLength, s.length()));
                        inputBox.setSelection(maxLength);
                    }
                    maxLengthTips.setText(inputBox.getText().length() + "/" + maxLength);
                }
            });
        }

        inputBox.setHint(hint);
        // The default text is set after the watcher is attached, so text longer than the limit is
        // cut and the counter starts at the real length instead of the 0 set above.
        if (!TextUtils.isEmpty(defaultContent)) {
            inputBox.setText(defaultContent);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmBtn.setText(confirmText);
        }
        // Confirm gets its own listener class because it may refuse to close; cancel always
        // closes.
        confirmBtn.setOnClickListener(new InputDialogConfirmClickListener(this, finishInputListener, inputBox,
                errorPrompt));
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
        }
        cancelBtn.setOnClickListener(new DialogButtonClickListener(this, finishInputListener) {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the listener is told about the cancel.
                super.onClick(v);
                if (onFinishInputListener != null) {
                    onFinishInputListener.onCancelInput();
                }
            }
        });
        titleView.setText(title);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Focus is requested only after the window is shown, once the field is attached to a
        // visible window.
        inputBox.requestFocus();
    }

    private static class InputDialogConfirmClickListener extends DialogButtonClickListener {
        EditText inputBox;
        TextView errorPrompt;
        int position;
        OnFinishInputListener finishInputListener;
        InputDialogConfirmClickListener(PopupWindow popupWindow,
                                        OnFinishInputListener finishInputListener, EditText inputBox, TextView errorPrompt) {
            super(popupWindow, finishInputListener);
            this.finishInputListener = finishInputListener;
            this.inputBox = inputBox;
            this.errorPrompt = errorPrompt;
        }

        @Override
        public void onClick(View v) {
            if (finishInputListener != null) {
                // a positive result is a string resource id of the error message
                int errorId = finishInputListener.onFinishInput(inputBox.getText().toString());
                // A positive id keeps the popup open and shows the message; nothing here hides the
                // error text again on later attempts.
                if (errorId > 0) {
                    errorPrompt.setVisibility(View.VISIBLE);
                    errorPrompt.setText(errorId);
                    return;
                }
            }
            // References are dropped before the base class dismisses the window; with no listener,
            // the window closes without any check.
            inputBox = null;
            finishInputListener = null;
            super.onClick(v);
        }
    }


    /**
     * Shared base that dismisses the popup it was given; subclasses add their own work around
     * that.
     */
    public static class DialogButtonClickListener implements View.OnClickListener {
        PopupWindow popupWindow;
        OnFinishInputListener onFinishInputListener;

        public DialogButtonClickListener(PopupWindow popupWindow,
                                         OnFinishInputListener onFinishInputListener) {
            this.popupWindow = popupWindow;
            this.onFinishInputListener = onFinishInputListener;
        }
        @Override
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

}
