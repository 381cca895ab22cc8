/*
 * Role service contract exposing the same generic and IManager operations as IRoleDao, so the
 * controller depends only on this type.
 */
package com.sylelia.face.core.web.manage.permissions.role.service;

import com.sylelia.face.core.web.comm.manager.base.IManager;
import com.sylelia.face.core.web.manage.permissions.role.domain.RoleEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;

public interface IRoleService extends IBaseEntityOperation<RoleEntity>, IManager<RoleEntity>
{

}
