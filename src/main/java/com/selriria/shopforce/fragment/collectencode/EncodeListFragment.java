/*
 * Lists saved encode orders newest first in a pull-to-refresh section list and feeds orders to the
 * parent EncodeFragment's right pane: a tapped order only when not on a phone, and the first order
 * after every reload. onCreate checks the encode module, builds the adapter and takes the Realm.
 * init binds views, registers with EventBus and wires the adapter and refresh listeners, so it
 * uses the adapter and module that onCreate set up. refreshList reloads from Realm and is reached
 * from onActivityCreated, pull-down, RefreshEvent and outside callers; it also prunes old orders
 * once more than maxCount exist.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.EncodeAdapter;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.customView.slm.SLMDecoration;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.NTTimeUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EncodeListFragment extends ToolbarFragment {

    @BindView(R.id.encode_add)
    ImageView encodeAdd;
    @BindView(R.id.encode_search)
    ImageView encodeSearch;
    @BindView(R.id.encode_list)
    PullToRefreshSLMRecyclerView encodeList;
    @BindView(R.id.no_encode_img)
    ImageView noEncodeImg;

    private EncodeAdapter encodeAdapter;
    /**
     * Serves both as the order-count threshold that triggers pruning and as the number of days
     * kept when pruning.
     */
    private final int maxCount = 30;

    private Realm realm;
    private EncodeModule mModule;

    @OnClick(R.id.encode_add)
    public void addClick() {
        Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", EncodeCreateFragment.class.getName());
        startActivity(intent);
    }

    public void clickItem(int position) {
        // position is the flat adapter position from getPosition(section, row); a null row is
        // ignored.
        EncodeOrderRealm item = (EncodeOrderRealm) encodeAdapter.getSectionRow(position);
        if (item == null) {
            return;
        }
        // On a phone a tap does nothing. Otherwise the row is highlighted and shown in the
        // parent's right pane, which must be an EncodeFragment.
        if (!MyApplication.getInstance().isPhone()) {
            encodeAdapter.setSelectItem(position);
            ((EncodeFragment) getParentFragment()).setRightPane(item);
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.encode_list_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.getInstance().isPhone();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        EventBus.getDefault().register(this);
        // Only pull-down refresh is enabled; the pull-up callback below is left empty.
        encodeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        encodeList.setLayoutManager(new LayoutManager(getContext()));
        encodeList.addItemDecoration(new SLMDecoration(getContext(), 1, MyApplication.isPhone()));
        encodeList.setAdapter(encodeAdapter);
        encodeAdapter.setOnClickItemListener(new SLMAdapter.OnClickItemListener() {
            @Override
            public void onClickRow(SLMAdapter adapter, Object data, int section, int row) {
                clickItem(adapter.getPosition(section, row));
            }

            @Override
            public void onClickSection(SLMAdapter adapter, Object data, int section) {
            }
        });

        encodeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // refreshList runs synchronously, so the refresh indicator is stopped right after
                // it returns.
                refreshList();
                encodeList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        
        // The add button shows only when the module exists and grants edit permission.
        encodeAdd.setVisibility(mModule != null && mModule.hasEditPermission() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial load of the list and of the parent's right pane once the activity is created.
        refreshList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        encodeAdapter = new EncodeAdapter(getActivity());
        mModule = ModuleManager.getInstance().getModule(EncodeModule.class);
        if (null == mModule || !mModule.isModuleEnable()) {
            CommPopup.showToast(getContext(), R.string.app_encode_module_not_setup);
            finish();
        } else {
            // The Realm is taken only when the module is usable; otherwise realm stays null and
            // onDestroy skips closing it.
            realm = MyApplication.getRealm();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in init, then closes the Realm taken in onCreate.
        EventBus.getDefault().unregister(this);
        if (realm != null) {
            realm.close();
        }
    }

    @Subscribe
    public void onEventMainThread(EncodeFragment.RefreshEvent event) {
        refreshList();
    }

    public void refreshList() {
        RealmResults<EncodeOrderRealm> results;
        // Pruning runs only when more than maxCount orders exist. With 31 orders, the cutoff is
        // set to 30 days before now, with Calendar.add carrying across month and year ends. Orders
        // are then queried against that cutoff with the false flag, and deleteOrder removes by the
        // same cutoff. With 30 or fewer orders, nothing is deleted and the query uses the current
        // time with the true flag.
        if (DBUtil.queryEncodeOrderCount(realm) > maxCount) {
//            30天的记录则删除
            Date endDate = new Date(NTTimeUtils.now());

            Calendar today = Calendar.getInstance();
            today.setTime(endDate);
            today.add(Calendar.DATE, -maxCount);
            Date finalDate = today.getTime();

            results = DBUtil.queryEncodeOrder(realm,finalDate,false);

            // The query above is taken before this delete, and both use the same cutoff date.
            DBUtil.deleteOrder(realm,finalDate);

        } else {
            results = DBUtil.queryEncodeOrder(realm,new Date(System.currentTimeMillis()),true);
        }

        if (results == null)
            return;

        // Sorting by encode_date descending puts the newest order first, and that order is the one
        // sent to the right pane below.
        RealmResults<EncodeOrderRealm> realmResults = results.sort("encode_date", Sort.DESCENDING);
        encodeAdapter.setData(realmResults);

        if (realmResults.size() > 0) {
            // Selection uses adapter position 1 while the pane receives the result at index 0;
            // with no results, the parent's view is refreshed instead.
            encodeAdapter.setSelectItem(1);
            ((EncodeFragment) getParentFragment()).setRightPane(realmResults.get(0));
        } else {
            ((EncodeFragment) getParentFragment()).refreshView();
        }
    }
}
