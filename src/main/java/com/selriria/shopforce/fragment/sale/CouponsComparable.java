/*
 * Orders coupons so that available ones come before unavailable ones. Coupons with the same
 * availability compare as equal.
 */
package com.selriria.shopforce.fragment.sale;

import com.selriria.shopforce.network.response.Coupon;

import java.util.Comparator;

public class CouponsComparable implements Comparator<Coupon> {

    @Override
    public int compare(Coupon coupon1, Coupon coupon2) {

        // Returning 1 places an unavailable coupon1 after an available coupon2.
        if (coupon2.isIs_available() && !coupon1.isIs_available()) {
            return 1;
        }

        if (!coupon2.isIs_available() && coupon1.isIs_available()) {
            return -1;
        }

        return 0;
    }
}
