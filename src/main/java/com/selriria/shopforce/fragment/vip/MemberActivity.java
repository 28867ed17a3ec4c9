/*
 * Hosts an info fragment and a details fragment for one member and passes member changes from the
 * first to the second. initData reads the Person from the intent and hands it, with the intent
 * extras, to both fragments before adding them. After that, onMemberChanged forwards each new
 * Person to the details fragment.
 */
package com.selriria.shopforce.fragment.vip;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.response.Person;

public class MemberActivity extends BaseActivity
    implements MemberInfoFragment.OnMemberChangedListener{

    public static final String MEMBER_CODE_KEY = "com.selriria.shopforce.fragment.vip.MEMBER_CODE_KEY";
    public static final String MEMBER_PHONE_KEY = "com.selriria.shopforce.fragment.vip.MEMBER_PHONE_KEY";

    private MemberInfoFragment memberInfoFragment;
    private MemberDetailsFragment memberDetailsFragment;
    private Person person;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_member;
    }

    @Override
    protected void initData() {
        // The Person is read under a key from the sale package, not under MEMBER_CODE_KEY or
        // MEMBER_PHONE_KEY; it is null if the starting intent lacks it.
        person = (Person) getIntent().getSerializableExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
        memberInfoFragment = new MemberInfoFragment();
        memberDetailsFragment = new MemberDetailsFragment();

        memberInfoFragment.setArguments(getIntent().getExtras());
        memberDetailsFragment.setArguments(getIntent().getExtras());

        // Both fragments get the Person directly as well as through their arguments, before the
        // transaction adds them.
        memberInfoFragment.setPerson(person);
        memberDetailsFragment.onPersonChanged(person);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.member_info_fragment,memberInfoFragment)
                .add(R.id.member_details_fragment,memberDetailsFragment)
                .commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        // The info fragment is told about the back press before the default back handling runs.
        memberInfoFragment.memberBackClick();
        super.onBackPressed();
    }

    @Override
    public void onMemberChanged(Person person) {
        memberDetailsFragment.onPersonChanged(person);
    }
}
