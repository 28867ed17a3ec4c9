package com.selriria.shopforce.fragment.micromallorder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.MicroMallOrderListAdapter;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.network.response.WeChatShopResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The online-mall order list offers each order the action that its state allows. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderListTest {

    private static View bind(MicroMallOrderListAdapter adapter, RecyclerView parent, int position) {
        SLMAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String action(View row) {
        return row.findViewById(R.id.right_ll).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.right_btn)).getText().toString() : "";
    }

    @Test
    public void eachStateOffersItsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeChatShopResponse page = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson("{order_list: ["
                + "{order_no: 'A', state: 'stocking', order_date: '2026-12-14 10:00:00', line_list: []},"
                + "{order_no: 'B', state: 'ship', order_date: '2026-12-14 10:01:00', line_list: []},"
                + "{order_no: 'C', state: 'pick_up', order_date: '2026-12-14 10:02:00', line_list: []},"
                + "{order_no: 'D', state: 'done', is_comment: true, order_date: '2026-12-14 10:03:00', line_list: []},"
                + "{order_no: 'E', state: 'receiving', express_id: 2, logistics_no: 'ZT1', order_date: '2026-12-14 10:04:00', line_list: []},"
                + "{order_no: 'F', state: 'done', express_id: 2, order_date: '2026-12-14 10:05:00', line_list: []}]}", WeChatShopResponse.class);
        MicroMallOrderListAdapter adapter = new MicroMallOrderListAdapter(activity);
        adapter.addOrders(page.getOrder_list());
        RecyclerView parent = new RecyclerView(activity);

        // one day, so its header is row 0 and the orders follow in their order
        assertEquals("备货", action(bind(adapter, parent, 1)));
        assertEquals("去发货", action(bind(adapter, parent, 2)));
        assertEquals("核验提货码", action(bind(adapter, parent, 3)));
        assertEquals("查看评价", action(bind(adapter, parent, 4)));
        View shipped = bind(adapter, parent, 5);
        assertEquals("", action(shipped));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.left_ll).getVisibility());
        assertEquals("查看物流", ((TextView) shipped.findViewById(R.id.left_btn)).getText().toString());
        // done without a comment, and an express company without a tracking number: no action
        View done = bind(adapter, parent, 6);
        assertEquals("", action(done));
        assertEquals(View.GONE, done.findViewById(R.id.left_ll).getVisibility());
    }
}
