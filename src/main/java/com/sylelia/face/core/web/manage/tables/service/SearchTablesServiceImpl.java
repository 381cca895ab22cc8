/*
 * Registers the dynamicTableService bean, which forwards every call unchanged to the injected
 * dynamicTableDao. getDao hands that same DAO to AbstractBaseEntityOperation, so inherited generic
 * operations such as findByMap also run against it. No method adds checks of its own, so parameter
 * rules are those of the mapped statements.
 */
package com.sylelia.face.core.web.manage.tables.service;

import com.sylelia.face.core.web.manage.tables.dao.ISearchTablesDao;
import com.sylelia.face.core.web.manage.tables.domain.SearchTablesEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("dynamicTableService")
public class SearchTablesServiceImpl extends AbstractBaseEntityOperation<SearchTablesEntity> implements
		ISearchTablesService {

	@Autowired
	private ISearchTablesDao dynamicTableDao;

	@Override
	public IBaseEntityOperation<SearchTablesEntity> getDao() {
		// AbstractBaseEntityOperation relies on this DAO for its inherited operations; returning a
		// different object would send them elsewhere.
		return dynamicTableDao;
	}

	@Override
	public List<Map<String, Object>> dynamicTable(Map<String, String> params) {
		return dynamicTableDao.dynamicTable(params);
	}

	@Override
	public Map<String, Object> findByPin(Map<String, String> params) {
		return dynamicTableDao.findByPin(params);
	}


	@Override
	public List<Map<String, Object>> getDeviceInfoBySn(Map<String, String> params) {
		return dynamicTableDao.getDeviceInfoBySn(params);
	}

	@Override
	public boolean updateDevice(Map<String, Object> params) {
		return dynamicTableDao.updateDevice(params);
	}
}
