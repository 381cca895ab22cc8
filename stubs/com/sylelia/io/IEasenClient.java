// Stand-in for the Easen device SDK's client interface com.sylelia.io.IEasenClient (the maker's SDK
// cannot be had). It declares just the methods the project calls; EasenLineClient implements it.
package com.sylelia.io;

import java.util.Map;

public interface IEasenClient {

	/** Host of the device this client is connected to. */
	String getServerAddress();

	/** Certificate of the device (keys "devId" and "token"); may be null. */
	Map<String, String> getCert();

	/** Requests this server sends to the device. */
	IEasenSender getSender();

	/** Replies this server gives to the device's requests. */
	IEasenReplier getReplier();

	void dispose();
}
