/*
 * Copies objects by serialising them to JSON with fastjson and parsing the text back into the
 * target type, so properties are matched by JSON name and unmatched ones are dropped.
 */
package com.yn.bbc.server.common.utils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class DTOUtils {
	
	public static <T extends Serializable> T cloneToObj(Object orig,Class<T> destClass) {
		return JSON.parseObject(JSON.toJSONString(orig), destClass);
	}
	
	public static <E extends Serializable> List<E> cloneToList(Collection<?> origCollection,Class<E> elementClass){
		return JSON.parseArray(JSON.toJSONString(origCollection),elementClass);
	}

}
