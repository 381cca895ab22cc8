package com.obtaza.framework.search.model;

import java.util.HashMap;
import java.util.Map;

public class SearchHelperConfigHolder {
	private static volatile Map<String, SearchHelperConfig> configMap;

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
	 * Tells whether a configuration names this service method, the only ones SearchHelperController
	 * calls.
	 */
	public static boolean isServiceQueryMethod(String serviceQueryMethod) {
		if (configMap == null) {
			initConfig();
		}
		for (SearchHelperConfig config : configMap.values()) {
			if (serviceQueryMethod.equals(config.getServiceQueryMethod())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the whole map once searchHelper.xml is read, so calling it again reloads the file;
	 * lookups never see a half-filled map, and a failed read is tried again on the next lookup.
	 */
	public static void initConfig() {
		Map<String, SearchHelperConfig> map = new HashMap<String, SearchHelperConfig>();
		XMLParser.parse(map);
		configMap = map;
	}

}
