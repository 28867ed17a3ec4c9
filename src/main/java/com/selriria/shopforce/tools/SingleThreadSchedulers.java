/*
 * Supplies an Rx scheduler backed by one lazily created, process-wide single-thread executor, so
 * scheduled work runs one task at a time in submission order.
 */
package com.selriria.shopforce.tools;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SingleThreadSchedulers {
    private Executor executor = Executors.newSingleThreadExecutor();
    private static final AtomicReference<SingleThreadSchedulers> INSTANCE = new AtomicReference<>();

    private SingleThreadSchedulers() {

    }

    /**
     * Lock-free lazy creation: when two threads race, the compareAndSet loser discards its
     * instance and loops to return the winner's.
     */
    private static SingleThreadSchedulers getInstance() {
        for (; ; ) {
            SingleThreadSchedulers schedulers = INSTANCE.get();
            if (schedulers != null) {
                return schedulers;
            }
            schedulers = new SingleThreadSchedulers();
            if (INSTANCE.compareAndSet(null, schedulers)) {
                return schedulers;
            }
        }
    }

    public static Scheduler singleThread() {
        // Each call wraps the same executor in a new Scheduler.
        return Schedulers.from(getInstance().executor);
    }
}
