package com.obtaza.framework.search.model;

import java.util.HashMap;
import java.util.Map;

public class SearchHelperConfigHolder {
	private static Map<String, SearchHelperConfig> configMap;

	/**
	 * Loads every configuration on the first lookup. Returns null for an unknown code.
	 */
	public static SearchHelperConfig getConfig(String code) {
		if (configMap == null) {
			initConfig();
		}
		return configMap.get(code);
	}

	/**
	 * Replaces the whole map, so calling it again reloads searchHelper.xml.
	 */
	public static void initConfig() {
		configMap = new HashMap<String, SearchHelperConfig>();
		XMLParser.parse(configMap);
	}

}
