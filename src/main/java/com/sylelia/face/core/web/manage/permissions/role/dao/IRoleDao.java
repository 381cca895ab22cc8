/*
 * Role data-access contract that joins the generic entity operations with the IManager methods
 * RoleDaoImpl implements against its SQL session.
 */
package com.sylelia.face.core.web.manage.permissions.role.dao;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.permissions.role.domain.RoleEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface IRoleDao extends IBaseEntityOperation<RoleEntity>, IManager<RoleEntity>
{

}
