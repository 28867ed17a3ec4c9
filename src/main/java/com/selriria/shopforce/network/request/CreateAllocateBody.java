package com.selriria.shopforce.network.request;

import java.util.List;

/**
 * auto_apply defaults to false, and shop ids left unset go out as 0.
 */
@SuppressWarnings("unused")
public class CreateAllocateBody {

	/**
	 * source_shop : 5632492170988558
	 * target_shop : 6712339707353232
	 * auto_apply : true
	 * sub_lines : [{"product_id":11165402473291776,"uom_id":11160891719754752,"apply_qty":3}]
	 * <p>
	 * sub_lines:
	 * product_id	是整数	产品id
	 * <p>
	 * uom_id	否整数	单位id
	 * <p>
	 * apply_qty	否number	申请数量
	 */

	private long source_shop;
	private long target_shop;
	private boolean auto_apply;
	private List<SubLinesBean> sub_lines;

	public long getSource_shop() {
		return source_shop;
	}

	public List<SubLinesBean> getSub_lines() {
		return sub_lines;
	}

	public long getTarget_shop() {
		return target_shop;
	}

	public boolean isAuto_apply() {
		return auto_apply;
	}

	public void setAuto_apply(boolean auto_apply) {
		this.auto_apply = auto_apply;
	}

	public void setSource_shop(long source_shop) {
		this.source_shop = source_shop;
	}

	public void setSub_lines(List<SubLinesBean> sub_lines) {
		this.sub_lines = sub_lines;
	}

	public void setTarget_shop(long target_shop) {
		this.target_shop = target_shop;
	}

	@SuppressWarnings("unused")
	public static class SubLinesBean {
		/**
		 * product_id : 11165402473291776
		 * uom_id : 11160891719754752
		 * apply_qty : 3
		 */

		private long product_id;
		/**
		 * uom_id is optional per the list above, but as a long it is sent as 0 when unset rather
		 * than omitted.
		 */
		private long uom_id;
		/**
		 * apply_qty is a double, unlike the int apply_num in AllocateProductBody, so fractional
		 * quantities pass through.
		 */
		private double apply_qty;

		public double getApply_qty() {
			return apply_qty;
		}

		public long getProduct_id() {
			return product_id;
		}

		public long getUom_id() {
			return uom_id;
		}

		public void setApply_qty(double apply_qty) {
			this.apply_qty = apply_qty;
		}

		public void setProduct_id(long product_id) {
			this.product_id = product_id;
		}

		public void setUom_id(long uom_id) {
			this.uom_id = uom_id;
		}
	}
}
