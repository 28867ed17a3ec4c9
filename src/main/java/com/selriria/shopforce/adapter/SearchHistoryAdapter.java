/*
 * Shows stored search history entries (SearchListRealm) as single-line text rows in a RecyclerView
 * and reports taps on them. Data arrives as Realm results through setData. A tap passes the
 * entry's search key to the listener set with setOnClickListener, whose interface is the one
 * declared for BaseSKUSearchFragment's result list.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.databases.SearchListRealm;
import com.selriria.shopforce.fragment.inventory.BaseSKUSearchFragment;

import io.realm.RealmResults;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.MyViewHolder> {
    private Context mContext;
    private BaseSKUSearchFragment.ResultListAdapter.OnClickItemListener onClickItemListener;

    public SearchHistoryAdapter(Context context) {
        this.mContext = context;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView skuView;

        /**
         * The row is the inflated simple_list_item_1 view itself, so the whole itemView is cast to
         * TextView.
         */
        public MyViewHolder(View view) {
            super(view);
            skuView = (TextView) view;
        }
    }

    private RealmResults<SearchListRealm> searchList;

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies results; passing null to setData empties the
        // list again.
        return searchList == null ? 0 : searchList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.skuView.setText(searchList.get(position).getSearch_key());

        // Each bind sets a new click listener, replacing the one from the row's previous binding.
        // If no listener was registered, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickItemListener) {
                    onClickItemListener.onHistoryClickItem(searchList.get(position).getSearch_key());
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach, so layout params come from the parent
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MyViewHolder(view);
    }

    public void setData(RealmResults<SearchListRealm> data) {
        searchList = data;
        notifyDataSetChanged();
    }

    public void setOnClickListener(BaseSKUSearchFragment.ResultListAdapter.OnClickItemListener listener) {
        onClickItemListener = listener;
    }
}
