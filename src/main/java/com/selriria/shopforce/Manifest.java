/*
 * Holds the name string of the app's custom push-message permission.
 */
package com.selriria.shopforce;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.selriria.shopforce.phone.permission.JPUSH_MESSAGE";
  }
}
