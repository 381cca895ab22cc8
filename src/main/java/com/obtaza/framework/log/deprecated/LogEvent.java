/*
 * Event carrying one log record under type code alert_event; print delegates to the record, so the
 * record's class picks the log channel.
 */
package com.obtaza.framework.log.deprecated;

import com.obtaza.framework.event.AbstractEventImpl;
import com.obtaza.framework.log.Log;

public class LogEvent extends AbstractEventImpl {
	public static String TYPE_CODE = "alert_event";
	private AbstractSysLog abstractBizLog;

	public LogEvent(AbstractSysLog abstractBizLog) {
		super(TYPE_CODE);
		this.abstractBizLog = abstractBizLog;
	}

	public AbstractSysLog getAbstractBizLog() {
		return abstractBizLog;
	}

	public void print(Log log) {
		abstractBizLog.print(log);
	}
}
