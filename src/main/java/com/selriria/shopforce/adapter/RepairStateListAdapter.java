/*
 * Turns a list of repair bills from ReturnListRepair into ListView rows, each showing the bill
 * name, creation time and a colored state label. getView inflates a row or reuses a recycled one
 * through a view holder. It then maps the bill's state code to a label and a color, and finally
 * repaints the highlighted row on top of that. setSelectedPostion stores which row is highlighted
 * and redraws the list, so callers move the highlight by calling it on each click.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.ReturnListRepair;

import java.util.List;

public class RepairStateListAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied; getCount and getView read it on every redraw, so changes the
     * caller makes show after notifyDataSetChanged.
     */
    private List<ReturnListRepair.DataBean> repairBillList;

    //构造函数
    public RepairStateListAdapter(Context mContext, List<ReturnListRepair.DataBean> list) {
        this.mContext = mContext;
        this.repairBillList = list;
        inflater = LayoutInflater.from(this.mContext);
    }

    //abstract method in Adapter
    @Override
    public int getCount() {
        return repairBillList.size();
    }

    //abstract method in Adapter
    @Override
    public Object getItem(int position) {
        return repairBillList.get(position);
    }

    //abstract method in Adapter
    @Override
    public long getItemId(int position) {

        return position;
    }

    //function to know the number of Views required.
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    // Every item is a repair bill row (type 1); the date header type 0 is not used.
    @Override
    public int getItemViewType(int position) {

        return 1;
    }

    /**
     * Starts at 0, so the first row is drawn highlighted until setSelectedPostion is called.
     */
    private int selectedPostion;
    public void setSelectedPostion(int selectedPostion) {//点击的位置
        this.selectedPostion = selectedPostion;
        // Redraws every visible row, so the old highlighted row goes back to white and the new one
        // turns blue.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;  //要加载的视图
        ViewHolder2 holder2 = null;   //声明holder2..
        ViewHolder1 holder1 = null;   //声明holder1..
        v = convertView;
        int type = getItemViewType(position);   //得到Item的类型0或1..
        // Read before the recycle branch; getState on this bean must not be null, because each
        // branch below calls equals on it.
        final ReturnListRepair.DataBean temp = repairBillList.get(position);

        //内存优化，复用没有被遮挡的View
        if (v == null) {
            //根据类型来判断加载哪一个布局文件
            if (type == 0) {   //点单中的头布局
                holder1 = new ViewHolder1();
                v = inflater.inflate(R.layout.order_date_item, null);   //item的布局..

                holder1.date = (TextView) v.findViewById(R.id.date);   //返回点单的日期..

                v.setTag(holder1);  //唯一性标识符Tag..
            } else {      //点单中的详细货品
                holder2 = new ViewHolder2();
                v = inflater.inflate(R.layout.repairbill_list_item, null);   //加载item的布局...
                holder2.time = (TextView) v.findViewById(R.id.tv_repairbill_time_item);
                holder2.state = (TextView) v.findViewById(R.id.tv_repairbill_state_item);
                holder2.orderNum = (TextView) v.findViewById(R.id.tv_repairbill_code_item);
                holder2.orderLayout = (RelativeLayout)v.findViewById(R.id.list_repairbill_item_rllayout);
                v.setTag(holder2);  //唯一性标识符Tag..

            }

        } else {      //如果View已经创建了，则直接获取标识符Tag
            if (type == 0) {      //点单的日期记录
                holder1 = (ViewHolder1) v.getTag();
            } else {     //具体的点单商品
                holder2 = (ViewHolder2) v.getTag();
            }
        }

        // Only row type 1 gets data bound; a type-0 header row would keep only what it had when
        // inflated.
        if(type!=0) {

            // Map the server state code to a label and a text color; a code that matches none of
            // the cases shows an empty label. The color set here stays only on rows that are not
            // selected, because the selection block below repaints the state text of the
            // highlighted row.
            if(temp.getState().equals("")){ //全部状态
                holder2.state.setText("全部状态");

            }else if(temp.getState().equals("draft")){ //草稿
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.black_text));
                holder2.state.setText("草稿");

            }else if(temp.getState().equals("waiting")){ //维修中
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.color12));
                holder2.state.setText("维修中");

            }else if(temp.getState().equals("submitted")){ //已提交
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.possible_result_points));
                holder2.state.setText("已提交");

            }else if(temp.getState().equals("success")){ //待接收
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.color8));
                holder2.state.setText("待接收");

            }else if(temp.getState().equals("received")){ //已完成
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.color2));
                holder2.state.setText("已完成");

            }else if(temp.getState().equals("failure")){ //已回收
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.color7));
                holder2.state.setText("已回收");

            }else if(temp.getState().equals("cancel")){ //已取消
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.gray));
                holder2.state.setText("已取消");

            }else if(temp.getState().equals("lose")){ //维修失败
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.color5));
                holder2.state.setText("维修失败");

            }else{ //未知状态
                holder2.state.setText("");
            }


            holder2.orderNum.setText(temp.getName());
            holder2.time.setText(temp.getCreate_at());

            // Runs after the state color, so the highlight wins. Example: with position 3
            // selected, row 3 gets a blue background and white time, number and state. Row 4 gets
            // a white background and the normal color for time and number, but keeps its state
            // color from above.
            if(this.selectedPostion == position){
                holder2.orderLayout.setBackgroundColor(this.mContext.getResources().getColor(R.color.blue));
                holder2.time.setTextColor(this.mContext.getResources().getColor(R.color.white));
                holder2.orderNum.setTextColor(this.mContext.getResources().getColor(R.color.white));
                holder2.state.setTextColor(this.mContext.getResources().getColor(R.color.white));
            } else {
                holder2.orderLayout.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
                holder2.time.setTextColor(this.mContext.getResources().getColor(R.color.normal));
                holder2.orderNum.setTextColor(this.mContext.getResources().getColor(R.color.normal));
            }

        }
        return v;

    }
    /*
     * ViewHolder1 is for type 0 of View i.e. Heading
     */
    class ViewHolder1 {
        TextView date;
    }

    /*
     * ViewHolder2 is for type 1 of View i.e. a repair bill row
     */
    class ViewHolder2 {
        TextView time;
        TextView state;
        TextView orderNum;
        RelativeLayout orderLayout;
    }
}
