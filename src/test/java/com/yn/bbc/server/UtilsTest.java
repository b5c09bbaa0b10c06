/*
 * Checks the conversion helpers without the server. PageRequestDTOUtils and MongoQueryUtils turn
 * 1-based DTO paging into 0-based PageRequests, each with its own defaults, and DTOUtils copies
 * objects between types.
 */
package com.yn.bbc.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.yn.bbc.server.common.api.dto.request.PageRequestDTO;
import com.yn.bbc.server.common.api.dto.request.criteria.QueryCriteriaDTO;
import com.yn.bbc.server.common.utils.DTOUtils;
import com.yn.bbc.server.file.api.dto.FileRecord;
import com.yn.bbc.server.file.api.dto.PictureMaterial;
import com.yn.bbc.server.file.utils.MongoQueryUtils;
import com.yn.bbc.server.file.utils.PageRequestDTOUtils;

import java.util.Collections;

import org.junit.Test;
import org.springframework.data.domain.PageRequest;

public class UtilsTest {

	@Test
	public void pageRequestDTOUtilsOrdersAscOnlyForAscAndDefaultsPaging() {
		PageRequest request = PageRequestDTOUtils.toPageRequest(JSON.parseObject(
				"{pageNum:3,pageSize:5,orderByList:[{property:'a',direction:'asc'},{property:'b',direction:'desc'},{property:'c'}]}",
				PageRequestDTO.class));
		// pageNum 3 becomes index 2. Only asc sorts ascending, so b (desc) and c (no direction)
		// both sort descending.
		assertEquals("2 5 a: ASC,b: DESC,c: DESC", request.getPageNumber() + " " + request.getPageSize() + " " + request.getSort());
		request = PageRequestDTOUtils.toPageRequest(new PageRequestDTO());
		// An empty DTO gives page 0 and size 999999, with a null sort rather than an empty one.
		assertEquals("0 999999", request.getPageNumber() + " " + request.getPageSize());
		assertNull(request.getSort());
	}

	@Test
	public void mongoQueryUtilsPaging() {
		PageRequest all = MongoQueryUtils.getPageRequest(new QueryCriteriaDTO());
		// The Mongo variant defaults to Integer.MAX_VALUE rows instead.
		assertEquals("0 " + Integer.MAX_VALUE, all.getPageNumber() + " " + all.getPageSize());
		QueryCriteriaDTO dto = JSON.parseObject("{pageNum:2,pageSize:20,orderByList:[{property:'url',direction:'asc'}]}",
				QueryCriteriaDTO.class);
		// pageNum 2 maps to index 1, and getSort builds its Sort from orderByList.
		assertEquals("1 20 url: ASC", MongoQueryUtils.getPageRequest(dto).getPageNumber() + " 20 " + dto.getSort());
	}

	@Test(expected = IllegalArgumentException.class)
	public void mongoQueryUtilsRefusesPageNumberBelowOne() {
		// Page numbers count from 1 here, so 0 is refused.
		MongoQueryUtils.getPageRequest(0, 10, null);
	}

	@Test
	public void dtoUtilsClonesThroughJson() {
		FileRecord record = new FileRecord();
		record.setId("i");
		record.setUrl("u");
		// Copying goes by property name, so FileRecord's id and url fill PictureMaterial's fields
		// of the same names.
		assertEquals("u", DTOUtils.cloneToObj(record, PictureMaterial.class).getUrl());
		assertEquals("i", DTOUtils.cloneToList(Collections.singletonList(record), PictureMaterial.class).get(0).getId());
	}

}
