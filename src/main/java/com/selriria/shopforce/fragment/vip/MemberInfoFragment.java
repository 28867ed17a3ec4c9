/*
 * Shows one shop member's profile and lets staff pick a member or hand one back to the calling
 * activity. A member arrives either as a Person in the arguments or as a code that searchMember
 * sends to the server. finishSearch stores the result, redraws through refreshView or refresh, and
 * notifies the host activity through OnMemberChangedListener. getScanMember fills memberInfoLinear
 * with recently scanned members, and a Timer started by timerTask repeats that request; a newer
 * scan triggers a fresh search. The first flag decides whether a scan response may rebuild that
 * row, and the timer is cancelled on member selection, request failure, QR popup dismissal and
 * detach.
 */
package com.selriria.shopforce.fragment.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.sale.SaleModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.ScanBody;
import com.selriria.shopforce.network.request.SearchMemberRequest;
import com.selriria.shopforce.network.response.MemberQrcode;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.ScanMember;
import com.selriria.shopforce.tools.BlurTransformation;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.NoFastClickUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MemberInfoFragment extends ToolbarFragment {

    /**
     * Value of the action type argument for which memberSaleClick skips opening the sale module.
     */
    public static final int MAIN_TYPE = 1;
    /**
     * Runs getScanMember while non-null; every stop path cancels it and resets it to null, because
     * a cancelled java.util.Timer cannot schedule again and timerTask only creates a new one when
     * this is null.
     */
    private Timer mTimer;
    /**
     * The binder looks every view id up as optional, so any of these fields can stay null when the
     * layout lacks that id.
     */
    @Nullable
    @BindView(R.id.member_level)
    TextView memberLevel;
    @Nullable
    @BindView(R.id.member_name)
    TextView memberName;
    @Nullable
    @BindView(R.id.member_point)
    TextView memberPointTxt;
    @Nullable
    @BindView(R.id.member_mobile)
    TextView memberMobile;
    @Nullable
    @BindView(R.id.member_head)
    ImageView memberHead;
    @Nullable
    @BindView(R.id.text_wechat)
    TextView wechatTxt;
    @Nullable
    @BindView(R.id.text_taobao)
    TextView textTaobao;
    @Nullable
    @BindView(R.id.member_gender)
    TitleLabel memberGender;
    @Nullable
    @BindView(R.id.member_birth)
    TitleLabel memberBirth;
    @Nullable
    @BindView(R.id.member_constellation)
    TitleLabel memberConstellation;
    @Nullable
    @BindView(R.id.year)
    TitleLabel memberAgeView;
    @Nullable
    @BindView(R.id.memberInfo_linear)
    LinearLayout memberInfoLinear;
    @Nullable
    @BindView(R.id.textView2)
    TextView scanMemberLabel;
    @Nullable
    @BindView(R.id.header_container_bg)
    ImageView bgHeaderContainer;
    @Nullable
    @BindView(R.id.title_back_img)
    ImageView titleBack;
    @Nullable
    @BindView(R.id.title_txt)
    TextView titleTxt;
    @Nullable
    @BindView(R.id.member_sale_rl)
    RelativeLayout memberSaleRl;
    /**
     * Lives in contentViewCode, not in the fragment layout; refreshView creates it on non-phone
     * devices and getqrCode loads the image into it.
     */
    ImageView memberQrcodeImg;
    /**
     * The member on screen; null until the arguments, setPerson or a search supply one, and
     * refresh does nothing while it is null.
     */
    private Person person;
    /**
     * Popup created by textQrcode; onGetScanMember dismisses it when a newer scan arrives.
     */
    private PopupWindow showTextQrcode;
    private int type;
    /**
     * The host activity, cast in onActivityCreated; finishSearch checks it for null before use.
     */
    private OnMemberChangedListener onMemberChangedListener;
    /**
     * While true, the next scan response may rebuild the scanned-member row; onGetScanMember
     * clears it, and a row tap or an update event sets it again.
     */
    private boolean first = true;
    private String memberCode;
    /**
     * Read from the arguments; when true, refresh skips the QR code request.
     */
    private boolean offlineMode = false;
    /**
     * Layout inflated by refreshView on non-phone devices and used by textQrcode as the popup's
     * content.
     */
    View contentViewCode;

    /**
     * Completes searchMember. A null result shows a popup and returns, leaving the current member
     * and views unchanged.
     */
    private void finishSearch(Person person) {
        if (person == null) {
            CommPopup.suitablePopup(getActivity(), "会员不存在", false, null);
            return;
        } else {
            this.person = person;
        }
        // Phones redraw directly; other devices also show the sale area and go through refresh,
        // which adds the QR code request.
        if (MyApplication.isPhone()) {
            titleTxt.setText(TextUtils.isEmpty(this.person.getMember_name()) ? "--" : this.person.getMember_name());
            refreshView();
        } else {
            isVisibleMemberSaleRl();
            refresh();
        }
        // The listener is told last, after the views already show the new member.
        if (onMemberChangedListener != null) {
            onMemberChangedListener.onMemberChanged(person);
        }
    }

    /**
     * Phones return early, so memberSaleRl is only touched on other devices, where it is hidden
     * until a member is set.
     */
    private void isVisibleMemberSaleRl() {
        if (MyApplication.isPhone()) {
            return;
        }

        memberSaleRl.setVisibility(person == null ? View.GONE : View.VISIBLE);
    }

    private void onGetScanMember(ScanMember scanMember) {
        // Pattern expected for last_scan_at; a value in another shape throws ParseException, which
        // ends this pass at the catch below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The list is cleared after the first check, so a response arriving while first is false
        // keeps the current list.

        try {
            if (first != true) {
                return;
            }
            // Clears the row before adding this response's members.
            memberInfoLinear.removeAllViews();

            // An empty list leaves first true, so a later response can still fill the row.
            if (scanMember.getMembers().size() > 0) {
                List<ScanMember.MembersBean> member = scanMember.getMembers();
                //初始化当前第一个member的时间
                Date currentTime = sdf.parse(member.get(0).getLast_scan_at());
                // Cleared before the loop, so scan responses that arrive while polling continues
                // leave this row alone until first is set again.
                first = false;
                // Each member is added to the row; the time comparison below only fires for
                // entries newer than the newest seen so far in this response.
                for (int i = 0; i < scanMember.getMembers().size(); i++) {
                    ScanMember.MembersBean membersBean = scanMember.getMembers().get(i);
                    addMember(membersBean);

                    //将动态添加的member时间与当前记录的最新时间相比较
                    if (sdf.parse(membersBean.getLast_scan_at()).after(currentTime)) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        if (showTextQrcode != null) {
                            showTextQrcode.dismiss();
                        }
                        //将更新的memberCode传入搜索方法
                        currentTime = sdf.parse(membersBean.getLast_scan_at());
                        // The search is asynchronous; its result reaches finishSearch and may
                        // replace the displayed member.
                        searchMember(membersBean.getMemberCode());
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the profile views from person; every caller has already checked that person is
     * non-null.
     */
    private void refreshView() {
        //会员等级
        memberLevel.setText(person.getLevel_name());
        //会员积分
        memberPointTxt.setText(person.getPoint_amount() + "");
        //会员性别
        memberGender.setContent(person.getGender_name());
        //会员生日
        memberBirth.setContent(person.getBirthday());
        //会员年龄
        memberAgeView.setContent(person.getAge() + "");
        //会员星座
        memberConstellation.setContent(person.getStar());

        // Non-phone devices show name and mobile in their own views and build a fresh QR popup
        // layout on each redraw, which getqrCode then fills; phones show the name in the title, or
        // "--" when it is empty.
        if (!MyApplication.isPhone()) {
            memberName.setText(person.getMember_name());
            memberMobile.setText(person.getMobile());
            contentViewCode = LayoutInflater.from(this.getContext()).inflate(R.layout.show_popwindow_code, null);
            memberQrcodeImg = (ImageView) contentViewCode.findViewById(R.id.member_qrcode_img);
        } else {

            titleTxt.setText(TextUtils.isEmpty(person.getMember_name()) ? "--" : person.getMember_name());
        }


        // Both channel views are reset to their off icons first, so a member without a channel
        // does not keep the previous member's name or icon.
        wechatTxt.setText("");
        wechatTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wechat_off, 0, 0, 0);
        textTaobao.setText("");
        textTaobao.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ali_off, 0, 0, 0);
        //判断会员登录的渠道,并对相应数据显示
        if (person.getChannel_list().size() > 0) {
            for (int i = 0; i < person.getChannel_list().size(); i++) {
                if ("WECHAT".equals(person.getChannel_list().get(i).getCode())) {
                    wechatTxt.setText(person.getChannel_list().get(i).getChannel_member_name());
                    wechatTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wechat, 0, 0, 0);
                }
                if ("ALIPAY".equals(person.getChannel_list().get(i).getCode())) {
                    textTaobao.setText(person.getChannel_list().get(i).getChannel_member_name());
                    textTaobao.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ali, 0, 0, 0);
                }
            }
        }

        // Loads the avatar as a bitmap. On failure, the listener decodes default_head and hands it
        // to the target itself, returning true so Glide does not also handle the failure.
        Glide.with(getActivity()).load(person.getAvatar_url()).asBitmap().
                error(R.drawable.default_head).
                placeholder(R.drawable.default_head).
                listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head);
                        target.onResourceReady(bitmap, null);
                        return true;
                    }

                    // Returning false lets Glide deliver the bitmap to the SimpleTarget as usual.
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        return false;
                    }
                }). into(new SimpleTarget<Bitmap>() {
            // Runs both for a loaded avatar and for the default bitmap passed in by onException,
            // so the blurred header load is always requested; its own error drawable covers a
            // failed URL.
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                memberHead.setImageBitmap(resource);


                Glide.with(getActivity())
                        .load(person.getAvatar_url())
                        .dontAnimate()
                        .placeholder(R.drawable.default_head)
                        .error(R.drawable.default_head)
                        .transform(new BlurTransformation(getContext(), 70))
                        .into(bgHeaderContainer);

            }
        });


    }



    /**
     * Inflates one tappable entry with an avatar and a name and appends it to memberInfoLinear.
     */
    public void addMember(final ScanMember.MembersBean membersBean) {

        View contentView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.member_item, null);
        ImageView headImg = (ImageView) contentView.findViewById(R.id.circleImageView1);
        TextView memberName = (TextView) contentView.findViewById(R.id.text_name);

        //设置index布局的属性
        LinearLayout.LayoutParams mParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        // Margins come from dimension resources: y20 on the left, y10 on top, and none on the
        // right or bottom.
        int top = (int) getContext().getResources().getDimension(R.dimen.y10);
        int left = (int) getContext().getResources().getDimension(R.dimen.y20);
        mParams.setMargins(left, top, 0, 0);
        contentView.setLayoutParams(mParams);
        memberName.setText(membersBean.getName());
        Glide.with(getContext()).load(membersBean.getAvatar_url())
                .error(R.drawable.member_little_head)
                .placeholder(R.drawable.member_little_head).into(headImg);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid taps. An accepted tap stops polling, sets first so a
                // later scan response may rebuild the row, then loads this member.
                if (!NoFastClickUtils.isFastClick()) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    first = true;
                    PiwikHelper.event("会员页面", "选择-扫码会员", false);
                    searchMember(membersBean.getMemberCode());
                }
            }
        });

        memberInfoLinear.addView(contentView);
    }

    /**
     * Delegates to onNavigationClick, which also broadcasts the current member.
     */
    @OnClick(R.id.title_back_img)
    @Optional
    public void backClick() {
        onNavigationClick();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_member_info_layout;
    }

    /**
     * Sends a count of 3 and this device's UUID as the terminal id. A success goes to
     * onGetScanMember; a failure stops the polling timer before the default error handling.
     */
    public void getScanMember() {
        ScanBody scanBody = new ScanBody();
        scanBody.setCount(3);
        scanBody.setTerminal_id(ConstantUtil.deviceUUID());
        GetData.getScanMember(getContext(), new ApiSubscriber2<ScanMember>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                super.onError(e);
            }

            @Override
            public void onSuccessfulResponse(ScanMember scanMember) {
                onGetScanMember(scanMember);
            }
        }, new Gson().toJson(scanBody));
    }

    /**
     * Loads this terminal's QR code URL into memberQrcodeImg, which refreshView must have created
     * before this call; RESULT disk caching stores the decoded image.
     */
    public void getqrCode() {
        GetData.getQrCode(getContext(), new ApiSubscriber2<MemberQrcode>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                super.onError(e);
            }

            @Override
            public void onSuccessfulResponse(MemberQrcode memberQrcode) {
                Glide.with(getActivity()).load(memberQrcode.getUrl()).
                        error(R.drawable.default_img).
                        placeholder(R.drawable.default_img).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).
                        into(memberQrcodeImg);
            }
        },ConstantUtil.deviceUUID());

    }

    /**
     * Binds the views, then reads the arguments, where a Person takes precedence over a member
     * code. With only a code, a search starts and the refresh below returns at once because person
     * is still null. With neither, init returns before refresh.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        PiwikHelper.screen("进入-会员页面");
        ButterKnife.bind(this, mContentView);

        Bundle b = getArguments();
        if (b != null) {
            offlineMode = b.getBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", false);
            memberCode = b.getString("com.selriria.shopforce.fragment.vip.MEMBER_CODE_KEY");
            person = (Person) b.getSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
            type = b.getInt("com.selriria.action.type");

            isVisibleMemberSaleRl();

            if (person == null){
                if (TextUtils.isEmpty(memberCode)){
                    return;
                }
                searchMember(memberCode);
            }
        }

        refresh();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * With a member, saves its number under member_id, returns it to the calling activity with
     * RESULT_OK and closes. Without one, asks for confirmation and, on confirm, broadcasts the
     * show_menu action before closing.
     */
    @OnClick(R.id.member_back)
    @Optional
    public void memberBackClick() {
        if (person != null) {
            writeData(person.getMember_no());
            Intent intent = new Intent();
            intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            CommPopup.suitablePopup(getActivity(), "确认放弃注册", true, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.selriria.action.show_menu");
                    getActivity().sendBroadcast(intent);
                    finish();
                }
            });
        }
    }


    /**
     * First hands the member back through memberBackClick. Then, unless type equals MAIN_TYPE,
     * opens the sale module with the member in its bundle, provided the module manager returns
     * one.
     */
    @OnClick(R.id.sale_btn)
    @Optional
    void memberSaleClick() {
        memberBackClick();

        if (type != MAIN_TYPE) {
            SaleModule saleModule = ModuleManager.getInstance().getModule(SaleModule.class);
            if (saleModule != null) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("com.selriria.shopforce.fragment.sale.ORDER_MEMBER", person);
                saleModule.startModule(getContext(), bundle);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to implement OnMemberChangedListener; otherwise it
        // throws ClassCastException.
        onMemberChangedListener = (OnMemberChangedListener) getActivity();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus registration spans the attached lifetime; onDetach unregisters and stops
        // polling, so the timer does not keep requesting after the fragment is gone.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * On an update from MemberInfoDetailsFragment, reopens the scan row for rebuilding, shows the
     * sale area, and searches by the event's code, or by the current member's number when that
     * code is empty.
     */
    @Subscribe
    public void onEventMainThread(MemberInfoDetailsFragment.MemberInfoUpdateEvent event) {
        first = true;
        if (memberSaleRl != null) {

            memberSaleRl.setVisibility(View.VISIBLE);
        }
        searchMember(event.getMemberCode().equals("")? person.getMember_no():event.getMemberCode());
    }



    /**
     * Besides the default navigation, broadcasts the current member, which may be null, with the
     * person action.
     */
    @Override
    protected void onNavigationClick() {
        super.onNavigationClick();
        Intent intent = new Intent("com.selriria.action.person");
        intent.putExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Returns when there is no member. The QR code is requested only when online and not on a
     * phone, after refreshView has built memberQrcodeImg.
     */
    public void refresh() {
        if (person == null) {
            return;
        }

        refreshView();
        if (!offlineMode && !MyApplication.isPhone()) {//离线模式和手机端不加载二维码
            getqrCode();
        }

    }

    /**
     * Searches for the value within the current shop; only a successful response reaches
     * finishSearch, and other outcomes are left to ApiSubscriber2.
     */
    public void searchMember(String value) {
        ApiSubscriber2<Person> apiSubscriber = new ApiSubscriber2<Person>(getActivity()) {

            @Override
            public void onSuccessfulResponse(Person person) {
                finishSearch(person);
            }
        };
        SearchMemberRequest requestBean = new SearchMemberRequest();
        requestBean.setValue(value);
        requestBean.setShop_code(MyApplication.getInstance().getShopCode());
        GetData.getPerson(getActivity(), apiSubscriber, requestBean);

    }

    /**
     * Stores the member without redrawing; a later refresh shows it.
     */
    public void setPerson(Person person) {
        this.person = person;
    }

    /**
     * Shows contentViewCode centred over the window as a focusable popup that closes on an outside
     * touch. contentViewCode exists only after refreshView has run on a non-phone device.
     * CommPopup.setBackgruond is called with false on show and with true on dismiss, and dismissal
     * also stops polling.
     */
    @Optional
    @OnClick(R.id.text_qrcode)
    public void textQrcode() {
        showTextQrcode = new PopupWindow(contentViewCode, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showTextQrcode.setOnDismissListener( new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                CommPopup.setBackgruond(getActivity(), true);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
        showTextQrcode.setBackgroundDrawable(new BitmapDrawable());
        showTextQrcode.setFocusable(true);
        showTextQrcode.setOutsideTouchable(true);
        showTextQrcode.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        CommPopup.setBackgruond(getActivity(), false);

    }

    /**
     * Runs getScanMember at once and then every 2000 ms on the Timer's background thread; a second
     * call while a timer exists adds another schedule to the same Timer.
     */
    public void timerTask() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getScanMember();
            }
        }, 0, 2000);
    }

    /**
     * Stores the value under the key member_id through SharePreferenceUtil, replacing any earlier
     * value.
     */
    public void writeData(String data) {
        SharePreferenceUtil.newUtils(getContext()).putString("member_id", data);
    }

    /**
     * Implemented by the host activity to receive each non-null member that a search returns.
     */
    public interface OnMemberChangedListener {
        void onMemberChanged(Person member);
    }
}
