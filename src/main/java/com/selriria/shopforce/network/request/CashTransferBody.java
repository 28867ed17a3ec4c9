/*
 * Request body tying an amount to a POS session id, with a free-text reason and a transfer type
 * string.
 */
package com.selriria.shopforce.network.request;

public class CashTransferBody {
	/**
	 * Any double is accepted, including 0 or a negative value; no range is checked here.
	 */
	private double amount;
	private int pos_session_id;
	private String reason;
	/**
	 * Free text; the set of allowed values is not enforced in this class.
	 */
	private String transfer_type;

	public double getAmount() {
		return amount;
	}

	public int getPos_session_id() {
		return pos_session_id;
	}

	public String getReason() {
		return reason;
	}

	public String getTransfer_type() {
		return transfer_type;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setPos_session_id(int pos_session_id) {
		this.pos_session_id = pos_session_id;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setTransfer_type(String transfer_type) {
		this.transfer_type = transfer_type;
	}
}
