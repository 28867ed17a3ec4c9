/*
 * Request body naming one payment by numeric id, with terminal name, terminal uuid and version
 * time, laid out like the order and pick requests above.
 */
package com.selriria.shopforce.network.request;

@SuppressWarnings("unused")
public class CancelPayRequest {
	/**
	 "payment_id": 11168892415947522,
	 "version_time": "1522906421"
	 */

	private int payment_id;
	/**
	 * The terminal fields are not in the sample above and stay null until set.
	 */
	private String terminal_name;
	private String terminal_uuid;
	/**
	 * Held as text, matching the quoted digits in the sample, not as a number.
	 */
	private String version_time;

	public int getPayment_id() {
		return payment_id;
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

	public void setPayment_id(int payment_id) {
		this.payment_id = payment_id;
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
