/*
 * Service-layer base that forwards every entity operation to the DAO a subclass supplies through
 * getDao. The one exception is assertEntityExistById, which turns a missing row into a
 * NotFoundException. Every other method passes its arguments through and returns the DAO's result
 * unchanged, so paging, conditions and SQL keys mean whatever the DAO makes of them.
 */
package com.obtaza.framework.orm;

import com.obtaza.framework.exception.request.NotFoundException;
import com.obtaza.framework.orm.search.Condition;
import com.obtaza.framework.util.ReflectionUtil;
import com.obtaza.framework.validate.AutoValidate;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

/**
 * 实体操作基类，所有操作委托给DAO
 */

@AutoValidate
public abstract class AbstractBaseEntityOperation<T extends BaseEntity> implements
        IBaseEntityOperation<T> {

    /**
     * Resolved by ReflectionUtil from the concrete subclass's generic superclass; it is used only
     * to name the type in the not-found message.
     */
    private Class<?> entityClass = ReflectionUtil.getSuperClassGenricType(getClass());

    /**
     * 获取dao层操作接口
     * 
     * @return xxxDao
     */
    public abstract IBaseEntityOperation<T> getDao();

    @Override
    public void addEntity(@Valid T t) {
        getDao().addEntity(t);
    }

    @Override
    public void updateEntity(@Valid T t) {
        getDao().updateEntity(t);
    }

    @Override
    public void deleteEntity(Serializable id) {
        getDao().deleteEntity(id);
    }

    @Override
    public void bulkDelete(Serializable[] ids) {
        getDao().bulkDelete(ids);
    }

    @Override
    public List<T> findAll() {
        return getDao().findAll();
    }

    @Override
    public T findById(Serializable id) {
        return getDao().findById(id);
    }

    @Override
    public T assertEntityExistById(Serializable id) {
        // Calls the DAO directly rather than this class's findById, so a subclass override of
        // findById does not change this check.
        T entity = getDao().findById(id);
        if (entity == null) {
            // For an entity class whose name is a.Foo and id 7, the message reads "Not found a.Foo
            // with id[7]!".
            throw new NotFoundException("Not found " + entityClass.getName() + " with id[" + id
                    + "]!");
        }
        return entity;
    }

    /**
     * Returns the DAO's Page as is; whether that is the same object as the page passed in depends
     * on the DAO.
     */
    @Override
    public <O> Page<O> findByMap(String sqlKey, Object params, Page<O> page) {
        return this.getDao().findByMap(sqlKey, params, page);
    }

    @Override
    public List<?> findByMap(String sqlKey, Object params) {
        return this.getDao().findByMap(sqlKey, params);
    }

    @Override
    public <O> List<O> findByCondition(String sqlKey, List<Condition> conditions, Page<O> page) {
        return this.getDao().findByCondition(sqlKey, conditions, page);
    }

    @Override
    public <O> List<O> findByCondition(String sqlKey, List<Condition> conditions,
            Object otherParams, Page<O> page) {
        return this.getDao().findByCondition(sqlKey, conditions, otherParams, page);
    }

    @Override
    public <O> List<O> findByCondition(List<Condition> conditions, Page<O> page) {
        return this.getDao().findByCondition(conditions, page);
    }

    @Override
    public <O> List<O> findByCondition(Map<String, Object> params, Page<O> page) {
        return this.getDao().findByCondition(params, page);
    }

    @Override
    public Integer queryCount(String sqlKey, Object params) {
        return this.getDao().queryCount(sqlKey, params);
    }

    @Override
    public void deleteByCondition(String sqlKey, Object params) {
        this.getDao().deleteByCondition(sqlKey, params);
    }

    @Override
    public void updateByMap(String sqlKey, Object params) {
        this.getDao().updateByMap(sqlKey, params);
    }
}
