package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener interface (a plain stand-in, not the SDK).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
