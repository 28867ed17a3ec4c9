/*
 * Builds the body for a stock check from a shop id plus the SKU of each order line, sent under
 * shop_id and product_codes.
 */
package com.selriria.shopforce.network.request;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.bean.OrderLinesBean;

import java.util.LinkedList;
import java.util.List;

/**
 * Description:<p> 确认库存
 */

public class CheckInventoryRequest {

	@SerializedName("shop_id")
	private int shopId;

	@SerializedName("product_codes")
	private List<String> productSkus;

	/**
	 * Leaves productSkus null until setProductSkus is called.
	 */
	public CheckInventoryRequest() {
	}

	public CheckInventoryRequest(int shopId, List<OrderLinesBean> orderLinesBeans) {
		this.shopId = shopId;

		// Created before the empty check, so empty input still yields an empty list rather than
		// null.
		productSkus = new LinkedList<>();

		if (CommonUtil.isEmpty(orderLinesBeans)) {
			return;
		}

		for (OrderLinesBean orderLinesBean : orderLinesBeans) {
			// Order is kept, and duplicate or null SKUs are added as they come.
			productSkus.add(orderLinesBean.getProductSku());
		}

	}

	public List<String> getProductSkus() {
		return productSkus;
	}

	public int getShopId() {
		return shopId;
	}

	public void setProductSkus(List<String> productSkus) {
		this.productSkus = productSkus;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
}
