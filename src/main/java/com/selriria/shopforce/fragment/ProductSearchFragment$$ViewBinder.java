/*
 * Binds the views of a ProductSearchFragment by id after the parent binder has bound its own, and
 * stores each view in the matching fragment field. It also attaches click handlers to four of
 * those views that call the fragment's click methods. Those four views are kept on the unbinder so
 * that unbind, after the parent's unbind has run, can detach the listeners and null the fragment
 * fields.
 */
package com.selriria.shopforce.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;

public class ProductSearchFragment$$ViewBinder<T extends ProductSearchFragment> extends PermissionFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast relies on createUnbinder below returning this class's InnerUnbinder, which
        // super.bind is expected to create through that hook.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the id is absent from source; the quoted text only names the
        // field for that failure message.
        view = finder.findRequiredView(source, R.id.keypad_layout, "field 'mKeyboardView'");
        target.mKeyboardView = finder.castView(view, R.id.keypad_layout, "field 'mKeyboardView'");
        view = finder.findRequiredView(source, R.id.search_product, "field 'mInputBox'");
        target.mInputBox = finder.castView(view, R.id.search_product, "field 'mInputBox'");
        view = finder.findRequiredView(source, R.id.keypad_search_btn, "field 'mSearchBtn' and method 'searchProductClick'");
        target.mSearchBtn = finder.castView(view, R.id.keypad_search_btn, "field 'mSearchBtn'");
        // The view is kept here because unbind nulls target.mSearchBtn and still needs the view to
        // remove its click listener.
        unbinder.keypadSearchBtnView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap runs
        // searchProductClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchProductClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_product_list_btn, "field 'mProductListBtn' and method 'productListClick'");
        target.mProductListBtn = finder.castView(view, R.id.tv_product_list_btn, "field 'mProductListBtn'");
        unbinder.tvProductListBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.productListClick();
            }
        });
        view = finder.findRequiredView(source, R.id.system_keyboard, "field 'systemKeyBoard' and method 'showSystemKeyBoard'");
        target.systemKeyBoard = finder.castView(view, R.id.system_keyboard, "field 'systemKeyBoard'");
        unbinder.systemKeyboardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSystemKeyBoard();
            }
        });
        view = finder.findRequiredView(source, R.id.import_img, "field 'importImg' and method 'importClick'");
        target.importImg = finder.castView(view, R.id.import_img, "field 'importImg'");
        unbinder.importImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.importClick();
            }
        });
        // The returned unbinder carries both the parent's bindings and the four clickable views
        // recorded above.
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the clickable views in addition to the parent unbinder's state, one field per view
     * that got a listener in bind.
     */
    protected static class InnerUnbinder<T extends ProductSearchFragment> extends PermissionFragment$$ViewBinder.InnerUnbinder<T> {
        View keypadSearchBtnView;
        View tvProductListBtnView;
        View systemKeyboardView;
        View importImgView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(final T target) {
            // The parent's bindings are released first, mirroring bind, which lets the parent bind
            // first.
            super.unbind(target);

            target.mKeyboardView = null;
            target.mInputBox = null;
            // The listener is cleared through the saved view because the fragment field that
            // points to it is nulled on the next line.
            keypadSearchBtnView.setOnClickListener(null);
            target.mSearchBtn = null;
            tvProductListBtnView.setOnClickListener(null);
            target.mProductListBtn = null;
            systemKeyboardView.setOnClickListener(null);
            target.systemKeyBoard = null;
            importImgView.setOnClickListener(null);
            target.importImg = null;
        }
    }
}
