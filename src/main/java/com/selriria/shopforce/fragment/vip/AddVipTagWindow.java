/*
 * A full-screen popup for editing a member's tags: it shows the member's current tags in one flow
 * layout and suggested default tags in another. It records additions and removals in two lists
 * that go to a listener on confirm. Showing the popup sends a request whose response fills both
 * layouts. Custom text, taps on suggestions and delete-mode taps then edit tagList, addTagList and
 * removeTagList together, each followed by showTargs to rebuild the current-tag view. Cancel only
 * dismisses.
 */
package com.selriria.shopforce.fragment.vip;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.MemberTagBean;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.MemberTagRequest;
import com.selriria.shopforce.network.response.MemberTagResponse;
import com.selriria.shopforce.network.response.Person;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AddVipTagWindow extends PopupWindow {

    @BindView(R.id.add_tags_flowlaout)
    TagFlowLayout add_tags_flowlaout;

    @BindView(R.id.tags_flowlaout)
    TagFlowLayout tags_flowlaout;

    @BindView(R.id.custom_targs)
    EditText custom_targs;

    @BindView(R.id.add_targs_button)
    Button addTargsButton;

    @BindView(R.id.clear_both_button)
    TextView clearBothButton;

    @BindView(R.id.clear_cancel_button)
    TextView clearCancleButton;

    /**
     * Rebuilt by each showTargs call, so positions from delete taps index into the tagList in
     * effect at the last rebuild.
     */
    TagAdapter tagsAdapter;

    private Context context;

    private Person member;
    private OnClickConfirmListener confirmListener;

    /**
     * Names added in this session; removeTagList holds ids of the member's existing tags to drop.
     */
    private ArrayList<String> addTagList;
    private ArrayList<Integer> removeTagList;

    /**
     * Tags currently displayed; starts empty and is replaced by the server's list when the tag
     * request succeeds.
     */
    private List<MemberTagBean> tagList;

    private boolean isDeleteMode;


    public AddVipTagWindow(Context context, Person member, OnClickConfirmListener confirmListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_addtags, null, false);
        this.context = context;
        setContentView(view);
        // Binding must come before the listener setup below, since custom_targs and addTargsButton
        // are null until bound.
        ButterKnife.bind(this, view);
        custom_targs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addTargsButton.setBackground(getContext().getResources().getDrawable(R.drawable.white_blue_border_disable));
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("afterTextChanged", s.toString());
                // Shows the add button again once the cursor is at position 0, e.g. after
                // addCustomTarg clears the field with setText(null).
                if (custom_targs.getSelectionEnd() == 0) {
                    addTargsButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.member = member;
        this.confirmListener = confirmListener;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        addTagList = new ArrayList<>();
        removeTagList = new ArrayList<>();
        tagList = new ArrayList<>();
    }

    /**
     * An empty name counts as already present, so callers that skip existing tags also skip empty
     * ones; other names are compared exactly, e.g. "VIP" and "vip" are different tags.
     */
    private boolean isTagExist(String memberTag) {
        if (TextUtils.isEmpty(memberTag)) return true;
        for (MemberTagBean tagBean : tagList) {
            if (memberTag.equals(tagBean.getTag_name())) return true;
        }
        return false;
    }

    @OnClick(R.id.add_targs_button)
    public void addCustomTarg(View v) {
        final String memberTag = custom_targs.getText().toString();
        if (memberTag.equals("")) return;
        if (!isTagExist(memberTag)) {
            tagList.add(new MemberTagBean(memberTag));
            addTagList.add(memberTag);
        }
        custom_targs.setText(null);
        showTargs();
    }

    @OnClick(R.id.addSetButton)
    public void addSetButtonI() {
        // Leaving delete mode goes through cancleClear, so removing the listener and hiding the
        // buttons happen in one place.
        isDeleteMode = !isDeleteMode;
        if (isDeleteMode) {
            clearBothButton.setVisibility(View.VISIBLE);
            clearCancleButton.setVisibility(View.VISIBLE);
            add_tags_flowlaout.setOnTagClickListener(new OnClickDeleteTag());
            // Rebuilding shows each tag's delete icon, because getView reads isDeleteMode.
            showTargs();
        } else {
            cancleClear();
        }
    }

    private class OnClickDeleteTag implements TagFlowLayout.OnTagClickListener {

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            if (isDeleteMode) {
                final MemberTagBean tagBean = (MemberTagBean) tagsAdapter.getItem(position);
                if (tagBean == null) return true;
                tagList.remove(tagBean);
                // A positive tag_id marks a server tag, whose id is queued for removal; any other
                // tag is taken back out of addTagList by name.
                if (tagBean.getTag_id() > 0) {
                    removeTagList.add(tagBean.getTag_id());
                } else {
                    for (String tag : addTagList) {
                        if (tag.equals(tagBean.getTag_name())) {
                            addTagList.remove(tag);
                            // Only the first matching name is removed, and the loop stops at once,
                            // so the list is not iterated after it is changed.
                            break;
                        }
                    }
                }
                showTargs();
            }
            // The tap is reported as consumed in both modes.
            return true;
        }
    }


    @OnClick(R.id.clear_cancel_button)
    public void cancleClear() {
        isDeleteMode = false;
        // With the listener removed, tag taps do nothing outside delete mode, in addition to the
        // isDeleteMode check in the handler.
        add_tags_flowlaout.setOnTagClickListener(null);
        clearBothButton.setVisibility(View.GONE);
        clearCancleButton.setVisibility(View.GONE);
        showTargs();
    }


    @OnClick(R.id.clear_both_button)
    public void clearBoth() {
        // Marks every tag the member holds for removal and drops pending additions; e.g. a member
        // with tag ids 3 and 7 gives removeTagList [3, 7] and an empty tag view.
        removeTagList.clear();
        for (int i = 0; i < member.getTag_ids().size(); i++) {
            removeTagList.add(member.getTag_ids().get(i).getTag_id());
        }
        addTagList.clear();
        tagList.clear();
        showTargs();
    }


    Context getContext() {
        return context;
    }

    public void getMemberTag() {
        MemberTagRequest request = new MemberTagRequest();
        request.setMember_code(member.getMember_no());
        request.setShop_code(MyApplication.getInstance().getShopCode());

        // The context is cast to Activity here, so the window must be built with an Activity
        // context.
        GetData.getMemberTagList(context, new ApiSubscriber2<MemberTagResponse>((Activity) context) {
            @Override
            public void successfulResponse(MemberTagResponse response) {
                super.successfulResponse(response);
                // Suggestions are set first, then tagList is replaced, so the showTargs call below
                // renders the server's current tags.
                showCustomTargs(response.getDefault_tag_list());
                tagList = response.getMember_tag_list();
                showTargs();
            }
        }, request);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        getMemberTag();
    }

    @OnClick(R.id.cancel_button)
    void onClickCancle() {
        dismiss();
    }

    @OnClick(R.id.confirm_button)
    void onClickConfirm() {
        // Dismisses first; the listener then gets the window's own list objects.
        dismiss();
        if (confirmListener != null)
            confirmListener.onClickConfirm(addTagList, removeTagList);
    }


    public void showCustomTargs(List<MemberTagBean> os) {
        tags_flowlaout.setAdapter(new TagAdapter<MemberTagBean>(os) {
            @Override
            public View getView(FlowLayout parent, int position, MemberTagBean o) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.member_tag_item, null);
                TextView textView = (TextView) v.findViewById(R.id.tags_text);
                textView.setText(o.getTag_name());
                // A tap on a suggestion goes through ClickCustomTag, which ignores names already
                // in tagList.
                textView.setOnClickListener(new ClickCustomTag(o.getTag_name()));
                return v;
            }

        });
    }

    public void showTargs() {
        // A new adapter is built over the current tagList on each call, so the list replaced in
        // the network callback is picked up at the next call.
        tagsAdapter = new TagAdapter<MemberTagBean>(tagList) {

            @Override
            public View getView(FlowLayout parent, int position, MemberTagBean o) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.member_tag_item, null);
                TextView tagText = (TextView) v.findViewById(R.id.tags_text);
                tagText.setText(o.getTag_name());

                ImageView tagDelete = (ImageView) v.findViewById(R.id.tags_delete);
                tagDelete.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
                return v;
            }
        };
        add_tags_flowlaout.setAdapter(tagsAdapter);
    }


    private class ClickCustomTag implements View.OnClickListener {

        private String tag;

        ClickCustomTag(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            // Uses the same empty and duplicate check as typed tags, so a suggestion already shown
            // is not queued twice.
            if (isTagExist(tag)) return;
            addTagList.add(tag);
            tagList.add(new MemberTagBean(tag));
            showTargs();
        }
    }


    public interface OnClickConfirmListener {
        void onClickConfirm(List<String> add_tags, List<Integer> remove_tags);
    }

}
