/*
 * Indexed list of downloadable zips; the downloaders treat a null getPackage as none.
 */
package com.selriria.shopforce.task;

public interface IZipPackage {
    int getPackageSize();

    String getDownloadUrlByIndex(int index);

    Object getPackage();
    String getLastTime(int index);
}
