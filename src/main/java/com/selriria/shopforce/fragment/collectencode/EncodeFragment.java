/*
 * Hosts a two-pane layout and forwards calls to its child fragments: the order list in the left
 * pane and the order info in the right pane. The children are looked up by id once the view is
 * created, so the forwarding methods work only after onViewCreated.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.fragment.BaseFragment;

public class EncodeFragment extends BaseFragment {

	private EncodeInfoFragment encodeInfoFragment;
	private EncodeListFragment encodeListFragment;

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.encode_fragment_layout, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The casts require these two pane ids to hold exactly these fragment types.
		encodeListFragment = (EncodeListFragment) getChildFragmentManager().findFragmentById(R.id.encode_fragment_left_pane);
		encodeInfoFragment = (EncodeInfoFragment) getChildFragmentManager().findFragmentById(R.id.encode_fragment_right_pane);
	}

	public void refreshList() {
		encodeListFragment.refreshList();
	}

	public void refreshView() {
		encodeInfoFragment.clearView();
	}

	/**
	 * Hands the chosen order to the right pane for display.
	 */
	public void setRightPane(EncodeOrderRealm encodeOrderRealm) {
		encodeInfoFragment.setEncodeNo(encodeOrderRealm);
	}


	/**
	 * Empty marker event posted on EventBus, for example by the create screen after it saves an
	 * edited order.
	 */
	public static class RefreshEvent {
	}
}
