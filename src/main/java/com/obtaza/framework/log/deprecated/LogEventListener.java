/*
 * Spring component that handles LogEvent by printing its record to a Log named after this class;
 * canAsynchronous returns false and forCommittedEvent returns true.
 */
package com.obtaza.framework.log.deprecated;

import com.obtaza.framework.event.listener.AutoRegistListener;
import com.obtaza.framework.log.Log;

import org.springframework.stereotype.Component;

@Component
public class LogEventListener extends AutoRegistListener<LogEvent> {
	protected Log LOG = Log.getInstance(getClass());
	@Override
	public void handleEvent(LogEvent event) {
		event.print(LOG);
	}

	@Override
	public boolean canAsynchronous() {
		return false;
	}
	
	@Override
	public boolean forCommittedEvent() {
		return true;
	}
}
