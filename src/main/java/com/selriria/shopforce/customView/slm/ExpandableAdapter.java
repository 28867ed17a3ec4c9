/*
 * Wraps SLMAdapter so each section's rows can be shown or hidden. A per-section flag gates
 * getCountInSection, and an absent flag means collapsed. Collapsed sections report zero rows;
 * expanded ones ask the subclass's onGetCountInSection.
 */
package com.selriria.shopforce.customView.slm;

import android.util.SparseArray;

/**
 * 可伸缩布局 适配器
 *
 */
public abstract class ExpandableAdapter<SVH extends SLMAdapter.SectionViewHolder, RVH extends SLMAdapter.SectionRowViewHolder> extends SLMAdapter<SVH, RVH> {

    private SparseArray<Boolean> expandFlags;

    public ExpandableAdapter() {
        this.expandFlags = new SparseArray<>();
    }

    /**
     * Toggles the section. A section that was never toggled becomes expanded, and the whole list
     * is refreshed.
     */
    public void expand (int section){
        if (expandFlags.get(section)==null) {
            expandFlags.put(section, true);
        } else {
            expandFlags.put(section, !expandFlags.get(section));
        }
        notifyDataSetChanged();
    }

    public void expandPosition(int position) {
        int[] indexInSection = new int[2];
        // Positions that getIndexInSection cannot resolve are ignored; otherwise slot 0 holds the
        // section.
        if (!getIndexInSection(position, indexInSection)) return;
        expand(indexInSection[0]);
    }

    @Override
    public final int getCountInSection(int section) {
        if (expandFlags.get(section)==null || !expandFlags.get(section)) {
            return 0;
        }

        return onGetCountInSection(section);
    }

    /**
     * 返回item数量
     * @param section section
     * @return 返回数量
     */
    protected abstract int onGetCountInSection(int section);

    /**
     * 是否已经展开
     * @param section section
     * @return 返回结果
     */
    public boolean isExpand(int section) {
        // A missing flag counts as collapsed.
        if (expandFlags.get(section)==null)
            return false;
        return expandFlags.get(section);
    }
}
