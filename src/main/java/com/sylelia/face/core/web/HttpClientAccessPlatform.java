/*
 * Sends one HTTP request with Apache HttpClient and returns the response body as UTF-8 text, using
 * a fresh client for every call.
 */
package com.sylelia.face.core.web;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 访问平台接口
 */
public class HttpClientAccessPlatform {

	/**
	 * 以 post 或 get 方式请求 url，post 时 body 作为 UTF-8 原文发送
	 *
	 * @return 响应内容（UTF-8），失败时返回 null
	 */
	public static String AccessHttp(String url, String method, String body) {
		// try-with-resources closes the client and its connections after each call, including when
		// an error occurs.
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			HttpRequestBase request;
			// Only "post", in any letter case, sends a POST. Any other method value, null
			// included, sends a GET and the body is ignored.
			if ("post".equalsIgnoreCase(method)) {
				HttpPost post = new HttpPost(url);
				if (body != null) {
					post.setEntity(new StringEntity(body, "UTF-8"));
				}
				request = post;
			} else {
				request = new HttpGet(url);
			}
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			// The body is read before the status check, so the response entity is consumed either
			// way.
			String result = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (code < 200 || code >= 300) {
				System.out.println("AccessHttp: " + url + " status " + code);
				return null;
			}
			return result;
		} catch (Exception e) {
			// Any exception, from the network or from parsing, is printed and turned into null, so
			// callers cannot tell a failure from a non-2xx status.
			e.printStackTrace();
			return null;
		}
	}
}
