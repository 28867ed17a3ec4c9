/*
 * Connects PointAsCashFragment's view fields to the views of its content layout and routes clicks
 * on the four suggestion views to ClickRecommandPoint, using ButterKnife's Finder. bind first lets
 * the PermissionFragment binder fill the inherited fields and build the unbinder, then looks up
 * each view by id, casts it to the field type and stores it on the target. The four clickable
 * views are also kept on the InnerUnbinder, which later detaches their listeners and nulls every
 * field set here, so the fragment holds no views after unbinding.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;

public class PointAsCashFragment$$ViewBinder<T extends PointAsCashFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent binder obtains its unbinder through createUnbinder, which is overridden below, so
    // the cast to this InnerUnbinder holds.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.point_pay_remain_point, "field 'pointRemainItemView'");
    target.pointRemainItemView = finder.castView(view, R.id.point_pay_remain_point, "field 'pointRemainItemView'");
    view = finder.findRequiredView(source, R.id.point_pay_point_input, "field 'pointInputView'");
    target.pointInputView = finder.castView(view, R.id.point_pay_point_input, "field 'pointInputView'");
    view = finder.findRequiredView(source, R.id.point_pay_point_input_tips, "field 'pointTipsView'");
    target.pointTipsView = finder.castView(view, R.id.point_pay_point_input_tips, "field 'pointTipsView'");
    // The keypad is optional: findOptionalView returns null when the layout lacks it, leaving
    // keyboard null, whereas the required lookups throw.
    view = finder.findOptionalView(source, R.id.point_pay_keyboard, null);
    target.keyboard = finder.castView(view, R.id.point_pay_keyboard, "field 'keyboard'");
    view = finder.findRequiredView(source, R.id.guess_txt_first, "field 'first' and method 'ClickRecommandPoint'");
    target.first = finder.castView(view, R.id.guess_txt_first, "field 'first'");
    // Kept so that unbind can remove the click listener from this exact view.
    unbinder.firstView = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one has been
    // processed. castParam converts the clicked View to the TextView that ClickRecommandPoint
    // takes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ClickRecommandPoint(finder.castParam(p0, "doClick", 0, "ClickRecommandPoint", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.guess_txt_second, "field 'second' and method 'ClickRecommandPoint'");
    target.second = finder.castView(view, R.id.guess_txt_second, "field 'second'");
    unbinder.secondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ClickRecommandPoint(finder.castParam(p0, "doClick", 0, "ClickRecommandPoint", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.guess_txt_third, "field 'third' and method 'ClickRecommandPoint'");
    target.third = finder.castView(view, R.id.guess_txt_third, "field 'third'");
    unbinder.thirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ClickRecommandPoint(finder.castParam(p0, "doClick", 0, "ClickRecommandPoint", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.guess_txt_fourth, "field 'fourth' and method 'ClickRecommandPoint'");
    target.fourth = finder.castView(view, R.id.guess_txt_fourth, "field 'fourth'");
    unbinder.fourthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ClickRecommandPoint(finder.castParam(p0, "doClick", 0, "ClickRecommandPoint", 0));
      }
    });
    return unbinder;
  }

  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the four clickable views, because their listeners must be cleared on unbind.
   */
  protected static class InnerUnbinder<T extends PointAsCashFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View firstView;
    View secondView;
    View thirdView;
    View fourthView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    /**
     * Runs the parent unbind first, then nulls the fields set in bind. It relies on bind having
     * stored all four views, since each one is dereferenced here.
     */
    @Override protected void unbind(T target) {
      super.unbind(target);

      target.pointRemainItemView = null;
      target.pointInputView = null;
      target.pointTipsView = null;
      target.keyboard = null;

      firstView.setOnClickListener(null);
      target.first = null;
      secondView.setOnClickListener(null);
      target.second = null;
      thirdView.setOnClickListener(null);
      target.third = null;
      fourthView.setOnClickListener(null);
      target.fourth = null;
    }
  }
}
