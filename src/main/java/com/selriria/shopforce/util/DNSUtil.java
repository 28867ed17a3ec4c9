/*
 * Checks whether a host name can be reached. parseDomain resolves it through getDomainIp, retrying
 * once when a failed lookup took over ten seconds. It then pings the first address with pingIP,
 * which runs the system ping command and looks for a reply line. The methods are static and share
 * no state, and getDomainIp hands its results back in a map keyed by "remoteInet" and "useTime".
 */
package com.selriria.shopforce.util;

import com.selriria.shopforce.tools.log.KLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class DNSUtil {

    /**
     * On success both entries are set. On UnknownHostException, remoteInet stays null and useTime
     * still holds the elapsed milliseconds as a string, because the finally block fills the map
     * either way.
     */
    public static Map<String, Object> getDomainIp(String url){
        InetAddress[] remoteInet = null;
        Map<String, Object> map = new HashMap<>();
        long start = 0;
        String useTime = null;
        try {
            start = System.currentTimeMillis();
            remoteInet = InetAddress.getAllByName(url);
            useTime = (remoteInet != null) ? ("" + (System.currentTimeMillis() - start)):null;

        } catch (UnknownHostException e) {
            useTime = "" + (System.currentTimeMillis() - start);
            e.printStackTrace();
        }finally{
            map.put("remoteInet", remoteInet);
            map.put("useTime", useTime);
        }
        return map;
    }

    public static boolean parseDomain(String url){
        String domain = url;

        //parse域名
        Map<String, Object> mapl = getDomainIp(domain);
        String useTime = (String) mapl.get("useTime");
        InetAddress[] remoteInet = (java.net.InetAddress[]) mapl.get("remoteInet");

        boolean flag = true;
        if(remoteInet==null){
            // A slow failure earns one retry and a quick one does not: a lookup that failed after
            // 12000 ms is repeated once, while one that failed after 300 ms returns false at once.
            if(Integer.parseInt(useTime) > 10*1000){
                mapl = getDomainIp(domain);
                useTime = (String) mapl.get("useTime");
                remoteInet = (InetAddress[]) mapl.get("remoteInet");
                if(remoteInet==null){
                    flag = false;
                }
            }else{
                flag = false;
            }
        }

        if(flag){//无异常时执行，可能域名就ping不通
            // Only the first resolved address is pinged.
            String ipAddress = remoteInet[0].getHostAddress();
            return  pingIP(ipAddress);
        }

        return flag;
    }

    /**ping指定ip */
    public static boolean pingIP(String ipPort){
        Runtime runtime = Runtime.getRuntime();
        Process exec;
        boolean result = false;
        try {
            // The host counts as reachable as soon as one output line contains "TTL"; the match is
            // case-insensitive.
            exec = runtime.exec("ping " + ipPort);

            InputStream ins = exec.getInputStream();
            InputStreamReader reader = new InputStreamReader(ins);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String data = null;
            // Reading stops at the first matching line or when the output ends. destroy then ends
            // the ping process if it is still running.
            while((data = bufferedReader.readLine())!=null){
                if(data.toUpperCase().contains("TTL")){
                    result = true;
                    break;
                }
            }
            ins.close();
            reader.close();
            bufferedReader.close();
            exec.destroy();

            KLog.d("ping----->", result ? "ping通  ..." : "ping不通  ...");
            return result;
        } catch (IOException ioException) {
            // A failure to start or read the command is printed and reported as unreachable.
            System.out.println(ioException);
            result = false;
        }
        return result;
    }
}
