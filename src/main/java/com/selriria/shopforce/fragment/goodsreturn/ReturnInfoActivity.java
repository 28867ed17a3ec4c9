/*
 * Shows one return order's details, taken from a serialized AllocateInfo intent extra, and closes
 * at once when that extra is missing. init fills the labels with the pick number, the rounded
 * applied quantity and the pick amount, then lists the pick lines through ReturnInfoAdapter. It
 * shows the bottom buttons only for orders in the "draft" state. Clicks go through one onClick:
 * back and cancel close the screen, the matrix button opens ReturnShowMatrixActivity, and confirm
 * hands the same order to AddReturnStockActivity in out mode and closes this screen. init runs
 * from the initListener hook.
 */
package com.selriria.shopforce.fragment.goodsreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.activity.ReturnShowMatrixActivity;
import com.selriria.shopforce.adapter.ReturnInfoAdapter;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.allocate.AllocateProductActivity;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.PiwikHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnInfoActivity extends BaseActivity implements Serializable {
    @BindView(R.id.stock_check_back_img)
    ImageView stockCheckBackImg;
    @BindView(R.id.title_recive_code)
    TitleLabel titleReceiveCode;
    @BindView(R.id.box_number)
    TitleLabel boxnumber;
    @BindView(R.id.from_number)
    TitleLabel fromNumber;
    @BindView(R.id.inventory_title)
    LinearLayout inventoryTitle;
    @BindView(R.id.lv_recive_infos)
    ListView lvReciveInfos;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.bottom_btn_container)
    RelativeLayout mBottomBtnContainer;
    @BindView(R.id.tv_matrix_btn)
    TextView tvMatrixBtn;
    /**
     * This holds the pick lines of allocateInfo in order and is the list the adapter displays.
     */
    private List<GetAllocateListResponse.AllocateInfo.PickLine> pickLinesBeenList;

    /**
     * This is null until init reads the intent. editReturnInfo later passes it on unchanged.
     */
    GetAllocateListResponse.AllocateInfo allocateInfo;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_return_info;
    }

    @Override
    protected void initData() {
        // A touch outside the window does not close this activity, so it closes only through back
        // or cancel.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initListener() {
        init();
    }

    /**
     * This one handler serves all four clickable ids, and any other id falls through to default
     * and does nothing.
     */
    @OnClick({R.id.stock_check_back_img, R.id.tv_matrix_btn, R.id.cancel_btn, R.id.confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stock_check_back_img:
                finish();
                // finish only schedules the close, so this event is still logged after it.
                PiwikHelper.event("\u9000\u8d27\u6536\u8d27\u8be6\u60c5\u9875\u9762", "\u914d\u8d27\u9000\u8d27\u51fa\u5e93-\u70b9\u51fb\u8fd4\u56de", true);
                break;
            case R.id.tv_matrix_btn:
                changeMatrix();
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.confirm_btn:
                editReturnInfo();
                break;
            default:
                break;
        }
    }


    /**
     * The bundle is empty, so the matrix screen gets no data about this order from here.
     */
    private void changeMatrix() {
        Intent changeMatrix = new Intent();
        Bundle bd = new Bundle();
        changeMatrix.setClass(this, ReturnShowMatrixActivity.class);
        changeMatrix.putExtras(bd);
        startActivity(changeMatrix);
    }

    private void editReturnInfo(){
        Intent intent = new Intent(this, AddReturnStockActivity.class);
        // This is the same extra key that init reads, so the editor receives this order.
        intent.putExtra("com.selriria.carbon_jw.activity.ALLOCATE_INFO_INTENT_KEY", allocateInfo);
        // The mode constant comes from AllocateProductActivity and is sent under its own extra
        // key.
        intent.putExtra("com.next.carbon.allocate.ALLOCATE_TYPE_INTENT_KEY", AllocateProductActivity.MODE_TYPE_OUT);
        startActivity(intent);
        // This screen closes after starting the editor, so going back from the editor does not
        // return here.
        finish();
    }

    private void init() {
        PiwikHelper.screen("\u9000\u8d27\u6536\u8d27\u8be6\u60c5\u9875\u9762");
        allocateInfo = (GetAllocateListResponse.AllocateInfo) getIntent().getSerializableExtra("com.selriria.carbon_jw.activity.ALLOCATE_INFO_INTENT_KEY");
        // With no order in the intent, the screen closes and none of the views are filled.
        if (null == allocateInfo) {
            finish();
            return;
        }
        // Because the comparison starts from the literal, a null state is also safe. "draft" shows
        // the buttons, and any other value, including null, hides them.
        mBottomBtnContainer.setVisibility("draft".equals(allocateInfo.getState()) ? View.VISIBLE : View.GONE);
        pickLinesBeenList = new ArrayList<>();
        if (allocateInfo != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : allocateInfo.getPick_lines()) {
                pickLine.getProduct_code();
                pickLinesBeenList.add(pickLine);
            }
            titleReceiveCode.setContent(allocateInfo.getPick_no());
            // Math.round turns the fractional quantity into a whole number, so 12.6 shows as "13",
            // and the empty string turns it into text.
            boxnumber.setContent(Math.round(allocateInfo.getApply_total_qty()) + "");
            fromNumber.setContent(allocateInfo.getPick_amount() + "");
        }
        // The adapter gets the application context, not this activity.
        lvReciveInfos.setAdapter(new ReturnInfoAdapter(getApplication(), pickLinesBeenList));
        confirmBtn.setSelected(true);

    }
}
