/*
 * Binds the activity's layout views to its fields and click handlers, and returns an unbinder that
 * undoes this work. bind looks up each view by id, casts it to the field's type and stores it on
 * the target. For clickable views it installs a debouncing listener that forwards to the target's
 * handler. Each view given a listener is also recorded on the InnerUnbinder, so unbind can later
 * detach every listener and null every field. unbind may run once, and a second call throws.
 */
package com.selriria.shopforce.fragment.inventory;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;

public class ShelvesDetailsActivity$$ViewBinder<T extends ShelvesDetailsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        //view
        View view1 = finder.findRequiredView(source, R.id.shelves_details_title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view1, R.id.shelves_details_title, "field 'mTitleView'");

        View view2 = finder.findRequiredView(source, R.id.shelves_details_operator, "field 'mOperatorView'");
        target.mOperatorView = finder.castView(view2, R.id.shelves_details_operator, "field 'mOperatorView'");

        View view3 = finder.findRequiredView(source, R.id.shelves_details_real_count, "field 'mCountView'");
        target.mCountView = finder.castView(view3, R.id.shelves_details_real_count, "field 'mCountView'");

        // All three tabs forward to the same onClickTab, which tells them apart by the id of the
        // view it receives.
        View view4 = finder.findRequiredView(source, R.id.shelves_details_sku_tab, "field 'mSkuTab' and method 'onClickTab'");
        target.mSkuTab = finder.castView(view4, R.id.shelves_details_sku_tab, "field 'mSkuTab'");
        // The view is kept so unbind can remove this listener, which holds a reference to the
        // target.
        unbinder.skuTabView = view4;
        // The debouncing listener lets a fast double tap run the handler only once.
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTab(view);
            }
        });

        View view5 = finder.findRequiredView(source, R.id.shelves_details_skc_tab, "field 'mSkcTab' and method 'onClickTab'");
        target.mSkcTab = finder.castView(view5, R.id.shelves_details_skc_tab, "field 'mSkcTab'");
        unbinder.skcTabView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTab(view);
            }
        });

        View view6 = finder.findRequiredView(source, R.id.shelves_details_spu_tab, "field 'mSpuTab' and method 'onClickTab'");
        target.mSpuTab = finder.castView(view6, R.id.shelves_details_spu_tab, "field 'mSpuTab'");
        unbinder.spuTabView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTab(view);
            }
        });

        View view7 = finder.findRequiredView(source, R.id.shelves_details_list, "field 'mListView'");
        target.mListView = finder.castView(view7, R.id.shelves_details_list, "field 'mListView'");

        View view8 = finder.findRequiredView(source, R.id.pro_color_title, "field 'mColorTitle'");
        target.mColorTitle = finder.castView(view8, R.id.pro_color_title, "field 'mColorTitle'");

        View view9 = finder.findRequiredView(source, R.id.pro_size_title, "field 'mSizeTitle'");
        target.mSizeTitle = finder.castView(view9, R.id.pro_size_title, "field 'mSizeTitle'");

        //listener
        View view10 = finder.findRequiredView(source, R.id.shelves_details_back, "method 'onBackClicked'");
        unbinder.backView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClicked();
            }
        });
        View view11 = finder.findRequiredView(source, R.id.shelves_details_search, "method 'onClickSearch'");
        unbinder.searchView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSearch();
            }
        });

        return unbinder;
    }

    /**
     * Subclasses can override this hook to supply their own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ShelvesDetailsActivity> implements Unbinder {
        /**
         * Set to null once bindings are cleared, which is how unbind detects a second call.
         */
        private T target;

        /**
         * bind assigns all five views before it returns, so unbind(T) can call methods on each of
         * them without null checks.
         */
        View skuTabView;
        View spuTabView;
        View skcTabView;
        View backView;
        View searchView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * unbind is final so the once-only guard always runs, and subclasses extend the clearing
         * through unbind(T) instead.
         */
        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Nulls each bound field and detaches every stored listener, so the views no longer reach
         * the activity through their click handlers.
         */
        protected void unbind(T target) {
            target.mTitleView = null;
            target.mOperatorView = null;
            target.mCountView = null;

            skuTabView.setOnClickListener(null);
            target.mSkuTab = null;
            skcTabView.setOnClickListener(null);
            target.mSkcTab = null;
            spuTabView.setOnClickListener(null);
            target.mSpuTab = null;

            target.mListView = null;
            target.mColorTitle = null;
            target.mSizeTitle = null;

            backView.setOnClickListener(null);
            searchView.setOnClickListener(null);
        }
    }
}
