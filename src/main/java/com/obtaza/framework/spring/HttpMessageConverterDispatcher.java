package com.obtaza.framework.spring;

import com.obtaza.framework.log.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * A catch-all converter that accepts every class and media type and hands the work to converters
 * held in a map keyed by HttpMessageConverterType. Reads use the first map converter whose
 * supported types include the request Content-Type, or the JSON entry if none does. Writes first
 * check ResponseContentType: for XML the object must implement XMLable and its toXML text is
 * written; otherwise a matched or JSON converter writes it under JSON headers. setConverterMap
 * must be called before any read or write.
 */
public class HttpMessageConverterDispatcher implements HttpMessageConverter<Object>{
	private static final Log LOG = Log.getInstance(HttpMessageConverterDispatcher.class);
	
	private Map<HttpMessageConverterType, HttpMessageConverter<Object>> converterMap;
	private Charset charset = Charset.forName("UTF-8");

	@Override
	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		// Returning true for everything makes Spring send every body through this dispatcher.
		return true;
	}

	@Override
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		return true;
	}

	@Override
	public List<MediaType> getSupportedMediaTypes() {
		List<MediaType> ret = new ArrayList<MediaType>();
		ret.add(MediaType.ALL);
		return ret;
	}

	@Override
	public Object read(Class<? extends Object> clazz, HttpInputMessage inputMessage)
			throws IOException, HttpMessageNotReadableException {
		
		MediaType contentType = inputMessage.getHeaders().getContentType();
		HttpMessageConverter<Object> converter = getConverter(contentType);
		
		String body = null;
		
		if(converter==null) {
			converter = converterMap.get(HttpMessageConverterType.JSON);
		}
		
		if(converter==null){
			// body is never assigned, so this message always shows null as the content.
			throw new RuntimeException("Can't found converter for MediaType["+contentType+"] content["+body+"]");
		}else{
			return converter.read(clazz, inputMessage);
		}
		
	}
	
	private HttpMessageConverter<Object> getConverter(MediaType contentType){
		// The first converter whose supported types include the type wins, so the map's iteration
		// order decides between overlapping converters.
		for (HttpMessageConverter<Object> converter : converterMap.values()) {
			List<MediaType> mediaTypes = converter.getSupportedMediaTypes();
			for (MediaType mediaType : mediaTypes) {
				// A null Content-Type is not included by any type, so it falls through to the JSON
				// entry.
				if(mediaType.includes(contentType)){
					return converter;
				}
			}
		}
		return null;
	}

	@Override
	public void write(Object t, MediaType contentType, HttpOutputMessage outputMessage)
			throws IOException, HttpMessageNotWritableException {
		HttpMessageConverter<Object> converter = getConverter(contentType);
		
		// XML output depends on the value held by ResponseContentType, not on the requested media
		// type.
		if(ResponseContentType.getResponseContentType()!=null
				&&ResponseContentType.getResponseContentType()==ResponseContentTypeEnum.XML){
			LOG.debug("Response context type["+ResponseContentTypeEnum.XML+"]");
			
			if(!(t instanceof XMLable)){
				throw new UnsupportedOperationException("Class ["+t.getClass()+"] unsupport to xml, please implements com.etfhr.framework.spring.XMLable !");
			}
			
			OutputStream out = outputMessage.getBody();
			// The XML text is encoded with the dispatcher's charset and flushed, but the writer is
			// not closed, so the response stream stays open.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, charset));
			
			XMLable xmLable = (XMLable) t;
			writer.write(xmLable.toXML());
			writer.flush();

		}else{
			// When no converter supports the requested type, JSON is forced, with the content type
			// passed on set to match.
			if (converter == null) {
				contentType = MediaType.APPLICATION_JSON;
				converter = converterMap.get(HttpMessageConverterType.JSON);
			}
			LOG.debug("Response context type["+ResponseContentTypeEnum.JSON+"]");
			// These headers are set before the converter writes, so FormHttpMessageConverter reads
			// the UTF-8 charset from them when choosing its encoding.
			outputMessage.getHeaders().set("Content-type", "application/json;charset=UTF-8");
			outputMessage.getHeaders().set("X-Content-Type-Options", "nosniff");
			outputMessage.getHeaders().set("Cache-Control", "no-cache");
			converter.write(t, contentType, outputMessage);
		}

	
	}

	public void setConverterMap(Map<HttpMessageConverterType, HttpMessageConverter<Object>> converterMap) {
		this.converterMap = converterMap;
	}
	
}
