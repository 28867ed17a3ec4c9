/*
 * Binds a list of per-salesman day report rows into a ListView, one row per ResultBean. Each row
 * shows the salesman name, the paid amount and up to four payment-type totals. The caller supplies
 * the list at construction and can replace it through setList, which triggers a redraw. getView
 * reads directly from that list on every bind and recycles row views through a ViewHold stored as
 * the view tag.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.SalaDayReportRequest;

import java.util.List;

public class SalaListViweAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing rows, read on every getCount and getView call, so the list must be non-null before
     * the adapter is attached to a ListView.
     */
    private List<SalaDayReportRequest.ResultBean> list = null;

    public SalaListViweAdapter(Context mContext, List<SalaDayReportRequest.ResultBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // A null convertView means there is no row to recycle, so a new row is inflated. Its six
        // TextViews are cached in a ViewHold stored as the tag, so later binds can skip
        // findViewById.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sala_listview_item, null);
            hold.salaName = (TextView) convertView.findViewById(R.id.sala_name);
            hold.salaCard = (TextView) convertView.findViewById(R.id.sala_card);
            hold.salaCash = (TextView) convertView.findViewById(R.id.sala_cash);
            hold.salaPay = (TextView) convertView.findViewById(R.id.sala_pay);
            hold.salaVchar = (TextView) convertView.findViewById(R.id.sala_vchar);
            hold.salaTotal = (TextView) convertView.findViewById(R.id.sala_total);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.salaName.setText(list.get(position).getSaleman_name());
        hold.salaTotal.setText(list.get(position).getPaid_amount() + "");
        // The four payment columns are cleared first because a recycled row still shows the
        // previous salesman's amounts. Any payment type missing from this row's payment_list then
        // stays blank.
        hold.salaCash.setText("");
        hold.salaCard.setText("");
        hold.salaPay.setText("");
        hold.salaVchar.setText("");
        // Each payment entry is matched by exact name against four fixed payment-type names, and a
        // match writes its total into that type's column. Names that match none are ignored. If
        // two entries share a name, the later one overwrites the earlier.
        for (int i = 0; i < list.get(position).getPayment_list().size(); i++) {
            if (list.get(position).getPayment_list().get(i).getName().equals("现金")) {
                hold.salaCash.setText(list.get(position).getPayment_list().get(i).getTotal_amount() + "");
            } else if (list.get(position).getPayment_list().get(i).getName().equals("刷卡")) {
                hold.salaCard.setText(list.get(position).getPayment_list().get(i).getTotal_amount() + "");
            } else if (list.get(position).getPayment_list().get(i).getName().equals("支付宝支付")) {
                hold.salaPay.setText(list.get(position).getPayment_list().get(i).getTotal_amount() + "");
            } else if (list.get(position).getPayment_list().get(i).getName().equals("微信支付")) {
                hold.salaVchar.setText(list.get(position).getPayment_list().get(i).getTotal_amount() + "");
            }
        }

        return convertView;
    }

    /**
     * Swaps in a new row list and notifies the ListView, so it re-queries getCount and rebinds the
     * visible rows.
     */
    public void setList(List<SalaDayReportRequest.ResultBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView salaName;
        TextView salaCard;
        TextView salaCash;
        TextView salaPay;
        TextView salaVchar;
        TextView salaTotal;

    }
}
