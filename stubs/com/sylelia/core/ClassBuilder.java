// Stand-in for the Easen device SDK's factory com.sylelia.core.ClassBuilder (the maker's SDK cannot
// be had). Compile-only for now: it connects to nothing and returns an empty list.
package com.sylelia.core;

import com.sylelia.io.IEasenClient;
import com.sylelia.io.IEasenClientEvent;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ClassBuilder {

	/**
	 * One client per address that could be connected; the callers pass null as the first argument,
	 * a receive count, then a connect timeout and a request timeout in milliseconds.
	 */
	public static List<IEasenClient> createEasenClients(Object arg0, IEasenClientEvent event,
			List<InetSocketAddress> addresses, int autoReceiveEventCount, int connectTimeout, int timeout) {
		return new ArrayList<IEasenClient>();
	}
}
