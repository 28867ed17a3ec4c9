/*
 * Glide configuration module that points Glide's disk cache at the app's image cache directory
 * with a fixed size limit. Its factory stores that folder in a static field, so getCacheSize can
 * later sum the cached files' lengths.
 */
package com.selriria.shopforce.tools;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.selriria.shopforce.util.FileUtil;

import java.io.File;

public class NTGlideModule implements GlideModule {
    public static class DiskCacheFactory extends DiskLruCacheFactory {
        /**
         * Set only when the factory is constructed, and read by getCacheSize.
         */
        public static String DISK_CACHE_PATH;

        public DiskCacheFactory(String diskCacheFolder, int diskCacheSize) {
            super(diskCacheFolder, diskCacheSize);
            DISK_CACHE_PATH = diskCacheFolder;
        }

        /**
         * Must run after the factory has been created. Until then the path is null, and new
         * File(null) throws.
         */
        public static long getCacheSize() {
            long cacheSize = 0;

            File path = new File(DISK_CACHE_PATH);
            if (path.exists() && path.isDirectory()) {
                File[] files = path.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only files at the top level are counted. Subdirectories and their
                        // contents add nothing to the total.
                        if (file.exists() && file.isFile()) {
                            cacheSize += file.length();
                        }
                    }
                }
            }

            return cacheSize;
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置Glide硬盘缓存大小为250MB
        builder.setDiskCache(
                new DiskCacheFactory(
                        FileUtil.getImageCacheDirectory().getAbsolutePath(), 1024 * 1024 * 250
                )
        );

    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
