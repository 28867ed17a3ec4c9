/*
 * Repeatedly pulls cloud print tasks for the current shop and prints each one in order. A single
 * Runnable reschedules itself on WorkerHandler's work thread 2000 ms after each response. Two
 * static flags coordinate startPull and stopPull so that at most one chain of rounds is alive.
 */
package com.selriria.shopforce.task;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.response.CloudPrintTask;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.util.CommUtil;

import java.util.List;

/**
 * Description:pull the cloud print task and execute the task one by one
 */

public class CloudPrintPuller implements Runnable {

    private static final int INTERVAL = 2000; //millis

    /**
     * isStopped means no further round should be scheduled. stopping means a stop was requested
     * while a round may still be pending, which tells startPull not to post another runnable.
     */
    private static boolean isStopped = true;
    private static boolean stopping = false;


    /**
     * Called after both success and error, so the chain only ends here when stopped, and then
     * stopping is cleared.
     */
    private void finishOneRound() {
        if (isStopped) {
            stopping = false;
            return;
        }
        // The delay counts from the previous response, not from a fixed clock. A slow pull
        // therefore stretches the gap between rounds.
        WorkerHandler.getInstance().postOnWorkThreadDelayed(this, INTERVAL);
    }

    private void printVoucher(List<CloudPrintTask.PrintTask> taskList) {
        if (CommUtil.isEmpty(taskList)) return;
        for (CloudPrintTask.PrintTask task : taskList) {
            VoucherPrintHelper.printCloudVoucher(task);
        }
    }

    private void pullPrintTask() {
        GetData.pullPrintTask(MyApplication.getInstance(), MyApplication.getInstance().getShopId(), new ApiSubscriber2<CloudPrintTask>(null) {
            @Override
            public void onStart() {
                KLog.d("start to pull cloud print task");
            }

            @Override
            public void onSuccessfulResponse(CloudPrintTask data) {
                printVoucher(data.getPrintTask());
                finishOneRound();
            }

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void errorResponse(HttpResponse<CloudPrintTask> resp, Throwable e) {
                KLog.d("CloudPrintPuller", "Error occurred when pull print task!", e);
                finishOneRound();
            }
        });
    }

    /**
     * If a stop is still pending, the old chain is reused: after stopPull then startPull before
     * the response, isStopped is false again and stopping is true, so nothing is posted, and
     * finishOneRound keeps the old chain going.
     */
    public static void startPull() {
        if (isStopped) {
            isStopped = false;
            if (!stopping) {
                WorkerHandler.getInstance().postOnWorkThread(new CloudPrintPuller());
            }
        }
    }

    public static void stopPull() {
        if (!isStopped) {
            isStopped = true;
            stopping = true;
        }
    }

    @Override
    public void run() {
        // Clearing stopping when a round begins means a run that wakes after stopPull ends the
        // chain and allows a fresh startPull to post.
        stopping = false;
        if (isStopped) return;
        pullPrintTask();
    }
}
