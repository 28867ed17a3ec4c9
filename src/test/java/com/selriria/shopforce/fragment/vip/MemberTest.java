package com.selriria.shopforce.fragment.vip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.MemberTagBean;
import com.selriria.shopforce.customView.WidgetListsTest;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.order.OrderTest;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.util.ConstantUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

import shopserver.ShopServer;
import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Members: lookup by phone from the member module, registration of an unknown phone, the QR scan, the order history and the edit. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = StartShop.startServer();
    }

    @After
    public void tearDown() throws InterruptedException {
        StartShop.settle();
        HeartBeat.stop();
        server.stop();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        StartShop.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Types the query into the member screen's field and searches, as the keyboard's search key does. */
    private static void search(Activity memberScreen, String query) {
        EditText input = memberScreen.findViewById(R.id.member_input);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void lookUpByPhoneAndRegisterAnUnknownPhone() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        ModuleManager.getInstance().getModule(MemberCenterModule.class).startModule(home);
        Activity memberScreen = StartShop.launch(SingleFragmentActivity.class, nextStarted());

        search(memberScreen, "13800000001");
        Intent found = nextStarted();
        assertEquals(MemberActivity.class.getName(), found.getComponent().getClassName());
        Person person = (Person) found.getSerializableExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
        assertEquals("M0000501", person.getMember_no());
        Activity card = StartShop.launch(MemberActivity.class, found);
        assertEquals("普通会员", ((TextView) card.findViewById(R.id.member_level)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.member_point)).getText().toString().startsWith("120"));

        // an unknown phone is offered the registration, which then finds the new member
        search(memberScreen, "13900000009");
        StartShop.await(() -> popup() != null && popup().isShowing());
        assertTrue(((TextView) popup().getContentView().findViewById(R.id.hint_text)).getText().toString().contains("该号码尚未注册"));
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        Activity form = StartShop.launch(SingleFragmentActivity.class, nextStarted());
        assertEquals("13900000009", ((TextView) form.findViewById(R.id.phone)).getText().toString());
        ((EditText) form.findViewById(R.id.register_name)).setText("陈新");
        form.findViewById(R.id.register_save).performClick();
        popup().getContentView().findViewById(R.id.text_confirm).performClick();
        Intent registered = nextStarted();
        assertEquals(MemberActivity.class.getName(), registered.getComponent().getClassName());
        String code = registered.getStringExtra("com.selriria.shopforce.fragment.vip.MEMBER_CODE_KEY");
        search(memberScreen, "13900000009");
        Person created = (Person) nextStarted().getSerializableExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
        assertEquals(code, created.getMember_no());
        assertEquals("陈新", created.getMember_name());
    }

    /** The WeChat QR panel polls the terminal's scans and reports a member who scanned it, once. */
    @Test
    public void qrScanReportsTheMemberOnce() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        ModuleManager.getInstance().getModule(MemberCenterModule.class).startModule(home);
        Activity memberScreen = StartShop.launch(SingleFragmentActivity.class, nextStarted());
        memberScreen.findViewById(R.id.regist_wechat).performClick();
        StartShop.settle();
        Thread.sleep(1000);
        // a customer's phone opens the terminal's QR address
        HttpURLConnection scan = (HttpURLConnection) new URL(server.baseUrl() + "crm/qrcode/scan?device_uuid="
                + ConstantUtil.deviceUUID() + "&member_code=M0000502").openConnection();
        assertEquals(200, scan.getResponseCode());
        Person person = (Person) nextStarted().getSerializableExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
        assertEquals("M0000502", person.getMember_no());
        StartShop.settle();
        StartShop.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The member's portrait reads the spending of the member's sale with its labels, and charts it by payment. */
    @Test
    public void portraitShowsTheMembersSpending() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        OrderTest.postSale(server, "S20261215010", "M0000501");
        ModuleManager.getInstance().getModule(MemberCenterModule.class).startModule(home);
        Activity memberScreen = StartShop.launch(SingleFragmentActivity.class, nextStarted());
        search(memberScreen, "13800000001");
        Activity card = StartShop.launch(MemberActivity.class, nextStarted());
        card.findViewById(R.id.radio_pic).performClick();
        Activity portrait = StartShop.launch(SingleFragmentActivity.class, nextStarted());
        TextView count = portrait.findViewById(R.id.text_totaltimes);
        StartShop.await(() -> count.getText().toString().endsWith("次"));
        assertEquals("消费次数: 1次", count.getText().toString());
        assertEquals("消费金额: ¥10.5", ((TextView) portrait.findViewById(R.id.text_amount)).getText().toString());
        ColumnChartData byPayment = ((ColumnChartView) portrait.findViewById(R.id.by_payment_chart)).getColumnChartData();
        assertEquals(1, byPayment.getColumns().size());
        assertEquals("现金", new String(byPayment.getAxisXBottom().getValues().get(0).getLabelAsChars()));
    }

    /** The member card's order history lists the sale uploaded for the member; a pull up that the server fails may be pulled again. */
    @Test
    public void orderHistoryListsAnUploadedOrder() throws Exception {
        Activity home = StartShop.logIn("demo", "cashier", "sf123456");
        OrderTest.postSale(server, "S20261215009", "M0000501");
        ModuleManager.getInstance().getModule(MemberCenterModule.class).startModule(home);
        Activity memberScreen = StartShop.launch(SingleFragmentActivity.class, nextStarted());
        search(memberScreen, "13800000001");
        Activity card = StartShop.launch(MemberActivity.class, nextStarted());
        card.findViewById(R.id.radio_history).performClick();
        Activity history = StartShop.launch(SingleFragmentActivity.class, nextStarted());
        ExpandableListView list = ((PullToRefreshExpandableListView) history.findViewById(R.id.history_listview)).getRefreshableView();
        StartShop.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        ArrayList<View> found = new ArrayList<>();
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewsWithText(found, "S20261215009", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        AtomicInteger pulls = new AtomicInteger();
        server.route("api/v6/crm/member/search_enhance_info/get", call -> ShopServer.fail(500 + pulls.incrementAndGet(), "服务器错误"));
        WidgetListsTest.drag(history.findViewById(R.id.history_listview), 300, 100); // pulled up
        StartShop.await(() -> pulls.get() == 1);
        StartShop.settle();
        WidgetListsTest.drag(history.findViewById(R.id.history_listview), 300, 100); // pulled up
        StartShop.await(() -> pulls.get() == 2);
    }

    /** Tablet: a member's card number and e-mail filled in on the member card's info tab are saved; the region not re-picked stays. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletEditSavesTheCardAndKeepsTheRegion() throws Exception {
        JsonObject member = server.state.getAsJsonArray("members").get(0).getAsJsonObject();
        member.addProperty("card_code", ""); // a member without a card yet: the field is open to typing
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.openModule(home, "会员");
        ((EditText) home.findViewById(R.id.number_show_edit)).setText("13800000001");
        home.findViewById(R.id.search_product_btn).performClick();
        Activity card = StartShop.launch(MemberActivity.class, nextStarted());
        card.findViewById(R.id.radio_memberinfo).performClick();
        StartShop.settle();
        EditText cardNumber = card.findViewById(R.id.card_number);
        assertTrue(cardNumber.isEnabled());
        cardNumber.setText("C777");
        ((EditText) card.findViewById(R.id.mail_info)).setText("zw@example.com");
        card.findViewById(R.id.register_save).performClick();
        StartShop.await(() -> "C777".equals(member.get("card_code").getAsString()));
        assertEquals("zw@example.com", member.get("email").getAsString());
        assertEquals("张伟", member.get("member_name").getAsString());
        assertEquals(3301, member.get("city_id").getAsInt());
        assertEquals(330106, member.get("district_id").getAsInt());
        StartShop.openModule(home, "调出管理", "退仓"); // leaving the module ends its QR panel's poll, which would run on into the next tests
    }

    /** Tablet, a member without tags: a tag added in the portrait's tag window shows on the portrait. */
    @Test
    @Config(qualifiers = StartShop.TABLET)
    public void tabletTagAddedToAMemberWithoutTagsShows() throws Exception {
        MainActivity home = (MainActivity) StartShop.logIn("demo", "cashier", "sf123456");
        StartShop.openModule(home, "会员");
        ((EditText) home.findViewById(R.id.number_show_edit)).setText("13800000003");
        home.findViewById(R.id.search_product_btn).performClick();
        Activity card = StartShop.launch(MemberActivity.class, nextStarted());
        StartShop.settle();
        card.findViewById(R.id.addTagBtn).performClick();
        StartShop.settle();
        View window = popup().getContentView();
        ((EditText) window.findViewById(R.id.custom_targs)).setText("常客");
        window.findViewById(R.id.add_targs_button).performClick();
        StartShop.settle();
        window.findViewById(R.id.confirm_button).performClick();
        TagFlowLayout tags = card.findViewById(R.id.tags_flowlayout);
        StartShop.await(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 1);
        assertEquals("常客", ((MemberTagBean) tags.getAdapter().getItem(0)).getTag_name());
        StartShop.openModule(home, "调出管理", "退仓"); // leaving the module ends its QR panel's poll
    }
}
