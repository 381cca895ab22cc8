package com.obtaza.framework.spring;

import com.obtaza.framework.util.JsonUtil;
import com.obtaza.framework.util.ReflectionUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.StringUtils;

/**
 * Spring converter that reads form-urlencoded bodies and writes any object as JSON with Jackson.
 * Reading decodes the body into a map in which repeated names become String arrays. If the target
 * type is Map, that map is returned; otherwise the values are adjusted to the target's declared
 * field types and turned into the object by a JSON round trip through JsonUtil. Writing ignores
 * the form type and picks its JSON encoding from the response Content-Type.
 */
public class FormHttpMessageConverter implements HttpMessageConverter<Object>{

	private Charset charset = Charset.forName("UTF-8");
	private ObjectMapper objectMapper = new ObjectMapper();
	private boolean prefixJson = false;
	
	@Override
	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		// A null media type is taken to mean any, so the converter accepts it.
		if (mediaType != null ) {
			return MediaType.APPLICATION_FORM_URLENCODED.includes(mediaType);
		}
		else {
			return true;
		}
	}

	@Override
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		if (mediaType != null ) {
			return mediaType.isCompatibleWith(MediaType.APPLICATION_FORM_URLENCODED);
		}
		else {
			return true;
		}
	}

	@Override
	public List<MediaType> getSupportedMediaTypes() {
		return Arrays.asList(MediaType.APPLICATION_FORM_URLENCODED);
	}

	@Override
	public Object read(Class<? extends Object> clazz, HttpInputMessage inputMessage)
			throws IOException, HttpMessageNotReadableException {
		
		MediaType contentType = inputMessage.getHeaders().getContentType();
		// This needs a Content-Type header, because it is dereferenced; without a charset
		// parameter the configured charset is used, UTF-8 unless setCharset changed it.
		Charset charset = (contentType.getCharSet() != null ? contentType.getCharSet() : this.charset);
		String body = FileCopyUtils.copyToString(new InputStreamReader(inputMessage.getBody(), charset));

		// Spring's tokenizer trims each pair and drops empty ones, so "a=1&&b=2" gives two pairs.
		String[] pairs = StringUtils.tokenizeToStringArray(body, "&");
		Map<String,Object> params = new HashMap<String,Object>();
		for (String pair : pairs) {
			int idx = pair.indexOf('=');
			// Pairs without '=' are dropped, while "a=" keeps a with an empty string.
			if (idx != -1) {
				String name = URLDecoder.decode(pair.substring(0, idx), charset.name());
				String value = URLDecoder.decode(pair.substring(idx + 1), charset.name());
				
				Object paramValue = params.get(name);
				
				// Repeated names grow an array: "t=1&t=2&t=3" stores "1", then ["1","2"], then a
				// copied ["1","2","3"].
				if(paramValue != null){
					if(paramValue instanceof String){
						Object array = Array.newInstance(String.class, 2);
						Array.set(array, 0, paramValue);
						Array.set(array, 1, value);
						params.put(name, array);
					}else{
						int paramLength = Array.getLength(paramValue);
						Object array = Array.newInstance(String.class, paramLength+1);
						for (int j = 0; j < paramLength; j++) {
							Array.set(array, j, Array.get(paramValue, j));
						}
						Array.set(array, paramLength, value);
						params.put(name, array);
					}
				}else{
					params.put(name, value);
				}
			}
		}
		
		// Only the exact Map type gets the raw map; a concrete map class goes through the field
		// mapping below.
		if(clazz.equals(Map.class)){
			return params;
		}else{
			// Only existing keys are overwritten with put, so iterating the key set is not
			// disturbed.
			for (String name : params.keySet()) {
				Field field = ReflectionUtil.getDeclaredField(clazz, name);
				// Names with no matching declared field stay in the map unchanged and still go
				// into the JSON.
				if (field == null) {
					continue;
				}
				Class<?> fieldType = field.getType();
				Object value = params.get(name);
				// A date-only value of exactly 10 characters, such as yyyy-MM-dd, gets " 00:00:00"
				// appended so it carries a time part.
				if(value != null && Date.class.isAssignableFrom(fieldType)){
					int valueLength = value.toString().length();
					if(valueLength >0 && valueLength ==10){
						params.put(name, value+" 00:00:00");
					}
				}
				else{
					//Array json To Object 
					if(value!=null && fieldType.isArray()
							&&!value.getClass().isArray()){
						// A single value for an array field is wrapped in a one-element array of
						// its own class, e.g. "5" becomes ["5"], so the JSON holds an array.
						Object arrayValue = Array.newInstance(value.getClass(), 1);
						Array.set(arrayValue, 0, value);
						params.put(name, arrayValue);
					}
				}
			}
			
			// The map is serialized and parsed back so that JsonUtil's JSON mapping does the type
			// conversion into clazz.
			String jsonParams = JsonUtil.toJson(params);
			return  JsonUtil.jsonToObj(jsonParams, clazz);
		}
	}
	
	public static void main(String[] args) {
			
		
	}

	@Override
	public void write(Object t, MediaType contentType, HttpOutputMessage outputMessage)
			throws IOException, HttpMessageNotWritableException {
		// The encoding comes from the output message's own headers, not from the contentType
		// argument.
		JsonEncoding encoding = getEncoding(outputMessage.getHeaders().getContentType());
		JsonGenerator jsonGenerator =
				objectMapper.getJsonFactory().createJsonGenerator(outputMessage.getBody(), encoding);

		try {
			if (this.prefixJson) {
				jsonGenerator.writeRaw("{} && ");
			}
			objectMapper.writeValue(jsonGenerator, t);
		}
		catch (JsonGenerationException ex) {
			// Jackson generation errors are rethrown as Spring's not-writable exception with the
			// cause kept.
			throw new HttpMessageNotWritableException("Could not write JSON: " + ex.getMessage(), ex);
		}
		
		outputMessage.getBody().flush();
		
	}
	
	/**
	 * Return the Jackson {@link JsonEncoding} for the given {@linkplain MediaType content type}.
	 * @param contentType the media type as requested by the caller
	 * @return the JSON encoding to use (never <code>null</code>)
	 */
	private JsonEncoding getEncoding(MediaType contentType) {
		// A Java charset name is matched to a Jackson encoding; a charset with no match, such as
		// ISO-8859-1, falls back to UTF-8.
		if (contentType != null && contentType.getCharSet() != null) {
			Charset charset = contentType.getCharSet();
			for (JsonEncoding encoding : JsonEncoding.values()) {
				if (charset.name().equals(encoding.getJavaName())) {
					return encoding;
				}
			}
		}
		return JsonEncoding.UTF8;
	}

	/**
	 * Affects only the default charset used when reading a body with no declared charset.
	 */
	public void setCharset(Charset charset) {
		this.charset = charset;
	}
}
