package com.selriria.shopforce.bean;

import java.io.Serializable;

/**
 * 结算时选中的一条促销规则；choose 为规则的互斥标记
 */
public class RuleBean implements Serializable {

    private int id;
    private String code;
    private String name;
    private String type;
    private String disc_type;
    private boolean choose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDisc_type(String disc_type) {
        this.disc_type = disc_type;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
