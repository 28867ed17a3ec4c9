// Stand-in for the HMS Scan Kit torch-button listener (closed library, not served).
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
