/*
 * Asks mPrinterApi to render page 0 again with bitmapListener; PrintResultCallback posts it to
 * print another copy of a single-page job.
 */
package com.chinaums.xgdswipe.apiimpl;

class PrintFirstBitmapTask implements Runnable {
    final PrintResultCallback parent;

    PrintFirstBitmapTask(PrintResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.impl.mPrinterApi.getBitmap(parent.impl.htmlPages.get(0), parent.impl.bitmapListener);
    }
}
