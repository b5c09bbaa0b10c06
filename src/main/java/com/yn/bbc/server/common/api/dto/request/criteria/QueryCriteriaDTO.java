/*
 * Adds a where clause to the paging fields for FileRecordService.listByQuery. Tests expect a
 * missing where to return every record, and a null pageSize to return all matches on one page.
 */
package com.yn.bbc.server.common.api.dto.request.criteria;

import com.yn.bbc.server.common.api.dto.request.PageRequestDTO;
import com.yn.bbc.server.file.utils.PageRequestDTOUtils;

import org.springframework.data.domain.Sort;

public class QueryCriteriaDTO extends PageRequestDTO {

	private Where where;

	public Where getWhere() {
		return where;
	}

	public void setWhere(Where where) {
		this.where = where;
	}

	// Built from orderByList, which travels over Dubbo where a Sort cannot; null without orders.
	public Sort getSort() {
		return PageRequestDTOUtils.toPageRequest(this).getSort();
	}

}
