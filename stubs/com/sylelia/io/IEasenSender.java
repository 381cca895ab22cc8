// Stand-in for the type the Easen device SDK returns from IEasenClient.getSender() (the maker's SDK
// cannot be had; the project never names this type, so the name is the stand-in's own).
// It declares just the methods the project calls; EasenLineClient implements it.
package com.sylelia.io;

import java.util.Map;

public interface IEasenSender {

	/** Sets device settings (e.g. "authMode"); returns > 0 on success. */
	int updateDevInfo(long seq, Map<String, String> devInfo, int timeout);

	/** Sends one queued command; the device answers later with actId. Returns > 0 on success. */
	int sendCommand(long actId, String command, boolean flag, int timeout);

	/** Starts (stop == false) or stops face enrolment; returns > 0 on success. */
	int enrollFace(long id, boolean stop, int timeout);
}
