/*
 * Extends the permission fragment's binder to also wire a SettingTypeFragment's title, list and
 * back button. The list is required and forwards row positions to onItemClick; the back view is
 * optional and, if present, sends clicks to onClick. unbind clears the parent's bindings first,
 * then this level's listeners and fields.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class SettingTypeFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.settings.SettingTypeFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds only because the parent's bind obtains its unbinder through createUnbinder,
    // which is overridden below to build this file's InnerUnbinder.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    target.settingTitleTv = finder.castView(finder.findOptionalView(source, R.id.setting_title_two_tv, null), R.id.setting_title_two_tv, "field 'settingTitleTv'");
    View view;
    // A missing list view fails here; the message names both the field and the click method that
    // depend on it.
    view = finder.findRequiredView(source, R.id.setting_type_two_list, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.setting_type_two_list, "field 'listView'");
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    // When the back view is absent, backView stays null and no click handler is attached.
    view = finder.findOptionalView(source, R.id.back_tv, null);
    if (view != null) {
      unbinder.backView = view;
      // The debouncing listener lets rapid repeated taps reach onClick once instead of several
      // times.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.settings.SettingTypeFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View backView;

    View listView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent bindings are released first, then this level's fields.
      super.unbind(target);
      target.settingTitleTv = null;
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.listView = null;

      // Guarded because backView is set only when the optional view existed at bind time.
      if (backView != null) {
        backView.setOnClickListener(null);
      }
    }
  }
}
