/*
 * Data-access contract for SysUserEntity that joins the generic entity operations and the IManager
 * operations in one interface.
 */
package com.sylelia.face.core.web.manage.person.sysuser.dao;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.person.sysuser.domain.SysUserEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface ISysUserDao extends IBaseEntityOperation<SysUserEntity>,IManager<SysUserEntity>
{

}
