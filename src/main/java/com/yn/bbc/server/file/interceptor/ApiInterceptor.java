/*
 * Spring MVC interceptor whose `preHandle` always returns true, so every request proceeds to its
 * handler. The post-handle and completion hooks do nothing. It also carries a helper that reads a
 * token from the request parameter or header named `token`. Its logger is registered under the
 * `App` class, so its entries appear in that category.
 */
package com.yn.bbc.server.file.interceptor;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.yn.bbc.server.App;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class ApiInterceptor implements HandlerInterceptor {
	private static final String SALT = "SALT_PLACEHOLDER";
	/**
	 * Declared but read nowhere in this class.
	 */
	private static final String NGINX_X_USER_TOKEN_KEY = "X-USER-TOKEN";
	private static final String TOKEN_KEY = "token";
	private static final Logger logger = LoggerFactory.getLogger(App.class);

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		return true;
	}
	
	// 先从请求参数取 token，没有再从请求头取
	private String getToken(HttpServletRequest request){
		// An empty parameter is treated like a missing one, so the lookup falls through to the
		// header.
		String token = request.getParameter(TOKEN_KEY);
	    if (StringUtils.isNotEmpty(token)) {
	      return token;
	    }
		// Returns null when neither source has the token.
		return request.getHeader(TOKEN_KEY);
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception ex) throws Exception {
		
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
		
	}

}
