/*
 * Binds the create screen's views to EncodeCreateFragment fields, wires their click handlers and
 * undoes both on unbind. The parent binder binds its views first, and its unbinder is extended
 * here to keep the three clickable views so their listeners can be cleared later. The next button
 * is both a field and a click target, while the back image and cancel share backClick.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class EncodeCreateFragment$$ViewBinder<T extends EncodeCreateFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on the parent returning the unbinder built by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails, naming the field in the given description, when the id is missing
    // from the inflated layout, so every view listed here must exist.
    view = finder.findRequiredView(source, R.id.title_edit, "field 'titleEdit'");
    target.titleEdit = finder.castView(view, R.id.title_edit, "field 'titleEdit'");
    view = finder.findRequiredView(source, R.id.operater, "field 'operater'");
    target.operater = finder.castView(view, R.id.operater, "field 'operater'");
    view = finder.findRequiredView(source, R.id.remark_edit, "field 'remarkEdit'");
    target.remarkEdit = finder.castView(view, R.id.remark_edit, "field 'remarkEdit'");
    view = finder.findRequiredView(source, R.id.allocate_next, "field 'next' and method 'nextClick'");
    target.next = finder.castView(view, R.id.allocate_next, "field 'next'");
    unbinder.nextView = view;
    // Debouncing listeners ignore clicks that follow another too quickly, so a double tap does not
    // run nextClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.back_img, "method 'backClick'");
    unbinder.backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // Cancel and the back image both call backClick, so either one closes the screen.
    view = finder.findRequiredView(source, R.id.allocate_cancel, "method 'backClick'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });

    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the clickable views apart from the target's fields, so unbind can still detach their
   * listeners after those fields are nulled.
   */
  protected static class InnerUnbinder<T extends EncodeCreateFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View backImgView;

    View cancelView;

    View nextView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      target.titleEdit = null;
      target.operater = null;
      target.remarkEdit = null;
      nextView.setOnClickListener(null);
      target.next = null;
      backImgView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
