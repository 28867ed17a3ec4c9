/*
 * Base Rx subscriber that shows a progress dialog when a subscription starts and dismisses it on
 * an emitted item or on error. Errors go to CommUtil.getErrorInfo, or to a generic unknown-error
 * popup when the throwable is null. onCompleted does nothing, so closing the dialog relies on
 * onNext or onError. The activity is held only weakly, so getActivity and the popups may receive
 * null once the activity is gone.
 */
package com.selriria.shopforce;

import android.app.Activity;

import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;

import java.lang.ref.WeakReference;

import rx.Subscriber;

public abstract class SyncProcessSubscriber<T> extends Subscriber<T> {

    private WeakReference<Activity> mActivity;

    public SyncProcessSubscriber(Activity activity){
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onStart() {
        CommPopup.showProgressDialog(mActivity.get());
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        if(e != null){
            e.printStackTrace();
            CommUtil.getErrorInfo(mActivity.get(), e);
        }else{
            CommPopup.suitablePopup(getActivity(),MyApplication.getInstance().getString(R.string.text_unknown_error),false,null);
        }
    }

    @Override
    public void onNext(T t) {
        // Subclasses overriding onNext need to call super, or the progress dialog stays up.
        CommPopup.dismissProgressDialog();
    }

    public void dismissDialog(){
        CommPopup.dismissProgressDialog();
    }

    protected Activity getActivity(){
        return mActivity.get();
    }

}
