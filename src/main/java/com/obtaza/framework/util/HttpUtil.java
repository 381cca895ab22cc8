/*
 * Sends single HTTP requests (GET, JSON POST and PUT, DELETE, URL-encoded form POST and multipart
 * file POST) and returns the response body as a string. Every method builds a fresh
 * DefaultHttpClient and executes one request. It then shuts the client's connection manager down
 * in a finally block, so no connection outlives the call. The GET, JSON and DELETE methods share
 * handleResponse, which yields null for any status but 200. The form and file posts check the
 * status themselves, yield an empty string instead and print to standard output or error. I/O
 * failures from execute reach the caller after shutdown.
 */
package com.obtaza.framework.util;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.spring.DefaultExceptionResolver2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers that each send one HTTP request through a new DefaultHttpClient, shut down once
 * the call ends, and return the response body as a string.
 */
public class HttpUtil {

	private static Log log = Log.getInstance(DefaultExceptionResolver2.class);

	/**
	 * get请求
	 * 
	 * @param url
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	public static String doGet(String url) throws ParseException, IOException {
		String result = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = null;

		try {
			response = httpclient.execute(httpGet);
			result = handleResponse(response);
		} finally {
			// The body has already been read into result by handleResponse, so shutting the
			// one-off client down here loses nothing.
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param jsonData
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String doPost(String url, String jsonData)
			throws ClientProtocolException, IOException {
		String result = null;
		HttpResponse response = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		// This request header takes precedence over the entity's own text/plain type, so the
		// server sees application/json without a charset parameter. The StringEntity still encodes
		// the body bytes as UTF-8.
		httpPost.setHeader("Content-Type", "application/json");
		httpPost.setEntity(new StringEntity(jsonData, "utf-8"));

		try {
			response = httpclient.execute(httpPost);
			result = handleResponse(response);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param map
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	public static String doPost(String url, Map<String, String> map)
			throws ParseException, IOException {

		// A non-200 status leaves this empty string, not null, as the return value.
		String result = "";

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();

			String key = entry.getKey();

			// The map is typed String to String, so this only filters nulls: a null value fails
			// instanceof and its key is left out of the form.
			if (entry.getValue() instanceof String) {

				String val = entry.getValue();

				nameValuePairs.add(new BasicNameValuePair(key, val));

			}

		}

		// Pairs are encoded as UTF-8 form data in the map's iteration order, e.g. {name=a b}
		// becomes name=a+b.
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

		try {
			HttpResponse response = httpclient.execute(httpPost);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// With no default charset given, EntityUtils falls back to ISO-8859-1 when the
				// response declares none, unlike handleResponse, which falls back to UTF-8.
				result = EntityUtils.toString(response.getEntity());
				System.out.println(result);

			} else {

				System.err.println("error");

			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param key
	 * @param file
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	public static String doPost(String url, String key, File file)
			throws ParseException, IOException {

		String result = "";

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(url);

		// The boundary is four asterisks followed by the current time in milliseconds, and
		// browser-compatible mode writes only each part's disposition and type headers.
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, "****"
						+ System.currentTimeMillis(), Charset.forName("UTF-8"));

		FileBody fileBody = new FileBody(file);

		// The key becomes the form field name of the single file part; FileBody sends the file's
		// name and streams its bytes when the request is written.
		multipartEntity.addPart(key, fileBody);

		httpPost.setEntity(multipartEntity);

		try {
			HttpResponse response = httpclient.execute(httpPost);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				result = EntityUtils.toString(response.getEntity());

				System.out.println(result);

			} else {

				System.err.println("error");

			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;

	}

	/**
	 * put请求
	 * 
	 * @param url
	 * @param jsonData
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String doPut(String url, String jsonData)
			throws ClientProtocolException, IOException {
		String result = null;
		HttpResponse response = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPut httpPut = new HttpPut(url);
		httpPut.setHeader("Content-Type", "application/json");
		httpPut.setEntity(new StringEntity(jsonData, "utf-8"));

		try {
			response = httpclient.execute(httpPut);
			result = handleResponse(response);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * 删除请求
	 * 
	 * @param url
	 * @param jsonData
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	public static String doDelete(String url, String jsonData)
			throws ParseException, IOException {
		String result = null;
		HttpResponse response = null;
		HttpClient httpclient = new DefaultHttpClient();
		// The DELETE request carries no entity, so only the URL and headers reach the server.
		HttpDelete httpDelete = new HttpDelete(url);
		httpDelete.setHeader("Content-Type", "application/json");

		try {
			response = httpclient.execute(httpDelete);
			result = handleResponse(response);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * 获取响应结果
	 * 
	 * @param response
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	private static String handleResponse(HttpResponse response)
			throws ParseException, IOException {
		// Only 200 counts as success; other 2xx codes such as 201 or 204 also take the error
		// branch and return null.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// The entity is decoded with the charset named in its Content-Type, or as UTF-8 when
			// none is named.
			return EntityUtils.toString(response.getEntity(), "utf-8");
		} else {
			log.error("请求响应失败");
			return null;
		}
	}

}
