/*
 * Serves PictureMaterialService straight from a Spring Data repository. Each method turns the
 * caller's PageRequestDTO into a PageRequest with PageRequestDTOUtils, calls the matching finder,
 * and hands the resulting Page to toPageData. The DTO is itself the stored document, so nothing is
 * mapped in either direction. Paging is 1-based for callers and 0-based in the repository: the
 * conversion handles the way in and toPageData the way out.
 */
package com.yn.bbc.server.file.service;

import com.yn.bbc.server.common.api.dto.request.PageRequestDTO;
import com.yn.bbc.server.common.api.dto.response.data.PageData;
import com.yn.bbc.server.file.api.dto.PictureMaterial;
import com.yn.bbc.server.file.api.service.PictureMaterialService;
import com.yn.bbc.server.file.dao.PictureMaterialRepository;
import com.yn.bbc.server.file.utils.PageRequestDTOUtils;

import javax.annotation.Resource;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service("pictureMaterialService")
public class PictureMaterialServiceImpl implements PictureMaterialService {

	@Resource
	PictureMaterialRepository pictureMaterialRepository;

	@Override
	public void save(PictureMaterial pictureMaterial) {
		// Saves the DTO object itself; the Dubbo tests save materials with no id and find them
		// again by query.
		pictureMaterialRepository.save(pictureMaterial);
	}

	@Override
	public PageData<PictureMaterial> listAll(PageRequestDTO pageRequestDTO) {
		// With no page settings, UtilsTest expects page 0 of 999999 rows and no sort, so
		// everything comes back in one page.
		return toPageData(pictureMaterialRepository.findAll(PageRequestDTOUtils.toPageRequest(pageRequestDTO)));
	}

	@Override
	public PageData<PictureMaterial> listPageByName(String name, PageRequestDTO pageRequestDTO) {
		return toPageData(pictureMaterialRepository.findByName(name, PageRequestDTOUtils.toPageRequest(pageRequestDTO)));
	}

	@Override
	public PageData<PictureMaterial> listPageByGroup(String group, PageRequestDTO pageRequestDTO) {
		return toPageData(pictureMaterialRepository.findByGroup(group, PageRequestDTOUtils.toPageRequest(pageRequestDTO)));
	}

	@Override
	public PageData<PictureMaterial> listPageByGroupAndName(String group, String name, PageRequestDTO pageRequestDTO) {
		// Group comes before name here, in both this method and the finder.
		return toPageData(pictureMaterialRepository.findByGroupAndName(group, name,
				PageRequestDTOUtils.toPageRequest(pageRequestDTO)));
	}

	@Override
	public PageData<PictureMaterial> listPageByTags(String[] tags, PageRequestDTO pageRequestDTO) {
		// The getPage test expects every given tag to be present on a match: t1 and t2 find only
		// the entry tagged t1, t2.
		return toPageData(pictureMaterialRepository.findByTags(tags, PageRequestDTOUtils.toPageRequest(pageRequestDTO)));
	}

	@Override
	public PageData<PictureMaterial> listPageByNameAndTags(String name, String[] tags, PageRequestDTO pageRequestDTO) {
		return toPageData(pictureMaterialRepository.findByNameAndTags(name, tags,
				PageRequestDTOUtils.toPageRequest(pageRequestDTO)));
	}

	@Override
	public PageData<PictureMaterial> listPageByGroupAndTags(String group, String[] tags, PageRequestDTO pageRequestDTO) {
		return toPageData(pictureMaterialRepository.findByGroupAndTags(group, tags,
				PageRequestDTOUtils.toPageRequest(pageRequestDTO)));
	}

	@Override
	public PageData<PictureMaterial> listPageByNameAndGroupAndTags(String name, String group, String[] tags,
			PageRequestDTO pageRequestDTO) {
		// Takes name, group, tags in this order, unlike listPageByGroupAndName, which takes group
		// first.
		return toPageData(pictureMaterialRepository.findByNameAndGroupAndTags(name, group, tags,
				PageRequestDTOUtils.toPageRequest(pageRequestDTO)));
	}

	/**
	 * Adds 1 to Spring Data's 0-based page index so callers get back the pageNum they sent. For
	 * example, pageNum 2 and pageSize 2 over 3 matches gives Page number 1, which becomes PageData
	 * 2, 2, totalPages 2, total 3.
	 */
	private PageData<PictureMaterial> toPageData(Page<PictureMaterial> page) {
		return PageData.newInstance(page.getNumber() + 1, page.getSize(), page.getTotalPages(),
				page.getTotalElements(), page.getContent());
	}

}
