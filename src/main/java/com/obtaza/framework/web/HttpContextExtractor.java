/*
 * Static helpers that keep the logged-in user object and the user name in the HTTP session under
 * two separate keys, so setting one never sets the other.
 */
package com.obtaza.framework.web;

import javax.servlet.http.HttpSession;

public class HttpContextExtractor {
	public static final String SESSION_KEY_USER = "userInfo";
	public static final String SESSION_KEY_USER_NAME = "session_key_user_name";
	public HttpContextExtractor() {
		super();
	}
	
	/**
	 * Unchecked cast: a type mismatch fails only where the caller assigns the result. Returns null
	 * when nothing is stored.
	 */
	@SuppressWarnings("unchecked")
	public static<T> T getUser(HttpSession session){
		return (T)session.getAttribute(SESSION_KEY_USER);
	}
	
	public static void setUser(HttpSession session,Object userEntity){
		session.setAttribute(SESSION_KEY_USER, userEntity);
	}
	
	public static String getUserName(HttpSession session){
		return (String)session.getAttribute(SESSION_KEY_USER_NAME);
	}
	
	public static void setUserName(HttpSession session,String userName){
		session.setAttribute(SESSION_KEY_USER_NAME,userName);
	}
}
