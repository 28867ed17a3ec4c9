/*
 * Request body listing trace codes to look up, with a freeze flag held as a string rather than a
 * boolean.
 */
package com.selriria.shopforce.network.request;

import java.util.List;

/**
 * Description:<p> 确认商品批次库存和冻结状况请求体
 */

@SuppressWarnings("unused")
public class CheckTraceCodeRequest {

	private String is_freeze;
	/**
	 * May be null; the setter keeps the caller's list rather than a copy.
	 */
	private List<String> trace_codes;

	public String getIs_freeze() {
		return is_freeze;
	}

	public List<String> getTrace_codes() {
		return trace_codes;
	}

	public void setIs_freeze(String is_freeze) {
		this.is_freeze = is_freeze;
	}

	public void setTrace_codes(List<String> trace_codes) {
		this.trace_codes = trace_codes;
	}
}
