/*
 * Maps a FaceClient XML root onto an entity whose own field is the SelectFilter read from the
 * Query element. JAXB binds it by field rather than by getter, and the empty propOrder imposes no
 * element order. The SearchTables alias lets mapper files name this type.
 */
package com.sylelia.face.core.web.manage.tables.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.obtaza.framework.orm.BaseEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.ibatis.type.Alias;

/**
 * 查询任意表
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "FaceClient")
@XmlType(propOrder = {})
@Alias(value = "SearchTables")
public class SearchTablesEntity extends BaseEntity {

	// Holds the table name, column list and filter that SearchTablesController turns into query
	// parameters.
	@XmlElement(name = "Query")
	private SelectFilter selectFilter;

	public SelectFilter getSelectFilter() {
		return selectFilter;
	}

	public void setSelectFilter(SelectFilter selectFilter) {
		this.selectFilter = selectFilter;
	}
}
