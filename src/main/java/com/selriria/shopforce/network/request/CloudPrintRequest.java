/*
 * Request body naming one document by its number, the shop id and the document type, serialized as
 * doc_no, shop_id and doc_type.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.network.response.CloudPrintTask;

@SuppressWarnings("unused")
public class CloudPrintRequest {
	/**
	 * doc_no	string	单据id
	 * shop_id	number	门店id
	 * doc_type	string	单据类型
	 */

	@SerializedName("doc_no")
	private String id;
	@SerializedName("shop_id")
	private int shopId;
	@SerializedName("doc_type")
	private CloudPrintTask.CloudPrintVoucherType type;

	public String getId() {
		return id;
	}

	public int getShopId() {
		return shopId;
	}

	public CloudPrintTask.CloudPrintVoucherType getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setType(CloudPrintTask.CloudPrintVoucherType type) {
		this.type = type;
	}
}
