/*
 * Request body for creating a stock count: a name, a planned date, notes and a count type, all
 * strings.
 */
package com.selriria.shopforce.network.request;

public class CreateStockBody {

	/**
	 * name : 盘点名称
	 * plan_date :计划时间
	 * notes : 备注
	 * type : 盘点类型
	 */

	private String name;
	private String plan_date;
	private String notes;
	private String type;

	public String getName() {
		return name;
	}

	public String getNotes() {
		return notes;
	}

	public String getPlan_date() {
		return plan_date;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Kept as a raw string; no date parsing or format check happens here.
	 */
	public void setPlan_date(String plan_date) {
		this.plan_date = plan_date;
	}

	public void setType(String type) {
		this.type = type;
	}
}
