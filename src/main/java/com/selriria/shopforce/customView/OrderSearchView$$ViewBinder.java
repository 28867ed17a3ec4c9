/*
 * Connects an OrderSearchView to the child views of a layout. bind looks up each view by resource
 * id in the given source, casts it into the matching target field and, for clickable views,
 * attaches a debouncing listener that calls a handler method on the target. Most lookups are
 * required and make bind throw when the id is absent, but the ones from out_type_layout through
 * tv_search_official_account, except pay_type, are optional and can leave their fields null. Each
 * view that gets a listener is also stored in the InnerUnbinder that bind returns. A single later
 * unbind call then removes those listeners and nulls every bound field, and a second unbind call
 * throws.
 */
package com.selriria.shopforce.customView;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

/**
 * T is bounded by OrderSearchView so bind can write that class's fields and call its click
 * handlers directly, which means those members must be reachable from this package and cannot be
 * private.
 */
public class OrderSearchView$$ViewBinder<T extends OrderSearchView> implements ViewBinder<T> {
  /**
   * source is whatever the given Finder searches for ids, and target receives the results; the
   * returned Unbinder is the only way to undo the bindings later.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each view can be recorded in it as soon as its
    // listener is attached; if a required lookup throws later, the fields and listeners already
    // set stay in place and no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Required lookup pattern used throughout: findRequiredView throws, with the quoted
    // description in its message, when the id is missing, and castView throws if the view is not
    // the field's declared type.
    target.orderSearchTitle = finder.castView(finder.findRequiredView(source, R.id.order_search_title, "field 'orderSearchTitle'"), R.id.order_search_title, "field 'orderSearchTitle'");
    // Scratch reference reused for every view that needs both a field and a listener, so one
    // lookup serves the cast, the unbinder entry and the listener.
    View view;
    view = finder.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'clearClick'");
    target.searchClear = finder.castView(view, R.id.search_clear, "field 'searchClear'");
    // Kept in the unbinder because unbind nulls the target field, so without this copy the view
    // would be unreachable when its listener has to be removed.
    unbinder.searchClearView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread message, so a quick double tap runs clearClick only once; every listener in this
    // method uses it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearClick();
      }
    });
    // search_up_cancel and search_cancel further down both call cancelClick, so the two buttons
    // trigger the same action and any change to that handler affects both.
    view = finder.findRequiredView(source, R.id.search_up_cancel, "field 'searchUpCancel' and method 'cancelClick'");
    target.searchUpCancel = finder.castView(view, R.id.search_up_cancel, "field 'searchUpCancel'");
    unbinder.searchUpCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClick();
      }
    });
    target.orderNoTxt = finder.castView(finder.findRequiredView(source, R.id.order_no_txt, "field 'orderNoTxt'"), R.id.order_no_txt, "field 'orderNoTxt'");
    view = finder.findRequiredView(source, R.id.search_order_no, "field 'searchOrderNo'");
    target.searchOrderNo = finder.castView(view, R.id.search_order_no, "field 'searchOrderNo'");
    unbinder.searchOrderNoView = view;
    // search_order_no, search_order_sku, search_vip and search_rma_no all route to orderNoClick
    // and pass it the clicked view, so that handler must tell the four apart by the v it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderNoClick(v);
      }
    });
    target.searchOrderNoLayout = finder.castView(finder.findRequiredView(source, R.id.search_order_no_layout, "field 'searchOrderNoLayout'"), R.id.search_order_no_layout, "field 'searchOrderNoLayout'");
    target.orderSkuTxt = finder.castView(finder.findRequiredView(source, R.id.order_sku_txt, "field 'orderSkuTxt'"), R.id.order_sku_txt, "field 'orderSkuTxt'");
    view = finder.findRequiredView(source, R.id.search_order_sku, "field 'searchOrderSku'");
    target.searchOrderSku = finder.castView(view, R.id.search_order_sku, "field 'searchOrderSku'");
    unbinder.searchOrderSkuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderNoClick(v);
      }
    });
    // The org row's three views are bound as fields only; unlike the no, sku, vip and rma rows,
    // none of them gets a click handler.
    target.searchOrderSkuTxt = finder.castView(finder.findRequiredView(source, R.id.search_order_sku_txt, "field 'searchOrderSkuTxt'"), R.id.search_order_sku_txt, "field 'searchOrderSkuTxt'");
    target.orderOrgTxt = finder.castView(finder.findRequiredView(source, R.id.order_org_txt, "field 'orderOrgTxt'"), R.id.order_org_txt, "field 'orderOrgTxt'");
    target.searchOrderOrg = finder.castView(finder.findRequiredView(source, R.id.search_order_org, "field 'searchOrderOrg'"), R.id.search_order_org, "field 'searchOrderOrg'");
    target.searchOrderOrgTxt = finder.castView(finder.findRequiredView(source, R.id.search_order_org_txt, "field 'searchOrderOrgTxt'"), R.id.search_order_org_txt, "field 'searchOrderOrgTxt'");
    // start_at and end_at each have their own handler, startClick and endClick, which take no view
    // argument, unlike orderNoClick.
    view = finder.findRequiredView(source, R.id.start_at, "field 'startAt' and method 'startClick'");
    target.startAt = finder.castView(view, R.id.start_at, "field 'startAt'");
    unbinder.startAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startClick();
      }
    });
    view = finder.findRequiredView(source, R.id.end_at, "field 'endAt' and method 'endClick'");
    target.endAt = finder.castView(view, R.id.end_at, "field 'endAt'");
    unbinder.endAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endClick();
      }
    });
    // searchOrderDate is only a field; date picking goes through the start_at and end_at listeners
    // above.
    target.searchOrderDate = finder.castView(finder.findRequiredView(source, R.id.search_order_date, "field 'searchOrderDate'"), R.id.search_order_date, "field 'searchOrderDate'");
    view = finder.findRequiredView(source, R.id.search_vip, "field 'searchVip'");
    target.searchVip = finder.castView(view, R.id.search_vip, "field 'searchVip'");
    unbinder.searchVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderNoClick(v);
      }
    });
    target.searchOrderVipLayout = finder.castView(finder.findRequiredView(source, R.id.search_order_vip_layout, "field 'searchOrderVipLayout'"), R.id.search_order_vip_layout, "field 'searchOrderVipLayout'");
    view = finder.findRequiredView(source, R.id.search_rma_no, "field 'searchRmaNo'");
    target.searchRmaNo = finder.castView(view, R.id.search_rma_no, "field 'searchRmaNo'");
    unbinder.searchRmaNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderNoClick(v);
      }
    });
    target.searchRmaNoLayout = finder.castView(finder.findRequiredView(source, R.id.search_rma_no_layout, "field 'searchRmaNoLayout'"), R.id.search_rma_no_layout, "field 'searchRmaNoLayout'");
    target.salemanTxt = finder.castView(finder.findRequiredView(source, R.id.saleman_txt, "field 'salemanTxt'"), R.id.saleman_txt, "field 'salemanTxt'");
    // Only the name view of the salesman row is clickable; salemanTxt and searchOrderSaleman are
    // bound as plain fields.
    view = finder.findRequiredView(source, R.id.saleman_name, "field 'salemanName' and method 'salesmanClick'");
    target.salemanName = finder.castView(view, R.id.saleman_name, "field 'salemanName'");
    unbinder.salemanNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.salesmanClick();
      }
    });
    target.searchOrderSaleman = finder.castView(finder.findRequiredView(source, R.id.search_order_saleman, "field 'searchOrderSaleman'"), R.id.search_order_saleman, "field 'searchOrderSaleman'");
    // orderPayTypeClick is also wired to pay_type further down, and orderPayStateClick is shared
    // by search_order_paystate and order_paystate just below, so each pair of views triggers the
    // same handler.
    view = finder.findRequiredView(source, R.id.search_order_paytype, "field 'searchOrderPaytype' and method 'orderPayTypeClick'");
    target.searchOrderPaytype = finder.castView(view, R.id.search_order_paytype, "field 'searchOrderPaytype'");
    unbinder.searchOrderPaytypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderPayTypeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.search_order_paystate, "field 'searchOrderPayState' and method 'orderPayStateClick'");
    target.searchOrderPayState = finder.castView(view, R.id.search_order_paystate, "field 'searchOrderPayState'");
    unbinder.searchOrderPayStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderPayStateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.order_paystate, "field 'orderPayState' and method 'orderPayStateClick'");
    target.orderPayState = finder.castView(view, R.id.order_paystate, "field 'orderPayState'");
    unbinder.orderPayStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderPayStateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'cancelClick'");
    target.searchCancel = finder.castView(view, R.id.search_cancel, "field 'searchCancel'");
    unbinder.searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClick();
      }
    });
    // queryClick is the only handler bound to search_query; it takes no arguments, so it must read
    // the filter values from the target's fields itself.
    view = finder.findRequiredView(source, R.id.search_query, "field 'searchQuery' and method 'queryClick'");
    target.searchQuery = finder.castView(view, R.id.search_query, "field 'searchQuery'");
    unbinder.searchQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.queryClick();
      }
    });
    target.searchBtnLayout = finder.castView(finder.findRequiredView(source, R.id.search_btn_layout, "field 'searchBtnLayout'"), R.id.search_btn_layout, "field 'searchBtnLayout'");
    // The id product_type is bound to the field productTypeTxt and recorded in the unbinder as
    // productTypeView; the three names differ, so a rename has to be matched in unbind as well.
    view = finder.findRequiredView(source, R.id.product_type, "field 'productTypeTxt' and method 'productTypeClick'");
    target.productTypeTxt = finder.castView(view, R.id.product_type, "field 'productTypeTxt'");
    unbinder.productTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.productTypeClick();
      }
    });
    target.productTypeLayout = finder.castView(finder.findRequiredView(source, R.id.product_type_layout, "field 'productTypeLayout'"), R.id.product_type_layout, "field 'productTypeLayout'");
    view = finder.findRequiredView(source, R.id.inventory_type, "field 'inventoryType' and method 'inventoryTypeClick'");
    target.inventoryType = finder.castView(view, R.id.inventory_type, "field 'inventoryType'");
    unbinder.inventoryTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inventoryTypeClick();
      }
    });
    target.inventoryTypeLayout = finder.castView(finder.findRequiredView(source, R.id.inventory_type_layout, "field 'inventoryTypeLayout'"), R.id.inventory_type_layout, "field 'inventoryTypeLayout'");
    target.searchOperateLayout = finder.castView(finder.findRequiredView(source, R.id.search_order_operate, "field 'searchOperateLayout'"), R.id.search_order_operate, "field 'searchOperateLayout'");
    target.operateEdit = finder.castView(finder.findRequiredView(source, R.id.operate_edit, "field 'operateEdit'"), R.id.operate_edit, "field 'operateEdit'");
    target.pickTypeLayout = finder.castView(finder.findRequiredView(source, R.id.pick_type_layout, "field 'pickTypeLayout'"), R.id.pick_type_layout, "field 'pickTypeLayout'");
    target.allCheck = finder.castView(finder.findRequiredView(source, R.id.all_check, "field 'allCheck'"), R.id.all_check, "field 'allCheck'");
    // For the all, out and in checks the listener goes on the surrounding layout view, while the
    // check views themselves are bound as plain fields without listeners.
    view = finder.findRequiredView(source, R.id.all_check_layout, "field 'allCheckLayout' and method 'allCheckClick'");
    target.allCheckLayout = finder.castView(view, R.id.all_check_layout, "field 'allCheckLayout'");
    unbinder.allCheckLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allCheckClick();
      }
    });
    target.outCheck = finder.castView(finder.findRequiredView(source, R.id.out_check, "field 'outCheck'"), R.id.out_check, "field 'outCheck'");
    view = finder.findRequiredView(source, R.id.out_check_layout, "field 'outCheckLayout' and method 'outCheckClick'");
    target.outCheckLayout = finder.castView(view, R.id.out_check_layout, "field 'outCheckLayout'");
    unbinder.outCheckLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outCheckClick();
      }
    });
    target.inCheck = finder.castView(finder.findRequiredView(source, R.id.in_check, "field 'inCheck'"), R.id.in_check, "field 'inCheck'");
    view = finder.findRequiredView(source, R.id.in_check_layout, "field 'inCheckLayout' and method 'inCheckClick'");
    target.inCheckLayout = finder.castView(view, R.id.in_check_layout, "field 'inCheckLayout'");
    unbinder.inCheckLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inCheckClick();
      }
    });
    target.dateTypeLayout = finder.castView(finder.findRequiredView(source, R.id.date_type_layout, "field 'dateTypeLayout'"), R.id.date_type_layout, "field 'dateTypeLayout'");
    // The id type_edit fills pickTypeTxt and is recorded as pickTypeView; pickTypeLayout, bound
    // earlier, is a separate field with no listener.
    view = finder.findRequiredView(source, R.id.type_edit, "field 'pickTypeTxt' and method 'pickTypeClick'");
    target.pickTypeTxt = finder.castView(view, R.id.type_edit, "field 'pickTypeTxt'");
    unbinder.pickTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickTypeClick();
      }
    });
    target.jointSealCodeLayout = finder.castView(finder.findRequiredView(source, R.id.joint_seal_code_layout, "field 'jointSealCodeLayout'"), R.id.joint_seal_code_layout, "field 'jointSealCodeLayout'");
    target.jointSealCodeEdit = finder.castView(finder.findRequiredView(source, R.id.joint_seal_code_edit, "field 'jointSealCodeEdit'"), R.id.joint_seal_code_edit, "field 'jointSealCodeEdit'");
    target.oldNumLayout = finder.castView(finder.findRequiredView(source, R.id.old_num_layout, "field 'oldNumLayout'"), R.id.old_num_layout, "field 'oldNumLayout'");
    target.oldNumEdit = finder.castView(finder.findRequiredView(source, R.id.old_num_edit, "field 'oldNumEdit'"), R.id.old_num_edit, "field 'oldNumEdit'");
    // As with the check rows, the listener is on the layout view, and the returnReason view bound
    // next is a plain field.
    view = finder.findRequiredView(source, R.id.return_reason_layout, "field 'returnReasonLayout' and method 'returnReasonClick'");
    target.returnReasonLayout = finder.castView(view, R.id.return_reason_layout, "field 'returnReasonLayout'");
    unbinder.returnReasonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnReasonClick();
      }
    });
    target.returnReason = finder.castView(finder.findRequiredView(source, R.id.return_reason, "field 'returnReason'"), R.id.return_reason, "field 'returnReason'");
    // Optional lookups start here: findOptionalView returns null when the id is absent and
    // castView passes that null through, so this field and the other optional ones can be null
    // after bind and the target must check them before use.
    target.allocateOutTypeLayout = finder.castView(finder.findOptionalView(source, R.id.out_type_layout, null), R.id.out_type_layout, "field 'allocateOutTypeLayout'");
    view = finder.findOptionalView(source, R.id.tv_out_type, null);
    target.tvAllocateOutType = finder.castView(view, R.id.tv_out_type, "field 'tvAllocateOutType'");
    // The unbinder entry and listener are set only when the view exists. For example, with no
    // tv_out_type in the layout, tvAllocateOutType is null, tvOutTypeView stays null and unbind
    // later skips the listener removal for it.
    if (view != null) {
      unbinder.tvOutTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.outTypeClick();
        }
      });
    }
    target.allocateOutReasonLayout = finder.castView(finder.findOptionalView(source, R.id.out_reason_layout, null), R.id.out_reason_layout, "field 'allocateOutReasonLayout'");
    view = finder.findOptionalView(source, R.id.tv_out_reason, null);
    target.tvAllocateOutReason = finder.castView(view, R.id.tv_out_reason, "field 'tvAllocateOutReason'");
    // Same optional handling as tv_out_type: a missing tv_out_reason leaves the field and
    // tvOutReasonView null and outReasonClick is never wired.
    if (view != null) {
      unbinder.tvOutReasonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.outReasonClick();
        }
      });
    }
    // These seven optional views are bound as fields only, so they need no unbinder entry and
    // unbind just nulls them.
    target.crossShopContainer = finder.castView(finder.findOptionalView(source, R.id.ll_cross_shop_container, null), R.id.ll_cross_shop_container, "field 'crossShopContainer'");
    target.crossShopToggle = finder.castView(finder.findOptionalView(source, R.id.cross_shop_toggle, null), R.id.cross_shop_toggle, "field 'crossShopToggle'");
    target.searchInfoLayout = finder.castView(finder.findOptionalView(source, R.id.search_info_layout, null), R.id.search_info_layout, "field 'searchInfoLayout'");
    target.nolayout = finder.castView(finder.findOptionalView(source, R.id.no_layout, null), R.id.no_layout, "field 'nolayout'");
    target.skulayout = finder.castView(finder.findOptionalView(source, R.id.sku_layout, null), R.id.sku_layout, "field 'skulayout'");
    target.viplayout = finder.castView(finder.findOptionalView(source, R.id.vip_layout, null), R.id.vip_layout, "field 'viplayout'");
    target.rmalayout = finder.castView(finder.findOptionalView(source, R.id.rma_layout, null), R.id.rma_layout, "field 'rmalayout'");
    // pay_type is required even though it sits among optional lookups, so a layout without it
    // makes bind throw; the description names only the handler, so the error message mentions
    // orderPayTypeClick rather than the payType field.
    view = finder.findRequiredView(source, R.id.pay_type, "method 'orderPayTypeClick'");
    target.payType = finder.castView(view, R.id.pay_type, "field 'payType'");
    unbinder.payTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.orderPayTypeClick();
      }
    });
    target.rlScanContainer = finder.castView(finder.findOptionalView(source, R.id.rl_scan_member_container, null), R.id.rl_scan_member_container, "field 'rlScanContainer'");
    view = finder.findOptionalView(source, R.id.tv_scan_member_code, null);
    target.tvScanMemberCode = finder.castView(view, R.id.tv_scan_member_code, "field 'tvScanMemberCode'");
    // Scan-member code view: listener and unbinder entry only when present, mirroring the out-type
    // case; rlScanContainer above may be null independently.
    if (view != null) {
      unbinder.tvScanMemberCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickScanMember();
        }
      });
    }
    // The official-account view follows the same optional pattern, so both tvSearchOfficialAccount
    // and tvSearchOfficialAccountView stay null when the id is absent.
    view = finder.findOptionalView(source, R.id.tv_search_official_account, null);
    target.tvSearchOfficialAccount = finder.castView(view, R.id.tv_search_official_account, "field 'tvSearchOfficialAccount'");
    if (view != null) {
      unbinder.tvSearchOfficialAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickOfficialAccount();
        }
      });
    }
    // Required lookups resume for the screening titles and the delivery and after-sale rows; any
    // of these ids missing from the layout makes bind throw.
    target.methodTitleTv = finder.castView(finder.findRequiredView(source, R.id.screen_method_title, "field 'methodTitleTv'"), R.id.screen_method_title, "field 'methodTitleTv'");
    target.deliverGoodsTypeLL = finder.castView(finder.findRequiredView(source, R.id.deliver_goods_type_ll, "field 'deliverGoodsTypeLL'"), R.id.deliver_goods_type_ll, "field 'deliverGoodsTypeLL'");
    target.stateTitleTv = finder.castView(finder.findRequiredView(source, R.id.screen_state_title, "field 'stateTitleTv'"), R.id.screen_state_title, "field 'stateTitleTv'");
    target.payTypeTv = finder.castView(finder.findRequiredView(source, R.id.pay_type_tv, "field 'payTypeTv'"), R.id.pay_type_tv, "field 'payTypeTv'");
    // delivergoodsClick is the only handler for the delivery type row; deliverGoodsTypeLL, its
    // container, has no listener.
    view = finder.findRequiredView(source, R.id.deliver_goods_type_tv, "field 'deliverGoodsTypeTv' and method 'delivergoodsClick'");
    target.deliverGoodsTypeTv = finder.castView(view, R.id.deliver_goods_type_tv, "field 'deliverGoodsTypeTv'");
    unbinder.deliverGoodsTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delivergoodsClick();
      }
    });
    target.afterSaleTitleTv = finder.castView(finder.findRequiredView(source, R.id.screen_aftersale_type_title, "field 'afterSaleTitleTv'"), R.id.screen_aftersale_type_title, "field 'afterSaleTitleTv'");
    target.afterSaleTypeLL = finder.castView(finder.findRequiredView(source, R.id.aftersale_type_ll, "field 'afterSaleTypeLL'"), R.id.aftersale_type_ll, "field 'afterSaleTypeLL'");
    view = finder.findRequiredView(source, R.id.aftersale_type_tv, "field 'afterSaleTypeTv' and method 'afterSaleTypeClick'");
    target.afterSaleTypeTv = finder.castView(view, R.id.aftersale_type_tv, "field 'afterSaleTypeTv'");
    unbinder.afterSaleTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.afterSaleTypeClick();
      }
    });
    // The caller must keep this unbinder and call unbind once to release the bindings; dropping it
    // leaves no way to remove the listeners from this code.
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can return its own InnerUnbinder whose unbind(T)
   * clears extra fields after calling this one.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target plus every view that got a listener; the target reference also serves
   * as the marker that bindings are still active.
   */
  protected static class InnerUnbinder<T extends OrderSearchView> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null means the bindings have already been
     * cleared.
     */
    private T target;

