/*
 * Contract shared by the entity services and DAOs. It covers create, update and delete by entity
 * or id, plus queries and writes addressed either by an SQL key with parameters or by Condition
 * lists and maps, with optional paging.
 */
package com.obtaza.framework.orm;

import com.obtaza.framework.orm.search.Condition;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IBaseEntityOperation<T extends BaseEntity> {

    void addEntity(T t);

    void updateEntity(T t);

    void deleteEntity(Serializable id);

    void bulkDelete(Serializable[] ids);

    T findById(Serializable id);

    /**
     * Unlike findById, which may return null, the implementation shown here throws
     * NotFoundException when no row exists.
     */
    T assertEntityExistById(Serializable id);

    List<T> findAll();

    void deleteByCondition(String sqlKey, Object params);

    <O> Page<O> findByMap(String sqlKey, Object params, Page<O> page);

    List<?> findByMap(String sqlKey, Object params);

    void updateByMap(String sqlKey, Object params);

    <O> List<O> findByCondition(List<Condition> conditions, Page<O> page);

    <O> List<O> findByCondition(Map<String, Object> params, Page<O> page);

    <O> List<O> findByCondition(String sqlKey, List<Condition> conditions, Object otherParams,
            Page<O> page);

    <O> List<O> findByCondition(String sqlKey, List<Condition> conditions, Page<O> page);

    Integer queryCount(String sqlKey, Object params);
}
