/*
 * Shows the lines of a shopping-cart order in a recycler list, one row per order line. Each row
 * shows the name, SKU, quantity, actual amount, unit price, discount, image, option text,
 * ingredient tags, promotion rules, a stock-shortage mark and a gift mark. The adapter keeps its
 * own list of lines, filled from an order at construction and replaced whole by the add methods,
 * which then redraw every row. Taps on the price, image, option text and row go out through
 * listeners the host registers; an unset listener makes that tap do nothing. Color and size text
 * is cached per product id so later binds skip rebuilding it.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.FlavorBean;
import com.selriria.shopforce.bean.IngredientBean;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.RulesBean;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.TextUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter2 extends BaseProductAdapter<BaseProductAdapter.ShopCarViewHolder> {
    /**
     * The adapter's own list: the constructor and add methods copy line references into it, so
     * later changes to the order's list are not seen until one of them runs again.
     */
    private List<OrderLinesBean> products = new ArrayList<>();
    private OnClickPriceListener mOnClickPriceListener;
    private OnFlavorClickListener mFlavorClickListener;
    /**
     * When true, each price field shows an edit icon on its left; taps still reach the price
     * listener either way.
     */
    private boolean priceEditable = false;
    /**
     * Shortage marks show for lines flagged as lacking stock until setShowLack(false) is called.
     */
    private boolean isShowLack = true;
    /**
     * Keyed by product id; once a value is stored, every later bind of a line with that id reuses
     * it.
     */
    private SparseArray<String> colorSize; // 记录颜色尺码文字信息，避免后续不必要的解析

    public ShopCarAdapter2(Context context, OrderInfosBean orderInfos) {
        this(context, orderInfos, false);
    }

    /**
     * orderInfos and its line list must be non-null, since the lines are read here at once.
     */
    public ShopCarAdapter2(Context context, OrderInfosBean orderInfos, boolean priceEditable) {
        super(context);
        products.addAll(orderInfos.getOrder_lines());
        this.priceEditable = priceEditable;
        colorSize = new SparseArray<>();
    }

    public void addProduct2(OrderInfosBean orderInfos) {
        products.clear();
        products.addAll(orderInfos.getOrder_lines());
        notifyDataSetChanged();
    }

    public void addProductList(List<OrderLinesBean> list) {
        products.clear();
        products.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the passed order's own line list as well as the adapter's copy, so both end up empty.
     */
    public void clearCar2(OrderInfosBean orderInfos) {
        orderInfos.getOrder_lines().clear();
        products.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the line at pos without notifying the list, so rows keep the old data until a notify
     * call follows; a pos out of range throws from the list.
     */
    public void clearPosition(int pos) {
        products.remove(pos);
    }

    // 0 - item.size-1
    public OrderLinesBean getItem(int position) {
        // Returns null instead of throwing for a position outside the range, unlike
        // onBindViewHolder, which reads the list directly.
        if (products != null && position >= 0 && position < products.size())
            return (products.get(position));
        else
            return null;
    }

    @Override
    public int getItemCount() {
        if (products == null) {
            return 0;
        } else {
            return products.size();
        }
    }

    @Override
    public void onBindViewHolder(final ShopCarViewHolder viewHolder, int position) {
        // The row listener gets the position this row was bound at.
        viewHolder.itemView.setOnClickListener(new CliclkItemListener(position));
        final OrderLinesBean product = products.get(position);

        viewHolder.lineDiscount.setContent(product.getDiscount());

        // Set on every bind because row views are recycled between lines.
        viewHolder.productName.setTextColor(mContext.getResources().getColor(R.color.black_text));

        viewHolder.skuView.setText(product.getProduct().getSku());
        viewHolder.productName.setText(product.getProduct().getName());

        // The quantity is cast to int, so any fractional part is dropped: 2.5 shows as "2".
        viewHolder.productNum.setContent(String.valueOf((int) product.getQuantity()));
        viewHolder.productPrice.setContent(MoneyUtils.moneyFormatString(product.getActual_amount()));
        viewHolder.oldPrice.setContent(mContext.getString(
                R.string.price_label_normal, product.getProduct().getUnit_price()));
        // The edit icon goes on the left only when price editing is on; 0 clears any icon a
        // recycled row still had.
        viewHolder.productPrice.setCompoundDrawablesWithIntrinsicBounds(priceEditable ? R.drawable.edit : 0, 0, 0, 0);
        viewHolder.productPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickPriceListener != null)
                    mOnClickPriceListener.onClickPrice(product);
            }
        });

        // Glide loads the image as a bitmap, shows the default product picture while loading and
        // on failure, and caches the transformed result on disk.
        Glide.with(mContext).load(product.getProductImageUrl()).asBitmap()
                .placeholder(R.drawable.product_default_little)
                .error(R.drawable.product_default_little)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(viewHolder.productImg);
        viewHolder.productImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProductImgClickListener != null) {
                    onProductImgClickListener.onProductImgClick(product.getProduct().getId(), product.getProduct().getSku());
                }
            }
        });


        List<FlavorBean> selectedFlavorList = product.getProduct().getSelectedFlavorList();
        // With no flavors chosen, the option text is built from color and size. Color "Red" and
        // size "M" give "Red;M"; size "M" alone gives "M"; color "Red" alone gives "Red;". The
        // text is built once per product id and then read from colorSize.
        if (selectedFlavorList == null || selectedFlavorList.size() <= 0) {
            String color = colorSize.get(product.getProduct().getId());

            if (color == null) {
                color = (TextUtils.isEmpty(product.getColor_name()) ? "" : product.getColor_name() + ";") +
                        (TextUtils.isEmpty(product.getSize_name()) ? "" : product.getSize_name());
                colorSize.put(product.getProduct().getId(), TextUtil.stringNotNull(color).toString());
            }

            viewHolder.productColor.setText(color);
            // Clears a flavor click listener left by an earlier bind of this recycled view.
            viewHolder.productColor.setOnClickListener(null);
        } else {
            // Flavor names are joined with a full-width semicolon between them and none after the
            // last: "Mild" and "No ice" give "Mild；No ice".
            StringBuilder selectedStr = new StringBuilder();
            for (int j = 0; j < selectedFlavorList.size(); j++) {
                FlavorBean flavorBean = selectedFlavorList.get(j);
                String add = flavorBean.getName();
                if (j != selectedFlavorList.size() - 1) {
                    add += "；";
                }
                selectedStr.append(add);
            }
            viewHolder.productColor.setText(selectedStr.toString());
            viewHolder.productColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFlavorClickListener != null)
                        mFlavorClickListener.onClickFlavor(product);
                }
            });
        }

        // 配料显示
        List<IngredientBean> ingredientList = product.getProduct().getSelectedIngredientList();
        // A new TagAdapter is set on every bind. The divider and ingredient container show only
        // when at least one ingredient is chosen, and are hidden otherwise so recycled rows don't
        // keep them.
        if (ingredientList != null && ingredientList.size() > 0) {
            viewHolder.dash_line.setVisibility(View.VISIBLE);
            viewHolder.ll_ingredient_container.setVisibility(View.VISIBLE);

            viewHolder.ingredient_flowlayout.setAdapter(new TagAdapter<IngredientBean>(ingredientList) {
                @Override
                public View getView(FlowLayout parent, int position, IngredientBean ingredientBean) {
                    View tagView = LayoutInflater.from(mContext).inflate(R.layout.member_tag_item, null);
                    TextView textView = (TextView) tagView.findViewById(R.id.tags_text);
                    textView.setText(ingredientBean.getName());

                    return tagView;
                }
            });

        } else {
            viewHolder.dash_line.setVisibility(View.GONE);
            viewHolder.ll_ingredient_container.setVisibility(View.GONE);
        }


        // Promotion name, flag and discount are shown or hidden together. Each rule name is
        // followed by ";", the last one too, so rules "A" and "B" give "A;B;".
        if (CommUtil.isEmpty(product.getRules())) {
            viewHolder.promotionName.setVisibility(View.GONE);
            viewHolder.promotionFlag.setVisibility(View.GONE);
            viewHolder.lineDiscount.setVisibility(View.GONE);
        } else {
            viewHolder.promotionName.setVisibility(View.VISIBLE);
            viewHolder.promotionFlag.setVisibility(View.VISIBLE);
            viewHolder.lineDiscount.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            for (RulesBean bean : product.getRules()) {
                buffer.append(bean.getName());
                buffer.append(";");
            }
            viewHolder.promotionName.setText(buffer);
        }

        // 库存缺货判断
        if (isShowLack)
            viewHolder.inventoryLackImg.setVisibility(product.isLack()?View.VISIBLE:View.GONE);
        else
            viewHolder.inventoryLackImg.setVisibility(View.GONE);

        // The gift mark follows the line's gift flag on every bind.
        viewHolder.giftFlagView.setVisibility(product.is_gift()?View.VISIBLE:View.GONE);
    }

    @NonNull
    @Override
    public ShopCarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(
                R.layout.shop_cart_list_item, parent, false);

        return new BaseProductAdapter.ShopCarViewHolder(layout);
    }

    /**
     * Matches by product id and removes only the first matching line. A null argument removes
     * nothing, and the list is not notified.
     */
    public void removeProduct(OrderLinesBean p) {
        if (p == null) {
            return;
        }

        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getProductId() == p.getProductId()) {
                products.remove(i);
                break;
            }
        }
    }

    public void setOnClickPriceListener(OnClickPriceListener li) {
        mOnClickPriceListener = li;
    }

    public void setOnFlavorClickListener(OnFlavorClickListener listener) {
        mFlavorClickListener = listener;
    }

    private OnProductImgClickListener onProductImgClickListener;

    /**
     * The registered listener receives the product's id and SKU when its image is tapped.
     */
    public void setOnProdcutImgListener(OnProductImgClickListener listener) {
        this.onProductImgClickListener = listener;
    }

    public interface OnClickPriceListener {
        void onClickPrice(OrderLinesBean v);
    }

    public interface OnFlavorClickListener {
        void onClickFlavor(OrderLinesBean v);
    }

    public interface OnProductImgClickListener {
        void onProductImgClick(int id, String sku);
    }

    /**
     * Only rows bound after this call change; rows already on screen keep their mark until
     * rebound.
     */
    public void setShowLack(boolean bool) {
        isShowLack = bool;
    }

}
