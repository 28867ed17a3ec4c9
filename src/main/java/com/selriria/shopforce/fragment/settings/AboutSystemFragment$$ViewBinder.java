/*
 * Binds the about-screen views of an AboutSystemFragment onto its fields after the parent binder
 * has bound the inherited ones. It returns an unbinder that later clears them in the same
 * parent-first order. The setting title view is optional, while the other four must exist in the
 * layout.
 */
package com.selriria.shopforce.fragment.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class AboutSystemFragment$$ViewBinder<T extends AboutSystemFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent bind runs first so inherited fields are set, and its unbinder, made through
    // createUnbinder, is the one returned.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    // Body
    target.settingTitleTv = finder.castView(finder.findOptionalView(source, R.id.setting_title, null), R.id.setting_title, "field 'settingTitleTv'");
    target.localVersion = finder.castView(finder.findRequiredView(source, R.id.tl_local_version, "field 'localVersion'"), R.id.tl_local_version, "field 'localVersion'");
    target.serverVersion = finder.castView(finder.findRequiredView(source, R.id.tl_server_version, "field 'serverVersion'"), R.id.tl_server_version, "field 'serverVersion'");
    target.updateTime = finder.castView(finder.findRequiredView(source, R.id.tl_update_time, "field 'updateTime'"), R.id.tl_update_time, "field 'updateTime'");
    target.updateVersionContentTv = finder.castView(finder.findRequiredView(source, R.id.update_version_content_tv, "field 'updateVersionContentTv'"), R.id.update_version_content_tv, "field 'updateVersionContentTv'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AboutSystemFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);

      // Nulling the fields drops the fragment's references to the views once they are unbound.
      target.settingTitleTv = null;
      target.localVersion = null;
      target.serverVersion = null;
      target.updateTime = null;
      target.updateVersionContentTv = null;
    }
  }
}
