package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class ApprovedResultTask implements Runnable {
    final EmvEventHandler owner;

    ApprovedResultTask(EmvEventHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Reports APPROVED with the shared resultTable as it stands when run.
        UMSSwipeICCImpl.swipeDelegate
                .onReturnTransactionResult(UMSSwipeBasic.TransactionResult.APPROVED, owner.impl.resultTable);
    }
}
