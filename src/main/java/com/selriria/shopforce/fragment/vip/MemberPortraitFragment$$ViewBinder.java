/*
 * Binds MemberPortraitFragment's chart, label, tag and web view fields and its add-tag click
 * handler from the inflated layout, and undoes that binding later. bind lets the
 * PermissionFragment binder do its part first. It then fills this fragment's fields and stores the
 * add-tag button in the returned unbinder, so unbind can detach the button's listener.
 * createUnbinder supplies that larger unbinder type, and bind casts super.bind's result back to
 * it.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class MemberPortraitFragment$$ViewBinder<T extends MemberPortraitFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast relies on createUnbinder below being overridden to build this class's
        // InnerUnbinder, which is the object that holds the button reference.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        // A required lookup fails if the id is missing from the layout, and the quoted field text
        // goes into the error message. A layout lacking any of these ids therefore cannot be
        // bound.
        target.byProductChart = finder.castView(finder.findRequiredView(source, R.id.by_product_chart, "field 'byProductChart'"), R.id.by_product_chart, "field 'byProductChart'");
        target.byCategoryChart = finder.castView(finder.findRequiredView(source, R.id.by_category_chart, "field 'byCategoryChart'"), R.id.by_category_chart, "field 'byCategoryChart'");
        target.byChannelChart = finder.castView(finder.findRequiredView(source, R.id.by_channel_chart, "field 'byChannelChart'"), R.id.by_channel_chart, "field 'byChannelChart'");
        target.byPaymentChart = finder.castView(finder.findRequiredView(source, R.id.by_payment_chart, "field 'byPaymentChart'"), R.id.by_payment_chart, "field 'byPaymentChart'");


        // An optional lookup passes no description and leaves the field null when the layout lacks
        // the id. This matches the @Nullable fields pieChartView and title.
        target.pieChartView = finder.castView(finder.findOptionalView(source, R.id.by_piechart, null), R.id.by_piechart, "field 'pieChartView'");


        target.textAmount = finder.castView(finder.findRequiredView(source, R.id.text_amount, "field 'textAmount'"), R.id.text_amount, "field 'textAmount'");
        target.textLastting = finder.castView(finder.findRequiredView(source, R.id.text_lasttime, "field 'textLastting'"), R.id.text_lasttime, "field 'textLastting'");
        target.textTotaltimes = finder.castView(finder.findRequiredView(source, R.id.text_totaltimes, "field 'textTotaltimes'"), R.id.text_totaltimes, "field 'textTotaltimes'");
        target.unitPrice = finder.castView(finder.findRequiredView(source, R.id.unit_price, "field 'unitPrice'"), R.id.unit_price, "field 'unitPrice'");


        target.title = finder.castView(finder.findOptionalView(source, R.id.shopcar_title, null), R.id.shopcar_title, "field 'title'");


        target.tagsFlowLayout = finder.castView(finder.findRequiredView(source, R.id.tags_flowlayout, "field 'tagsFlowLayout'"), R.id.tags_flowlayout, "field 'tagsFlowLayout'");
        target.tagScrollView = finder.castView(finder.findRequiredView(source, R.id.tag_scrollview, "field 'tagScrollView'"), R.id.tag_scrollview, "field 'tagScrollView'");
        target.tvNoData = finder.castView(finder.findRequiredView(source, R.id.tv_no_tag_data, "field 'tvNoData'"), R.id.tv_no_tag_data, "field 'tvNoData'");
        target.picChartView = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'picChartView'"), R.id.webview, "field 'picChartView'");

        // The button is kept on the unbinder, not on the fragment, because the fragment has no
        // field for it and unbind needs it to clear the listener.
        unbinder.addTagBtn = finder.findRequiredView(source, R.id.addTagBtn, "method 'addTags'");

        // The debouncing listener drops a click that comes right after the previous one, so a
        // double tap runs addTags once.
        unbinder.addTagBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addTags(view);
            }
        });

        return unbinder;
    }

    @Override
    protected MemberPortraitFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(
            T target) {
        return new MemberPortraitFragment$$ViewBinder.InnerUnbinder<T>(target);
    }

    /**
     * Adds the add-tag button reference to the parent unbinder. unbind runs the parent's unbinding
     * first, then clears this fragment's fields.
     */
    protected static class InnerUnbinder<T extends MemberPortraitFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View addTagBtn;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);

            target.byProductChart = null;
            target.byCategoryChart = null;
            target.byChannelChart = null;
            target.byPaymentChart = null;
            target.pieChartView = null;
            target.textAmount = null;
            target.textLastting = null;
            target.textTotaltimes = null;
            target.unitPrice = null;
            target.title = null;
            target.tagsFlowLayout = null;
            target.tagScrollView = null;
            target.tvNoData = null;
            target.picChartView = null;

            // Clearing the listener drops the reference that the button holds, through the
            // anonymous listener, to the fragment.
            addTagBtn.setOnClickListener(null);
        }
    }
}
