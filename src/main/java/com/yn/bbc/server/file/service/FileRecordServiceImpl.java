/*
 * Stores and reads `FileRecord` documents. Plain CRUD goes through `FileRecordRepository`.
 * `listByQuery` uses `MongoTemplate` when `MongoQueryUtils` can build a query from the criteria,
 * and otherwise falls back to unfiltered repository paging. Both branches wrap their results in
 * `PageData`.
 */
package com.yn.bbc.server.file.service;

import com.yn.bbc.server.common.api.dto.request.criteria.QueryCriteriaDTO;
import com.yn.bbc.server.common.api.dto.response.data.PageData;
import com.yn.bbc.server.file.api.dto.FileRecord;
import com.yn.bbc.server.file.api.service.FileRecordService;
import com.yn.bbc.server.file.dao.FileRecordRepository;
import com.yn.bbc.server.file.utils.MongoQueryUtils;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service("fileRecordService")
public class FileRecordServiceImpl implements FileRecordService {

	@Resource
	FileRecordRepository fileRecordRepository;

	@Resource
	MongoTemplate mongoTemplate;

	@Override
	public void save(FileRecord fileRecord) {
		fileRecordRepository.save(fileRecord);
	}

	@Override
	public void removeById(String id) {
		fileRecordRepository.delete(id);
	}

	@Override
	public FileRecord update(FileRecord fileRecord) {
		// Saving an entity with an existing id replaces that document, which is why update shares
		// save's call.
		return fileRecordRepository.save(fileRecord);
	}

	@Override
	public FileRecord getById(String id) {
		return fileRecordRepository.findOne(id);
	}

	@Override
	public FileRecord getByUrl(String url) {
		FileRecord fileRecord = new FileRecord();
		fileRecord.setUrl(url);

		// Query by example matches on `url` only, because the other properties of the probe stay
		// null.
		return fileRecordRepository.findOne(Example.of(fileRecord));
	}

	@Override
	public List<FileRecord> listAll() {
		return fileRecordRepository.findAll();
	}

	@Override
	public PageData<FileRecord> listByQuery(QueryCriteriaDTO dto) {
		PageData<FileRecord> pageData = null;
		Query query = MongoQueryUtils.getQuery(dto);
		if (null != query) {
			// The total is counted before paging is applied, so it covers all matches, not just
			// one page.
			long count = mongoTemplate.count(query, FileRecord.class);
			query.with(MongoQueryUtils.getPageRequest(dto));
			List<FileRecord> fileRecords = mongoTemplate.find(query, FileRecord.class);
			// Page size is taken back from the limit set by `getPageRequest`.
			int pageSize = query.getLimit();
			// The total page count is the ceiling of count divided by size: 25 matches with a size
			// of 10 give (25 + 9) / 10 = 3.
			pageData = PageData.newInstance(dto.getPageNum(), dto.getPageSize(),
					(int) ((count + pageSize - 1) / pageSize), count, fileRecords);
		} else {
			Page<FileRecord> page = fileRecordRepository.findAll(MongoQueryUtils.getPageRequest(dto));
			// `Page.getNumber()` is zero-based, so 1 is added to report a one-based page number.
			pageData = PageData.newInstance(page.getNumber() + 1, page.getSize(), page.getTotalPages(),
					page.getTotalElements(), page.getContent());
		}
		return pageData;
	}

}
