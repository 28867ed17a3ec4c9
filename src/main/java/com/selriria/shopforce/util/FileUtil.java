package com.selriria.shopforce.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.selriria.shopforce.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件工具：应用的各个目录、复制、删除、读写文本、缓存大小与清理
 */
public class FileUtil {

    private static Context context() {
        return MyApplication.getInstance();
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 外部缓存目录，没有外部存储时用内部缓存目录
     */
    public static File getExternalCacheDir() {
        File dir = context().getExternalCacheDir();
        return dir != null ? dir : getInternalCacheDir();
    }

    public static File getExternalLogDir() {
        return dir(getExternalCacheDir(), "log");
    }

    public static File getCrashDir() {
        return dir(getExternalCacheDir(), "crash");
    }

    public static File getImageCacheDirectory() {
        return dir(getExternalCacheDir(), "image");
    }

    public static File getInternalFileDir() {
        return context().getFilesDir();
    }

    public static File getInternalCacheDir() {
        return context().getCacheDir();
    }

    public static File getInternalProductCacheDir() {
        return dir(getInternalCacheDir(), "product");
    }

    public static File getTmpDir() {
        return dir(getInternalCacheDir(), "tmp");
    }

    /**
     * file:// 地址直接取路径，content:// 地址向内容提供者查文件路径，查不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /**
     * 删除目录里的所有内容，目录本身保留
     */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteDir(file);
        }
    }

    public static void clearDir(String path) {
        clearDir(new File(path));
    }

    /**
     * 删除目录（或文件）及其所有内容
     */
    public static void deleteDir(File dir) {
        clearDir(dir);
        if (dir != null) {
            dir.delete();
        }
    }

    /**
     * 复制文件，目标所在目录不存在时建立；失败时返回 false
     */
    public static boolean copyFile(File from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            copy(in, new File(to));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * 把目录 fromPath 的内容复制到 toPath，同名文件被覆盖；失败时返回 false
     */
    public static boolean copyFolder(String fromPath, String toPath) {
        File from = new File(fromPath);
        File[] files = from.listFiles();
        if (files == null) {
            return false;
        }
        new File(toPath).mkdirs();
        for (File file : files) {
            File to = new File(toPath, file.getName());
            if (file.isDirectory()) {
                if (!copyFolder(file.getAbsolutePath(), to.getAbsolutePath())) {
                    return false;
                }
            } else if (!copyFile(file, to.getAbsolutePath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把 assets 里的目录（或文件）assetPath 复制到 toPath 下；失败时返回 false
     */
    public static boolean copyAssets(Context context, String assetPath, String toPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetPath);
            if (names == null || names.length == 0) {
                try (InputStream in = assets.open(assetPath)) {
                    copy(in, new File(toPath));
                }
                return true;
            }
            for (String name : names) {
                if (!copyAssets(context, assetPath + "/" + name, new File(toPath, name).getAbsolutePath())) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读出整个文件；文件不存在或读不了时返回 null
     */
    public static String readStringFromFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 用 content 覆盖文件；成功时返回 true
     */
    public static boolean writeString2File(String content, File file) {
        try {
            copy(new java.io.ByteArrayInputStream((content == null ? "" : content).getBytes(StandardCharsets.UTF_8)), file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 把图片存成临时目录里的 PNG 文件；失败时返回 null
     */
    public static File saveBitmap2File(Bitmap bitmap) {
        File file = new File(getTmpDir(), System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    /**
     * 缓存（内部和外部缓存目录）的大小，例如 "1.50MB"，在 io 线程计算，主线程交付
     */
    public static Observable<String> getCacheSizeAsync() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                long size = sizeOf(getInternalCacheDir()) + sizeOf(context().getExternalCacheDir());
                if (size < 1024) {
                    return size + "B";
                } else if (size < 1024 * 1024) {
                    return String.format(Locale.US, "%.2fKB", size / 1024.0);
                }
                return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 清空内部和外部缓存目录，在 io 线程进行，主线程交付 true
     */
    public static Observable<Boolean> clearCacheAsync() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                clearDir(getInternalCacheDir());
                clearDir(context().getExternalCacheDir());
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
