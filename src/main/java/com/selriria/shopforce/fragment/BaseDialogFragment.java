/*
 * Base for dialog fragments: onCreateDialog is final, so every subclass builds its dialog in
 * createDialog, has its views bound by Butter Knife, and is set up in init, in that order. The
 * unbinder is released in onDestroyView, where the null check covers a view destroyed before any
 * dialog was created.
 */
package com.selriria.shopforce.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment {
    private Unbinder unbinder;
    protected Dialog dialog;

    public abstract Dialog createDialog();

    public abstract void init();

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = createDialog();
        unbinder = ButterKnife.bind(this, dialog);
        init();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        if (null != unbinder) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
