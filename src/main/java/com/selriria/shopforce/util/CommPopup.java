/*
 * Static helpers that build and show the app's popups, dialogs, toasts and snackbars over an
 * Activity's window. Many methods inflate a layout into a PopupWindow, fill in its text, wire each
 * button to dismiss the window and report through Confirm or one of the two listener interfaces at
 * the end, then show it over the decor view. Several entry points first check that the Activity is
 * neither finishing nor destroyed and quietly do nothing otherwise. Overload chains fill in
 * default arguments before reaching one full method. The only shared state is one static progress
 * dialog, so showProgressDialog and dismissProgressDialog must be called as a pair.
 */
package com.selriria.shopforce.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.customView.DoubleInputDialog;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.ListDialog;
import com.selriria.shopforce.customView.ListSelectDialog;
import com.selriria.shopforce.customView.MultipleButtonDialog;
import com.selriria.shopforce.customView.SingleInputDialog;
import android.support.design.widget.Snackbar;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state; every member is static and is called directly on the class. Methods
 * that take a Context cast it to Activity to reach the window, so callers must pass an Activity
 * there.
 */
public class CommPopup {

    /**
     * The one progress dialog that is currently showing, or null when none is. It is shared by the
     * whole process, so a second show call while one is open does nothing, and a single dismiss
     * closes it for every caller.
     */
    private static CustomProgressDialog dialog;
    /**
     * Finds an http, https or ftp URL, or a host beginning with www, anywhere in a message,
     * matched case-insensitively. suitablePopup uses only whether a match exists, not the matched
     * text.
     */
    private static Pattern pattern = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)", Pattern.CASE_INSENSITIVE);

    /**
     * 多按钮弹窗
     * @param context
     * @param title
     * @param content
     * @return
     */
    public static MultipleButtonDialog buildMultipleButtonDialog(Activity context, String title, CharSequence content) {
        // Only sets title and message on the builder and returns it, so the caller adds buttons
        // and shows the dialog itself.
        return new MultipleButtonDialog(context).title(title).message(content);
    }

    /**
     * 取消进度对话框
     */
    public static void dismissProgressDialog() {
        // Returns early when nothing is showing, so calling this twice in a row, or without a
        // prior show, is harmless.
        if (dialog == null) {
            return;
        }

        // Any exception from stopping the dialog is only logged, so the field below is always
        // cleared and the next showProgressDialog can create a fresh dialog.
        try {
            dialog.stopDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }

    /**
     * 导入-添加提示的popup
     * @param context
     * @param nextImport
     * @param importAddTipListener
     */
    public static void importAddTipPop(final Context context, int nextImport, final ImportAddTipListener importAddTipListener){
        // The layout is inflated with no parent because the PopupWindow becomes its container.
        View view = LayoutInflater.from(context).inflate(R.layout.import_add_pop_layout, null);
        // The window fills the whole screen, so the layout's own background covers the activity
        // behind it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        com.selriria.shopforce.customView.TitleLabel nextImportItem = (com.selriria.shopforce.customView.TitleLabel) view.findViewById(R.id.total);
        TextView replace = (TextView) view.findViewById(R.id.replace);
        TextView add = (TextView) view.findViewById(R.id.add);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        // The count is shown followed by a space and a fixed unit suffix, for example 12 becomes
        // "12 " plus the suffix.
        String shopItem = nextImport + " " + "\u4ef6";

        nextImportItem.setContent(shopItem);

        // Each of the three buttons calls its listener method first and then dismisses, so the
        // listener runs while the popup is still on screen. A null listener just closes the popup.
        replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (importAddTipListener != null) {
                    importAddTipListener.onReplaceAll();
                }
                popupWindow.dismiss();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (importAddTipListener != null) {
                    importAddTipListener.onAddAll();
                }
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (importAddTipListener != null) {
                    importAddTipListener.onCancel();
                }
                popupWindow.dismiss();
            }
        });

        // Focusable so the popup takes key and touch input ahead of the activity. Outside touches
        // do not close it, so one of the three buttons has to be used.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.anim.pop_anim_in);
        // The cast requires the Context to be an Activity; the popup is centered over its decor
        // view.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 导入失败
     * @param context
     * @param totalImport
     * @param shopItem
     * @param importFailItem
     * @param importFailTipListener
     */
    public static void importFailPop(final Context context, int totalImport, int shopItem,  int importFailItem, final ImportFailTipListener importFailTipListener){
        // Works the same way as importAddTipPop but with three actions: detail, save and cancel.
        View view = LayoutInflater.from(context).inflate(R.layout.import_fail_pop_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        com.selriria.shopforce.customView.TitleLabel totalImportItem = (com.selriria.shopforce.customView.TitleLabel) view.findViewById(R.id.total_txt);
        com.selriria.shopforce.customView.TitleLabel importFail = (com.selriria.shopforce.customView.TitleLabel) view.findViewById(R.id.fail_txt);
        TextView detail = (DrawableCenterTextView) view.findViewById(R.id.detail);
        TextView save = (TextView) view.findViewById(R.id.save_txt);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_txt);

        // The title gets the total count, while the content line gets shopItem with the unit
        // suffix, so totalImport=10 and shopItem=8 show the title with 10 and a content of 8 plus
        // the suffix.
        String totalImportTitle = "共导入" + totalImport;
        totalImportItem.setTitle(totalImportTitle);
        String shopTip = shopItem + "\u4ef6";
        totalImportItem.setContent(shopTip);
        String fileTip = importFailItem + "\u4ef6";
        importFail.setContent(fileTip);

        // The detail action does not dismiss the popup, so it stays open underneath whatever the
        // listener shows, and the user can still save or cancel afterwards.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (importFailTipListener != null) {
                    importFailTipListener.onDetail();
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (importFailTipListener != null) {
                    importFailTipListener.onSave();
                }
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (importFailTipListener != null) {
                    importFailTipListener.onCancel();
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.anim.pop_anim_in);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 输入成功提示
     * @param context
     * @param confirm
     */
    public static void inputSuccessPop(Context context, final Confirm confirm) {
        View popupWindowLayout;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the confirm/cancel layout that this method shows anchored to the bottom of the
        // screen.
        popupWindowLayout = inflater.inflate(R.layout.pop_input_success, null);
        final PopupWindow popupWindow = new PopupWindow(popupWindowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View confirmBtn = popupWindowLayout
                .findViewById(R.id.pop_confirm_tv);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, unlike the import popups, so the callback runs
                // after the popup has begun to close.
                popupWindow.dismiss();
                if (confirm != null) {
                    confirm.confirmBtnCallback(v);
                }
            }
        });
        View cancelBtn = popupWindowLayout
                .findViewById(R.id.pop_cancel_tv);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (confirm != null) {
                    confirm.onClickCancel(v);
                }
            }
        });

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.anim.pop_anim_in);
        // Anchored to the bottom of the decor view, unlike the centered popups in this class.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 带有双输入框的dialog
     * @param context
     * @param title
     * @param cancelText
     * @param cancelText2
     * @param editHint
     * @param canceled
     * @param rightBtnText
     * @param rightBtnText2
     * @param onFinishInputListener
     */
    public static void popDoubleDialog(Activity context, String title, String[] cancelText, String[] cancelText2, String[] editHint, boolean canceled, String rightBtnText, String rightBtnText2, final DoubleInputDialog.OnFinishInputListener onFinishInputListener){
        // Does nothing if the Activity is null, finishing or destroyed, because showing a window
        // over a dead activity's decor view would fail.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            DoubleInputDialog doubleInputDialog = new DoubleInputDialog(context, title, cancelText, cancelText2, editHint, canceled, rightBtnText, rightBtnText2, onFinishInputListener);
            doubleInputDialog.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 带有输入框的dialog
     * @param context
     * @param title
     * @param editHint
     * @param onFinishInputListener
     */
    public static void popInputDialog(Context context, CharSequence title, String editHint, final SingleInputDialog.OnFinishInputListener onFinishInputListener) {
        // Chains with defaultContent = null; the next overload adds canceled = false and null
        // button texts.
        popInputDialog(context, title, editHint, null, onFinishInputListener);
    }

    /**
     * 带有输入框的dialog
     * @param context
     * @param title
     * @param editHint
     * @param defaultContent
     * @param onFinishInputListener
     */
    public static void popInputDialog(Context context, CharSequence title, String editHint, String defaultContent, final SingleInputDialog.OnFinishInputListener onFinishInputListener) {
        // Fills canceled = false and null cancel and right-button texts, then continues to the
        // overload that adds inputType = -1.
        popInputDialog(context, title, editHint, defaultContent, false, null, null, onFinishInputListener);
    }

    /**
     * 带有输入框的dialog
     * @param context
     * @param title
     * @param editHint
     * @param defaultContent
     * @param editType
     * @param onFinishInputListener
     */
    public static void popInputDialog(Context context, String title, String editHint, String defaultContent, int editType, SingleInputDialog.OnFinishInputListener onFinishInputListener){
        // Takes a String title, so a call with an int in fifth place resolves here and passes that
        // int as the input type, with the other defaults matching the overload above.
        popInputDialog(context, title, editHint, defaultContent, false, null, null, editType, onFinishInputListener);
    }

    /**
     * 带有输入框的dialog
     * @param context
     * @param title
     * @param editHint
     * @param defaultContent
     * @param canceled
     * @param cancelText
     * @param rightBtnText
     * @param onFinishInputListener
     */
    public static void popInputDialog(Context context, CharSequence title, String editHint, String defaultContent, final boolean canceled, String cancelText, String rightBtnText, final SingleInputDialog.OnFinishInputListener onFinishInputListener){
        // Passes -1 as the input type; SingleInputDialog receives it unchanged and decides what -1
        // means.
        popInputDialog(context, title, editHint, defaultContent, canceled, cancelText, rightBtnText, -1, onFinishInputListener);
    }

    /**
     * 带有输入框的dialog
     * @param context
     * @param title
     * @param editHint
     * @param defaultContent
     * @param canceled
     * @param cancelText
     * @param rightBtnText
     * @param inputType
     * @param onFinishInputListener
     */
    public static void popInputDialog(Context context, CharSequence title, String editHint, String defaultContent, final boolean canceled, String cancelText, String rightBtnText, int inputType, final SingleInputDialog.OnFinishInputListener onFinishInputListener) {
        // The full input-dialog method. All the shorter overloads end here, and the Activity
        // liveness check happens only at this point.
        if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            SingleInputDialog inputDialog = new SingleInputDialog(context, title, editHint, defaultContent, canceled, cancelText, rightBtnText, inputType, onFinishInputListener);
            inputDialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 带有列表的dialog
     * @param context
     * @param title
     * @param popupListAdapter
     * @param items
     * @param cancelText
     * @param rightBtn
     * @param confirm
     */
    public static void popListDialog(Context context, CharSequence title, ListDialog.PopupListAdapter popupListAdapter, List<String> items, String cancelText, String rightBtn, Confirm confirm) {
        // Shows the list dialog only while the Activity is alive; adapter, items and Confirm go
        // straight to ListDialog.
        if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            ListDialog listDialog = new ListDialog(context, title, popupListAdapter, items, cancelText, rightBtn, confirm);
            listDialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 显示修改单个字段的dialog
     * @param context
     * @param lastModifyUser
     * @param lastModifyTime
     * @param isCover
     * @param isShowBtn
     * @param confirm
     */
    public static void popTipDialog(final Context context, String lastModifyUser, String lastModifyTime, boolean isCover, boolean isShowBtn, final Confirm confirm) {

        // Unlike the full-screen popups, this one wraps its content and darkens the activity
        // itself with setBackgruond.
        View popupWindowLayout;

        LayoutInflater inflater = LayoutInflater.from(context);
        popupWindowLayout = inflater.inflate(R.layout.modify_tip_layout, null);

        // The popup takes the size of its layout.
        final PopupWindow popupWindow = new PopupWindow(popupWindowLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView lastModifyUserTxt = (TextView)popupWindowLayout.findViewById(R.id.last_user);
        TextView lastModifyTimeTxt = (TextView)popupWindowLayout.findViewById(R.id.last_time);

        // Each label is a string resource prefix followed by the value in blue, larger text; the
        // whole line goes through Html.fromHtml, so the values are read as HTML.
        lastModifyUserTxt.setText(Html.fromHtml(context.getResources().getString(R.string.last_modify_user) + "<font color='#1296DB'><big>" + lastModifyUser + "</big></font>"));
        lastModifyTimeTxt.setText(Html.fromHtml(context.getResources().getString(R.string.last_modify_time) + "<font color='#1296DB'><big>" + lastModifyTime + "</big></font>"));

        TextView gotItText = (TextView)popupWindowLayout.findViewById(R.id.got_it_txt);
        TextView coverText = (TextView)popupWindowLayout.findViewById(R.id.is_cover_txt);

        // isCover only toggles the extra cover notice; it does not change which buttons appear.
        if (isCover) {
            coverText.setVisibility(View.VISIBLE);
        } else {
            coverText.setVisibility(View.GONE);
        }

        TextView noText = (TextView)popupWindowLayout.findViewById(R.id.no_txt);
        TextView yesText = (TextView)popupWindowLayout.findViewById(R.id.yes_txt);

        // The no button closes the popup and restores full window brightness without calling
        // Confirm.
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                setBackgruond((Activity)context, true);
            }
        });

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes and restores brightness before the callback, so the callback runs with
                // the activity already undimmed.
                popupWindow.dismiss();
                setBackgruond((Activity)context, true);
                if (confirm != null) {
                    confirm.confirmBtnCallback(view);
                }
            }
        });

        LinearLayout btnLayout = (LinearLayout)popupWindowLayout.findViewById(R.id.btn_layout);
        // Either the yes/no pair or the single got-it button is shown, never both. For example,
        // isShowBtn=false leaves only got-it, which closes without a callback.
        if (isShowBtn) {
            btnLayout.setVisibility(View.VISIBLE);
            gotItText.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.GONE);
            gotItText.setVisibility(View.VISIBLE);
        }

        gotItText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                setBackgruond((Activity)context, true);
            }
        });

        // Restores brightness on every dismissal, including ones that do not pass through the
        // button handlers, such as a back press, so the activity never stays dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgruond((Activity)context, true);
            }
        });

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.anim.pop_anim_in);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the activity only after the popup is shown; each way of closing the popup undoes
        // this.
        setBackgruond((Activity)context, false);
    }

    /**
     * 弹出选择弹窗
     * @param context
     * @param title
     * @param adapter
     * @param itemListener
     */
    public static void popupListSelectDialog(Context context, CharSequence title, BaseAdapter adapter, ListSelectDialog.OnSelectItemListener itemListener) {
        // The same liveness check as the other dialog helpers, written as not (finishing or
        // destroyed).
        if (context != null && !(((Activity)context).isFinishing() || ((Activity)context).isDestroyed())) {
            ListSelectDialog listSelectDialog = new ListSelectDialog(context, title, adapter, itemListener);
            listSelectDialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 设置背景
     * @param activity
     * @param isClickable
     */
    public static void setBackgruond(Activity activity, boolean isClickable) {
        // Changes the alpha of the whole activity window, not just a backdrop. false dims it to
        // 0.48 and true restores it to 1.0, so every dimming call needs a matching restore.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        if (!isClickable) {
            lp.alpha = 0.48f;
        } else {
            lp.alpha = 1.0f;
        }

        // The modified attributes only take effect once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 显示进度提示对话框
     */

    public static void showProgressDialog(Activity activity){
        // Shows nothing if a dialog is already open or the activity is null. The new dialog is
        // stored in the shared field so dismissProgressDialog can find it.
        if (dialog == null) {
            if (activity != null) {
                dialog = new CustomProgressDialog(activity);
                dialog.showDialog();
            }
        }
    }


    /**
     * Same as the overload above, except that isLanguageRight is passed on to the dialog's show
     * call.
     */
    public static void showProgressDialog(Activity activity, boolean isLanguageRight){
        if (dialog == null) {
            if (activity != null) {
                dialog = new CustomProgressDialog(activity);
                dialog.showDialog(isLanguageRight);
            }
        }
    }

    /**
     * 显示Toast
     * @param activity
     * @param text
     */

    public static void showToast(Context activity , String text){
        // Short-duration platform toast; the Context need not be an Activity here.
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }


    public static void showToast(Context activity , int resId){
        // Takes a string resource id, which the toast resolves against the given Context.
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the localized cancel and confirm labels and replaces a null or empty message with the
     * unknown-error text, so the dialog never shows blank text when called through here.
     */
    public static void suitablePopup(Activity activity,CharSequence message, boolean isCancelShow,Confirm rightBtnCallback){
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        String cancelText = activity.getString(R.string.text_cancel);
        String okText = activity.getString(R.string.text_confirm);

        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.text_unknown_error);
        }

        suitablePopup(activity, message, isCancelShow, cancelText, okText, rightBtnCallback);
    }

    /**
     * @param activity
     * @param isCancelShow    是否显示取消按钮
     * @param rightBtnCallback        回调
     * @param message         提示信息
     */
    public static void suitablePopup(Activity activity,CharSequence message, boolean isCancelShow,String cancelText, String okText, Confirm rightBtnCallback) {

        // Passes a null title, so the title and divider show only when isCancelShow is true.
        suitablePopup(activity, null, message, isCancelShow, cancelText, okText, rightBtnCallback);

    }

    /**
     * @param activity
     * @param title
     * @param isCancelShow    是否显示取消按钮
     * @param rightBtnCallback        回调
     * @param message         提示信息
     */
    public static void suitablePopup(Activity activity, String title, CharSequence message, boolean isCancelShow,String cancelText, String okText, Confirm rightBtnCallback) {

        // The full common dialog. It returns without showing anything if the activity is gone, and
        // a null message is displayed as the literal text "null".
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (message == null) {
            message = "null";
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupWindowLayout = inflater.inflate(R.layout.popup_comm, null);
        PopupWindow popupWindow = new PopupWindow(popupWindowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Partly fades the layout's full-screen background, which leaves the activity faintly
        // visible behind the dialog. alpha 100 is out of 255.
        popupWindowLayout.getBackground().setAlpha(100);

        TextView mesTxt = (TextView)popupWindowLayout.findViewById(R.id.hint_text);
        mesTxt.setText(message);
        mesTxt.setTextColor(activity.getResources().getColor(R.color.normal));
        // LinkMovementMethod makes link spans in the message clickable, which matters when the
        // message is a Spanned built from HTML.
        mesTxt.setMovementMethod(LinkMovementMethod.getInstance());

        // 提示信息中含有链接时，点击后关闭弹窗并结束进程
        Matcher matcher = pattern.matcher(message);
        // The URL pattern is tested on the message text; only when it finds a match does the
        // message get the click handler below.
        if (matcher.find()) {
            mesTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Ends the app's own process right after dismissing, so nothing placed after
                    // this line in the handler would run.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }

        final TextView confirm = (TextView)popupWindowLayout.findViewById(R.id.text_confirm);
        TextView cancel = (TextView)popupWindowLayout.findViewById(R.id.text_cancel);
        TextView titleTxt = (TextView)popupWindowLayout.findViewById(R.id.text_title);
        // Gives the confirm button focus so keyboard or D-pad input lands on it first.
        confirm.requestFocus();
        confirm.setText(okText);
        // Re-enabled on each new popup, because the click handler below disables the button.
        confirm.setEnabled(true);

        cancel.setText(cancelText);

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        View promptView = popupWindowLayout.findViewById(R.id.prompt_view);

        // The title, the divider view and the cancel button go together. isCancelShow=false with a
        // title shows title and divider but hides cancel. isCancelShow=true with no title shows
        // all three with an empty title. Both off hides all three.
        if (isCancelShow || !TextUtils.isEmpty(title)) {
            if (isCancelShow) {
                cancel.setVisibility(View.VISIBLE);
            } else {
                cancel.setVisibility(View.GONE);
            }

            titleTxt.setVisibility(View.VISIBLE);
            promptView.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
            titleTxt.setVisibility(View.GONE);
            promptView.setVisibility(View.GONE);
        }

        // Copied into a final local so the anonymous listeners can capture it.
        final Confirm finalCall = rightBtnCallback;

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (finalCall != null) {
                    // The cancel button dismisses and then calls onClickCancel. A null callback
                    // only dismisses.
                    finalCall.onClickCancel(view);
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling first stops a fast second tap from calling onClickConfirm twice while
                // the popup closes.
                confirm.setEnabled(false);
                popupWindow.dismiss();
                if (finalCall != null) {
                    finalCall.onClickConfirm(view);
                }
            }
        });

        // Focus lets the popup receive the back key; nothing here sets outside-touch behavior, so
        // closing depends on the buttons.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }



    /**
     * 显示提示信息，2秒后自动消失
     * @param activity
     */
    public static void suitableDisappearPopup(Activity activity, @DrawableRes int resId, String msg, Confirm confirm) {
        // Shows a message, with an optional icon, that closes itself; the caller cannot dismiss it
        // early.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (msg == null) {
            msg = "null";
        }

        View root = LayoutInflater.from(activity).inflate(R.layout.pop_disappear_comm,
                null);
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.getBackground().setAlpha(100);

        TextView successTxt = (TextView) root.findViewById(R.id.message_tv);
        ImageView infoImage = (ImageView) root.findViewById(R.id.info_image);

        // -1 means no icon, so the image view is hidden. Any other value is treated as a drawable
        // resource and shown.
        if (resId == -1) {
            infoImage.setVisibility(View.GONE);
        } else {
            infoImage.setVisibility(View.VISIBLE);
            infoImage.setImageResource(resId);
        }

        successTxt.setText(msg);


        final Confirm backCall = confirm;

        final Activity context = activity;
        // The delay runs on the popup root's handler. After 2000 ms the popup closes and
        // confirmBtnCallback gets the root view, but only if the activity is still alive;
        // otherwise the callback never fires.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                    popupWindow.dismiss();
                    if (backCall != null) {
                        backCall.confirmBtnCallback(root);
                    }
                }

            }
        }, 2000L);

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public static void toastTip(Context context, String title, String content, CharSequence mesContent, int duration, boolean showTitle, boolean showContent) {
        // Passes -1 as the icon, which the check in the full method treats as no icon.
        toastTip(context, -1, title, content, mesContent, duration, showTitle, showContent);
    }

    /**
     * @param context
     * @param title    title
     * @param content  content
     * @param mesContent
     * @param duration 持续时间
     */
    public static void toastTip(Context context, int iConResId, String title, String content, CharSequence mesContent, int duration, boolean showTitle, boolean showContent) {

        final View parent, root;

        // Like the other popups, this one covers the full screen; duration sets how long it stays.
        root = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        parent = root;

        TextView infoTxt = (TextView) parent.findViewById(R.id.toast_info);
        TextView tip = (TextView) parent.findViewById(R.id.toast_title);

        TextView genericTip = (TextView)parent.findViewById(R.id.toast_tip);

        // Title and content are set even when hidden, so a later visibility change would show the
        // values passed here.
        tip.setText(title);
        genericTip.setText(content);

        if (showTitle) {
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }

        if (showContent) {
            genericTip.setVisibility(View.VISIBLE);
        } else {
            genericTip.setVisibility(View.GONE);
        }



        // A positive icon id forces the title view visible, even when showTitle is false, and
        // draws the icon above its text. With a null title only the icon shows.
        if (iConResId > 0) {
            tip.setVisibility(View.VISIBLE);
            tip.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iConResId, 0, 0);
        }

        infoTxt.setText(mesContent);

        // Counts down duration milliseconds, checking every 10 ms with an empty onTick; only
        // onFinish matters, and it closes the popup. The timer starts before the popup is shown,
        // so the visible time is at most duration.
        new CountDownTimer(duration, 10) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                popupWindow.dismiss();

            }

        }.start();

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.anim.pop_anim_in);
        // The timer keeps a reference to this window until it fires, so the popup closes even if
        // the caller keeps nothing.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    public static void toastTip(Context context, int iconId, String content) {

        if (context != null && !TextUtils.isEmpty(content)) {
            // Shows only the message line with the optional icon for 800 ms, with title and
            // content hidden. For example, toastTip(ctx, icon, "Saved") shows the icon and
            // "Saved", then closes after 800 ms. Null or empty text shows nothing.
            toastTip(context, iconId, null,null, content, 800, false, false);
        }
    }

    public static void toastTip(Context context, int iconId, int strId) {

        // Only a positive resource id is looked up; 0 or negative ids show nothing.
        if (context != null && strId > 0) {
            toastTip(context, iconId, context.getString(strId));
        }

    }

    public static void showSnackbar(Activity activity, @StringRes int msg){
        if (activity == null) {
            return;
        }

        // Shows at the bottom over the activity's decor view; a null activity is ignored.
        showSnackbar(activity.getWindow().getDecorView(), msg, false);
    }

    public static void showSnackbar(Activity activity, @StringRes int msg, boolean isShowTop){
        if (activity == null) {
            return;
        }

        // Same as above, but the caller picks top or bottom placement.
        showSnackbar(activity.getWindow().getDecorView(), msg, isShowTop);
    }

    public static void showSnackbar(View view, @StringRes int msg){
        // Bottom placement with the default colors.
        showSnackbar(view, msg, false);
    }

    public static void showSnackbar(View view, @StringRes int msg, int bgColor, int color, boolean isShowTop){
        try {
            // Snackbar looks for a suitable parent starting from the given view and shows for the
            // short duration.
            Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);

            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            TextView tv = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
            // color and bgColor are color resource ids resolved through the application's
            // resources, not ARGB values; passing a raw color makes the resource lookup fail.
            tv.setTextColor(MyApplication.getInstance().getResources().getColor(color));

            // Changes the snackbar's layout gravity. Combining with CENTER keeps it centered
            // horizontally at the top or bottom edge, so isShowTop=true gives TOP|CENTER.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
            lp.gravity = isShowTop ? Gravity.TOP : Gravity.BOTTOM;
            lp.gravity |= Gravity.CENTER;
            snackbarLayout.setLayoutParams(lp);
            snackbarLayout.setBackgroundColor(MyApplication.getInstance().getResources().getColor(bgColor));
            snackbar.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showSnackbar(View view, @StringRes int msg, boolean isShowTop){
        // Default colors come from two fixed color resources; all shorter overloads end here.
        showSnackbar(view, msg, R.color.popup_background_color, R.color.black_text, isShowTop);
    }

    /**
     * 导入失败-提示的popup
     */
    public interface ImportFailTipListener {
        /**
         * Called by the detail button, which leaves the import-failure popup open.
         */
        void onDetail();
        /**
         * Called by the save button just before the popup is dismissed.
         */
        void onSave();
        /**
         * Called by the cancel button just before the popup is dismissed.
         */
        void onCancel();
    }

    /**
     * 导入-添加提示的popup
     */
    public interface ImportAddTipListener {
        /**
         * Called when the user picks replace; the popup then closes.
         */
        void onReplaceAll();
        /**
         * Called when the user picks add; the popup then closes.
         */
        void onAddAll();
        /**
         * Called on cancel; the popup closes after this returns.
         */
        void onCancel();
    }

}
