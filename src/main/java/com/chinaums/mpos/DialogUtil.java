package com.chinaums.mpos;

import android.content.Context;

public class DialogUtil {

    public static void showPromptDialog(Context context, String message, Runnable action) {
        DialogHelper.showPromptDialog(context, message, action);
    }
}
