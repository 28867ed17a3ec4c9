/*
 * Shows one product's header (image, SKU, name, price) and its stock broken down by colour and
 * size, for this shop or for neighbouring shops. The stock appears either in a matrix (an
 * ExcelPanel fed by StockAdapter) or in a flat list (ListModeAdapter). The stock tabs and the mode
 * radio group lead to loadProductStock or neighborProductStock. Each response is drawn into
 * whichever view isListMode selects, and neighbour responses are first converted into the local
 * response type. The isNeighbor flag and each adapter's selection decide cell styling and what a
 * tap does: a neighbour cell with stock opens a per-shop stock popup, and a local cell opens the
 * recommended-rack popup.
 */
package com.selriria.shopforce.fragment.inventorycheck;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.LocalInventoryAdapter;
import com.selriria.shopforce.adapter.RecommendRackAdapter;
import com.selriria.shopforce.customView.SegmentControlView;
import com.selriria.shopforce.customView.SimpleDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.easypopup.EasyPopup;
import com.selriria.shopforce.customView.gridlayoutmanager.ExcelPanel;
import com.selriria.shopforce.customView.gridlayoutmanager.TopLeftFlagView;
import com.selriria.shopforce.customView.gridlayoutmanager.adapter.BaseExcelPanelAdapter;
import com.selriria.shopforce.customView.gridlayoutmanager.adapter.DataProvider2D;
import com.selriria.shopforce.customView.gridlayoutmanager.adapter.DataSource;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.InventoryCheckRequest;
import com.selriria.shopforce.network.request.LocalInventoryRequest;
import com.selriria.shopforce.network.request.RackInfoRequest;
import com.selriria.shopforce.network.response.InventoryCheckResponse;
import com.selriria.shopforce.network.response.LocalInventoryResponse;
import com.selriria.shopforce.network.response.NeighborInventoryResponse;
import com.selriria.shopforce.network.response.RackListResponse;
import com.selriria.shopforce.util.MoneyUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InventoryProductDetailsFragment extends ToolbarFragment{
    /**
     * Key under which the caller stores a serializable ProductSummary in the fragment arguments.
     * init reads the summary back with getSerializable.
     */
    public final static String PRODUCT_DETAILS_INTENT_KEY =
            "com.selriria.carbon.fragment.inventorycheck.PRODUCT_DETAILS_INTENT_KEY";

    @BindView(R.id.product_img)
    ImageView productImageView;
    @BindView(R.id.sku_view)
    TextView skuView;
    @BindView(R.id.product_name_view)
    TextView nameView;
    @BindView(R.id.price_view)
    TitleLabel priceView;
    @BindView(R.id.sku_name_switcher)
    SegmentControlView viewModeSwitch;
    @BindView(R.id.recommend_shelves_label)
    TitleLabel recommandShelvesView;

    @BindView(R.id.rg_mode)
    RadioGroup rgModeSwitch;
    @BindView(R.id.rb_list)
    RadioButton rbList;
    @BindView(R.id.rb_matrix)
    RadioButton rbMatrix;

    @BindView(R.id.details_view)
    ExcelPanel detailsView;

    /**
     * The matrix adapter. It is created in init only when a ProductSummary was passed, so
     * otherwise it stays null.
     */
    private StockAdapter adapter;

    @BindView(R.id.list_data)
    SwipeMenuRecyclerView rvListView;

    private ListModeAdapter listModeAdapter;

    @BindView(R.id.ll_list_mode)
    LinearLayout llListMode;

    /**
     * True after neighbour stock was drawn and false after local stock. switchListMode reads it to
     * reload the same source in the newly chosen layout.
     */
    private boolean isNeighbor = false;
    /**
     * Set from the radio group. Each response handler checks it to decide whether to fill the list
     * or the matrix.
     */
    private boolean isListMode = false;

    private PopupWindow listWindow;

    @BindView(R.id.local_inventroy)
    TextView localInventory;

    @BindView(R.id.neighbor_inventory)
    TextView neighborInventory;

    /**
     * Created by popLocalInentoryDialog. Both tap callbacks check it, so a tap while it is showing
     * only dismisses it.
     */
    private PopupWindow localInventoryWindow;

    private InventoryCheckFragment.ProductSummary productDetails;

    /**
     * SKU of the latest rack lookup. init sets it from the product, and getRecommendRack
     * overwrites it with each SKU it looks up.
     */
    private String strSKU;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because every @BindView field is null until this call.
        ButterKnife.bind(this, mContentView);
        Bundle args = getArguments();
        if (args != null) {
            productDetails = (InventoryCheckFragment.ProductSummary) args.getSerializable(PRODUCT_DETAILS_INTENT_KEY);
        }
        if (productDetails != null) {
            // default_img is shown both while the image loads and if the load fails.
            Glide.with(this).load(productDetails.getImage_url()).dontAnimate().placeholder(R.drawable.default_img).error(R.drawable.default_img).into(productImageView);
            skuView.setText(productDetails.getSku());
            nameView.setText(productDetails.getName());
            priceView.setContent(MoneyUtils.moneyFormatString(productDetails.getSale_price()));

            // The success handler of this request uses adapter and listModeAdapter, which are only
            // created below. It therefore depends on the response being delivered after init has
            // finished.
            loadProductStock(productDetails.getSku());

            adapter = new StockAdapter(getContext(), productDetails.getSku());
            detailsView.setAdapter(adapter);

            strSKU = productDetails.getSku();

            //门店明细列表
            adapter.setExcelPanelClick(new ExcelPanelClick() {
                @Override
                public void onExcelPanelClick(String size, String color, String sku, int quantity,
                                              int localQuantity, int position, boolean isNeighbor) {
                    if (localInventoryWindow != null && localInventoryWindow.isShowing()) {
                        localInventoryWindow.dismiss();
                    } else {
                        //邻居门店
                        if (isNeighbor) {
                            if (quantity > 0) {
                                getInventoryLocal(sku, size, color,localQuantity);
                            }
                            //本门店
                        } else {
                            if (!TextUtils.isEmpty(sku)){
                                getRecommendRack(sku);
                            }
                        }
                        // The selection moves even when no request was sent, for example for a
                        // neighbour cell with quantity 0.
                        adapter.setSelection(position);
                    }
                }
            });

            rvListView.setNestedScrollingEnabled(false);
            rvListView.setHasFixedSize(true);
            rvListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvListView.setItemAnimator(new DefaultItemAnimator());
            rvListView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            listModeAdapter = new ListModeAdapter(getActivity());
            rvListView.setAdapter(listModeAdapter);

            //列表模式门店明细列表
            listModeAdapter.setExcelPanelClick(new ExcelPanelClick() {
                @Override
                public void onExcelPanelClick(String size, String color, String sku, int quantity,
                                              int localQuantity, int position, boolean isNeighbor) {
                    if (localInventoryWindow != null && localInventoryWindow.isShowing()) {
                        localInventoryWindow.dismiss();
                    } else {
                        //邻居门店
                        if (isNeighbor) {
                            if (quantity > 0) {
                                getInventoryLocal(sku, size, color,localQuantity);
                            }
                            //本门店
                        } else {
                            if (!TextUtils.isEmpty(sku)){
                                getRecommendRack(sku);
                            }
                        }
                        listModeAdapter.setSelection(position);
                    }
                }
            });

           // Looks up racks for the product's own SKU once at start, so the rack popup opens as
           // soon as its response arrives.
           getRecommendRack(strSKU);
        }

        // 手动切换展示模式
        viewModeSwitch.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newSelectedIndex) {
                if (isListMode) {
                    listModeAdapter.setIsShowColorName(newSelectedIndex == 1);
                    listModeAdapter.notifyDataSetChanged();
                } else {
                    adapter.setIsShowColorName(newSelectedIndex == 1);
                }
            }
        });
        // 默认按照名称
        viewModeSwitch.setSelectedIndex(1);
        // adapter is null when no ProductSummary was passed in the arguments.
        if (adapter != null) {
            adapter.setIsShowColorName(true);
        }

        rgModeSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // checkedId is the id of the checked button, which switchListMode compares with
                // R.id values.
                switchListMode(checkedId);
            }
        });

        setTitle(R.string.inventory_check_title);
    }

    /**
     * Records the mode and shows only the chosen view, then reloads the current source (local or
     * neighbour) so the newly shown view gets data in its own format. The reload also clears both
     * selections. An id other than rb_matrix or rb_list leaves the visibility unchanged but still
     * reloads.
     */
    private void switchListMode(int mode) {
        if (mode == R.id.rb_matrix) {
            isListMode = false;
            detailsView.setVisibility(View.VISIBLE);
            llListMode.setVisibility(View.GONE);
        } else if (mode == R.id.rb_list) {
            isListMode = true;
            detailsView.setVisibility(View.GONE);
            llListMode.setVisibility(View.VISIBLE);
        }

        if (isNeighbor) {
            setNeighborInventoryClick();
        } else {
            setLocalInventoryClick();
        }
    }

    /**
     * Requests this shop's stock for the SKU. On success it marks the local tab active (blue text
     * with a border, neighbour tab plain), shows the rack label, and draws the response into the
     * matrix or the list as isListMode says.
     */
    private void loadProductStock(String sku) {
        InventoryCheckRequest request = InventoryCheckRequest.newRequest(MyApplication.getInstance().getShopId(), sku);
        GetData.inventoryCheckStock(getContext(), request, new ApiSubscriber2<InventoryCheckResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(InventoryCheckResponse bean) {
                // isNeighbor is set when the data arrives rather than on the tap, so it always
                // describes the data that is actually on screen.
                isNeighbor = false;
                localInventory.setTextColor(getContext().getResources().getColor(R.color.blue));
                localInventory.setBackground(getContext().getResources().getDrawable(R.drawable.inventory_check_border));
                neighborInventory.setTextColor(getContext().getResources().getColor(R.color.black_text));
                neighborInventory.setBackground(null);
                recommandShelvesView.setVisibility(View.VISIBLE);
                if (!isListMode) {
                    llListMode.setVisibility(View.GONE);
                    detailsView.setVisibility(View.VISIBLE);
                    // Passing false marks the data as local, which makes StockAdapter record this
                    // grid as localDataSource for later neighbour taps.
                    adapter.setData(bean, false);
                    int newSelectedIndex = viewModeSwitch.getSelectedIndex();
                    adapter.setIsShowColorName(newSelectedIndex == 1);
                } else {
                    llListMode.setVisibility(View.VISIBLE);
                    detailsView.setVisibility(View.GONE);
                    // List mode needs a flat stock list with colour and size names and codes
                    // filled in, which processData provides.
                    List<InventoryCheckResponse.Stock> stockList = processData(bean);
                    int newSelectedIndex = viewModeSwitch.getSelectedIndex();
                    listModeAdapter.setIsShowColorName(newSelectedIndex == 1);
                    // isNeighbor is false here, so the list adapter also keeps this list as its
                    // local reference for later neighbour taps.
                    listModeAdapter.setData(stockList, isNeighbor);
                }
            }
        });
    }

    /**
     * Prepares the rows for list mode. It walks the stock list from the end, so a removal never
     * shifts entries it has not yet visited. A row with both colour and size id -1 is removed
     * unless it is the only row. Every other row gets colour and size names and codes looked up by
     * id, or "-" when no item matches. Example: [(-1,-1), (red, M)] becomes [(red, M)] with its
     * names filled. Rows are changed in the list that getStock returns. The result is null if that
     * is null, and an empty new list only when response is null.
     */
    private List<InventoryCheckResponse.Stock> processData(InventoryCheckResponse response) {
        List<InventoryCheckResponse.Stock> list = new ArrayList<>();
        if (response != null) {
            List<InventoryCheckResponse.Item> colorList = response.getColor_list();
            List<InventoryCheckResponse.Item> sizeList = response.getSize_list();
            list = response.getStock();
            if (list != null && list.size() > 0) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    InventoryCheckResponse.Stock stock = list.get(i);
                    if (stock.getColorId() == -1 && stock.getSizeId() == -1) {
                        if (list.size() > 1) {
                            list.remove(i);
                        }
                    } else {
                        InventoryCheckResponse.Item color = getPropertyName(stock.getColorId(), colorList);
                        InventoryCheckResponse.Item size = getPropertyName(stock.getSizeId(), sizeList);
                        stock.setColorName(color == null ? "-" : color.getName());
                        stock.setColorCode(color == null ? "-" : color.getCode());
                        stock.setSizeName(size == null ? "-" : size.getName());
                        stock.setSizeCode(size == null ? "-" : size.getCode());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Linear search that returns the first item whose id equals id. It returns null for a null or
     * empty list, or when nothing matches.
     */
    private InventoryCheckResponse.Item getPropertyName(long id, List<InventoryCheckResponse.Item> propertyList) {
        InventoryCheckResponse.Item property = null;
        if (propertyList != null && propertyList.size() > 0) {
            for (InventoryCheckResponse.Item item : propertyList) {
                if (item.getId() == id) {
                    property = item;
                    break;
                }
            }
        }
        return property;
    }

    /**
     * Asks for the SKU's stock in other shops using the request type "superior_office", then opens
     * the per-shop popup. size, color and quantity_local are only passed through for display.
     */
    public void getInventoryLocal(final String sku, final String size, final String color,final int quantity_local) {
        LocalInventoryRequest request = new LocalInventoryRequest();
        request.setShop_id(MyApplication.getInstance().getShopId());
        request.setProduct_code(sku);
        request.setType("superior_office");

        GetData.getLocalInventory(getActivity(), new ApiSubscriber2<LocalInventoryResponse>(getActivity()) {
            @Override
            public void onSuccessfulResponse(LocalInventoryResponse response) {
                super.onSuccessfulResponse(response);
                popLocalInentoryDialog(response, size, color,quantity_local);
            }

        }, request);

    }


    /**
     * Requests neighbour stock by SKU and product id. On success it marks the neighbour tab
     * active, plain-styles the local tab, hides the rack label, and hands the response to
     * neighbor2LocalStock for drawing.
     */
    private void neighborProductStock(String sku, int productId) {
        InventoryCheckRequest request = new InventoryCheckRequest();
        request.setSku(sku);
        request.setProduct_id(productId);
        request.setShop_id(MyApplication.getInstance().getShopId());
        GetData.getNeighborInventory(getContext(), new ApiSubscriber2<NeighborInventoryResponse>(getActivity()) {
            @Override
            public void successfulResponse(NeighborInventoryResponse response) {
                super.successfulResponse(response);
                isNeighbor = true;
                neighborInventory.setTextColor(getContext().getResources().getColor(R.color.blue));
                neighborInventory.setBackground(getContext().getResources().getDrawable(R.drawable.inventory_check_border));
                localInventory.setTextColor(getContext().getResources().getColor(R.color.black_text));
                localInventory.setBackground(null);
                recommandShelvesView.setVisibility(View.GONE);

                neighbor2LocalStock(response);
            }
        }, request);
    }

    /**
     * Copies neighbour colours, sizes and stock rows into an InventoryCheckResponse, so both
     * adapters can draw neighbour data with the same code they use for local data. An empty or
     * missing source list yields an empty list, not null. Each stock row takes its colour and size
     * ids, quantity and unit price. The data is then drawn as in loadProductStock, but flagged as
     * neighbour data.
     */
    private void neighbor2LocalStock(NeighborInventoryResponse response) {
        InventoryCheckResponse bean = new InventoryCheckResponse();
        List<InventoryCheckResponse.Item> colorList = new ArrayList<>();
        List<InventoryCheckResponse.Item> sizeList = new ArrayList<>();
        List<InventoryCheckResponse.Stock> stockList = new ArrayList<>();
        if (!CommonUtil.isEmpty(response.getColor_list())) {
            for (NeighborInventoryResponse.ColorListBean colorListBean : response.getColor_list()) {
                InventoryCheckResponse.Item item = new InventoryCheckResponse.Item();
                item.setCode(colorListBean.getColor_code());
                item.setName(colorListBean.getColor_name());
                item.setId(colorListBean.getColor_id());
                colorList.add(item);
            }
        }
        if (!CommonUtil.isEmpty(response.getSize_list())) {
            for (NeighborInventoryResponse.SizeListBean sizeListBean : response.getSize_list()) {
                InventoryCheckResponse.Item item = new InventoryCheckResponse.Item();
                item.setCode(sizeListBean.getSize_code());
                item.setName(sizeListBean.getSize_name());
                item.setId(sizeListBean.getSize_id());
                sizeList.add(item);
            }
        }
        if (!CommonUtil.isEmpty(response.getStock())) {
            for (NeighborInventoryResponse.StockBean stockBean : response.getStock()) {
                InventoryCheckResponse.Stock stock = new InventoryCheckResponse.Stock();
                stock.setName(stockBean.getProduct_name());
                stock.setSku(stockBean.getProduct_code());
                stock.setColorId(stockBean.getColor());
                stock.setSizeId(stockBean.getSize());
                stock.setQuantity(stockBean.getStock_qty());
                stock.setSale_price(stockBean.getUnit_price());
                stockList.add(stock);
            }
        }
        bean.setColor_list(colorList);
        bean.setSize_list(sizeList);
        bean.setStock(stockList);

        if (!isListMode) {
            llListMode.setVisibility(View.GONE);
            detailsView.setVisibility(View.VISIBLE);
            // Passing true stops StockAdapter from replacing localDataSource, so neighbour taps
            // still look up quantities in the last local grid.
            adapter.setData(bean, true);
            int newSelectedIndex = viewModeSwitch.getSelectedIndex();
            adapter.setIsShowColorName(newSelectedIndex == 1);
        } else {
            llListMode.setVisibility(View.VISIBLE);
            detailsView.setVisibility(View.GONE);
            List<InventoryCheckResponse.Stock> stockList1 = processData(bean);
            int newSelectedIndex = viewModeSwitch.getSelectedIndex();
            listModeAdapter.setIsShowColorName(newSelectedIndex == 1);
            // isNeighbor was set to true just before this method ran, so the list adapter keeps
            // its earlier local list as the reference.
            listModeAdapter.setData(stockList1,isNeighbor);
        }
    }

    /**
     * Shows one row per stock entry with its colour, size and quantity. It uses the same
     * ExcelPanelClick contract as the matrix adapter.
     */
    private class ListModeAdapter extends RecyclerView.Adapter<ListModeAdapter.ViewHolder> {

        private Context mContext;

        private List<InventoryCheckResponse.Stock> stockList = new ArrayList<>();

        /**
         * The list from the last local setData. Neighbour row taps look up the same SKU's quantity
         * here, and it starts empty, so before any local load that quantity is 0.
         */
        private List<InventoryCheckResponse.Stock> localStockList = new ArrayList<>();

        private boolean isShowColorName;

        /**
         * -1 means no row is selected. The tab handlers pass -1 to clear the selection.
         */
        private int selection = -1;

        private ExcelPanelClick excelPanelClick;

        private boolean isNeighbor;

        public ListModeAdapter(Context mContext) {
            this.mContext = mContext;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvColor;
            TextView tvSize;
            TextView tvStockNum;

            public ViewHolder(View itemView) {
                super(itemView);
                tvColor = (TextView) itemView.findViewById(R.id.tv_color);
                tvSize = (TextView) itemView.findViewById(R.id.tv_size);
                tvStockNum = (TextView) itemView.findViewById(R.id.tv_stock_num);
            }
        }

        @Override
        public int getItemCount() {
            return stockList == null ? 0 : stockList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            final InventoryCheckResponse.Stock stock = stockList.get(position);
            if (stock != null) {
                if (isShowColorName) {
                    // An id of -1 shows "-" in both name and code mode.
                    viewHolder.tvColor.setText(stock.getColorId() == -1 ? "-" : stock.getColorName());
                    viewHolder.tvSize.setText(stock.getSizeId() == -1 ? "-" : stock.getSizeName());
                } else {
                    viewHolder.tvColor.setText(stock.getColorId() == -1 ? "-" : stock.getColorCode());
                    viewHolder.tvSize.setText(stock.getSizeId() == -1 ? "-" : stock.getSizeCode());
                }
                viewHolder.tvStockNum.setText(stock.getQuantity() + "");

                // Styling order: the selected row wins. Otherwise neighbour rows with stock get
                // blue text on a selector background, and other rows get plain text. A row with
                // both ids -1 is drawn in white on a filled background. Each branch sets both text
                // colour and background because rows are recycled.
                if (selection == position) {
                    viewHolder.tvStockNum.setBackgroundColor(getContext().getResources().getColor(R.color.popup_inventory_background_color));
                    viewHolder.tvStockNum.setTextColor(getContext().getResources().getColor(R.color.white));
                } else if (isNeighbor) {
                    if (stock.getQuantity() > 0) {
                        viewHolder.tvStockNum.setTextColor(getContext().getResources().getColor(R.color.blue));
                        viewHolder.tvStockNum.setBackground(getContext().getResources().getDrawable(R.drawable.inventory_check_selector));
                    } else {
                        viewHolder.tvStockNum.setTextColor(getContext().getResources().getColor(R.color.text_color));
                        viewHolder.tvStockNum.setBackground(null);
                    }

                    // A row with both ids -1 only survives processData when it is the only row.
                    if (stock.getColorId() == -1 && stock.getSizeId() == -1) {
                        viewHolder.tvStockNum.setTextColor(Color.WHITE);
                        if (stock.getQuantity() > 0) {
                            viewHolder.tvStockNum.setBackground(getContext().getResources().getDrawable(R.drawable.inventory_check_select));
                        } else {
                            viewHolder.tvStockNum.setBackgroundColor(getContext().getResources().getColor(R.color.color4));
                        }
                    }
                } else {
                    if (stock.getQuantity() > 0) {
                        viewHolder.tvStockNum.setTextColor(getContext().getResources().getColor(R.color.blue));
                    } else {
                        viewHolder.tvStockNum.setTextColor(getContext().getResources().getColor(R.color.text_color));
                    }
                    viewHolder.tvStockNum.setBackground(null);
                    if (stock.getColorId() == -1 && stock.getSizeId() == -1) {
                        viewHolder.tvStockNum.setTextColor(Color.WHITE);
                        viewHolder.tvStockNum.setBackgroundColor(getContext().getResources().getColor(R.color.color4));
                    }
                }

                viewHolder.tvStockNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (excelPanelClick != null) {
                            // For a local row, localQuantity is the row's own quantity. For a
                            // neighbour row it is the quantity of the first local row with an
                            // equal SKU, else 0. Example: a neighbour row for SKU A with 5, while
                            // the local list holds A with 2, reports quantity 5 and localQuantity
                            // 2.
                            int localQuantity = 0;

                            if (isNeighbor) {
                                if (localStockList != null && localStockList.size() != 0) {
                                    for (InventoryCheckResponse.Stock item : localStockList) {
                                        if (TextUtils.equals(stock.getSku(), item.getSku())) {
                                            localQuantity = item.getQuantity();
                                            break;
                                        }
                                    }
                                }
                            } else {
                                localQuantity = stock.getQuantity();
                            }

                            // Names are passed, not codes, whichever display mode the switch is
                            // in.
                            excelPanelClick.onExcelPanelClick(stock.getSizeName(), stock.getColorName(),
                                    stock.getSku(), stock.getQuantity(),
                                    localQuantity, position, isNeighbor);
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_mode_item, viewGroup, false);
            return new ViewHolder(view);
        }

        //设置库存数据
        public void setData(List<InventoryCheckResponse.Stock> stockList, boolean isNeighbor) {
            // Replaces the rows. A local list also becomes the reference for neighbour taps, while
            // a neighbour list leaves the earlier local reference in place.
            this.stockList = stockList;
            this.isNeighbor = isNeighbor;
            if (!isNeighbor) {
                this.localStockList = stockList;
            }
            notifyDataSetChanged();
        }

        public void setExcelPanelClick(ExcelPanelClick excelPanelClick) {
            this.excelPanelClick = excelPanelClick;
        }

        /**
         * This setter does not refresh. Callers either notify afterwards or call setData next,
         * which does.
         */
        public void setIsShowColorName(boolean isShowColorName) {
            this.isShowColorName = isShowColorName;
        }

        public void setSelection(int selection) {
            this.selection = selection;
            notifyDataSetChanged();
        }
    }


    /**
     * Lays stock into a colour-by-size grid for the ExcelPanel. Strip i is colour i, and item j in
     * a strip is size j.
     */
    public class StockDataProvider2D implements DataProvider2D<InventoryCheckResponse.Stock> {
        private InventoryCheckResponse.Stock[][] mGridItems;
        private int mItemCount;
        private String sku;

        public StockDataProvider2D(String sku) {
            this.sku = sku;
        }

        /**
         * Returns the id of the colour whose row holds a cell with this provider's SKU, or -1 if
         * there is none. If several cells match, the last matching colour wins. An empty colour or
         * size list returns -1 before any grid is built. A combination missing from the stock gets
         * an empty stock cell. Each cell spans pixels [j*w, (j+1)*w) for cell width w; for
         * example, w=100 and size index 2 gives start 200 and end 300.
         */
        public long initData(List<InventoryCheckResponse.Item> colorList,
                             List<InventoryCheckResponse.Item> sizeList,
                             InventoryCheckResponse stockList) {
            long colorId = -1;
            if (CommonUtil.isEmpty(colorList) || CommonUtil.isEmpty(sizeList)) return colorId;

            int itemWidth = detailsView.getContentCellWidth();
            mGridItems = new InventoryCheckResponse.Stock[colorList.size()][sizeList.size()];
            for (int i = 0; i < colorList.size(); i++) {
                InventoryCheckResponse.Item color = colorList.get(i);
                for (int j = 0; j < sizeList.size(); j++) {
                    InventoryCheckResponse.Item size = sizeList.get(j);
                    InventoryCheckResponse.Stock stock = stockList.findStock(color.getId(), size.getId());
                    if (stock != null) {
                        mGridItems[i][j] = stock;
                        if (stock.getSku().equals(sku)) {
                            colorId = color.getId();
                        }
                    } else {
                        mGridItems[i][j] = InventoryCheckResponse.Stock.emptyStock(color.getId(), size.getId());
                    }
                    mGridItems[i][j].setStart(j * itemWidth);
                    mGridItems[i][j].setEnd(mGridItems[i][j].getStart() + itemWidth);
                }
            }
            // Counts the full grid, empty cells included. For example, 3 colours by 4 sizes gives
            // 12.
            mItemCount = colorList.size() * sizeList.size();
            return colorId;
        }

        @Override
        public int getItemType(int columnIndex, int rowIndex) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }

        @Override
        public int getStripsCount() {
            return mGridItems.length;
        }

        @Override
        public int getItemCountForStrip(int strip) {
            return mGridItems[strip].length;
        }

        /**
         * columnIndex selects the colour strip and rowIndex the size within it, matching the order
         * used in initData.
         */
        @Override
        public InventoryCheckResponse.Stock getItem(int columnIndex, int rowIndex) {
            return mGridItems[columnIndex][rowIndex];
        }
    }

    /**
     * Holder for the single-TextView layout shared by grid cells and both header kinds.
     */
    private static class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        LabelViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.content);
        }
    }

    /**
     * Feeds the matrix: the top headers are sizes, the left headers are colours and the cells are
     * quantities. Cell taps report through ExcelPanelClick with the header names of the tapped
     * cell.
     */
    private class StockAdapter extends BaseExcelPanelAdapter<InventoryCheckResponse.Item, InventoryCheckResponse.Item, InventoryCheckResponse.Stock> {
        private boolean isShowColorName;

        private LayoutInflater inflater;

        private String sku;
        private boolean isNeighbor;
        private int selection = -1;
        /**
         * The data source from the last local-mode bind. Neighbour taps read this shop's quantity
         * of the same SKU from it.
         */
        private DataSource<?> localDataSource; //本店的库存列表
        private ExcelPanelClick excelPanelClick; //门店库存的点击回调
        /**
         * The colour row of the product's own SKU, as found by initData. Its left header, and its
         * cells in local mode, get a light-blue background.
         */
        private long colorId;
        public void setExcelPanelClick(ExcelPanelClick excelPanelClick) {
            this.excelPanelClick = excelPanelClick;
        }
        public void setSelection(int selection) {
            this.selection = selection;
            notifyDataSetChanged();
        }

        public StockAdapter(Context context, String sku) {
            super(context);
            this.sku = sku;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Unlike the list adapter's setter, this one refreshes at once.
         */
        void setIsShowColorName(boolean isShowColorName) {
            this.isShowColorName = isShowColorName;
            notifyDataSetChanged();
        }

        /**
         * isNeighbor is stored first because cell binding reads it. A null bean clears the panel,
         * and anything else is rebuilt by prepareData.
         */
        void setData(InventoryCheckResponse bean, boolean isNeighbor) {
            this.isNeighbor = isNeighbor;

            if (bean == null) {
                this.setAllData(null, null, null);
            } else {
                prepareData(bean);
            }
        }

        /**
         * Sorts the colour and size lists in place by ascending id, so rows and columns appear in
         * id order, then builds a fresh grid provider. When both lists are empty it returns
         * without calling setAllData, so the panel keeps its previous data. colorId is recomputed
         * on each load, so in neighbour data it points to wherever the same SKU appears.
         */
        private void prepareData(InventoryCheckResponse response) {
            List<InventoryCheckResponse.Item> colorList = response.getColor_list();
            if (colorList != null) {
                Collections.sort(colorList, new Comparator<InventoryCheckResponse.Item>() {
                    @Override
                    public int compare(InventoryCheckResponse.Item item, InventoryCheckResponse.Item item1) {
                        // Ids are compared with < and > rather than subtracted, because they are
                        // long and a difference would not fit the int result.
                        if (item.getId() > item1.getId()) {
                            return 1;
                        } else if (item.getId() < item1.getId()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            List<InventoryCheckResponse.Item> sizeList = response.getSize_list();
            if (CommonUtil.isEmpty(colorList) && CommonUtil.isEmpty(sizeList)) {
                return;
            }
            if (sizeList != null) {
                Collections.sort(sizeList, new Comparator<InventoryCheckResponse.Item>() {
                    @Override
                    public int compare(InventoryCheckResponse.Item item, InventoryCheckResponse.Item item1) {
                        if (item.getId() > item1.getId()) {
                            return 1;
                        } else if (item.getId() < item1.getId()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }

            DataSource dataSource = new DataSource();
            StockDataProvider2D dataProvider = new StockDataProvider2D(sku);
            colorId = dataProvider.initData(colorList, sizeList, response);

            dataSource.setDataProvider(dataProvider);
            this.setAllData(colorList, sizeList, dataSource);
        }

        @Override
        public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.inventory_check_stock_item, parent, false);
            return new LabelViewHolder(view);
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder h, DataSource<?> dataSource, final int position) {
            // Every local bind records the data source and neighbour binds leave it alone, so it
            // holds the last local grid.
            if (!isNeighbor) {
                localDataSource = dataSource;
            }
            //绑定数据
            final InventoryCheckResponse.Stock item = (InventoryCheckResponse.Stock) dataSource.getItem(position);
            if (item == null) return;
            LabelViewHolder holder = (LabelViewHolder) h;
            holder.itemView.setTag(item);

            // The selection wins. In neighbour mode, cells with stock are blue on a selector, and
            // the product's own SKU cell is white on a select or filled background. In local mode,
            // cells in the product's colour row are light blue, and the product's own cell is
            // checked last so it overrides that.
            if (selection == position) {
                holder.labelView.setBackgroundColor(getContext().getResources().getColor(R.color.popup_inventory_background_color));
                holder.labelView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else if (isNeighbor) {
                if (item.getQuantity() > 0) {
                    holder.labelView.setTextColor(getContext().getResources().getColor(R.color.blue));
                    holder.labelView.setBackground(getContext().getResources().getDrawable(R.drawable.inventory_check_selector));
                } else {
                    holder.labelView.setTextColor(getContext().getResources().getColor(R.color.text_color));
                    holder.labelView.setBackground(null);
                }
                if (!TextUtils.isEmpty(item.getSku()) && item.getSku().equals(sku)) {
                    holder.labelView.setTextColor(Color.WHITE);
                    if (item.getQuantity() > 0) {
                        holder.labelView.setBackground(getContext().getResources().getDrawable(R.drawable.inventory_check_select));
                    } else {
                        holder.labelView.setBackgroundColor(getContext().getResources().getColor(R.color.color4));
                    }
                }
            } else {
                if (item.getQuantity() > 0) {
                    holder.labelView.setTextColor(getContext().getResources().getColor(R.color.blue));
                } else {
                    holder.labelView.setTextColor(getContext().getResources().getColor(R.color.text_color));
                }
                holder.labelView.setBackground(null);

                if (item.getColorId() == colorId) {
                    holder.labelView.setTextColor(getContext().getResources().getColor(R.color.text_color));
                    holder.labelView.setBackgroundColor(getContext().getResources().getColor(R.color.light_blue));
                }
                if (!TextUtils.isEmpty(item.getSku()) && item.getSku().equals(sku)) {
                    holder.labelView.setTextColor(Color.WHITE);
                    holder.labelView.setBackgroundColor(getContext().getResources().getColor(R.color.color4));
                }
            }
            //设置点击回调
            holder.labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (excelPanelClick != null) {
                        // point[0] is used as the size (top) index and point[1] as the colour
                        // (left) index of the tapped cell.
                        int[] point = getCoordinateByMajarPosition(position);
                        String size = getTopItem(point[0]).getName();
                        String color = getLeftItem(point[1]).getName();
                        // The local quantity is that of the same SKU in the last local grid, as in
                        // list mode. It stays 0 before any local bind or when no local cell has
                        // this SKU.
                        int localQuantity = 0;
                        for (int i = 0; localDataSource != null && i < localDataSource.getItemCount(); i++) {
                            InventoryCheckResponse.Stock local = (InventoryCheckResponse.Stock) localDataSource.getItem(i);
                            if (TextUtils.equals(item.getSku(), local.getSku())) {
                                localQuantity = local.getQuantity();
                                break;
                            }
                        }
                        excelPanelClick.onExcelPanelClick(size, color, item.getSku(), item.getQuantity(),
                                localQuantity, position, isNeighbor);
                    }
                }
            });
            SpannableString spanned = new SpannableString(Math.round(item.getQuantity()) + "");
            holder.labelView.setText(spanned);
        }

        /**
         * Labels the corner so that the left axis reads as colour and the top axis as size,
         * matching how the headers are bound.
         */
        @Override
        public View onCreateTopLeftView() {
            TopLeftFlagView topLeftFlagView = new TopLeftFlagView(getContext());
            topLeftFlagView.setTextColor(getContext().getResources().getColor(R.color.text_color));
            topLeftFlagView.setTextSize(getResources().getDimensionPixelSize(R.dimen.content_size));
            topLeftFlagView.setVerticalFlag(getString(R.string.text_color));
            topLeftFlagView.setHorizontalFlag(getString(R.string.text_size));
            topLeftFlagView.setPadding(5, 10, 5, 10);
            return topLeftFlagView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.inventory_check_stock_item, parent, false);
            return new LabelViewHolder(view);
        }

        @Override
        public void onBindTopViewHolder(RecyclerView.ViewHolder h, int position) {
            InventoryCheckResponse.Item item = getTopItem(position);
            if (item == null) return;

            LabelViewHolder holder = (LabelViewHolder) h;
            if (isShowColorName) {
                if (item.getName().length() <= 8) {
                    holder.labelView.setTextSize(TypedValue
                            .COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.title_text_size));

                } else {
                    holder.labelView.setTextSize(TypedValue
                            .COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.small_font_size));

                }
                holder.labelView.setText(item.getName());
            } else {
                holder.labelView.setText(item.getId() == -1 ? "-" : item.getCode());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.inventory_check_stock_item, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int width = getContext().getResources().getDimensionPixelOffset(R.dimen.inventory_check_product_item_left_width);
            if (params == null) {
                int height = getContext().getResources().getDimensionPixelOffset(R.dimen.inventory_check_product_item_width);
                params = new RelativeLayout.LayoutParams(width, height);
            }
            params.width = width;
            view.setLayoutParams(params);
            return new LabelViewHolder(view);
        }

        @Override
        public void onBindLeftViewHolder(RecyclerView.ViewHolder h, int position) {
            InventoryCheckResponse.Item item = getLeftItem(position);
            if (item == null) return;

            LabelViewHolder holder = (LabelViewHolder) h;
            // Highlights the colour row that holds the product's own SKU, in both local and
            // neighbour mode.
            if (item.getId() == colorId) {
                holder.itemView.setBackgroundResource(R.color.light_blue);
            } else {
                holder.itemView.setBackground(null);
            }
            String name = "";
            if (isShowColorName) {
                if (item.getName().length() <= 8) {
                    holder.labelView.setTextSize(TypedValue
                            .COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.title_text_size));
                } else {
                    holder.labelView.setTextSize(TypedValue
                            .COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.small_font_size));
                }
                name = item.getName();
            } else {
                name = item.getId() == -1 ? "-" : item.getCode();
            }
            holder.labelView.setText(name);
        }
    }

    /**
     * Shows the rack list in a popup anchored to the rack label. Focus and outside-touch are
     * enabled, so a tap outside closes it.
     */
    public void popListDialog(RackListResponse bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_rack_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.rack_list);
        RecommendRackAdapter adapter = new RecommendRackAdapter(getActivity(), bean);
        listView.setAdapter(adapter);
        //只需要一步创建出来
        EasyPopup easyPopup = EasyPopup.create()
                .setContentView(view)
                //设置焦点和外部点击事件
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }).apply();
        easyPopup.showAtAnchorView(recommandShelvesView, 1, 0);
    }

    /**
     * Builds a full-window popup showing size, colour, this shop's quantity, and the sum of
     * stock_qty over the returned shops. For example, shops with 3 and 4 give a total of 7. The
     * popup is stored in localInventoryWindow so that the next cell tap dismisses it.
     */
    public void popLocalInentoryDialog(LocalInventoryResponse localInventoryResponse, String size, String color,int quantity_local) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.inventory_local, null);
        localInventoryWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TitleLabel sizeTxt = (TitleLabel) view.findViewById(R.id.size_txt);
        TitleLabel colorTxt = (TitleLabel) view.findViewById(R.id.color_txt);
        TitleLabel inventoryLocalTxt = (TitleLabel) view.findViewById(R.id.inventory_local_txt);
        TitleLabel queryTotalTxt = (TitleLabel) view.findViewById(R.id.query_total_txt);

        ImageView close = (ImageView) view.findViewById(R.id.close_img);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localInventoryWindow.dismiss();
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.shop_list);
        LocalInventoryAdapter adapter = new LocalInventoryAdapter(getActivity(), localInventoryResponse.getShops());
        listView.setAdapter(adapter);
        int total = 0;
        for (LocalInventoryResponse.ShopsBean item : localInventoryResponse.getShops()) {
            total += item.getStock_qty();
        }
        sizeTxt.setContent(size);
        colorTxt.setContent(color);
        inventoryLocalTxt.setContent(quantity_local + "");
        queryTotalTxt.setContent(total + "");

        // 设置参数
        localInventoryWindow.setOutsideTouchable(true);//设置PopupWindow可触摸补充外部区域
        // A background drawable is set because on older Android versions PopupWindow handles
        // outside touches and back-key dismissal only when it has one.
        localInventoryWindow.setBackgroundDrawable(new BitmapDrawable());

        localInventoryWindow.setFocusable(true);
        //将window视图显示在指定的位置
        localInventoryWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Fetches racks for the SKU and shows them in a popup. An empty rack list is replaced by a
     * single row with a fixed name, so the popup always has content.
     */
    public void getRecommendRack(final String strSKU) {
        this.strSKU = strSKU;
        RackInfoRequest rackInfoRequest = new RackInfoRequest();
        rackInfoRequest.setProduct_code(strSKU);
        rackInfoRequest.setShop_id(MyApplication.getInstance().getShopId());

        GetData.getRackInfo(getActivity(), rackInfoRequest, new ApiSubscriber2<RackListResponse>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccessfulResponse(RackListResponse response) {
                super.onSuccessfulResponse(response);
                if(listWindow!=null && listWindow.isShowing()){
                    listWindow.dismiss();
                } else {
                    if (response.getRack_list().size() <= 0) {
                        response = new RackListResponse();
                        List<RackListResponse.RackListBean> rackLists = new ArrayList<RackListResponse.RackListBean>();
                        RackListResponse.RackListBean rackListBean = new RackListResponse.RackListBean();
                        rackListBean.setRack_name("暂无推荐货架");
                        rackLists.add(rackListBean);
                        response.setRack_list(rackLists);
                    }
                    popListDialog(response);
                }
            }
        });
    }

    @OnClick(R.id.recommend_shelves_label)
    public void recommendClick() {
        getRecommendRack(productDetails.getSku());
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_inventory_product_details_latest;
    }

    /**
     * Fired by both adapters when a quantity is tapped. quantity is the tapped cell's stock,
     * localQuantity is this shop's stock of the same SKU (0 when not found), and position is what
     * the fragment passes back to setSelection.
     */
    interface ExcelPanelClick {
        void onExcelPanelClick(String size, String color, String sku, int quantity, int localQuantity,int position, boolean isNeighbor);
    }

    /**
     * Reloads this shop's stock and clears both selections before the response arrives.
     * switchListMode also calls this when local data was showing.
     */
    @OnClick(R.id.local_inventroy)
    public void setLocalInventoryClick() {
        if (productDetails != null) {
            loadProductStock(productDetails.getSku());
            if (adapter != null) {
                adapter.setSelection(-1);
            }
            if (listModeAdapter != null) {
                listModeAdapter.setSelection(-1);
            }
        }
    }

    /**
     * Reloads neighbour stock and clears both selections. switchListMode also calls this when
     * neighbour data was showing.
     */
    @OnClick(R.id.neighbor_inventory)
    public void setNeighborInventoryClick() {
        if (productDetails != null) {
            neighborProductStock(productDetails.getSku(), productDetails.getProduct_id());
            if (adapter != null) {
                adapter.setSelection(-1);
            }
            if (listModeAdapter != null) {
                listModeAdapter.setSelection(-1);
            }
        }
    }
}
