/*
 * Count-input fragment with its own layout and an auto-fill button whose click is passed on to the
 * hosting activity, which must implement OnAutoFillInListener.
 */
package com.selriria.shopforce.fragment.allocate;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.ProductCountInputFragment;

public class AllocateCountInputFragment extends ProductCountInputFragment {
    public interface OnAutoFillInListener extends OnSwitchProductListener {
        void onClickAutoFillIn();
    }

    private OnAutoFillInListener mOnAutoFillInListener;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_allocate_count_input;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException when the host activity does not implement
        // OnAutoFillInListener.
        mOnAutoFillInListener = (OnAutoFillInListener) getActivity();
    }

    @OnClick(R.id.auto_number_btn)
    public void onClickAutoFillIn() {
        mOnAutoFillInListener.onClickAutoFillIn();
    }
}
