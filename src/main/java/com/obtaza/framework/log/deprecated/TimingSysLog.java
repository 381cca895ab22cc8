/*
 * Adds wall-clock timing to log records. startTime is taken at construction, setEndTime fills
 * endTime and consumeTimeMillis, and print fills a missing end time before delegating. A record
 * built at t with setEndTime called 250 ms later gets consumeTimeMillis 250.
 */
package com.obtaza.framework.log.deprecated;

import com.obtaza.framework.log.Log;

import java.util.Date;

public abstract class TimingSysLog extends AbstractSysLog {
	private static final long	serialVersionUID	= -4868365598233328072L;
	private Date				startTime;
	private Date				endTime;
	private long				consumeTimeMillis	= 0;
	
	public TimingSysLog() {
		startTime = new Date();
	}
	
	public void setEndTime() {
		endTime = new Date();
		consumeTimeMillis = endTime.getTime() - startTime.getTime();
	}
	
	public Date getStartTime() {
		return startTime;
	}
	
	/**
	 * Changing the start after setEndTime does not recompute consumeTimeMillis.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	public Date getEndTime() {
		return endTime;
	}
	
	public long getConsumeTimeMillis() {
		return consumeTimeMillis;
	}
	
	public void setConsumeTimeMillis(long consumeTimeMillis) {
		this.consumeTimeMillis = consumeTimeMillis;
	}
	
	/**
	 * An end time set earlier is kept; otherwise the moment of printing becomes the end.
	 */
	@Override
	public void print(Log log) {
		if (getEndTime() == null) {
			setEndTime();
		}
		super.print(log);
	};
}
