package com.selriria.shopforce.tools.netscanner.core;

/**
 * 设备过滤器，返回 false 表示设备不满足要求
 */
public interface NetFilter {
   /**
    * Returns true to keep the device; DeviceDiscovery publishes rejected devices as null.
    */
   boolean filterPrinter(Device d);
}
