package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (a plain stand-in, not the SDK): one fix with
 * the fields the plugin reads. An empty fix has latitude and longitude 0.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeNone = 0;

    double latitude;
    double longitude;
    double altitude;
    float radius;
    float speed;
    int satelliteNumber;
    int locType = TypeNone;
    String time = "";
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
