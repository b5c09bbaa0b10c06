/*
 * Spring Data MongoDB repository for `PictureMaterial` documents. Derived finders match fields
 * exactly, while tag searches use explicit JSON queries.
 */
package com.yn.bbc.server.file.dao;

import com.yn.bbc.server.file.api.dto.PictureMaterial;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface PictureMaterialRepository extends MongoRepository<PictureMaterial, String> {

	PictureMaterial findPictureMaterialByUrl(String url);

	Page<PictureMaterial> findByName(String name, Pageable pageable);

	Page<PictureMaterial> findByGroup(String group, Pageable pageable);

	/**
	 * `$all` matches documents whose `tags` array holds every given tag, in any order and possibly
	 * with more tags.
	 */
	@Query("{'tags':{'$all':?0}}")
	Page<PictureMaterial> findByTags(String[] tags, Pageable pageable);

	/**
	 * Placeholders bind by position: `?0` is `name` and `?1` is `tags`.
	 */
	@Query("{'name':?0, 'tags':{'$all':?1}}")
	Page<PictureMaterial> findByNameAndTags(String name, String[] tags, Pageable pageable);

	Page<PictureMaterial> findByGroupAndName(String group, String name, Pageable pageable);

	@Query("{'group':?0, 'tags':{'$all':?1}}")
	Page<PictureMaterial> findByGroupAndTags(String groups, String[] tags, Pageable pageable);

	@Query("{'name':?0, 'group':?1, 'tags':{'$all':?2}}")
	Page<PictureMaterial> findByNameAndGroupAndTags(String name, String group, String[] tags, Pageable pageable);
}
