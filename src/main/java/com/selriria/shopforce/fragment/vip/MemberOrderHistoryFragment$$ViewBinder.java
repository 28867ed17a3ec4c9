/*
 * Binds the three views that MemberOrderHistoryFragment marks with BindView, after the parent
 * binder has bound its own. The matching unbinder clears the same three fields once the parent has
 * cleared its own.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberOrderHistoryFragment$$ViewBinder<T extends MemberOrderHistoryFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // findRequiredView looks up each id in the source view and uses the field description in its
    // error when the id is absent. castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.history_listview, "field 'historyListview'");
    target.historyListview = finder.castView(view, R.id.history_listview, "field 'historyListview'");
    view = finder.findRequiredView(source, R.id.group2, "field 'group2'");
    target.group2 = finder.castView(view, R.id.group2, "field 'group2'");
    view = finder.findRequiredView(source, R.id.no_date_img, "field 'noDateImg'");
    target.noDateImg = finder.castView(view, R.id.no_date_img, "field 'noDateImg'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Subclasses the parent unbinder, so one unbind call releases both the parent's bindings and
   * these three.
   */
  protected static class InnerUnbinder<T extends MemberOrderHistoryFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);
      target.historyListview = null;
      target.group2 = null;
      target.noDateImg = null;
    }
  }
}
