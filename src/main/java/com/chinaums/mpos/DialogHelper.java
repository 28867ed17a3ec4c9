/*
 * Shows and closes the library's dialogs and toasts from static methods. At most one loading
 * dialog and one confirm dialog are tracked in static fields: each show method first dismisses the
 * tracked one, then creates a new dialog only when the context passes a null/finishing-Activity
 * check. The dismiss methods repeat that check before calling dismiss and always clear the field
 * afterwards. One-button prompts and scroll dialogs are not tracked, so every call creates another
 * instance. Every dialog and the toast size their text and views from PrefsStore's screen width
 * and height, using the larger pad text size when width exceeds height.
 */
package com.chinaums.mpos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 界面弹框助手类
 * 
 */
@SuppressLint("ShowToast")
public class DialogHelper {
	private static final Logger LOG = LoggerFactory.getLogger(DialogHelper.class);
	/** 加载中的弹出框  **/
	private static LoadingDialog loadingDialog;
	/**
	 * Set only by showConfirmDialog, and only when the context is a non-finishing Activity;
	 * otherwise it stays null after the previous one is cleared.
	 */
	private static ConfirmDialog confirmDialog;
	
	/**
	 * dismiss is called only when the stored context is an Activity that is not finishing; any
	 * other case is only logged. An exception from dismiss is logged, not rethrown.
	 */
	public static void dismissConfirmDialog(){
		if(confirmDialog != null){
			Context context = DialogHelper.confirmDialog.context;
			if(context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()){
				String message = "";
				if(context == null){
					message = "dialog context is null";
				}else if(!(context instanceof Activity)){
					message = "dialog context is not activity. "+context.getClass().getSimpleName();
				}else{
					message = "dialog context is activity."+context.getClass().getSimpleName()+" isFinishing="+((Activity)context).isFinishing();
				}
				SeqLog.debug(LOG, message);
			}else{
				try{
					confirmDialog.dismiss();
				}catch(Exception e){
					MposLog.debug(e.getLocalizedMessage());
					SeqLog.error(LOG, e);
				}
			}
			// Cleared on every path, so a second call does nothing and a later show starts fresh.
			confirmDialog = null;
		}
	}
	
	/**
	 * 显示Toast
	 *
	 * @param context
	 * @param messageId
	 */
	public static void showToast(Context context, int messageId) {
		// Resolves the resource id to text, then uses the String overload; context must be
		// non-null.
		String message = context.getResources().getString(messageId);
		showToast(context, message);
	}

	/**
	 * 显示一个带“确认”的对话框 
	 * @param context
	 * @param messageId
	 * @param action 当点击确认，触发的事件
	 */
	public static void showPromptDialog(Context context, int messageId, Runnable action) {
		String message = context.getResources().getText(messageId).toString();
		showPromptDialog(context, message, action);
	}
	
