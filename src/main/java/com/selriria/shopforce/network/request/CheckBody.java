/*
 * Request body pairing an integer id with a joint seal code string; until set, the id reads 0 and
 * the code null.
 */
package com.selriria.shopforce.network.request;

public class CheckBody {
	private int id;
	private String joint_seal_code;

	public int getId() {
		return id;
	}

	public String getJoint_seal_code() {
		return joint_seal_code;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJoint_seal_code(String joint_seal_code) {
		this.joint_seal_code = joint_seal_code;
	}
}
