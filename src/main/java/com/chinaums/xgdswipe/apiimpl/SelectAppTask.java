/*
 * Posted by EmvEventHandler only when more than one application is offered; it shows a prompt and
 * hands the copied list to swipeDelegate for selection.
 */
package com.chinaums.xgdswipe.apiimpl;

import java.util.ArrayList;

class SelectAppTask implements Runnable {

    final EmvEventHandler outer;
    final ArrayList apps;

    SelectAppTask(EmvEventHandler eventHandler, ArrayList list) {
        outer = eventHandler;
        apps = list;
    }

    @Override
    public void run() {
        UMSSwipeICCImpl.swipeDelegate.onDisplayText("请选择应用");
        UMSSwipeICCImpl.swipeDelegate.onRequestSelectApplication(apps);
    }
}
