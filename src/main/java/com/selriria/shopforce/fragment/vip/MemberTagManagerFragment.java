/*
 * Shows a member's tags in one list and saves edits to them. init reads the member from the
 * arguments and sets up the recycler with a custom load-more footer. It then requests paged brand
 * tags and the member's personal tags, and both results feed the same TagManagerAdapter. Scrolling
 * to the end advances currentPage and fetches the next brand page. A failed later page rolls the
 * counter back. The confirm button gathers four change lists from the adapter into one update
 * request. With no changes it just closes; otherwise, on success, it posts a refresh event and
 * closes.
 */
package com.selriria.shopforce.fragment.vip;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.TagManagerAdapter;
import com.selriria.shopforce.bean.MemberTagBean;
import com.selriria.shopforce.customView.SpaceDividerItemDecoration;
import com.selriria.shopforce.event.RefreshMemberTagEvent;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.BrandTagRequest;
import com.selriria.shopforce.network.request.PersonalTagRequest;
import com.selriria.shopforce.network.request.UpdateTagsRequest;
import com.selriria.shopforce.network.response.BrandTagResponse;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.PersonalTagResponse;
import com.selriria.shopforce.network.response.UpdateTagsResponse;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MemberTagManagerFragment extends ToolbarFragment {

    @BindView(R.id.rv_list)
    SwipeMenuRecyclerView rvList;

    /**
     * This is a 1-based page counter shared by the load-more listener and the brand-tag response
     * handler. Page 1 replaces the brand list and later pages append to it.
     */
    private int currentPage = 1;

    /**
     * Every request reads this member's number, so the fragment expects the caller to pass the
     * member in its arguments under the key read in init.
     */
    private Person member;

    TagManagerAdapter tagManagerAdapter;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.layout_member_tag_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because rvList is null until this call fills it.
        ButterKnife.bind(this, mContentView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            member = (Person) bundle.getSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
        }
        setTitle("标签管理");
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setItemAnimator(new DefaultItemAnimator());
        // Items are separated by 4 units of spacing, drawn in a transparent colour, so only the
        // gap shows.
        int spaceLine = 4;
        rvList.addItemDecoration(new SpaceDividerItemDecoration(
                getActivity().getResources().getColor(R.color.transparent), spaceLine));
        // One view serves as both the footer row and the load-more indicator. The loadMoreFinish
        // calls below drive its state through onLoadFinish.
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getActivity());
        rvList.addFooterView(loadMoreView);
        rvList.setLoadMoreView(loadMoreView);
        rvList.setLoadMoreListener(mLoadMoreListener);

        tagManagerAdapter = new TagManagerAdapter(getActivity());
        rvList.setAdapter(tagManagerAdapter);

        // The two requests run independently and may answer in either order. The adapter takes
        // brand and personal data through separate setters.
        getBrandTagData();
        getPersonalTagData();
    }

    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The counter is raised before the request, so getBrandTagData asks for the next page.
            // For example, after page 1 is loaded, this sends page 2.
            currentPage++;

            getBrandTagData();
        }
    };

    private void getBrandTagData() {
        BrandTagRequest request = new BrandTagRequest();
        request.setMember_code(member.getMember_no());
        request.setPage(currentPage);
        request.setSize(20);

        GetData.getBrandTagList(getActivity(), new ApiSubscriber2<BrandTagResponse>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<BrandTagResponse> response, Throwable t) {
                super.onErrorResponse(response, t);
                // If page 1 fails, the counter and footer are left as they are.
                if (currentPage > 1) {
                    // The failed page is asked for again on the next load-more.
                    currentPage--;
                    // With hasMore true the footer is hidden, so scrolling can ask for the same
                    // page again.
                    rvList.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onSuccessfulResponse(BrandTagResponse brandTagResponse) {
                super.onSuccessfulResponse(brandTagResponse);
                // A null response or a null list changes nothing, not even the footer.
                if (brandTagResponse != null && brandTagResponse.getBrand_tag() != null) {
                    if (currentPage == 1) {
                        // An empty first page clears the list and reports dataEmpty, so the footer
                        // shows its no-data message.
                        if (brandTagResponse.getBrand_tag().size() <= 0) {
                            tagManagerAdapter.setBrandTagBeanList(new ArrayList<>());
                            rvList.loadMoreFinish(true, false);
                            return;
                        }
                        tagManagerAdapter.setBrandTagBeanList(brandTagResponse.getBrand_tag());
                    } else {
                        if (brandTagResponse.getBrand_tag().size() <= 0) {
                            // An empty later page keeps the rows already shown and switches the
                            // footer to its end view.
                            rvList.loadMoreFinish(false, false);
                            return;
                        }
                        tagManagerAdapter.addBrandTagBeanList(brandTagResponse.getBrand_tag());
                    }
                    // Any non-empty page is treated as having more, even one shorter than the 20
                    // asked for. The end view appears only after a later page comes back empty.
                    rvList.loadMoreFinish(false, true);
                }
            }
        }, request);

    }

    private void getPersonalTagData() {
        PersonalTagRequest request = new PersonalTagRequest();
        request.setMember_code(member.getMember_no());
        request.setShop_code(MyApplication.getInstance().getShopCode());

        GetData.getPersonalTagList(getActivity(), new ApiSubscriber2<PersonalTagResponse>(getActivity()) {
            @Override
            public void onErrorResponse(HttpResponse<PersonalTagResponse> response, Throwable t) {
                super.onErrorResponse(response, t);
            }

            @Override
            public void onSuccessfulResponse(PersonalTagResponse response) {
                super.onSuccessfulResponse(response);
                // A null personal-tag response is ignored and the adapter keeps its previous data.
                // Errors are left to ApiSubscriber2.
                if (response != null) {
                    tagManagerAdapter.setPersonalTagBean(response);
                }
            }
        }, request);

    }

    /**
     * Builds four lists from the adapter: tag codes to attach to the member, tag codes to detach,
     * names of newly created tags, and codes of tags to delete. A null or empty list from the
     * adapter gives an empty list here.
     */
    private void updateTagData() {
        UpdateTagsRequest request = new UpdateTagsRequest();
        request.setMember_code(member.getMember_no());
        request.setShop_code(MyApplication.getInstance().getShopCode());

        List<String> add_member_codes = new ArrayList<>();
        List<MemberTagBean> selectMemberTagList = tagManagerAdapter.getSelectMemberTagList();
        if (selectMemberTagList != null && selectMemberTagList.size() > 0) {
            for (MemberTagBean bean : selectMemberTagList) {
                add_member_codes.add(bean.getTag_code());
            }
        }
        List<String> del_member_codes = new ArrayList<>();
        List<MemberTagBean> unSelectMemberTagList = tagManagerAdapter.getUnSelectMemberTagList();
        if (unSelectMemberTagList != null && unSelectMemberTagList.size() > 0) {
            for (MemberTagBean bean : unSelectMemberTagList) {
                del_member_codes.add(bean.getTag_code());
            }
        }
        List<String> tag_name_list = new ArrayList<>();
        List<MemberTagBean> creatNewTagList = tagManagerAdapter.getCreatNewTagList();
        if (creatNewTagList != null && creatNewTagList.size() > 0) {
            for (MemberTagBean bean : creatNewTagList) {
                if (bean.getStatus() == 1) {//status状态值为1 表示新增标签
                    tag_name_list.add(bean.getTag_name());
                }
            }
        }
        List<String> del_tag_codes = new ArrayList<>();
        List<MemberTagBean> deleteTagList = tagManagerAdapter.getDeleteTagList();
        if (deleteTagList != null && deleteTagList.size() > 0) {
            for (MemberTagBean bean : deleteTagList) {
                del_tag_codes.add(bean.getTag_code());
            }
        }

        // With all four lists empty nothing is sent and the screen simply closes.
        if (add_member_codes.size() == 0 && del_member_codes.size() == 0
                && tag_name_list.size() == 0 && del_tag_codes.size() == 0) {
            finish();
        } else {
            request.setAdd_member_codes(add_member_codes);
            request.setDel_member_codes(del_member_codes);
            request.setTag_name_list(tag_name_list);
            request.setDel_tag_codes(del_tag_codes);

            // On error only the base handling runs and the fragment stays open, so the user can
            // press save again.
            GetData.updateTagsInfo(getActivity(), new ApiSubscriber2<UpdateTagsResponse>(getActivity()) {
                @Override
                public void onErrorResponse(HttpResponse<UpdateTagsResponse> response, Throwable t) {
                    super.onErrorResponse(response, t);
                }

                @Override
                public void onSuccessfulResponse(UpdateTagsResponse response) {
                    super.onSuccessfulResponse(response);

                    // The event is posted before finish so that subscribers can reload the
                    // member's tags.
                    EventBus.getDefault().post(new RefreshMemberTagEvent());

                    finish();
                }
            }, request);
        }

    }

    @OnClick(R.id.confirm_button)
    public void onSaveTagClick(View view) {
        updateTagData();
    }

    /**
     * Footer with three visible states: a loading message with a progress bar, a message alone,
     * and an end view. It starts GONE until the list reports loading.
     */
    static final class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

        private ProgressBar mProgressBar;
        private TextView mTvMessage;
        private RelativeLayout mShowEndView;
        private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

        public DefineLoadMoreView(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
            LinearLayout.inflate(context, R.layout.layout_loadmore_view, this);

            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
            mTvMessage = (TextView) findViewById(R.id.tv_message);
            mShowEndView = (RelativeLayout) findViewById(R.id.end_view);

            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }

        @Override
        public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        }

        @Override
        public void onLoading() {
            setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
            mTvMessage.setVisibility(VISIBLE);
            mShowEndView.setVisibility(GONE);

            mTvMessage.setText("正在努力加载，请稍候");
        }

        /**
         * dataEmpty takes precedence over hasMore. When there is more data the whole footer is
         * hidden; when there is no more, only the end view shows.
         */
        @Override
        public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
            if (dataEmpty) {
                setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mTvMessage.setVisibility(VISIBLE);
                mTvMessage.setText("暂无数据");
                mShowEndView.setVisibility(GONE);
            } else {
                if (hasMore) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                    mProgressBar.setVisibility(GONE);
                    mTvMessage.setVisibility(GONE);
                    mShowEndView.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
            mTvMessage.setVisibility(VISIBLE);
            mShowEndView.setVisibility(GONE);

            mTvMessage.setText(errorMessage);
        }
    }

}
