/*
 * Shows a scrollable matrix: a column of row labels on the left, a header built from the
 * application's variant types, and a grid of editable cells on the right. onCreate first fills
 * mListData with placeholder rows, then initView builds the header and attaches both adapters.
 * Both adapters count the same list, so left and right rows match by position. While building the
 * header, initView sets max, and DataAdapter relies on it when it creates each row's cells. The
 * header and data horizontal scroll views are linked to each other.
 */
package com.selriria.shopforce.activity;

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
import com.selriria.shopforce.bean.HeadBean;
import com.selriria.shopforce.bean.LeftBean;
import com.selriria.shopforce.customView.NoscrollListView;
import com.selriria.shopforce.customView.SyncHorizontalScrollView;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.response.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnShowMatrixActivity extends BaseActivity {
    private NoscrollListView mLeft;//左
    private NoscrollListView mData;//右
    private DataAdapter mDataAdapter;
    private LeftAdapter mLeftAdapter;
    private SyncHorizontalScrollView mDataHorizontal, mHeaderHorizontal;

    private Map<Integer, HeadBean> head = new HashMap<>();
    private ArrayList<LeftBean> mListData = new ArrayList<>();

    private LinearLayout view;

    // Largest number of options among all variant types; one input cell per option in each data row
    int max = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_return_show_matrix;
    }

    /**
     * Builds the header from the variant type list. For each type it adds one option row and a
     * divider to lin_year_title, and one name cell and a divider to ll_sizes, so the two header
     * columns grow in step. It must run before DataAdapter inflates any row, because the cell
     * count of a row is fixed when the row is first built.
     */
    private void initView() {
        List<Login.VariantTypeListBean> variantTypes = MyApplication.getInstance().getVariantTypeListBean();

        mLeft = (NoscrollListView) this.findViewById(R.id.lv_left);
        mData = (NoscrollListView) this.findViewById(R.id.lv_data);
        mDataHorizontal = (SyncHorizontalScrollView) this.findViewById(R.id.data_horizontal);
        mHeaderHorizontal = (SyncHorizontalScrollView) this.findViewById(R.id.header_horizontal);

        LinearLayout yearTitle = (LinearLayout) findViewById(R.id.lin_year_title);
        LinearLayout lin_sizes = (LinearLayout) findViewById(R.id.ll_sizes);
        yearTitle.setOrientation(LinearLayout.VERTICAL);
        lin_sizes.setOrientation(LinearLayout.VERTICAL);

        // Example: two types with 3 and 5 options give option rows of three and five 100dp cells,
        // name cells for both types, and max ends at 5.
        for (int i = 0; i < variantTypes.size(); i++) {
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout nameRow = new LinearLayout(ReturnShowMatrixActivity.this);
            LinearLayout optionRow = new LinearLayout(ReturnShowMatrixActivity.this);


            View optionDivider = new View(ReturnShowMatrixActivity.this);
            View nameDivider = new View(ReturnShowMatrixActivity.this);

            optionDivider.setBackgroundColor(getResources().getColor(R.color.gray));
            nameDivider.setBackgroundColor(getResources().getColor(R.color.gray));
            optionDivider.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1)));
            nameDivider.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1)));
            // Name cells and option cells share the 19dp height, and both columns add one 1dp
            // divider per type, which keeps the left and right header rows level.
            ViewGroup.LayoutParams nameParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(19));
            TextView textView = new TextView(ReturnShowMatrixActivity.this);
            textView.setLayoutParams(nameParams);
            textView.setTextColor(getResources().getColor(R.color.black_text));
            textView.setText(variantTypes.get(i).getName());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 0, 0, 0);
            nameRow.addView(textView);
            optionRow.setLayoutParams(rowParams);
            optionRow.setOrientation(LinearLayout.HORIZONTAL);

            // max is a running maximum over all types, so it only ever grows while the loop runs.
            int optionCount = variantTypes.get(i).getOption_list().size();
            if (optionCount > max) {
                max = optionCount;
            }
            for (int j = 0; j < variantTypes.get(i).getOption_list().size(); j++) {
                ViewGroup.LayoutParams optionParams = new ViewGroup.LayoutParams(dip2px(100), dip2px(19));
                TextView optionText = new TextView(ReturnShowMatrixActivity.this);
                optionText.setLayoutParams(optionParams);
                optionText.setTextColor(getResources().getColor(R.color.black_text));
                optionText.setText(variantTypes.get(i).getOption_list().get(j).getName());
                optionText.setGravity(Gravity.CENTER);
                optionText.setPadding(0, 0, 0, 0);
                optionRow.addView(optionText);
            }
            yearTitle.addView(optionRow);
            yearTitle.addView(optionDivider);
            lin_sizes.addView(nameRow);
            lin_sizes.addView(nameDivider);
            Log.i("spl", variantTypes.get(i).getName());
        }


        // Each scroll view is handed the other one, so the pairing runs in both directions between
        // the header and the data area.
        mDataHorizontal.setScrollView(mHeaderHorizontal);
        mHeaderHorizontal.setScrollView(mDataHorizontal);

        // Both adapters are created only after max is final, so every data row gets the full set
        // of cells.
        mLeftAdapter = new LeftAdapter();
        mLeft.setAdapter(mLeftAdapter);

        mDataAdapter = new DataAdapter();
        mData.setAdapter(mDataAdapter);
    }

    /**
     * Converts dp to pixels by the screen density and adds 0.5 before truncating, which rounds to
     * nearest. Example: 19dp at density 2.0 gives 38 + 0.5, truncated to 38; at density 1.5 it
     * gives 28.5 + 0.5, which is 29.
     */
    public int dip2px(float dip) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Both views are bound to this method by the view binder, but only the back view does anything
     * here: it finishes the activity. Any other id falls to the default branch.
     */
    @OnClick({R.id.tv_goback, R.id.bt_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goback:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * initData fills mListData before initView attaches the adapters, so the lists already have
     * their rows when first shown and no later notifyDataSetChanged is needed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();
    }

    /**
     * Adds 15 rows that share the same name and color text; the result of getIntent is not used.
     */
    @Override
    public void initData() {
        for (int i = 0; i < 15; i++) {
            LeftBean bean = new LeftBean();
            mListData.add(bean);
            bean.setName("sss——A90001羊毛衫");
            bean.setColor("白色");
        }
        getIntent();
    }

    /**
     * Inverse of dip2px with the same round-to-nearest step. Example: 38px at density 2.0 gives 19
     * + 0.5, truncated to 19.
     */
    public int px2dip(float pxValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Left column rows: each mListData entry shows its name, color and group code. Inflated views
     * are reused through the ViewHolder stored in their tag.
     */
    class LeftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int i) {
            return mListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(ReturnShowMatrixActivity.this).inflate(R.layout.item_left_two, null);
                holder.tvLeft = (TextView) view.findViewById(R.id.tv_left);
                holder.tvLeftRight = (TextView) view.findViewById(R.id.tv_left_right);
                holder.tv_left_group = (TextView) view.findViewById(R.id.tv_left_group);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            LeftBean bean = mListData.get(i);
            holder.tvLeft.setText(bean.getName());
            holder.tvLeftRight.setText(bean.getColor());
            holder.tv_left_group.setText(bean.getGroupCode());
            return view;
        }

        class ViewHolder {
            TextView tvLeft;
            TextView tvLeftRight;
            TextView tv_left_group;

        }
    }

    /**
     * Right-hand grid rows: a newly inflated row gets max input cells, each preset to "0". A
     * recycled row is returned exactly as it was first built, with nothing rebound for the new
     * position.
     */
    class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int i) {
            return mListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(ReturnShowMatrixActivity.this).inflate(R.layout.item_data_two, null);
                holder.linContent = (LinearLayout) view.findViewById(R.id.lin_content);
                // Uses the max value computed in initView, so every row has one cell per option of
                // the largest variant type.
                for (int j = 0; j < max; j++) {
                    final View child = LayoutInflater.from(ReturnShowMatrixActivity.this).inflate(R.layout.activity_two_data, null);
                    EditText textView = (EditText) child.findViewById(R.id.tv_datas);
                    textView.setText("0");

                    // Copies the loop index into a final local because the anonymous listener can
                    // only capture effectively final variables.
                    final int finalJ = j;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("点击了 横轴第" + position + "个," + "竖轴第" + finalJ + "个");
                        }
                    });

                    holder.linContent.addView(child);
                }
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }
            return view;
        }

        class ViewHolder {
            TextView tvData;
            LinearLayout linContent;
        }
    }
}
