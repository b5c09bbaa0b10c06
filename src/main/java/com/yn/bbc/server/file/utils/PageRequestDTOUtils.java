/*
 * Converts a PageRequestDTO into a Spring PageRequest. Each OrderBy becomes a Sort.Order in list
 * order, and the 1-based page number becomes a 0-based index.
 */
package com.yn.bbc.server.file.utils;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.yn.bbc.server.common.api.dto.request.PageRequestDTO;
import com.yn.bbc.server.common.api.dto.request.condition.OrderBy;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

public class PageRequestDTOUtils {

	public static PageRequest toPageRequest(PageRequestDTO dto) {
		List<OrderBy> orderByList = dto.getOrderByList();
		List<Sort.Order> orderList = new ArrayList<>();
		if(CollectionUtils.isNotEmpty(orderByList)){
			for(OrderBy orderBy: orderByList){
				Sort.Order order = null;
				// Any direction other than asc, including null, sorts descending.
				if(OrderBy.Direction.asc.equals(orderBy.getDirection())){
					order = new Sort.Order(Sort.Direction.ASC, orderBy.getProperty());
				} else {
					order = new Sort.Order(Sort.Direction.DESC, orderBy.getProperty());
				}
				orderList.add(order);
			}
		}

		// Page 3 becomes index 2. A missing page number means the first page, and a missing size
		// falls back to 999999 rows.
		Integer pageNum = null == dto.getPageNum() ? 0 : dto.getPageNum() - 1;
		Integer pageSize = null == dto.getPageSize() ? 999999 : dto.getPageSize();

		PageRequest pageRequest = null;
		// A Sort is attached only when at least one order exists, so an empty or null order list
		// yields an unsorted request.
		if(orderList.size() > 0){
			Sort sort = new Sort(orderList);
			pageRequest = new PageRequest(pageNum, pageSize, sort);
		} else {
			pageRequest = new PageRequest(pageNum, pageSize);
		}
		return pageRequest;
	}

}
