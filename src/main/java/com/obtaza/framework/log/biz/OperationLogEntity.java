/*
 * Persistent record of one business operation: which entity type was acted on, the kind of
 * operation, when it happened, who did it, and a free remark. It adds only getters and setters to
 * BaseEntity and does no validation, so any field may be null.
 */
package com.obtaza.framework.log.biz;

import com.obtaza.framework.orm.BaseEntity;

import java.util.Date;

/**
 * 业务操作日志
 */
public class OperationLogEntity extends BaseEntity {

	private static final long serialVersionUID = -2207843870937218163L;

	/** 操作的实体类型 */
	private String entityType;
	/** 操作类型，OperTypeEnum的序号 */
	private Integer operType;
	/** 操作时间 */
	private Date operTime;
	/** 操作人id */
	private Long operator;
	/** 操作人名称 */
	private String operatorName;
	/** 备注 */
	private String remark;

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Integer getOperType() {
		return operType;
	}

	public void setOperType(Integer operType) {
		this.operType = operType;
	}

	public Date getOperTime() {
		return operTime;
	}

	public void setOperTime(Date operTime) {
		this.operTime = operTime;
	}

	/**
	 * Holds only the operator's id; operatorName is stored separately, and nothing here keeps the
	 * two consistent.
	 */
	public Long getOperator() {
		return operator;
	}

	public void setOperator(Long operator) {
		this.operator = operator;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
