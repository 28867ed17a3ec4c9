/*
 * Plain enum with three constants and no fields or methods.
 */
package com.selriria.shopforce.hardware.pos.umspos;

public enum CouponType {
    NOCOUPON,
    BANKCARD,
    COUPON
}
