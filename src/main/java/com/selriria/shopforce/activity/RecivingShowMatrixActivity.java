/*
 * Shows a grid of receipt lines passed in through the intent extra "box_line_ids", under a header
 * made from the application-wide variant type list. onCreate calls initData to read that list,
 * then initView to build the header rows, compute max, pair the two horizontal scrollers and
 * attach both adapters. The left column shows each line's product, color and size group names. The
 * data grid gives each line max entry cells that all start at "0". Both adapters count and index
 * the same box_line_ids list, so their rows stay aligned.
 */
package com.selriria.shopforce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.NoscrollListView;
import com.selriria.shopforce.customView.SyncHorizontalScrollView;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.response.GetReceiptInfoResponse;
import com.selriria.shopforce.network.response.Login;

import java.util.List;

public class RecivingShowMatrixActivity extends BaseActivity {

	private SyncHorizontalScrollView mHeaderHorizontal, mDataHorizontal;
	private NoscrollListView mLeft, mData;
	private LeftAdapter mLeftAdapter;
	private DataAdapter mDataAdapter;
	/**
	 * This list is read from the intent extra in initData and shared by both adapters. If the
	 * extra is absent, the list is null and the adapters' getCount would throw.
	 */
	private List<GetReceiptInfoResponse.ReceiptInfo> box_line_ids;

	/**
	 * This holds the largest option count over all variant types. It is set by initView's header
	 * loop and used by DataAdapter as the number of cells per row.
	 */
	int max = 0;

