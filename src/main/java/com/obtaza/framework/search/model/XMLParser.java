/*
 * Reads searchHelper.xml from the classpath and fills a caller-supplied map with one
 * SearchHelperConfig per child of the root element, keyed by its code. Attributes are gathered
 * into a map and converted to the target bean by a JSON round trip, so attribute names must match
 * bean property names.
 */
package com.obtaza.framework.search.model;

import com.obtaza.framework.util.JsonUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XMLParser {

	@SuppressWarnings("unchecked")
	public static void parse(Map<String, SearchHelperConfig> configMap) {
		SAXReader reader = new SAXReader();
		try {
			// Do not resolve external entities or DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Looked up from the classpath root; if the resource is absent the stream is null and
			// reading it fails, ending in the exception below.
			InputStream in = XMLParser.class.getClassLoader()
					.getResourceAsStream("searchHelper.xml");
			Document document = reader.read(in);
			Element root = document.getRootElement();
			Iterator<Element> i = root.elementIterator();
			while (i.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				Element searchHelper = i.next();
				List<Attribute> attributes = searchHelper.attributes();
				for (Attribute attribute : attributes) {
					map.put(attribute.getName(), attribute.getData());
				}
				// Converting the attribute map to JSON and back turns attribute names such as code
				// or serviceQueryMethod into the config's property values.
				String json = JsonUtil.toJson(map);
				SearchHelperConfig config = JsonUtil.jsonToObj(json,
						SearchHelperConfig.class);
				Iterator<Element> j = searchHelper.elementIterator();
				while (j.hasNext()) {
					Element e = j.next();
					// A child named queryFields in any letter case holds query fields; every other
					// child is read as a list of result fields.
					if (e.getName().equalsIgnoreCase("queryFields")) {
						Iterator<Element> k = e.elementIterator();
						while (k.hasNext()) {
							Element queryField = k.next();
							List<Attribute> queryAttrs = queryField
									.attributes();
							Map<String, Object> queryFieldAttrs = new HashMap<String, Object>();
							for (Attribute attribute : queryAttrs) {
								queryFieldAttrs.put(attribute.getName(),
										attribute.getData());
							}
							QueryField query = JsonUtil.jsonToObj(
									JsonUtil.toJson(queryFieldAttrs),
									QueryField.class);
							config.addQueryField(query);
						}
					} else {
						Iterator<Element> k = e.elementIterator();
						while (k.hasNext()) {
							Element resultField = k.next();
							List<Attribute> queryAttrs = resultField
									.attributes();
							Map<String, Object> resultFieldAttrs = new HashMap<String, Object>();
							for (Attribute attribute : queryAttrs) {
								resultFieldAttrs.put(attribute.getName(),
										attribute.getData());
							}
							ResultField result = JsonUtil.jsonToObj(
									JsonUtil.toJson(resultFieldAttrs),
									ResultField.class);
							config.addResultField(result);
						}
					}
				}
				// A later helper with the same code replaces an earlier one.
				configMap.put(config.getCode(), config);
			}
		} catch (Exception e) {
			// Any failure ends the whole parse with an unchecked exception, and entries already
			// put into the map stay there.
			throw new RuntimeException();
		}
	}

	public static void main(String[] args) {
	}
}
