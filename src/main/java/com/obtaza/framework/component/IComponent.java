package com.obtaza.framework.component;

/**
 * 
 * ClassName: IComponent <br/>
 * Description: 组件接口
 * 
 */
public interface IComponent {
    
    /**
     * 
     * Description: 初始化
     * <p>
     */
    void init() throws Exception;
    
    /**
     * 
     * Description: 释放对象
     * <p>
     */
    void destroy() throws Exception;
    
}
