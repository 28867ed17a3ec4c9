/*
 * Shows a member's coupon list in a web view. The page URL comes from the application's web-menu
 * list entry with the coupon xml id. The token, member code, user id and shop id are then appended
 * as query parameters. The member code comes from the arguments and is overridden by saved state.
 * setMemberInfoBean or changeMemberInfo can replace it later, which reloads the page.
 */
package com.selriria.shopforce.fragment.vip;

import android.os.Bundle;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.HttpMethods;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.TextUtil;

/**
 * 会员优惠券列表
 */
public class PhoneMemberCouponListFragment extends WebViewFragment implements MemberPresentation {

    /**
     * The same key is used both for the fragment arguments and for saved instance state.
     */
    public static final String MEMBER_CODE_INTENT_KEY = "com.selriria.shopforce.fragment.vip.member_code";

    private String member_code;

    @Override
    protected boolean supportHardwareAccelerated() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportPullRefresh(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            member_code = bundle.getString(MEMBER_CODE_INTENT_KEY);
        }
        if (savedInstanceState != null) {
            // A saved value takes priority, and the argument value is the fallback when none was
            // saved.
            member_code = savedInstanceState.getString(MEMBER_CODE_INTENT_KEY, member_code);
        }
        refreshView();
    }

    private void refreshView() {
        // Without a menu list no URL is set and the web view loads nothing.
        if (MyApplication.getInstance().getWebMenusBeanList() == null) {
            return;
        }
        int size = MyApplication.getInstance().getWebMenusBeanList().size();
        int numbers = 0;
        // The first entry whose xml id matches is used. If none matches, the URL stays unset.
        while (numbers < size) {
            if ("menu_mobile_member_coupon_list".equals(MyApplication.getInstance().
                    getWebMenusBeanList().get(numbers).getXml_id())) {
                String url = MyApplication.getInstance().getWebMenusBeanList().get(numbers).getMobile_url();
                // Each parameter starts with "&" because the token is joined first with "?". The
                // result reads url?token=…&member_code=…&user_id=…&shop_id=….
                String query = "&member_code=" + TextUtil.stringNotNull(member_code)
                        + "&user_id=" + TextUtil.stringNotNull(MyApplication.getInstance().getSelririaUserId() + "")
                        + "&shop_id=" + TextUtil.stringNotNull(MyApplication.getInstance().getShopId() + "");
                // the token is masked in the log output
                KLog.d("dev----->", "会员优惠券 URL " + url + "?token=***" + query);
                url = url + "?token=" + HttpMethods.token + query;
                setUrl(url);
                return;
            }
            numbers++;
        }
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return false;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(MEMBER_CODE_INTENT_KEY, member_code);
    }

    @Override
    public void setMemberInfoBean(Person memberBean) {

        // A null member is ignored and the current code and page are kept.
        if (memberBean == null) {
            return;
        }
        member_code = memberBean.getMember_no();

        refreshView();
    }

    @Override
    public void changeMemberInfo(Person memberBean) {
        setMemberInfoBean(memberBean);
    }


}
