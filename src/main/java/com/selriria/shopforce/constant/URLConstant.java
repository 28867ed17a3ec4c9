/*
 * Holds the registration page web address as one string constant.
 */
package com.selriria.shopforce.constant;

public class URLConstant {
    public static final String URL_REGISTE = "http://www.vendor.example/register.html";

}
