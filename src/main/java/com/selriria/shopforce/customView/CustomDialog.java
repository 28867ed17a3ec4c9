/*
 * A dialog built through a nested Builder that inflates one fixed layout when it is constructed,
 * collects texts and listeners through chained setters, and wires them into that layout when
 * createTwoButtonDialog is called. The layout has a title, a tappable selection text, a remark
 * edit box and two buttons. The second button hands the remark to its listener only once the
 * selection text is non-empty; otherwise it paints the selection red until the text is tapped
 * again. Texts and the positive listener are read when createTwoButtonDialog runs, while the
 * select and negative listeners are read from Builder fields at click time.
 */
package com.selriria.shopforce.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.R;

public class CustomDialog extends Dialog {

    //负向按钮监听器
    public interface NegativeButtonClickListener {
        void onClickNegativeButton(View view, String remark);
    }

    public interface SelectFinishListener {
        void selectListener(View view);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * Holds a single dialog and layout for its whole life, so every create call returns and
     * rewires the same instance.
     */
    public static class Builder {
        private CustomDialog dialog = null;
        private Context context = null;
        // 提示语
        private String message;
        // 选择文本内容
        private String content;
        // 确定按钮文字
        private String positiveButtonText;
        // 取消按钮文字
        private String negativeButtonText;
        // 单按钮文字
        private String singleButtonText;
        // 选择监听器
        private SelectFinishListener selectFinishListener;
        // 确定监听器
        private View.OnClickListener positiveButtonClickListener;
        // 取消监听器
        private NegativeButtonClickListener negativeButtonClickListener;
        // 单按钮监听器
        private View.OnClickListener singleButtonClickListener;
        // 备注输入框
        private EditText etRemark;
        // 备注
        private String remark;

        private View contentView;
        private View layout;

        /**
         * 初始化
         */
        public Builder(Context context) {
            this.context = context;
            // The dialog takes the Dialog style here; the layout is attached below and attached
            // again through create().
            dialog = new CustomDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化自定义dialog布局
            layout = inflater.inflate(R.layout.window_order_exchange_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * 初始化弹框外观设定
         */
        private void create() {
            // 设定弹框布局
            dialog.setContentView(layout);
            // 设置是否可以已Back键撤销
            dialog.setCancelable(true);
            // 设置是否可以已点击外部区域撤销
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * 根据自定义View创建确定取消按钮弹框
         */
        public CustomDialog createTwoButtonDialog() {
            ((TextView) layout.findViewById(R.id.select_saleman_title))
                    .setText(Html.fromHtml(context.getResources().getString(R.string.select_saleman_tip)));
            // 选择文本编辑条
            final TextView selectTxt = ((TextView) layout.findViewById(R.id.select_text));
            selectTxt.setText(content);
            // The listener is looked up when the text is clicked, so setSelectListener also takes
            // effect after createTwoButtonDialog.
            selectTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restores the normal hint color and border, undoing the red state that the
                    // second button sets when the selection is empty.
                    selectTxt.setHintTextColor(context.getResources().getColor(R.color.normal));
                    selectTxt.setBackground(context.getResources().getDrawable(R.drawable.normal_border));
                    if (selectFinishListener != null) {
                        selectFinishListener.selectListener(view);
                    }
                }
            });

            // 备注文本编辑框
            etRemark = ((EditText) layout.findViewById(R.id.remark_edit));
            etRemark.clearFocus();
            // Pre-fills the remark; a null remark shows an empty box.
            etRemark.setText(remark);

            // 设置确定按钮
            layout.findViewById(R.id.btn1).setOnClickListener(positiveButtonClickListener);
            // 设置取消按钮
            layout.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With content null or "", the selection shows as empty, so this click marks
                    // it red and the negative listener is not called.
                    if (TextUtils.isEmpty(selectTxt.getText())) {
                        selectTxt.setHintTextColor(context.getResources().getColor(R.color.red_normal));
                        selectTxt.setBackground(context.getResources().getDrawable(R.drawable.red_border));
                    } else {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClickNegativeButton(view, etRemark.getText().toString());
                        }
                    }
                }
            });
            // 按钮文字
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.btn1)).setText(positiveButtonText);
            } else {
                ((TextView) layout.findViewById(R.id.btn1)).setText("确认");
            }
            // A null text falls back to a default label; an empty string is used as given.
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.btn2)).setText(negativeButtonText);
            } else {
                ((TextView) layout.findViewById(R.id.btn2)).setText("取消");
            }
            // Cancelable with Back, but not by tapping outside the dialog.
            create();
            return dialog;
        }


        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         NegativeButtonClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         View.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setSelectListener(SelectFinishListener listener) {
            this.selectFinishListener = listener;
            return this;
        }

        public Builder setSingleButton(String singleButtonText,
                                       View.OnClickListener listener) {
            this.singleButtonText = singleButtonText;
            this.singleButtonClickListener = listener;
            return this;
        }


    }

}
