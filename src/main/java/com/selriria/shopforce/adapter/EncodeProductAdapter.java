/*
 * Holds a list of AllocateProductBody entries for a RecyclerView, one row per SKU with an editable
 * count. setData merges a scanned product into the row with the same SKU or appends it;
 * productAllocateNumChanged, removeProduct and setSelection edit the list or the selected index
 * and then refresh. selectPos marks the highlighted row, and in mode 1 binding that row also
 * requests focus on its count field. Clicks on a row or on its count cover go to the registered
 * MyItemClickListener with the row's position.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.network.request.AllocateProductBody;

import java.util.ArrayList;
import java.util.List;

public class EncodeProductAdapter extends RecyclerView.Adapter<EncodeProductAdapter.ViewHolder> {
    private int selectPos = -1; //选中的
    private Context mContext;
    private List<AllocateProductBody> productList;
    private int mode = 0; // 0 直接扫码  1 手动输入数量，需要获取焦点

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView code;
        private LinearLayout itemLayout;
        private NonSoftInputEditText num;
        private View encodeNumCover;

        public ViewHolder(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.code);
            num = itemView.findViewById(R.id.encode_num);
            itemLayout = itemView.findViewById(R.id.item_layout);
            encodeNumCover = itemView.findViewById(R.id.encode_num_cover);
        }

    }

    /**
     * While no listener is set, row clicks do nothing.
     */
    private MyItemClickListener myItemClickListener = null;

    public void setChangePromotionClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public EncodeProductAdapter(Context mContext) {
        this.mContext = mContext;

        productList = new ArrayList<>();
    }

    public List<AllocateProductBody> getProductList() {
        return productList;
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Sums the count of every row; e.g. rows with 3 and 2 give 5, and an empty list gives 0.
     */
    public int getTotalProductCount() {
        if (productList == null) {
            return 0;
        }
        int total = 0;
        for (AllocateProductBody body : productList) {
            total += body.getAllocate_num();
        }
        return total;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.code.setText(productList.get(position).getSku());
        holder.num.setText(productList.get(position).getAllocate_num() + "");

        // The selected row is highlighted and its cursor moved to the end of the count text; other
        // rows clear focus so it does not stay on a row that is no longer selected.
        if (selectPos == position) {
            holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            holder.code.setTextColor(mContext.getResources().getColor(R.color.white));
            if (mode == 1) {
                holder.num.requestFocus();
            }
            holder.num.setSelection(holder.num.getText().length());
        } else {
            holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.code.setTextColor(mContext.getResources().getColor(R.color.normal));
            holder.num.clearFocus();

        }

        // A new listener per bind captures this bind's position, and the row and its count cover
        // report that same position.
        ItemClickListener listener = new ItemClickListener(position);
        holder.itemLayout.setOnClickListener(listener);
        holder.encodeNumCover.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.encode_product_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Changes one row's count and refreshes only that row; the position must lie inside the list.
     */
    public void productAllocateNumChanged(int positon, int num) {
        AllocateProductBody body = productList.get(positon);
        if (body == null) {
            return;
        }
        body.setAllocate_num(num);

        notifyItemChanged(positon);
    }

    /**
     * Keeps the selection on the same product after removal: with selectPos 3, removing row 1
     * gives 2, removing row 3 gives -1, and removing row 5 leaves 3.
     */
    public void removeProduct(int position) {
        productList.remove(position);
        if (position == selectPos) {
            selectPos = -1;
        } else if (position < selectPos) {
            selectPos--;
        }
        notifyDataSetChanged();
    }

    /**
     * i reaches the list size only when no SKU matched; e.g. a list holding SKU A with 2 plus a
     * scan of A with 1 leaves A at 3, while a scan of SKU B adds a new row.
     */
    public void setData(AllocateProductBody body) {
        int i=0;
        for (; i < productList.size(); i++) {
            if (TextUtils.equals(productList.get(i).getSku(), body.getSku())) {
                productList.get(i).setAllocate_num(productList.get(i).getAllocate_num() + body.getAllocate_num());
                break;
            }
        }
        if (i == productList.size()) {
            productList.add(body);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with the caller's list and keeps selectPos unchanged.
     */
    public void setDataList(List<AllocateProductBody> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    /**
     * Takes effect at the next bind; no refresh is triggered here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelection(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    private class ItemClickListener implements View.OnClickListener {
        int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (myItemClickListener != null) {
                myItemClickListener.onItemClick(v, position);
            }
        }
    }
}
