package com.chinaums.xgdswipe.apiimpl;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class TerminatedResultTask implements Runnable {
    final EmvEventHandler owner;

    TerminatedResultTask(EmvEventHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Reports TERMINATED with the shared resultTable as it stands when run.
        UMSSwipeICCImpl.swipeDelegate
                .onReturnTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, owner.impl.resultTable);
    }
}
