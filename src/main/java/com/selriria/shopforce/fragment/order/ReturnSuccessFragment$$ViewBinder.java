/*
 * Binds the return-result fragment's views on top of what the parent binder already binds. The two
 * required views are looked up and cast into the fragment's fields, and Finder rejects a missing
 * one. The optional back view is wired to onClickBackImg through a debouncing listener. The
 * returned InnerUnbinder remembers that view so unbinding can detach its listener and clear both
 * fields after the parent's unbind runs.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class ReturnSuccessFragment$$ViewBinder<T extends ReturnSuccessFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds because createUnbinder below returns this class's InnerUnbinder, which the
    // parent bind hands back.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.text_return_amount, "field 'returnMoneyView'");
    target.returnMoneyView = finder.castView(view, R.id.text_return_amount, "field 'returnMoneyView'");
    view = finder.findRequiredView(source, R.id.print_info, "field 'printInfoView'");
    target.printInfoView = finder.castView(view, R.id.print_info, "field 'printInfoView'");
    // Layouts without a back view skip the click wiring, and backImgView stays null.
    view = finder.findOptionalView(source, R.id.back_img, null);
    if (view != null) {
      unbinder.backImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBackImg();
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReturnSuccessFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * Set only when the optional back view was found, so unbind must null-check it.
     */
    View backImgView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      target.returnMoneyView = null;
      target.printInfoView = null;
      if (backImgView != null) {
        backImgView.setOnClickListener(null);
      }

    }
  }
}
