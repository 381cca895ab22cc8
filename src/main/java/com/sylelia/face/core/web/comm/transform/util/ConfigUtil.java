/*
 * Reads settings once from a properties file under the web application's WEB-INF directory and
 * serves them through one shared instance. The static field builds that instance when the class
 * loads. Its private constructor runs init, which loads the file and copies each key into a field
 * that the getters only read.
 */
package com.sylelia.face.core.web.comm.transform.util;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * ConfigUtil loads settings (delete strategy, verify style, ports, save root, etc.)
 * from WEB-INF/config/pinnacle.properties.
 */
public class ConfigUtil {

    private static ConfigUtil configUtil = new ConfigUtil();

    public static ConfigUtil getInstance(){
        if(configUtil == null){
            configUtil = new ConfigUtil();
        }
        return configUtil;
    }
    private ConfigUtil(){
        init();
    }

    private String deleteStrategy;

    private String verifyStyle;

    private int eventServerPort;

    private int iclockServerPort;

    private String saveRoot;

    private boolean isClear;

    public String getDeleteStrategy() {
        return deleteStrategy;
    }

    public String getVerifyStyle() {
        return verifyStyle;
    }

    public int getEventServerPort() {
        return eventServerPort;
    }

    public int getIclockServerPort() {
        return iclockServerPort;
    }

    public String getSaveRoot() {
        return saveRoot;
    }

    public boolean getIsClear(){
        return isClear;
    }

    private void init() {
        try {
            // Turns %20 back into spaces, then finds WEB-INF by cutting the resource path at its
            // first occurrence. Without WEB-INF in the path, substring throws and the catch below
            // handles it.
            String url = getClass().getResource("").getPath().replaceAll("%20"," ");
            String path = url.substring(0,url.indexOf("WEB-INF"))+"WEB-INF/config/pinnacle.properties";
            Properties config = new Properties();
            try (FileInputStream in = new FileInputStream(path)) {
                config.load(in);
            }
            deleteStrategy = config.getProperty("deleteStrategy");
            verifyStyle = config.getProperty("verifyStyle");
            saveRoot = config.getProperty("saveRoot");
            eventServerPort = Integer.parseInt(config.getProperty("eventServerPort"));
            iclockServerPort = Integer.parseInt(config.getProperty("iclockServerPort"));
            isClear = Boolean.parseBoolean(config.getProperty("isClearUser"));
        }catch (Exception e){
            // Errors are only printed. Fields set before the failure keep their values and later
            // ones stay null, 0 or false, so a bad eventServerPort leaves both ports 0 and isClear
            // false.
            e.printStackTrace();
        }
    }
}
