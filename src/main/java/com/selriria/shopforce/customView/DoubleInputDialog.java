/*
 * A full-screen popup window with a title, up to two labelled input boxes, confirm and cancel
 * buttons and an optional scan button. The constructor inflates the layout, looks up the views in
 * init, then fills them from the array arguments and wires the listeners in initData. Confirm, or
 * any editor action on the second box, passes both box texts to the OnFinishInputListener and
 * dismisses the popup. Cancel dismisses the popup and calls onCancelInput. Scan starts a capture
 * Activity and registers a one-shot EventBus receiver that writes the scanned result into
 * whichever box had focus when scan was tapped.
 */
package com.selriria.shopforce.customView;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.network.response.CaptureFinishEvent;
import com.selriria.shopforce.util.CommUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//设置两个输入框的输入窗口
public class DoubleInputDialog extends PopupWindow {
    private Activity activity;
    //定义两个输入框
    private EditText firstInputBox;
    private EditText secondInputBox;

    // 事件监听器
    private OnFinishInputListener finishInputListener;

    private TextView firstInputLabel;
    private TextView secondInputLabel;

    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView scanBtn;
    private TextView titleView;

    public DoubleInputDialog(Activity context, String title, String[] inputLabels, String[] inputHints, String[] inputContext, boolean scanActive, String cancelText, String confirmText, OnFinishInputListener inputListener) {
        this.activity = context;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_double_input, null);

        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // init must run before initData, because initData reads every view field that init
        // assigns.
        init(contentView);
        initData(title, inputLabels, inputHints, inputContext, scanActive, cancelText, confirmText, inputListener);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的View
        this.setContentView(contentView);
    }

    // 获取当前具有 焦点 的txtview
    private EditText getFocusEditText() {
        // Falls back to the first box whenever the second is not focused, including when neither
        // box has focus.
        EditText result;
        if (secondInputBox.isFocused()) {
            result = secondInputBox;
        } else {
            result = firstInputBox;
        }
        return result;
    }

    //初始化弹出框控件
    private void init(View contentView) {
        firstInputBox = (EditText) contentView.findViewById(R.id.first_input_text);
        secondInputBox = (EditText) contentView.findViewById(R.id.second_input_text);

        firstInputLabel = (TextView) contentView.findViewById(R.id.first_input_label);
        secondInputLabel = (TextView) contentView.findViewById(R.id.second_input_label);

        // Drawable alpha ranges from 0 to 255, so 100 makes the backdrop partly transparent.
        contentView.getBackground().setAlpha(100);
        confirmBtn = (TextView) contentView.findViewById(R.id.text_confirm);
        cancelBtn = (TextView) contentView.findViewById(R.id.text_cancel);
        titleView = (TextView) contentView.findViewById(R.id.text_title);
        scanBtn = (TextView) contentView.findViewById(R.id.scan_btn);
    }

    private void initData(String title, String[] inputLabels, String[] inputHints, String[] inputContext,
                          boolean withScan, String cancelText, String confirmText, OnFinishInputListener inputListener) {
        finishInputListener = inputListener;
        //输入框标题设定
        if (inputLabels == null) {
            //给定的 标签为空 直接隐藏 界面上所有的标签
            firstInputLabel.setVisibility(View.GONE);
            secondInputLabel.setVisibility(View.GONE);
        } else {
            // Two or more labels show both and ignore any extras, and one label hides the second
            // label. An empty array throws at inputLabels[0].
            if (inputLabels.length >= 2) {
                firstInputLabel.setVisibility(View.VISIBLE);
                firstInputLabel.setText(inputLabels[0]);
                secondInputLabel.setVisibility(View.VISIBLE);
                secondInputLabel.setText(inputLabels[1]);
            } else {
                firstInputLabel.setVisibility(View.VISIBLE);
                firstInputLabel.setText(inputLabels[0]);
                secondInputLabel.setVisibility(View.GONE);
            }
        }

        // A null array keeps the layout's own hints and text. Arrays with one element set only the
        // first box, and an empty array throws at index 0.
        if (inputHints != null) {
            if (inputHints.length < 2) {
                this.firstInputBox.setHint(inputHints[0]);
            } else {
                this.firstInputBox.setHint(inputHints[0]);
                this.secondInputBox.setHint(inputHints[1]);
            }
        }

        if (inputContext != null) {
            if (inputContext.length < 2) {
                this.firstInputBox.setText(inputContext[0]);
            } else {
                this.firstInputBox.setText(inputContext[0]);
                this.secondInputBox.setText(inputContext[1]);
            }
        }


        // 扫描按钮显示控制
        scanBtn.setVisibility(withScan && CommUtil.isSupportCamera() ? View.VISIBLE : View.GONE);

        //修改确定取消按钮标签
        if (!TextUtils.isEmpty(confirmText)) confirmBtn.setText(confirmText);
        // The confirm listener gets the two boxes directly, so it reports their texts at click
        // time.
        confirmBtn.setOnClickListener(new InputDialogConfirmClickListener(this, finishInputListener, firstInputBox, secondInputBox));
        if (!TextUtils.isEmpty(cancelText)) cancelBtn.setText(cancelText);
        // super.onClick dismisses the popup first, and only then is onCancelInput called.
        cancelBtn.setOnClickListener(new DialogButtonClickListener(this, finishInputListener) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                //判断监听事件是否绑定
                if (onFinishInputListener != null) {
                    onFinishInputListener.onCancelInput();
                }
            }
        });
        // 设定标题内容
        titleView.setText(title);
        // 设定扫描Btn
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null CodeUtils.getScanType() selects HMSCaptureActivity; any other
                // value selects CaptureActivity.
                Intent intent = new Intent(activity, TextUtils.isEmpty(CodeUtils.getScanType()) ? HMSCaptureActivity.class : CaptureActivity.class);
                // The focused box is captured right after the capture screen starts, and each tap
                // registers one new receiver.
                activity.startActivity(intent);
                // 注册观察
                EventBus.getDefault().register(new EventBusReceiver(getFocusEditText()));
            }
        });

        firstInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only NONE and NEXT move focus to the second box. Returning false keeps the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    secondInputBox.requestFocus();
                }
                return false;
            }
        });

        secondInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any action on the second box reports both texts and dismisses the popup,
                // whatever actionId is.
                if (finishInputListener != null) {
                    finishInputListener.onFinishInput(firstInputBox.getText().toString(), secondInputBox.getText().toString());
                }
                dismiss();
                return false;
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Focusing the first box after showing makes it the default scan target in
        // getFocusEditText.
        firstInputBox.requestFocus();
    }

    //定义输入后事件监听器
    public interface OnFinishInputListener {

        //输入完成时触发
        public void onFinishInput(String input, String subInput);

        /**
         * Called only from the cancel button, never when the popup is dismissed in other ways.
         */
        public void onCancelInput();
    }

    //按钮点击监听器
    public static class DialogButtonClickListener implements View.OnClickListener {
        /**
         * Package-private so that subclasses can reach the popup and the listener; the base click
         * only dismisses.
         */
        PopupWindow popupWindow;
        OnFinishInputListener onFinishInputListener;

        public DialogButtonClickListener(PopupWindow popupWindow, OnFinishInputListener inputListener) {
            this.popupWindow = popupWindow;
            onFinishInputListener = inputListener;
        }

        //按钮点击触发事件
        @Override
        public void onClick(View view) {
            //完成后找到popup关闭
            if (popupWindow != null)
                popupWindow.dismiss();
        }
    }

    /**
     * Reports both texts and then dismisses through the base class. It keeps its own listener
     * field so it can clear that field after use.
     */
    private static class InputDialogConfirmClickListener extends DialogButtonClickListener {

        EditText firstInputBox;
        EditText secondInputBox;
        OnFinishInputListener finishInputListener;

        InputDialogConfirmClickListener(PopupWindow popupWindow, OnFinishInputListener inputListener, EditText firstInputBox, EditText secondInputBox) {
            super(popupWindow, inputListener);
            this.finishInputListener = inputListener;
            this.firstInputBox = firstInputBox;
            this.secondInputBox = secondInputBox;
        }

        @Override
        public void onClick(View view) {
            if (finishInputListener != null) {
                finishInputListener.onFinishInput(firstInputBox.getText().toString(), secondInputBox.getText().toString());
            }
            // After the first click the listener is null. A second click then skips the report and
            // only dismisses again, so input is reported at most once per listener instance.
            firstInputBox = null;
            secondInputBox = null;
            finishInputListener = null;
            super.onClick(view);
        }
    }

    // 注册事件观察，重写接收事件方法
    private static class EventBusReceiver {
        /**
         * A weak reference keeps the pending receiver from holding the EditText while the capture
         * screen is open.
         */
        private WeakReference<EditText> inputBox;

        EventBusReceiver(EditText text) {
            inputBox = new WeakReference<>(text);
        }

        @Subscribe
        public void onEventMainThread(CaptureFinishEvent event) {
            // Unregisters on the first event, so each receiver consumes exactly one scan result.
            // The text is written only if the box has not been collected.
            EventBus.getDefault().unregister(this);
            if (inputBox.get() != null) {
                inputBox.get().setText(event.getResult());
            }
        }
    }
}
