/*
 * Runnable that reports ErrorCode UNKNOWN with a generic exception-error message to the static
 * swipeDelegate when run.
 */
package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class ExceptionErrorTask implements Runnable {
    final UMSSwipeICCImpl impl;

    ExceptionErrorTask(UMSSwipeICCImpl impl) {
        this.impl = impl;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onError(UMSSwipeBasic.ErrorCode.UNKNOWN, "异常错误");
    }
}
