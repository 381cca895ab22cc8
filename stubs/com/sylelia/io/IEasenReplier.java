// Stand-in for the type the Easen device SDK returns from IEasenClient.getReplier() (the maker's SDK
// cannot be had; the project never names this type, so the name is the stand-in's own).
// It declares just the methods the project calls; EasenLineClient implements it.
package com.sylelia.io;

import java.util.Map;

public interface IEasenReplier {

	/** Answers a login; returns > 0 on success. */
	int login(long seq, long id, Map<String, String> error, int timeout);

	int logout(long seq, long id, Map<String, String> error, int timeout);

	int register(long seq, long id, Map<String, String> cert, Map<String, String> error, int timeout);

	int uploadHistory(long seq, long id, Map<String, String> error, int timeout);

	int uploadUserInfo(long seq, long id, Map<String, String> error, int timeout);

	int updateUserInfo(long seq, long id, long actId, int count, Map<String, String> error,
			Map<String, String> args, int timeout);
}
