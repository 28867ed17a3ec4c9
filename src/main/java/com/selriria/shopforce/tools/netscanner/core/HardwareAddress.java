/*
 * Maps an IPv4 address to its MAC by reading the kernel ARP table in /proc/net/arp. Maps a MAC to
 * a vendor name through the oui table of the nic.db database opened by AssetsDatabaseManager. When
 * nothing is found, or a file or database error occurs, the lookups return NOMAC or null instead
 * of throwing.
 */
package com.selriria.shopforce.tools.netscanner.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.selriria.shopforce.tools.AssetsDatabaseManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HardwareAddress {
    private static final String TAG = "HardwareAddress";

    /**
     * Sentinel meaning no known MAC; Device.hasMacAddress compares against it.
     */
    public static final String NOMAC = "00:00:00:00:00:00";
    /**
     * Matches one ARP line: the IP, hardware type 0x1, flags 0x2 for a completed entry, the
     * captured MAC, mask * and the interface name.
     */
    private static final String MAC_RE = "^%s\\s+0x1\\s+0x2\\s+([:0-9a-fA-F]+)\\s+\\*\\s+\\w+$";
    private static final int BUF = 8 * 1024;
    private static final String REQ = "select vendor from oui where mac = ?";

    public static String getHardwareAddress(String ip) {
        String res = NOMAC;
        BufferedReader br = null;
        try {
            if (ip == null) {
                Log.e(TAG, "ip is null");
                return res;
            }
            // Dots are escaped so that each matches only a literal dot. The anchor and the
            // required whitespace after the IP stop a shorter address from matching a longer one
            // that starts the same way.
            Pattern pattern = Pattern.compile(String.format(MAC_RE, ip.replace(".", "\\.")));
            br = new BufferedReader(new FileReader("/proc/net/arp"), BUF);
            String line;
            Matcher matcher;
            while ((line = br.readLine()) != null) {
                matcher = pattern.matcher(line);
                // The first matching line wins.
                if (matcher.matches()) {
                    res = matcher.group(1);
                    break;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't open/read file ARP: " + e.getMessage());
            return res;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return res;
    }



    public static String getNicVendor(Context context, String mac) {
        String res = null;
        try {
            AssetsDatabaseManager.initManager(context);
            SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("nic.db");
            if (db != null && db.isOpen()) {
                Cursor cursor = db.rawQuery(REQ, new String[] {
                        mac.replace(":", "").substring(0, 6).toUpperCase()
                });
                // If no row exists for that prefix, the result stays null.
                if (cursor.moveToFirst()) {
                    res = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
            return res;
        } catch (SQLiteException e) {
            Log.e(TAG, e.getMessage());
            return res;
        }
        return res;
    }
}
