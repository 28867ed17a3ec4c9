/*
 * Holds a WeChat Pay identifier number and a version time string. It is Serializable, and toString
 * prints both fields with the time in quotes.
 */
package com.selriria.shopforce.network.response;

import java.io.Serializable;

public class WxPayId implements Serializable {

  private int wxpay_id;
  private String version_time;

  public String getVersion_time() {
    return version_time;
  }

  public int getWxpay_id() {
    return wxpay_id;
  }

  public void setVersion_time(String version_time) {
    this.version_time = version_time;
  }

  public void setWxpay_id(int wxpay_id) {
    this.wxpay_id = wxpay_id;
  }

  @Override
  public String toString() {
    return "WxPayId{" +
      "wxpay_id=" + wxpay_id +
      ", version_time='" + version_time + '\'' +
      '}';
  }
}
