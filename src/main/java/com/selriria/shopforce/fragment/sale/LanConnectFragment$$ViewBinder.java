/*
 * Wires the LAN connection screen's views into a LanConnectFragment, routes clicks on four of them
 * to its onClickView, and undoes all of it on unbind. bind runs the parent binder first, which
 * creates the unbinder through createUnbinder, so the cast to this class's InnerUnbinder holds.
 * Each view that gets a click listener is also stored on that unbinder, so unbind can later detach
 * the listener.
 */
package com.selriria.shopforce.fragment.sale;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder;
import com.zcw.togglebutton.ToggleButton;

public class LanConnectFragment$$ViewBinder<T extends LanConnectFragment> extends PermissionFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
    View view;
    // setting_title is looked up as optional, so textView stays null when the layout lacks it.
    // Every other id goes through findRequiredView, which fails the bind if the view is missing.
    view = finder.findOptionalView(source, R.id.setting_title, null);
    target.textView = finder.castView(view, R.id.setting_title, "field 'textView'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.ip_listview, "field 'listView'"), R.id.ip_listview, "field 'listView'");
    target.ipLL = finder.castView(finder.findRequiredView(source, R.id.ip_ll, "field 'ipLL'"), R.id.ip_ll, "field 'ipLL'");
    // The description names both the field and the click method, so an error for a missing view
    // reports both uses.
    view = finder.findRequiredView(source, R.id.modify_tv, "field 'modifyTv' and method 'onClickView'");
    target.modifyTv = finder.castView(view, R.id.modify_tv, "field 'modifyTv'");
    unbinder.modifyTvView = view;
    // The debouncing listener keeps a burst of taps from reaching onClickView several times. The
    // tapped view is passed on, so the switch in onClickView picks its branch by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.fixedIpToggle = finder.castView(finder.findRequiredView(source, R.id.fixed_ip_toggle, "field 'fixedIpToggle'"), R.id.fixed_ip_toggle, "field 'fixedIpToggle'");
    target.lanConnectToggle = finder.castView(finder.findRequiredView(source, R.id.lan_connect_toggle, "field 'lanConnectToggle'"), R.id.lan_connect_toggle, "field 'lanConnectToggle'");
    target.currentNetTv = finder.castView(finder.findRequiredView(source, R.id.current_net_tv, "field 'currentNetTv'"), R.id.current_net_tv, "field 'currentNetTv'");
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'editLayout' and method 'onClickView'");
    target.editLayout = finder.castView(view, R.id.edit_layout, "field 'editLayout'");
    unbinder.editLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.notEditedLayout = finder.castView(finder.findRequiredView(source, R.id.not_edited_layout, "field 'notEditedLayout'"), R.id.not_edited_layout, "field 'notEditedLayout'");
    // The generic id text is bound to behandTv.
    target.behandTv = finder.castView(finder.findRequiredView(source, R.id.text, "field 'behandTv'"), R.id.text, "field 'behandTv'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.lan_connect_progress, "field 'progressBar'"), R.id.lan_connect_progress, "field 'progressBar'");
    target.netEt = finder.castView(finder.findRequiredView(source, R.id.net_et, "field 'netEt'"), R.id.net_et, "field 'netEt'");
    // cancel_tv and clear_iv have no field in the fragment. They are looked up only to attach the
    // click handler and are kept on the unbinder so it can be released later.
    view = finder.findRequiredView(source, R.id.cancel_tv, "method 'onClickView'");
    unbinder.cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_iv, "method 'onClickView'");
    unbinder.clearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the four views that received click listeners. The fragment keeps no field for two of
   * them, and unbind needs every one to clear its listener.
   */
  protected static class InnerUnbinder<T extends LanConnectFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
    View modifyTvView;

    View editLayoutView;

    View cancelTvView;

    View clearIvView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    protected void unbind(T target) {
      // Parent bindings are released first. Then every field set in bind is nulled and each stored
      // view's listener is removed, so the views no longer call into the fragment.
      super.unbind(target);
      target.textView = null;
      target.listView = null;
      target.ipLL = null;
      modifyTvView.setOnClickListener(null);
      target.modifyTv = null;
      target.fixedIpToggle = null;
      target.lanConnectToggle = null;
      target.currentNetTv = null;
      editLayoutView.setOnClickListener(null);
      target.editLayout = null;
      target.notEditedLayout = null;
      target.behandTv = null;
      target.progressBar = null;
      target.netEt = null;
      cancelTvView.setOnClickListener(null);
      clearIvView.setOnClickListener(null);
    }
  }
}
