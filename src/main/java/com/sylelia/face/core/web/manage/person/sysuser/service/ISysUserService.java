/*
 * Service contract that mirrors the DAO interface, giving callers the same generic and IManager
 * operations for SysUserEntity.
 */
package com.sylelia.face.core.web.manage.person.sysuser.service;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.person.sysuser.domain.SysUserEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface ISysUserService extends IBaseEntityOperation<SysUserEntity>,IManager<SysUserEntity>
{

}
