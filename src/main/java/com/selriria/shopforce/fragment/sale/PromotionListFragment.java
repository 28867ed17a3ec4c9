/*
 * Shows the promotion options of a JSPromotionRequest passed in the fragment arguments and tracks
 * which one the user picks. On confirm it reports the chosen order info and index to a registered
 * listener, then removes itself from the back stack. onCreateView binds the views, and init reads
 * the arguments. The adapter's onPromotionSelected callback updates promotionIndex and orderInfo,
 * which onClickConfirm then sends. Missing arguments, a missing request or a missing order info
 * make the fragment close itself at once.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.PromotionAllAdapter;
import com.selriria.shopforce.bean.JSPromotionRequest;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.fragment.BaseFragment;

/**
 * 优惠方案选择列表
 */
public class PromotionListFragment extends BaseFragment implements PromotionAllAdapter.OnPromotionSelectedListener{

    @BindView(R.id.promotion_listview)
    ListView listView;

    @BindView(R.id.emptyView)
    View emptyView;

    private PromotionAllAdapter promotionAllAdapter;

    private JSPromotionRequest jsPromotionRequest;
    private int promotionIndex;
    OrderInfosBean orderInfo;

    /**
     * Optional; when it is null, confirm only closes the list.
     */
    OnFinishSelectPromotionListener finishSelectPromotion;

    public void setFinishSelectPromotion(OnFinishSelectPromotionListener promotionListener){
        this.finishSelectPromotion = promotionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_promotion_list, container, false);
        ButterKnife.bind(this, view);

        init();
        return view;
    }


    private void init() {
        Bundle bundle = getArguments();
        if(bundle != null){
            jsPromotionRequest = (JSPromotionRequest) bundle.getSerializable("js_request");
            if(jsPromotionRequest == null){
                onClickCancel();
                return;
            }

            // Defaults to -1 when the key is absent; if getOrderInfoByIndex returns null for the
            // index, the fragment closes.
            promotionIndex = bundle.getInt("com.selriria.shopforce.fragment.sale.PROMOTION_INTENT_KEY", -1);
            orderInfo = jsPromotionRequest.getOrderInfoByIndex(promotionIndex);
            if(orderInfo == null){
                onClickCancel();
                return;
            }

            promotionAllAdapter = new PromotionAllAdapter(getContext(), jsPromotionRequest);
            promotionAllAdapter.setListener(this);
            // The optimal index is applied first and promotionIndex second, so the passed-in index
            // is the last selection set.
            promotionAllAdapter.setSelection(jsPromotionRequest.getOptimal_index());
            promotionAllAdapter.setSelection(promotionIndex);
            listView.setAdapter(promotionAllAdapter);
            // ListView shows this view whenever the adapter has no items.
            listView.setEmptyView(emptyView);

        }else{
            onClickCancel();
        }
    }


    @OnClick(R.id.cancel_btn)
    void onClickCancel(){
        // 1: pop inclusive
        getFragmentManager().popBackStack(PromotionListFragment.class.getSimpleName(), 1);
    }

    @OnClick(R.id.confirm_btn)
    void onClickConfirm(){
        // The listener runs before the pop, while orderInfo and promotionIndex still hold the
        // current pick.
        if(finishSelectPromotion != null){
            finishSelectPromotion.onSelectPromotionFinished(orderInfo, promotionIndex);
        }
        onClickCancel();
    }

    @Override
    public void onPromotionSelected(View view, int index) {
        promotionAllAdapter.setSelection(index);
        promotionIndex = index;
        // List.get throws for an index outside the order list, so the adapter must report valid
        // positions.
        orderInfo = jsPromotionRequest.getOrder_infos().get(index);
    }

    public interface OnFinishSelectPromotionListener{
        void onSelectPromotionFinished(OrderInfosBean orderInfo, int promotionIndex);
    }
}
