/*
 * Binds OrderChangeActivity's views and click and editor handlers from its layout, and undoes that
 * binding later. bind first lets the parent binder handle inherited views. It then looks up each
 * required id, stores the typed view in the activity field, and wires the listeners to the
 * activity's handler methods. Each view that received a listener is also kept in InnerUnbinder, so
 * unbind can detach the listeners and null the activity fields.
 */
package com.selriria.shopforce.fragment.order;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionActivity$$ViewBinder;

public class OrderChangeActivity$$ViewBinder<T extends OrderChangeActivity> extends PermissionActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The parent binder's bind runs first and returns the unbinder made by createUnbinder, which
    // is overridden below, so this cast to InnerUnbinder holds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout has no such id, and
    // castView then converts the view to the field's declared type before the assignment.
    view = finder.findRequiredView(source, R.id.change_orderno, "field 'changeOrderno'");
    target.changeOrderno = finder.castView(view, R.id.change_orderno, "field 'changeOrderno'");
    view = finder.findRequiredView(source, R.id.change_ordertime, "field 'changeOrdertime'");
    target.changeOrdertime = finder.castView(view, R.id.change_ordertime, "field 'changeOrdertime'");
    view = finder.findRequiredView(source, R.id.product_listview, "field 'productListview'");
    target.productListview = finder.castView(view, R.id.product_listview, "field 'productListview'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancelClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    // Views that get listeners are also stored in the unbinder, so unbind can still reach them
    // after the activity fields have been set to null.
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'nextClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    target.keyboard = finder.castView(view, R.id.keyboard, "field 'keyboard'");
    view = finder.findRequiredView(source, R.id.sku_edit, "field 'skuEdit' and method 'skuEditAction'");
    target.skuEdit = finder.castView(view, R.id.sku_edit, "field 'skuEdit'");
    unbinder.skuEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.skuEditAction(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'searchClick'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    // return_img gets only a click handler and no field, and it calls cancelClick just as cancel
    // does, so both views close the page.
    view = finder.findRequiredView(source, R.id.return_img, "method 'cancelClick'");
    unbinder.returnImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    return unbinder;
  }

  /**
   * Overridden so that the super.bind call above constructs this subclass, which carries the extra
   * view references.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the views whose listeners must be removed when the binding is released.
   */
  protected static class InnerUnbinder<T extends OrderChangeActivity> extends PermissionActivity$$ViewBinder.InnerUnbinder<T> {
    View cancelView;
    View nextView;
    View skuEditView;
    View searchView;
    View returnImgView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(final T target) {
      // The inherited bindings are released first, then each stored view's listener is removed and
      // the matching activity field is cleared.
      super.unbind(target);
      target.changeOrderno = null;
      target.changeOrdertime = null;
      target.productListview = null;
      cancelView.setOnClickListener(null);
      target.cancel = null;
      nextView.setOnClickListener(null);
      target.next = null;
      target.keyboard = null;
      ((TextView) skuEditView).setOnEditorActionListener(null);
      target.skuEdit = null;
      searchView.setOnClickListener(null);
      target.search = null;
      returnImgView.setOnClickListener(null);
    }
  }
}
