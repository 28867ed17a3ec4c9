package com.selriria.shopforce.customView.slm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter class for generating the items for the {@link RecyclerView}.
 * 
 * @param <SVH>
 *            View holder for the heading items that head sectionRow lists.
 * @param <RVH>
 *            View holder for the standard sectionRow items in the sectionRow lists.
 */
public abstract class SLMAdapter<SVH extends SLMAdapter.SectionViewHolder, RVH extends SLMAdapter.SectionRowViewHolder> extends
        RecyclerView.Adapter<SLMAdapter.ViewHolder> {

    /**
     * Class for your view holders to use to provide a layout params when
     * binding the view holder to its item view.
     * 
     * <p>
     * Override {@link ViewHolder#onBindLayoutParams(GridSLM.LayoutParams)} to set the
     * SLM layout properties of your rows.
     * </p>
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Construct a new view holder. The layout parameter for the view will
         * be adjusted to the values of the {@link GridSLM.LayoutParams} provided by the
         * implementation of {@link ViewHolder#onBindLayoutParams(GridSLM.LayoutParams)}.
         * 
         * @param itemView
         *            View constructed from a user supplied layout resource.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // This runs from the constructor, so onBindLayoutParams overrides execute before
            // subclass fields are initialised and must not depend on them.
            bindLayoutParam();
        }

        /**
         * Bind layout params to the view holder item view.
         * <p>
         * Edit the parameters; they are applied to the item view afterwards.
         * 
         * @param lp
         *            Derive this layout parameter and apply edits to it.
         */
        protected abstract void onBindLayoutParams(GridSLM.LayoutParams lp);

        public void bindLayoutParam() {
            GridSLM.LayoutParams lps = GridSLM.LayoutParams.from(itemView.getLayoutParams());

            onBindLayoutParams(lps);

            // The edited params only take effect once they are set back on the view.
            itemView.setLayoutParams(lps);
        }
    }


    /**
     * View holder for items in the section row list.
     */
    public abstract class SectionRowViewHolder extends ViewHolder implements View.OnClickListener {

        /**
         * These are set by setPosition after each bind and stay 0 until the first bind, so onClick
         * reports the last bound row.
         */
        private int section; // 分组的索引
        private int rowIndex; // 在分组内的索引 每个分组重新计数


        public SectionRowViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }


        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams lp) {
            lp.setSlm(LinearSLM.ID);

            // Note: the values left assigned by the layout manager must not be
            // changed.
            lp.width = GridSLM.LayoutParams.MATCH_PARENT;
        }

        /**
         * Implement this to bind the item view for the sectionRow item view.
         * 
         */
        protected abstract void onBindView(Object row, int section, int rowIndex, int position);

        public final void bindView(Object row, int section, int rowIndex, int position) {

            onBindView(row, section, rowIndex, position);

            ((GridSLM.LayoutParams) itemView.getLayoutParams()).setFirstPosition(getSectionFirstPosition(section));
        }


        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener is set.
            if (mOnClickItemListener != null)
                mOnClickItemListener.onClickRow(SLMAdapter.this, getSectionRow(section, rowIndex), section, rowIndex);
        }


        public void setPosition(int section, int rowIndex) {
            this.section = section;
            this.rowIndex = rowIndex;
        }
    }


    /**
     * View holder for section items in a sectionRow list.
     */
    public abstract class SectionViewHolder extends ViewHolder implements View.OnClickListener {

        int section;


        public SectionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }


        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams lp) {

            // The header flag marks it as a header. The margin settings make
            // the header margins auto.
            lp.headerDisplay = LayoutManager.HEADER_INLINE;
            lp.headerEndMarginIsAuto = true;
            lp.headerStartMarginIsAuto = true;

            // The header should stretch across the full width of the
            // RecyclerView.
            lp.width = GridSLM.LayoutParams.MATCH_PARENT;
            lp.isHeader = true;

            lp.setSlm(LinearSLM.ID);
        }

        /**
         * Implement this to bind the item view for the section item view.
         * 
         */
        protected abstract void onBindView(Object section, int sectionIndex);

        public final void bindView(Object section, int sectionIndex) {

            onBindView(section, sectionIndex);

            ((GridSLM.LayoutParams) itemView.getLayoutParams()).setFirstPosition(getSectionFirstPosition(sectionIndex));
        }


        @Override
        public void onClick(View v) {
            if (mOnClickItemListener != null)
                mOnClickItemListener.onClickSection(SLMAdapter.this, getSection(section), section);
        }


        public void setSection(int section) {
            this.section = section;
        }
    }


    /**
     * Update the given argument with the index for the item requested by the
     * position parameter.
     * 
     * <p>
     * The index is described by the following values:
     * 
     * <pre>
     *     index[0] => section index
     *     index[1] => sectionRow index (within section), -1 for a section
     * </pre>
     * 
     * @param position
     *            In the flattened list formed by the sections and their
     *            sectionRow lists.
     * @param index
     *            Container for the index (its contents will be updated by this
     *            call). The length of this array must be 2+
     * @return True if the position corresponds to a section (or is out of
     *         range); false if it corresponds to a section row.
     */
    public boolean getIndexInSection(int position, int[] index) {
        // Throws for a null array or one shorter than 2; a longer array has only its first two
        // slots written.
        if (index == null || index.length < 2) {
            throw new IllegalArgumentException("The param index must be not null, and the length must more than 2.");
        }

        int posCounter = 0;

        // Each section takes one header position followed by its rows. For counts {2,0,3}, headers
        // are at 0, 3 and 4, and rows at 1-2 and 5-7.
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == posCounter) {
                index[0] = i;
                index[1] = -1;
                return true;
            }
            posCounter++;
            posCounter += getCountInSection(i);
            if (position < posCounter) {
                index[0] = i;
                // For counts {2,3} and position 4: after section 0 the counter is 3; after section
                // 1 it is 7, and 3 - 7 + 4 gives row 0 of section 1.
                index[1] = getCountInSection(i) - posCounter + position;
                return false;
            }
        }
        // Positions at or past the item count end up here, reported as a section with both indices
        // -1.
        index[0] = index[1] = -1;
        return true;
    }


    /**
     * Returns the total number of items in the data set held by the adapter:
     * one item per section plus its section rows.
     * 
     * @return The total number of items in this adapter.
     */
    @Override
    public final int getItemCount() {
        // The total is the section count plus all row counts. For counts {2,0,3} it is 8.
        int position = 0;

        for (int i = 0; i < getSectionCount(); i++) {
            position++;
            position += getCountInSection(i);
        }
        return position;
    }


    /**
     * Get the item view type at the given position.
     * 
     * @return {@link #SECTION_VIEW_TYPE} for a section header,
     *         and {@link #SECTION_ROW_VIEW_TYPE} for a section row.
     */
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions report the section type, because isSection returns true for them.
        return isSection(position) ? SECTION_VIEW_TYPE : SECTION_ROW_VIEW_TYPE;
    }


    /**
     * 获取指定section在列表中的position
     * 
     * @param section
     * @return
     */
    public int getPosition(int section) {
        // This is the header position of the section. Unlike getSectionFirstPosition, it does not
        // clamp the section to the section count.
        int position = 0;
        for (int i = 0; i < section; i++) {
            position++;
            position += getCountInSection(i);
        }
        return position;
    }


    /**
     * 获取指定section，sectionRow在列表中的position
     * 
     * @param section
     * @return
     */
    public int getPosition(int section, int sectionRow) {
        int position = 0;

        for (int i = 0; i < section; i++) {
            position++;
            position += getCountInSection(i);
        }
        // Skips the header. sectionRow is not checked against the section's row count.
        position++;

        return position + sectionRow;
    }


    /**
     * Get the count of sectionRow values in the given section.
     * 
     * @return Must be a number ≥ 0.
     */
    public abstract int getCountInSection(int section);


    /**
     * Returns null unless overridden, so section binds and section clicks receive null.
     */
    public Object getSection(int section) {
        return null;
    }


    /**
     * 返回分组数量
     * 
     * @return
     */
    public abstract int getSectionCount();


    /**
     * 返回指定section的第一个item位置
     * 
     * @param section
     * @return
     */
    public final int getSectionFirstPosition(int section) {
        int position = 0;
        // A section at or beyond the section count yields getItemCount().
        for (int i = 0; i < section && i < getSectionCount(); i++)
            // Section index along with section row views.
            position += 1 + getCountInSection(i);
        return position;
    }


    public Object getSectionRow(int position) {
        int[] index = new int[2];
        // Returns null for header positions and out-of-range positions.
        return getIndexInSection(position, index) ? null : getSectionRow(index[0], index[1]);
    }


    public Object getSectionRow(int section, int sectionRow) {
        return null;
    }


    /**
     * 判断是否为section
     * 
     * @param position
     * @return
     */
    public boolean isSection(int position) {
        int posCounter = 0;

        for (int i = 0; i < getSectionCount(); i++) {
            if (position == posCounter) { return true; }
            posCounter++;
            posCounter += getCountInSection(i);
            if (position < posCounter) { return false; }
        }

        // Positions past the last row count as sections.
        return true;
    }


    /**
     * Bind the view holder to the given sectionRow.
     * 
     * @param holder
     *            Your view holder instance.
     * @param section
     *            The section index.
     * @param sectionRow
     *            The sectionRow index.
     */
    protected final void onBindSectionRowViewHolder(RVH holder, int section, int sectionRow) {
        holder.bindView(getSectionRow(section, sectionRow), section, sectionRow, getPosition(section, sectionRow));
    }


    /**
     * Bind the view holder to the item view at the given section.
     * 
     * @param holder
     *            Your view holder instance.
     * @param section
     *            The section index.
     */
    protected final void onBindSectionViewHolder(SVH holder, int section) {
        holder.bindView(getSection(section), section);
    }


    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // mTmp is a single reused array, so its values must be read before the next
        // getIndexInSection call with it.
        if (getIndexInSection(position, mTmp)) {
            // The casts rely on onCreateViewHolder pairing SECTION_VIEW_TYPE with SVH and every
            // other type with RVH.
            onBindSectionViewHolder((SVH) holder, mTmp[0]);
            ((SVH) holder).setSection(mTmp[0]);
        } else {
            onBindSectionRowViewHolder((RVH) holder, mTmp[0], mTmp[1]);
            ((RVH) holder).setPosition(mTmp[0], mTmp[1]);
        }
    }


    protected abstract SVH onCreateSectionHolder(ViewGroup parent);


    protected abstract RVH onCreateSectionRowHolder(ViewGroup parent);


    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than SECTION_VIEW_TYPE gets a row holder.
        if (viewType == SECTION_VIEW_TYPE) {
            return onCreateSectionHolder(parent);
        } else {
            return onCreateSectionRowHolder(parent);
        }
    }


    public void setOnClickItemListener(OnClickItemListener mOnClickItemListener) {
        this.mOnClickItemListener = mOnClickItemListener;
    }

    public interface OnClickItemListener {

        public void onClickSection(SLMAdapter adapter, Object o, int section);

        public void onClickRow(SLMAdapter adapter, Object item, int section, int sectionRow);
    }


    private OnClickItemListener mOnClickItemListener;

    private static final int SECTION_VIEW_TYPE = 0;

    private static final int SECTION_ROW_VIEW_TYPE = 1;

    private int[] mTmp = new int[2];

}
