/*
 * Binds the ten view fields of an AllocateOutCorrectAdapter.ViewHolder and later clears them. bind
 * looks up each required view id in the source through the ButterKnife Finder, casts it to the
 * field's type and assigns it. It then returns an unbinder that holds the holder and nulls those
 * same ten fields when unbind is called.
 */
package com.selriria.shopforce.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.selriria.shopforce.R;

public class AllocateOutCorrectAdapter$ViewHolder$$ViewBinder<T extends AllocateOutCorrectAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, so it already refers to the holder when the
        // fields are filled in.
        AllocateOutCorrectAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView reports the quoted field description if the id is absent, and castView
        // converts the view to the declared field type.
        target.ckSelect = finder.castView(finder.findRequiredView(source, R.id.ck_item_select, "field 'ckSelect'"), R.id.ck_item_select, "field 'ckSelect'");
        target.code = finder.castView(finder.findRequiredView(source, R.id.pro_code, "field 'code'"), R.id.pro_code, "field 'code'");
        target.name = finder.castView(finder.findRequiredView(source, R.id.pro_name, "field 'name'"), R.id.pro_name, "field 'name'");
        target.color = finder.castView(finder.findRequiredView(source, R.id.pro_color, "field 'color'"), R.id.pro_color, "field 'color'");
        target.size = finder.castView(finder.findRequiredView(source, R.id.pro_size, "field 'size'"), R.id.pro_size, "field 'size'");
        target.stockAmount = finder.castView(finder.findRequiredView(source, R.id.item_stock_amount, "field 'stockAmount'"), R.id.item_stock_amount, "field 'stockAmount'");
        target.reduce = finder.castView(finder.findRequiredView(source, R.id.item_correct_reduce, "field 'reduce'"), R.id.item_correct_reduce, "field 'reduce'");
        target.etInputCount = finder.castView(finder.findRequiredView(source, R.id.et_allocate_count, "field 'etInputCount'"), R.id.et_allocate_count, "field 'etInputCount'");
        target.add = finder.castView(finder.findRequiredView(source, R.id.item_correct_add, "field 'add'"), R.id.item_correct_add, "field 'add'");
        target.lackNum = finder.castView(finder.findRequiredView(source, R.id.lack_num, "field 'lackNum'"), R.id.lack_num, "field 'lackNum'");
        return unbinder;
    }

    /**
     * This is a protected factory, so a subclass can return its own InnerUnbinder that clears
     * extra fields.
     */
    protected AllocateOutCorrectAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new AllocateOutCorrectAdapter$ViewHolder$$ViewBinder.InnerUnbinder<>(target);
    }

    /**
     * Keeps the bound holder until the first unbind, then drops the reference so the views can be
     * released.
     */
    protected static class InnerUnbinder<T extends AllocateOutCorrectAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call fails instead of silently
            // doing nothing.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Clears exactly the fields that bind assigned; a field added to one method must be added
         * to the other.
         */
        protected void unbind(T target) {
            target.ckSelect = null;
            target.code = null;
            target.name = null;
            target.color = null;
            target.size = null;
            target.stockAmount = null;
            target.reduce = null;
            target.etInputCount = null;
            target.add = null;
            target.lackNum = null;
        }
    }
}
