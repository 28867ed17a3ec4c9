/*
 * Holds app update details from JSON and decides, from the version string and the upgrade flag,
 * whether the running version should update.
 */
package com.selriria.shopforce.network.response;

import android.text.TextUtils;

public class UpGrade {

    private String version;
    private boolean force;
    private boolean upgrade;
    private String description;
    private String date;
    private String install_url;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getInstall_url() {
        return install_url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    // Compares the dotted version numbers part by part; falls back to the server flag when they can't be compared
    public boolean isUpgrade(String currVersion) {
        if (TextUtils.isEmpty(version)) return upgrade;
        String[] newVS = version.split("\\.");
        // currVersion is split before the try block, so a null argument throws a
        // NullPointerException instead of falling back to the flag.
        String[] currentVS = currVersion.split("\\.");
        try {
            // The part counts must match: 1.2 against 1.2.0 returns the flag without comparing any
            // parts.
            if (newVS.length != currentVS.length) return upgrade;
            for (int index = 0; index < newVS.length; index++) {
                // A newer part still returns the flag rather than true. For 1.2.10 against 1.2.9,
                // the parts 1 and 2 tie, then 10 > 9 returns upgrade.
                if (Integer.valueOf(newVS[index]) > Integer.valueOf(currentVS[index])) {
                    return upgrade;
                }
                if (Integer.valueOf(newVS[index]) < Integer.valueOf(currentVS[index])) {
                    return false;
                }
            }
            // Every part equal means the same version, so the result is false whatever the flag
            // says.
            return false;

        } catch (Exception e) {
            // Reached when a part is not an integer, such as 1.2.beta, because Integer.valueOf
            // throws NumberFormatException.
            return upgrade;
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setInstall_url(String install_url) {
        this.install_url = install_url;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
