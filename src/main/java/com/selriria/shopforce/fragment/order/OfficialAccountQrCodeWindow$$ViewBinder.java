/*
 * Binds OfficialAccountQrCodeWindow's close TextView and QR ImageView from a source and routes
 * taps on the close view to onClickCloseBtn. The returned unbinder detaches the close listener,
 * clears both fields, and refuses to run a second time.
 */
package com.selriria.shopforce.fragment.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class OfficialAccountQrCodeWindow$$ViewBinder<T extends OfficialAccountQrCodeWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One lookup serves both the tvClose field and the click handler, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.close_btn, "field 'tvClose' and method 'onClickCloseBtn'");
    target.tvClose = finder.castView(view, R.id.close_btn, "field 'tvClose'");
    // Stored so unbind can detach the listener later.
    unbinder.closeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.qrcode_img, "field 'ivQrcode'");
    target.ivQrcode = finder.castView(view, R.id.qrcode_img, "field 'ivQrcode'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OfficialAccountQrCodeWindow> implements Unbinder {
    private T target;

    View closeBtn;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // this.target is nulled after the first unbind, so a second call throws instead of clearing
      // the bindings again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      closeBtn.setOnClickListener(null);
      target.tvClose = null;
      target.ivQrcode = null;
    }
  }
}
