/*
 * Handles login form posts by redirecting to main.jsp on success or back to the login page
 * otherwise, both relative to the context path.
 */
package com.obtaza.framework.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginServlet extends HttpServlet {
	private static final long serialVersionUID = 1171726845801716870L;

	protected void doPost(HttpServletRequest request,
				HttpServletResponse response) throws ServletException, IOException {
		boolean result =false;
		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");
		
		// result starts false and is never changed, so every post redirects to the login page.
		if (result){
			//登录成功 跳转到管理页面
			response.sendRedirect(request.getContextPath()+"/main.jsp");
		}else{
			//登录失败，跳转到登录页面
			response.sendRedirect(request.getContextPath()+"/pages/login/login.jsp");
		}
	}
}
