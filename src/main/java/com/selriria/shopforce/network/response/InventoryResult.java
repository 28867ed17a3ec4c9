/*
 * Plain holder for one inventory count record: id, a name read from inventory_name, number, notes
 * and state. It also keeps the plan, start, end, done and create times and its InventoryLine list.
 * Nothing is computed; every value is stored and returned as given.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InventoryResult implements Serializable {

    private int id;
    @SerializedName("inventory_name")
    private String name;
    /**
     * All times in this class are kept as raw strings; no parsing or format check happens here.
     */
    private String create_at;//创建时间
    private String number;//盘点编号

    private String notes;
    private String plan_at;//计划开始时间
    private String start_at;//开始时间
    private String done_at;//完成时间

    /**
     * State is a free string; this class enforces no set of allowed values.
     */
    private String state;//盘点状态
    private String end_at;//结束时间
    /**
     * Null unless the JSON or setInventory_line provides it.
     */
    private List<InventoryLine> inventory_line;


    public String getCreate_at() {
        return create_at;
    }

    public String getDone_at() {
        return done_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public int getId() {
        return id;
    }

    public List<InventoryLine> getInventory_line() {
        return inventory_line;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getNumber() {
        return number;
    }

    public String getPlan_at() {
        return plan_at;
    }

    public String getStart_at() {
        return start_at;
    }

    public String getState() {
        return state;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setDone_at(String done_at) {
        this.done_at = done_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventory_line(List<InventoryLine> inventory_line) {
        this.inventory_line = inventory_line;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlan_at(String plan_at) {
        this.plan_at = plan_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public void setState(String state) {
        this.state = state;
    }
}
