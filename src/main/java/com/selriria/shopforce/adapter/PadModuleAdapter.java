/*
 * Drives an expandable, sectioned module menu. Each enabled top-level ModuleItem is a section, and
 * its sub-modules are that section's rows. addModules appends modules and resetModules replaces
 * them; both keep only enabled items and sort them by order(). The ExpandableAdapter base pulls
 * data through getSection, getSectionRow and onGetCountInSection, and GroupHolder and ChildHolder
 * bind it. moduleStarted stores the selected module, which both holders compare by identity to
 * highlight a row, and uses findModulePosition to refresh only the rows affected.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.CircleImageView;
import com.selriria.shopforce.customView.slm.ExpandableAdapter;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.manager.ModuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PadModuleAdapter extends ExpandableAdapter<PadModuleAdapter.GroupHolder, PadModuleAdapter.ChildHolder> {

    private List<ModuleManager.ModuleItem> moduleItems;
    private Context mContext;

    public PadModuleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Maps a module to its flat adapter position by walking the sections in order. Each section
     * counts one row, plus its sub-module count if expanded. Example: A has 2 expanded subs, B has
     * 3 collapsed, then C. A's sub at offset 1 gives 0+1+1=2; C gives 3 after A and 4 after B.
     * Matching uses identity, and the method returns -1 for null or when nothing matches.
     */
    private int findModulePosition(ModuleManager.ModuleItem module) {
        if (module == null || CommonUtil.isEmpty(moduleItems)) return -1;
        int pos = 0;
        for (int i = 0; i < moduleItems.size(); i++) {
            if (moduleItems.get(i) == module) {
                return pos;
            }
            int offset = moduleItems.get(i).getModulePosition(module);
            if (offset >= 0) {
                return pos + offset + 1;
            }
            if (isExpand(i)) {
                pos += moduleItems.get(i).getSubModuleCount();
            }
            pos++;
        }

        return -1;
    }

    public void addModules(List<ModuleManager.ModuleItem> data) {
        // Unlike resetModules, this never calls notifyDataSetChanged, so the new rows appear only
        // when something else refreshes the adapter.
        if (CommonUtil.isEmpty(data)) return;
        if (moduleItems == null) moduleItems = new ArrayList<>();
        for (ModuleManager.ModuleItem item : data) {
            if (item.isModuleEnable()) {
                moduleItems.add(item);
            }
        }

        // The whole list is sorted again, so appended items merge in by order(). Collections.sort
        // is stable, so items with equal order keep the order they were added in.
        Collections.sort(moduleItems, new ModuleComparable());
    }

    public ModuleManager.ModuleItem getFirstModule() {
        if (CommonUtil.isEmpty(moduleItems)) return null;
        return moduleItems.get(0);
    }

    @Override
    public ModuleManager.ModuleItem getSection(int index) {
        // Returns null rather than throwing when the index is past the end or the list is empty.
        if (CommonUtil.isEmpty(moduleItems) || index >= moduleItems.size()) return null;
        return moduleItems.get(index);
    }

    @Override
    protected GroupHolder onCreateSectionHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_module_item, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public int getSectionCount() {
        return moduleItems == null ? 0 : moduleItems.size();
    }

    /**
     * Ascending by order(), so lower values come first. Comparing instead of subtracting avoids
     * overflow on extreme values.
     */
    private static class ModuleComparable implements Comparator<ModuleManager.ModuleItem> {

        @Override
        public int compare(ModuleManager.ModuleItem o1, ModuleManager.ModuleItem o2) {
            if (o1.order() > o2.order())
                return 1;
            if (o1.order() < o2.order())
                return -1;

            return 0;
        }
    }

    @Override
    protected ChildHolder onCreateSectionRowHolder(ViewGroup parent) {
        // Child rows use the same layout as section rows; ChildHolder only changes the icon.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_module_item, parent, false);
        return new ChildHolder(view);
    }

    @Override
    public ModuleManager.ModuleItem getSectionRow(int section, int row) {
        ModuleManager.ModuleItem sectionModule = getSection(section);
        if (sectionModule == null) return null;
        return sectionModule.getSubModuleByIndex(row);
    }

    @Override
    protected int onGetCountInSection(int index) {
        if (moduleItems == null || index >= moduleItems.size()) return 0;
        return moduleItems.get(index).getSubModuleCount();
    }

    public void resetModules(List<ModuleManager.ModuleItem> data) {
        if (moduleItems == null) moduleItems = new ArrayList<>();
        moduleItems.clear();
        // Null or empty data still clears the list and notifies, leaving the menu empty.
        if (CommonUtil.isEmpty(data)) {
            notifyDataSetChanged();
            return;
        }

        for (ModuleManager.ModuleItem item : data) {
            if (item.isModuleEnable()) {
                moduleItems.add(item);
            }
        }

        Collections.sort(moduleItems, new ModuleComparable());

        notifyDataSetChanged();
    }

    /**
     * The currently highlighted module, compared by identity in both holders.
     */
    private ModuleManager.ModuleItem selectModule = null;

    public void moduleStarted(ModuleManager.ModuleItem item) {
        if (item == selectModule) return;

        // The old selection's position is looked up first so its highlight can be cleared after
        // selectModule changes.
        int index = findModulePosition(selectModule);

        selectModule = item;
        notifyItemChanged(index);
        // refresh the newly selected module as well
        if (item != null) {
            notifyItemChanged(findModulePosition(item));
        }
    }

    class GroupHolder extends SLMAdapter.SectionViewHolder {
        TextView moduleName;
        CircleImageView infoView;

        public GroupHolder(View view) {
            super(view);
            moduleName = (TextView) view.findViewById(R.id.module_item_name);
            infoView = (CircleImageView) view.findViewById(R.id.module_item_info);
        }

        @Override
        protected void onBindView(Object section, int sectionIndex) {
            ModuleManager.ModuleItem item = (ModuleManager.ModuleItem) section;
            if (item == null) return;

            // Selected only for the very same object stored in selectModule, not an equal one.
            itemView.setSelected(item == selectModule);
            moduleName.setText(item.moduleName);
            // The module icon goes at the start. The down arrow goes at the end only when there
            // are sub-modules; 0 means no drawable.
            moduleName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    item.icon,
                    0,
                    item.getSubModuleCount() > 0 ? R.drawable.common_filter_arrow_down : 0,
                    0);
            // The info badge shows only when info is non-empty.
            infoView.setVisibility(TextUtils.isEmpty(item.info) ? View.GONE : View.VISIBLE);

        }
    }

    class ChildHolder extends SLMAdapter.SectionRowViewHolder {
        TextView moduleName;
        CircleImageView infoView;

        public ChildHolder(View view) {
            super(view);
            moduleName = (TextView) view.findViewById(R.id.module_item_name);
            infoView = (CircleImageView) view.findViewById(R.id.module_item_info);
        }

        @Override
        protected void onBindView(Object data, int section, int row, int index) {
            ModuleManager.ModuleItem item = (ModuleManager.ModuleItem) data;

            if (item == null) return;

            itemView.setSelected(item == selectModule);
            // Every sub-module row gets the same sub-menu icon and never an arrow.
            moduleName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_menu_sub,
                    0,
                    0,
                    0);
            moduleName.setText(item.moduleName);
            infoView.setVisibility(TextUtils.isEmpty(item.info) ? View.GONE : View.VISIBLE);


        }
    }
}
