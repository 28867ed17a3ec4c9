/*
 * Declares an empty class with no fields or methods; instances carry no data.
 */
package com.selriria.shopforce.bean;

public class ScanSwitchBean {
}
