package com.selriria.shopforce.tools.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 在自己的线程上把日志行追加到日志文件；执行器为 null 时（例如删除日志文件时）不写
 */
public class Log2File {
    private static volatile Executor executor = Executors.newSingleThreadExecutor();

    public static void setExecutor(Executor executor) {
        Log2File.executor = executor;
    }

    static void write(final File file, final String line) {
        Executor current = executor;
        if (current == null) {
            return;
        }
        current.execute(new Runnable() {
            @Override
            public void run() {
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(line);
                } catch (IOException e) {
                    android.util.Log.w("Log2File", "cannot write log file: " + e);
                }
            }
        });
    }
}
