/*
 * Shared base for order lists that page through results with pull-to-refresh, filter by a state
 * picked from a popup anchored on the title, and narrow results through an advanced search screen.
 * Subclasses supply the adapter, the state names and the hooks setParameter, updateBody,
 * refreshOrderList and onSelectCategory. Every reload goes through postData, which calls
 * updateBody before refreshOrderList(null); pull-down resets page and pull-up advances it before
 * that call. The summary in searchTxt reflects hasSearchedBean, and its close drawable clears both
 * and reloads.
 */
package com.selriria.shopforce.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderSearchBean;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.DrawableClickableTextView;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.customView.slm.SLMDecoration;
import com.selriria.shopforce.fragment.micromallorder.MicroMallOrderSearchFragment;
import com.selriria.shopforce.util.CommUtil;

public abstract class BaseMicroMallOrderListFragment extends ToolbarFragment {
    /**
     * Request code that ties the advanced search screen's result back to onActivityResult.
     */
    private static final int ADVANCE_SEARCH_REQUEST = 100;
    public boolean isShowSearch = true;
    @BindView(R.id.query_order_title)
    @Nullable
    public DrawableCenterTextView queryOrderTitle;
    @BindView(R.id.no_order_data_img)
    public ImageView noDataView;
    @BindView(R.id.search_info_layout)
    @Nullable
    public DrawableClickableTextView searchTxt;
    @BindView(R.id.order_list_view)
    public PullToRefreshSLMRecyclerView orderList;
    public String state;
    /**
     * 1-based page number: pull-down sets it back to 1 and pull-up adds one, so after two pull-ups
     * from a fresh list it is 3.
     */
    public int page = 1;
    private ListPopupWindow categoryWindow;
    /**
     * Last criteria returned by the search screen; they are sent back to that screen when it is
     * reopened and cleared by searchCloseClick.
     */
    public OrderSearchBean hasSearchedBean;
    /**
     * Passed to the search screen as the is_after_sale extra.
     */
    protected boolean isAfterSale = false;

