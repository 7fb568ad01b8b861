package com.galnovan.core.engine.iform.util;

/**
 * The page of a list that a grid asks for (page.curPageNo, page.pageSize, page.orderBy, page.order).
 */
public class Page {
	private int curPageNo = 1;
	private int pageSize = 10;
	private String orderBy;
	private String order;

	public int getCurPageNo() {
		return curPageNo;
	}

	public void setCurPageNo(int curPageNo) {
		this.curPageNo = curPageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	/** ASC or DESC. */
	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