	/**
	 * Two-button dialog whose message goes either into a scroll area (showLongText) or a short
	 * text view. It cannot be cancelled by back or an outside touch, so pressing one of its
	 * buttons is the only way it closes itself.
	 */
	public static class ConfirmDialog extends Dialog implements
			View.OnClickListener {

		private Context context = null;

		private String message;
		
		/** 是否显示长文本内容 **/
		private boolean showLongText;

		private Button yesButton, noButton;
		private TextView contentLongText;

		private Runnable yesAction, noAction;
		
		private String yesText, noText;

		public ConfirmDialog(Context context, String message,
				boolean showLongText, String yesText, String noText,
				Runnable yesAction, Runnable noAction) {
			super(context, R.style.umsmpospi_umsDialogStyle);
			this.context = context;
			this.message = message;
			this.showLongText = showLongText;
			this.yesText = yesText;
			this.noText = noText;
			this.yesAction = yesAction;
			this.noAction = noAction;
		}

		/**
		 * The dialog is dismissed before the matching action runs; a null action just closes it.
		 * Views with any other id are only logged.
		 */
		public void onClick(View v) {

			if (R.id.btn_prompt_two_yes == v.getId()) {
				dismiss();
				if (yesAction != null) {
					yesAction.run();
				}
			} else if (R.id.btn_prompt_two_no == v.getId()) {
				dismiss();
				if (noAction != null) {
					noAction.run();
				}
			} else {
				SeqLog.warn(LOG, "不存在此按钮 id=" + v.getId());
			}
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.umsmpospi_dialog_prompt_two);

			yesButton = (Button) findViewById(R.id.btn_prompt_two_yes);
			ScrollView dialogScroll = (ScrollView) findViewById(R.id.scroll_prompt_two_context);//滚动容器
			TextView contentShortText = (TextView) findViewById(R.id.txt_prompt_two_content_short);// 简短文本
			noButton = (Button) findViewById(R.id.btn_prompt_two_no);

			yesButton.setBackgroundResource(R.drawable.umsmpospi_white_blue_left);
			noButton.setBackgroundResource(R.drawable.umsmpospi_white_blue_right);
			contentLongText = (TextView) findViewById(R.id.txt_prompt_two_context_long);

			// Width greater than height picks the pad text size; equal or portrait dimensions use
			// the normal size.
			if (PrefsStore.getScreenWidth() > PrefsStore.getScreenHeight()) {
				yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size)); // "确定"按钮
				noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));// "取消"按钮
				contentLongText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));//滚动容器内容
				contentShortText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));//简短内容

			} else {
				yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
				noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
				contentLongText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
				contentShortText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
			}

			if (showLongText) {//先设置显示状态，再操作布局
				//显示滚动布局并设置长文本
				dialogScroll.setVisibility(View.VISIBLE);
				// The layout params are changed in place and then reapplied with setLayoutParams
				// so the new size takes effect.
				ViewGroup.LayoutParams buttomParams=dialogScroll.getLayoutParams();
				// Portrait with width 720: scroll area 720 by 360, buttons (int)(360*0.36) = 129.
				// Landscape with height 1080: width (int)(1080*0.74) = 799, height (int)(799*0.37)
				// = 295, buttons 118. A square screen takes the landscape sizing here.
				if (PrefsStore.getScreenWidth() < PrefsStore.getScreenHeight()) {
					buttomParams.width=PrefsStore.getScreenWidth();
					buttomParams.height=buttomParams.width/2;
					yesButton.setHeight((int) (buttomParams.height*0.36));
					noButton.setHeight((int) (buttomParams.height*0.36));
				}else{
					buttomParams.width=(int) (PrefsStore.getScreenHeight()*0.74);
					buttomParams.height=(int) (buttomParams.width*0.37);
					yesButton.setHeight((int) (buttomParams.height*0.4));
					noButton.setHeight((int) (buttomParams.height*0.4));
				}
				dialogScroll.setLayoutParams(buttomParams);
				
				//隐藏
				contentShortText.setVisibility(View.GONE);
				
				//设置长文本内容
				contentLongText.setText(message);
			} else {//先设置显示状态，再操作布局
				//不显示滚动布局并在提示框内设置内容
				dialogScroll.setVisibility(View.GONE);
				contentShortText.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams buttomParams=contentShortText.getLayoutParams();
				// Same rule as the long-text case but the portrait height is width/2.5: for width
				// 720 that is 288, and buttons are (int)(288*0.36) = 103.
				if (PrefsStore.getScreenWidth() < PrefsStore.getScreenHeight()) {
						buttomParams.width=PrefsStore.getScreenWidth();
						buttomParams.height=(int)(buttomParams.width/2.5);
						yesButton.setHeight((int) (buttomParams.height*0.36));
						noButton.setHeight((int) (buttomParams.height*0.36));
				}else{
						buttomParams.width=(int) (PrefsStore.getScreenHeight()*0.74);
						buttomParams.height=(int) (buttomParams.width*0.37);
						yesButton.setHeight((int) (buttomParams.height*0.4));
						noButton.setHeight((int) (buttomParams.height*0.4));
				}
				contentShortText.setLayoutParams(buttomParams);
				contentShortText.setText(message);
			}
			yesButton.setText(yesText);
			noButton.setText(noText);

			yesButton.setOnClickListener(this);
			noButton.setOnClickListener(this);
			
			// Back and outside touches are both ignored, so only onClick closes the dialog.
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}

	}

	/**
	 * 显示一个有多个按钮的对话框
	 * 
	 * @param context
	 * @param message
	 * @param yesText
	 * @param noText
	 * @param yesAction
	 * @param noAction
	 */
	public static void showConfirmDialog(Context context, String message,
			String yesText, String noText, final Runnable yesAction,
			final Runnable noAction) {
		// Any previous confirm dialog is closed and forgotten first, so at most one is tracked.
		dismissConfirmDialog();
		confirmDialog = null;
		if(context == null){
			SeqLog.debugAlways(LOG, "showConfirmDialog context is null");
		}else if(!(context instanceof Activity)){
			SeqLog.debugAlways(LOG, "showConfirmDialog context="+context.getClass().getSimpleName());
		}else if(((Activity)context).isFinishing()){
			SeqLog.debugAlways(LOG, "showConfirmDialog context="+context.getClass().getSimpleName()+" isFinishing");
		}else{
			SeqLog.debugAlways(LOG, "showConfirmDialog context="+context.getClass().getSimpleName()+" isnotFinishing");
			// showLongText is always false here, so the message goes into the short text view.
			confirmDialog = new ConfirmDialog(context, message, false, yesText,
					noText, yesAction, noAction);
			confirmDialog.show();
		}
	}

	/**
	 * 显示最简单的带消息的进度条
	 * 
	 * @param context
	 * @param messageId
	 */
	public static void showLoading(Context context, int messageId,boolean cancelable) {
		String message = context.getResources().getText(messageId).toString();
		showLoading(context, message, cancelable);
	}

	/**
	 * 显示最简单的带消息的进度条
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLoading(Context context, String message,boolean cancelable) {
		// Closes the tracked loading dialog first. Unlike the confirm dialog, a non-Activity
		// context is accepted; only a null context or a finishing Activity is refused.
		dismissLoading();
		if(context == null){
			SeqLog.debug(LOG, "context=null");
		}else if(context instanceof Activity && ((Activity)context).isFinishing()){
			SeqLog.debug(LOG, "context="+context.getClass().getSimpleName());
		}else
			{
			loadingDialog = new LoadingDialog(context, message,cancelable);
			loadingDialog.show();
		}
	
	}
	
	/**
	 * 关闭加载中的弹出框
	 */
	public static void dismissLoading() {
		// The dismiss runs inside a try and the field is cleared afterwards whatever happens, so a
		// failed dismiss never leaves a stale reference.
		if (loadingDialog != null) {
			try {
				Context context = loadingDialog.context;
				// A dismiss happens only when the owner is not a finishing Activity and the dialog
				// is showing. Otherwise it is only logged, but the reference is still cleared.
				if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing()) && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				} else if (context == null) {
					SeqLog.debug(LOG, "dialogLoading context is null");
				} else {
					String message;
					if (!(context instanceof Activity)) {
						message = "dialogLoading context is not activity. " + context.getClass().getSimpleName();
					} else {
						message = "dialogLoading context is activity." + context.getClass().getSimpleName() + " isFinishing="
								+ ((Activity) context).isFinishing();
					}
					SeqLog.debug(LOG, message);
				}
			} catch (Exception e) {
				SeqLog.error(LOG, e);
				MposLog.error(e.getLocalizedMessage());
			}
			loadingDialog = null;
		}
	}
	
	/**
	 * 更新加载框的消息
	 * 
	 * @param context
	 * @param messageId
	 */
	public static void updateLoadingMessage(Context context, int messageId, String message) {
		String msg = context.getResources().getString(messageId);
		updateLoadingMessage(context, msg, message);
	}
	
	
	/**
	 * 更新加载框的消息
	 * 
	 * @param context
	 * @param message
	 */
	public static void updateLoadingMessage(Context context, String msg, String message) {
		// Does nothing when no loading dialog is tracked, or when the given context is null or a
		// finishing Activity. The context argument is only checked and is not required to be the
		// dialog's own.
		if (loadingDialog == null)
			return;
		
		if(context == null || context instanceof Activity && ((Activity)context).isFinishing()){
			
		}else{
			// A null suffix becomes "", so msg "Loading" with message "50%" shows "Loading50%",
			// and with null shows "Loading".
			loadingDialog.setMessage(msg+(message==null?"":message));
		}
		
	}
	/**
	 * Progress dialog whose back-key cancelling follows the caller's flag; an outside touch never
	 * cancels it.
	 */
	public static class LoadingDialog extends Dialog{
		private Context context;
		private String message;
		private boolean cancelable;
		public TextView messageView;
		
		public LoadingDialog(Context context, String message,boolean cancelable) {
			super(context, R.style.umsmpospi_umsDialogStyle);
			this.message=message;
			this.context=context;
			this.cancelable=cancelable;
		}
		
		/**
		 * messageView is assigned in onCreate, which runs when the dialog is shown, so this works
		 * only after show().
		 */
		public void setMessage(String message){
			messageView.setText(message);
		}
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.umsmpospi_dialog_progressbar);
			messageView = (TextView) findViewById(R.id.msg);
			if (PrefsStore.getScreenWidth() > PrefsStore.getScreenHeight()) {
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));
			} else {
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
			}
			messageView.setText(message);
			setCancelable(cancelable);
			setCanceledOnTouchOutside(false); 
		}
	}
	
	/**
	 * 显示一个带“确认”的对话框，不可取消
	 * 
	 * @param context
	 * @param message
	 */
	public static void showPromptDialog(Context context, String message,final Runnable action) {
		// A null context is ignored silently. The dialog is not stored, so dismissLoading and
		// dismissConfirmDialog never close it, and repeated calls open separate dialogs.
		if (context != null) {
			OneButtonDialog confirmDilaog = new OneButtonDialog(context,
					message, action);
			confirmDilaog.show();
		}
	}
	
	/**
	 * Single-button prompt labelled from the umsmpospi_confirm string, read in the constructor, so
	 * the context must be non-null there.
	 */
	public static class OneButtonDialog extends Dialog implements View.OnClickListener{
		private Context context;
		private String message;
		private String buttonText;
		private Button okButton;
		private TextView messageView;
		private Runnable action;
		
		public OneButtonDialog(Context context, String message,Runnable action) {
			super(context, R.style.umsmpospi_umsDialogStyle);
			this.context=context;
			this.message=message;
			this.action=action;
			buttonText = context.getResources().getString(R.string.umsmpospi_confirm);
		}
		
		/**
		 * Any click dismisses first and then runs the optional action.
		 */
		public void onClick(View v) {
			 dismiss();
			 if(action != null){
				 action.run();
			 }
		}
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.umsmpospi_dialog_prompt_one);
			okButton = (Button) findViewById(R.id.bn_dialog_prompt_ob);
			messageView = (TextView) findViewById(R.id.msg_dilaog_peompt_ob);

			if (PrefsStore.getScreenWidth() > PrefsStore.getScreenHeight()) {
				okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));
			} else {
				okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
			}

			ViewGroup.LayoutParams buttomParams=messageView.getLayoutParams();
				// Portrait sets width and a width/2.5 height (720 gives 288) but leaves the button
				// height from the layout; landscape also sets the button to 40% of the message
				// height.
				if (PrefsStore.getScreenWidth() < PrefsStore.getScreenHeight()) {
					buttomParams.width=PrefsStore.getScreenWidth();
					buttomParams.height=(int)(buttomParams.width/2.5);
				}else{
					buttomParams.width=(int) (PrefsStore.getScreenHeight()*0.74);
					buttomParams.height=(int) (buttomParams.width*0.37);
					okButton.setHeight((int) (buttomParams.height*0.4));
				}
			
			messageView.setLayoutParams(buttomParams);
			messageView.setText(message);
			
			okButton.setText(buttonText);
			okButton.setOnClickListener(this);
			
			
			setCancelable(false);
			setCanceledOnTouchOutside(false); 
			
		}
	}
	
	/**
	 * 只有消息的可滚动的对话框,不可取消
	 * 
	 * @param context
	 * @param message
	 */
	public static void showScrollDialog(Context context, String message,String btnText,final Runnable action) {
		// Same null-context rule as showPromptDialog, but the caller supplies the button text, and
		// the dialog is not tracked either.
		if (context != null) {
			ScrollMessageDialog confirmDilaog = new ScrollMessageDialog(context,
					message,btnText, action);
			confirmDilaog.show();
		}
	}
	
	public static class ScrollMessageDialog extends Dialog implements View.OnClickListener{
		private Context context;
		private String message;
		private String buttonText;
		private Button okButton;
		private TextView messageView;
		private Runnable action;
		
		public ScrollMessageDialog(Context context, String message,String buttonText,Runnable action) {
			super(context, R.style.umsmpospi_umsDialogStyle);
			this.context=context;
			this.message=message;
			this.buttonText=buttonText;
			this.action=action;
		}
		
		public void onClick(View v) {
			 dismiss();
			 if(action != null){
				 action.run();
			 }
		}
		
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.umsmpospi_dialog_prompt_scroll);
			okButton = (Button) findViewById(R.id.bn_dialog_prompt_ob);
			messageView = (TextView) findViewById(R.id.msg_dilaog_peompt_ob);

			if (PrefsStore.getScreenWidth() > PrefsStore.getScreenHeight()) {
				okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));
			} else {
				okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
			}

			ViewGroup.LayoutParams buttomParams=messageView.getLayoutParams();
				// In portrait only the width is set, so the message height stays as the layout
				// defines it; landscape sets width, height and button height as in
				// OneButtonDialog.
				if (PrefsStore.getScreenWidth() < PrefsStore.getScreenHeight()) {
					buttomParams.width=PrefsStore.getScreenWidth();
				}else{
					buttomParams.width=(int) (PrefsStore.getScreenHeight()*0.74);
					buttomParams.height=(int) (buttomParams.width*0.37);
					okButton.setHeight((int) (buttomParams.height*0.4));
				}
			
			messageView.setLayoutParams(buttomParams);
			messageView.setText(message);
			
			okButton.setText(buttonText);
			okButton.setOnClickListener(this);
			
			
			setCancelable(false);
			setCanceledOnTouchOutside(false); 
			
		}
	}

	public static void showToast(Context context, String message) {
		// Builds a toast from a custom layout instead of Toast.makeText, shown with LENGTH_LONG;
		// text size follows the same orientation rule as the dialogs.
		Toast toast = new Toast(context);
		View container = LayoutInflater.from(context).inflate(
				R.layout.umsmpospi_dialog_toast, null);
		TextView textView = (TextView) container
				.findViewById(R.id.toast_short_msg);
		
		if (PrefsStore.getScreenWidth() > PrefsStore.getScreenHeight()) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_pad_big_size));
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.umsmpospi_normal_text_size));
		}
		textView.setText(message);
		toast.setView(container);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

}
