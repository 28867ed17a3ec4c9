/*
 * Serializable paged query keyed by a member code, holding a page index and a page size.
 */
package com.selriria.shopforce.network.request;

import java.io.Serializable;

public class BrandTagRequest implements Serializable {

	/**
	 * Fixed page length of 20; size stays 0 until a caller passes this or another value to
	 * setSize.
	 */
	public static final int PAGE_SIZE = 20;

	private String member_code;

	private int page;

	private int size;

	public String getMember_code() {
		return member_code;
	}

	public int getPage() {
		return page;
	}

	public int getSize() {
		return size;
	}

	public void setMember_code(String member_code) {
		this.member_code = member_code;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
