/*
 * Spring service bean for departments that gets its generic entity operations from the ORM base
 * class and supplies the injected department DAO to it through getDao. The status-change and
 * column-select methods do no work of their own. Each one passes its argument map straight to the
 * DAO and returns the DAO's result unchanged.
 */
package com.sylelia.face.core.web.manage.department.service;

import com.sylelia.face.core.web.manage.department.dao.IDeptDao;
import com.sylelia.face.core.web.manage.department.domain.DeptEntity;
import com.obtaza.framework.orm.AbstractBaseEntityOperation;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("deptService")
public class DeptServiceImpl extends AbstractBaseEntityOperation<DeptEntity> implements
        IDeptService {

    /**
     * Injected by Spring. It backs both the inherited generic operations, through getDao, and the
     * direct calls below.
     */
    @Autowired
    private IDeptDao deptDao;

    /**
     * The inherited operations act through the object returned here, so returning the department
     * DAO ties them to DeptEntity storage.
     */
    @Override
    public IBaseEntityOperation<DeptEntity> getDao() {
        return deptDao;
    }

    @Override
    public boolean seal(Map<String, Object> map) {
        return deptDao.seal(map);
    }

    @Override
    public boolean unSeal(Map<String, Object> map) {
        return deptDao.unSeal(map);
    }

    @Override
    public List<Map<String, Object>> selectColumns(Map<String, String> select) {
        return deptDao.selectColumns(select);
    }

	@Override
	public boolean logout(Map<String, Object> map) {
		return deptDao.logout(map);
	}
}