    /**
     * Package-private so bind in the outer class can fill it directly; each of these view fields
     * matches exactly one listener attached in bind.
     */
    View searchClearView;

    View searchUpCancelView;

    View searchOrderNoView;

    View searchOrderSkuView;

    View startAtView;

    View endAtView;

    View searchVipView;

    View searchRmaNoView;

    View salemanNameView;

    View searchOrderPaytypeView;

    View searchOrderPayStateView;

    View orderPayStateView;

    View searchCancelView;

    View searchQueryView;

    View productTypeView;

    View inventoryTypeView;

    View allCheckLayoutView;

    View outCheckLayoutView;

    View inCheckLayoutView;

    View pickTypeView;

    View returnReasonLayoutView;

    /**
     * tvOutTypeView, tvOutReasonView, tvScanMemberCodeView and tvSearchOfficialAccountView come
     * from optional lookups and stay null when the layout lacks them; a completed bind sets the
     * other view fields.
     */
    View tvOutTypeView;

    View tvOutReasonView;

    View payTypeView;

    View tvScanMemberCodeView;

    View tvSearchOfficialAccountView;

    View deliverGoodsTypeView;

    View afterSaleTypeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so subclasses cannot bypass the already-cleared check; they override unbind(T)
     * instead.
     */
    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds target null and throws IllegalStateException, so callers must unbind
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // this.target is cleared only after unbind(target) returns; if that call throws, the target
      // stays set and a later unbind runs the clearing again.
      unbind(target);
      this.target = null;
    }

    /**
     * Removes each listener bind attached, through the saved views, and nulls each target field
     * bind set, in bind's order; the four optional listener views are null-checked, the others are
     * used directly because a completed bind set them.
     */
    protected void unbind(T target) {
      target.orderSearchTitle = null;
      // Removing the listener drops the anonymous listener's reference to target, so the view no
      // longer keeps the target reachable through it.
      searchClearView.setOnClickListener(null);
      target.searchClear = null;
      searchUpCancelView.setOnClickListener(null);
      target.searchUpCancel = null;
      target.orderNoTxt = null;
      searchOrderNoView.setOnClickListener(null);
      target.searchOrderNo = null;
      target.searchOrderNoLayout = null;
      target.orderSkuTxt = null;
      searchOrderSkuView.setOnClickListener(null);
      target.searchOrderSku = null;
      target.searchOrderSkuTxt = null;
      target.orderOrgTxt = null;
      target.searchOrderOrg = null;
      target.searchOrderOrgTxt = null;
      startAtView.setOnClickListener(null);
      target.startAt = null;
      endAtView.setOnClickListener(null);
      target.endAt = null;
      target.searchOrderDate = null;
      searchVipView.setOnClickListener(null);
      target.searchVip = null;
      target.searchOrderVipLayout = null;
      searchRmaNoView.setOnClickListener(null);
      target.searchRmaNo = null;
      target.searchRmaNoLayout = null;
      target.salemanTxt = null;
      salemanNameView.setOnClickListener(null);
      target.salemanName = null;
      target.searchOrderSaleman = null;
      searchOrderPaytypeView.setOnClickListener(null);
      target.searchOrderPaytype = null;
      searchOrderPayStateView.setOnClickListener(null);
      target.searchOrderPayState = null;
      orderPayStateView.setOnClickListener(null);
      target.orderPayState = null;
      searchCancelView.setOnClickListener(null);
      target.searchCancel = null;
      searchQueryView.setOnClickListener(null);
      target.searchQuery = null;
      target.searchBtnLayout = null;
      productTypeView.setOnClickListener(null);
      target.productTypeTxt = null;
      target.productTypeLayout = null;
      inventoryTypeView.setOnClickListener(null);
      target.inventoryType = null;
      target.inventoryTypeLayout = null;
      target.searchOperateLayout = null;
      target.operateEdit = null;
      target.pickTypeLayout = null;
      target.allCheck = null;
      allCheckLayoutView.setOnClickListener(null);
      target.allCheckLayout = null;
      target.outCheck = null;
      outCheckLayoutView.setOnClickListener(null);
      target.outCheckLayout = null;
      target.inCheck = null;
      inCheckLayoutView.setOnClickListener(null);
      target.inCheckLayout = null;
      target.dateTypeLayout = null;
      pickTypeView.setOnClickListener(null);
      target.pickTypeTxt = null;
      target.jointSealCodeLayout = null;
      target.jointSealCodeEdit = null;
      target.oldNumLayout = null;
      target.oldNumEdit = null;
      returnReasonLayoutView.setOnClickListener(null);
      target.returnReasonLayout = null;
      target.returnReason = null;
      target.allocateOutTypeLayout = null;
      // Guarded because tvOutTypeView is null when tv_out_type was absent during bind; the target
      // field is nulled either way.
      if (tvOutTypeView != null) {
        tvOutTypeView.setOnClickListener(null);
      }
      target.tvAllocateOutType = null;
      target.allocateOutReasonLayout = null;
      if (tvOutReasonView != null) {
        tvOutReasonView.setOnClickListener(null);
      }
      target.tvAllocateOutReason = null;
      // Optional fields without listeners are nulled unconditionally; assigning null again is
      // harmless when the lookup had already returned null.
      target.crossShopContainer = null;
      target.crossShopToggle = null;
      target.searchInfoLayout = null;
      target.nolayout = null;
      target.skulayout = null;
      target.viplayout = null;
      target.rmalayout = null;
      // payType came from a required lookup, so payTypeView is used without a null check, unlike
      // the optional views around it.
      payTypeView.setOnClickListener(null);
      target.payType = null;
      target.rlScanContainer = null;
      // Same guard as for tvOutTypeView, since the scan-member view may have been absent during
      // bind.
      if (tvScanMemberCodeView != null) {
        tvScanMemberCodeView.setOnClickListener(null);
      }
      target.tvScanMemberCode = null;
      if (tvSearchOfficialAccountView != null) {
        tvSearchOfficialAccountView.setOnClickListener(null);
      }
      target.tvSearchOfficialAccount = null;
      target.methodTitleTv = null;
      target.deliverGoodsTypeLL = null;
      target.stateTitleTv = null;
      target.payTypeTv = null;
      deliverGoodsTypeView.setOnClickListener(null);
      target.deliverGoodsTypeTv = null;
      target.afterSaleTitleTv = null;
      target.afterSaleTypeLL = null;
      // Last entry; a binding added to bind needs a matching unbinder field, listener removal and
      // null assignment here, or its listener keeps referencing the target after unbind.
      afterSaleTypeView.setOnClickListener(null);
      target.afterSaleTypeTv = null;
    }
  }
}
