/*
 * Custom view that draws a grid of keys and turns taps into text callbacks. Subclasses give the
 * key count and fill keyRects. onMeasure derives each key's width and height from the measured
 * size, divider width and columnNum, then asks the subclass to build the rectangles. onDraw paints
 * each key's label or erase bitmap, its ripple and its dividers. Touch handling stores each
 * finger's down point by pointer id and, on release, picks the key holding both points, plays its
 * ripple and routes the value to backspace, clear, the onClickKey hook or TextChangeListener.
 */
package com.selriria.shopforce.customView.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selriria.shopforce.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsKeyboardView extends View {
    public static final String eraseChar = "\u232B";
    public static final String clearChar = "C";
    /**
     * Rectangles of the keys
     */
    protected ArrayList<KeyRect> keyRects = new ArrayList<>();
    private Paint paint;
    private Paint circlePaint;
    private TextPaint textPaint;
    private int keyHeight;
    private int keyWidth;
    private boolean dividerVisible;
    private float keyTextSize;
    private Bitmap eraseCharBitmap;
    private int keyTextColor;
    private int columnNum;
    /**
     * When true, each key is also drawn with its outline and a crosshair through its center.
     */
    private boolean DEBUG = false;
    private Typeface typeFace;
    /**
     * Column count used when the layout gives no columnNum attribute.
     */
    private final int KEY_PAD_COLS = 3;
    private int dividerWidth;
    private int dividerColor;
    private TextChangeListener textChangeListener;
    /**
     * Pointer id to down x; read on that pointer's up event, together with touchYMap, to match
     * where the finger went down.
     */
    private Map<Integer, Integer> touchXMap = new HashMap<>();
    private Map<Integer, Integer> touchYMap = new HashMap<>();

    public AbsKeyboardView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public AbsKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public AbsKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public AbsKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void computeKeyboardStartXY() {
        // Every column and row gives one divider width to the gaps. Example: width 301, divider 1,
        // 3 columns gives (301 - 3) / 3 = 99; 28 keys make 10 rows, so height 410 gives (410 - 10)
        // / 10 = 40.
        keyWidth = (getMeasuredWidth() - dividerWidth * columnNum) / columnNum;
        keyHeight = (getMeasuredHeight() - dividerWidth * getRowsNum()) / getRowsNum();
        // Before the view has a usable size the widths come out zero or negative, and keyRects is
        // left as it was.
        if (keyWidth > 0 && keyHeight > 0)
            initialiseKeyRects();
    }

    /**
     * Draws the bottom and right edges of a key, leaving out the outer edges of the keyboard
     */
    private void drawDivider(Canvas canvas, boolean isRightmost, boolean isBottom, KeyRect key) {
        // The bottom-right key needs neither line, since both its edges are outer edges.
        if (isRightmost && isBottom) {
            return;
        }
        paint.setStrokeWidth(getDividerWidth());
        if (!isBottom) {
            canvas.drawLine(key.rect.left, key.rect.bottom, key.rect.right, key.rect.bottom, paint);
        }
        if (!isRightmost) {
            canvas.drawLine(key.rect.right, key.rect.top, key.rect.right, key.rect.bottom, paint);
        }
    }

    /**
     * Draws a delete character at the center of the given rectangle
     *
     * @param canvas the canvas on which the rectangle is to be drawn
     * @param key    the rectangle
     */
    private void drawEraseChar(Canvas canvas, KeyRect key) {
        // The bitmap's top-left corner is the key center minus half the bitmap size, which centers
        // it; the halves use integer division.
        canvas.drawBitmap(eraseCharBitmap, key.rect.centerX() - eraseCharBitmap.getWidth() / 2, key.rect.centerY() - eraseCharBitmap.getHeight() / 2, null);
    }

    /**
     * Draws all the keys one by one
     */
    private void drawKeyPad(Canvas canvas) {
        // Ascent is negative and descent positive, so their mean is the offset from baseline to
        // glyph middle. Example: ascent -30 and descent 8 give -11, so the baseline sits 11 px
        // below the key center and the text is vertically centered. Horizontal centering comes
        // from the CENTER text alignment.
        float baselineOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < keyRects.size(); i++) {
            KeyRect key = keyRects.get(i);

            if (eraseChar.equals(key.value)) {
                drawEraseChar(canvas, key);
            } else {
                canvas.drawText(key.value, key.rect.exactCenterX(), key.rect.exactCenterY() - baselineOffset, textPaint);

            }
            if (key.hasRippleEffect) {
                key.drawRipple(canvas, circlePaint);
            }
            if (dividerVisible) {
                // A key counts as rightmost when less than one key width lies between its right
                // edge and the padded right edge. Example: width 300, no padding, key width 100: a
                // key ending at 300 leaves 0, so it is rightmost; a key ending at 200 leaves 100,
                // so it is not.
                boolean isRightmost = (getMeasuredWidth() - getPaddingRight()) - key.rect.right < key.rect.width();
                boolean isBottom = (getMeasuredHeight() - getPaddingBottom()) - key.rect.bottom < key.rect.height();

                drawDivider(canvas, isRightmost, isBottom, key);
            }
            if (DEBUG) {
                canvas.drawLine(key.rect.left, key.rect.centerY(), key.rect.right, key.rect.centerY(), textPaint);
                canvas.drawLine(key.rect.centerX(), key.rect.top, key.rect.centerX(), key.rect.bottom, textPaint);
                canvas.drawRect(key.rect, textPaint);
            }
        }
    }

    /**
     * Detects which key has been pressed from the list of keys
     */
    private void findKeyPressed(int downX, int downY, int upX, int upY) {
        // A key is pressed only when the finger both went down and came up inside it, so sliding
        // off a key sends nothing.
        for (final KeyRect key : keyRects) {
            if (key.rect.contains(downX, downY)
                    && key.rect.contains(upX, upY)) {
                // Input is sent from the onStart callback passed to the key's ripple animation,
                // not directly from the touch event.
                key.playRippleAnim(new KeyRect.RippleAnimListener() {
                    @Override
                    public void onStart() {
                        // Keys with an empty label draw nothing and send nothing.
                        if (!key.value.isEmpty()) {
                            if (key.value.equals(eraseChar)) {
                                notifyClickBackspace();
                            } else if (clearChar.equals(key.value) && alphaCIsClearChar()) {
                                notifyClickClear();
                            } else {
                                notifyListener(key.value);
                            }
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
            }
        }
    }

    /**
     * Ceiling division: 28 keys in 3 columns is 9 full rows plus 1 partial row, so 10. With no
     * keys it returns 1, so the row division in computeKeyboardStartXY never divides by zero.
     */
    private int getRowsNum() {
        if (getKeysCount() > 0) {
            int rowsNum = getKeysCount() / columnNum;
            if (getKeysCount() % columnNum != 0) {
                rowsNum++;
            }
            return rowsNum;
        } else {
            return 1;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The defaults are a dimension resource for the text size, a visible divider 1 px wide and
        // KEY_PAD_COLS columns.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AbsKeyboardView, defStyleAttr, defStyleRes);
        try {
            keyTextSize = typedArray.getDimension(R.styleable.AbsKeyboardView_keyTextSize, getResources().getDimension(R.dimen.twentysize));
            keyTextColor = typedArray.getColor(R.styleable.AbsKeyboardView_keyTextColor, getResources().getColor(R.color.keyboard_text_color));
            dividerVisible = typedArray.getBoolean(R.styleable.AbsKeyboardView_dividerVisible, true);
            dividerWidth = typedArray.getDimensionPixelSize(R.styleable.AbsKeyboardView_dividerWidth, 1);
            dividerColor = typedArray.getColor(R.styleable.AbsKeyboardView_dividerColor, getResources().getColor(R.color.line_color));
            columnNum = typedArray.getInt(R.styleable.AbsKeyboardView_columnNum, KEY_PAD_COLS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        typedArray.recycle();
        // Must run after the attributes are read, because the paints take dividerColor,
        // keyTextSize and keyTextColor from them.
        preparePaint();
    }

    /**
     * Notifying the view that a backspace has been hit
     */
    private void notifyClickBackspace() {
        if (textChangeListener != null) {
            textChangeListener.onBackspace();
        }
    }

    private void notifyClickClear() {
        if (textChangeListener != null) {
            textChangeListener.onClearInput();
        }
    }

    /**
     * Initializing the paint
     */
    private void preparePaint() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        // Fill paint used for the key ripple circles.
        circlePaint.setColor(getResources().getColor(R.color.unclick));
        // KEYLINE PAINT
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dividerColor);

        // PAINT
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.argb(255, 0, 0, 0));

        textPaint.density = getResources().getDisplayMetrics().density;

        textPaint.setTextSize(keyTextSize);
        // Replaces the black set above with the configured key text color.
        textPaint.setColor(keyTextColor);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The erase bitmap is decoded once here and reused on every draw.
        readEraseBitmap();
    }

    private boolean processTouch(MotionEvent me) {
        switch (me.getActionMasked()) {
            // The first finger: its down point is stored under its pointer id.
            case MotionEvent.ACTION_DOWN: {
                int index = me.getActionIndex();
                int pid = me.getPointerId(index);
                touchXMap.put(pid, (int) me.getX());
                touchYMap.put(pid, (int) me.getY());
                return true;
            }
            // Extra fingers: the action index selects the new pointer's coordinates, so several
            // keys can be tracked at once.
            case MotionEvent.ACTION_POINTER_DOWN: {
                Log.i("Pointer", "down");
                int pid = me.getPointerId(me.getActionIndex());
                touchXMap.put(pid, (int) me.getX(me.getActionIndex()));
                touchYMap.put(pid, (int) me.getY(me.getActionIndex()));
                return true;
            }
            // Move and cancel events are not consumed and cause no key press.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                return false;
            case MotionEvent.ACTION_UP: {
                int upPId = me.getPointerId(me.getActionIndex());
                // The last finger lifting; its index is found again from its pointer id before its
                // coordinates are read.
                int upIndex = me.findPointerIndex(upPId);
                int upX = (int) me.getX(upIndex);
                int upY = (int) me.getY(upIndex);
                // The stored down point is looked up by the same pointer id, so each release is
                // paired with its own finger's press.
                findKeyPressed(touchXMap.get(upPId), touchYMap.get(upPId), upX, upY);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int upIndex = me.getActionIndex();
                int upPId = me.getPointerId(upIndex);
                int upX = (int) me.getX(upIndex);
                int upY = (int) me.getY(upIndex);
                findKeyPressed(touchXMap.get(upPId), touchYMap.get(upPId), upX, upY);
                return true;
            }
        }
        // Any other action is reported as consumed.
        return true;
    }

    /**
     * Reading an image of the backspace character
     */
    private void readEraseBitmap() {
        eraseCharBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.back_delete);
    }

    /**
     * Subclasses return false to make "C" an ordinary key.
     */
    protected boolean alphaCIsClearChar() {
        return true;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public int getKeyHeight() {
        return keyHeight;
    }

    public int getKeyWidth() {
        return keyWidth;
    }

    /**
     * Drives the row count and therefore the key height.
     */
    protected abstract int getKeysCount();

    /**
     * Called after measuring with positive key sizes; it must rebuild keyRects from getKeyWidth,
     * getKeyHeight and getDividerWidth.
     */
    protected abstract void initialiseKeyRects();

    /**
     * The onClickKey hook sees the text first; returning true keeps it from reaching the
     * TextChangeListener.
     */
    protected void notifyListener(String text) {
        if (onClickKey(text)) {
            return;
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(text);
        }
    }

    protected boolean onClickKey(String text) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawKeyPad(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Key sizes are recomputed on every measure pass, after super has set the measured
        // dimensions.
        computeKeyboardStartXY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        return processTouch(me);
    }

    public void removeOnTextChangeListener() {
        textChangeListener = null;
    }

    public void setKeyTextColor(int color) {
        ColorStateList list = ColorStateList.valueOf(color);
        // A single-color ColorStateList returns that color for any drawable state.
        textPaint.setColor(list.getColorForState(getDrawableState(), 0));
        invalidate();
    }

    public void setKeyTextSize(float keySize) {
        // Only the paint changes; the keyTextSize field keeps its attribute value.
        textPaint.setTextSize(keySize);
        requestLayout();
        invalidate();
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setTypeFace(Typeface typeface) {
        // Compares by reference, so passing the same Typeface instance causes no relayout.
        if (typeFace != typeface) {
            typeFace = typeface;
            textPaint.setTypeface(typeFace);
            requestLayout();
            invalidate();
        }
    }


    /**
     * onBackspace is called for the erase key, onClearInput for the clear key, and onTextChanged
     * with the label of any other non-empty key.
     */
    public interface TextChangeListener {
        void onBackspace();

        void onClearInput();

        void onTextChanged(String text);
    }
}
