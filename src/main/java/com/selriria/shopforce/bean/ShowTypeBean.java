package com.selriria.shopforce.bean;

/**
 * H5 要求显示的右侧面板：类型和宽高（dp）
 */
public class ShowTypeBean {

    private int type;
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
