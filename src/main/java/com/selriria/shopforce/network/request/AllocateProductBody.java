/*
 * Line item for an allocation document, held as a Serializable bean that also implements
 * ImportResultBean. It carries product and unit identity, the requested, transferred, stock and
 * allocated quantities, a unit price and a free string-to-string property map. The block comment
 * below gives the sample keys that the fields follow.
 */
package com.selriria.shopforce.network.request;

import com.google.gson.annotations.Expose;
import com.selriria.shopforce.tools.importer.ImportResultBean;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("unused")
public class AllocateProductBody implements ImportResultBean, Serializable {

	/**
	 "product_id": 11165402473291776,
	 "unit_price": 70,
	 "apply_num": 1,       #申请数量
	 "transfer_qty": 0,     #已转移数量

	 "product_name": "测试产品9.1",
	 "sku": "2591042466254",
	 "uom_name": "C00",
	 "uom_id": 11160891719754752,
	 "id": 11165402473291777
	 */

	private int apply_num;
	/**
	 * Stock quantity; this key is absent from the sample above and reads 0 until set.
	 */
	private int inventory_num;
	@Expose
	private Map<String, String> property;
	private String sku;
	private String product_name;
	private String uom_name;
	private int product_id;
	private int uom_id;
	/**
	 * Line id, a different value from product_id in the sample; the explicit 0 matches the int
	 * default, so an unassigned line reads as 0.
	 */
	private int id = 0;

	// 完成调拨单商品需要的字段<调拨数> 没有即为1
	private int allocate_num = 1;
	private int transfer_qty;
	private double unit_price;

	public int getAllocate_num() {
		return allocate_num;
	}

	public int getApply_num() {
		return apply_num;
	}

	public int getId() {
		return id;
	}

	public int getInventory_num() {
		return inventory_num;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public Map<String, String> getProperty() {
		return property;
	}

	public String getSku() {
		return sku;
	}

	public int getTransfer_qty() {
		return transfer_qty;
	}

	public double getUnit_price() {
		return unit_price;
	}

	public int getUom_id() {
		return uom_id;
	}

	public String getUom_name() {
		return uom_name;
	}

	/**
	 * Takes any int, including 0 or a negative value; once called, nothing restores the default of
	 * 1.
	 */
	public void setAllocate_num(int allocate_num) {
		this.allocate_num = allocate_num;
	}

	public void setApply_num(int apply_num) {
		this.apply_num = apply_num;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInventory_num(int inventory_num) {
		this.inventory_num = inventory_num;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	/**
	 * Keeps the caller's map itself, so later changes to that map show through getProperty.
	 */
	public void setProperty(Map<String, String> property) {
		this.property = property;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setTransfer_qty(int transfer_qty) {
		this.transfer_qty = transfer_qty;
	}

	public void setUnit_price(double unit_price) {
		this.unit_price = unit_price;
	}

	public void setUom_id(int uom_id) {
		this.uom_id = uom_id;
	}

	public void setUom_name(String uom_name) {
		this.uom_name = uom_name;
	}
}
