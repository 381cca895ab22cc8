/*
 * Maps the configured delete strategy to whether deletes are real. isRealDelete matches
 * ConfigUtil's deleteStrategy setting against each constant's display name.
 */
package com.sylelia.face.core.web.comm.transform.adapter;

import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;

/**
 * Delete strategy
 */
public enum Strategy {
    virtualDelete("virtual",false),
    realDelete("real",true);

    private String displayName;

    private boolean isReal;

    Strategy(String displayName, boolean isReal) {
        this.displayName = displayName;
        this.isReal = isReal;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isReal() {
        return isReal;
    }

    public static boolean isRealDelete(){
        Strategy strategy = null;
        String name = ConfigUtil.getInstance().getDeleteStrategy();
        for(Strategy strategyEnum : values()){
            // The match ignores case, so a setting of "REAL" selects realDelete and returns true.
            if(strategyEnum.getDisplayName().equalsIgnoreCase(name)){
                strategy = strategyEnum;
            }
        }
        return strategy.isReal();
    }



}
