/*
 * Declares an empty class with no fields, methods, interfaces or superclass besides Object.
 */
package com.selriria.shopforce.bean;

public class OffLineSwitchBean {
}
