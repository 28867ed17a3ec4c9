package com.chinaums.mpos.model;

/**
 * 签购单上的一行备注
 */
public class SignRemarkInfo {
    public String id;
    public String name;
    public String value;
    /** 含 "B" 加粗，含 "H" 加大 */
    public String fontStyle;
    public String isMemoFlag;

    public SignRemarkInfo() {
    }

    public SignRemarkInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
