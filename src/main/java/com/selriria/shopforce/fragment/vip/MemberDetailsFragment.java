/*
 * Hosts the member detail panels and switches between them from a radio group, showing each panel
 * inside this screen on tablets and opening it in a separate SingleFragmentActivity on phones.
 * init wires the radio group to onCheckChanged, which maps the checked id to a MemberPresentation
 * class and passes it to change2Fragment. On tablets, child fragments are created once per class,
 * cached by class name and swapped by detach and attach. onPersonChanged stores the current member
 * and pushes it to every child fragment already added; most entries need that member and do
 * nothing while it is null.
 */
package com.selriria.shopforce.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.response.Person;

import java.util.HashMap;
import java.util.List;

public class MemberDetailsFragment extends ToolbarFragment {
    private Person person;
    /**
     * Child fragments created so far, keyed by class name, so switching back to a tab reuses the
     * same instance.
     */
    private HashMap<String, Fragment> fragments;
    /**
     * The child currently attached in the container; change2Fragment detaches it before showing
     * the next one.
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    RadioGroup rg;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_member_details;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        fragments = new HashMap<>();
        // Child fragments go through the child manager, so they belong to this fragment's
        // lifecycle. This field stays null until init runs, which is why onPersonChanged checks
        // it.
        mFragmentManager = getChildFragmentManager();
        rg = (RadioGroup) mContentView.findViewById(R.id.radioGroup1);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                onCheckChanged(checkedId);
                if (checkedId == -1) {
                    return;
                }
                // On phones each entry opens a new screen, so the selection is cleared again
                if (MyApplication.isPhone()) {
                    // Clearing the selection calls this listener again with -1; onCheckChanged
                    // ignores -1 through its default branch, and the early return above stops any
                    // further work.
                    rg.check(-1);
                }
            }
        });
        // On tablets a panel is chosen up front: member info when no member is set yet, otherwise
        // the portrait panel. Either check goes through the listener and loads the panel.
        if (!MyApplication.isPhone()) {
            if (person == null) {
                rg.check(R.id.radio_memberinfo);
            } else {
                rg.check(R.id.radio_pic);
            }
        }
    }

    void onCheckChanged(int checkedId) {
        Class<? extends MemberPresentation> fragmentClass = null;
        switch (checkedId) {
            case R.id.radio_memberinfo:
                fragmentClass = MemberInfoDetailsFragment.class;
                break;
            case R.id.radio_history:
                // History, portrait and coupon panels all need a member, so choosing them before
                // onPersonChanged has supplied one does nothing.
                if (person == null) {
                    return;
                }
                fragmentClass = MemberOrderHistoryFragment.class;
                break;
            case R.id.radio_pic:
                if (person == null) {
                    return;
                }
                fragmentClass = MemberPortraitFragment.class;
                break;
            case R.id.coupon_layout:
                if (person == null) {
                    return;
                }
                if (MyApplication.isPhone()) {
                    Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                    intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", PhoneMemberCouponListFragment.class.getName());
                    intent.putExtra("com.selriria.shopforce.fragment.vip.member_code", person.getMember_no());
                    getActivity().startActivity(intent);
                    return;
                }
                Bundle bundle = new Bundle();
                // Puts the coupon list in view mode; change2Fragment adds this bundle last, so it
                // overrides the same key in the host arguments.
                bundle.putBoolean("com.selriria.shopforce.fragment.sale.VIEW_MODE_INTENT_KEY", true);
                change2Fragment(MemberCouponListFragment.class, bundle);
                return;
            default:
                return;
        }
        change2Fragment(fragmentClass);
    }

    public void onPersonChanged(Person person) {
        this.person = person;
        if (mFragmentManager != null) {
            // Each child added so far is cast to MemberPresentation and given the new member.
            // Entries returned as null by the manager are skipped.
            List<Fragment> fragments = mFragmentManager.getFragments();
            if (CommonUtil.isEmpty(fragments)) return;
            for (Fragment fragment : fragments) {
                if (fragment == null) continue;
                MemberPresentation presentationFragment = (MemberPresentation) fragment;
                presentationFragment.changeMemberInfo(this.person);
            }
        }
    }

    void change2Fragment(Class<? extends MemberPresentation> fragmentClass) {
        change2Fragment(fragmentClass, null);
    }

    void change2Fragment(Class<? extends MemberPresentation> fragmentClass, Bundle bundle1) {
        if (MyApplication.isPhone()) {
            // On phones the panel opens as its own activity. The member is put after the host
            // arguments, so it replaces any member already stored under that key.
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", fragmentClass.getName());
            Bundle bundle = new Bundle();
            Bundle arguments = getArguments();
            if (arguments != null) {
                bundle.putAll(arguments);
            }
            bundle.putSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (null != mCurrentFragment) {
            fragmentTransaction.detach(mCurrentFragment);
        }
        // A cached instance is attached again and keeps its original arguments. Only
        // setMemberInfoBean passes it the current member.
        Fragment f = fragments.get(fragmentClass.getName());
        if (f == null) {
            f = Fragment.instantiate(getContext(), fragmentClass.getName());

            // The merge order decides which value wins: the member first, then the host arguments,
            // then the extra bundle, each later putAll overwriting the same keys.
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY", person);
            Bundle hostArguments = getArguments();
            if (hostArguments != null) {
                bundle.putAll(hostArguments);
            }
            if (bundle1 != null) {
                bundle.putAll(bundle1);
            }
            ((MemberPresentation) f).setMemberInfoBean(person);
            f.setArguments(bundle);
            fragments.put(fragmentClass.getName(), f);
            // The class name is also used as the fragment tag in R.id.info_container.
            fragmentTransaction.add(R.id.info_container, f, fragmentClass.getName());
        } else {
            ((MemberPresentation) f).setMemberInfoBean(person);
            fragmentTransaction.attach(f);
        }

        fragmentTransaction.commit();
        mCurrentFragment = f;
    }

}
