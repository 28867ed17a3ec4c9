/*
 * Binds SettingsFragment's list and optional finish button. It sends row clicks to listItemClick
 * with the row position and finish clicks to finishClick. InnerUnbinder keeps both views so that
 * unbind can detach their listeners and clear the fragment's list field, after the parent unbinder
 * has run.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

public class SettingsFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.settings.SettingsFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast expects super.bind to hand back the InnerUnbinder made by createUnbinder below.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // A required view, so binding fails if the layout has no setting_list.
    view = finder.findRequiredView(source, R.id.setting_list, "field 'settingList' and method 'listItemClick'");
    target.settingList = finder.castView(view, R.id.setting_list, "field 'settingList'");
    unbinder.settingListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the clicked position reaches the fragment; the row view and id are dropped.
          target.listItemClick(p2);
        }
      });
    // Some layouts lack text_finish, so a null view is skipped and finishView stays null.
    view = finder.findOptionalView(source, R.id.text_finish, null);
    if (view != null) {
      unbinder.finishView = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so finishClick runs once per burst.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.finishClick();
          }
        });
    }
    return unbinder;
  }

  @Override
  protected SettingsFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.settings.SettingsFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View finishView;

    View settingListView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      ((AdapterView<?>) settingListView).setOnItemClickListener(null);

      target.settingList = null;

      // Guarded because finishView is set only when the optional view was found.
      if (finishView != null) {
        finishView.setOnClickListener(null);
      }
    }
  }
}
