/*
 * Record for one SQL execution: operation type, table name, SQL text, comma-joined arguments,
 * affected rows and timing. The SQL-string constructors derive the type and table through SQLUtil,
 * and the SQL and arguments share the inherited truncation budget. print flags the request context
 * for a business-log print, then routes SELECT records to log.query and all others to the biz
 * channel.
 */
package com.obtaza.framework.log.deprecated;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.log.biz.OperTypeEnum;
import com.obtaza.framework.orm.BaseEntity;
import com.obtaza.framework.system.RequestContext;

import java.util.Date;

public class DataBaseLog extends AbstractSysLog {
	private static final long	 serialVersionUID = -6990148314872847230L;
	private OperTypeEnum		 operTypeEnum;
	private String				 tableName;
	private String				 sql;
	private String				 args;
	private int					 affectedRecords;
	/**
	 * Set at construction; setEndTime measures consumeTimeMillis from here.
	 */
	private Date				 startTime = new Date();
	private Date				 endTime;
	private long				 consumeTimeMillis = 0;
	
	public DataBaseLog() {
	}
	
	public DataBaseLog(OperTypeEnum operTypeEnum, BaseEntity entity) {
		this.operTypeEnum = operTypeEnum;
		this.tableName = entity.getClass().getSimpleName();
	}
	
	/**
	 * The SQL is truncated before the arguments, so it has first claim on the budget, while the
	 * table name is parsed from the untruncated string. Values (1, "a", null) join to "1,a,null";
	 * an empty array gives "", and a null array leaves args null.
	 */
	public DataBaseLog(OperTypeEnum operTypeEnum, String sqlString, Object... values) {
		setSql(sqlString);
		this.operTypeEnum = operTypeEnum;
		if (values != null) {
			StringBuilder argsString = new StringBuilder();
			for (Object arg : values) {
				argsString.append(arg).append(',');
			}
			if (argsString.length() > 0) {
				argsString.setLength(argsString.length() - 1);
			}
			setArgs(argsString.toString());
		}
		this.tableName = SQLUtil.parseSqlForTableName(sqlString);
	}
	
	public void setEndTime() {
		this.endTime = new Date();
		setConsumeTimeMillis(endTime.getTime() - startTime.getTime());
	}
	
	public long getConsumeTimeMillis() {
		return this.consumeTimeMillis;
	}
	
	public void setConsumeTimeMillis(long consumeTimeMillis) {
		this.consumeTimeMillis = consumeTimeMillis;
	}
	
	/**
	 * The operation type is inferred by keyword; when no keyword matches it is null.
	 */
	public DataBaseLog(String sqlString, Object... values) {
		this(SQLUtil.parseSqlForOperType(sqlString), sqlString, values);
	}
	
	public OperTypeEnum getOperTypeEnum() {
		return operTypeEnum;
	}
	
	public void setOperTypeEnum(OperTypeEnum operTypeEnum) {
		this.operTypeEnum = operTypeEnum;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getArgs() {
		return args;
	}
	
	public void setArgs(String args) {
		this.args = substringByAvailableLogSize(args);
	}
	
	public String getSql() {
		return sql;
	}
	
	public void setSql(String sql) {
		this.sql = substringByAvailableLogSize(sql);
	}
	
	public int getAffectedRecords() {
		return affectedRecords;
	}
	
	public void setAffectedRecords(int affectedRecords) {
		this.affectedRecords = affectedRecords;
	}
	
	/**
	 * Stamps endTime if unset, leaving consumeTimeMillis as it was. A null operation type does not
	 * equal SELECT, so it also goes to the biz channel through the base print.
	 */
	@Override
	public void print(Log log) {
		if (this.endTime == null) {
			this.endTime = new Date();
		}
		RequestContext.getRequestContext().setNeedPrintBizLog(true);
		if (OperTypeEnum.SELECT.equals(operTypeEnum)) {
			log.query(toString());
		} else {
			super.print(log);
		}
	}
}
