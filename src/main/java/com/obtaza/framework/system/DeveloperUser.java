/*
 * Holds one shared developer identity with id -1 and name "developer", reachable only through
 * INSTANCE because the constructor is private.
 */
package com.obtaza.framework.system;

import com.obtaza.framework.orm.NamedBaseEntity;

/**
 * 开发者身份
 *
 */
public class DeveloperUser extends NamedBaseEntity{

    private static final long serialVersionUID = 8139962535901884295L;
    
    public static final DeveloperUser INSTANCE = new DeveloperUser();
    
    private DeveloperUser() {
        super(-1L, "developer");
    }
}
