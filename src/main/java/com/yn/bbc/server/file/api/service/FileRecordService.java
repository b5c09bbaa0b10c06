/*
 * Operations on file records, exported over Dubbo. getByUrl gives null when no record matches, and
 * update returns the record as stored. listByQuery filters on raw collection fields described by a
 * QueryCriteriaDTO.
 */
package com.yn.bbc.server.file.api.service;

import com.yn.bbc.server.common.api.dto.request.criteria.QueryCriteriaDTO;
import com.yn.bbc.server.common.api.dto.response.data.PageData;
import com.yn.bbc.server.file.api.dto.FileRecord;

import java.util.List;

public interface FileRecordService {

	void save(FileRecord fileRecord);

	void removeById(String id);

	FileRecord update(FileRecord fileRecord);

	FileRecord getById(String id);

	FileRecord getByUrl(String url);

	List<FileRecord> listAll();

	PageData<FileRecord> listByQuery(QueryCriteriaDTO dto);

}
