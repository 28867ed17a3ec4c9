package com.selriria.shopforce.tools.importer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Imports lines into a document: the lines of a file the user picks, or the stored lines of an
 * encode batch. Each line goes through the caller's parser; the subscriber gets one
 * {@link ImportResult} on the main thread.
 */
public class Importer {

    private static final String FILE_CHOOSER_TITLE = "选择导入文件";

    public static void showFileChooser(Activity activity, int requestCode) {
        activity.startActivityForResult(Intent.createChooser(fileIntent(), FILE_CHOOSER_TITLE), requestCode);
    }

    public static void showFileChooser(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(Intent.createChooser(fileIntent(), FILE_CHOOSER_TITLE), requestCode);
    }

    private static Intent fileIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * Reads the picked file line by line on a worker thread ("sku quantity" lines, as the parsers
     * take them).
     */
    public static <R, F> void startImport(Context context, final Uri uri, final ImportParser<String> parser,
                                          Subscriber<ImportResult<R, F>> subscriber) {
        final Context appContext = context.getApplicationContext();
        Observable.fromCallable(new Callable<ImportResult<R, F>>() {
            @Override
            public ImportResult<R, F> call() throws Exception {
                List<String> lines = new ArrayList<>();
                try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        lines.add(line.trim());
                    }
                }
                return parse(lines, parser);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Parses the lines on the calling thread (stored lines belong to the thread that queried
     * them), then hands the result to the subscriber on the main thread.
     */
    public static <T, R, F> void startImport(Context context, Iterable<T> lines, ImportParser<T> parser,
                                             final Subscriber<ImportResult<R, F>> subscriber) {
        final ImportResult<R, F> result = parse(lines, parser);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Observable.just(result).subscribe(subscriber);
            }
        });
    }

    private static <T, R, F> ImportResult<R, F> parse(Iterable<T> lines, ImportParser<T> parser) {
        ImportResult<R, F> result = new ImportResult<>();
        if (lines != null) {
            for (T line : lines) {
                result.add(parser, line);
            }
        }
        return result;
    }
}
