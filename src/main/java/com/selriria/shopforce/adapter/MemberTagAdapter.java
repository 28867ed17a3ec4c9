/*
 * Builds the member tag views shown in a flow layout from a list of MemberTagBean, with a delete
 * mode that shows a delete icon on each tag. Callers snapshot the list with copyOriginalData
 * before deleting and can restore it with resetOriginalData. Each tag's background comes from the
 * tag's own type when the tag-member module is on, and otherwise from currentTagType and the tag's
 * selected status. Most data changes call notifyDataChanged so the flow layout rebuilds its views.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.MemberTagBean;
import com.selriria.shopforce.util.CommUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示会员标签适配器
 *
 */
public class MemberTagAdapter extends TagAdapter<MemberTagBean>{

    private Context mContext;
    private List<MemberTagBean> mDataList;
    /**
     * Snapshot taken by copyOriginalData; null until then.
     */
    private List<MemberTagBean> mBeforeDeleteDataList;
    private boolean hasTagMemberMode;            // 会员标签模块
    private boolean isDeleteMode;               // 是否为删除模式

    private String currentTagType;              // 客户标签还是品牌标签


    public MemberTagAdapter(Context context, List<MemberTagBean> datas, boolean hasTagMemberMode) {
        super(datas);
        this.mContext = context;
        this.mDataList = datas;
        this.hasTagMemberMode = hasTagMemberMode;
    }

    /**
     * Returns the live list, so callers' edits change what the adapter shows.
     */
    public List<MemberTagBean> getDatas() {
        return this.mDataList;
    }

    public void setDatas(List<MemberTagBean> datas) {
        this.mDataList = datas;
        notifyDataChanged();
    }

    /**
     * Restores the snapshot list itself without requesting a redraw; before any copyOriginalData
     * it sets the list to null, which getCount reports as 0.
     */
    public void resetOriginalData() {
        mDataList = mBeforeDeleteDataList;
    }

    public void copyOriginalData() {
        mBeforeDeleteDataList = new ArrayList<>();
        // The snapshot is a new ArrayList, so removals from mDataList do not reach it until
        // resetOriginalData makes the two the same list again.
        mBeforeDeleteDataList.addAll(CommUtil.depCopy(mDataList));
    }

    public void deleteItem(int position) {
        // Positions at or past the end are ignored.
        if (mDataList != null && mDataList.size() > position) {
            mDataList.remove(position);
            notifyDataChanged();
        }
    }

    public void addData(MemberTagBean bean) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(0, bean);
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Reads mDataList rather than the list given to the superclass, which setDatas and addData may
     * replace.
     */
    @Override
    public MemberTagBean getItem(int position) {
        return mDataList.get(position);
    }

    public boolean isDeleteMode() {
        return this.isDeleteMode;
    }

    public void setDeleteMode(boolean isDelete) {
        this.isDeleteMode = isDelete;
        notifyDataChanged();
    }

    /**
     * Read only when views are built; no redraw is requested here.
     */
    public void setCurrentTagType(String currentTagType) {
        this.currentTagType = currentTagType;
    }

    /*
     * 如果有标签会员模块，按标签类型显示背景；
     * 否则按选中状态和当前标签类型显示背景
    */
    @Override
    public View getView(FlowLayout parent, int position, MemberTagBean item) {
        // Takes the bean from mDataList by position; the item argument is not used.
        MemberTagBean tagBean = mDataList.get(position);
        // A new view is inflated for every tag; nothing is recycled.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.member_tag_item,null);
        RelativeLayout mTagsRoot = (RelativeLayout) itemView.findViewById(R.id.tag_root);
        TextView textView = (TextView) itemView.findViewById(R.id.tags_text);
        ImageView deleteImage = (ImageView) itemView.findViewById(R.id.tags_delete);
        textView.setText(tagBean.getTag_name());
        deleteImage.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);

        Drawable drawable = null;
        // With the tag-member module on, each tag's background follows its own type; a type other
        // than the three known ones returns the view with its default background.
        if (hasTagMemberMode) {
            String tagType = tagBean.getTag_type();
            if (TextUtils.equals(tagType, "person_tag")) {
                drawable = mContext.getResources().getDrawable(R.drawable.member_personal_tag_bg);
            } else if (TextUtils.equals(tagType, "brand_tag")) {
                drawable = mContext.getResources().getDrawable(R.drawable.member_brand_tag_bg);
            } else if (TextUtils.equals(tagType, "system_tag")){
                drawable = mContext.getResources().getDrawable(R.drawable.member_system_tag_bg);
            } else {
                return itemView;
            }
        } else {
            // Otherwise status 1 picks the selected background and any other status the unselected
            // one, both chosen by currentTagType; a currentTagType other than person_tag or
            // brand_tag leaves the default background.
            int status = tagBean.getStatus();
            switch (status) {
                case 1:
                     // 选中状态
                    if (TextUtils.equals(currentTagType, "person_tag")) {
                        drawable = mContext.getResources().getDrawable(R.drawable.member_personal_tag_bg);
                    } else if (TextUtils.equals(currentTagType, "brand_tag")) {
                        drawable = mContext.getResources().getDrawable(R.drawable.member_brand_tag_bg);
                    } else {
                        return itemView;
                    }
                    break;
                default:
                     // 未选中状态
                    if (TextUtils.equals(currentTagType, "person_tag")) {
                        drawable = mContext.getResources().getDrawable(R.drawable.member_person_tag_unselected_bg);
                    } else if (TextUtils.equals(currentTagType, "brand_tag")) {
                        drawable = mContext.getResources().getDrawable(R.drawable.member_brand_tag_unselected_bg);
                    } else {
                        return itemView;
                    }
                    break;
            }
        }
        textView.setBackground(drawable);
        return itemView;
    }

}
