/*
 * Exposes two `/fastdfs` endpoints. `upload` stores each multipart file through `FastDFSUtils`. It
 * records it as picture material when both a name and a group are given, and answers with public
 * URLs. `getPage` picks one of eight paged `PictureMaterialService` queries by which filters are
 * present.
 */
package com.yn.bbc.server.file.controller;

import com.yn.bbc.server.common.api.dto.request.PageRequestDTO;
import com.yn.bbc.server.common.api.dto.response.data.PageData;
import com.yn.bbc.server.file.api.dto.PictureMaterial;
import com.yn.bbc.server.file.api.service.PictureMaterialService;
import com.yn.bbc.server.file.utils.FastDFSUtils;
import com.yn.bbc.server.file.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Controller
@RequestMapping(value = "/fastdfs")
public class FastDFSController {

	/**
	 * Joined to `domain` and the stored path with no separator added, so this value must carry its
	 * own `://`.
	 */
	@Value("${website.protocol}")
	private String protocol;

	@Value("${website.domain}")
	private String domain;

	@Resource
	PictureMaterialService pictureMaterialService;


	@ResponseBody
	@RequestMapping(value = "/upload", method = RequestMethod.POST)
	public String upload(HttpServletRequest request, String name, String group, String[] tags) {
		List<String> urls = new ArrayList<>();
		CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession()
				.getServletContext());

		// A request without multipart content gets a null body.
		if (!multipartResolver.isMultipart(request)) {
			return null;
		}

		// The cast needs the request to be already wrapped as multipart before it reaches this
		// handler.
		MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;

		Iterator<String> iter = multiRequest.getFileNames();
		String url = null;
		MultipartFile file;
		PictureMaterial pictureMaterial;
		try {
			// Any failure stops the loop, and files uploaded before it stay stored; the error is
			// logged and rethrown unchecked.
			while (iter.hasNext()) {
				file = multiRequest.getFile(iter.next());
				// 上传文件并取得存储路径
				url = FastDFSUtils
						.uploadFile(file.getInputStream(), file.getOriginalFilename(), file.getSize());

				// 有名称和分组时保存图片素材信息
				if (StringUtils.isNoneEmpty(name, group)) {
					pictureMaterial = new PictureMaterial();
					pictureMaterial.setName(name);
					pictureMaterial.setUrl(url);
					pictureMaterial.setGroup(group);
					pictureMaterial.setTags(tags);
					// `tags` may be null here, since only name and group are checked.
					pictureMaterialService.save(pictureMaterial);
				}

				// A stored path `g1/M00/a.jpg` becomes protocol + domain + `/g1/M00/a.jpg`; a path
				// that already starts with `/` is left as is.
				url = this.protocol + this.domain + StringUtils.prependIfMissingIgnoreCase(url, "/");
				urls.add(url);
			}
		} catch (Exception e) {
			LogUtils.error("文件上传异常", e);
			throw new RuntimeException("文件上传异常:" + e);
		}
		// One file returns its bare URL. Several return `List.toString()`, such as `[u1, u2]`.
		// None returns null.
		if (urls.size() == 1) {
			return urls.get(0);
		} else if (urls.size() > 1) {
			return urls.toString();
		} else {
			return null;
		}
	}

	@ResponseBody
	@RequestMapping(value = "/get_page", method = RequestMethod.GET)
	public PageData<PictureMaterial> getPage(String name, String group, String[] tags,
			PageRequestDTO pageRequestDTO) {
		// Each decimal digit flags one filter: name is the ones digit, group the tens and tags the
		// hundreds. For example, a group with tags gives 110 and selects `listPageByGroupAndTags`.
		int switchNum = 0;
		if (StringUtils.isNotEmpty(name)) {
			switchNum++;
		}
		if (StringUtils.isNotEmpty(group)) {
			switchNum += 10;
		}
		if (ArrayUtils.isNotEmpty(tags)) {
			switchNum += 100;
		}
		if (switchNum == 0) {
			return pictureMaterialService.listAll(pageRequestDTO);
		} else if (switchNum == 1) {
			return pictureMaterialService.listPageByName(name, pageRequestDTO);
		} else if (switchNum == 10) {
			return pictureMaterialService.listPageByGroup(group, pageRequestDTO);
		} else if (switchNum == 11) {
			return pictureMaterialService.listPageByGroupAndName(group, name, pageRequestDTO);
		} else if (switchNum == 100) {
			return pictureMaterialService.listPageByTags(tags, pageRequestDTO);
		} else if (switchNum == 101) {
			return pictureMaterialService.listPageByNameAndTags(name, tags, pageRequestDTO);
		} else if (switchNum == 110) {
			return pictureMaterialService.listPageByGroupAndTags(group, tags, pageRequestDTO);
		} else if (switchNum == 111) {
			return pictureMaterialService.listPageByNameAndGroupAndTags(name, group, tags, pageRequestDTO);
		}
		// Every value from 0 to 111 that the flags can form is handled above.
		return null;
	}

}
