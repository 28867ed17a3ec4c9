/*
 * Lists as tappable shortcuts the ModuleManager modules that support shortcuts. Each row is a
 * TextView showing the module name with its icon above, and a tap starts that module. The list is
 * filtered once in the constructor, so later module changes are not picked up by this adapter.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.manager.ModuleManager;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsAdapter extends RecyclerView.Adapter<ShortcutsAdapter.ShortcutsViewHolder> {
    private Context context;
    private List<ModuleManager.ModuleItem> shortcutsItems = new ArrayList<>();

    public ShortcutsAdapter(Context context) {
        this.context = context;
        for (ModuleManager.ModuleItem item :
                ModuleManager.getInstance().getModules()) {
            if (item.supportShortcuts())
                shortcutsItems.add(item);
        }
    }

    @Override
    public int getItemCount() {
        return shortcutsItems.size();
    }

    @Override
    public void onBindViewHolder(ShortcutsViewHolder holder, int position) {
        // Out-of-range positions are ignored, leaving the holder with its previous content.
        if (position >= 0 && position < shortcutsItems.size()) {
            holder.bindView(shortcutsItems.get(position));
        }
    }

    @Override
    public ShortcutsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShortcutsViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_shortcuts, parent, false));
    }

    public static class ShortcutsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ClickListener listener;

        public ShortcutsViewHolder(View itemView) {
            super(itemView);
            // The root of layout_shortcuts must itself be a TextView, or this cast fails.
            tv = (TextView) itemView;
            // One listener per holder, created once; bindView swaps its item when the holder is
            // recycled instead of creating a new listener.
            listener = new ClickListener();
            itemView.setOnClickListener(listener);
        }

        void bindView(ModuleManager.ModuleItem item) {
            tv.setText(item.moduleName);
            // The icon goes in the top slot of the relative compound drawables, above the text.
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.shortcutsIcon(), 0, 0);
            listener.item = item;
        }

        private static class ClickListener implements View.OnClickListener {
            ModuleManager.ModuleItem item;

            @Override
            public void onClick(View view) {
                // A holder clicked before its first bind has no item and does nothing.
                if (item != null)
                    item.startModule(view.getContext());
            }
        }
    }
}
