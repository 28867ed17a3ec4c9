/*
 * Connects DailySettleHistoryActivity's annotated fields and click methods to its inflated layout,
 * and later undoes that link. bind looks up each view by id, stores the cast view in the target's
 * field, and attaches a debouncing click listener that calls the matching activity method. Every
 * view that gets a listener is also kept on the returned InnerUnbinder. unbind must come after
 * bind and may run only once: it clears those listeners and nulls the target's fields, and a
 * second call throws.
 */
package com.selriria.shopforce.fragment.dailysettle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selriria.shopforce.R;

public class DailySettleHistoryActivity$$ViewBinder<T extends DailySettleHistoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded on it as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not in source; the quoted text only names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.daily_settle_history_start_date, "field 'mStartDateView' and method 'selectStartDate'");
    target.mStartDateView = finder.castView(view, R.id.daily_settle_history_start_date, "field 'mStartDateView'");
    unbinder.dailySettleHistoryStartDateView = view;
    // The listener captures target, so the activity stays reachable from this view until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartDate();
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_history_end_date, "field 'mEndDateView' and method 'selectEndDate'");
    target.mEndDateView = finder.castView(view, R.id.daily_settle_history_end_date, "field 'mEndDateView'");
    unbinder.dailySettleHistoryEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEndDate();
      }
    });
    view = finder.findRequiredView(source, R.id.daily_settle_history_search_btn, "field 'mSearchBtn' and method 'searchHistory'");
    target.mSearchBtn = finder.castView(view, R.id.daily_settle_history_search_btn, "field 'mSearchBtn'");
    unbinder.dailySettleHistorySearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchHistory();
      }
    });
    // The list view only fills a field and gets no listener, so the unbinder keeps no reference to
    // it.
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.daily_settle_history_list_view, "field 'mListView'"), R.id.daily_settle_history_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.daily_settle_history_back_img, "method 'obBackPressed'");
    unbinder.dailySettleHistoryBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obBackPressed(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DailySettleHistoryActivity> implements Unbinder {
    private T target;

    View dailySettleHistoryStartDateView;

    View dailySettleHistoryEndDateView;

    View dailySettleHistorySearchBtnView;

    View dailySettleHistoryBackImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second unbind fails at once
      // instead of touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears each listener set in bind and nulls every field bind filled; the stored view fields
     * must be non-null, so this is valid only after bind.
     */
    protected void unbind(T target) {
      dailySettleHistoryStartDateView.setOnClickListener(null);
      target.mStartDateView = null;
      dailySettleHistoryEndDateView.setOnClickListener(null);
      target.mEndDateView = null;
      dailySettleHistorySearchBtnView.setOnClickListener(null);
      target.mSearchBtn = null;
      target.mListView = null;
      dailySettleHistoryBackImgView.setOnClickListener(null);
    }
  }
}
