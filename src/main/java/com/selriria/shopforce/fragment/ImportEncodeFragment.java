/*
 * Lists the stored EncodeOrderRealm records so the user can pick one and hand its number to an
 * OnSwitchListener. The Realm handle is taken in onCreate and closed in onDestroy. In between,
 * init binds the views, loads the records newest encode_date first into an ImportEncodeAdapter,
 * and wires item selection, search and the clearing of the search box. Sort, search and reshowing
 * each replace the adapter's data with a fresh query. Tapping an item stores its encodeNo and
 * enables the import button, which passes that number to the listener; cancel only notifies the
 * listener.
 */
package com.selriria.shopforce.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ImportEncodeAdapter;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.DrawableClickableEditText;
import com.selriria.shopforce.customView.SimpleDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.util.CommPopup;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class ImportEncodeFragment extends ToolbarFragment {


    @BindView(R.id.total)
    TitleLabel total;
    @BindView(R.id.sort)
    DrawableCenterTextView sort;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.import_txt)
    TextView importTxt;
    @BindView(R.id.import_list)
    RecyclerView importList;
    @BindView(R.id.search_edit)
    DrawableClickableEditText searchEdit;


    private Realm realm;
    private String encodeNo;
    /**
     * Read in onViewCreated; hideCancelBtn only sets it, so it takes effect the next time the view
     * is created.
     */
    private boolean isHideCancelBtn=false;
    public OnSwitchListener onSwitchListener;
    /**
     * Names the order the next sort tap applies: "up" gives ascending, "down" gives descending. It
     * starts as "down" while init already shows descending order, so the first tap keeps the order
     * and only updates the label and icon.
     */
    private String sortType="down";
    private ImportEncodeAdapter importEncodeAdapter;

    public ImportEncodeFragment(){
    }

    /**
     * With the no-argument constructor onSwitchListener stays null unless the public field is set,
     * and cancel and import taps then do nothing.
     */
    public ImportEncodeFragment(OnSwitchListener onSwitchListener){
        this.onSwitchListener=onSwitchListener;
    }

    @OnClick(R.id.sort)
    public void sortClick(){
        // Re-queries the records rather than sorting what the adapter shows, so any search results
        // on screen are replaced.
        RealmResults<EncodeOrderRealm> result=DBUtil.queryEncodeOrder(realm);
        if(result==null){
            Toast.makeText(getActivity(),"没有采集信息",Toast.LENGTH_SHORT).show();
        }else{
            if (TextUtils.equals(sortType, "up")) {
                sort.setText("正序");
                result=result.sort("encode_date",Sort.ASCENDING);
                sort.setDrawable(2, R.drawable.sort_up);
                sortType = "down";
            } else {
                sort.setText("反序");
                result=result.sort("encode_date", Sort.DESCENDING);
                sort.setDrawable(2, R.drawable.sort_down);
                sortType = "up";
            }

            importEncodeAdapter.setData(result);
        }
    }

    @OnClick(R.id.cancel)
    public void cancelClick(){
        if(onSwitchListener!=null){
            onSwitchListener.cancelListener();
        }
    }

    @OnClick(R.id.import_txt)
    public void encodeImportClick(){
        if(onSwitchListener!=null){
            // encodeNo is still null if no item has been tapped yet.
            onSwitchListener.importEncodeListener(encodeNo);
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.import_encode_layout;
    }

    public void hideCancelBtn(){
        this.isHideCancelBtn=true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this,mContentView);
        // On a null query nothing below runs, which leaves importEncodeAdapter null and the list
        // without an adapter.
        RealmResults<EncodeOrderRealm> results=DBUtil.queryEncodeOrder(realm);
        if(results==null){
            Toast.makeText(getActivity(),"没有采集信息",Toast.LENGTH_SHORT).show();
        }else{
            importList.setLayoutManager(new LinearLayoutManager(getActivity()));
            importList.setHasFixedSize(true);
            importList.addItemDecoration(new SimpleDividerItemDecoration(
                    getActivity(),
                    1));

             // Kept as originResult so the text watcher can bring back this descending list when
             // the search box is cleared.
             RealmResults<EncodeOrderRealm> originResult = results.sort("encode_date",Sort.DESCENDING);
            importEncodeAdapter = new ImportEncodeAdapter(getActivity(),originResult);
            importList.setAdapter(importEncodeAdapter);
            // The count is taken once here; later sort, search or reshow calls do not update it.
            total.setContent(importEncodeAdapter.getItemCount()+" 条");
            importEncodeAdapter.setOnItemClickListener(new ImportEncodeAdapter.OnItemClickListener() {
                @Override
                public void itemClickListener(int position) {
                    importTxt.setBackground(getResources().getDrawable(R.drawable.blue_border));
                    importTxt.setEnabled(true);
                    encodeNo=importEncodeAdapter.getEncodeNo(position);
                    importEncodeAdapter.setSelect(position);
                }
            });
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false leaves the editor action unhandled, so the keyboard's
                    // default handling still runs; true marks it consumed.
                    if(TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                        CommPopup.showToast(getActivity(),R.string.encode_search_tip);
                        return false;
                    }

                    RealmResults<EncodeOrderRealm> result=DBUtil.queryEncodeOrderList(realm,searchEdit.getText().toString().trim());
                    if(result==null||result.size()==0){
                        CommPopup.showToast(getActivity(),R.string.encode_search_result);
                        // An empty or null result is still passed to the adapter, replacing
                        // whatever it held.
                        importEncodeAdapter.setData(result);
                        return false;
                    }else {
                        importEncodeAdapter.setData(result);
                    }
                    return true;
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the box restores originResult in descending order, whatever the
                    // sort button last applied; sortType is left unchanged.
                    if(TextUtils.isEmpty(s)){
                        importEncodeAdapter.setData(originResult);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = MyApplication.getRealm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the handle taken in onCreate; the queries in the click and search callbacks rely
        // on it staying open until this point.
        if (realm != null)
            realm.close();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Each time the fragment is shown again, the records are re-queried newest first,
            // which discards any search or sort shown in the list.
            RealmResults<EncodeOrderRealm> result=DBUtil.queryEncodeOrder(realm).sort("encode_date",Sort.DESCENDING);
            if(importEncodeAdapter!=null){
                importEncodeAdapter.setData(result);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the cancel button follows isHideCancelBtn each time.
        if(cancel!=null){
            cancel.setVisibility(isHideCancelBtn?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Implemented by the host to react to cancel and to receive the chosen record's number.
     */
    public interface OnSwitchListener{
         void cancelListener();
         void importEncodeListener(String encodeNo);
    }
}
