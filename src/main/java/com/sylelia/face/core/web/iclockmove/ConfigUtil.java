/*
 * Loads platformUrl from WEB-INF/config/platformUrl.properties, locating WEB-INF from the class's
 * own resource path, and shares the loaded value through one instance.
 */
package com.sylelia.face.core.web.iclockmove;

import java.io.FileInputStream;
import java.util.Properties;

public class ConfigUtil {
	
	/**
	 * Created when the class loads, so getInstance normally returns this instance.
	 */
	private static ConfigUtil config = new ConfigUtil();
	
	private String platformUrl;

	public String getPlatformUrl() {
		return platformUrl;
	}

	public void setPlatformUrl(String platformUrl) {
		this.platformUrl = platformUrl;
	}
	
	public static ConfigUtil getInstance(){
		if(config == null){
			config = new ConfigUtil();
		}
		return config;
	}
	
	public ConfigUtil(){
		init();
	}

	private void init() {
		try {
			String url = getClass().getResource("").getPath().replaceAll("%20", " ");
			String path = url.substring(0, url.indexOf("WEB-INF")) + "WEB-INF/config/platformUrl.properties";
			Properties config = new Properties();
			config.load(new FileInputStream(path));
			platformUrl = config.getProperty("platformUrl");
		} catch (Exception e) {
			// On any failure platformUrl is left null, and construction still succeeds.
			e.printStackTrace();
		}
	}

}