	/**
	 * Requires getVariantTypeListBean to return a non-null list. An empty list produces no header
	 * rows and leaves max at 0, so the data rows have no cells.
	 */
	private void initView() {
		// 头部的尺码数据
		List<Login.VariantTypeListBean> variantTypeListBeans = MyApplication.getInstance().getVariantTypeListBean();

		mLeft = (NoscrollListView) findViewById(R.id.lv_left);
		mData = (NoscrollListView) findViewById(R.id.lv_data);
		mDataHorizontal = (SyncHorizontalScrollView) findViewById(R.id.data_horizontal);
		mHeaderHorizontal = (SyncHorizontalScrollView) findViewById(R.id.header_horizontal);

		LinearLayout yearTitle = (LinearLayout) findViewById(R.id.lin_year_title);
		LinearLayout llSizes = (LinearLayout) findViewById(R.id.ll_sizes);

		yearTitle.setOrientation(LinearLayout.VERTICAL);
		llSizes.setOrientation(LinearLayout.VERTICAL);

		// Each variant type adds a row of option names to yearTitle and a name cell to llSizes, each
		// followed by a 1dp divider, keeping both header columns the same height.
		for (int i = 0; i < variantTypeListBeans.size(); i++) {

			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout newLin = new LinearLayout(RecivingShowMatrixActivity.this);
			LinearLayout newLine = new LinearLayout(RecivingShowMatrixActivity.this);
			View mLineView = new View(RecivingShowMatrixActivity.this);
			mLineView.setBackgroundColor(getResources().getColor(R.color.gray));
			mLineView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1)));
			View mLineViews = new View(RecivingShowMatrixActivity.this);
			mLineViews.setBackgroundColor(getResources().getColor(R.color.gray));
			mLineViews.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1)));
			android.view.ViewGroup.LayoutParams nameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(19));


			TextView tvHeaderItem = new TextView(RecivingShowMatrixActivity.this);
			tvHeaderItem.setLayoutParams(nameParams);
			tvHeaderItem.setTextColor(getResources().getColor(R.color.black_text));
			tvHeaderItem.setText(variantTypeListBeans.get(i).getName());
			tvHeaderItem.setGravity(Gravity.CENTER);
			tvHeaderItem.setPadding(0, 0, 0, 0);
			newLin.addView(tvHeaderItem);

			newLine.setLayoutParams(rowParams);
			newLine.setOrientation(LinearLayout.HORIZONTAL);
			// Example: if the option counts are 4 and 6, max becomes 6.
			int size = variantTypeListBeans.get(i).getOption_list().size();
			if (size>max){
				max = size;
			}
			for (int j = 0; j < variantTypeListBeans.get(i).getOption_list().size(); j++) {
				// Each option cell is 100dp by 19dp, the same height as the name cell beside it.
				android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dip2px(100), dip2px(19));

				TextView tvHeader = new TextView(RecivingShowMatrixActivity.this);
				tvHeader.setLayoutParams(params);
				tvHeader.setTextColor(getResources().getColor(R.color.black_text));
				tvHeader.setText(variantTypeListBeans.get(i).getOption_list().get(j).getName());
				tvHeader.setGravity(Gravity.CENTER);
				tvHeader.setPadding(0, 0, 0, 0);
				newLine.addView(tvHeader);
			}
			yearTitle.addView(newLine);
			yearTitle.addView(mLineView);
			llSizes.addView(newLin);
			llSizes.addView(mLineViews);

			Log.i("spl", variantTypeListBeans.get(i).getName());
		}

		// Each scroller is given the other, so the link runs in both directions.
		mDataHorizontal.setScrollView(mHeaderHorizontal);
		mHeaderHorizontal.setScrollView(mDataHorizontal);

		// The adapters are created only after the loop, so DataAdapter sees the final max.
		mLeftAdapter = new LeftAdapter();
		mLeft.setAdapter(mLeftAdapter);
		mDataAdapter = new DataAdapter();
		mData.setAdapter(mDataAdapter);
	}

	/**
	 * 从代码中获取的dp，然后转换为px
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 1dp at density 2.75
		// gives 2.75 + 0.5 = 3.25, so the result is 3px.
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 把像素转换成dip
	 */
	public int px2dip(float pxValue) {
		final float scale = getResources()
				.getDisplayMetrics().density;
		// Example: 50px at density 2.0 gives 25 + 0.5 = 25.5, so the result is 25dp.
		return (int) (pxValue / scale + 0.5f);
	}


	/**
	 * Fills the left column from box_line_ids with product name, color name and size group name.
	 */
	class LeftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return box_line_ids.size();
		}

		@Override
		public Object getItem(int position) {
			return box_line_ids.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view gets a ViewHolder stored as its tag. A recycled row takes the holder
			// back and only its texts are refreshed.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RecivingShowMatrixActivity.this).inflate(R.layout.item_left_two, null);
				holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
				holder.tvLeftRight = (TextView) convertView.findViewById(R.id.tv_left_right);
				holder.tv_left_group = (TextView) convertView.findViewById(R.id.tv_left_group);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GetReceiptInfoResponse.ReceiptInfo data = box_line_ids.get(position);

			holder.tvLeft.setText(data.getProduct_name());
			holder.tvLeftRight.setText(data.getColor_name());
			holder.tv_left_group.setText(data.getSize_group_name());

			return convertView;
		}

		class ViewHolder {
			TextView tvLeft,  tvLeftRight, tv_left_group;
		}
	}

	/**
	 * Builds one data row per receipt line. The cells show "0" and are not filled from the line's
	 * fields.
	 */
	class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return box_line_ids.size();
		}

		@Override
		public Object getItem(int position) {
			return box_line_ids.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Cells are created only on first inflation, so a recycled row keeps the max cells it
			// was built with.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RecivingShowMatrixActivity.this).inflate(R.layout.item_data_two, null);
				holder.linContent = (LinearLayout) convertView.findViewById(R.id.lin_content);

				// One activity_two_data cell is added per pass, max passes in total. With max = 6,
				// each row gets six cells.
				for (int i= 0;i<max;i++){
					View view =LayoutInflater.from(RecivingShowMatrixActivity.this).inflate( R.layout.activity_two_data, null);
					EditText tv_datas= (EditText) view.findViewById( R.id.tv_datas );
					tv_datas.setText("0");

					// These final copies let the anonymous click listener capture the row and
					// column.
					final int horizontal =position;
					final int content =i;
					tv_datas.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							System.out.println("点击了 横轴第"+horizontal+"个,竖轴第"+content+"个");
						}
					});
					holder.linContent.addView(view);
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			return convertView;
		}

		class ViewHolder {
			TextView tvData;
			LinearLayout linContent;
		}
	}

	@Override
	protected int getContentViewId() {
		// This layout id is returned for the base class's getContentViewId hook.
		return R.layout.activity_reciving_show_matrix;
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void initData() {

		Intent intent = getIntent();
		// Unchecked cast: the extra must have been stored as a Serializable List of ReceiptInfo
		// under the key "box_line_ids".
		box_line_ids = (List<GetReceiptInfoResponse.ReceiptInfo>) intent.getSerializableExtra("box_line_ids");

	}


	/**
	 * Both tv_goback and bt_save are bound here. Only tv_goback finishes the activity, and every
	 * other id falls to default.
	 */
	@OnClick({R.id.tv_goback, R.id.bt_save})
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.tv_goback://标题栏返回按
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, because initView attaches adapters whose getCount reads
		// box_line_ids.
		initData();
		initView();
	}


}
