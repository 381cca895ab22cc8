// Stand-in for the Easen device SDK's factory com.sylelia.core.ClassBuilder (the maker's SDK cannot
// be had). A small working replacement: one TCP connection per reachable address, spoken in the
// text lines of com.sylelia.io.EasenLineClient (README, "Easen terminals").
package com.sylelia.core;

import com.sylelia.io.EasenLineClient;
import com.sylelia.io.IEasenClient;
import com.sylelia.io.IEasenClientEvent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ClassBuilder {

	/**
	 * One client per address that could be connected; an address that cannot be reached gets none,
	 * so the caller keeps it for a later try. The callers pass null as the first argument, a receive
	 * count (unused here), then a connect timeout and a request timeout in milliseconds (writes here
	 * wait for no answer, so the second is unused).
	 */
	public static List<IEasenClient> createEasenClients(Object arg0, IEasenClientEvent event,
			List<InetSocketAddress> addresses, int autoReceiveEventCount, int connectTimeout, int timeout) {
		List<IEasenClient> clients = new ArrayList<IEasenClient>();
		for (InetSocketAddress address : addresses) {
			Socket socket = new Socket();
			try {
				socket.connect(address, connectTimeout);
			} catch (IOException e) {
				System.out.println("====Easen " + address + " not reached: " + e.getMessage());
				try {
					socket.close();
				} catch (IOException ignored) {
				}
				continue;
			}
			clients.add(new EasenLineClient(socket, address.getHostName(), address.getPort(), event));
		}
		return clients;
	}
}
