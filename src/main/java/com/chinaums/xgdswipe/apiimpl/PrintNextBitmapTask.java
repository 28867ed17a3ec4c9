/*
 * Asks mPrinterApi to render the page at the already advanced printPageIndex with bitmapListener,
 * so a multi-page job prints one page per print result.
 */
package com.chinaums.xgdswipe.apiimpl;

class PrintNextBitmapTask implements Runnable {
    final PrintResultCallback parent;

    PrintNextBitmapTask(PrintResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.impl.mPrinterApi.getBitmap(parent.impl.htmlPages.get(parent.impl.printPageIndex),
                parent.impl.bitmapListener);
    }
}
