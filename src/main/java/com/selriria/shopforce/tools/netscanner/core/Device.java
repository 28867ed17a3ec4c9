/*
 * Mutable record of one scanned host, filled in step by step by the discovery code with its IP
 * address, MAC address, host name and vendor name.
 */
package com.selriria.shopforce.tools.netscanner.core;

public class Device {
    private String ipAddress;
    @Override
    public String toString() {
        return "Device{" +
                "ipAddress='" + ipAddress + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", hostName='" + hostName + '\'' +
                ", brand='" + brand + '\'' +
                '}';
    }

    private String macAddress;
    private String hostName;
    private String brand;
    private boolean isConnect; // 是否已经连接


    /**
     * NOMAC is what HardwareAddress returns when the ARP table has no entry, so this tells whether
     * a real MAC was found. A null MAC is not equal to NOMAC and also counts as present.
     */
    public boolean hasMacAddress() {
        return !HardwareAddress.NOMAC.equals(this.macAddress);
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }
    public void    setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return this.brand;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

}
