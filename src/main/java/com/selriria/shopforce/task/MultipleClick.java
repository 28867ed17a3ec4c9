/*
 * Counts consecutive clicks on one item id; a different id restarts the count at one, and each
 * click reposts a reset that clears the count once two seconds pass without another click.
 */
package com.selriria.shopforce.task;

import com.selriria.shopforce.tools.WorkerHandler;

public final class MultipleClick implements Runnable {
    int id;
    int times;

    public void clickItem(int id) {
        if (id == this.id) {
            times++;
        } else {
            this.id = id;
            times = 1;
        }
        this.id = id;
        WorkerHandler.getInstance().removeCallbacks(this);
        WorkerHandler.getInstance().postOnWorkThreadDelayed(this, 2000);
    }

    @Override
    public void run() {
        id = -1;
        times = 0;
    }

    public int times() {
        return times;
    }
}
