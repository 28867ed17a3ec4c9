package com.chinaums.xgdswipe.apiimpl;

import java.util.Hashtable;

class OfflineInquiryTask implements Runnable {
    final EmvEventHandler owner;
    final Hashtable inquiryResult;

    OfflineInquiryTask(EmvEventHandler owner, Hashtable inquiryResult) {
        this.owner = owner;
        this.inquiryResult = inquiryResult;
    }

    public void run() {
        // Delivers the table captured at construction, not the shared resultTable.
        UMSSwipeICCImpl.swipeDelegate.onReturnOfflineInquiry(inquiryResult);
    }
}
