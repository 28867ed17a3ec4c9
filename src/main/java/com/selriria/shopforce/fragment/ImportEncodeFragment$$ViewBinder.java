/*
 * Binds the import screen's views to an ImportEncodeFragment and routes taps on three of them to
 * its handlers. bind first runs the PermissionFragment binder, then finds each id in source and
 * casts it to the field's type. For sort, cancel and import_txt it attaches a debouncing listener
 * that calls sortClick, cancelClick or encodeImportClick. Those three views are also kept in the
 * unbinder, so unbind can detach their listeners after the parent's bindings are cleared.
 */
package com.selriria.shopforce.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.DrawableClickableEditText;
import com.selriria.shopforce.customView.TitleLabel;

public class ImportEncodeFragment$$ViewBinder<T extends ImportEncodeFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.total, "field 'total'");
        target.total = finder.castView(view, R.id.total, "field 'total'");
        // The description names both the field and the method, so a missing view reports which
        // binding needed it.
        view = finder.findRequiredView(source, R.id.sort, "field 'sort' and method 'sortClick'");
        target.sort = finder.castView(view, R.id.sort, "field 'sort'");
        // The view is held here rather than read back from target.sort, because unbind still needs
        // it to clear the listener when the field is nulled.
        unbinder.sortView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into a single call of the
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.sortClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancelClick'");
        target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
        unbinder.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.cancelClick();
            }
        });
        view = finder.findRequiredView(source, R.id.import_txt, "field 'importTxt' and method 'encodeImportClick'");
        target.importTxt = finder.castView(view, R.id.import_txt, "field 'importTxt'");
        unbinder.importTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.encodeImportClick();
            }
        });
        view = finder.findRequiredView(source, R.id.import_list, "field 'importList'");
        target.importList = finder.castView(view, R.id.import_list, "field 'importList'");
        view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
        target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
        return unbinder;
    }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ImportEncodeFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View sortView, cancelView, importTxtView;


    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // The parent's bindings are cleared first, then this class's listeners and fields.
      super.unbind(target);

      target.total = null;

      // Removing the listener drops the anonymous listener's captured reference to target, which
      // would otherwise outlive unbinding.
      sortView.setOnClickListener(null);
      target.sort = null;


      cancelView.setOnClickListener(null);
      target.cancel = null;

      importTxtView.setOnClickListener(null);
      target.importTxt = null;
      target.importList = null;
      target.searchEdit = null;
    }
  }
}
