/*
 * Carries one operator record under the operator_info root. JAXB reads and writes its fields
 * directly, MyBatis refers to it as SysUserEntity, and the id and shared columns are inherited
 * from BaseEntity. It keeps AutoClearColumns only as raw text, with no split array beside it. The
 * same instance can be unmarshalled from a request, passed to a mapper and marshalled into the
 * reply.
 */
package com.sylelia.face.core.web.manage.person.sysuser.domain;

import com.obtaza.framework.orm.BaseEntity;
import com.sylelia.face.core.web.comm.transform.adapter.DateAdapter;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.ibatis.type.Alias;

/**
 * 操作员
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "operator_info")
@XmlType(propOrder = {})
@Alias("SysUserEntity")
public class SysUserEntity extends BaseEntity {

	private String name;

	private String remark;

	private Integer status;

	// Timestamps go through DateAdapter, so their XML text follows that adapter in both
	// directions.
	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date create_time;

	@XmlJavaTypeAdapter(DateAdapter.class)
	private Date modify_time;

	// Outcome text written back inside the same operator_info element.
	private String result;

	// Kept as raw text under its capitalised XML name.
	@XmlElement(name = "AutoClearColumns")
	private String autoClearColumns;

	public SysUserEntity() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public Date getModify_time() {
		return modify_time;
	}

	public void setModify_time(Date modify_time) {
		this.modify_time = modify_time;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAutoClearColumns() {
		return autoClearColumns;
	}

	public void setAutoClearColumns(String autoClearColumns) {
		this.autoClearColumns = autoClearColumns;
	}
}