    private void initListener() {
        orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                postData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page++;
                postData();
            }
        });
        // Tapping the drawable on the search summary clears the search. searchTxt is dereferenced
        // here, so layouts used with this class need search_info_layout even though its binding is
        // optional.
        searchTxt.setOnClickDrawableListener(new DrawableClickableTextView.OnClickDrawableListener() {
            @Override
            public void onClickDrawable(DrawableClickableTextView view, int drawableType) {
                searchCloseClick();
            }
        });
    }

    protected abstract String[] getAllStates();

    private void popOrderCategory() {
        // The width comes from a dimension resource, which getDimension converts to pixels.
        final int popupWidth = (int) getResources().getDimension(R.dimen.dp200);
        if (categoryWindow == null) {
            categoryWindow = new ListPopupWindow(getActivity());
            // The list shows getAllStates() in order, so a click position indexes the same array.
            categoryWindow.setAdapter(new ArrayAdapter<>(getContext(),
                    R.layout.layout_popup_list_item, getAllStates()));
            categoryWindow.setWidth(popupWidth);
            categoryWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            Log.e("haha", " -- > " + -queryOrderTitle.getMeasuredWidth()/2);
            // Centres the popup under the title: with a 200px popup and a 100px title the offset
            // is -100 + 50 = -50, which moves the popup 50px left of the title's left edge. The
            // title width is measured once, when the window is first built.
            categoryWindow.setHorizontalOffset(-categoryWindow.getWidth()/2+queryOrderTitle.getMeasuredWidth() / 2);
            categoryWindow.setAnchorView(queryOrderTitle);
            categoryWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes before the selection is applied; the title then shows the
                    // chosen state and the subclass reacts through onSelectCategory.
                    categoryWindow.dismiss();
                    final ListAdapter adapter = (ListAdapter) parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    queryOrderTitle.setText(getAllStates()[position]);
                    onSelectCategory(adapter, position);
                }
            });
        } else {
            // An existing window gets a fresh adapter each time it is shown, so it reflects the
            // current getAllStates().
            categoryWindow.setAdapter(new ArrayAdapter<>(getContext(),
                    R.layout.layout_popup_list_item,getAllStates()));
        }
        categoryWindow.show();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // ButterKnife binds to mContentView, which must already hold the inflated layout.
        ButterKnife.bind(this, mContentView);
        // BOTH enables pull-down and pull-up, the two directions handled in initListener.
        orderList.setMode(PullToRefreshBase.Mode.BOTH);
        orderList.setAdapter(getAdapter());
        orderList.setLayoutManager(new LayoutManager(getContext()));
        orderList.addItemDecoration(new SLMDecoration(getContext(), 1, MyApplication.isPhone()));
        initListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADVANCE_SEARCH_REQUEST) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                // The search screen returns its criteria under the same has_searched_info key used
                // to send them out. A missing extra leaves the current search untouched.
                OrderSearchBean temp = (OrderSearchBean) data.getSerializableExtra("has_searched_info");
                if (temp != null) {
                    hasSearchedBean = temp;
                    String reference = temp.getNo();
                    String sku = temp.getSku();
                    String startTime = temp.getStart();
                    String endTime = temp.getEnd();
                    String username = temp.getVip();
                    int salemanId = temp.getSaleman_id();
                    String payment = temp.getPay();
                    String deliveryName = temp.getDeliveryTxt();
                    String afterSaleType = temp.getAfterSaleTypeTxt();
                    String rmaNo = temp.getRmaNo();
                    setParameter(reference, sku, startTime, endTime, username, salemanId, payment,
                            deliveryName, afterSaleType, rmaNo);

                    // The summary joins each condition after CommUtil.formatCondition. It shows
                    // the salesman and payment names, whereas setParameter gets salemanId and the
                    // pay value; a missing salesman or payment bean adds an empty string.
                    StringBuffer info = new StringBuffer();
                    info.append(CommUtil.formatCondition(reference));
                    info.append(CommUtil.formatCondition(sku));
                    info.append(CommUtil.formatCondition(startTime));
                    info.append(CommUtil.formatCondition(endTime));
                    info.append(CommUtil.formatCondition(username));
                    String salesmanName = temp.getSalesmanBean() == null ? "" : temp.getSalesmanBean().getName();
                    info.append(CommUtil.formatCondition(salesmanName));
                    String paymentName = temp.getPaymentBean() == null ? "" : temp.getPaymentBean().getName();
                    info.append(CommUtil.formatCondition(paymentName));
                    info.append(CommUtil.formatCondition(deliveryName));
                    info.append(CommUtil.formatCondition(afterSaleType));
                    info.append(CommUtil.formatCondition(rmaNo));
                    // If every condition formats to blank text, the summary is hidden instead of
                    // showing an empty bar.
                    if (TextUtils.isEmpty(info.toString().trim())) {
                        searchTxt.setVisibility(View.GONE);
                    } else {
                        searchTxt.setVisibility(View.VISIBLE);
                        searchTxt.setText(info.toString());
                    }
                    // The list reloads with the new parameters at the current page value.
                    postData();
                }
            }
        }
        // Every result, including those for other request codes, still reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search menu is inflated only while isShowSearch is true.
        if (isShowSearch) {
            inflater.inflate(R.menu.action_order, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_nav) {
            // Opens MicroMallOrderSearchFragment inside SingleFragmentActivity with the current
            // criteria and the after-sale flag; the answer returns to onActivityResult under
            // ADVANCE_SEARCH_REQUEST.
            Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME",
                    MicroMallOrderSearchFragment.class.getName());
            intent.putExtra("has_searched_info", hasSearchedBean);
            intent.putExtra("is_after_sale", isAfterSale);
            startActivityForResult(intent, ADVANCE_SEARCH_REQUEST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        queryOrderTitle.invalidate();
        super.onResume();
    }

    protected abstract void onSelectCategory(ListAdapter adapter, int position);

    @Optional
    @OnClick(R.id.query_order_title)
    public void orderTitleClick() {
        popOrderCategory();
    }

    /**
     * The single reload path: updateBody runs before refreshOrderList, which is passed null.
     */
    public void postData() {
        updateBody();
        refreshOrderList(null);
    }

    protected abstract void setParameter(String reference, String sku, String startTime,
            String endTime, String username, int salemanId, String payment, String deliveryName,
            String afterSaleType, String rmaNo);

    public abstract RecyclerView.Adapter getAdapter();

    protected abstract void refreshOrderList(@Nullable Object responseBean);

    protected abstract void updateBody();

    public void searchCloseClick() {
        // Clears the search: the summary is hidden, the saved criteria are dropped, every
        // parameter is reset to an empty string or salesman id 0, and the list reloads.
        searchTxt.setVisibility(View.GONE);
        if (hasSearchedBean != null) {
            hasSearchedBean = null;
        }
        setParameter("", "", "", "", "", 0, "",
                "", "", "");
        postData();
    }
}
