package com.chinaums.dnyfrgm.fw;

/**
 * PageTable 的一行：页面名、第四列（"true" 时显示头部）、方向、fragment 类名
 */
public class FragmentPageBean {
    private String name;
    private String hasHeader;
    private String orientation;
    private String clazz;

    public FragmentPageBean(String name, String hasHeader, String orientation, String clazz) {
        this.name = name;
        this.hasHeader = hasHeader;
        this.orientation = orientation;
        this.clazz = clazz;
    }

    public String getClazz() {
        return clazz;
    }

    public String getOrientation() {
        return orientation;
    }

    public boolean getHasHeader() {
        return "true".equals(hasHeader);
    }
}
