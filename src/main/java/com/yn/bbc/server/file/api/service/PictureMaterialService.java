/*
 * Pages picture materials by any mix of name, group and tags; each method takes a PageRequestDTO
 * with a 1-based pageNum and returns PageData. The getPage test expects tags t1 and t2 to match an
 * entry tagged t1, t2 but not one tagged only t1. Argument order varies: group comes first in
 * listPageByGroupAndName, name first in listPageByNameAndGroupAndTags.
 */
package com.yn.bbc.server.file.api.service;

import com.yn.bbc.server.common.api.dto.request.PageRequestDTO;
import com.yn.bbc.server.common.api.dto.response.data.PageData;
import com.yn.bbc.server.file.api.dto.PictureMaterial;

public interface PictureMaterialService {

	void save(PictureMaterial pictureMaterial);

	PageData<PictureMaterial> listAll(PageRequestDTO pageRequestDTO);

	PageData<PictureMaterial> listPageByName(String name, PageRequestDTO pageRequestDTO);

	PageData<PictureMaterial> listPageByGroup(String group, PageRequestDTO pageRequestDTO);

	PageData<PictureMaterial> listPageByGroupAndName(String group, String name, PageRequestDTO pageRequestDTO);

	PageData<PictureMaterial> listPageByTags(String[] tags, PageRequestDTO pageRequestDTO);

	PageData<PictureMaterial> listPageByNameAndTags(String name, String[] tags, PageRequestDTO pageRequestDTO);

	PageData<PictureMaterial> listPageByGroupAndTags(String group, String[] tags, PageRequestDTO pageRequestDTO);

	PageData<PictureMaterial> listPageByNameAndGroupAndTags(String name, String group, String[] tags,
			PageRequestDTO pageRequestDTO);

}
