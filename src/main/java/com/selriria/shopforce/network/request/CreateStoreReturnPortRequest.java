/*
 * Request body that opens a return. It carries the business pick id, a delivery type, a related
 * seal code, the target warehouse or shop id, a return plan id, a return reason id and free-text
 * notes.
 */
package com.selriria.shopforce.network.request;

/**
 * Description:<p> 退货创建入口
 */

@SuppressWarnings("unused")
public class CreateStoreReturnPortRequest {
	/**
	 * shop_pick_id	integer	业务id
	 * delivery_type	string	发货类型
	 * joint_seal_code	string	关联封条号
	 * target_org	integer	目标仓库/门店的ID
	 * refund_plan_id	integer	退货计划单ID
	 * refund_reason_id	integer	退货原因ID
	 * info	string	备注
	 */

	private String delivery_type;
	private String info;
	/**
	 * Same seal-code field name as in CheckBody, held here as an unchecked string.
	 */
	private String joint_seal_code;

	/**
	 * One int serves for either a warehouse or a shop id; nothing in this class records which kind
	 * it is.
	 */
	private int target_org;
	private int refund_plan_id;

	/**
	 * Like the other ids here, this is an int that reads 0 until set, so an unset id cannot be
	 * told apart from 0.
	 */
	private int refund_reason_id;


	private int shop_pick_id;


	public String getDelivery_type() {
		return delivery_type;
	}

	public String getInfo() {
		return info;
	}

	public String getJoint_seal_code() {
		return joint_seal_code;
	}

	public int getRefund_plan_id() {
		return refund_plan_id;
	}

	public int getRefund_reason_id() {
		return refund_reason_id;
	}

	public int getShop_pick_id() {
		return shop_pick_id;
	}

	public int getTarget_org() {
		return target_org;
	}

	public void setDelivery_type(String delivery_type) {
		this.delivery_type = delivery_type;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setJoint_seal_code(String joint_seal_code) {
		this.joint_seal_code = joint_seal_code;
	}

	public void setRefund_plan_id(int refund_plan_id) {
		this.refund_plan_id = refund_plan_id;
	}

	public void setRefund_reason_id(int refund_reason_id) {
		this.refund_reason_id = refund_reason_id;
	}

	public void setShop_pick_id(int shop_pick_id) {
		this.shop_pick_id = shop_pick_id;
	}

	public void setTarget_org(int target_org) {
		this.target_org = target_org;
	}
}
