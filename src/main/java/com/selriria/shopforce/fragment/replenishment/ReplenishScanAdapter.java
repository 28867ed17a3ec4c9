/*
 * RecyclerView adapter that draws replenishment line items in one of three scan modes. The mode
 * set through setScanType decides which views are visible when each holder is created, and which
 * quantities and price fill them on each bind. Visibility is fixed in the holder constructor, so
 * the mode must be set before holders are created. A holder created earlier keeps its old layout
 * even though bindData uses the new mode. The list passed in is used as is, so callers notify the
 * adapter after they change it.
 */
package com.selriria.shopforce.fragment.replenishment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.ReplenishBean;
import com.selriria.shopforce.customView.TitleLabel;

import java.util.List;

public class ReplenishScanAdapter  extends RecyclerView.Adapter<ReplenishScanAdapter.ViewHolder>{
    private Context mContext;
    /**
     * TYPE_REPLENISH shows the applied quantity. TYPE_SELFPICK and TYPE_O2ODELIVERY show the
     * entered count against the expected quantity.
     */
    private int mScanType;
    /**
     * Must not be null, since getItemCount calls size() on it.
     */
    private List<ReplenishBean.LinesBean> mLineList;

    public ReplenishScanAdapter(Context context,List<ReplenishBean.LinesBean> datalist){
        mContext = context;
        mLineList = datalist;
    }

    @Override
    public ReplenishScanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_inventory_scan_product_replenish_item, parent, false);
        // The current mode is passed at creation time because the holder sets view visibility only
        // once, in its constructor.
        return new ReplenishScanAdapter.ViewHolder(view,mScanType);
    }

    @Override
    public void onBindViewHolder(ReplenishScanAdapter.ViewHolder holder, int position) {
        holder.bindData(mContext,mLineList.get(position),mScanType);
    }

    @Override
    public int getItemCount() {
        return mLineList.size();
    }


    /**
     * This does not call a notify method or rebuild holders; existing holders keep their
     * visibility until they are recreated.
     */
    public void setScanType(int scanType){
        mScanType = scanType;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImageView;
        TitleLabel mSkuView;
        TextView mNameView;
        TextView mPropertyView;
        TextView mCountView;
        TitleLabel receivCountView;
        TitleLabel boxCodeView;
        TextView mUnitPrice;

        public ViewHolder(View itemView,int scanType) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.product_image_view);
            mSkuView = (TitleLabel) itemView.findViewById(R.id.product_sku);
            mNameView = (TextView) itemView.findViewById(R.id.product_name);
            mPropertyView = (TextView) itemView.findViewById(R.id.product_property);
            mCountView = (TextView) itemView.findViewById(R.id.product_count_view);
            receivCountView = (TitleLabel) itemView.findViewById(R.id.receive_count_view);
            boxCodeView = (TitleLabel) itemView.findViewById(R.id.box_no);
            mUnitPrice = (TextView) itemView.findViewById(R.id.product_unit_price);
            // Count and price start visible. Other scan types keep them that way and
            // leave the box code as the layout defines it.
            mCountView.setVisibility(View.VISIBLE);
            mUnitPrice.setVisibility(View.VISIBLE);
            // Replenish mode hides the box code and makes the received-count label invisible while
            // keeping its space, and shows the applied quantity in the count view.
            if (scanType == ReplenishScanFragment.TYPE_REPLENISH) {
                boxCodeView.setVisibility(View.GONE);
                receivCountView.setVisibility(View.INVISIBLE);
                mCountView.setVisibility(View.VISIBLE);
            } else if (scanType == ReplenishScanFragment.TYPE_SELFPICK) {
                boxCodeView.setVisibility(View.GONE);
                receivCountView.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
            } else if (scanType == ReplenishScanFragment.TYPE_O2ODELIVERY) {
                receivCountView.setVisibility(View.VISIBLE);
                mCountView.setVisibility(View.GONE);
                boxCodeView.setVisibility(View.GONE);
            }
        }

        public void bindData(Context context, ReplenishBean.LinesBean lineItem,int scanType) {
            // A null line returns early, so a recycled holder keeps the text and image from its
            // previous item.
            if (lineItem == null) {
                return;
            }

            // The same default drawable is used while loading and on failure, and dontAnimate
            // stops a fade on recycled rows.
            Glide.with(context).load(lineItem.getImage_url())
                    .placeholder(R.drawable.product_default_little)
                    .error(R.drawable.product_default_little)
                    .dontAnimate()
                    .into(mImageView);

            mNameView.setText(lineItem.getProduct_name());
            mSkuView.setContent(lineItem.getProduct_code());

            if (scanType == ReplenishScanFragment.TYPE_REPLENISH) {
                // The price shown is the line total for the applied quantity, e.g. a unit price of
                // 2.5 and an applied quantity of 4 are formatted as 10.0 through price_label.
                mUnitPrice.setText(context.getString(R.string.price_label,lineItem.getUnit_price() * lineItem.getApply_qty()));
                mCountView.setText(lineItem.getApply_qty()+"");
            } else if (scanType == ReplenishScanFragment.TYPE_SELFPICK) {
                // Title shows the entered count and content shows the expected quantity, e.g. "3"
                // over "5"; the price is unit price times the entered count, not the expected
                // quantity.
                receivCountView.setTitle(lineItem.getEnterCount()+"");
                receivCountView.setContent(lineItem.getQuantity() + "");
                mUnitPrice.setText(context.getString(R.string.price_label,lineItem.getUnit_price() * lineItem.getEnterCount()));
            } else if (scanType == ReplenishScanFragment.TYPE_O2ODELIVERY) {
                receivCountView.setTitle(lineItem.getEnterCount() + "");
                receivCountView.setContent(lineItem.getQuantity() + "");
                mUnitPrice.setText(context.getString(R.string.price_label,lineItem.getUnit_price() * lineItem.getEnterCount()));
            }
        }
    }
}
