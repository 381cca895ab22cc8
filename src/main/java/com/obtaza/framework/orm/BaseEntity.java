/*
 * Common base for persisted entities. It holds the Long id, a logger for each class, a shallow
 * copy helper and property copying into view objects. When Jackson reads JSON into any subclass,
 * it skips properties the class does not have.
 */
package com.obtaza.framework.orm;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.util.PropertyUtil;
import com.obtaza.framework.util.StringUtil;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
// 自动忽略属性
public abstract class BaseEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = -3989140660566024758L;

    /** 日志，子类可直接引用此属性，不用new log了 */
    protected transient Log log = Log.getInstance(this.getClass());

    private Long        id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 复制实体 用于拷贝实体状态来更新到DB usage: XXXEntity e1 = e.cloneForUpdate();//e为原始实体
     * 
     * @return 复制出的实体，复制失败时为null
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseEntity> T cloneForUpdate() {
        // Object.clone makes a shallow copy, so the copy shares referenced objects such as lists
        // with the original; because this class is Cloneable, the null path is not expected to be
        // taken.
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
            log.error(e);
            return null;
        }
    }

    @Override
    public String toString() {
        return StringUtil.toStringFromBean(this);
    }

    /**
     * 将当前Entity里的所有值(属性名相同的都包括)copy到VO赋值出来
     * 
     * @param entityVOClass
     */
    public <O> O ToEntityVO(Class<O> entityVOClass) {
        // PropertyUtil creates an instance of the given class and fills it from this entity's
        // properties.
        return PropertyUtil.copyProperties(entityVOClass, this);
    }

}
