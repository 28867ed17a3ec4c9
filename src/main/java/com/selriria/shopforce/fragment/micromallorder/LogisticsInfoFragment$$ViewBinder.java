/*
 * Binds the four views of the logistics page onto the fragment's fields after the parent binder
 * has done its own binding, and clears them again on unbind. Each lookup is required, so a layout
 * without one of these ids fails with the quoted field name in the message.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class LogisticsInfoFragment$$ViewBinder<T extends LogisticsInfoFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because super.bind builds its unbinder through createUnbinder, which is
        // overridden below to return this subclass.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.logistics_info_list, "field 'expressInfoList'");
        target.expressInfoList = finder.castView(view, R.id.logistics_info_list, "field 'expressInfoList'");
        view = finder.findRequiredView(source, R.id.express_name_tv, "field 'expressNameTv'");
        target.expressNameTv = finder.castView(view, R.id.express_name_tv, "field 'expressNameTv'");
        view = finder.findRequiredView(source, R.id.express_no_tv, "field 'expressNoTv'");
        target.expressNoTv = finder.castView(view, R.id.express_no_tv, "field 'expressNoTv'");
        view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
        target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");

        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends LogisticsInfoFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The parent's fields are released first, then this class nulls its own four views so
            // the fragment keeps no view references after unbind.
            super.unbind(target);

            target.expressInfoList = null;
            target.expressNameTv = null;
            target.expressNoTv = null;
            target.noDataTv = null;
        }
    }
}
