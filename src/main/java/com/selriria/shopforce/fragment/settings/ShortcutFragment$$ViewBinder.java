/*
 * Binds ShortcutFragment's four views onto its fields after the PermissionFragment binder has
 * bound the inherited ones, and supplies an unbinder that clears them again in the same
 * parent-first order.
 */
package com.selriria.shopforce.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;
import com.zcw.togglebutton.ToggleButton;

public class ShortcutFragment$$ViewBinder<T extends ShortcutFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The parent binds first, so the inherited fields are set before these four.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.offline_open_toggle, "field 'openToggle'");
    target.openToggle = finder.castView(view, R.id.offline_open_toggle, "field 'openToggle'");
    // setting_title is optional: when the layout lacks it, titleTv stays null, which
    // ShortcutFragment.init checks before use. The other three views are required, and Butter
    // Knife throws when one is missing.
    view = finder.findOptionalView(source, R.id.setting_title, null);
    target.titleTv = finder.castView(view, R.id.setting_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ShortcutFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      super.unbind(target);

      // Nulling the fields keeps the fragment from holding on to views after unbind.
      target.openToggle = null;
      target.titleTv = null;
      target.tvContent = null;
      target.tvDesc = null;
    }
  }
}
