/*
 * Builds a centered popup with an optional title, a message and a vertical stack of buttons, in
 * builder style. Chain title, message, addButton and setDialogInterface, then call show, which
 * turns the stored ButtonItem list into views and displays the popup over the activity's window. A
 * click on an enabled button dismisses the popup, then reports the button's index to the
 * interface. dismiss clears the activity reference, so every call that needs the context has to
 * come before it.
 */
package com.selriria.shopforce.customView;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleButtonDialog extends PopupWindow {

    private List<ButtonItem> buttons;
    private Activity context;
    private CharSequence title, message;
    private View contentView;
    private TextView titleView, messageView;
    private LinearLayout buttonContainer;
    private MultipleDialogInterface dialogInterface;

    public MultipleButtonDialog(Activity context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_multiple_btn, null, false);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        buttons = new ArrayList<>();

        // The root view fills the screen as a mask, and tapping it dismisses. The inner container
        // below swallows clicks so taps on the dialog body do not close it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.multiple_dialog_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes the click so it does not reach the mask layer
            }
        });

        titleView = (TextView) contentView.findViewById(R.id.text_title);
        messageView = (TextView) contentView.findViewById(R.id.hint_text);
        buttonContainer = (LinearLayout) contentView.findViewById(R.id.multiple_dialog_button_container);
        this.context = context;
    }

    public MultipleButtonDialog title(CharSequence title) {
        this.title = title;
        return this;
    }

    public MultipleButtonDialog message(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Resolves the string through the stored activity, so this needs to run before dismiss clears
     * it.
     */
    public MultipleButtonDialog addButton(int textId, boolean enable) {
        return addButton(context.getString(textId), enable);
    }

    /**
     * Buttons keep the order they were added in; that order gives the index reported on click.
     */
    public MultipleButtonDialog addButton(CharSequence text, boolean enable) {
        buttons.add(new ButtonItem(text, enable));
        return this;
    }

    public MultipleButtonDialog setDialogInterface(MultipleDialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
        return this;
    }

    public void show() {
        // The title row is hidden when the title is null or empty. The message is set as given,
        // even when null.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        messageView.setText(message);
        // Each button is followed by a 1-pixel divider, the last button included. Example: the
        // second addButton call gets listener index 1.
        for (int i = 0; i < buttons.size(); i++) {
            View button = createButton(buttons.get(i));
            button.setOnClickListener(new ButtonClickListener(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonContainer.addView(button, layoutParams);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            buttonContainer.addView(genDividerLine(), layoutParams);
        }
        // Focusable so the popup takes key input while it is shown.
        setFocusable(true);
        setOutsideTouchable(false);
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Text size comes from a dimension resource applied as pixels, and padding is 16dp converted
     * to pixels. The enable flag picks the blue or normal color and sets both the selected and
     * enabled state. A disabled view does not fire its click listener.
     */
    private View createButton(ButtonItem buttonItem) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.bigsize));
        int padding = UiUtils.dipToPx(context, 16);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(context.getResources().getColor(buttonItem.enable ? R.color.blue : R.color.normal));
        button.setGravity(Gravity.CENTER);
        button.setSelected(buttonItem.enable);
        button.setEnabled(buttonItem.enable);
        button.setText(buttonItem.text);
        return button;
    }

    private View genDividerLine() {
        View lineView = new View(context);
        lineView.setBackgroundColor(context.getResources().getColor(R.color.line_color));
        return lineView;
    }

    /**
     * Holds the button's position in the list so one listener class can serve every button.
     */
    private class ButtonClickListener implements View.OnClickListener {

        private int index;

        ButtonClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Dismisses first; dialogInterface survives, because dismiss clears only the context.
            dismiss();
            if (dialogInterface != null) dialogInterface.onClickButton(MultipleButtonDialog.this, index);
        }
    }

    /**
     * After this the stored activity is null, so show and addButton(int) on this instance would
     * dereference null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        context = null;
    }

    /**
     * Plain holder of a button's label and whether it can be clicked, kept until show builds the
     * views.
     */
    public static class ButtonItem {
        private boolean enable;
        private CharSequence text;

        public ButtonItem(CharSequence text, boolean enable) {
            this.text = text;
            this.enable = enable;
        }
    }

    public interface MultipleDialogInterface {
        void onClickButton(MultipleButtonDialog dialog, int index);
    }
}
