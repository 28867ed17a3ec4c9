/*
 * Request body that names a single box by integer id, which reads 0 until set.
 */
package com.selriria.shopforce.network.request;

@SuppressWarnings("unused")
public class BoxRecivingReportRequest {

	/**
	 * box_id	是	integer	箱id
	 */

	private int box_id;

	public int getBox_id() {
		return box_id;
	}

	public void setBox_id(int box_id) {
		this.box_id = box_id;
	}
}
