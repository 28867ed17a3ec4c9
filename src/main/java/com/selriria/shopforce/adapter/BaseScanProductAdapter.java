/*
 * Keeps a list of scanned products, newest first, and shows each as a row with image, SKU, name,
 * property text and count. addProduct takes a product record from the local Realm database; if a
 * row with the same id exists, its count is increased and it moves to the top, otherwise a new
 * ProductInfo is built from the record and inserted at position 0. Rows hold plain copies of the
 * record's fields, so they do not depend on the database after being built. Subclasses override
 * onCreateViewHolder to use another layout and can load items off the main thread with
 * retrieveProductInfoFromLocal.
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

import com.bumptech.glide.Glide;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.MoneyUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * 子类继承后重写onCreateViewHolder()方法，以显示不同的Layout
 */
public class BaseScanProductAdapter extends RecyclerView.Adapter<BaseScanProductAdapter.ViewHolder> {
    private Context mContext;
    protected List<ProductInfo> mProducts;

    public BaseScanProductAdapter(Context context) {
        mContext = context;
        mProducts = new ArrayList<>();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mSkuView;
        TextView mNameView;
        TextView mPropertyView;
        TextView mCountView;

        public ViewHolder(View itemView) {
            super(itemView);

            mImageView = itemView.findViewById(R.id.product_image_view);
            mSkuView = itemView.findViewById(R.id.product_sku);
            mNameView = itemView.findViewById(R.id.product_name);
            mPropertyView = itemView.findViewById(R.id.product_property);
            mCountView = itemView.findViewById(R.id.product_count_view);
        }

        /**
         * getItem returns null for an out-of-range position, so a null item leaves the row
         * unchanged instead of failing.
         */
        public void bindData(ProductInfo item) {
            if (null == item) {
                return;
            }
            // The default image is shown both while loading and when the URL fails or is empty.
            Glide.with(mImageView.getContext())
                    .load(item.imageUrl)
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .dontAnimate()
                    .into(mImageView);

            mSkuView.setText(item.sku);
            mNameView.setText(item.name);
            mPropertyView.setText(item.propertyInfo);
            mCountView.setText(MoneyUtils.formatToStringWithoutPoint(item.count));
        }
    }

    /**
     * Sums the count of every row, unlike getSkuNums, which counts rows; two rows with counts 3
     * and 2 give 5 here and 2 there.
     */
    public int getProductCnt() {
        if (null == mProducts) {
            return 0;
        }
        int totalCnt = 0;
        for (ProductInfo product : mProducts) {
            // The compound assignment narrows each double sum back to int.
            totalCnt += product.count;
        }
        return totalCnt;
    }

    public int getSkuNums() {
        if (null == mProducts) {
            return 0;
        }
        return mProducts.size();
    }

    /**
     * Returns null rather than throwing for any position outside 0 to size - 1.
     */
    public ProductInfo getItem(int position) {
        if (null == mProducts) {
            return null;
        }
        if (position < 0 || position >= mProducts.size()) {
            return null;
        }
        return mProducts.get(position);
    }

    @Override
    public int getItemCount() {
        if (null == mProducts) {
            return 0;
        }
        return mProducts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductInfo product = getItem(position);
        holder.bindData(product);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_inventory_scan_product_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 如果是已存在的商品，数量累加，返回true；不是已经存在的商品返回false
     */
    private boolean isExistProduct(IProductRealm product, int count) {
        if (null == product) {
            return false;
        }
        for (int index = 0; index < mProducts.size(); ++index) {
            ProductInfo item = mProducts.get(index);
            if (item.id == product.getId()) {
                item.count += count;
                // At index 0 nothing moves, so only that row is refreshed.
                if (0 == index) {
                    notifyItemChanged(index);
                } else {
                    // Example: a match at index 3 is removed and reinserted at 0, shifting old
                    // rows 0 to 2 down by one, so notifyItemRangeChanged(0, 4) rebinds the four
                    // affected rows.
                    mProducts.remove(index);
                    mProducts.add(0, item);
                    notifyItemRangeChanged(0, index + 1);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * 首先判断是否已经存在列表中，在列表中，先移除（remove），再更新数量，再插入到第一，刷新列表
     * 否则作为新商品插入到第一
     *
     * @param product 需要更新/添加的商品信息
     * @param count   加入数量
     */
    public void addProduct(IProductRealm product, int count) {
        // A null product is reported as not existing and then reaches getProductInfoFromRealm,
        // which dereferences it.
        if (isExistProduct(product, count)) {
            return;
        }
        // New products go to the top and the whole list is rebound.
        mProducts.add(0, getProductInfoFromRealm(product, count));
        notifyDataSetChanged();
    }

    /**
     * 商品信息包含名字、SKU、图片地址、规格、数量
     */
    protected static class ProductInfo {
        String imageUrl;
        String sku;
        String name;
        int id;
        /**
         * 商品的规格，各属性值以";"分隔
         */
        String propertyInfo;
        double count;
    }

    /**
     * When the product has no image URL of its own, the image looked up by its parent id is used
     * instead.
     */
    private ProductInfo getProductInfoFromRealm(IProductRealm product, double count) {
        ProductInfo item = new ProductInfo();
        item.count = count;
        item.imageUrl = TextUtils.isEmpty(product.getImage_url()) ? DBUtil.getImageUrl(product.getParent_id()) : product.getImage_url();
        item.sku = product.getSku();
        item.name = product.getName();
        item.id = product.getId();
        item.propertyInfo = getProductPropertyInfo(ProductManager.getProductProperty(product));
        return item;
    }

    /**
     * Joins the trimmed property values in the map's key iteration order, replacing newlines with
     * spaces and ending each with ";": values " Red " and "L\nXL" give "Red;L XL;". A null or
     * empty map gives an empty string.
     */
    private String getProductPropertyInfo(Map<String, String> propertyValuesMap) {
        StringBuilder builder = new StringBuilder();
        if (null != propertyValuesMap && !propertyValuesMap.isEmpty()) {
            Set<String> keys = propertyValuesMap.keySet();
            for (String key : keys) {
                builder.append(propertyValuesMap.get(key).trim().replace("\n", " "));
                builder.append(";");
            }
        }
        return builder.toString();
    }

    /**
     * 耗时操作，会查询realm数据库（同步），放在异步中进行，获取不到返回null
     */
    protected Observable<ProductInfo> retrieveProductInfoFromLocal(long id, final double count) {
        // The database lookup runs inside map, so it executes on whatever scheduler the subscriber
        // chooses, and a missing realm or product emits null.
        return Observable.just(id).map(new Func1<Long, ProductInfo>() {
            @Override
            public ProductInfo call(Long productId) {
                if (null == productId) {
                    return null;
                }
                Realm realm = MyApplication.getRealm();
                if (null == realm) {
                    return null;
                }
                IProductRealm product = ProductManager.searchProductFromLocalById(realm, productId);
                // The ProductInfo is built before the realm is closed, because its fields are read
                // from the live record, which cannot be read once the realm is closed.
                ProductInfo item = null == product ? null : getProductInfoFromRealm(product, count);
                try {
                    realm.close();
                } catch (Exception e) {
                    // A failure to close is only logged, so the item is still emitted.
                    KLog.i("Error to close realm.", e);
                }
                return item;
            }
        });
    }
}
