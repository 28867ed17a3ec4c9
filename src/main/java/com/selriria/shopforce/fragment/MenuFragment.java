/*
 * Drives the side menu of the point-of-sale screen: it shows shop, cashier and session state,
 * lists app modules, and manages opening, closing and cash transfers for the POS session.
 * onCreateView binds the views and calls initData, which copies the logged-in session into a
 * PosStart stored on MyApplication and builds the module menu. Tapping the business state row
 * opens a popup with three groups; each group either expands session types, closes the session, or
 * opens a numeric keypad for a cash transfer. Each server call takes an rx Subscriber whose
 * callbacks show a popup and, on success, update the shared PosStart and the state label. EventBus
 * keeps the menu's started module in sync with modules launched elsewhere.
 */
package com.selriria.shopforce.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.PadModuleAdapter;
import com.selriria.shopforce.adapter.PosChooseAdapter;
import com.selriria.shopforce.callback.OnPosItemClickListener;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpMethods;
import com.selriria.shopforce.network.request.CashTransferBody;
import com.selriria.shopforce.network.request.PosCloseBody;
import com.selriria.shopforce.network.request.PosStartBody;
import com.selriria.shopforce.network.response.CashTransfer;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.PosStart;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * The views below are filled by ButterKnife.bind in onCreateView and stay null before then.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment {
    @BindView(R.id.business_state_layout)
    RelativeLayout businessStateLayout;

    @BindView(R.id.business_state)
    TextView bussinessStateTxt;

    @BindView(R.id.shop_name)
    TextView shopName;

    @BindView(R.id.Pos_name_text)
    TextView posNameText;

    @BindView(R.id.cashier)
    TextView cashier;

    @BindView(R.id.current_version_text)
    TextView currentVersionTxt;

    @BindView(R.id.menu_list)
    RecyclerView menuList;

    private PadModuleAdapter menuAdapter;
    private View rootView;
    private PopupWindow cashWindow;
    /**
     * Maps a group title to its child rows; only the "start business" group has children, so the
     * other groups show none.
     */
    private Map<String, List<Login.PosSessionTypesBean>> map = null;
    /**
     * Group titles in order; onGroupClick relies on index 1 being "end business" and index 2 being
     * "cash transfer".
     */
    private ArrayList<String> list = new ArrayList<>();
    private EditText numberShowEdit;
    /**
     * Holds the digits typed on the cash transfer keypad; initStart creates a new, empty one each
     * time the keypad opens.
     */
    private StringBuffer sbuff;
    private PopupWindow startPopup;
    /**
     * Built from the logged-in session in initData and published to MyApplication; startPos later
     * replaces the published one with the server's response.
     */
    private PosStart posStart;
    private PosChooseAdapter posChooseAdapter;
    private Subscriber<CashTransfer> cashSubscriber;
    private Subscriber<PosStart> posStartSubscriber;
    private Subscriber<Boolean> posCloseSubscriber;


    /**
     * The session types are read from MyApplication once, here, so the "start business" children
     * reflect the list present when the fragment is constructed.
     */
    public MenuFragment() {
        map = new HashMap<>();
        list.add("开始营业");
        map.put("开始营业", MyApplication.getInstance().getPosSessionTypesBeanList());
        list.add("结束营业");
        list.add("现金调拨");
        posStart = new PosStart();
    }


    /**
     * Must run after ButterKnife.bind, since it writes into the bound text views.
     */
    private void initData() {
        try {
            posStart.setPos_session_id(MyApplication.getInstance().getSessionBean().getSession_id());
            posStart.setPos_session_code(MyApplication.getInstance().getSessionBean().getName());
            posStart.setState(MyApplication.getInstance().getSessionBean().getState());
            // Publishing posStart lets the popup handlers read the session id back through
            // MyApplication.getPosStart().
            MyApplication.getInstance().setPosStart(posStart);
            shopName.setText(MyApplication.getInstance().getShopName());
            posNameText.setText(MyApplication.getInstance().getShopCode());
            cashier.setText(MyApplication.getInstance().getUserName());
            currentVersionTxt.setText("当前版本：" + getActivity().getResources().getString(R.string.version_name) + (MyApplication.isPhone() ? "am" : "ap"));
            String state = MyApplication.getInstance().getSessionBean().getState();
            // TextUtils.equals is null-safe: "close" shows closed, "open" shows opened, and any
            // other value, null included, shows the settling label.
            if (!TextUtils.equals(state, "close")) {
                if (!TextUtils.equals(state, "open")) {
                    this.bussinessStateTxt.setText("当前: 结算中");
                } else {
                    this.bussinessStateTxt.setText("当前: 已开账");
                }
            } else {
                this.bussinessStateTxt.setText("当前: 已关账");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initMenus must run first because startFirstModule reads the adapter it creates.
        initMenus();
        startFirstModule(getActivity());
    }

    private void initMenus() {
        menuAdapter = new PadModuleAdapter(getContext());
        // Modules are added as required, then data, then optional; this order decides which one
        // getFirstModule returns.
        menuAdapter.addModules(ModuleManager.getInstance().getRequiredModuleItems());
        menuAdapter.addModules(ModuleManager.getInstance().getDataModuleItems());
        menuAdapter.addModules(ModuleManager.getInstance().getOptionalModuleItems());
        menuAdapter.setOnClickItemListener(new SLMAdapter.OnClickItemListener() {
            @Override
            public void onClickRow(SLMAdapter adapter, Object item, int section, int row) {
                if (item == null) return;
                ModuleManager.ModuleItem moduleItem = (ModuleManager.ModuleItem) item;
                moduleItem.startModule(getActivity());
                // The adapter is told which module started so it can mark that row as the current
                // one.
                menuAdapter.moduleStarted(moduleItem);
            }

            @Override
            public void onClickSection(SLMAdapter adapter, Object item, int section) {
                if (item == null) return;
                ModuleManager.ModuleItem moduleItem = (ModuleManager.ModuleItem) item;
                // A section with sub-modules only expands; it starts a module only when it has no
                // children.
                if (moduleItem.getSubModuleCount() > 0) {
                    menuAdapter.expand(section);
                } else {
                    moduleItem.startModule(getActivity());
                    // Logout starts but is never marked as the current module.
                    if (moduleItem instanceof ModuleManager.LogoutModule){
                        return;
                    }
                    menuAdapter.moduleStarted(moduleItem);
                }
            }
        });
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        menuList.setItemAnimator(new DefaultItemAnimator());
        menuList.setAdapter(menuAdapter);
    }

    /**
     * 营业状态点击
     */
    @OnClick(R.id.business_state_layout)
    public void businessState() {
        cashBoxManage();
    }

    /**
     * 收银机管理
     */
    public void cashBoxManage() {
        // Each call inflates a new popup and a new adapter, so group expansion does not carry over
        // between openings.
        View containView = LayoutInflater.from(getActivity()).inflate(R.layout.cashbox_layout, null);
        cashWindow = new PopupWindow(containView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cashWindow.setAnimationStyle(R.style.popwindow_anim);//动画
        ExpandableListView cashBoxList = (ExpandableListView) containView.findViewById(R.id.cash_box_list);
        posChooseAdapter = new PosChooseAdapter(getActivity(), list, map);
        cashBoxList.setAdapter(posChooseAdapter);
        posChooseAdapter.setOnPosItemClickListener(new OnPosItemClickListener() {
            @Override
            public void onPosItemClick(int groupPosition, int childPosition) {
                // Session types are read fresh from MyApplication. The child position indexes this
                // list, which matches the children only while it is the same list given to the map
                // in the constructor.
                List<Login.PosSessionTypesBean> list = MyApplication.getInstance().getPosSessionTypesBeanList();
                int posSessionType = list.get(childPosition).getId();
                startPos(posSessionType);

            }
        });

        cashBoxList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {

                // Returning true for groups 1 and 2 consumes the click so they never expand. Group
                // 0 returns false so the list expands it to show session types.
                if (groupPosition == 1) {
                    //结束营业
                    int posSessionId = MyApplication.getInstance().getPosStart().getPos_session_id();

                    // A session id of -1 means no session is open, so closing is refused with a
                    // prompt to open one first.
                    if (posSessionId == -1) {
                        CommPopup.suitablePopup(getActivity(), "请先开账", false, null);
                    } else {
                        closePos(posSessionId);
                    }
                    return true;
                }

                if (groupPosition == 2) {
                    //现金调拨
                    int posSessionId = MyApplication.getInstance().getPosStart().getPos_session_id();
                    if (posSessionId == -1) {
                        CommPopup.suitablePopup(getActivity(), "请先开账", false, null);
                    } else {
                        // The cash box popup is dismissed before the keypad opens, so its dismiss
                        // listener restores the background before the keypad is shown.
                        cashWindow.dismiss();
                        initStart(posSessionId);
                    }
                    return true;
                }

                return false;
            }
        });

        // Whatever way the popup closes, the background dimming applied below is undone.
        cashWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommPopup.setBackgruond(getActivity(), true);
            }
        });

        cashWindow.setFocusable(true);
        // A background drawable is set together with outside touch so that tapping outside the
        // popup dismisses it.
        cashWindow.setBackgroundDrawable(new BitmapDrawable());
        cashWindow.setOutsideTouchable(true);
        // The cast requires the host activity to be a MainActivity.
        cashWindow.showAtLocation(((MainActivity) getActivity()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        CommPopup.setBackgruond(getActivity(), false);

    }

    /**
     * 现金调拨
     */
    public void cashTreasurer(int posSessionId, double totalAmount) {


        // The subscriber is kept in a field, so each new request replaces the reference to the
        // previous one.
        cashSubscriber = new Subscriber<CashTransfer>() {
            @Override
            public void onCompleted() {
                KLog.d("dev----->", "请求结束");
            }

            @Override
            public void onError(Throwable error) {
                KLog.d("dev----->", "请求错误  " + error.getMessage());
                // The popup shows the message held in HttpMethods.error rather than the
                // throwable's own message.
                CommPopup.suitablePopup(getActivity(), HttpMethods.error.getError(), false, null);
            }

            @Override
            public void onNext(CashTransfer cashTransfer) {

                CommPopup.suitablePopup(getActivity(), "现金调拨成功", false, null);

            }
        };
        CashTransferBody body = new CashTransferBody();
        body.setPos_session_id(posSessionId);
        body.setAmount(totalAmount);
        body.setTransfer_type("in");
        body.setReason("没零钱");
        GetData.cashTransfer(getActivity(), cashSubscriber, new Gson().toJson(body));

    }

    /**
     * Asks the server to close the given session; the reply is a Boolean that tells success from a
     * refused close.
     */
    public void closePos(int posSessionId) {


        posCloseSubscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                KLog.d("dev----->", "请求结束");
            }

            @Override
            public void onError(Throwable error) {
                KLog.d("dev----->", "请求错误  " + error.getMessage());
                CommPopup.suitablePopup(getActivity(), HttpMethods.error.getError(), false, null);
            }

            @Override
            public void onNext(Boolean result) {
                KLog.d("dev----->" + result);
                if (result) {
                    // Only the state on the shared PosStart changes; its session id is left as it
                    // was.
                    MyApplication.getInstance().getPosStart().setState("close");
                    cashWindow.dismiss();
                    CommPopup.suitablePopup(getActivity(), "交班成功", false, null);
                    bussinessStateTxt.setText("当前: 已关账");
                } else {
                    CommPopup.suitablePopup(getActivity(), "交班失败,请重试", false, null);
                }
            }
        };

        PosCloseBody body = new PosCloseBody();
        body.setPos_session_id(posSessionId);
        GetData.closePos(getActivity(), posCloseSubscriber, new Gson().toJson(body));

    }


    /**
     * Appends a key's digits while the shown text is at most 17 characters. For example, at 17
     * characters "00" is still accepted and the text reaches 19; at 18 nothing more is added.
     */
    public void initNumber(String number) {
        if (numberShowEdit.getText().toString().length() > 17) {
            return;
        } else {
            // The shown text always mirrors sbuff, since every key press rebuilds it from the
            // buffer.
            sbuff = sbuff.append(number);
            numberShowEdit.setText(sbuff.toString());
        }
    }


    /**
     * Opens a full-screen numeric keypad for a cash transfer on session id. Digit keys append, the
     * delete key removes the last character, and the point key acts as confirm, sending the
     * amount.
     */
    public void initStart(int id) {
        View containView = LayoutInflater.from(getActivity()).inflate(R.layout.start_layout, null);
        startPopup = new PopupWindow(containView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Copied to a final local so the anonymous listeners below can capture it.
        final int posSessionId = id;
        TextView closeText = (TextView) containView.findViewById(R.id.textView2);
        TextView oneText = (TextView) containView.findViewById(R.id.one_txt);
        TextView twoText = (TextView) containView.findViewById(R.id.two_txt);
        TextView doublezeroText = (TextView) containView.findViewById(R.id.doublezero_txt);
        TextView threeText = (TextView) containView.findViewById(R.id.three_txt);
        TextView fourText = (TextView) containView.findViewById(R.id.four_txt);
        TextView fiveText = (TextView) containView.findViewById(R.id.five_txt);
        TextView sixText = (TextView) containView.findViewById(R.id.six_txt);
        TextView sevenText = (TextView) containView.findViewById(R.id.seven_txt);
        TextView eightText = (TextView) containView.findViewById(R.id.eight_txt);
        TextView nineText = (TextView) containView.findViewById(R.id.nine_txt);
        TextView pointText = (TextView) containView.findViewById(R.id.point_txt);
        TextView zeroText = (TextView) containView.findViewById(R.id.zero_txt);
        numberShowEdit = (EditText) containView.findViewById(R.id.number_show_edit);
        Button deleteButton = (Button) containView.findViewById(R.id.number_delete_button);


        startPopup.setFocusable(true);

        // A new, empty buffer each time the keypad opens means no earlier input carries over.
        sbuff = new StringBuffer("");
        KLog.i("open", "opened");

        closeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startPopup.dismiss();
            }
        });
        oneText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("1");
            }
        });

        twoText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("2");
            }
        });
        threeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("3");
            }
        });
        fourText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("4");
            }
        });
        fiveText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("5");
            }
        });
        sixText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("6");
            }
        });
        sevenText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("7");
            }
        });
        eightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("8");
            }
        });
        nineText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("9");
            }
        });
        zeroText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("0");
            }
        });
        doublezeroText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNumber("00");
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On an empty buffer nothing is deleted; otherwise the last character is removed,
                // so after "100" and one delete the buffer holds "10".
                if (sbuff.length() == 0) {
                    sbuff = sbuff.append("");

                } else {
                    sbuff.delete(sbuff.length() - 1, sbuff.length());
                }

                if (sbuff.toString() == "") {
                    numberShowEdit.setText("");
                } else {
                    sbuff.length();
                    numberShowEdit.setText(sbuff.toString());
                }

            }
        });
        pointText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String amountTxt = numberShowEdit.getText().toString();
                // An empty amount only shows a prompt and keeps the keypad open.
                if (amountTxt.equals("")) {

                    CommPopup.suitablePopup(getActivity(), "请输入预备金额", false, null);
                } else {
                    startPopup.dismiss();
                    // Any "¥" is removed before parsing. A typed "1500" is sent as 1500.0 to
                    // cashTreasurer.
                    double totalAmount = Double.parseDouble(amountTxt.replace("¥", ""));
                    KLog.d("dev----->", "调拨金额  " + totalAmount);
                    cashTreasurer(posSessionId, totalAmount);

                }
            }
        });
        startPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so
        // module-start events reach the menu even while its view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initData, which fills the bound views.
        rootView = inflater.inflate(R.layout.layout_menu, null);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onModuleStartEvent(ModuleManager.ModuleStartedEvent moduleStartEvent){
        if (moduleStartEvent != null){
            menuAdapter.moduleStarted(moduleStartEvent.startedModule);
        }
    }

    /**
     * Launches the first module in menu order so the screen shows content at once. Nothing starts
     * if there are no modules or if the first is logout.
     */
    public void startFirstModule(Context context){
        ModuleManager.ModuleItem moduleItem = menuAdapter.getFirstModule();
        if (moduleItem != null && !(moduleItem instanceof ModuleManager.LogoutModule)) {
            moduleItem.startModule(context);
            menuAdapter.moduleStarted(moduleItem);
        }
    }

    /**
     * Opens a POS session of the chosen type; it is only reached from a child row of the cash box
     * popup, so cashWindow is set when the reply arrives.
     */
    public void startPos(final int posSessionType) {

        posStartSubscriber = new Subscriber<PosStart>() {
            @Override
            public void onCompleted() {
                KLog.d("dev----->", "请求结束");
            }

            @Override
            public void onError(Throwable error) {
                KLog.d("dev----->", "请求错误  " + error.getMessage());
                CommPopup.suitablePopup(getActivity(), HttpMethods.error.getError(), false, null);
            }

            @Override
            public void onNext(PosStart posStart) {
                KLog.d("dev----->" + posStart.getPos_session_id());
                // State is forced to "open" before publishing so the close and transfer handlers
                // see an open session.
                posStart.setState("open");
                MyApplication.getInstance().setPosStart(posStart);
                cashWindow.dismiss();
                bussinessStateTxt.setText("当前: 已开账");
                CommPopup.suitablePopup(getActivity(), "开班成功,可以正常营业", false, null);

            }
        };

        PosStartBody body = new PosStartBody();
        body.setSession_type(posSessionType);
        GetData.startPos(getActivity(), posStartSubscriber, new Gson().toJson(body));

    }

    /**
     * Rebuilds the menu from ModuleManager's current module list; it does nothing before
     * onCreateView has created the adapter.
     */
    public void switchMode(){
        if (menuAdapter != null){
            menuAdapter.resetModules(ModuleManager.getInstance().getModules());
        }
    }

}
