package com.selriria.shopforce.callback;

/**
 * Listen the data sync state.
 */
public interface DataSyncStateListener {
    /**
     * Call back while the sync state is changed.
     * @param updating isUpdating
     */
    void onStateUpdate(boolean updating);
}
