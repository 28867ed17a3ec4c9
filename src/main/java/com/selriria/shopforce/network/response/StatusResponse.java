/*
 * Maps only the JSON key "status" to a private string field.
 */
package com.selriria.shopforce.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * 只有状态的响应
 */
public class StatusResponse {
    @SerializedName("status")
    private String status;
}
