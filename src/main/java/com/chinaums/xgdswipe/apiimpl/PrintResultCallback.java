/*
 * Handles each print completion and decides whether to print again or report the job's result. On
 * retCode 0 it advances impl.printPageIndex, then either posts a task that renders the next page
 * (or the single page once more) and returns without notifying, or reports OK or FAIL. Code -1005
 * maps to NO_PAPER and any other code to FAIL. OK and FAIL clear impl.webView; NO_PAPER keeps it.
 * Nothing is reported while swipeDelegate is null.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.SwipeUtil;

class PrintResultCallback extends com.dorsaza.upos.uapi.device.printer.a.a_2 {
    final UMSSwipeICCImpl impl;

    PrintResultCallback(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void a(int retCode) {
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "打印结果 retCode = {}:" + retCode);
            if (UMSSwipeICCImpl.swipeDelegate != null) {
                UMSSwipeBasic.PrintInfoResult result;
                if (retCode == 0) {
                    // The index counts completed prints, not distinct pages, so for a single page
                    // it also counts copies against printPageCount.
                    impl.printPageIndex++;
                    AppLog.logDebug("UMSSwipeICCImpl", "nowPrintCount = " + impl.printPageIndex + "printList size = " + impl.htmlPages.size());
                    // The job is done when the index reaches the page count and, for a single
                    // page, also printPageCount. Example: one page with printPageCount 2. At index 1 page 0 prints
                    // again; at index 2 the result is OK.
                    if (impl.printPageIndex >= impl.htmlPages.size() && (impl.printPageIndex >= impl.printPageCount || impl.htmlPages.size() > 1)) {
                        impl.webView = null;

                        result = UMSSwipeBasic.PrintInfoResult.OK;
                    } else { // more pages or copies left to print
                        // Single-page jobs repeat page 0 through PrintFirstBitmapTask; multi-page
                        // jobs render htmlPages[printPageIndex] through PrintNextBitmapTask.
                        if (impl.htmlPages.size() == 1) {
                            if (impl.bitmapListener != null && impl.htmlPages != null && !TextUtils.isEmpty(impl.htmlPages.get(0))) {
                                new Handler(Looper.getMainLooper()).post(new PrintFirstBitmapTask(this));
                                // Returning skips the notification below, so the job's result is
                                // decided by a later call of this method.
                                return;
                            } else {
                                impl.webView = null;

                                result = UMSSwipeBasic.PrintInfoResult.FAIL;
                            }
                        } else {
                            // With more than one page printPageCount plays no part: the loop ends
                            // once the index reaches the page count.
                            if (impl.bitmapListener != null && impl.htmlPages != null && !TextUtils.isEmpty(impl.htmlPages.get(impl.printPageIndex))) {
                                new Handler(Looper.getMainLooper()).post(new PrintNextBitmapTask(this));
                                return;
                            } else {
                                impl.webView = null;

                                result = UMSSwipeBasic.PrintInfoResult.FAIL;
                            }
                        }
                    }
                } else if (retCode == -1005) {
                    // This path leaves impl.webView and printPageIndex as they are.
                    result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                } else {
                    impl.webView = null;

                    result = UMSSwipeBasic.PrintInfoResult.FAIL;
                }
                SwipeUtil.notifyPrintInfoResult(UMSSwipeICCImpl.swipeDelegate, result);
            }
        } catch (final Exception e1) {
            // Any exception, such as an out-of-range page lookup, goes to impl.handleException and
            // no print result is sent.
            impl.handleException(e1);
        }
    }

}
