/*
 * JAXB root for the RoleManager XML exchanged by RoleController. A request normally fills the one
 * element that matches its path (Add, Delete, Update, Seal, Unseal, Logout or Query), and the
 * controller reads only that one. Replies carry the same element holding a fresh RoleEntity with
 * only its result set. Field access means the annotations on the fields drive binding, and the
 * empty propOrder leaves child element order unspecified.
 */
package com.sylelia.face.core.web.manage.permissions.role.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RoleManager")
@XmlType(propOrder = {})
public class RolePackage
{

	@XmlElement(name = "Add")
	private RoleEntity add;

	@XmlElement(name = "Delete")
	private RoleEntity delete;

	@XmlElement(name = "Update")
	private RoleEntity update;
	
	@XmlElement(name = "Seal")
	private RoleEntity seal;
	
	// The element is named Unseal, while the request path in RoleController is /UnSeal.
	@XmlElement(name = "Unseal")
	private RoleEntity unSeal;

	@XmlElement(name = "Logout")
	private RoleEntity logout;

	// Repeated role elements, each bound to one RoleEntity; the name matches the row element the
	// query reply uses.
	@XmlElement(name = "role")
	private List<RoleEntity> qurey;

	// The Query element carries a SelectFilter whose column list and filter text RoleController
	// passes on to selectColumns.
	@XmlElement(name = "Query")
	private SelectFilter selectFilter;

	public SelectFilter getSelectFilter()
	{
		return selectFilter;
	}

	public void setSelectFilter(SelectFilter selectFilter)
	{
		this.selectFilter = selectFilter;
	}

	public RoleEntity getAdd()
	{
		return add;
	}

	public void setAdd(RoleEntity add)
	{
		this.add = add;
	}

	public RoleEntity getDelete()
	{
		return delete;
	}

	public void setDelete(RoleEntity delete)
	{
		this.delete = delete;
	}

	public RoleEntity getUpdate()
	{
		return update;
	}

	public void setUpdate(RoleEntity update)
	{
		this.update = update;
	}

	public List<RoleEntity> getQurey()
	{
		return qurey;
	}

	public void setQurey(List<RoleEntity> qurey)
	{
		this.qurey = qurey;
	}

	public RoleEntity getSeal()
	{
		return seal;
	}

	public void setSeal(RoleEntity seal)
	{
		this.seal = seal;
	}
	
	public RoleEntity getUnSeal()
	{
		return unSeal;
	}

	public void setUnSeal(RoleEntity unSeal)
	{
		this.unSeal = unSeal;
	}

	public RoleEntity getLogout()
	{
		return logout;
	}

	public void setLogout(RoleEntity logout)
	{
		this.logout = logout;
	}
}
