/*
 * Connects MemberInfoFragment's view fields and click handlers to its inflated layout, and later
 * undoes that connection. bind first lets the PermissionFragment binder do its share. It then
 * looks up each id as an optional view, so an id missing from the current layout leaves the field
 * null instead of failing. Four views also get click listeners that call back into the fragment.
 * Those views are kept in the InnerUnbinder so that unbind can detach the listeners after clearing
 * the fields.
 */
package com.selriria.shopforce.fragment.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;

/**
 * The type bound ties the binder to MemberInfoFragment, so it can write that fragment's
 * package-private fields directly.
 */
public class MemberInfoFragment$$ViewBinder<T extends com.selriria.shopforce.fragment.vip.MemberInfoFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast assumes the superclass bind returns the unbinder made by createUnbinder below;
        // building on it lets one unbind pass release both the parent's bindings and these.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);
        // One view variable is reused for every lookup, so each listener block must test it right
        // after its own lookup, before the next lookup overwrites it.
        View view;
        // findOptionalView yields null when the id is absent and castView passes that null
        // through, which is why every target field is marked @Nullable.
        view = finder.findOptionalView(source, R.id.member_level, null);
        target.memberLevel = finder.castView(view, R.id.member_level, "field 'memberLevel'");
        view = finder.findOptionalView(source, R.id.member_name, null);
        target.memberName = finder.castView(view, R.id.member_name, "field 'memberName'");
        view = finder.findOptionalView(source, R.id.member_point, null);
        target.memberPointTxt = finder.castView(view, R.id.member_point, "field 'memberPointTxt'");
        view = finder.findOptionalView(source, R.id.member_mobile, null);
        target.memberMobile = finder.castView(view, R.id.member_mobile, "field 'memberMobile'");
        view = finder.findOptionalView(source, R.id.member_head, null);
        target.memberHead = finder.castView(view, R.id.member_head, "field 'memberHead'");
        view = finder.findOptionalView(source, R.id.text_wechat, null);
        target.wechatTxt = finder.castView(view, R.id.text_wechat, "field 'wechatTxt'");
        view = finder.findOptionalView(source, R.id.text_taobao, null);
        target.textTaobao = finder.castView(view, R.id.text_taobao, "field 'textTaobao'");
        view = finder.findOptionalView(source, R.id.member_gender, null);
        target.memberGender = finder.castView(view, R.id.member_gender, "field 'memberGender'");
        view = finder.findOptionalView(source, R.id.member_birth, null);
        target.memberBirth = finder.castView(view, R.id.member_birth, "field 'memberBirth'");
        view = finder.findOptionalView(source, R.id.member_constellation, null);
        target.memberConstellation = finder.castView(view, R.id.member_constellation, "field 'memberConstellation'");
        view = finder.findOptionalView(source, R.id.year, null);
        target.memberAgeView = finder.castView(view, R.id.year, "field 'memberAgeView'");
        view = finder.findOptionalView(source, R.id.memberInfo_linear, null);
        target.memberInfoLinear = finder.castView(view, R.id.memberInfo_linear, "field 'memberInfoLinear'");
        view = finder.findOptionalView(source, R.id.textView2, null);
        target.scanMemberLabel = finder.castView(view, R.id.textView2, "field 'scanMemberLabel'");
        view = finder.findOptionalView(source, R.id.header_container_bg, null);
        target.bgHeaderContainer = finder.castView(view, R.id.header_container_bg, "field 'bgHeaderContainer'");
        // title_back_img is both stored in titleBack and given a click listener, so the same view
        // acts as a field and a button.
        view = finder.findOptionalView(source, R.id.title_back_img, null);
        target.titleBack = finder.castView(view, R.id.title_back_img, "field 'titleBack'");
        // The view is saved in the unbinder only when found, which is why unbind checks each saved
        // view for null before clearing its listener.
        if (view != null) {
            unbinder.backView = view;
            // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap runs
            // backClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.backClick();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.title_txt, null);
        target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
        view = finder.findOptionalView(source, R.id.member_sale_rl, null);
        target.memberSaleRl = finder.castView(view, R.id.member_sale_rl, "field 'memberSaleRl'");
        // member_back, text_qrcode and sale_btn have no field on the fragment; they are looked up
        // only to attach a listener.
        view = finder.findOptionalView(source, R.id.member_back, null);
        if (view != null) {
            unbinder.memberBackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.memberBackClick();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.text_qrcode, null);
        if (view != null) {
            unbinder.textQrcodeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.textQrcode();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.sale_btn, null);
        if (view != null) {
            unbinder.saleBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.memberSaleClick();
                }
            });
        }
        return unbinder;
    }

    /**
     * Returns the subclass unbinder so bind can store the listener views on it.
     */
    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds only the views that received listeners; fields are reached through the target passed
     * to unbind.
     */
    protected static class InnerUnbinder<T extends com.selriria.shopforce.fragment.vip.MemberInfoFragment> extends com.selriria.shopforce.fragment.PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View backView;
        View memberBackView;
        View textQrcodeView;
        View saleBtnView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        /**
         * Calls the parent first to release PermissionFragment's bindings, then nulls every field
         * that bind set and detaches the four listeners, so the views no longer reference the
         * fragment through the anonymous listeners.
         */
        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.memberLevel = null;
            target.memberName = null;
            target.memberPointTxt = null;
            target.memberMobile = null;
            target.memberHead = null;
            target.wechatTxt = null;
            target.textTaobao = null;
            target.memberGender = null;
            target.memberBirth = null;
            target.memberConstellation = null;
            target.memberAgeView = null;
            target.memberInfoLinear = null;
            target.scanMemberLabel = null;
            target.bgHeaderContainer = null;
            if (backView != null) backView.setOnClickListener(null);
            target.titleBack = null;
            target.titleTxt = null;
            target.memberSaleRl = null;
            if (memberBackView != null) memberBackView.setOnClickListener(null);
            if (textQrcodeView != null) textQrcodeView.setOnClickListener(null);
            if (saleBtnView != null) saleBtnView.setOnClickListener(null);
        }
    }
}
