package com.selriria.shopforce.bean;

/**
 * 矩阵左侧的一行：商品名、颜色和分组编码
 */
public class LeftBean {

    private String name;
    private String color;
    private String groupCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGroupCode() {
        return groupCode;
    }
}
