/*
 * Prints order vouchers either on a local printer or by sending a cloud print task to the server,
 * whichever NTPrinterManager reports as available. Sale orders with returns or exchanges first
 * fetch their sale log, and then print whether or not that fetch succeeds. A cloud sale voucher
 * with no id first looks up the online order by its order number to get one. It then posts a task
 * whose type is chosen from the RMA type and the reprint flag. Incoming cloud tasks go back
 * through printCloudVoucher, which looks the order up again, builds a fresh printable and prints
 * it through printVoucher.
 */
package com.selriria.shopforce.tools.voucherprinter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.hardware.printer.NTPrintable;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.CloudPrintRequest;
import com.selriria.shopforce.network.request.GetOrderDetailBody;
import com.selriria.shopforce.network.request.GetSaleLogRequest;
import com.selriria.shopforce.network.request.OnlineBody;
import com.selriria.shopforce.network.response.CloudPrintTask;
import com.selriria.shopforce.network.response.GetSaleLogResponse;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.OnlineOrderList;
import com.selriria.shopforce.tools.IgnoreErrorSubscriber;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.printable.SaleOrderPrintable;
import com.selriria.shopforce.util.CommUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 对外提供打印凭据的接口<br>
 */
public class VoucherPrintHelper {

    /**
     * 打印已完成的订单,先检查该订单是否有退货，换货记录，有则先获取记录再打印。
     */
    public static void printSaleVoucher(Activity activity, SaleOrderPrintable printable, PrintStateListener.SimplePrinterStateListener listener) {
        // Either branch ends in printVoucher: the sale-log subscriber calls it on both success and
        // error.
        if (printable.isReturnedOrExchanged()) {
            getSaleLog(activity, printable, listener);
        } else {
            printVoucher(printable, listener);
        }
    }

    /**
     * 打印单据，云打印机时发送云打印任务，否则直接打印
     */
    public static void printVoucher(NTPrintable printable, PrintStateListener listener) {
        // Only a Cloud printer type sends a task; every other type prints on the local device.
        if (NTPrinterManager.getInstance().getAvailablePrinterType() == NTPrinterManager.NTPrinterType.Cloud) {
            sendCloudPrintRequest(printable, listener);
        } else {
            NTPrinterManager.getInstance().print(printable, listener);
        }
    }

