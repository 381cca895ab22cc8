/*
 * Converts between XML text and Java objects in three ways: JAXB unmarshalling and marshalling for
 * annotated classes, a hand-built XML string for query rows held as lists of maps, and reflection
 * that flattens an object's fields into a map. Both JAXB methods share one context per class,
 * which getContext creates on first use and caches. Any failure in those methods is printed and
 * turned into a null return, so callers must check for null instead of catching. beanToMap yields
 * the same name-to-value shape that mapConvertToXml turns into one element per column.
 */
package com.sylelia.face.core.web.comm.transform.xmltransfrom;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * XML 与 Java 对象互转
 */
public class JaxbUtil {

	/**
	 * Keyed by the class passed in, so each class builds its context once; building a JAXBContext
	 * is costly, while creating marshallers from it is cheap.
	 */
	private static final Map<Class<?>, JAXBContext> contexts = new ConcurrentHashMap<Class<?>, JAXBContext>();

	/**
	 * Returns the cached context or builds and stores one on first use; a class JAXB cannot bind
	 * makes newInstance throw, and that exception reaches the caller's catch block.
	 */
	private static JAXBContext getContext(Class<?> c) throws JAXBException {
		JAXBContext context = contexts.get(c);
		if (context == null) {
			context = JAXBContext.newInstance(c);
			contexts.put(c, context);
		}
		return context;
	}

	/**
	 * XML 转 Java 对象，XML 无法解析时返回 null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T converyToJavaBean(String xml, Class<T> c) {
		try {
			Unmarshaller unmarshaller = getContext(c).createUnmarshaller();
			// The cast is unchecked, so a root element bound to a different class surfaces as a
			// ClassCastException in the caller, outside this try.
			return (T) unmarshaller.unmarshal(new StringReader(xml));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Java 对象转 XML（UTF-8），失败时返回 null
	 */
	public static String convertToXml(Object obj) {
		try {
			// A null obj throws here and is caught, so the method returns null.
			Marshaller marshaller = getContext(obj.getClass()).createMarshaller();
			// Only the encoding named in the XML declaration changes; the output is a Java String,
			// so no bytes are encoded here.
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			marshaller.marshal(obj, writer);
			return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String mapConvertToXml(List<Map<String, Object>> list, String rootName, String itemName) {
		// Uses UTF-8 as the encoding written into the declaration.
		return mapConvertToXml(list, rootName, itemName, "UTF-8");
	}

	/**
	 * 查询结果转 XML：&lt;rootName&gt;&lt;itemName&gt;&lt;列名&gt;值&lt;/列名&gt;...&lt;/itemName&gt;...&lt;/rootName&gt;
	 * 值为 null 的列不输出，日期写成 yyyy-MM-dd HH:mm:ss
	 */
	public static String mapConvertToXml(List<Map<String, Object>> list, String rootName, String itemName,
			String encoding) {
		// A new formatter on every call, because SimpleDateFormat keeps mutable state and is not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\" standalone=\"yes\"?>");
		sb.append('<').append(rootName).append('>');
		// A null list still yields an empty root, for example <rows></rows> for rootName rows.
		if (list != null) {
			for (Map<String, Object> map : list) {
				sb.append('<').append(itemName).append('>');
				// A null row map produces an empty item element, so the item count always equals
				// the list size.
				if (map != null) {
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						Object value = entry.getValue();
						// Null values are dropped, so a column present in one row may be missing
						// from another.
						if (value == null) {
							continue;
						}
						// Example: {name=A&B, status=1, remark=null} with itemName row gives
						// <row><name>A&amp;B</name><status>1</status></row>, with columns in the
						// map's own iteration order.
						String text = value instanceof Date ? format.format((Date) value) : String.valueOf(value);
						sb.append('<').append(entry.getKey()).append('>');
						sb.append(escape(text));
						sb.append("</").append(entry.getKey()).append('>');
					}
				}
				sb.append("</").append(itemName).append('>');
			}
		}
		sb.append("</").append(rootName).append('>');
		return sb.toString();
	}

	/**
	 * Makes one pass and maps each of the five predefined XML characters to its entity; an
	 * existing &amp; is therefore escaped again to &amp;amp;, and a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 对象字段转 Map（键为字段名，含父类字段如 id，不含 static / transient 字段）
	 */
	public static Map<String, Object> beanToMap(Object bean) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Walks from the runtime class up to, but not including, Object, so fields inherited from
		// superclasses are collected too; a null bean throws here.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Subclasses are visited first, so a subclass field hides a superclass field that
				// has the same name.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| map.containsKey(field.getName())) {
					continue;
				}
				try {
					// Needed to read private fields; a field whose value is null is still stored,
					// as a null entry.
					field.setAccessible(true);
					map.put(field.getName(), field.get(bean));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}
