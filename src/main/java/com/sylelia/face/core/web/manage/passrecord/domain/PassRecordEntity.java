/*
 * Declares no fields of its own, so everything it holds comes from BaseEntity. MyBatis names it by
 * its alias, and it binds only as a nested XML element.
 */
package com.sylelia.face.core.web.manage.passrecord.domain;

import com.obtaza.framework.orm.BaseEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import org.apache.ibatis.type.Alias;

/**
 * 通行记录
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {})
@Alias("PassRecordEntity")
public class PassRecordEntity extends BaseEntity {

	public PassRecordEntity() {
	}
}
