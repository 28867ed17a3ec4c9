/*
 * Saves, loads and deletes PNG bitmaps under a base directory chosen on each call: mpos/tmp on
 * external storage when media is mounted, otherwise an app-private files path. Each method appends
 * the given name to that directory with no separator, so names need a leading slash.
 */
package com.chinaums.mpos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于将bitmap缓存到文件
 */
public class BitmapCache {

    /**
     * Created on first use by getInstance; the constructor is also public, so other instances can
     * exist.
     */
    private static BitmapCache instance;

    //缓存文件夹
    private final static String cacheDir = Environment
            .getExternalStorageDirectory() + "/mpos/tmp";


    /**
     * Creates the base directory, with its parents, if it does not yet exist.
     */
    public BitmapCache() {
        File fileNomedia = new File(getBaseDir());
        if (!fileNomedia.exists()) {
            fileNomedia.mkdirs();
        }
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public static String getCacheDir() {
        return getBaseDir();
    }

    /**
     * The storage state is rechecked on every call, so a save and a later load can resolve to
     * different directories if the media state changes between them.
     */
    private static String getBaseDir() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return cacheDir;
        } else {
            return "/data/data/com.chinaums.mpos/files";
        }
    }

    public Bitmap loadBitmap(String newLoadImgUrl) {
        String url = getBaseDir() + newLoadImgUrl;
        // Returns null when the file is absent; BitmapFactory.decodeFile can also return null when
        // it cannot decode the file.
        if (new File(url).exists()) {
            return BitmapFactory.decodeFile(url);
        }
        return null;
    }

    public void saveBitmap(Bitmap bitmap, String fileUrl) {
        File file = new File(getBaseDir() + fileUrl);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // PNG is lossless, so the quality value 100 has no effect; an IOException ends the
            // save without reaching the caller.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
        }
    }

    public void deleteFile(String imgUrl) {
        String url = getBaseDir() + imgUrl;
        File file = new File(url);
        if (file.exists()) {
            file.delete();
        }
    }
}
