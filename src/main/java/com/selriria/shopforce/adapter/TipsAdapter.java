/*
 * Feeds inventory rack lines to a list dialog, showing each line's code and quantity in two text
 * views. Row views are reused through a holder kept in the view's tag. The dialog's header row
 * comes from createLabelView and bindLabelView and uses the same layout as the rows.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ListDialog;
import com.selriria.shopforce.network.response.InventoryRacksResponse;

import java.util.List;

public class TipsAdapter extends ListDialog.PopupListAdapter{
    private List<InventoryRacksResponse.LinesBean>  list;
    private LayoutInflater inflater;
    private Context mContext;

    public TipsAdapter(Context context,List<InventoryRacksResponse.LinesBean>  list){
        this.list=list;
        mContext=context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Assumes a non-null list was passed to the constructor.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
         return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the two text views only for a new view; reused views get the
        // holder back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tips_adatper_layout, null);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.num  = (TextView)convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.code.setText(list.get(position).getCode());
        // String concatenation turns the quantity into text, so setText receives a CharSequence
        // whatever the quantity's numeric type.
        holder.num.setText(""+list.get(position).getQuantity());

        return convertView;
    }

    class ViewHolder {
        TextView code;
        TextView num;
    }

    @Override
    public void bindLabelView(View target, List<String> label) {
        // Needs at least two labels, the first for the code column and the second for the quantity
        // column; with fewer, the view is left unchanged.
        if(label !=null && label.size() >= 2) {
            target.setBackgroundResource(R.color.light_gray);
            ((TextView) target.findViewById(R.id.code)).setText(label.get(0));
            ((TextView) target.findViewById(R.id.num)).setText(label.get(1));
        }
    }

    @Override
    public View createLabelView() {
        // Uses the row layout, so the label columns line up with the rows.
        return inflater.inflate(R.layout.tips_adatper_layout,null,false);
    }
}
