/*
 * Shows a member's order history grouped into sales channels, with one radio button per channel
 * and an expandable list of orders, paged by offset through pull-up. Loading runs in two stages:
 * getOrderChannels fetches the channel list, then onGetChannels builds the buttons and loads the
 * first channel through getMemberHistoryOrders. Each response is merged by onGetOrders into a
 * per-channel cache and handed to the adapter. Checking a channel button, pulling up, a
 * RefreshOrderEvent from EventBus, or a change of member (onMemberChanged) all restart parts of
 * this flow. In offline mode, read from the arguments, no network requests are made.
 */
package com.selriria.shopforce.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiiu.filter.util.CommonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.HistoryAdapter;
import com.selriria.shopforce.event.RefreshOrderEvent;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.order.QueryOrderInfoFragment;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.response.GetMemberOrderHistoryRequest;
import com.selriria.shopforce.network.response.OrderHistoryBean;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MemberOrderHistoryFragment extends BaseMemberFragment implements HistoryAdapter.OnClickOrderNoListener{

    @BindView(R.id.history_listview)
    PullToRefreshExpandableListView historyListview;
    @BindView(R.id.group2)
    RadioGroup group2;
    @BindView(R.id.no_date_img)
    ImageView noDateImg;

    private HistoryAdapter myAdapter;
    private boolean offlineMode = false;
    /**
     * Holds only channels whose code is non-empty, in server order. The first one is loaded
     * automatically.
     */
    private ArrayList<OrderHistoryBean.Channel> channels;
    /**
     * Maps a channel code to the offset of its next request, which is the number of orders already
     * loaded for it; 0 means nothing is loaded yet.
     */
    private HashMap<String,Integer> requestPages;
    /**
     * Maps a channel code to all of its orders accumulated over the pages loaded so far.
     */
    private HashMap<String,ArrayList<OrderHistoryBean.Orders>> orderHashMap;

    public static final int FLAG_TO_ORDER_DETAIL = 1;
    public static final String TO_ORDER_DETAIL_INTENT_KEY = "com.selriria.action.TO_ORDER_DETAIL_INTENT_KEY";

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_member_order_history;
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar appears only on phones.
        return MyApplication.getInstance().isPhone();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        init();
    }

    @Subscribe
    public void onEventMainThread(RefreshOrderEvent event) {
        // Drops all cached channels, offsets and orders and empties the list before asking again.
        // No request is made in offline mode.
        if (null != event) {
            channels.clear();
            requestPages.clear();
            orderHashMap.clear();
            myAdapter.resetData(null,null);
            if (!offlineMode) {
                if (channels.isEmpty()){
                    getOrderChannels();
                }else {
                    addChannelViews();
                }
            }
        }
    }

    private void addView() {
        // Creates one radio button per channel and tags it with its Channel object, so the change
        // listener can find which channel to load.
        for (int i=0;i<channels.size() ;i++){
            RadioButton view = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.activity_history_radiobutton, null);
            view.setText(channels.get(i).getChannel_name());
            RadioGroup.LayoutParams lp;
            if (MyApplication.isPhone()){
                // On phones each button is y250 wide and fills the group's height. Tablets use a
                // fixed y150 by y50 box with a y20 right margin.
                int x = (int) getActivity().getResources().getDimension(R.dimen.y250);
                lp = new RadioGroup.LayoutParams(x, RadioGroup.LayoutParams.MATCH_PARENT);
            }else {
                int x = (int) getActivity().getResources().getDimension(R.dimen.y150);
                int y = (int) getActivity().getResources().getDimension(R.dimen.y50);
                lp = new RadioGroup.LayoutParams(x, y);
                int s = (int) getActivity().getResources().getDimension(R.dimen.y20);
                lp.setMargins(0,0,s,0);
                view.setBackground(getActivity().getResources().getDrawable(R.drawable.border_white));
            }
            view.setLayoutParams(lp);
            view.setGravity(Gravity.CENTER);
            view.setTag(channels.get(i));
            if (view.isChecked()) {
                view.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_bottom_blue_border));
                view.setEnabled(false);
            }else {
                view.setBackground(null);
                view.setEnabled(true);
            }
            group2.addView(view);
            // The first button is checked before its listener is attached, so this does not start
            // a load. onGetChannels requests the first channel's orders itself.
            if (i==0) {
                view.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_bottom_blue_border));
                view.setChecked(true);
            }
            // Because the buttons share one RadioGroup, checking one unchecks the previous one.
            // The listener then restores the previous button's plain background and loads the
            // newly checked channel from its stored offset, or from 0 if none is stored.
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        buttonView.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_bottom_blue_border));
                        OrderHistoryBean.Channel channel = (OrderHistoryBean.Channel) buttonView.getTag();
                        if (null != channel) {
                            Integer offset = requestPages.get(channel.getChannel_code());
                            getMemberHistoryOrders(channel.getChannel_code(), null == offset ? 0 : offset);
                        }
                    }else {
                        buttonView.setBackground(null);
                    }
                }
            });
        }
    }

    private void getOrderChannels(){
        GetMemberOrderHistoryRequest request = new GetMemberOrderHistoryRequest();
        request.setMemberCode(memberInfo.getMember_no());
        // The request has no channel and a null limit. Only the channels in the response are used,
        // via onGetChannels.
        request.setLimit(null);
        GetData.getOrderHistoryBean(getContext(), new ApiSubscriber2<OrderHistoryBean>(getActivity()) {
            @Override
            public void onSuccessfulResponse(OrderHistoryBean result) {
                onGetChannels(result);
            }
        },request);
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in init so the EventBus subscription ends with the
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void initData() {
        channels = new ArrayList<>();
        requestPages = new HashMap<>();
        orderHashMap = new HashMap<>();
        myAdapter = new HistoryAdapter(getContext(), null);
        myAdapter.setOnClickOrderNoListener(this);
        setTitle(R.string.historyorders);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Offline mode defaults to false when the argument is absent.
            offlineMode = arguments.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE",false);
            Person person = (Person) arguments.getSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
            // A member passed in the arguments replaces the inherited memberInfo. Every request
            // reads memberInfo's member number, so it must be set by one of these paths.
            if (null != person) {
                memberInfo = person;
            }
        }
    }

    private void init() {
        // The isRegistered guard keeps repeated init calls from registering this fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        PiwikHelper.screen("进入-历史订单页");
        historyListview.setEmptyView(noDateImg);
        // Only pull-up is enabled; it loads the next page, and the pull-down callback is left
        // empty.
        historyListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        historyListview.getRefreshableView().setGroupIndicator(null);
        historyListview.getRefreshableView().setAdapter(myAdapter);
        historyListview.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the list's default expand and collapse on group taps.
                return false;
            }
        });
        historyListview.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // On phones a product tap does nothing. On tablets it opens ProductDetails with
                // the product code and id and the toolbar turned off.
                if (MyApplication.getInstance().isPhone()){
                    return false;
                }
                OrderHistoryBean.Orders.Item item = myAdapter.getChild(groupPosition, childPosition);
                Intent intentdetail = SingleFragmentActivity.newFragmentActivity(getContext(), ProductDetails.class);
                intentdetail.putExtra("type", item.getProduct_code());
                intentdetail.putExtra("productId", item.getProduct_id());
                intentdetail.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
                startActivity(intentdetail);
                return false;
            }
        });
        historyListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Continues the channel the adapter is showing, from that channel's stored offset.
                Integer page = requestPages.get(myAdapter.getChannelCode());
                if (null == page){
                    page = 0;
                }
                getMemberHistoryOrders(myAdapter.getChannelCode(),page);
            }
        });
        // Offline mode shows the empty list and makes no request.
        if (!offlineMode) {
            if (channels.isEmpty()){
                getOrderChannels();
            }else {
                addChannelViews();
            }
        }
    }

    private void addChannelViews() {
        // Clears the old buttons first so rebuilding never duplicates channels.
        group2.removeAllViews();
        addView();
    }

    private void onGetChannels(OrderHistoryBean orderHistoryBean){
        orderHashMap.clear();
        channels.clear();
        // A new channel list resets every offset to 0, so each channel starts from its first page.
        requestPages.clear();
        for (int i = 0;i < orderHistoryBean.getChannel().size(); i++) {
            if (!TextUtils.isEmpty(orderHistoryBean.getChannel().get(i).getChannel_code())) {
                channels.add(orderHistoryBean.getChannel().get(i));
                requestPages.put(orderHistoryBean.getChannel().get(i).getChannel_code(),0);
            }
        }
        // With no usable channel, the buttons and the list are both cleared, and no order request
        // is sent.
        if (channels.isEmpty()) {
            group2.removeAllViews();
            myAdapter.resetData(null,null);
        }else {
            addChannelViews();
            getMemberHistoryOrders(channels.get(0).getChannel_code(), requestPages.get(channels.get(0).getChannel_code()));
        }
    }

    /**
     * The page argument is the request offset, and only offset 0 replaces the cached list.
     * Example: the first load returns 20 orders, so the list holds 20 and the next offset is 20. A
     * following load of 15 gives 35, and the next offset is 35.
     */
    private void onGetOrders(String channel_code,OrderHistoryBean orderHistoryBean,int page) {
        ArrayList<OrderHistoryBean.Orders> listAll = orderHashMap.get(channel_code);
        if (listAll == null) {
            listAll = new ArrayList<>();
        }
        // An empty page changes neither the cache nor the offset. The adapter is still reset with
        // the current list, or with a new empty one if the channel has nothing cached.
        if (!CommonUtil.isEmpty(orderHistoryBean.getOrders())){
            if (page == 0) {
                listAll.clear();
            }
            listAll.addAll(orderHistoryBean.getOrders());
            orderHashMap.put(channel_code,listAll);
            // The next request continues after the orders already loaded
            requestPages.put(channel_code,listAll.size());
        }
        myAdapter.resetData(channel_code,listAll);
    }

    public void getMemberHistoryOrders(final String channel_code, final int offset) {
        // Offline mode sends no request, so the pull-up indicator is not stopped here.
        if (this.offlineMode)
            return;
        GetMemberOrderHistoryRequest request = new GetMemberOrderHistoryRequest();
        request.setMemberCode(memberInfo.getMember_no());
        request.setChannel(channel_code);
        request.setOffset(offset);
        GetData.getOrderHistoryBean(getActivity(), new ApiSubscriber2<OrderHistoryBean>(getActivity()) {
            @Override
            public void onSuccessfulResponse(OrderHistoryBean result) {
                // Both success and error end the pull-to-refresh animation, so a failed page does
                // not leave the indicator spinning.
                historyListview.onRefreshComplete();
                onGetOrders(channel_code,result,offset);
            }

            @Override
            public void onErrorResponse(HttpResponse<OrderHistoryBean> r, Throwable throwable) {
                historyListview.onRefreshComplete();
            }
        },request);
    }

    @Override
    protected void onMemberChanged() {
        // Discards everything loaded for the previous member. Channels are fetched again only if
        // the fragment is resumed at that moment.
        channels.clear();
        requestPages.clear();
        orderHashMap.clear();
        myAdapter.resetData(null,null);
        if (isResumed()) {
            getOrderChannels();
        }
    }

    @Override
    public void onClickHistoryOrderNo(int num) {
        // Order taps open nothing on phones. On tablets they open QueryOrderInfoFragment with the
        // order id of the tapped group.
        if (MyApplication.isPhone()){
            return;
        }
        OrderHistoryBean.Orders ordersBean = myAdapter.getGroup(num);
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", QueryOrderInfoFragment.class.getName());
        intent.putExtra("com.selriria.action.HISTORY_ORDER_SHOWN_KEY", ordersBean.getOrder_id());
        startActivity(intent);
    }
}
