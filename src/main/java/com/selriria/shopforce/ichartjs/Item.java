package com.selriria.shopforce.ichartjs;

/**
 * 饼图的一项：名称、占比（百分数）和颜色，由 MemberPortraitFragment 打包成 JSON 交给图表页面。
 */
public class Item {

    private String name;
    private double value;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
