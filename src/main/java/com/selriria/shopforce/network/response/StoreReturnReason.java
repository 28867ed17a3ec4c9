/*
 * Holds a list of return reasons, which Gson reads from "reason_list" with each entry's
 * "reason_id" and "reason_name". getName flattens that list into the reason names in the same
 * order.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreReturnReason implements Serializable{

    /**
     * data : [{"id":3,"name":"坏货"},{"id":2,"name":"数量不足"},{"id":1,"name":"货源不足"},{"id":4,"name":"不需要"}]
     */

    @SerializedName("reason_list") private List<DataBean> data;
    private List<String> name;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Reuses one cached list: each call clears it and appends every reason's name in list order,
     * so a list returned earlier changes on the next call. A null data makes the loop throw a
     * NullPointerException.
     */
    public List<String> getName() {
        if(name == null){
            name = new ArrayList<>();
        }else{
            name.clear();
        }
        for(DataBean bean : data){
            name.add(bean.getName());
        }
        return name;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * id : 3
         * name : 坏货
         */

        @SerializedName("reason_id") private int id;
        @SerializedName("reason_name") private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
