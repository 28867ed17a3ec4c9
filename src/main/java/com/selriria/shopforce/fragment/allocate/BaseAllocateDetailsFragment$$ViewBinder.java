/*
 * Wires the views of the allocate details layout into the fragment's fields after the parent
 * binder has done its own binding, and attaches a debouncing click handler to the fold image that
 * calls foldImgClick. The fold image view is also kept on the unbinder, so unbind can detach that
 * listener before it clears every bound field on the target. The allocate_edit lookup is optional
 * and leaves allocateEdit null when the layout lacks that view; every other lookup is required.
 */
package com.selriria.shopforce.fragment.allocate;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class BaseAllocateDetailsFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.allocate.BaseAllocateDetailsFragment> extends PermissionFragment$$ViewBinder<T> {

  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast works because createUnbinder below returns this binder's InnerUnbinder, so
    // super.bind hands back an object that can hold foldImageView.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.fold_image, "field 'foldImage' and method 'foldImgClick'");
    target.foldImage = view;
    unbinder.foldImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.foldImgClick();
      }
    });
    target.allocateInfoList = finder.castView(finder.findRequiredView(source, R.id.allocate_info_list, "field 'allocateInfoList'"), R.id.allocate_info_list, "field 'allocateInfoList'");
    target.emptyView = finder.castView(finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
    target.allocateEdit = finder.castView(finder.findOptionalView(source, R.id.allocate_edit, null), R.id.allocate_edit, "field 'allocateEdit'");
    target.allocateSubLayout = finder.findRequiredView(source, R.id.allocate_sub_layout, "field 'allocateSubLayout'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }
  
  public static class InnerUnbinder<T extends com.selriria.shopforce.fragment.allocate.BaseAllocateDetailsFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    /**
     * This is the unbinder's own reference to the fold image, so unbind can clear its click
     * listener without reading it back from the target.
     */
    View foldImageView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      foldImageView.setOnClickListener(null);

      target.foldImage = null;
      target.allocateInfoList = null;
      target.emptyView = null;
      target.allocateEdit = null;
      target.allocateSubLayout = null;
    }
  }
}
