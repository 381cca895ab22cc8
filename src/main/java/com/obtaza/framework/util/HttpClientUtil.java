/*
 * Sends blocking HTTP GET and form-encoded POST calls with Apache HttpClient and returns the body
 * as a String, a JSON map or a bean. The methods stack in one direction: sendGetRequest and
 * sendPostRequest fetch text, getMapWith* parses it with JsonUtil, and getBeanWith* copies the map
 * onto a class with PropertyUtil. Parse or mapping failures become a ServerException whose message
 * carries the data that was rejected. Each call builds and shuts down its own client, so the only
 * shared state is the static User-Agent.
 */
package com.obtaza.framework.util;

import com.obtaza.framework.exception.ServerException;
import com.obtaza.framework.exception.request.BadRequestException;
import com.obtaza.framework.exception.request.ForbiddenException;
import com.obtaza.framework.exception.request.NotFoundException;
import com.obtaza.framework.log.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * http请求工具类
 *
 */
public class HttpClientUtil {
	
	/**
	 * Static and shared by every thread; only sendGetRequest sends it, POST requests carry no
	 * User-Agent header set here.
	 */
	private static String userAgent = "";
	
	private static Log log = Log.getInstance(HttpClientUtil.class);
	
	public static void setUserAgent(String userAgent) {
		HttpClientUtil.userAgent = userAgent;
	}
	
	/**
	 * 断言指定map中存在paramKey对应的数据
	 * @param <T>
	 * @param map
	 * @param paramKey
	 * @param paramClass
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T assertParamExist(Map<String,Object> map,String paramKey,Class<T> paramClass) {
		// paramClass only fixes T; there is no runtime check, so a type mismatch surfaces as
		// ClassCastException where the caller uses the result.
		Object data = assertParamExist(map,paramKey);
		return (T)data;
	}
	
	/**
	 * 断言指定map中存在paramKey对应的数据
	 * @param map
	 * @param paramKey
	 * @return
	 */
	public static Object assertParamExist(Map<String,Object> map,String paramKey) {
		Object data = map.get(paramKey);
		// A missing key and a key mapped to null fail the same way.
		if(data==null) {
			throw getServerDataException("服务器返回的数据不存在参数["+paramKey+"]");
		}
		return data;
	}

	/**
	 * 发送get请求获取map数据，然后通过json的方式转化
	 * @param url
	 * @return
	 */
	public static Map<String,Object> getMapWithGetRequest(String url){
		String jsonResult = sendGetRequest(url);
		try {
			return JsonUtil.getMapFromJson(jsonResult);
		}catch (Exception e) {
			// The parse exception itself is not attached; the message carries the raw body
			// instead.
			throw getServerDataException(jsonResult);
		}
	}
	
	/**
	 * 发送post请求获取map数据，然后通过json的方式转化
	 * @param url
	 * @param params
	 * @return
	 */
	public static Map<String,Object> getMapWithPostRequest(String url,Map<String,String> params){
		String jsonResult = sendPostRequest(url,params);
		try {
			return JsonUtil.getMapFromJson(jsonResult);
		}catch (Exception e) {
			throw getServerDataException(jsonResult);
		}
	}
	
	/**
	 * 发送get请求获取map数据，然后通过json的方式转化
	 * 把map的数据转化赋值到bean中
	 * @param <T>
	 * @param url
	 * @return
	 */
	public static <T> T getBeanWithGetRequest(String url,Class<T> beanClass){
		Map<String,Object> map = getMapWithGetRequest(url);
		try {
			return PropertyUtil.mapToBean(map, beanClass);
		}catch (Exception e) {
			//这个错误是一类错误，比如bean的为null时，也是属于这类错误
			throw getServerDataException(JsonUtil.toJson(map));
		}
	}
	
	/**
	 * 发送post请求获取map数据，然后通过json的方式转化
	 * 把map的数据转化赋值到bean中
	 * @param <T>
	 * @param url
	 * @return
	 */
	public static <T> T getBeanWithPostRequest(String url,Class<T> beanClass,Map<String,String> params){
		Map<String,Object> map = getMapWithPostRequest(url,params);
		try {
			return PropertyUtil.mapToBean(map, beanClass);
		}catch (Exception e) {
			//这个错误是一类错误，比如bean的为null时，也是属于这类错误
			throw getServerDataException(JsonUtil.toJson(map));
		}
	}
	
