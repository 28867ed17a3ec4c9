/*
 * Binds the allocation screen's fields and click handlers on top of what the parent binder binds,
 * and returns an unbinder that can undo both. bind first lets super.bind create the unbinder
 * through the createUnbinder override. It then looks up each view and stores it in the activity's
 * field. Each view that gets a click listener is also kept in the InnerUnbinder, so unbind can
 * later detach the listener and clear the fields. Required lookups go through findRequiredView;
 * the title, cancel and back views are optional and may be absent from the layout.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

public class CreateAllocateActivity$$ViewBinder<T extends CreateAllocateActivity> extends PermissionActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // super.bind gets its unbinder from the createUnbinder override below, which is why this cast
    // to InnerUnbinder holds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.shop_edit, "field 'shopEdit' and method 'shopEditClick'");
    target.shopEdit = finder.castView(view, R.id.shop_edit, "field 'shopEdit'");
    unbinder.shopEditView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap calls shopEditClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopEditClick();
      }
    });
    view = finder.findRequiredView(source, R.id.type_edit, "field 'typeEdit' and method 'onClickPickType'");
    target.typeEdit = finder.castView(view, R.id.type_edit, "field 'typeEdit'");
    unbinder.pickTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPickType();
      }
    });
    view = finder.findRequiredView(source, R.id.et_allocate_reason, "field 'reasonEdit' and method 'onClickAllocateReason'");
    target.reasonEdit = finder.castView(view, R.id.et_allocate_reason, "field 'reasonEdit'");
    unbinder.reasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllocateReason();
      }
    });
    // The virtual-delivery box and the remark field get no click handler, so no view is kept for
    // them in the unbinder.
    view = finder.findRequiredView(source, R.id.xufa_check, "field 'xufaCheck'");
    target.xufaCheck = finder.castView(view, R.id.xufa_check, "field 'xufaCheck'");
    view = finder.findRequiredView(source, R.id.remark_edit, "field 'remarkEdit'");
    target.remarkEdit = finder.castView(view, R.id.remark_edit, "field 'remarkEdit'");
    view = finder.findRequiredView(source, R.id.allocate_next, "field 'allocateNext' and method 'nextClick'");
    target.allocateNext = finder.castView(view, R.id.allocate_next, "field 'allocateNext'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.allocate_save, "field 'allocateSave' and method 'saveClick'");
    target.allocateSave = finder.castView(view, R.id.allocate_save, "field 'allocateSave'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
    // title_text is optional, and castView passes a null view through, so titleText can stay null;
    // the activity's setTitle checks for that.
    view = finder.findOptionalView(source, R.id.title_text, null);
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.kuaban_check, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.kuaban_check, "field 'checkBox'");
    // The cancel and back listeners are attached only when their views exist; otherwise cancelView
    // and backView stay null, and unbind checks them.
    view = finder.findOptionalView(source, R.id.allocate_cancel, null);
    if (view != null) {
      unbinder.cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancelClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_img, null);
    if (view != null) {
      unbinder.backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backImgClick();
        }
      });
    }
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder so the fields below exist on the object that super.bind
   * returns.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the views that received click listeners in bind, so unbind can clear those listeners
   * without looking the views up again.
   */
  protected static class InnerUnbinder<T extends CreateAllocateActivity> extends PermissionActivity$$ViewBinder.InnerUnbinder<T> {
    View shopEditView;

    View pickTypeView;

    View reasonView;

    View nextView;

    View saveView;

    View cancelView;

    View backView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * The parent's bindings are undone first. Listeners on the required views are cleared without
     * null checks because bind always sets them. Only the cancel and back views are guarded, since
     * they may never have been bound.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);
      shopEditView.setOnClickListener(null);
      target.shopEdit = null;
      pickTypeView.setOnClickListener(null);
      target.typeEdit = null;
      reasonView.setOnClickListener(null);
      target.reasonEdit = null;
      target.xufaCheck = null;
      target.remarkEdit = null;
      nextView.setOnClickListener(null);
      target.allocateNext = null;
      saveView.setOnClickListener(null);
      target.allocateSave = null;
      target.titleText = null;
      target.checkBox = null;
      if (cancelView != null) {
        cancelView.setOnClickListener(null);
      }
      if (backView != null) {
        backView.setOnClickListener(null);
      }
    }
  }
}
