/*
 * JAXB binding for the OperatorManager XML envelope that carries every operator request and
 * response. Each operation has its own element holding one SysUserEntity. A handler reads the
 * element for its action and answers with a package that holds only that element. Query criteria
 * arrive in the Query element, and operator_info elements hold result rows.
 */
package com.sylelia.face.core.web.manage.person.sysuser.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB bind the fields directly, so autoClearColumns is still read from and
 * written to XML even though it has no accessors.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "OperatorManager")
@XmlType(propOrder = {})
public class SysUserPackage
{
	@XmlElement(name = "Add")
	private SysUserEntity add;
	@XmlElement(name = "Delete")
	private SysUserEntity delete;
	@XmlElement(name = "Update")
	private SysUserEntity update;
	@XmlElement(name = "Seal")
	private SysUserEntity seal;
	@XmlElement(name = "Unseal")
	private SysUserEntity unSeal;
	@XmlElement(name = "Logout")
	private SysUserEntity logout;
	
	@XmlElement(name = "operator_info")
	private List<SysUserEntity> qurey;
	@XmlElement(name = "Query")
	private SelectFilter selectFilter;
	@XmlElement( name = "AutoClearColumns")
	private String autoClearColumns;
	public SelectFilter getSelectFilter()
	{
		return selectFilter;
	}
	public void setSelectFilter(SelectFilter selectFilter)
	{
		this.selectFilter = selectFilter;
	}
	public SysUserEntity getAdd()
	{
		return add;
	}
	public void setAdd(SysUserEntity add)
	{
		this.add = add;
	}
	public SysUserEntity getDelete()
	{
		return delete;
	}
	public void setDelete(SysUserEntity delete)
	{
		this.delete = delete;
	}
	public SysUserEntity getUpdate()
	{
		return update;
	}
	public void setUpdate(SysUserEntity update)
	{
		this.update = update;
	}
	public List<SysUserEntity> getQurey()
	{
		return qurey;
	}
	public void setQurey(List<SysUserEntity> qurey)
	{
		this.qurey = qurey;
	}
	public SysUserEntity getSeal()
	{
		return seal;
	}
	public void setSeal(SysUserEntity seal)
	{
		this.seal = seal;
	}
	public SysUserEntity getUnSeal()
	{
		return unSeal;
	}
	public void setUnSeal(SysUserEntity unSeal)
	{
		this.unSeal = unSeal;
	}
	public SysUserEntity getLogout()
	{
		return logout;
	}
	public void setLogout(SysUserEntity logout)
	{
		this.logout = logout;
	} 

}
