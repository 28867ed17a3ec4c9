/*
 * Shows an expandable list where each group is a name from list and its single child is a grid of
 * the PosSessionTypesBean entries that map stores under that name. The grid adapter is rebuilt
 * each time a child is bound. A grid tap is reported to OnPosItemClickListener as the group
 * position plus the tapped grid position. Only the "开始营业" group header shows an open or close
 * indicator.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.OnPosItemClickListener;
import com.selriria.shopforce.network.response.Login;

import java.util.List;
import java.util.Map;

public class PosChooseAdapter extends BaseExpandableListAdapter {

    /**
     * Group names in display order; each one is used as a key into map.
     */
    List<String> list = null;
    /**
     * Entries for each group name; getChild has no guard for a name missing here.
     */
    Map<String, List<Login.PosSessionTypesBean>> map = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnPosItemClickListener listener;


    public PosChooseAdapter(Context context, List<String> list,
                            Map<String, List<Login.PosSessionTypesBean>> map) {
        mContext = context;
        this.list = list;
        this.map = map;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String key = list.get(groupPosition);
        return map.get(key).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Any exception while binding is printed, and convertView is returned as it is, which is
        // null if inflation had not yet happened.
        try {
            Login.PosSessionTypesBean data = map
                    .get(list.get(groupPosition)).get(childPosition);

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.choose_pos, null);
            }

            GridView gridView = (GridView) convertView.findViewById(R.id.grid_pos);

            // The grid is given the whole list for the group, because each group has exactly one
            // child.
            PosGridAdapter adapter = new PosGridAdapter(mContext,
                    map.get(list.get(groupPosition)));
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (listener != null) {
                        // Reports the tapped grid position, since childPosition is always 0.
                        listener.onPosItemClick(groupPosition, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child: the grid holding all of its entries.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choose_parent_item, null);
        }
        TextView text = (TextView) convertView
                .findViewById(R.id.text_shop_name);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.image_indicator);

        text.setText(list.get(groupPosition));

        // Shows cash_close while this group is expanded and cash_open while it is collapsed.
        if (list.get(groupPosition).equals("开始营业")) {
            if (isExpanded) {
                image.setImageResource(R.drawable.cash_close);
            } else {
                image.setImageResource(R.drawable.cash_open);
            }
        } else {
            // Any other group hides the indicator.
            image.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are their positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setOnPosItemClickListener(OnPosItemClickListener listener) {
        this.listener = listener;
    }

}
