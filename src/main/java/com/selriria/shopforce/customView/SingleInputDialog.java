/*
 * Shows a full-screen popup with one text field, a title, confirm and cancel buttons, an error
 * line and an optional length counter. Text can be typed, pushed in by the BleManagerUtil scanner,
 * whose listener is this dialog from construction until dismiss, or returned from a camera capture
 * activity through an EventBus CaptureFinishEvent. Confirm and a scanner success both pass the
 * text to OnFinishInputListener.onFinishInput; a positive result is shown as an error string
 * resource and keeps the popup open, otherwise the popup is dismissed. Cancel dismisses and then
 * calls onCancelInput.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.network.response.CaptureFinishEvent;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SingleInputDialog extends PopupWindow implements BleManagerUtil.ScanStateListener {

    private DrawableClickableEditText inputBox;
    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView titleView;
    private TextView errorPrompt;
    private TextView maxLengthTips;
    private OnFinishInputListener finishInputListener;
    private Context context;
    /**
     * -1 means no limit: the counter is hidden and no watcher trims the text.
     */
    private int maxLength = -1; // max string length by character

    public SingleInputDialog(
            Context context,
            CharSequence title,
            String inputHint,
            String content,
            boolean isShowDrawable,
            String leftText,
            String rightText,
            int maxLength,
            OnFinishInputListener onFinishInputListener) {
        // The no-argument super constructor takes no context, so the context is kept in a field
        // for starting capture activities.
        super();
        LayoutInflater inflater = LayoutInflater.from(context);
        View popUpView = inflater.inflate(R.layout.popup_input, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.context = context;
        this.maxLength = maxLength;
        this.finishInputListener = onFinishInputListener;
        // init must run before initData, because initData uses the views that init looks up.
        init(popUpView);
        initData(title, inputHint, content, isShowDrawable, leftText, rightText, onFinishInputListener);
        this.setFocusable(true);
        this.setContentView(popUpView);
    }

    private void init(View popUpView) {
        // Makes this dialog the scanner's current listener; dismiss() sets it back to null.
        BleManagerUtil.getInstance().setScanStateListener(this);
        inputBox = (DrawableClickableEditText) popUpView.findViewById(R.id.input_text);
        inputBox.setVisibility(View.VISIBLE);
        // Drawable alpha runs from 0 to 255, so 100 leaves the background partly transparent.
        popUpView.getBackground().setAlpha(100);
        confirmBtn =  (TextView)popUpView.findViewById(R.id.text_confirm);
        cancelBtn =  (TextView)popUpView.findViewById(R.id.text_cancel);
        titleView =  (TextView)popUpView.findViewById(R.id.text_title);
        errorPrompt = (TextView)popUpView.findViewById(R.id.text_error);
        maxLengthTips = (TextView)popUpView.findViewById(R.id.max_length_tips);
    }

    private void initData(
            CharSequence title,
            String inputHint,
            String content,
            boolean isShowDrawable,
            String leftText,
            String rightText,
            OnFinishInputListener finishInputListener
    ) {
        if (maxLength == -1) {
            maxLengthTips.setVisibility(View.GONE);
        } else {
            maxLengthTips.setVisibility(View.VISIBLE);
            // For example, maxLength 20 shows "0/20" until the watcher first runs.
            String tips = "0/" + maxLength;
            maxLengthTips.setText(tips);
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
                    // With maxLength 5 and a paste giving "abcdefg", delete(5, 7) leaves "abcde",
                    // the cursor goes to 5 and the counter reads "5/5". The nested setText fires
                    // this watcher again, but the length no longer exceeds the limit, so it stops
                    // there.
                    if(s.length() > maxLength){
                        inputBox.setText(s.delete(maxLength, s.length()));
                        inputBox.setSelection(maxLength);
                    }
                    maxLengthTips.setText(inputBox.getText().length()+"/"+maxLength);
                }
            });
        }
        // The watcher is attached before the initial content is set, so preset text is trimmed and
        // counted as well.
        inputBox.setHint(inputHint);
        if (!TextUtils.isEmpty(content)) {
            inputBox.setText(content);
        }
        // The scan icon is drawn on the right only when requested; 0 means no drawable on that
        // side.
        inputBox.setCompoundDrawablesWithIntrinsicBounds(0,0,isShowDrawable?R.drawable.scan_icon:0,0);
        inputBox.setOnClickDrawableListener(new DrawableClickableEditText.OnClickDrawableListener() {
            @Override
            public void onClickDrawable(DrawableClickableEditText textView, int rightOrLeft) {
                // HMSCaptureActivity is chosen when CodeUtils.getScanType() is empty, otherwise
                // CaptureActivity.
                Intent intent = new Intent(
                        context,
                        TextUtils.isEmpty(CodeUtils.getScanType()) ? HMSCaptureActivity.class : CaptureActivity.class);
                context.startActivity(intent);
                // Each tap registers a new receiver, which unregisters itself after handling its
                // first CaptureFinishEvent.
                EventBus.getDefault().register(new EventBusReceiver(inputBox));
            }
        });
        inputBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Any focus change, gained or lost, hides the error line.
                errorPrompt.setVisibility(View.GONE);
            }
        });
        if (!TextUtils.isEmpty(rightText)) {
            confirmBtn.setText(rightText);
        }
        // The listener gets this popup so that it can dismiss it once the input is accepted.
        confirmBtn.setOnClickListener(new InputDialogConfirmClickListener(this, finishInputListener, inputBox, errorPrompt));
        if (!TextUtils.isEmpty(leftText)) {
            cancelBtn.setText(leftText);
        }
        // super.onClick dismisses the popup first, and the listener passed to the superclass is
        // then told that input was cancelled.
        cancelBtn.setOnClickListener(
                new DialogButtonClickListener(this, finishInputListener) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (onFinishInputListener != null) {
                            onFinishInputListener.onCancelInput();
                        }

                    }
                }
        );
        titleView.setText(title);
    }

    @Override
    public void OnScanFail() {

    }

    @Override
    public void OnscanSuccess(String scanValue) {
        inputBox.setText(scanValue);
        inputBox.setSelection(scanValue.length());
        // a scanned value is submitted right away, as if confirmed
        if (finishInputListener != null) {
            int errorResourseId = finishInputListener.onFinishInput(inputBox.getText().toString());
            // The listener returns a string resource id above zero to reject the input; zero or
            // less accepts it.
            if (errorResourseId > 0) {
                errorPrompt.setVisibility(View.VISIBLE);
                errorPrompt.setText(errorResourseId);
                return;
            }
        }
        // References are dropped before dismissing; dismiss() also clears the scanner listener, so
        // later scans no longer reach this dialog.
        inputBox = null;
        finishInputListener = null;
        this.dismiss();
    }

    @Override
    public void dismiss() {
        // The scanner listener is cleared before the window closes, so the scanner stops calling
        // into this dialog.
        BleManagerUtil.getInstance().setScanStateListener(null);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)  {
        super.showAtLocation(parent, gravity, x, y);
        // Focus is requested after showing, so the field is ready for input as soon as the popup
        // appears.
        inputBox.requestFocus();
    }


    /**
     * Base button handler that dismisses the given popup if there is one; it also keeps the
     * listener so that subclasses can reach it.
     */
    public static class DialogButtonClickListener implements View.OnClickListener {
        PopupWindow popupWindow;
        OnFinishInputListener onFinishInputListener;

        public DialogButtonClickListener(PopupWindow popupWindow, OnFinishInputListener listener) {
            this.popupWindow = popupWindow;
            this.onFinishInputListener = listener;
        }

        @Override
        public void onClick(View view) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * On a positive error id from the listener it shows the error and returns with the popup still
     * open; otherwise it drops its references and lets the base class dismiss.
     */
    private static class InputDialogConfirmClickListener extends DialogButtonClickListener{

        TextView errorPrompt;
        EditText inputBox;
        int position;
        OnFinishInputListener finishInputListener;

        InputDialogConfirmClickListener(PopupWindow popupWindow, OnFinishInputListener listener,
                                        EditText inputBox, TextView errorPrompt) {
            super(popupWindow, listener);
            this.finishInputListener = listener;
            this.inputBox = inputBox;
            this.errorPrompt = errorPrompt;
        }

        @Override
        public void onClick(View view) {
            if (finishInputListener != null) {
                int errorResourseId = finishInputListener.onFinishInput(inputBox.getText().toString());
                if (errorResourseId > 0) {
                    errorPrompt.setVisibility(View.VISIBLE);
                    errorPrompt.setText(errorResourseId);
                    return;
                }
            }
            inputBox = null;
            finishInputListener = null;
            super.onClick(view);
        }
    }

    /**
     * onFinishInput returns a string resource id above zero to reject the input and keep the
     * dialog open; onCancelInput is called after a cancel dismisses it.
     */
    public interface OnFinishInputListener  {
        int onFinishInput(String input);
        void onCancelInput();
    }

    /**
     * Holds the field weakly, so a receiver still registered after the dialog is gone does not
     * keep the field alive.
     */
    private static class EventBusReceiver {

        private WeakReference<EditText> inputBox;

        EventBusReceiver(EditText inputBox) {
            this.inputBox = new WeakReference<>(inputBox);
        }

        /**
         * Unregistering first means each receiver handles only one result; the text is set only if
         * the field has not been collected.
         */
        @Subscribe
        public void onEventMainThread(CaptureFinishEvent event) {
            EventBus.getDefault().unregister(this);
            if (inputBox.get() != null) {
                inputBox.get().setText(event.getResult());
            }
        }
    }
}
