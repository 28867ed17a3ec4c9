/*
 * Holds a result code, a message and a list of StockInfo entries, with plain accessors.
 */
package com.selriria.shopforce.network.response;

import java.util.ArrayList;
import java.util.List;

public class GetStock {

    private int code;
    private String message;
    /**
     * Starts as an empty list, so getStockDetailList returns a non-null list until
     * setStockDetailList replaces it, possibly with null.
     */
    private List<StockInfo> stockDetailList = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<StockInfo> getStockDetailList() {
        return stockDetailList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStockDetailList(List<StockInfo> stockDetailList) {
        this.stockDetailList = stockDetailList;
    }
}
