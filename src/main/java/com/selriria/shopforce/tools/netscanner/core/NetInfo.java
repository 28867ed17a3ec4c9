package com.selriria.shopforce.tools.netscanner.core;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机所在网段：当前 IP，以及网段里第一个和最后一个主机地址（无符号 long）
 */
public class NetInfo {
    public long startIp;
    public long endIp;
    private String currentIp = "";

    public NetInfo(Context context) {
        long ip = 0;
        long mask = 0;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        if (dhcp != null && dhcp.ipAddress != 0) {
            // DhcpInfo 里的地址是小端
            ip = Integer.reverseBytes(dhcp.ipAddress) & 0xFFFFFFFFL;
            mask = Integer.reverseBytes(dhcp.netmask) & 0xFFFFFFFFL;
        } else {
            ip = getUnsignedLongFromIp(firstSiteAddress());
        }
        if (ip == 0) {
            return;
        }
        if (mask == 0) {
            mask = 0xFFFFFF00L;
        }
        currentIp = getIpFromLongUnsigned(ip);
        startIp = (ip & mask) + 1;
        endIp = (ip | (~mask & 0xFFFFFFFFL)) - 1;
    }

    private static String firstSiteAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** 没有网络时为 "" */
    public String getCurrentIp() {
        return currentIp;
    }

    public boolean isInSaveNetwoekSegment(long ip) {
        return ip >= startIp && ip <= endIp;
    }

    public static String getIpFromLongUnsigned(long ip) {
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /** 无效地址返回 0 */
    public static long getUnsignedLongFromIp(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long value = 0;
        try {
            for (String part : parts) {
                value = (value << 8) | (Integer.parseInt(part) & 0xFF);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }
}
