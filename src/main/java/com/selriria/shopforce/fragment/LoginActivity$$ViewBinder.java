/*
 * Attaches the login screen's views to the LoginActivity fields and routes their click,
 * editor-action and focus events to the activity's handler methods. bind looks up each view by id
 * in the source, casts it into the matching field, and records every view that receives a listener
 * on the returned unbinder. Calling unbind later removes those listeners and clears all the
 * fields. The target is held until the first unbind; a second call throws.
 */
package com.selriria.shopforce.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class LoginActivity$$ViewBinder <T extends LoginActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so that each listener-bearing view can be
        // recorded on it as soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        target.pathView = finder.castView(finder.findRequiredView(source, R.id.logo_svg, "field 'pathView'"), R.id.logo_svg, "field 'pathView'");
        // findRequiredView throws, using this description text, when the id is absent, so the
        // layout must contain all seven ids.
        view = finder.findRequiredView(source, R.id.text_login, "field 'textLogin' and method 'loginConfirm'");
        target.textLogin = finder.castView(view, R.id.text_login, "field 'textLogin'");
        unbinder.textLoginView = view;
        // Butter Knife's debouncing listener swallows a repeat click that arrives before the first
        // one has been handled, so a double tap starts only one login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginConfirm();
            }
        });
        target.editUsername = finder.castView(finder.findRequiredView(source, R.id.edit_username, "field 'editUsername'"), R.id.edit_username, "field 'editUsername'");
        // This one view carries three bindings: the field, an editor-action handler and a
        // focus-change handler.
        view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword', method 'passwordActionListener', and method 'passwordFocusChange'");
        target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
        unbinder.passwordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The boolean goes back to TextView as "action consumed"; the activity's handler
                // always returns true.
                return target.passwordActionListener();
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                // p1 is the has-focus flag for the password field.
                target.passwordFocusChange(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.delete_img, "field 'deleteImg' and method 'delete'");
        target.deleteImg = finder.castView(view, R.id.delete_img, "field 'deleteImg'");
        unbinder.deleteImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        target.editBusiness = finder.castView(finder.findRequiredView(source, R.id.edit_business, "field 'editBusiness'"), R.id.edit_business, "field 'editBusiness'");
        target.textVersion = finder.castView(finder.findRequiredView(source, R.id.text_version, "field 'textVersion'"), R.id.text_version, "field 'textVersion'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the target plus the three views that have listeners, so those listeners can be
     * detached even after the target's fields are nulled.
     */
    protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
        private T target;

        View textLoginView;
        View passwordView;
        View deleteImgView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Nulling the target afterwards makes this guard reject a second unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Removing the listeners drops the anonymous handlers that capture the target, so after
         * unbind the views no longer reference the activity.
         */
        protected void unbind(T target) {
            target.pathView = null;
            textLoginView.setOnClickListener(null);
            target.textLogin = null;
            target.editUsername = null;
            ((TextView) passwordView).setOnEditorActionListener(null);
            passwordView.setOnFocusChangeListener(null);
            target.editPassword = null;
            deleteImgView.setOnClickListener(null);
            target.deleteImg = null;
            target.editBusiness = null;
            target.textVersion = null;
        }
    }
}
