/*
 * Shows the item lines of one online order in a RecyclerView. Each ItemBean is converted once into
 * a ProductVO, which merges the line's own fields with the image URL of the matching product in
 * the local Realm store and appends the flavor and ingredient names to the product name. Rows are
 * then bound from the ProductVO list alone, with images loaded by Glide. setData swaps in
 * ready-made ProductVO lists, and getData hands out the live list.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.util.MoneyUtils;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryProductAdapter extends RecyclerView.Adapter<QueryProductAdapter.ViewHolder> {


    /**
     * Flattened, display-ready copy of one order line.
     */
    public static class ProductVO implements Serializable {

        public String imagePath;
        public String productName;
        public String productCode;
        public String colorSize;
        public double amount;
        public double quantity;
        public double price;
        public String promotionDesc;
        public boolean isGift;
        public int productId;
        /**
         * Ids in the same order as the flavor names in productName; null when the line has no
         * flavors.
         */
        public Integer[] flavorIds;
        public Integer[] ingredientIds;

        /**
         * Opens a Realm to find the local product for this line and take its image URL, then
         * closes the Realm at the end, so each line costs one Realm open and close.
         */
        public ProductVO(OnlineOrderInfo.ItemBean line) {
            Realm realm = MyApplication.getRealm();
            IProductRealm product = ProductManager.searchProductFromLocalById(realm, line.getProduct_id());

            ProductManager.getProductProperty(product);

            StringBuilder sbFlavor = new StringBuilder();
            List<OnlineOrderInfo.ItemBean.Flavor> listFlavor = line.getFlavor();

            if (listFlavor != null && listFlavor.size() > 0) {
                flavorIds = new Integer[listFlavor.size()];
                for (int i = 0; i < listFlavor.size(); i++) {
                    OnlineOrderInfo.ItemBean.Flavor flavor = listFlavor.get(i);
                    flavorIds[i] = flavor.getFlavor_id();
                    // Names are joined with "、", with no separator after the last one.
                    sbFlavor.append(i != listFlavor.size() - 1 ? flavor.getFlavor_name() + "、" : flavor.getFlavor_name());
                }
            }
            StringBuilder sbIngredient = new StringBuilder();
            List<OnlineOrderInfo.ItemBean.Ingredient> listIngredient = line.getIngredient();
            if (listIngredient != null && listIngredient.size() > 0) {
                ingredientIds = new Integer[listIngredient.size()];
                for (int i = 0; i < listIngredient.size(); i++) {
                    OnlineOrderInfo.ItemBean.Ingredient ingredient = listIngredient.get(i);
                    ingredientIds[i] = ingredient.getIngredient_id();
                    sbIngredient.append(i != listIngredient.size() - 1 ? ingredient.getIngredient_name() + "、" : ingredient.getIngredient_name());
                }
            }

            // Name, flavors and ingredients are separated by single spaces even when a group is
            // empty. For example, a line named Tea with flavors A and B and no ingredients gives
            // "Tea A、B ".
            productName = line.getProduct_name() + " " + sbFlavor.toString() + " " + sbIngredient.toString();
            // imagePath stays null when the product is not in the local store.
            if (product != null) {
                imagePath = product.getImage_url();
            }
            productCode = line.getProduct_code();
            amount = line.getAmount_after_discount();
            price = line.getUnit_price();
            promotionDesc = line.getPromotion_rule_desc();
            quantity = line.getSale_qty();
            isGift = line.isGift();
            productId = line.getProduct_id();

            // The image URL is read above while the Realm is still open, because managed Realm
            // objects cannot be read after their Realm closes.
            if (realm != null) {
                realm.close();
            }
        }

        private void appendColorSize(Map<String, String> attrs) {
            if (attrs != null && !attrs.isEmpty()) {
                StringBuilder b = new StringBuilder();
                for (String key : attrs.keySet()) {
                    b.append(key);
                    b.append("    ");
                    b.append(attrs.get(key));
                }
            }
        }

        public Integer[] getFlavorIds() {
            return flavorIds;
        }

        public Integer[] getIngredientIds() {
            return ingredientIds;
        }

        public void setFlavorIds(Integer[] flavorIds) {
            this.flavorIds = flavorIds;
        }

        public void setIngredientIds(Integer[] ingredientIds) {
            this.ingredientIds = ingredientIds;
        }
    }

    /**
     * Caches the row's views; quantity, prices and color are shown through TitleLabel content
     * fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView   productImg;
        TextView    productName;
        TitleLabel  productNum;
        TitleLabel  productPrice;
        TitleLabel  productColor;
        TextView    promotionName;
        TextView    promotionImg;
        TitleLabel  oldProductPrice;
        View        giftFlag;

        public ViewHolder(View itemView) {
            super(itemView);

            productName = (TextView) itemView.findViewById(R.id.product_name_text);
            productNum = (TitleLabel) itemView.findViewById(R.id.product_number);
            productPrice = (TitleLabel) itemView.findViewById(R.id.price_text);
            productColor = (TitleLabel) itemView.findViewById(R.id.product_color);
            productImg = (ImageView) itemView.findViewById(R.id.product_img);
            promotionName = (TextView) itemView.findViewById(R.id.promotion_name);
            promotionImg = (TextView) itemView.findViewById(R.id.promotion_img);
            oldProductPrice = (TitleLabel) itemView.findViewById(R.id.old_price_text);
            giftFlag = itemView.findViewById(R.id.line_gift_flag);
        }
    }

    private Context            mContext;
    private ArrayList<ProductVO> data;

    public QueryProductAdapter(Context context, List<OnlineOrderInfo.ItemBean> list) {
        mContext = context;
        // toVo returns null for null or empty input, so it is replaced by an empty list; the rest
        // of the adapter relies on data never being null.
        this.data = toVo(list);
        if (data == null) {
            data = new ArrayList<>();
        }
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it show only after a notify call.
     */
    public ArrayList<ProductVO> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductVO line = data.get(position);
        if (line != null) {
            holder.productName.setText(line.productName + "\n" + line.productCode);
            // Quantity is truncated to a whole number, so 2.5 shows as 2.
            holder.productNum.setContent(String.valueOf((int)line.quantity));
            // The current price shows the discounted line amount, and the old price shows the unit
            // price.
            holder.productPrice.setContent(MoneyUtils.moneyFormatString(line.amount));
            holder.oldProductPrice.setContent(MoneyUtils.moneyFormatString(line.price));
            holder.promotionName.setText(line.promotionDesc);
            holder.giftFlag.setVisibility(line.isGift ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(line.colorSize)) {
                holder.productColor.setVisibility(View.GONE);
            } else {
                holder.productColor.setVisibility(View.VISIBLE);
                holder.productColor.setText(line.colorSize);
            }

            // The promotion icon shows only when there is promotion text.
            if (TextUtils.isEmpty(line.promotionDesc)) {
                holder.promotionImg.setVisibility(View.GONE);
            } else {
                holder.promotionImg.setVisibility(View.VISIBLE);
            }
            // The same default image serves as placeholder and error image, and RESULT caches the
            // transformed image on disk.
            Glide.with(mContext)
                    .load(line.imagePath)
                    .placeholder(R.drawable.product_default_little)
                    .error(R.drawable.product_default_little)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.productImg);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps its layout params while
        // letting RecyclerView attach the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_product_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the given items into the existing list and redraws; null or empty input just clears
     * it.
     */
    public void setData(List<ProductVO> productVOs) {
        data.clear();
        if (!CommonUtil.isEmpty(productVOs)) {
            data.addAll(productVOs);
        }
        notifyDataSetChanged();
    }

    public ArrayList<ProductVO> toVo(List<OnlineOrderInfo.ItemBean> lines) {
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        ArrayList<ProductVO> result = new ArrayList<>();
        for (OnlineOrderInfo.ItemBean line : lines) {
            result.add(new ProductVO(line));
        }
        return result;
    }
}
