/*
 * One page of results with its totals, as the services return them over Dubbo and HTTP. pageNum
 * counts from 1, total and totalPages count all matches, and list holds only this page's rows.
 */
package com.yn.bbc.server.common.api.dto.response.data;

import java.io.Serializable;
import java.util.List;

public class PageData<T> implements Serializable {

	private Integer pageNum;

	private Integer pageSize;

	private Integer totalPages;

	private Long total;

	private List<T> list;

	/**
	 * Fills every field in one call; toPageData relies on this. For example, Spring Data page
	 * index 1 of size 2 over 3 matches becomes pageNum 2, totalPages 2, total 3 and one row.
	 */
	public static <T> PageData<T> newInstance(Integer pageNum, Integer pageSize, Integer totalPages, Long total,
			List<T> list) {
		PageData<T> pageData = new PageData<>();
		pageData.setPageNum(pageNum);
		pageData.setPageSize(pageSize);
		pageData.setTotalPages(totalPages);
		pageData.setTotal(total);
		pageData.setList(list);
		return pageData;
	}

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

	public Integer getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(Integer totalPages) {
		this.totalPages = totalPages;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

}
