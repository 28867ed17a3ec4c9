package com.selriria.shopforce.network.diagnostic;

import android.app.Activity;
import android.widget.TextView;

import com.selriria.shopforce.tools.log.KLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络诊断的任务
 */
public class Task {

    /**
     * 在后台线程运行、把结果逐行显示在文本框里并记进日志的任务
     */
    public abstract static class BaseTask {

        public interface OnNetWorkDiagnosticListener {
            void onSuccess();
        }

        protected final Activity activity;
        protected final TextView resultView;
        private OnNetWorkDiagnosticListener listener;
        private volatile Thread thread;
        protected volatile boolean stopped;

        protected BaseTask(Activity activity, TextView resultView) {
            this.activity = activity;
            this.resultView = resultView;
        }

        public void setListener(OnNetWorkDiagnosticListener listener) {
            this.listener = listener;
        }

        public boolean isRunning() {
            return thread != null;
        }

        /**
         * 清空文本框并开始；已在运行时什么也不做
         */
        public synchronized void doTask() {
            if (thread != null) {
                return;
            }
            stopped = false;
            resultView.setText("");
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean finished = runTask();
                    thread = null;
                    if (finished && !stopped) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        });
                    }
                }
            }, getClass().getSimpleName());
            thread.start();
        }

        /**
         * 停止运行中的任务，已显示的结果保留
         */
        public void stopNetDialogsis() {
            stopped = true;
            Thread t = thread;
            if (t != null) {
                t.interrupt();
            }
        }

        /** 做实际的诊断；完整做完时返回 true */
        protected abstract boolean runTask();

        protected void appendLine(final String line) {
            KLog.i("NetworkDiagnostic", line);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultView.append(line + "\n");
                }
            });
        }
    }

    /**
     * 路由跟踪：TTL 从 1 起逐个加大地 ping 目标，显示每一跳的地址，直到到达目标或 30 跳。
     * 目标可由设置 diagnostic.host（系统属性）改指；没有 ping 命令时用 JDK 的 echo（只知是否到达）
     */
    public static class TraceTask extends BaseTask {

        private static final int MAX_HOPS = 30;
        private static final Pattern FROM = Pattern.compile("[Ff]rom ([^ :()]+)(?: \\(([^)]+)\\))?");
        private static final Pattern TIME = Pattern.compile("time[=<]([\\d.]+ ?ms)");

        private final String host;

        public TraceTask(Activity activity, String host, TextView resultView) {
            super(activity, resultView);
            this.host = System.getProperty("diagnostic.host", host);
        }

        @Override
        protected boolean runTask() {
            appendLine("traceroute " + host);
            for (int ttl = 1; ttl <= MAX_HOPS && !stopped; ttl++) {
                String output;
                try {
                    output = ping(ttl);
                } catch (IOException noPing) {
                    try {
                        long start = System.nanoTime();
                        boolean reached = InetAddress.getByName(host).isReachable(null, ttl, 2000);
                        output = reached ? "bytes from " + host + ": time=" + (System.nanoTime() - start) / 1000000 + " ms" : "";
                    } catch (IOException e) {
                        appendLine("ping failed: " + e.getMessage());
                        return false;
                    }
                } catch (InterruptedException e) {
                    return false;
                }
                Matcher time = TIME.matcher(output);
                if (output.contains("bytes from") && time.find()) {
                    appendLine(ttl + "  " + host + "  " + time.group(1));
                    return true;
                }
                Matcher from = FROM.matcher(output);
                appendLine(ttl + "  " + (from.find() ? (from.group(2) != null ? from.group(2) : from.group(1)) : "*"));
            }
            return !stopped;
        }

        private String ping(int ttl) throws IOException, InterruptedException {
            Process process = new ProcessBuilder("ping", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), host)
                    .redirectErrorStream(true).start();
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } finally {
                process.waitFor();
                process.destroy();
            }
            return sb.toString();
        }
    }
}
