// Stand-in for the Easen device SDK's callback interface com.sylelia.io.IEasenClientEvent (the
// maker's SDK cannot be had). It declares the 31 callbacks EasenClientEvent overrides; EasenLineClient
// calls the ones a device line names.
package com.sylelia.io;

import java.util.List;
import java.util.Map;

/**
 * Callbacks a client raises for the server: EasenLineClient calls onConnect when built, one method
 * per device line with 0 as each error argument, and onDisconnect when its read loop ends; the
 * remaining callbacks are not called there.
 */
public interface IEasenClientEvent {

	void dispose();

	boolean onAutoReconnect(IEasenClient client, String host, int port);

	void onConnect(IEasenClient client, String host, int port, int error);

	void onDisconnect(IEasenClient client, String host, int port, int error);

	void onPing(IEasenClient client, int error);

	void onLogin(IEasenClient client, long id, Map<String, String> args, int error);

	void onLogout(IEasenClient client, long id, Map<String, String> args, int error);

	void onRegister(IEasenClient client, long id, String bindCode, Map<String, String> args, int error);

	void onUnregister(IEasenClient client, long id, long actId, Map<String, String> args, int error);

	void onDeleteUserInfo(IEasenClient client, long id, long actId, int error);

	void onDisplayOff(IEasenClient client, long id, long actId, int error);

	void onDisplayOn(IEasenClient client, long id, long actId, int error);

	void onReboot(IEasenClient client, long id, long actId, int error);

	void onSiren(IEasenClient client, long id, int error);

	void onUnlock(IEasenClient client, long id, long actId, int error);

	void onUpdateDevInfo(IEasenClient client, long id, long actId, int error);

	void onUpdateUserCount(IEasenClient client, long id, long actId, int error);

	void onUpdateUserInfo(IEasenClient client, long id, long actId, int error);

	void onUpdateUserInfo(IEasenClient client, long id, long actId, int arg3, int arg4, int error);

	void onUpdateUserInfo(IEasenClient client, long id, long actId, byte arg3, int arg4, int arg5, int error);

	void onUpdateUserType(IEasenClient client, long id, long actId, byte type, int error);

	void onUpdateUserFace(IEasenClient client, long id, long actId, int error);

	void onUpdateUserPhoto(IEasenClient client, long id, long actId, int error);

	void onQueryDevInfo(IEasenClient client, long id, long actId, Map<String, String> devInfo, int error);

	void onQueryUserInfo(IEasenClient client, long id, long actId, List<Map<String, String>> userInfos, int error);

	void onUploadHistory(IEasenClient client, long id, List<Map<String, String>> histories, int error);

	void onUploadUserInfo(IEasenClient client, long id, List<Map<String, String>> userInfos, int error);

	void onEnrollFace(IEasenClient client, long id, long ccId, int count, int status);

	void onEnrollFaceProgress(IEasenClient client, long id, long ccId, Map<String, String> faceInfo, int error);

	void onUpgradeFirmware(IEasenClient client, long id, long actId, int arg3, int arg4, int error);

	void onUpgradeFirmwareSize(IEasenClient client, long id, long actId, int size);
}
