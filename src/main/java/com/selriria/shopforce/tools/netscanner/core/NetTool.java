/*
 * Scans the local IPv4 network for hosts that answer a ping. It covers the device's own
 * third-octet segment and the segments next to it. scan() gets the first two octets and the third
 * octet from either a set segment or the current IP, then queues one IpFoundRunnable per address
 * on a fixed pool of 10 threads. Each runnable runs a system ping and posts SUCCESS or PROGRESS
 * messages to a Handler. The Handler appends found hosts to the shared device list, saves them
 * through PrefoundDevice and tells the listener. stopThread() shuts the pool down and resets the
 * list and the counter, and scan() builds a new pool so it can run again.
 */
package com.selriria.shopforce.tools.netscanner.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 局域网ip地址扫描工具类
 */
public class NetTool {
    private static final String TAG = "NetTool";
    private static final int SUCCESS = 222;       //扫描到ip通知
    private static final int PROGRESS = 333;    //扫描进度通知
    private static final int THREADS = 10;    //10个线程去扫描
    private static final int TIMEOUT_SCAN = 3600;
    private static final int TIMEOUT_SHUTDOWN = 10;

    private Context ctx;
    private int SERVERPORT = 8888;  //socket端口号
    private String locAddress; //本机IP地址前缀
    private ExecutorService mPool;
    private Runtime run = Runtime.getRuntime();  //获取当前运行环境，来执行ping，相当于windows的cmd
    /**
     * The command ends in a space so the address that IpFoundRunnable appends becomes a separate
     * argument.
     */
    private String ping = "ping -c 1 -w 0.5 ";  //其中 -c 1为发送的次数，-w 表示发送后等待响应的时间
    /**
     * Written as a side effect of getIpPrefix and reset to 0 by getLocAddrIndex when no address is
     * known, so scan must call getLocAddrIndex before reading it.
     */
    private int thirdSegment = 0;
    /**
     * Cleared by scan and set by stopThread; while it is true the handler drops PROGRESS messages,
     * so probes that finish after a stop do not move the counter.
     */
    private boolean isStopThread = false;

    private NetInfo netInfo;
    private OnFoundDeviceIpListener listener;

    private Map<Integer, Runnable> hashMap = new HashMap<>();

    /**
     * Every host found since the last stopThread; the whole list goes to PrefoundDevice on each
     * new find.
     */
    private List<Device> devices;

    /**
     * When non-empty, both prefix methods use it instead of the device's current IP.
     */
    private String currentNetSegment; //net segment

    public NetTool(Context ctx, OnFoundDeviceIpListener listener) {
        this.ctx = ctx;
        netInfo = new NetInfo(ctx);
        devices = new ArrayList<>();
        //初始化线程池
        mPool = Executors.newFixedThreadPool(THREADS);
        this.listener = listener;
    }

    /**
     * 得到ip前缀
     */
    private String getIpPrefix(String ip) {
        String[] args = ip.split("\\.");
        if (args != null && args.length >= 4) {
            thirdSegment = Integer.valueOf(args[2]);
            return args[0] + "." + args[1] + ".";
        } else {
            return null;
        }
    }

    /**
     * 扫描子网某一网段的ip地址
     */
    private void pingIp(int thirdSegment) {
        // Queues 256 probes for fourth octets 0 through 255; they wait their turn behind the 10
        // pool threads.
        for (int i = 0; i < 256; i++) {
            mPool.execute(new IpFoundRunnable(thirdSegment, i));
        }
    }

    /**
     * 得到局域网中子网ip的前缀
     *
     * @return ip前缀
     */
    public String getLocAddrIndex() {
        String ip = netInfo.getCurrentIp();
        if (!TextUtils.isEmpty(currentNetSegment)) {
            return getIpPrefix(currentNetSegment);
        } else if (!TextUtils.isEmpty(ip)) {
            return getIpPrefix(ip);
        } else {
            thirdSegment = 0;
            return null;
        }
    }

    public String getLocAddrThreeIndex() {
        String ip = netInfo.getCurrentIp();
        if (!TextUtils.isEmpty(currentNetSegment)) {
            return currentNetSegment.substring(0, currentNetSegment.lastIndexOf(".") + 1);
        } else if (!ip.equals("")) {
            return ip.substring(0, ip.lastIndexOf(".") + 1);
        } else {
            return null;
        }
    }

    /**
     * 获取当前设备名称，作为本机名称
     */
    public String getLocDeviceName() {
        return Build.MODEL;
    }

