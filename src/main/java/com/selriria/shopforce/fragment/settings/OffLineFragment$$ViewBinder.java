/*
 * Binds the offline-settings fragment's fields after the parent binder has bound its own. The
 * toggle is required and the title view is optional. The returned unbinder clears both fields
 * after the parent's unbind runs. The cast of super.bind's result assumes it is this class's
 * InnerUnbinder, the type createUnbinder returns.
 */
package com.selriria.shopforce.fragment.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class OffLineFragment$$ViewBinder<T extends OffLineFragment> extends PermissionFragment$$ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

		target.offLineOpenToggle = finder.castView(finder.findRequiredView(source, R.id.offline_open_toggle, "field 'offLineOpenToggle'"), R.id.offline_open_toggle, "field 'offLineOpenToggle'");
		// findOptionalView passes null as the description, so titleTv stays null when the layout
		// has no setting_title view; OffLineFragment.init checks for that and falls back to
		// setTitle.
		target.titleTv = finder.castView(finder.findOptionalView(source, R.id.setting_title, null), R.id.setting_title, "field 'titleTv'");
		return unbinder;
	}

	@Override protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends OffLineFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {

		protected InnerUnbinder(T target) {
			super(target);
		}

		@Override protected void unbind(T target) {
			super.unbind(target);

			target.offLineOpenToggle = null;
			target.titleTv = null;
		}
	}
}
