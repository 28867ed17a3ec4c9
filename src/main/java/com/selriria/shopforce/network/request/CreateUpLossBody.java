/*
 * Request body for a scrap or loss record: notes, product type, reason and scrap type code, plus a
 * list of lines, each naming a product id and a whole-number quantity.
 */
package com.selriria.shopforce.network.request;

import java.util.List;

@SuppressWarnings("unused")
public class CreateUpLossBody {

	private String notes;
	private String product_type;
	private String reason;
	private String scrap_type_code;
	/**
	 * May be null; the setter keeps the caller's list, so later edits to that list show here.
	 */
	private List<ScrapLinesBean> scrap_lines;

	public String getNotes() {
		return notes;
	}

	public String getProduct_type() {
		return product_type;
	}

	public String getReason() {
		return reason;
	}

	public List<ScrapLinesBean> getScrap_lines() {
		return scrap_lines;
	}

	public String getScrap_type_code() {
		return scrap_type_code;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setScrap_lines(List<ScrapLinesBean> scrap_lines) {
		this.scrap_lines = scrap_lines;
	}

	public void setScrap_type_code(String scrap_type_code) {
		this.scrap_type_code = scrap_type_code;
	}

	/**
	 * One scrap line; nothing stops two lines naming the same product, or a quantity of 0 or
	 * below.
	 */
	@SuppressWarnings("unused")
	public static class ScrapLinesBean {
		private int product_id;
		private int quantity;

		public int getProduct_id() {
			return product_id;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setProduct_id(int product_id) {
			this.product_id = product_id;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}
	}
}
