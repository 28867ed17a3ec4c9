/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.selriria.shopforce.bean;

public class RefreshDeviceSearchStateBean {
}
