// Stand-in for JPush's client (push service, not served): a plain stand-in that reaches no push
// server; it records what the app registered (init, debug mode, alias) for a try or a test to read.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    public static boolean debugMode;
    /** The registration id, given at init; empty before. */
    private static String registrationId = "";
    /** The last alias set. */
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** Records the alias and reports success (0) to the callback, with no tags. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
