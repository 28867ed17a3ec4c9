package com.selriria.shopforce.fragment.vip;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.InterceptTouchEventScrollView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;
import com.zhy.view.flowlayout.TagFlowLayout;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Binds this fragment's views and the add-tag click after the parent binder has bound its own.
 */
public class MemberPortraitFragment$$ViewBinder<T extends MemberPortraitFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The parent binds first and builds the unbinder through createUnbinder(), which is
        // overridden below, so the cast to this InnerUnbinder holds.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        target.byProductChart = (ColumnChartView) finder.castView((View) finder.findRequiredView(source, R.id.by_product_chart, "field 'byProductChart'"), R.id.by_product_chart, "field 'byProductChart'");
        target.byCategoryChart = (ColumnChartView) finder.castView((View) finder.findRequiredView(source, R.id.by_category_chart, "field 'byCategoryChart'"), R.id.by_category_chart, "field 'byCategoryChart'");
        target.byChannelChart = (LineChartView) finder.castView((View) finder.findRequiredView(source, R.id.by_channel_chart, "field 'byChannelChart'"), R.id.by_channel_chart, "field 'byChannelChart'");
        target.byPaymentChart = (ColumnChartView) finder.castView((View) finder.findRequiredView(source, R.id.by_payment_chart, "field 'byPaymentChart'"), R.id.by_payment_chart, "field 'byPaymentChart'");


        // The pie chart and the title are optional and may be absent from some layouts, so these
        // fields can stay null.
        target.pieChartView = (PieChartView) finder.castView((View) finder.findOptionalView(source, R.id.by_piechart, null), R.id.by_piechart, "field 'pieChartView'");


        target.textAmount = (TitleLabel) finder.castView((View) finder.findRequiredView(source, R.id.text_amount, "field 'textAmount'"), R.id.text_amount, "field 'textAmount'");
        target.textLastting = (TitleLabel) finder.castView((View) finder.findRequiredView(source, R.id.text_lasttime, "field 'textLastting'"), R.id.text_lasttime, "field 'textLastting'");
        target.textTotaltimes = (TitleLabel) finder.castView((View) finder.findRequiredView(source, R.id.text_totaltimes, "field 'textTotaltimes'"), R.id.text_totaltimes, "field 'textTotaltimes'");
        target.unitPrice = (TitleLabel) finder.castView((View) finder.findRequiredView(source, R.id.unit_price, "field 'unitPrice'"), R.id.unit_price, "field 'unitPrice'");


        target.title = (DrawableCenterTextView) finder.castView((View) finder.findOptionalView(source, R.id.shopcar_title, null), R.id.shopcar_title, "field 'title'");


        target.tagsFlowLayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.tags_flowlayout, "field 'tagsFlowLayout'"), R.id.tags_flowlayout, "field 'tagsFlowLayout'");
        target.tagScrollView = (InterceptTouchEventScrollView) finder.castView((View) finder.findRequiredView(source, R.id.tag_scrollview, "field 'tagScrollView'"), R.id.tag_scrollview, "field 'tagScrollView'");
        target.tvNoData = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_tag_data, "field 'tvNoData'"), R.id.tv_no_tag_data, "field 'tvNoData'");
        target.picChartView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'picChartView'"), R.id.webview, "field 'picChartView'");

        // The button is kept on the unbinder so that unbind() can detach its listener.
        unbinder.addTagBtn = (View) finder.findRequiredView(source, R.id.addTagBtn, "method 'addTags'");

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

    protected static class InnerUnbinder<T extends MemberPortraitFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View addTagBtn;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The parent fields are cleared first; these fields are then nulled so the fragment
            // holds no views after unbinding.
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

            addTagBtn.setOnClickListener(null);
        }
    }
}