    public boolean isStopThread() {
        return isStopThread;
    }

    private int total;
    private int current = 0;

    /**
     * 相应前缀ip地址，如192.168.1.0
     */
    public void scan() {
        isStopThread = false;
        // A new pool is needed because shutdownNow in stopThread leaves the old pool refusing new
        // tasks.
        mPool = Executors.newFixedThreadPool(THREADS);
        locAddress = getLocAddrIndex();
        if (TextUtils.isEmpty(locAddress)) {
            Toast.makeText(ctx, "扫描失败，请检查wifi网络", Toast.LENGTH_LONG).show();
            return;
        }
        // 扫描子网当前网段及相邻网段的ip
        pingIp(thirdSegment);
        pingIp(thirdSegment + 1);
        if (thirdSegment != 0) {
            total = 768;
            pingIp(thirdSegment - 1);
        } else {
            total = 512;
        }
    }

    /**
     * 发送信息socket
     */
    public String sendMsg(String ipAddress, String send) {
        // Blocks the calling thread: it connects to SERVERPORT, writes send as one line and reads
        // a reply with readUTF, which expects a two-byte length followed by modified UTF-8. Any
        // failure yields null.
        String message = null;
        Socket socket = null;
        try {
            //ip:服务器ip，SERVERPORT:端口
            socket = new Socket(ipAddress, SERVERPORT);
            PrintWriter out = new PrintWriter(socket.getOutputStream());
            //发送信息。
            out.println(send);
            out.flush();
            message = new DataInputStream(socket.getInputStream()).readUTF();
            System.out.println("server 返回信息：" + message);
        } catch (Exception e) {
            System.out.println("You are trying to connect to an unknown host!");
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return message;
    }

    public void setCurrentNetSegment(String currentNetSegment) {
        this.currentNetSegment = currentNetSegment;
    }

    public void setOnFoundDeviceIpListener(OnFoundDeviceIpListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭线程池
     */
    public void stopThread() {
        if (listener != null) {
            listener.destoryThreadPool();
        }
        isStopThread = true;
        // shutdownNow interrupts running probes, and their waitFor throws InterruptedException.
        // Their finally block still posts PROGRESS, which the handler drops because isStopThread
        // was set just above.
        mPool.shutdownNow(); //停止线程池
        current = 0;
        devices.clear();
    }


    //新线程类，扫描各个ip
    private class IpFoundRunnable implements Runnable {
        private int thirdSegment;
        private int fourthSegment;
        Process proc;

        public IpFoundRunnable(int thirdSegment, int fourthSegment) {
            this.thirdSegment = thirdSegment;
            this.fourthSegment = fourthSegment;
        }

        public void run() {
            String ping = NetTool.this.ping + locAddress + thirdSegment + "." + fourthSegment;
            String ip = locAddress + thirdSegment + "." + fourthSegment;
            try {
                proc = run.exec(ping);
                int result = proc.waitFor();
                if (result == 0) {
                    // 返回0则ping通
                    Message.obtain(handler, SUCCESS, ip).sendToTarget();
                    //扫描成功，发送到handler中去处理ip地址
                }
            } catch (Exception e) {
            } finally {
                // 无论是否ping通都通知扫描进度
                Message.obtain(handler, PROGRESS).sendToTarget();
                if (proc != null) {
                    proc.destroy();
                }
                proc = null;
            }
        }
    }

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that constructs
     * NetTool, so list and counter updates run on that thread. Overriding dispatchMessage replaces
     * the default routing.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Device devie = new Device();
                    devie.setIpAddress((String) msg.obj);
                    devices.add(devie);
                    // The full list is saved each time, which replaces the stored set.
                    PrefoundDevice.saveFoundDeviceIp(ctx, devices);
                    if (listener != null) {
                        listener.findDeviceIp(devie);
                    }
                    break;
                case PROGRESS:
                    if (!isStopThread) {
                        // Counts finished probes, whether or not a host was found. In a
                        // three-segment scan, the 768th message makes current equal total and
                        // resets it to 0.
                        current++;
                        if (listener != null) {
                            listener.progress(current, total);
                        }

                        if (current == total) {
                            current = 0;
                        }
                    }
                    break;
                case 444:
                    Toast.makeText(ctx, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * findDeviceIp fires once per responding address, destoryThreadPool fires on stop, and
     * progress fires after each probe while the scan is not stopped.
     */
    public interface OnFoundDeviceIpListener {
        void findDeviceIp(Device ip);
        void destoryThreadPool();
        void progress(int current, int total);
    }
}
