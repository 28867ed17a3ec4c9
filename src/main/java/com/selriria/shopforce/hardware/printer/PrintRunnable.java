/*
 * Base print job that runs off the main thread. It generates printable data, opens the printer,
 * prints copies until the count is reached, closes the printer and reports the result on the main
 * thread. Subclasses supply the data through onGeneratePrintableInfo and each copy through
 * onStartPrint, sharing it via printInfo. Any exception from generation, connection or printing
 * closes the printer and goes to the listener's onError.
 */
package com.selriria.shopforce.hardware.printer;

import com.selriria.shopforce.hardware.printer.core.NTPrinter;
import com.selriria.shopforce.hardware.printer.exception.PrinterLostConnectionException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public abstract class PrintRunnable implements Runnable {
    protected NTPrinter printer;
    protected PrintStateListener listener;
    protected NTPrintable printable;
    protected Object printInfo;
    /**
     * Copies counted so far, starting at 0.
     */
    protected int printTimes;

    PrintRunnable(NTPrinter printer, NTPrintable printable, PrintStateListener listener) {
        this.listener = listener;
        this.printable = printable;
        this.printer = printer;
        this.printTimes = 0;
    }

    public void genPrintableData() {
        this.printInfo = onGeneratePrintableInfo();
    }

    protected boolean isPrintFinished() {
        // Pre-increment makes the loop run exactly printable.printTimes() times. With 2, the
        // counter values 1 and 2 print and 3 stops; with 0 or less, nothing prints.
        return ++printTimes > printable.printTimes();
    }

    protected abstract Object onGeneratePrintableInfo();

    protected abstract void onStartPrint() throws PrinterLostConnectionException, InterruptedException;

    protected void postFinishPrint() {
        // Listener exceptions are caught and logged here so they do not escape from the
        // subscription.
        Observable.just(1).map(new Func1<Integer, Void>() {
            @Override
            public Void call(Integer s) {
                if (listener != null) {
                    try {
                        listener.onFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    protected void postPrintError(Throwable throwable) {
        Observable.just(throwable).map(new Func1<Throwable, Void>() {
            @Override
            public Void call(Throwable s) {
                if (listener != null) {
                    try {
                        listener.onError(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public final void run() {
        try {
            genPrintableData();
            NTPrinterManager.getInstance().connectPrinter(printer);
            while (!isPrintFinished()) {
                onStartPrint();
            }
            printer.close();
            postFinishPrint();
        } catch (Exception e) {
            e.printStackTrace();
            printer.close();
            postPrintError(e);
        }
    }
}
