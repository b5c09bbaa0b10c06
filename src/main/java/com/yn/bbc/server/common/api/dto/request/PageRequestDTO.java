/*
 * Carries paging and ordering from a caller to the services. pageNum counts from 1, because
 * results add 1 back to the 0-based page index. UtilsTest expects a null pageNum and pageSize to
 * give page 0 of 999999 rows.
 */
package com.yn.bbc.server.common.api.dto.request;

import com.yn.bbc.server.common.api.dto.request.condition.OrderBy;

import java.io.Serializable;
import java.util.List;

public class PageRequestDTO implements Serializable {

	private Integer pageNum;

	private Integer pageSize;

	private List<OrderBy> orderByList;

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public List<OrderBy> getOrderByList() {
		return orderByList;
	}

	public void setOrderByList(List<OrderBy> orderByList) {
		this.orderByList = orderByList;
	}

}
