/*
 * Binds the comment dialog's views and its close handler to a CommentFragment, and undoes that
 * binding later. bind casts four required views into the fragment's fields. It wires the close
 * view with a debounced listener that calls closeClick and keeps that view on the unbinder. unbind
 * clears the fields and the listener, and a second call throws.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that the close view can be stored on it during binding.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        target.starIv = finder.castView(finder.findRequiredView(source, R.id.star_iv, "field 'starIv'"), R.id.star_iv, "field 'starIv'");
        target.starCommentTv = finder.castView(finder.findRequiredView(source, R.id.star_comment_tv, "field 'starCommentTv'"), R.id.star_comment_tv, "field 'starCommentTv'");
        target.tagFlowLayout = finder.castView(finder.findRequiredView(source, R.id.comment_tag, "field 'tagFlowLayout'"), R.id.comment_tag, "field 'tagFlowLayout'");
        target.commentTv = finder.castView(finder.findRequiredView(source, R.id.comment_tv, "field 'commentTv'"), R.id.comment_tv, "field 'commentTv'");
        // close_tv only triggers closeClick and has no field, so the unbinder's reference is the
        // only handle for removing its listener.
        view = finder.findRequiredView(source, R.id.close_tv, "method 'closeClick'");
        unbinder.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeClick();

            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CommentFragment> implements Unbinder {
        private T target;
        View closeView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is set to null after the first unbind, so any repeated call fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.starIv = null;
            target.starCommentTv = null;
            target.tagFlowLayout = null;
            target.commentTv = null;
            // The listener is removed so the view no longer calls into the fragment after
            // unbinding.
            closeView.setOnClickListener(null);
        }
    }
}
