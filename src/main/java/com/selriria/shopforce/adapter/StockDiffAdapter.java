/*
 * Shows inventory difference lines in a list, either one row per line or grouped by product code.
 * On non-phone devices, tapping a code opens a web detail page. setOriginalData keeps the full
 * list, and onModeChanged derives the displayed list for the current ViewMode: SKU shows the lines
 * as given, SKC keeps the first line of each run of equal codes, and SPU merges each run into one
 * summed row. ViewHolder.bindView reads the outer mode, the isComeControlStock flag and
 * hasShortage over the full list. StockDiffDetails is the web fragment opened from a code tap; it
 * reads its URL under the same key the tap puts into the intent.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.inventory.InventoryDifferFragment;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.network.response.InventoryLine;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class StockDiffAdapter extends BaseAdapter {

    private Context mContext;
    private List<InventoryLine> mList;
    private List<InventoryLine> mOriginalData;
    /**
     * Chooses between the two column layouts in bindView: available stock with shortage, or
     * difference with money.
     */
    private boolean isComeControlStock; //是否是从数库存界面进来的
    private InventoryDifferFragment.ViewMode mViewMode;

    /**
     * The mode starts as SKU, and there are no rows until setOriginalData is called.
     */
    public StockDiffAdapter(Context context, boolean isComeControlStock) {
        this.mContext = context;
        this.isComeControlStock = isComeControlStock;
        mViewMode = InventoryDifferFragment.ViewMode.SKU;
    }

    /**
     * SKC模式
     */
    private void findSKCData() {
        // With no full list, the displayed list is cleared too, so getCount returns 0.
        if (mOriginalData == null) {
            setData(null);
            return;
        }
        List<InventoryLine> tempDataList = new ArrayList<>();
        String tempCode = null;
        for (InventoryLine data : mOriginalData) {
            String code = data.getCode();
            // Grouping only joins consecutive lines. Codes A,A,B,A give three rows: A, B, A. Empty
            // codes are kept and also end a run, so A,"",A gives three rows.
            if (TextUtils.isEmpty(code) || !TextUtils.equals(tempCode, code)) {
                //如果code为空，或者没遇到过改变code后第一个数据直接用
                tempDataList.add(data);
            }
            // tempCode is updated after each line, including lines with empty codes; this is what
            // ends a run.
            tempCode = code;
        }
        setData(tempDataList);
    }

    /**
     * SPU模式
     */
    private void findSPUData() {
        if (mOriginalData == null) {
            setData(null);
            return;
        }
        List<InventoryLine> tempDataList = new ArrayList<>();
        InventoryLine tempData = null;
        String tempCode = null;
        for (InventoryLine data : mOriginalData) {
            String code = data.getCode();//SPU，放在CODE里
            // Empty-code lines go straight into the output before any pending merged row is added.
            // For example, A(1),"",A(2) comes out as "", A(1), A(2): the empty line ends the A
            // run, and both A rows are added after it.
            if (TextUtils.isEmpty(code)) {
                tempDataList.add(data);
            } else if (!TextUtils.equals(tempCode, code)) {
                //生成一条对象合并数据
                if (tempData != null) {
                    tempDataList.add(tempData);
                }
                // Each run sums into a new InventoryLine built from its first line, so the setters
                // below change that object and not the line in mOriginalData.
                tempData = new InventoryLine(data);
            } else if (tempData != null) {
                //如果当前tempData存在，则进行叠加属性（实盘数、现库存、可售）
                tempData.setDiff_qty(tempData.getDiff_qty() + data.getDiff_qty());
                tempData.setQty_available(tempData.getQty_available() + data.getQty_available());
                tempData.setCur_qty_available(tempData.getCur_qty_available() + data.getCur_qty_available());
            }
            tempCode = code;
        }
        //将最后一条添加进去
        if (tempData != null) {
            tempDataList.add(tempData);
        }
        setData(tempDataList);
    }

    /**
     * Each branch ends in setData, which notifies the list, so callers need no extra refresh.
     */
    private void onModeChanged() {
        switch (mViewMode) {
            case SKC:
                findSKCData();
                break;
            case SPU:
                findSPUData();
                break;
            default:
                setData(getOriginalData());
                break;
        }
    }

    @Override
    public int getCount() {
        // Before any data is set, or after null data, the list shows no rows.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public InventoryLine getItem(int position) {
        // A position at or past the end gives null instead of throwing, and getView then returns
        // the row unchanged.
        if (mList != null && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * Returns the held full list itself, which in SKU mode is also the displayed list.
     */
    public List<InventoryLine> getOriginalData() {
        return mOriginalData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns true as soon as any line in the full list has enable_stock_qty + diff_qty below
     * zero; for example, 5 + (-7) = -2 counts as a shortage. bindView calls it for each row it
     * binds, so each bind scans the whole full list. Because it reads the full list, one short
     * line switches every row to the shortage format.
     */
    public boolean hasShortage() {
        for (InventoryLine invData : mOriginalData) {
            if (invData.getEnable_stock_qty() + invData.getDiff_qty() < 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_diff_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InventoryLine vo = getItem(position);
        // A null item leaves a recycled row with the texts of whatever line it showed before.
        if (vo == null) {
            return convertView;
        }
        holder.bindView(vo);
        return convertView;
    }

    public void setOriginalData(List<InventoryLine> originalData) {
        // The displayed list is rebuilt for the current mode; in SKU mode it is the same object.
        this.mOriginalData = originalData;
        onModeChanged();
    }

    /**
     * Replaces only the displayed list; the mode builders call it so that mOriginalData stays
     * intact for the next mode switch.
     */
    public void setData(List<InventoryLine> originalData) {
        this.mList = originalData;
        this.notifyDataSetChanged();
    }

    /**
     * This records the mode and rebuilds the displayed list. bindView reads it to choose which
     * columns are visible.
     */
    public void setViewMode(InventoryDifferFragment.ViewMode viewMode) {
        // Choosing the same mode again does not rebuild the list; new data needs setOriginalData.
        if (mViewMode == viewMode) {
            return;
        }
        mViewMode = viewMode;
        onModeChanged();
    }

    class ViewHolder {
        TextView name;
        TextView color;
        TextView size;
        TextView sku;
        TextView price;
        TextView realQty;
        TextView haveQty;
        TextView diffQty;
        TextView saleDiffPrice;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.pro_name);
            size = (TextView) view.findViewById(R.id.pro_size);    //尺码
            color = (TextView) view.findViewById(R.id.pro_color); //颜色
            sku = (TextView) view.findViewById(R.id.pro_sku);
            price = (TextView) view.findViewById(R.id.pro_price);
            realQty = (TextView) view.findViewById(R.id.pro_real_qutity);
            haveQty = (TextView) view.findViewById(R.id.pro_count);
            diffQty = (TextView) view.findViewById(R.id.pro_diff_qutity);
            saleDiffPrice = (TextView) view.findViewById(R.id.pro_diff_money);
        }

        void bindView(final InventoryLine vo) {
            if (size != null) {
                size.setText(vo.getSizeName());
            }
            if (color != null) {
                color.setText(vo.getColorName());
            }
            if (price != null) {
                price.setText(MoneyUtils.moneyFormatString(vo.getSale_price()));
            }
            //是否是从数库存界面进来
            if (isComeControlStock) {
                // Counts are shown as whole numbers by casting to int, which drops any fractional
                // part.
                int enableStockQty = (int) vo.getEnable_stock_qty();
                // Shown as current/available, for example "8/10".
                haveQty.setText(((int) vo.getCur_qty_available()) + "/" + ((int) vo.getQty_available()));
                realQty.setText(((int) vo.getDiff_qty()) + "");
                if (hasShortage()) {
                    // The shortage is enable plus diff, shown as 0 when it is not negative. With
                    // enable 5 and diff -7 the row shows 5 and -2; with enable 5 and diff 3 it
                    // shows 5 and 0.
                    int shortage = (int) vo.getDiff_qty() + enableStockQty >= 0
                            ? 0 : (int) vo.getDiff_qty() + enableStockQty;
                    diffQty.setText(Html.fromHtml(mContext.getString(R.string.inventory_differ_available_stock_item_html, enableStockQty + "", shortage + "")));
                } else {
                    diffQty.setText(enableStockQty + "");
                }
            } else {
                realQty.setText(((int) vo.getQty_available()) + "");
                // The sign of diff_qty picks the red or green HTML template, and each template
                // gets the truncated diff and the money.
                realQty.setText(Html.fromHtml((vo.getDiff_qty() < 0)
                        ? mContext.getString(R.string.inventory_differ_diff_money_html_red_black, ((int) vo.getDiff_qty()) + "", vo.getDiff_money() + "")
                        : mContext.getString(R.string.inventory_differ_diff_money_html_green_black, ((int) vo.getDiff_qty()) + "", vo.getDiff_money() + "")));
                haveQty.setText(((int) vo.getCur_qty_available()) + "/" + ((int) vo.getQty_available()));
                // The available-stock column is hidden in this layout, though its colour is still
                // set below.
                diffQty.setVisibility(View.GONE);
            }
            // The money column stays hidden in both layouts, while its text and colour below are
            // still updated.
            saleDiffPrice.setVisibility(View.GONE);

            // Zero or positive differences are green, and negative ones are red; the same rule
            // applies to money below.
            int colorId = R.color.green;
            if (vo.getDiff_qty() < 0) {
                colorId = R.color.red_normal;
            }
            diffQty.setTextColor(mContext.getResources().getColor(colorId));

            saleDiffPrice.setText(MoneyUtils.moneyFormatString(vo.getDiff_money()));

            colorId = R.color.green;
            if (vo.getDiff_money() < 0) {
                colorId = R.color.red_normal;
            }
            saleDiffPrice.setTextColor(mContext.getResources().getColor(colorId));

            //非手机时按视图模式显示，编码可点击查看详情
            if (!MyApplication.isPhone()) {
                // The visible columns follow the grouping. SKC rows hide size, since they stand
                // for one code across sizes; SPU rows hide size and colour, and SKU rows show
                // both.
                if (mViewMode == InventoryDifferFragment.ViewMode.SKC) {
                    size.setVisibility(View.GONE);
                    color.setVisibility(View.VISIBLE);
                    // The underline and blue text mark the code as tappable.
                    sku.setText(Html.fromHtml("<u>" + vo.getCode() + "</u>"));
                    sku.setTextColor(mContext.getResources().getColor(R.color.blue));
                    if (name != null) name.setText(vo.getProduct_name());
                } else if (mViewMode == InventoryDifferFragment.ViewMode.SPU) {
                    size.setVisibility(View.GONE);
                    color.setVisibility(View.GONE);
                    sku.setText(Html.fromHtml("<u>" + vo.getCode() + "</u>"));
                    sku.setTextColor(mContext.getResources().getColor(R.color.blue));
                    if (name != null) name.setText(vo.getProduct_name());
                } else {
                    size.setVisibility(View.VISIBLE);
                    color.setVisibility(View.VISIBLE);
                    sku.setText(Html.fromHtml("<u>" + vo.getCode() + "</u>"));
                    sku.setTextColor(mContext.getResources().getColor(R.color.blue));
                    if (name != null) {
                        name.setText(vo.getProduct_name());
                    }
                }
                // A new listener is set on each bind and captures this vo, so a recycled row opens
                // the code it shows now.
                sku.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Login.WebMenusBean> webMenusBeanList = MyApplication.getInstance().getWebMenusBeanList();
                        // Scans every web menu entry and starts one detail activity for each entry
                        // whose xml_id matches. The URL is the local HTML host plus the entry's
                        // relative path, with the shop id, the language and the product code as
                        // query parameters.
                        for (Login.WebMenusBean bean : webMenusBeanList) {
                            if (bean.getXml_id().equals("menu_mobile_product_change_line")) {
                                String url = HtmlPackageManager.getInstance().getLocalHtmlHost() + bean.getMobile_relative_url() + "?shop_id=" +
                                        MyApplication.getInstance().getShopId() + "&lang=cn&product_code=" + vo.getCode();
                                Intent intent = SingleFragmentActivity.newFragmentActivity(mContext, StockDiffDetails.class);
                                // StockDiffDetails reads its URL from its arguments under this
                                // same key.
                                intent.putExtra("com.selriria.carbon.fragment.URL_INTENT_KEY", url);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                sku.setText(vo.getCode());
            }

        }
    }

    public static class StockDiffDetails extends WebViewFragment {
        private String url;
        @BindView(R.id.webview_close)
        ImageView webviewClose;

        @Override
        protected int getContentViewResourceId() {
            return R.layout.pop_webview_layout;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the URL stays null, and that null is still passed to setUrl.
            Bundle args = getArguments();
            if (args != null) {
                url = args.getString("com.selriria.carbon.fragment.URL_INTENT_KEY");
            }
            setUrl(url);
            setSupportPullRefresh(false);
        }

        @Override
        protected void init(Bundle savedInstanceState) {
            super.init(savedInstanceState);
            // Binds the annotated close button from the content view through the generated binder,
            // then hides it.
            ButterKnife.bind(this, mContentView);
            webviewClose.setVisibility(View.GONE);
        }
    }
}
