/*
 * Reads platformUrl from WEB-INF/config/platformUrl.properties, found by walking up from this
 * class's own resource path. A static instance is built eagerly, and getInstance rebuilds it only
 * if it is null. Any failure leaves platformUrl null.
 */
package com.sylelia.face.core.web;

import java.io.FileInputStream;
import java.util.Properties;

public class ConfigUtil {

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
	
	private void init(){
		
		try {
			
			// Encoded spaces become real spaces so FileInputStream can open a path containing
			// spaces.
			String path = this.getClass().getResource("").getPath().replaceAll("%20", " ");
			
			// For example, /app/WEB-INF/classes/com/x/ becomes
			// /app/WEB-INF/config/platformUrl.properties. Without WEB-INF in the path, indexOf
			// gives -1, substring throws, and the catch below handles it.
			path = path.substring(0, path.indexOf("WEB-INF")) + "WEB-INF/config/platformUrl.properties";
			
			Properties config = new Properties();
			
			try (FileInputStream in = new FileInputStream(path)) {
				config.load(in);
			}
			
			platformUrl = config.getProperty("platformUrl");
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
}
