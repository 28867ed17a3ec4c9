package com.selriria.shopforce.tools.crash;

import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取、拼装和删除 CrashHandler 存下的崩溃文件（*.trace，序列化的 CrashInfo）
 */
public class CrashUtil {
    private static final String FILE_NAME_SUFFIX = ".trace";

    private static File[] traceFiles() {
        File[] files = FileUtil.getCrashDir().listFiles();
        List<File> traces = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(FILE_NAME_SUFFIX)) {
                    traces.add(file);
                }
            }
        }
        return traces.toArray(new File[0]);
    }

    /** 没有崩溃文件时返回 null；读不了的文件跳过 */
    public static List<CrashInfo> getCrashInfosToSDCard() {
        File[] files = traceFiles();
        if (files.length == 0) {
            return null;
        }
        List<CrashInfo> infos = new ArrayList<>();
        for (File file : files) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                infos.add((CrashInfo) in.readObject());
            } catch (Exception e) {
                KLog.w("CrashUtil", "cannot read " + file + ": " + e);
            }
        }
        return infos;
    }

    /** 日志服务器 _bulk 接口的请求体，每条两行 */
    public static String getCrashBody(List<CrashInfo> crashInfos) {
        StringBuilder sb = new StringBuilder();
        for (CrashInfo info : crashInfos) {
            info.toLogPostBody(sb);
        }
        return sb.toString();
    }

    public static void deleteCrashInfos() {
        for (File file : traceFiles()) {
            file.delete();
        }
    }
}
