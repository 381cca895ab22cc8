/*
 * Turns multipart/form-data request bodies into objects of the requested class, and writes objects
 * back out as JSON. Reading parses the body with Commons FileUpload and groups text fields and
 * file parts by field name. It then reshapes the text values to fit the target class's field types
 * and builds a new instance from them through a JSON round-trip. File parts are set on that
 * instance afterwards through write methods. Writing streams the object through a Jackson
 * ObjectMapper, using an encoding picked from the response content type.
 */
package com.obtaza.framework.spring;

import com.obtaza.framework.util.JsonUtil;
import com.obtaza.framework.util.ReflectionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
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

@SuppressWarnings({"unchecked","serial"})
public class MultipartHttpMessageConverter implements HttpMessageConverter<Object> {

	// A null media type is accepted; otherwise multipart/form-data must include the given type.
	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		if (mediaType != null) {
			return MediaType.MULTIPART_FORM_DATA.includes(mediaType);
		} else {
			return true;
		}
	}
	
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		if (mediaType != null) {
			return mediaType.isCompatibleWith(MediaType.MULTIPART_FORM_DATA);
		}
		return true;
    }

    /**
     *@return MULTIPART_FORM_DATA
     */
	public List<MediaType> getSupportedMediaTypes() {
		return Arrays.asList(MediaType.MULTIPART_FORM_DATA);
	}

	public Object read(Class<? extends Object> clazz,
			HttpInputMessage inputMessage) throws IOException,
			HttpMessageNotReadableException {
		// getFormItems throws a RuntimeException when parsing fails or the form has no parts, so
		// an empty body never reaches the loop below.
		List<FileItem> items = getFormItems(createRequestContext(inputMessage));
		Map<String,Object> nameFileItemMap = new HashMap<String, Object>();
		Map<String,Object> params = new HashMap<String, Object>();
		// Repeated field names are merged by setParams, so a name maps to a single value or to an
		// array of values.
		for(FileItem item:items) {
			String name = item.getFieldName();
			if (item.isFormField()) {
				// Text values are decoded as UTF-8 and trimmed before they are stored.
				String value = item.getString("UTF-8").trim();
				setParams(params,name,value);
			}else {
				setParams(nameFileItemMap,name,item);
			}
		}
		Field field = null;
		Class<?> fieldType = null;
		Object value = null;
		for (String name:params.keySet()) {
			// Names with no matching declared field are skipped here but are still serialized into
			// the JSON below.
			field = ReflectionUtil.getDeclaredField(clazz, name);
			if (field == null) {
				continue;
			}
			fieldType = field.getType();
			value = params.get(name);
			if(value != null && Date.class.isAssignableFrom(fieldType)) {
				int length = value.toString().length();
				// A ten-character value for a Date field, such as a yyyy-MM-dd string, gets "
				// 00:00:00" appended so it carries a time part.
				if (length > 0 && length == 10) {
					params.put(name, value + " 00:00:00");
				}
			}else if(value != null && fieldType.isArray() && !value.getClass().isArray()) {
				Object array = Array.newInstance(value.getClass(), 1);
				Array.set(array, 0, value);
				params.put(name, array);
			}
		}
		// Only the text parameters go through JSON, and JsonUtil does the type conversion from
		// strings; file parts are applied to the result afterwards.
		String jsonParams = JsonUtil.toJson(params);
		Object ret = JsonUtil.jsonToObj(jsonParams, clazz);
		for (String fileName : nameFileItemMap.keySet()) {
			value = nameFileItemMap.get(fileName);
			field = ReflectionUtil.getDeclaredField(clazz, fileName);
			if (field == null || value == null) {
				continue;
			}
			// A lone file part for an array field is wrapped in a one-element array of the part's
			// runtime class.
			if (field.getType().isArray()  && !value.getClass().isArray()) {
				Object array = Array.newInstance(value.getClass(), 1);
				Array.set(array, 0, value);
				ReflectionUtil.invokeWriteMethod(ret,fileName, array);
			}
			else {
				ReflectionUtil.invokeWriteMethod(ret,fileName, value);
			}
		}

		return ret;
	}
	
	
	// The first value is stored as is, a second value of the same class turns the entry into a
	// two-element array, and later values grow that array by one. Trace: "a" stores "a"; "b" gives
	// ["a","b"]; for "c" the stored String[] differs from String, so the two elements are copied
	// and "c" is appended.
	private void setParams(Map<String,Object> params,String name,Object param) {
		Object value = params.get(name);
		Class<?> clazz = param.getClass();
		if(value == null) {
			params.put(name, param);
		}else if(!value.getClass().equals(clazz)){
			int length = Array.getLength(value);
			Object array = Array.newInstance(clazz, length + 1);
			for(int i=0;i<length;i++) {
				Array.set(array, i, Array.get(value, i));
			}
			Array.set(array, length, param);
			params.put(name, array);
		}else {
			Object array = Array.newInstance(clazz, 2);
			Array.set(array, 0, value);
			Array.set(array, 1, param);
			params.put(name, array);
		}
		
	}

	public static void main(String[] args) {
	}
	
	/**
     * Write the given object to the given output message.
     *
     * @param t       the object to write to the output message
     * @param contentType the content type to use when writing
     * @param outputMessage  the message to write to
     * @throws java.io.IOException                  in case of I/O errors
     * @throws org.springframework.http.converter.HttpMessageNotWritableException in case of conversion errors
     */
	public void write(Object t, MediaType contentType,
			HttpOutputMessage outputMessage) throws IOException,
			HttpMessageNotWritableException {
		JsonEncoding encoding = getEncoding(outputMessage.getHeaders().getContentType());
		// The generator writes straight to the response body, using the encoding resolved from the
		// response headers.
		JsonGenerator jsonGenerator =this.objectMapper.getJsonFactory().createJsonGenerator(outputMessage.getBody(), encoding);
		try {
            if (this.prefixJson) {
                jsonGenerator.writeRaw("{} && ");
            }
            // The serialized object follows the optional raw prefix in the same stream.
            this.objectMapper.writeValue(jsonGenerator, t);
        }
        catch (JsonGenerationException ex) {
            throw new HttpMessageNotWritableException("Could not write JSON: " + ex.getMessage(), ex);
        }
		
        // Flushing pushes any buffered bytes to the client before the method returns.
        outputMessage.getBody().flush();

	}
	
	/**
     * 支持的编码
     *
     * @param contentType
     * @return 返回支持的编码，如果都不支持则返回UTF8编码
     */
    private JsonEncoding getEncoding(MediaType contentType) {
        // The charset's name must equal a JsonEncoding Java name exactly; a charset such as
        // ISO-8859-1 matches none and falls through to UTF8.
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

    public void setCharset(Charset charset) {
		this.charset = charset;
	}

	public Charset getCharset() {
		return this.charset;
	}

	// Parts up to 512 KB stay in memory, and larger ones are kept on disk by the
	// DiskFileItemFactory. Header encoding is set to UTF-8 so non-ASCII field and file names
	// decode correctly. A FileUploadException is wrapped in a RuntimeException, and a null or
	// empty result also raises one.
	public static List<FileItem> getFormItems(RequestContext requestContext){
        DiskFileItemFactory diskFileItemFactory = new DiskFileItemFactory();

        diskFileItemFactory.setSizeThreshold(512 * 1024);

        ServletFileUpload fileUpload = new ServletFileUpload(diskFileItemFactory);

        fileUpload.setHeaderEncoding("utf-8");

        List<FileItem> formItems = null;
		try {
			formItems = fileUpload.parseRequest(requestContext);
		} catch (FileUploadException e) {
			throw new RuntimeException(e);
		}
        if (formItems != null && formItems.size() != 0) {
            return formItems;
        }else{
        	throw new RuntimeException("Get form items error!");
        }
    }
	
	// Adapts the Spring input message to the FileUpload RequestContext. The character encoding is
	// fixed to UTF-8, and the content length is narrowed from long to int. The parser reads the
	// body stream directly.
	RequestContext createRequestContext(final HttpInputMessage inputMessage) {
        return new RequestContext() {

            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public String getContentType() {
                return inputMessage.getHeaders().getContentType().toString();
            }

            public int getContentLength() {
                return new Long(inputMessage.getHeaders().getContentLength()).intValue();
            }

            public InputStream getInputStream()
                    throws IOException {
                return inputMessage.getBody();
            }
        };
    }

	// A single ObjectMapper and its settings are shared by every write call on this converter.
	private ObjectMapper objectMapper = new ObjectMapper();
	private boolean prefixJson = false;
	private Charset charset = Charset.forName("UTF-8");
}
