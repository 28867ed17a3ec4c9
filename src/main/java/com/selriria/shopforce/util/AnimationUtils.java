package com.selriria.shopforce.util;

import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;

import com.selriria.shopforce.MyApplication;

/**
 * 碎片切换的动画
 */
public class AnimationUtils {

    /**
     * 给事务加上进出的切换动画，返回同一个事务
     */
    public static FragmentTransaction setFragmentTransactionFlipAnimation(FragmentTransaction transaction) {
        return transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 事务带了动画（nextAnim 不为 0）时载入它；没有时返回 null，由碎片用默认的处理
     */
    public static Animation onFragmentCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0) {
            return null;
        }
        return android.view.animation.AnimationUtils.loadAnimation(MyApplication.getInstance(), nextAnim);
    }
}
