/*
 * Holds one serializable flavor option: its sort order, default flag, name, type and ids. setName
 * also copies the name into option_name, so both getters return the same text until setOption_name
 * changes option_name alone.
 */
package com.selriria.shopforce.bean;

import java.io.Serializable;

public class FlavorBean implements Serializable {
//    "sequence": 1,    //  排序
//            "is_default": false,    //  是否根据 配置  提醒门店导购
//            "name": "热",  //  产品口味 选项
//            "type_name": "温度",  //口味类型  名称
//            "type_id": 4126  //口味类型 ID

    private int sequence;
    private boolean is_default;
    private String name;
    private String option_name;
    private String type_name;
    private int type_id;
    /**
     * flavor_id is separate from type_id; both are ints and stay 0 when unset.
     */
    private int flavor_id;//产品口味id

    public int getFlavor_id() {
        return flavor_id;
    }

    public void setFlavor_id(int flavor_id) {
        this.flavor_id = flavor_id;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Because this line overwrites option_name, order matters: setOption_name("a") followed by
        // setName("b") leaves both fields "b". To keep them different, call setOption_name after
        // setName.
        option_name=name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }
}
