/*
 * Request body that names one pick document by both its numeric id and its number, and carries the
 * sending terminal's name and uuid plus a version time; every field is a plain get/set pair with
 * no checks.
 */
package com.selriria.shopforce.network.request;

public class AllocateOrReturnRecallRequest {

	/**
	 * An int, so an unset id reads as 0 rather than null.
	 */
	private int pick_id;
	private String pick_no;
	private String terminal_name;
	private String terminal_uuid;
	private String version_time;

	public int getPick_id() {
		return pick_id;
	}

	public String getPick_no() {
		return pick_no;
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

	public void setPick_id(int pick_id) {
		this.pick_id = pick_id;
	}

	public void setPick_no(String pick_no) {
		this.pick_no = pick_no;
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
