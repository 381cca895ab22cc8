package com.obtaza.framework.purview;

/**
 * 权限校验器
 */
public interface PurviewChecker {
    
    /**
     * 校验指定的权限
     *
     * @param purviewCode
     * @return 是否拥有权限
     */
    public boolean check(String purviewCode);
}
