/*
 * Wires the views of a SettingTypeDialogFragment into its fields and routes list row clicks to it,
 * then undoes that wiring on unbind. The two title text views are looked up as optional and may be
 * left null, while the list view is required and makes bind fail if absent. The list view is kept
 * in an InnerUnbinder so that its click listener can be removed later.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class SettingTypeDialogFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.settings.SettingTypeDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the list view can be stored in it before the listener is set;
    // createUnbinder is protected so a subclass can return its own unbinder type.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.settingTitleTv = finder.castView(finder.findOptionalView(source, R.id.setting_title_two_tv, null), R.id.setting_title_two_tv, "field 'settingTitleTv'");
    target.titleTv = finder.castView(finder.findOptionalView(source, R.id.title_tv, null), R.id.title_tv, "field 'titleTv'");
    View view;
    view = finder.findRequiredView(source, R.id.setting_type_two_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.setting_type_two_list, "field 'listView'");
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the clicked view and the row id are dropped.
        target.onItemClick(p2);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.settings.SettingTypeDialogFragment> implements Unbinder {
    private T target;

    View listView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes the unbinder single-use: a second unbind call hits the check above
      // and throws.
      target = null;
    }

    protected void unbind(T target) {
      target.settingTitleTv = null;
      target.titleTv = null;
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.listView = null;
    }
  }
}
