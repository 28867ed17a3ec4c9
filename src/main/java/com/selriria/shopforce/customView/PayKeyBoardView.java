/*
 * Combines a digit keyboard and an amount display into a money-entry widget. Keys from
 * DigitsKeyboard are filtered against amount-format rules, appended to one StringBuffer, shown in
 * moneyEdit and reported to the registered listener; the delete and clear icons edit the same
 * buffer through onClick. Public setters overwrite or reformat the buffer or hide the input box,
 * and hiding the box also switches off most of the format rules.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.keyboard.AbsKeyboardView;
import com.selriria.shopforce.customView.keyboard.DigitsKeyboard;
import com.selriria.shopforce.util.MoneyUtils;

public class PayKeyBoardView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.money_edit)
    TextView moneyEdit;
    @BindView(R.id.money_delete)
    ImageView moneyDelete;
    @BindView(R.id.money_clear)
    ImageView moneyClear;
    @BindView(R.id.keyboard_input_box)
    View inputBox;
    @BindView(R.id.money_flag)
    TextView moneyFlag;
    @BindView(R.id.digit_keyboard)
    DigitsKeyboard mDigitsKeyboard;

    /**
     * While true the key filter applies all its rules; after disableInputBox only the "one dot at
     * most" rule still holds.
     */
    private boolean mIsInputBoxVisible = true;

    private OnMoneyChangeListener keyboardItemClickListener;

    private StringBuffer buffer = new StringBuffer();

    public PayKeyBoardView(Context context) {
        super(context, null);
        initView(context);
    }

    public PayKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.pay_keyboard_layout, this);

        // Binding must follow the inflate, because the views are looked up among the children it
        // adds.
        ButterKnife.bind(this);

        moneyDelete.setOnClickListener(this);
        moneyClear.setOnClickListener(this);
        mDigitsKeyboard.resetDigits(new String[]{"1","2", "3","4", "5", "6","7", "8","9","0", "00", "."});
        mDigitsKeyboard.setOnTextChangeListener(new AbsKeyboardView.TextChangeListener() {
            @Override
            public void onTextChanged(String digits) {
                // A dot is refused as the first character or when one is already present; for
                // example "12.5" plus "." is dropped.
                if(".".equals(digits) &&  (mIsInputBoxVisible && buffer.length()==0 || PayKeyBoardView.this.buffer.toString().contains("."))){//没有整数，点不能放在首位/已经有点了再输入就不让操作
                    return;
                }
                if("00".equals(digits) && mIsInputBoxVisible && buffer.length()==0   ){//没有整数时不能输入00
                    return;
                }
                // A lone leading "0" accepts only a dot: "0" then "5" is refused, while "0" then
                // "." gives "0.".
                if(!".".equals(digits) &&  mIsInputBoxVisible && buffer.length()==1 && buffer.toString().equals("0")  ){//首位为0时只能输入点
                    return;
                }
                if(mIsInputBoxVisible && buffer.length()>0 && buffer.toString().contains(".")){ // 小数点后最多两位
                    int indexPoint = buffer.toString().indexOf(".");
                    // Counts digits after the point: for "3.45", length 4 minus index 1 minus 1
                    // gives 2, so every further key is dropped.
                    if(buffer.length()-indexPoint-1>=2){
                        return;
                    }
                }

                PayKeyBoardView.this.buffer.append(digits);
                moneyEdit.setText(PayKeyBoardView.this.buffer.toString());
                if (keyboardItemClickListener != null){
                    keyboardItemClickListener.onMoneyChanged(PayKeyBoardView.this.buffer.toString());
                    keyboardItemClickListener.onItemClick(digits);
                }
            }

            @Override
            public void onBackspace() {

            }

            @Override
            public void onClearInput() {

            }
        });
    }

    /**
     * Empties the buffer only; moneyEdit keeps the old text and no listener is told.
     */
    public void clearInput(){
        buffer.replace(0,buffer.length(),"");
    }

    public void disableInputBox(){
        inputBox.setVisibility(GONE);
        mIsInputBoxVisible = false;
    }


    @Override
    public void onClick(View v) {
        // Without a listener the delete and clear icons do nothing, not even update the display.
        if(keyboardItemClickListener == null)
            return;

        switch (v.getId()){
            case R.id.money_clear:
                // Unlike delete, clearing does not call onMoneyChanged.
                buffer.delete(0, buffer.length());
                moneyEdit.setText(buffer.toString());
                break;
            case R.id.money_delete:
                if(buffer.length()>0) {
                    buffer.delete(buffer.length() - 1, buffer.length());
                    moneyEdit.setText(buffer.toString());
                    keyboardItemClickListener.onMoneyChanged(buffer.toString());
                }
                break;
        }
    }

    public void resetMoney(double total){
        // An empty buffer stays empty and total is ignored.
        if(buffer.length()>0){
            buffer.delete(0, buffer.length());
            buffer.append(MoneyUtils.moneyFormat(total));
            moneyEdit.setText(buffer.toString());
        }
    }


    public void setDelImgPadding(int padding){
        moneyDelete.setPadding(padding,padding,padding,padding);
    }

    public interface OnMoneyChangeListener extends KeyboardItemClickListener {
        void onMoneyChanged(String money);
    }

    /**
     * The key filter is not applied here, so later keys are checked against whatever this string
     * holds.
     */
    public void setMoneyEdit(String total){

        buffer.delete(0, buffer.length());
        buffer.append(total);
        moneyEdit.setText(total);
    }

    public void setMoneyFlag(String flag){
        moneyFlag.setText(flag);
    }

    public void setOnItemClickListener(OnMoneyChangeListener listener) {
        this.keyboardItemClickListener = listener;
    }
}
