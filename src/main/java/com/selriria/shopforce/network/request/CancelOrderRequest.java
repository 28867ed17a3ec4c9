/*
 * Request body naming one order by both numeric id and order number, plus the terminal's name and
 * uuid and a version time string; all fields are plain get/set pairs with no checks.
 */
package com.selriria.shopforce.network.request;

@SuppressWarnings("unused")
public class CancelOrderRequest {
	/**
	 * Nothing here requires order_id and order_no to agree or both be set; an unset id reads 0.
	 */
	private int order_id;
	private String order_no;
	private String terminal_name;
	private String terminal_uuid;
	private String version_time;

	public int getOrder_id() {
		return order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getTerminal_name() {
		return terminal_name;
	}

	public String getTerminal_uuid() {
		return terminal_uuid;
	}

	public String getVersion_time() {
		return version_time;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setTerminal_name(String terminal_name) {
		this.terminal_name = terminal_name;
	}

	public void setTerminal_uuid(String terminal_uuid) {
		this.terminal_uuid = terminal_uuid;
	}

	public void setVersion_time(String version_time) {
		this.version_time = version_time;
	}
}
