/*
 * Binds EncodeDetailFragment's labels, list and layout to their view ids, routes clicks to the
 * fragment and reverses both in unbind. The parent binder binds its own views first and supplies
 * the unbinder, which this class extends to keep the three clickable views. The differ_back image
 * and back_txt both call backClick, and modify_txt calls modifyClick.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class EncodeDetailFragment$$ViewBinder<T extends EncodeDetailFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on the parent returning the unbinder created by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.differ_text, "field 'differText'");
    target.differText = finder.castView(view, R.id.differ_text, "field 'differText'");
    // differ_back is both a field and a click target, so its view is stored on the unbinder as
    // well as on the fragment.
    view = finder.findRequiredView(source, R.id.differ_back, "field 'differBack' and method 'backClick'");
    target.differBack = finder.castView(view, R.id.differ_back, "field 'differBack'");
    unbinder.differBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sku_num, "field 'skuNum'");
    target.skuNum = finder.castView(view, R.id.sku_num, "field 'skuNum'");
    view = finder.findRequiredView(source, R.id.product_num, "field 'productNum'");
    target.productNum = finder.castView(view, R.id.product_num, "field 'productNum'");
    // differList is later given its adapter by the fragment's init. Binding fails at once if the
    // layout lacks any required id.
    view = finder.findRequiredView(source, R.id.differ_list, "field 'differList'");
    target.differList = finder.castView(view, R.id.differ_list, "field 'differList'");
    view = finder.findRequiredView(source, R.id.modify_layout, "field 'modifyLayout'");
    target.modifyLayout = finder.castView(view, R.id.modify_layout, "field 'modifyLayout'");
    view = finder.findRequiredView(source, R.id.back_txt, "method 'backClick'");
    unbinder.backTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // modify_txt has no field, so its view is kept only to clear its listener later.
    view = finder.findRequiredView(source, R.id.modify_txt, "method 'modifyClick'");
    unbinder.modifyTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyClick();
      }
    });

    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the clickable views so unbind can detach their listeners even after the target's fields
   * are set to null.
   */
  protected static class InnerUnbinder<T extends EncodeDetailFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View backTxtView;

    View differBackView;

    View modifyTxtView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent unbinds first, then every field is cleared and every listener removed, so no
      // view keeps a path back to the fragment.
      super.unbind(target);

      target.differText = null;
      differBackView.setOnClickListener(null);
      target.differBack = null;
      target.skuNum = null;
      target.productNum = null;
      target.differList = null;
      target.modifyLayout = null;
      backTxtView.setOnClickListener(null);
      modifyTxtView.setOnClickListener(null);
    }
  }
}
