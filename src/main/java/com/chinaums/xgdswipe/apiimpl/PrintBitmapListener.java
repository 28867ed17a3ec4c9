/*
 * Takes one bitmap rendered from an HTML page and passes it to impl.printer. A null bitmap or a
 * non-zero return from printer.a(bitmap) reports PrintInfoResult FAIL through SwipeUtil. A zero
 * return leads to a second printer.a call with impl.printerListener, and this listener reports
 * nothing itself on that path.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.printapi.OnBitmapListener;
import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.SwipeUtil;

/**
 * Bitmap generation listener. When a bitmap is generated successfully, this listener will begin
 * printing operation.
 */
class PrintBitmapListener implements OnBitmapListener {
    final UMSSwipeICCImpl impl;

    PrintBitmapListener(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onReceivePrintBitmap(Bitmap pBitmap) {
        if (pBitmap == null) {
            SwipeUtil.notifyPrintInfoResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.PrintInfoResult.FAIL);
        } else {
            try {
                int appendStrResult = impl.printer.a(pBitmap);
                AppLog.logDebug("UMSSwipeICCImpl", "appendStrResult = " + appendStrResult);
                if (appendStrResult == 0) {
                    impl.printer.a(impl.printerListener);
                } else {
                    SwipeUtil.notifyPrintInfoResult(UMSSwipeICCImpl.swipeDelegate, UMSSwipeBasic.PrintInfoResult.FAIL);
                }
            } catch (final RemoteException e1) {
                impl.handleException(e1);
            }
        }
    }

}