    /**
     * A null printable returns without calling the listener. A printable that is not a sale order
     * prints locally even when the cloud printer is chosen.
     */
    private static void sendCloudPrintRequest(NTPrintable printable, final PrintStateListener listener) {
        if (printable == null) return;

        if (printable instanceof SaleOrderPrintable) {

            final SaleOrderPrintable saleOrder = (SaleOrderPrintable) printable;

            // With no id, the order number is used to look up the online order, and the first
            // match supplies the id.
            if (printable.getId() == null) {
                OnlineBody body = new OnlineBody();
                body.setOrder_no(saleOrder.getOrderNo());
                GetData.getOnlineOrder(MyApplication.getInstance(), new Gson().toJson(body))
                        .subscribe(new ApiSubscriber2<OnlineOrderList>(null) {
                            @Override
                            public boolean needDismissDialogOnFinish() {
                                return false;
                            }

                            @Override
                            public void onSuccessfulResponse(OnlineOrderList response) {
                                // When no order matches, the listener gets onFinish rather than
                                // onError, and no task is sent.
                                if (CommUtil.isEmpty(response.getOrders())) {
                                    if (listener != null) listener.onFinish();
                                } else {
                                    // Stores the first result's order_id on the printable before
                                    // sending, so the task carries an id.
                                    saleOrder.setOrderId(response.getOrders().get(0).getOrder_id());
                                    doSendCloudPrintRequest(saleOrder, listener);
                                }
                            }

                            @Override
                            public void errorResponse(HttpResponse<OnlineOrderList> response, Throwable e) {
                                // A failed lookup reaches the caller through onError, and nothing
                                // is printed.
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });

            } else {
                doSendCloudPrintRequest(saleOrder, listener);
            }
        } else {
            NTPrinterManager.getInstance().print(printable, listener);
        }
    }

    /**
     * Two requests run in a chain: a list lookup that uses the task's id as order_no, then a
     * detail fetch by the first result's order_id. The try only catches exceptions thrown while
     * the requests are built; failed responses go to ApiSubscriber2's default handling.
     */
    private static void getOrderInfo(String id, final boolean reprint) {
        try {
            OnlineBody onlineBody = new OnlineBody();
            onlineBody.setOrder_no(id);
            GetData.getOnlineOrder(MyApplication.getInstance(), new Gson().toJson(onlineBody))
                    .subscribe(new ApiSubscriber2<OnlineOrderList>(null) {
                        @Override
                        public boolean needDismissDialogOnFinish() {
                            return false;
                        }

                        @Override
                        public void onSuccessfulResponse(OnlineOrderList onlineOrderList) {
                            // No matching order means nothing is printed, and nothing reports it.
                            if (CommUtil.isEmpty(onlineOrderList.getOrders())) {
                                return;
                            }
                            GetData.getOnlineOrderInfo(MyApplication.getInstance(), new Gson().toJson(new GetOrderDetailBody(onlineOrderList.getOrders().get(0).getOrder_id())))
                                    .subscribe(new ApiSubscriber2<OnlineOrderInfo>(null) {

                                        @Override
                                        public boolean needDismissDialogOnFinish() {
                                            return false;
                                        }

                                        @Override
                                        public void onSuccessfulResponse(final OnlineOrderInfo onlineOrderInfo) {
                                            // A fresh printable carries the fetched order and the
                                            // reprint flag from the cloud task.
                                            final SaleOrderPrintable printable = new SaleOrderPrintable();
                                            printable.setReprint(reprint);
                                            printable.setOrderInfo(onlineOrderInfo);
                                            // This listener only logs errors; start and finish are
                                            // ignored.
                                            VoucherPrintHelper.printVoucher(printable, new PrintStateListener() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onFinish() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    KLog.d("Error to print cloud task, order no:" + onlineOrderInfo.getOrder_no());
                                                }

                                                @Override
                                                public void setPrintable(NTPrintable d) {

                                                }
                                            });
                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
            KLog.d("Error to get order info!", e);
        }
    }

    /**
     * Picks the cloud voucher type from the RMA type and the reprint flag. An empty rmaType gives
     * SaleOrder, or SaleOrderReprint when reprinting. "return" gives RefundOrder and "exchange"
     * gives ExchangeOrder, whatever the reprint flag. Any other value, such as "repair", is
     * treated like an empty one.
     */
    private static void doSendCloudPrintRequest(final SaleOrderPrintable printable, final PrintStateListener listener) {
        CloudPrintRequest body = new CloudPrintRequest();
        body.setShopId(MyApplication.getInstance().getShopId());
        body.setId(printable.getId());
        String rmaType = printable.getRmaType();
        CloudPrintTask.CloudPrintVoucherType printType;
        if (TextUtils.isEmpty(rmaType)) {
            if (!printable.isReprint()) {
                printType = CloudPrintTask.CloudPrintVoucherType.SaleOrder;
            } else {
                printType = CloudPrintTask.CloudPrintVoucherType.SaleOrderReprint;
            }
        } else {
            switch (rmaType) {
                case "return":
                    printType = CloudPrintTask.CloudPrintVoucherType.RefundOrder;
                    break;
                case "exchange":
                    printType = CloudPrintTask.CloudPrintVoucherType.ExchangeOrder;
                    break;
                default:
                    if (!printable.isReprint()) {
                        printType = CloudPrintTask.CloudPrintVoucherType.SaleOrder;
                    } else {
                        printType = CloudPrintTask.CloudPrintVoucherType.SaleOrderReprint;
                    }
                    break;
            }
        }
        body.setType(printType);

        // Each callback reaches the listener through Observable.just(0) with the map step
        // subscribed on the main thread, so the listener runs on the UI thread. Each callback also
        // checks for a null listener first.
        GetData.sendPrintTask(MyApplication.getInstance(), body, new ApiSubscriber2<Object>(null) {
            @Override
            public void onStart() {
                if (listener != null) {
                    Observable.just(0).map(new Func1<Integer, Object>() {
                        @Override
                        public Object call(Integer integer) {
                            listener.onStart();
                            return null;
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {

                        }
                    });
                }
            }

            @Override
            public void onSuccessfulResponse(Object response) {
                if (listener != null) {
                    Observable.just(0).map(new Func1<Integer, Object>() {
                        @Override
                        public Object call(Integer integer) {
                            listener.onFinish();
                            return null;
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {

                        }
                    });
                }
            }

            // Keeps the superclass's dialog behaviour, unlike the lookup subscribers above, which
            // return false.
            @Override
            public boolean needDismissDialogOnFinish() {
                return super.needDismissDialogOnFinish();
            }

            @Override
            public void errorResponse(HttpResponse<Object> response, final Throwable e) {
                // The error is logged first and then forwarded on the main thread; the final
                // Throwable lets the inner callback use it.
                KLog.d("Error to send cloud print task!");
                if (listener != null) {
                    Observable.just(0).map(new Func1<Integer, Object>() {
                        @Override
                        public Object call(Integer integer) {
                            listener.onError(e);
                            return null;
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 打印云打印产生的任务
     */
    public static void printCloudVoucher(CloudPrintTask.PrintTask printTask) {
        // A null task is ignored. Only SaleOrderReprint sets the reprint flag; every other type,
        // including refunds and exchanges, is printed as a normal sale voucher through the same
        // order lookup.
        if (printTask == null) return;
        switch (printTask.getType()) {
            case SaleOrderReprint:
                getOrderInfo(printTask.getId(), true);
                break;
            default:
                getOrderInfo(printTask.getId(), false);
                break;
        }
    }

    /**
     * Sends both the new and the original order numbers. Unlike the other requests here, this
     * subscriber gets the activity.
     */
    private static void getSaleLog(Activity activity, SaleOrderPrintable printable, final PrintStateListener.SimplePrinterStateListener listener) {
        GetSaleLogRequest request = new GetSaleLogRequest();
        request.setNew_order_no(printable.getNewOrderNo());
        request.setOrder_no(printable.getOrderNo());
        GetData.getSaleLog(
                MyApplication.getInstance(),
                request,
                new GetSaleLogSubscriber(activity, printable, listener));
    }

    /**
     * Keeps the printable and listener so either outcome of the sale-log request can go on to
     * print.
     */
    private static class GetSaleLogSubscriber extends ApiSubscriber2<GetSaleLogResponse> {

        SaleOrderPrintable printable;
        PrintStateListener.SimplePrinterStateListener listener;

        public GetSaleLogSubscriber(Activity activity, SaleOrderPrintable printable, PrintStateListener.SimplePrinterStateListener listener) {
            super(activity);
            this.printable = printable;
            this.listener = listener;
        }

        /**
         * A failed fetch shows a toast and still prints, but without sale-log lines.
         */
        @Override
        public void onError(Throwable e) {
            Toast.makeText(
                    MyApplication.getInstance(),
                    R.string.print_voucher_can_not_get_sale_log,
                    Toast.LENGTH_SHORT).show();
            printVoucher(printable, listener);
        }

        @Override
        public void onSuccessfulResponse(GetSaleLogResponse response) {
            // The logs are attached before printing, so the voucher can list the return and
            // exchange records.
            printable.setSaleLogs(response.getOrderList());
            printVoucher(printable, listener);
        }
    }
}
