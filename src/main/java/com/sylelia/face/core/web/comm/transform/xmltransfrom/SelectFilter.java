/*
 * Holds a query request bound by JAXB: the selected columns, filter and table name map to the
 * elements SelectColumns, Filter and TableName, and id maps to an element that keeps the field
 * name. With field access, the private fields define the XML and the getters do not. The empty
 * propOrder leaves the element order free, and without @XmlRootElement the class is bound as a
 * type, not as a document root.
 */
package com.sylelia.face.core.web.comm.transform.xmltransfrom;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 查询条件：&lt;Query&gt;&lt;SelectColumns&gt;列&lt;/SelectColumns&gt;&lt;Filter&gt;条件&lt;/Filter&gt;&lt;TableName&gt;表&lt;/TableName&gt;&lt;/Query&gt;
 * （GetPersonInfos 另带 id）
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {})
public class SelectFilter {

	private Long id;

	@XmlElement(name = "SelectColumns")
	private String selectColumns;

	@XmlElement(name = "Filter")
	private String filter;

	@XmlElement(name = "TableName")
	private String tableName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSelectColumns() {
		return selectColumns;
	}

	public void setSelectColumns(String selectColumns) {
		this.selectColumns = selectColumns;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
