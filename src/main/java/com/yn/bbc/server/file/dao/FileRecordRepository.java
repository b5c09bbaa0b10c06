/*
 * Spring Data MongoDB repository for `FileRecord` documents with String ids, offering only the
 * inherited CRUD and paging operations.
 */
package com.yn.bbc.server.file.dao;

import com.yn.bbc.server.file.api.dto.FileRecord;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface FileRecordRepository extends MongoRepository<FileRecord, String> {

}
