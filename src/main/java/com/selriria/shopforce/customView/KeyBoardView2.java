/*
 * Shows a custom numeric keypad and reports each key press as a one-character string to a single
 * listener. Each constructor runs initView, which inflates keyboard_layout2 into this
 * RelativeLayout, binds the key views and registers this view as their click handler. onClick maps
 * the pressed view's id to its character and forwards it to the KeyboardItemClickListener given to
 * setOnItemClickListener; until one is set, presses are dropped.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.KeyboardItemClickListener;

public class KeyBoardView2 extends RelativeLayout implements View.OnClickListener{

    @BindView(R.id.one_txt)
    TextView oneTxt;
    @BindView(R.id.two_txt)
    TextView twoTxt;
    @BindView(R.id.three_txt)
    TextView threeTxt;
    @BindView(R.id.four_txt)
    TextView fourTxt;
    @BindView(R.id.five_txt)
    TextView fiveTxt;
    @BindView(R.id.six_txt)
    TextView sixTxt;
    @BindView(R.id.seven_txt)
    TextView sevenTxt;
    @BindView(R.id.eight_txt)
    TextView eightTxt;
    @BindView(R.id.nine_txt)
    TextView nineTxt;
    @BindView(R.id.zero_txt)
    TextView zeroTxt;
    @BindView(R.id.point_txt)
    TextView pointTxt;
    @BindView(R.id.keyboard_num_layout)
    LinearLayout keyboardNumLayout;
    @BindView(R.id.sub)
    TextView sub;
    @BindView(R.id.keyboard_letter_layout)
    LinearLayout keyboardLetterLayout;

    /**
     * The single receiver for key presses; null until setOnItemClickListener is called, and
     * replaced by later calls rather than added to.
     */
    private  KeyboardItemClickListener keyboardItemClickListener;

    /**
     * This constructor calls initView, so the layout is inflated and the keys are bound.
     */
    public KeyBoardView2(Context context) {
        super(context, null);
        initView(context);
    }

    public KeyBoardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyBoardView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters: inflation must come first so the ids exist for ButterKnife.bind, and binding
     * must precede the setOnClickListener calls, which would otherwise hit null fields. The two
     * LinearLayout containers are bound but get no click handler, so only the twelve key views
     * report presses.
     */
    public void initView(Context context) {
        View.inflate(context, R.layout.keyboard_layout2, this);
        ButterKnife.bind(this);
        oneTxt.setOnClickListener(this);
        twoTxt.setOnClickListener(this);
        threeTxt.setOnClickListener(this);
        fourTxt.setOnClickListener(this);
        fiveTxt.setOnClickListener(this);
        sixTxt.setOnClickListener(this);
        sevenTxt.setOnClickListener(this);
        eightTxt.setOnClickListener(this);
        nineTxt.setOnClickListener(this);
        pointTxt.setOnClickListener(this);
        zeroTxt.setOnClickListener(this);
        sub.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Checked once up front, so a press before a listener is attached, or after null is passed
        // in, is ignored.
        if (keyboardItemClickListener == null)return;
        // The point and sub keys report "." and "-" like the digits.
        switch (view.getId()) {
            // Example: tapping one_txt, point_txt and five_txt in turn produces three separate
            // calls with "1", "." and "5"; joining them is left to the listener.
            case R.id.one_txt:
                keyboardItemClickListener.onItemClick("1");
                break;
            case R.id.two_txt:
                keyboardItemClickListener.onItemClick("2");
                break;
            case R.id.three_txt:
                keyboardItemClickListener.onItemClick("3");
                break;
            case R.id.four_txt:
                keyboardItemClickListener.onItemClick("4");
                break;
            case R.id.five_txt:
                keyboardItemClickListener.onItemClick("5");
                break;
            case R.id.six_txt:
                keyboardItemClickListener.onItemClick("6");
                break;
            case R.id.seven_txt:
                keyboardItemClickListener.onItemClick("7");
                break;
            case R.id.eight_txt:
                keyboardItemClickListener.onItemClick("8");
                break;
            case R.id.nine_txt:
                keyboardItemClickListener.onItemClick("9");
                break;
            case R.id.zero_txt:
                keyboardItemClickListener.onItemClick("0");
                break;
            case R.id.point_txt:
                keyboardItemClickListener.onItemClick(".");
                break;
            // Any id not listed matches no case, and the switch has no default, so nothing is
            // reported.
            case R.id.sub:
                keyboardItemClickListener.onItemClick("-");
                break;
        }
    }
    /**
     * Passing null detaches the current listener, after which onClick drops every press.
     */
    public void setOnItemClickListener(KeyboardItemClickListener keyboardItemClickListener){
        this.keyboardItemClickListener=keyboardItemClickListener;
    }
}
