/*
 * Drives a member tag editor in a RecyclerView: row 0 edits personal tags through an input box, an
 * add button and a delete toggle, and each later row shows one brand tag group. Tapping a tag
 * flips its status between 1 (selected) and 0 and records the change in four lists (selected,
 * unselected, newly created, deleted), which callers read through the getters. Existing tags carry
 * a tag_code and are matched by it, while tags typed in here have an empty tag_code and are
 * matched by tag_name. The personal row stays empty until setPersonalTagBean has built its
 * adapter. Each change ends with notifyItemChanged or notifyDataSetChanged, so rows rebind from
 * the shared state.
 */
package com.selriria.shopforce.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.MemberTagBean;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.network.response.BrandTagResponse;
import com.selriria.shopforce.network.response.PersonalTagResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagManagerAdapter extends RecyclerView.Adapter {
    /**
     * Row 0 uses the personal layout and every other row uses the brand layout; see
     * getItemViewType.
     */
    private static final  int ITEM_VIEW_TYPE_PERSONAL = 0;
    private static final  int ITEM_VIEW_TYPE_BRAND = 1;
    private Context mContext;
    /**
     * Brand groups behind rows 1..n, so row p reads index p - 1.
     */
    private List<BrandTagResponse.BrandTagBean> brandTagBeanList;
    /**
     * Null until setPersonalTagBean runs, which makes bindPersonalTagData return early.
     */
    private MemberTagAdapter personalTagAdapter;
    private List<MemberTagBean> personalTagList;
    /**
     * While true, tapping a personal tag deletes it instead of toggling it; the delete button
     * flips this flag and adding a tag clears it.
     */
    private boolean isDeleteMode;
    /**
     * Existing tags switched on, matched by tag_code; each move into this list or the unselected
     * one first removes the matching entry from the other.
     */
    private List<MemberTagBean> selectMemberTagList = new ArrayList<>();
    private List<MemberTagBean> unSelectMemberTagList = new ArrayList<>();
    /**
     * Tags typed in here, matched by tag_name; their status drops to 0 while removed in delete
     * mode and is set back to 1 on the next bind outside delete mode.
     */
    private List<MemberTagBean> creatNewTagList = new ArrayList<>();
    /**
     * Existing tags removed in delete mode; it is cleared whenever row 0 binds outside delete
     * mode, so it only holds entries while delete mode is on.
     */
    private List<MemberTagBean> deleteTagList = new ArrayList<>();

    public TagManagerAdapter(Context context) {
        this.mContext = context;
        // Starting with an empty list makes getItemCount return 1, which shows just the personal
        // row.
        this.brandTagBeanList = new ArrayList<>();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_PERSONAL) {
           View view = LayoutInflater.from(mContext).inflate(R.layout.item_personal_tag_layout, null);
           return new PersonalTagHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_brand_tag_layout, null);
            return new BrandTagHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_PERSONAL) {
            bindPersonalTagData((PersonalTagHolder) viewHolder);
        }else {
            bindBrandTagDatas((BrandTagHolder) viewHolder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_VIEW_TYPE_PERSONAL;
        }
        return ITEM_VIEW_TYPE_BRAND;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the personal row, e.g. three brand groups give four rows; a null list
        // still leaves that row.
        return brandTagBeanList != null ? brandTagBeanList.size() + 1 : 1;
    }
    /**
     * Builds a new personal tag adapter around the response's person_tag list and redraws all
     * rows.
     */
    public void setPersonalTagBean(PersonalTagResponse personalTagBean) {
        this.personalTagList = personalTagBean.getPerson_tag();
        this.personalTagAdapter = new MemberTagAdapter(mContext, personalTagList, false);
        personalTagAdapter.setCurrentTagType("person_tag");
        notifyDataSetChanged();
    }

    /**
     * Appends to the current groups, recreating the list first if setBrandTagBeanList left it
     * null.
     */
    public void addBrandTagBeanList(List<BrandTagResponse.BrandTagBean> brandTagBeanList) {
        if (this.brandTagBeanList == null) {
            this.brandTagBeanList = new ArrayList<>();
        }
        this.brandTagBeanList.addAll(brandTagBeanList);
        notifyDataSetChanged();
    }
    public void setBrandTagBeanList(List<BrandTagResponse.BrandTagBean> brandTagBeanList) {
        // Keeps the given reference as it is; null is accepted and leaves only the personal row.
        this.brandTagBeanList = brandTagBeanList;
        notifyDataSetChanged();
    }

    private void bindBrandTagDatas(@NonNull BrandTagHolder viewHolder, final int position) {
        // Row 1 maps to group index 0.
        BrandTagResponse.BrandTagBean tagBean = brandTagBeanList.get(position - 1);//去掉一个personalTagItem

        viewHolder.tlTagGoupName.setTitle(tagBean.getTag_group_name());

        // A group with a null or empty tag list keeps its title but hides the flow layout.
        if (tagBean.getTag_info_list() != null && tagBean.getTag_info_list().size() > 0) {
            viewHolder.flBrandTag.setVisibility(View.VISIBLE);
            // The adapter wraps the group's own tag beans, so the status set in the click handler
            // is still there when the row rebinds.
            MemberTagAdapter brandAdapter = new MemberTagAdapter(mContext, tagBean.getTag_info_list(), false);
            brandAdapter.setCurrentTagType("brand_tag");
            viewHolder.flBrandTag.setAdapter(brandAdapter);

            viewHolder.flBrandTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int i, FlowLayout flowLayout) {

                    // Looks the group up again by the bound row position; getItem returns null
                    // beyond the list.
                    BrandTagResponse.BrandTagBean bean = (BrandTagResponse.BrandTagBean) getItem(position);
                    if (bean != null) {
                        MemberTagBean bean1 = bean.getTag_info_list().get(i);
                        // Example: an existing tag with status 0 becomes 1, leaves the unselected
                        // list and a copy enters the selected list; a second tap reverses both
                        // steps.
                        if (bean1.getStatus() != 1) {
                            //未选变成选中,删除原未选选中列表内容
                            bean1.setStatus(1);
                            removeTagFromUnSelectList(bean1);
                            selectMemberTagList.add(((MemberTagBean) CommUtil.deepCopy(bean1)));
                        }else {
                            //选中变成未选
                            bean1.setStatus(0);
                            removeTagFromSelectList(bean1);
                            unSelectMemberTagList.add((MemberTagBean) CommUtil.deepCopy(bean1));
                        }
                        // Rebinding the row builds a fresh adapter that shows the new status.
                        notifyItemChanged(position);
                    }
                    return false;
                }
            });

        }else {
            viewHolder.flBrandTag.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定个人标签数据
     */
    private void bindPersonalTagData(@NonNull final PersonalTagHolder viewHolder) {
        // Nothing is bound until the personal tags have been set.
        if (personalTagAdapter == null) {
            return;
        }
        viewHolder.flPersonalTag.setAdapter(personalTagAdapter);
        setDeleteBtnEnableOrNot(personalTagAdapter, viewHolder);
        // In delete mode the button reads cancel and stays enabled; outside it, the button reads
        // delete, pending deletions are dropped, and new tags unselected during delete mode are
        // selected again.
        if (isDeleteMode) {
            viewHolder.deleteTagBtn.setEnabled(true);
            viewHolder.deleteTagBtn.setText("取消");
        }else {
            viewHolder.deleteTagBtn.setText("删除");
            deleteTagList.clear();
            setNewTagStatusSelected();
        }
        // Hands the current mode to the tag adapter each time the row binds.
        personalTagAdapter.setDeleteMode(isDeleteMode);
        viewHolder.flPersonalTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, FlowLayout flowLayout) {

                if (!isDeleteMode) {
                    MemberTagBean bean = personalTagAdapter.getDatas().get(i);
                    if (bean.getStatus() == 1) {
                        bean.setStatus(0);
                        // An unselected new tag is removed from the created list outright instead
                        // of being tracked as unselected.
                        if (TextUtils.isEmpty(bean.getTag_code())) {
                            removeNewTag(bean);
                        }else {
                            removeTagFromSelectList(bean);
                            unSelectMemberTagList.add((MemberTagBean) CommUtil.deepCopy(bean));
                        }
                    }else {
                        bean.setStatus(1);
                        if (TextUtils.isEmpty(bean.getTag_code())) {
                            // Selecting a new tag again adds a fresh copy, since removeNewTag
                            // dropped the old one.
                            creatNewTagList.add((MemberTagBean) CommUtil.deepCopy(bean));
                        }else {
                            removeTagFromUnSelectList(bean);
                            selectMemberTagList.add((MemberTagBean) CommUtil.deepCopy(bean));
                        }
                    }
                    personalTagAdapter.notifyDataChanged();
                }else {
                    // Delete mode: an existing tag is queued for deletion, and a new tag keeps its
                    // created-list entry but with status 0.
                    MemberTagBean bean = personalTagAdapter.getDatas().get(i);
                    if (!TextUtils.isEmpty(bean.getTag_code())) {
                        deleteTagList.add((MemberTagBean) CommUtil.deepCopy(bean));
                    }else {
                        setNewTagStatusUnSelected(bean);
                    }
                    personalTagAdapter.deleteItem(i);
                }

                return false;
            }
        });

        // The add button is enabled only while the text has non-blank content, e.g. "  " keeps it
        // disabled.
        viewHolder.etInputtag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("afterTextChanged", editable.toString());
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    viewHolder.addTagBtn.setEnabled(true);
                }else {
                    viewHolder.addTagBtn.setEnabled(false);
                }
            }
        });


        viewHolder.addTagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is not trimmed, so " vip" and "vip" count as different names in
                // isTagExist.
                String tagName = viewHolder.etInputtag.getText().toString();
                if (!TextUtils.isEmpty(tagName)) {
                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm.isActive()) {
                        imm.hideSoftInputFromWindow(viewHolder.etInputtag.getWindowToken(), 0);
                    }
                    //添加之前先从现有标签中查找。如果存在则提示已存在并设为选中。

                    if (isDeleteMode) {//如果当前在删除模式则切换回非删除模式
                        // Adding leaves delete mode, and resetOriginalData runs before the
                        // duplicate search.
                        isDeleteMode = false;
                        personalTagAdapter.resetOriginalData();
                    }
                    // When the name exists, isTagExist has already selected the matching tag and
                    // moved it.
                    if (!isTagExist(tagName, personalTagAdapter)) {

                        // A bean without a tag_code marks a tag created here.
                        MemberTagBean bean = new MemberTagBean();
                        bean.setStatus(1);

                        bean.setTag_name(tagName);
                        personalTagAdapter.addData(bean);
                        creatNewTagList.add((MemberTagBean) CommUtil.deepCopy(bean));
                    }

                    viewHolder.etInputtag.setText("");
                    // Rebinding row 0 outside delete mode also clears deleteTagList and relabels
                    // the delete button.
                    notifyItemChanged(0);
                }
            }
        });

        viewHolder.deleteTagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering delete mode calls copyOriginalData and leaving it calls
                // resetOriginalData; the rebind then updates the button label.
                isDeleteMode = !isDeleteMode;
                if (isDeleteMode) {
                    //备份个人标签adapter内的原始数据
                    personalTagAdapter.copyOriginalData();
                }else {

                    personalTagAdapter.resetOriginalData();
                }

                notifyItemChanged(0);
            }
        });
    }

    /**
     * 判断输入标签是否已经存在,若存在立即更新标签选中状态到：选中。
     */
    private boolean isTagExist(String tagName, MemberTagAdapter personalTagAdapter) {
        // Searches from the end for an exact name match and stops at the first one found.
        List<MemberTagBean> originalList = personalTagAdapter.getDatas();
        if (originalList != null && originalList.size() > 0) {
            for (int i = originalList.size() - 1; i >= 0; i--) {
                MemberTagBean orginalBean = originalList.get(i);
                if (TextUtils.equals(tagName, orginalBean.getTag_name())) {
                    //如果已包含，则提示一下。
                    CommPopup.suitableDisappearPopup((Activity) mContext, R.drawable.icon_tips_failed,
                            "该标签已存在，请勿重复添加", null);
                    //并且更新输入标签至选中
                    originalList.remove(i);
                    // Example: with tags [a, b, vip], typing vip gives [vip, a, b] with vip's
                    // status set to 1.
                    orginalBean.setStatus(1);
                    originalList.add(0, orginalBean);
                    // For a new tag, its created-list copy is replaced with one that has status 1.
                    if (TextUtils.isEmpty(orginalBean.getTag_code())) {
                        removeNewTag(orginalBean);
                        creatNewTagList.add((MemberTagBean) CommUtil.deepCopy(orginalBean));
                    }else {
                        // For an existing tag, both lists are cleared of it before it is added to
                        // the selected list, so it is not listed twice.
                        removeTagFromUnSelectList(orginalBean);
                        removeTagFromSelectList(orginalBean);
                        selectMemberTagList.add((MemberTagBean) CommUtil.deepCopy(orginalBean));
                    }
                    personalTagAdapter.notifyDataChanged();
                    return true;
                }
            }
        }
        return false;

    }

    private void removeNewTag(MemberTagBean bean) {
        // Removes only the last entry with the same tag_name.
        if (creatNewTagList != null && creatNewTagList.size() > 0) {
            for (int i = creatNewTagList.size() - 1; i >= 0; i--) {
                MemberTagBean memberTagBean = creatNewTagList.get(i);
                if (TextUtils.equals(bean.getTag_name(), memberTagBean.getTag_name())) {
                    creatNewTagList.remove(i);
                    break;
                }
            }
        }
    }

    private void removeTagFromSelectList(MemberTagBean bean) {
        // Matches on tag_code and removes only the last matching entry.
        if (selectMemberTagList != null && selectMemberTagList.size() > 0) {
            for (int i = selectMemberTagList.size() - 1; i >= 0; i--) {
                MemberTagBean memberTagBean = selectMemberTagList.get(i);
                if (TextUtils.equals(bean.getTag_code(), memberTagBean.getTag_code())) {
                    selectMemberTagList.remove(i);
                    break;
                }
            }
        }
    }

    private void removeTagFromUnSelectList(MemberTagBean bean) {
        // Same matching rule as removeTagFromSelectList, applied to the unselected list.
        if (unSelectMemberTagList != null && unSelectMemberTagList.size() > 0) {
            for (int i = unSelectMemberTagList.size() - 1; i >= 0; i--) {
                MemberTagBean memberTagBean = unSelectMemberTagList.get(i);
                if (TextUtils.equals(bean.getTag_code(), memberTagBean.getTag_code())) {
                    unSelectMemberTagList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 根据flowlayout的item数量，更新删除按钮可用状态
     */
    private void setDeleteBtnEnableOrNot(MemberTagAdapter personalTagAdapter, PersonalTagHolder viewHolder) {
        // With no personal tags there is nothing to delete, so the button is disabled; in delete
        // mode the caller enables it again.
        if (personalTagAdapter.getCount() > 0) {
            viewHolder.deleteTagBtn.setEnabled(true);
        }else {
            viewHolder.deleteTagBtn.setEnabled(false);
        }
    }

    /**
     * 获取所有选中的个人标签和品牌标签
     */
    public List<MemberTagBean> getSelectMemberTagList() {
        // Returns the live list and not a copy, so later taps change what the caller holds.
        return selectMemberTagList;
    }

    /**
     * 获取所有未选中的个人和品牌标签
     */
    public List<MemberTagBean> getUnSelectMemberTagList() {
        return unSelectMemberTagList;
    }

    public List<MemberTagBean> getCreatNewTagList() {
        // Also the live list; in delete mode it can hold entries with status 0.
        return creatNewTagList;
    }

    public List<MemberTagBean> getDeleteTagList() {
        // Only non-empty while delete mode is on, because binding outside it clears the list.
        return deleteTagList;
    }

    /**
     * Sets status 0 on the created-list copy with the same name, leaving the entry in place.
     */
    private void setNewTagStatusUnSelected(MemberTagBean bean) {
        if (creatNewTagList != null && creatNewTagList.size() > 0) {
            for (int i = creatNewTagList.size() - 1; i >= 0; i--) {
                MemberTagBean memberTagBean = creatNewTagList.get(i);
                if (TextUtils.equals(bean.getTag_name(), memberTagBean.getTag_name())) {
                    memberTagBean.setStatus(0);
                    break;
                }
            }
        }
    }

    /**
     * 非删除模式下，把新增标签中未选中的状态切换到选中
     */
    private void setNewTagStatusSelected() {
        // Runs on every bind outside delete mode and sets any status-0 entry back to 1.
        if (creatNewTagList != null && creatNewTagList.size() > 0) {
            for (MemberTagBean memberTagBean : creatNewTagList) {
                if (memberTagBean.getStatus() == 0) {
                    memberTagBean.setStatus(1);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 returns the personal tag list itself, positions 1..n return a brand group, and
     * anything else returns null.
     */
    public Object getItem(int position) {

        if (position == 0) {
            return personalTagList;
        }else if (brandTagBeanList != null && position <= brandTagBeanList.size()){
            return brandTagBeanList.get(position - 1);
        }
        return null;
    }

    /**
     * Holds the personal row's input box, add and delete buttons and tag flow layout.
     */
    class PersonalTagHolder extends RecyclerView.ViewHolder {
        EditText etInputtag;
        Button addTagBtn;
        Button deleteTagBtn;
        TagFlowLayout flPersonalTag;

        public PersonalTagHolder(View view) {
            super(view);
            etInputtag = view.findViewById(R.id.custom_tags);
            addTagBtn = view.findViewById(R.id.add_tag_button);
            deleteTagBtn = view.findViewById(R.id.delete_tag_button);
            flPersonalTag = view.findViewById(R.id.personal_tag_flowlaout);
        }
    }

    /**
     * Holds a brand row's group title and tag flow layout.
     */
    class BrandTagHolder extends RecyclerView.ViewHolder {
        TitleLabel tlTagGoupName;
        TagFlowLayout flBrandTag;
        RelativeLayout rlRoot;

        public BrandTagHolder(View view) {
            super(view);
            rlRoot = view.findViewById(R.id.rl_root);
            tlTagGoupName = view.findViewById(R.id.tv_tag_group_name);
            flBrandTag = view.findViewById(R.id.fl_brand_tag_item);
        }
    }

}
