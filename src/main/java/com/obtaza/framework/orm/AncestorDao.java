/*
 * Generic MyBatis data access base: a subclass names a mapper namespace, and each operation builds
 * a statement id from it and runs that statement on the injected SqlSession. The standard CRUD
 * methods use fixed short ids, while the overloads that take sqlKey run any other statement in the
 * same namespace. Condition searches can first rename properties to columns, then bundle
 * conditions, orders and extra parameters into one map. Paging happens in memory in selectPage.
 */
package com.obtaza.framework.orm;

import com.obtaza.framework.exception.request.NotFoundException;
import com.obtaza.framework.orm.search.Condition;
import com.obtaza.framework.orm.search.MappingUtil;
import com.obtaza.framework.util.ReflectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 最底层的dao，通过mybatis的SqlSession操作数据库
 * <p>
 * 语句标识为 命名空间 + "." + 短标识，基本操作使用的短标识：add、update、delete、findById、findAll、findByCondition
 */
public abstract class AncestorDao<T extends BaseEntity> implements IBaseEntityOperation<T> {

    /** 新增语句，映射文件需用useGeneratedKeys把生成的id写回实体 */
    private static final String SQL_ADD = "add";
    /** 按id更新语句 */
    private static final String SQL_UPDATE = "update";
    /** 按#{id}删除语句，参数可为id或实体 */
    private static final String SQL_DELETE = "delete";
    /** 按#{id}查询语句，参数可为id或实体 */
    private static final String SQL_FIND_BY_ID = "findById";
    /** 查询全部语句 */
    private static final String SQL_FIND_ALL = "findAll";
    /** 条件查询语句，参数为conditions、orders、otherParams */
    private static final String SQL_FIND_BY_CONDITION = "findByCondition";

    /**
     * Injected by Spring and used by every method, so concrete subclasses must be Spring beans.
     */
    @Autowired
    protected SqlSession sqlSession;

    /**
     * 映射文件的命名空间
     */
    public abstract String getNameSpace();

    /**
     * 结果映射的短标识，条件查询时用它把属性名换成列名；为null时不做替换
     */
    public String getResultMapId() {
        return null;
    }

    /**
     * 生成完整的语句标识
     */
    protected String createSqlKeyName(String sqlKey) {
        // For example, namespace "UserMapper" and key "findById" give "UserMapper.findById".
        return getNameSpace() + "." + sqlKey;
    }

    @Override
    public void addEntity(T t) {
        sqlSession.insert(createSqlKeyName(SQL_ADD), t);
    }

    public <O> void addEntity(String sqlKey, O obj) {
        sqlSession.insert(createSqlKeyName(sqlKey), obj);
    }

    @Override
    public void updateEntity(T t) {
        sqlSession.update(createSqlKeyName(SQL_UPDATE), t);
    }

    public <O> void updateEntity(String sqlKey, O obj) {
        sqlSession.update(createSqlKeyName(sqlKey), obj);
    }

    @Override
    public void deleteEntity(Serializable id) {
        sqlSession.delete(createSqlKeyName(SQL_DELETE), id);
    }

    @Override
    public void bulkDelete(Serializable[] ids) {
        // Runs one delete per id instead of a single statement; if one delete throws, the loop
        // stops, and earlier deletes remain unless a surrounding transaction rolls them back.
        for (Serializable id : ids) {
            deleteEntity(id);
        }
    }

    @Override
    public T findById(Serializable id) {
        // Returns null when no row matches; MyBatis selectOne throws if the statement returns more
        // than one row.
        return sqlSession.selectOne(createSqlKeyName(SQL_FIND_BY_ID), id);
    }

    @Override
    public T assertEntityExistById(Serializable id) {
        // Same lookup as findById, except that a missing row becomes a NotFoundException (status
        // 404) instead of null.
        T entity = findById(id);
        if (entity == null) {
            // The message uses the full class name resolved from this DAO's generic superclass,
            // for example "Not found com.x.User with id[5]!".
            throw new NotFoundException("Not found "
                    + ReflectionUtil.getSuperClassGenricType(getClass()).getName() + " with id["
                    + id + "]!");
        }
        return entity;
    }

    @Override
    public List<T> findAll() {
        return sqlSession.selectList(createSqlKeyName(SQL_FIND_ALL));
    }

    @Override
    public void deleteByCondition(String sqlKey, Object params) {
        sqlSession.delete(createSqlKeyName(sqlKey), params);
    }

    public void updateByCondition(String sqlKey, Object params) {
        sqlSession.update(createSqlKeyName(sqlKey), params);
    }

    @Override
    public void updateByMap(String sqlKey, Object params) {
        sqlSession.update(createSqlKeyName(sqlKey), params);
    }

    @Override
    public List<?> findByMap(String sqlKey, Object params) {
        return sqlSession.selectList(createSqlKeyName(sqlKey), params);
    }

    @Override
    public <O> Page<O> findByMap(String sqlKey, Object params, Page<O> page) {
        // selectPage writes the total and the current page's rows into page, so the caller gets
        // the results only through that object.
        selectPage(createSqlKeyName(sqlKey), params, page);
        return page;
    }

    @Override
    public <O> List<O> findByCondition(List<Condition> conditions, Page<O> page) {
        return findByCondition(SQL_FIND_BY_CONDITION, conditions, page);
    }

    @Override
    public <O> List<O> findByCondition(Map<String, Object> params, Page<O> page) {
        List<Condition> conditions = OrmUtil.changeMapToCondition(params, page);
        return findByCondition(conditions, page);
    }

    @Override
    public <O> List<O> findByCondition(String sqlKey, List<Condition> conditions, Page<O> page) {
        return findByCondition(sqlKey, conditions, null, page);
    }

    @Override
    public <O> List<O> findByCondition(String sqlKey, List<Condition> conditions,
            Object otherParams, Page<O> page) {
        // 属性名换成列名
        if (getResultMapId() != null) {
            // Runs before the parameter map is built, so the statement receives the conditions
            // after renaming.
            MappingUtil.mappingProperties(createSqlKeyName(getResultMapId()), conditions, page);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("conditions", conditions);
        // The mapper sees the keys conditions, orders and otherParams; orders is null when there
        // is no page, and otherParams may be null.
        params.put("orders", page == null ? null : page.getOrders());
        params.put("otherParams", otherParams);
        return selectPage(createSqlKeyName(sqlKey), params, page);
    }

    @Override
    public Integer queryCount(String sqlKey, Object params) {
        return sqlSession.selectOne(createSqlKeyName(sqlKey), params);
    }

    /**
     * 查询并按page截取当前页，总数和当前页结果写回page；page为null时返回全部
     */
    private <O> List<O> selectPage(String statement, Object params, Page<O> page) {
        // Every matching row is loaded before slicing, so the work grows with the full result
        // size, not with the page size.
        List<O> all = sqlSession.selectList(statement, params);
        if (page == null) {
            return all;
        }
        // The total is the full row count and is set before slicing, so callers can compute the
        // number of pages.
        page.setTotal((long) all.size());
        // Clamping keeps subList in range: with 23 rows and pageSize 10, page 3 gives from 20 and
        // to 23, and page 5 gives from 23 and an empty list. currentPage must be at least 1 and
        // pageSize must not be negative, because a negative index makes subList throw.
        int from = Math.min(page.getFirstResult(), all.size());
        int to = Math.min(from + page.getPageSize(), all.size());
        // The slice is copied because subList returns only a view backed by the full list.
        List<O> result = new ArrayList<O>(all.subList(from, to));
        page.setResult(result);
        return result;
    }
}
