/*
 * Stores found device addresses in a private SharedPreferences string set, each one as the decimal
 * text of NetInfo's unsigned long form, and reads them back as Long values. Each save replaces the
 * whole stored set with the addresses of the given list.
 */
package com.selriria.shopforce.tools.netscanner.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PrefoundDevice {
    private static final String PREFERENCE_NAME = "found_printers";
    private static final String IP_PREFERENCE_KEY = "ips";

    private static List<String> getLongIps(List<Device> devices) {
        List<String> ips = new LinkedList<>();
        for (Device d: devices) {
            // The empty-string concatenation turns the long into its decimal text.
            ips.add("" + NetInfo.getUnsignedLongFromIp(d.getIpAddress()));
        }
        return ips;
    }

    public static List<Long> getPrefoundDeviceIps(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);

        Set<String> result = preferences.getStringSet(IP_PREFERENCE_KEY, null);
        // An absent or empty set gives null, not an empty list, so callers must check for null.
        if (result == null || result.isEmpty()) {
            return null;
        }

        List<Long> ips = new ArrayList<>();
        // Entries that fail to parse are skipped; set iteration order is undefined, so the list
        // order is arbitrary.
        for (String longIp: result) {
            try {
                ips.add(Long.valueOf(longIp));
            } catch (Exception e) {
            }
        }
        return ips;
    }

    public static void saveFoundDeviceIp(Context context, List<Device> devices) {
        // A null or empty list leaves the stored set as it was.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        List<String> ipList = getLongIps(devices);
        Set<String> ipSet = null;
        if (ipList != null && !ipList.isEmpty()) {
            // The HashSet drops duplicate addresses.
            ipSet = new HashSet<>(ipList);
        }
        editor.putStringSet(IP_PREFERENCE_KEY, ipSet);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
