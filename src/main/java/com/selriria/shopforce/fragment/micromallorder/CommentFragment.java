/*
 * A dialog showing the customer's review of a micro-mall order: a star image and emoji, the rating
 * text, the comment and its tags. onCreate reads "order_no" from the arguments and starts the
 * request. onCreateDialog builds a full-screen dialog and binds the views on it. A successful
 * response is passed to refreshView, which fills those views. refreshView therefore relies on the
 * dialog being created before the response is delivered.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.CommentResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CommentFragment extends DialogFragment {
    @BindView(R.id.comment_tv)
    TextView commentTv;
    @BindView(R.id.star_iv)
    ImageView starIv;
    @BindView(R.id.star_comment_tv)
    TextView starCommentTv;
    @BindView(R.id.comment_tag)
    TagFlowLayout tagFlowLayout;

    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the superclass result; the visible content comes from the dialog built in
        // initDialog, not from this view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built and its views are bound here, so the fields are only usable after
        // this call.
        initDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // No request is made when there are no arguments, and getComment also skips a missing
            // or empty order number.
            getComment(bundle.getString("order_no"));
        }
    }

    //关闭
    @OnClick(R.id.close_tv)
    public void closeClick() {
        dismiss();
    }


    /**
     * 初始化dialog
     */
    private void initDialog() {
        // An existing dialog is reused; its content view, window settings and bindings are applied
        // again on each call.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.CustomProgressDialog);
        }
        dialog.setContentView(R.layout.fragment_comment);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.bg_transparent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Passing the same value as flag and mask turns that flag on without changing the other
        // window flags.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding has to come after setContentView, because the fields are found in the dialog's
        // content.
        ButterKnife.bind(this, dialog);

    }

    /**
     * 查看评论
     */
    private void getComment(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        // The subscriber is created against the hosting activity. The superclass success handling
        // runs before the views are filled.
        GetData.checkComment(getContext(), new ApiSubscriber2<CommentResponse>(getActivity()) {
            @Override
            public void successfulResponse(CommentResponse response) {
                super.successfulResponse(response);
                refreshView(response);
            }
        }, orderNo);
    }

    /**
     * 刷新视图
     */
    private void refreshView(CommentResponse response) {
        commentTv.setText(response.getComment());
        // The rating arrives as a string. A null value throws NullPointerException and non-numeric
        // text throws NumberFormatException. Example: "4.5" falls in [4, 5) and shows star_4.
        double star = Double.parseDouble(response.getStars());
        if (star >= 5) {
            starIv.setImageResource(R.drawable.star_5);
            starCommentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoji_star_5, 0, 0, 0);

        } else if (star >= 4 && star < 5) {
            starIv.setImageResource(R.drawable.star_4);
            starCommentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoji_star_4, 0, 0, 0);

        } else if (star >= 3 && star < 4) {
            starIv.setImageResource(R.drawable.star_3);
            starCommentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoji_star_3, 0, 0, 0);

        } else if (star >= 2 && star < 3) {
            starIv.setImageResource(R.drawable.star_2);
            starCommentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoji_star_2, 0, 0, 0);

        } else if (star < 2) {
            starIv.setImageResource(R.drawable.star_1);
            starCommentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoji_star_1, 0, 0, 0);

        } else {
            starIv.setImageResource(R.drawable.star_5);
            starCommentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.emoji_star_5, 0, 0, 0);
        }
        starCommentTv.setText(response.getStars_comment());
        // One view is inflated from comment_tag_item for each tag string. A new adapter replaces
        // any earlier one on each refresh.
        tagFlowLayout.setAdapter(new TagAdapter<String>(response.getTag_list()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_tag_item, null);
                TextView tag = (TextView) view.findViewById(R.id.tags_text);
                tag.setText(s);
                return view;
            }
        });
    }
}
