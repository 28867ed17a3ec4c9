/*
 * Shows a title and content joined by a separator as one styled string in a text view. Every
 * setter stores its part or style and calls setTextInternal, which builds a new
 * SpannableStringBuilder and sets it as the whole text. The order is content first only for
 * ALIGN_RIGHT; any other value puts the title first. Plain parts get colour and absolute-size
 * spans, while Spannable parts keep their own styling. Starting values come from the TitleLabel
 * styled attributes read in init.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.selriria.shopforce.R;
import com.selriria.shopforce.util.TextUtil;

public class TitleLabel extends AppCompatTextView {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;

    private static final String DEFAULT_SEPARATOR = ": ";

    /**
     * Only ALIGN_RIGHT changes the order; any other value behaves as ALIGN_LEFT.
     */
    private int titleAlign = ALIGN_LEFT; // 标题位置
    private CharSequence content; // 内容
    private CharSequence title; // 标题

    private ColorStateList contentColor;
    private ColorStateList titleColor;

    private int contentSize;
    private int titleSize;

    private String separator; // 分隔符

    public TitleLabel(Context context) {
        this(context, null);
    }

    public TitleLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The span range starts at the builder's length before the append, so it covers only the
     * content. Example: title "Name" plus ": " gives length 6, and content "Bob" spans 6 to 9.
     * Null or empty content appends nothing, but the separator is still added by the caller.
     */
    private void appendContent(SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        int length = ssb.length();
        ssb.append(content);

        // If user specified a spanned text, ignore color and size;
        if (content instanceof Spannable) {
            return;
        }

        // Picks the colour for the view's current drawable state, falling back to the current text
        // colour when the state list has no match.
        int contentTextColor = contentColor == null ? getCurrentTextColor() :
                contentColor.getColorForState(getDrawableState(), getCurrentTextColor());
        ssb.setSpan(new ForegroundColorSpan(contentTextColor), length, length + content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan with an int size is in pixels, matching the pixel offsets read in init.
        ssb.setSpan(new AbsoluteSizeSpan(contentSize), length, length + content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Mirrors appendContent for the title, with its own colour and size.
     */
    private void appendTitle(SpannableStringBuilder ssb) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        int length = ssb.length();
        ssb.append(title);

        // If user specified a spanned title, ignore color and size;
        if (title instanceof Spannable) {
            return;
        }

        int titleTextColor = titleColor == null ? getCurrentTextColor() :
                titleColor.getColorForState(getDrawableState(), getCurrentTextColor());
        ssb.setSpan(new ForegroundColorSpan(titleTextColor), length, length + title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(titleSize), length, length + title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleLabel, defStyleAttr, 0);
        titleAlign = ta.getInt(R.styleable.TitleLabel_titleAlign, ALIGN_LEFT);
        separator = ta.getString(R.styleable.TitleLabel_labelSeparator);

        // The attribute may be a colour state list or a single colour; when neither is set, the
        // view's current text colour is wrapped as a one-colour list.
        contentColor = ta.getColorStateList(R.styleable.TitleLabel_contentColor);
        if (contentColor == null) {
            contentColor = ColorStateList.valueOf(
                    ta.getColor(R.styleable.TitleLabel_contentColor, getCurrentTextColor()));
        }

        titleColor = ta.getColorStateList(R.styleable.TitleLabel_titleColor);
        if (titleColor == null) {
            titleColor = ColorStateList.valueOf(
                    ta.getColor(R.styleable.TitleLabel_titleColor, getCurrentTextColor()));
        }

        // Both sizes default to the view's own text size, truncated to whole pixels.
        titleSize = ta.getDimensionPixelOffset(R.styleable.TitleLabel_titleTextSize, (int) getTextSize());
        contentSize = ta.getDimensionPixelOffset(R.styleable.TitleLabel_contentTextSize, (int) getTextSize());

        // A null separator means the attribute was absent, so ": " is used.
        if (separator == null) {
            separator = DEFAULT_SEPARATOR;
        }

        // Colours, sizes and separator must already be set here, because setTitle and setContent
        // each rebuild the text from them; the content comes from android:text.
        setTitle(ta.getString(R.styleable.TitleLabel_title));
        setContent(ta.getString(R.styleable.TitleLabel_android_text));

        // The TypedArray is recycled only after the last attribute is read.
        ta.recycle();
    }

    private void setTextInternal() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (titleAlign == ALIGN_RIGHT) {
            appendContent(ssb);
            ssb.append(TextUtil.stringNotNull(separator));
            appendTitle(ssb);
        } else {
            appendTitle(ssb);
            ssb.append(TextUtil.stringNotNull(separator));
            appendContent(ssb);
        }
        // Replaces the whole text, so text set directly through setText is lost at the next setter
        // call.
        setText(ssb);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    public CharSequence getContent() {
        return content;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setContent(int resid) {
        setContent(getContext().getString(resid));
    }

    public void setContent(CharSequence content) {
        this.content = content;
        setTextInternal();
    }

    /**
     * Replaces any state list with one colour, so state-dependent content colours no longer apply.
     */
    public void setContentColor(@ColorInt int color) {
        contentColor = ColorStateList.valueOf(color);
        setTextInternal();
    }

    public void setSeparator(String separator) {
        this.separator = separator;
        setTextInternal();
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // Sets the base text colour and gives title and content the same single colour.
        contentColor = titleColor = ColorStateList.valueOf(color);
        setTextInternal();
    }

    public void setTitle(int resid) {
        setTitle(getContext().getString(resid));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        setTextInternal();
    }

    public void setTitleColor(@ColorInt int color) {
        titleColor = ColorStateList.valueOf(color);
        setTextInternal();
    }
}
