/*
 * Base for RecyclerView adapters over product rows, holding the Context and an item click listener
 * that subclasses use. Subclasses attach a CliclkItemListener to each bound row, and it forwards
 * the row's position to whatever MyItemClickListener is set at click time. ShopCarViewHolder looks
 * up every row widget once, when the holder is created, so subclasses can bind by field without
 * further lookups.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.customView.RoundCornerTextView;
import com.selriria.shopforce.customView.TitleLabel;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 *  预览购物车商品列表适配器
 */
public abstract class  BaseProductAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected MyItemClickListener mOnItemClickListener;

    /**
     * May be called before or after rows are bound, because CliclkItemListener reads this field
     * only when a click happens.
     */
    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mOnItemClickListener = myItemClickListener;
    }

    public BaseProductAdapter(Context context) {
        mContext = context;
    }

    /**
     * The position is fixed when the listener is created, so the adapter must create a new
     * listener on each bind for the reported index to match the row.
     */
    public class CliclkItemListener implements View.OnClickListener {

        private int position;

        public CliclkItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored rather than failing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

    public static class  ShopCarViewHolder extends RecyclerView.ViewHolder {
        public TextView skuView;
        public TextView productName;
        public TitleLabel productNum;
        public TitleLabel productPrice;
        public TextView promotionName;
        public RoundCornerTextView promotionFlag;
        public TitleLabel oldPrice;
        public TextView productColor;
        public TitleLabel lineDiscount;
        public ImageView productImg;
        public ImageView inventoryLackImg;// 商品的缺货标识
        public ImageView giftFlagView;//赠品标识

        public View dash_line;
        public LinearLayout ll_ingredient_container; //套餐商品选择原料的layout
        public TagFlowLayout ingredient_flowlayout; //选择原料的flowlayout

        /**
         * Each field is filled from the inflated row layout; an id absent from that layout leaves
         * its field null, so binding code that touches it would throw.
         */
        public ShopCarViewHolder (View itemView) {
            super(itemView);
            skuView = findViewById(R.id.product_sku_text);
            productName = findViewById(R.id.product_name_text);
            productNum = findViewById(R.id.product_number);
            productPrice = findViewById(R.id.price_text);
            promotionName = findViewById(R.id.promotion_name);
            promotionFlag = findViewById(R.id.promotion_img);
            oldPrice = findViewById(R.id.old_price_text);
            productColor = findViewById(R.id.product_property_text);
            lineDiscount = findViewById(R.id.line_discount);
            productImg = findViewById(R.id.product_img);
            inventoryLackImg = findViewById(R.id.product_lack_flag);
            giftFlagView = findViewById(R.id.line_gift_flag);
            dash_line = findViewById(R.id.dash_line);
            ll_ingredient_container = findViewById(R.id.ll_ingredient_container);
            ingredient_flowlayout = findViewById(R.id.ingredient_flowlayout);
        }

        /**
         * Unchecked generic cast: the result type comes from the field it is assigned to, and a
         * widget of a different class throws ClassCastException there, not here.
         */
        protected <T> T findViewById(int id) {
            return (T)itemView.findViewById(id);
        }
    }
}