	/**
	 * 获取服务器端返回的数据有错误时异常
	 * @param errorData
	 * @param e
	 * @return
	 */
	public static ServerException getServerDataException(String errorData,Throwable e) {
		return new ServerException("服务器返回的数据格式错误,错误的数据是：" +errorData,e);
	}
	/**
	 * 获取服务器端返回的数据有错误时异常
	 * @param errorData
	 * @return
	 */
	public static ServerException getServerDataException(String errorData) {
		return new ServerException("服务器返回的数据格式错误,错误的数据是：" +errorData,null);
	}
	
	/**
	 * 利用apache的http工具类来执行get请求。
	 * @param url 请求url
	 */
	public static String sendGetRequest(String url) {
		HttpClient httpClient = null;
		String result = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader("User-Agent", userAgent);
			HttpResponse response = httpClient.execute(httpGet);
			//获取 HTTP 状态码
			RuntimeException exception = getException(response.getStatusLine().getStatusCode(), url);
			if(exception!=null){
				throw exception;
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// EntityUtils uses the response's declared charset and falls back to UTF-8 only
				// when none is declared.
				result = EntityUtils.toString(entity, Charset.forName("utf-8"));
			}
			httpGet.abort();
		} catch (IOException  e) {
			throw new RuntimeException("远程请求服务器异常,URL:"+url,e);
		} finally {
			if (httpClient != null) {
				// Runs on every path, including a thrown status exception, so each call releases
				// its own connections.
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Null when the response had no entity.
		return result;
	}
	/**
	 * 获取httpclient的异常
	 * @param responseStatusCode
	 * @param requestCondition
	 * @return
	 */
	private static RuntimeException getException(int responseStatusCode,String requestCondition){
		// Only 400, 404, 403 and 500 are mapped; any other code, such as 401 or 502, returns null,
		// and the caller then treats the body as a normal result.
		if(responseStatusCode == HttpStatus.SC_BAD_REQUEST){
			//请求的参数不合法
			return new BadRequestException("请求的参数不合法:"+requestCondition);
		}else if(responseStatusCode == HttpStatus.SC_NOT_FOUND){
			return new NotFoundException("找不到请求地址:"+requestCondition);
		}else if(responseStatusCode == HttpStatus.SC_FORBIDDEN){
			//未授权的访问,未登录或者会话已经过期，请重新登录。如果当前为登录操作，则表示登录失败
			return new ForbiddenException("未授权的访问,未登录或者会话已经过期，请重新登录。如果当前为登录操作，则表示登录失败:"+requestCondition);
		}else if(responseStatusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR){
			return new ServerException("很遗憾,服务器出错了!:"+requestCondition,null);
		}
		return null;
	}
	
	/**
	 * 发送post请求
	 * @param url
	 * @param params
	 * @return
	 */
	public static String sendPostRequest(String url,Map<String,String> params){
		String result = null;
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			List<NameValuePair> paramspairs = new ArrayList<NameValuePair>();
			// Starts with a newline so the error text lists each pair on its own line after the
			// URL, for example "url\na:1\nb:2\n" for two parameters.
			String requestParams = "\n";
			if(params!=null&&!params.isEmpty()){
				//构造请求参数
				Set<Entry<String, String>> entrys = params.entrySet();
				for (Entry<String, String> entry : entrys) {
					paramspairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					requestParams += entry.getKey()+":"+entry.getValue()+"\n";
				}
			}
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity entity;
			// With null or empty params the pair list is empty, so the form body is empty.
			entity = new UrlEncodedFormEntity(paramspairs, "utf-8");
			httpPost.setEntity(entity); 
			HttpResponse response;
			response = httpClient.execute(httpPost);
			//报错
			RuntimeException runtimeException = getException(response.getStatusLine().getStatusCode(), url+requestParams);
			if(runtimeException !=null){
				throw runtimeException;
			}
			HttpEntity httpEntity = response.getEntity();
			if(httpEntity != null){
				result = EntityUtils.toString(httpEntity, Charset.forName("utf-8"));
			}
			httpPost.abort();
		} catch (Exception e) {
			throw new RuntimeException("http请求异常"+StringUtil.toStringFromThrowableWithStackTrace(e));
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Reached only on success, and the body is written both to the debug log and to standard
		// output.
		log.debug("response data:"+result);
		System.out.println("response data:"+result);
		return result;
	}
	
	/**
	 * 从返回值为map的列表中获取clazz对象的列表
	 * @param clazz
	 * @param mapList
	 * @return
	 */
	public static<T> List<T> getListWithMapList(Class<T> clazz,List<Map<String,Object>> mapList){
		List<T> result = new ArrayList<T>();
		// Maps are converted in list order, and a mapping failure from PropertyUtil propagates
		// without being wrapped.
		for(Map<String,Object> map:mapList){
			result.add(PropertyUtil.mapToBean(map, clazz));
		}
		return result;
	}
	
}
