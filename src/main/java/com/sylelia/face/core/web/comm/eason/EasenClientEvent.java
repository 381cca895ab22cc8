/*
 * Turns callbacks from connected face terminals into device replies and platform updates. A
 * terminal registers by serial and gets a cert with its device number and token. A known device is
 * answered on login and may then be sent an auth mode. Each ping publishes a HeartBeatEvent and
 * sends the pending SendDown commands, and each acknowledgement marks its record and publishes a
 * SentDownEvent. Uploaded history and user info are posted to the platform, and enroll-face
 * results go as JSON to URLs in dataServerURLMap. Outgoing messages take their ids from the shared
 * BasicConstant.aotoIncrement counter.
 */
package com.sylelia.face.core.web.comm.eason;

import com.sylelia.base.comm.basic.BasicConstant;
import com.sylelia.face.core.web.ConfigUtil;
import com.sylelia.face.core.web.HttpClientAccessPlatform;
import com.sylelia.face.core.web.comm.event.HeartBeatEvent;
import com.sylelia.face.core.web.comm.event.SentDownEvent;
import com.sylelia.face.core.web.comm.observe.DataUploadObservable;
import com.sylelia.face.core.web.comm.transform.adapter.MachineCommand;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.comm.transform.adapter.TransferStatus;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.manage.deviceInfo.domain.DeviceInfo;
import com.sylelia.face.core.web.manage.deviceInfo.service.ISerialDevNumRelationService;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryEntity;
import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryPackage;
import com.sylelia.face.core.web.manage.identifyhistory.service.IIdentifyHistoryService;
import com.sylelia.face.core.web.manage.login.domain.FaceClientEntity;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffPackage;
import com.sylelia.face.core.web.manage.person.staff.service.IStaffInfoService;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorPackage;
import com.sylelia.face.core.web.manage.person.visitor.service.IVisitorInfoService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.sylelia.face.core.web.manage.util.WenUtil;
import com.sylelia.io.IEasenClient;
import com.sylelia.io.IEasenClientEvent;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sf.json.JSONObject;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring creates one instance by default, so the fields below are shared by every callback that
 * reaches this bean. The per-thread date formatter exists for this reason.
 */
@Component
public class EasenClientEvent implements IEasenClientEvent {

	/**
	 * Passed as the args map of the login, logout, uploadHistory and uploadUserInfo replies.
	 */
	private Map<String, String> error;

	/**
	 * Sink for the HeartBeatEvent objects built on each ping and the SentDownEvent objects built
	 * when a command is acknowledged.
	 */
	DataUploadObservable dataUploadObservable = DataUploadObservable.getObservable();

	@Autowired
	private IDeviceFaceService deviceFaceService;
	@Autowired
	private IVisitorInfoService visitorInfoService;
	@Autowired
	private IStaffInfoService staffInfoService;
	@Autowired
	private IIdentifyHistoryService identifyHistoryService;
	@Autowired
	private IDeviceEnrollService deviceEnrollService;
	@Autowired
	private ISerialDevNumRelationService serialDevNumRelationService;
	@Autowired
	private ISendDownService sendDownService;

	// one formatter per client thread: SimpleDateFormat is not thread safe
	private ThreadLocal<SimpleDateFormat> format = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

	/**
	 * Supplies the platform base URL for the posts to /IdentifyHistoryManager/Add,
	 * /VisitorManager/Update and /StaffManager/Update.
	 */
	private ConfigUtil configUtil = ConfigUtil.getInstance();

	/**
	 * Maps a routing key of devId + "_" + action id to a data server URL, for example device "D01"
	 * and action 42 give "D01_42". It is static and shared by all clients, so it is synchronized.
	 * Entries are removed only when enroll progress reports isFinish "true".
	 */
	public static Map<String, String> dataServerURLMap = Collections.synchronizedMap(new HashMap<String, String>());

	@Override
	public void dispose() {

	}

	@Override
	public boolean onAutoReconnect(IEasenClient sender, String host, int port) {
		return true;
	}

	@Override
	public void onConnect(IEasenClient sender, String host, int port, int error) {

	}

	@Override
	public void onDeleteUserInfo(IEasenClient sender, long id, long actId, int error) {
		// actId is the SendDown id, because sendCommand uses that id as the message id. This
		// acknowledgement therefore updates that record with 1 and the current time, just as
		// onUpdateUserInfo sets status 1 and a finish time.
		sendDownService.update(new SendDown(actId, 1, new Date()));
	}

	@Override
	public void onDisconnect(IEasenClient sender, String host, int port, int error) {
		System.out.println("====== onDisconnect");
		// Undoes the add made in onLogin. A client that disconnects without logging in has nothing
		// to remove.
		BasicConstant.easenClientCursor.remove(sender);
	}

	@Override
	public void onDisplayOff(IEasenClient sender, long id, long actId, int error) {

	}

	@Override
	public void onDisplayOn(IEasenClient sender, long id, long actId, int error) {

	}

	public static boolean Sleep(long mSecond) {
		boolean Result = false;
		try {
			Thread.sleep(100);
			Result = true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return Result;
	}



	@Override
	public void onLogin(IEasenClient sender, long id, Map<String, String> args, int error) {
		// The device number comes from the cert issued in onRegister. A device with no serial
		// relation gets no login reply and is not added to easenClientCursor.
		if(serialDevNumRelationService.selByDevNum(sender.getCert().get("devId")) != null) {
			int result = sender.getReplier().login(BasicConstant.aotoIncrement.getAndIncrement(), id, this.error, BasicConstant.timeOut);
			// The client is added whatever the login result. The auth-mode push below happens only
			// when the reply returns a positive result.
			BasicConstant.easenClientCursor.add(sender);
			
			if (result > 0) {
				System.out.println("=========login success!!! deviceNumber="+sender.getCert().get("devId"));
				Sleep(100);
				/* 同步验证方式 */
				setDevFaceValidType(sender);
				
			}
		}
	}

	@Override
	public void onLogout(IEasenClient sender, long id, Map<String, String> args, int error) {
		// Logout is answered for every client, but the client stays in easenClientCursor until
		// onDisconnect.
		sender.getReplier().logout(BasicConstant.aotoIncrement.getAndIncrement(), id, this.error, BasicConstant.timeOut);
	}

	@Override
	public void onPing(IEasenClient sender, int error) {
		// The heartbeat is published before commands are sent. A long batch of pending commands
		// delays only the sends, not the heartbeat.
		String deviceId = sender.getCert().get("devId");
		sendHeartBeatOnPing(deviceId);

		List<SendDown> sendDowns = sendDownService.selSendownByStatus(deviceId);
		// Commands run on this callback, and sendCommand pauses 100 ms after each success. A batch
		// of n successful sends therefore holds the ping callback for at least n × 100 ms.
		sendCommand(sender, sendDownService, sendDowns);
	}

	/**
	 * Sends the device the authMode that matches its platform valid_type: 4 gives "3", 15 gives
	 * "2" and 21 gives "0". For example, valid_type 15 sends {authMode=2}. Any other type, a
	 * missing cert or a device with no face record sends nothing.
	 */
	private void setDevFaceValidType(IEasenClient sender) {
		DeviceFace deviceFace = null;
		if (sender.getCert() != null) {
			deviceFace = deviceFaceService.selByDeviceNumber(sender.getCert().get("devId"));
		}
		if (deviceFace != null) {
			String authMode = null;
			// 平台验证类型 -> 设备 authMode
			switch (deviceFace.getValid_type()) {
			case 4:
				authMode = "3";
				break;
			case 15:
				authMode = "2";
				break;
			case 21:
				authMode = "0";
				break;
			default:
				break;
			}
			if (authMode != null) {
				Map<String, String> devInfo = new HashMap<>(1);
				devInfo.put("authMode", authMode);
				System.out.println("====開始設置驗證類型：" + devInfo);
				System.out.println("=======updateDevInfo="
						+ sender.getSender().updateDevInfo(BasicConstant.aotoIncrement.getAndIncrement(), devInfo, BasicConstant.timeOut));
			}
		}
	}

	/**
	 * Looks in face devices before enrollments, as sendHeartBeatOnPing does, so a face record wins
	 * when both exist. If neither matches, no SentDownEvent is published.
	 */
	private void sendCommandEvent(IEasenClient sender, SendDown sendDown) {
		String deviceId = sender.getCert().get("devId");
		DeviceFace deviceFace = deviceFaceService.selByDeviceNumber(deviceId);
		if (deviceFace == null) {
			Enrollment enrollment = deviceEnrollService.selByDeviceNumber(deviceId);
			if (enrollment != null) {
				sentDownEvent(getSendDownXml(enrollment.getId(), enrollment.getDevice_type_id(), enrollment.getIp(),
						enrollment.getPort(), sendDown));
			}
		} else {
			sentDownEvent(getSendDownXml(deviceFace.getId(), deviceFace.getDevice_type_id(), deviceFace.getIp(),
					deviceFace.getPort(), sendDown));
		}
	}

	/**
	 * Each command is sent with its SendDown id as the message id, which is how the ack callbacks
	 * find the record again through actId. A positive result marks the record -1 with a finish
	 * time. A failed send leaves the record as it was.
	 */
	private void sendCommand(IEasenClient sender, ISendDownService sendDownService, List<SendDown> sendDowns) {
		if (sendDowns.size() > 0) {
			Date batchBegin = new Date();
			for (SendDown sendDown : sendDowns) {
				Date begin = new Date();
				int isSuccess = sender.getSender().sendCommand(sendDown.getId(), sendDown.getCommand(), true, BasicConstant.timeOut);

				if (isSuccess > 0) {
					System.out.println("===================isSuccess > 0");
					sendDown.setFinishtime(new Date());
					sendDown.setStatus(-1);
					sendDownService.update(sendDown);
				}

				// Face, user info and user picture commands only log how long this one send took.
				if (sendDown.getSend_down_type() == TransferStatus.EndUpdateFace || sendDown.getSend_down_type() == TransferStatus.UpdateFace) {
					System.out.println(
							"====發送完臉膜睡一睡！！！！花費時間：" + (new Date().getTime() - begin.getTime()));
				} else if (sendDown.getSend_down_type() == TransferStatus.UpdateUserInfo) {
					System.out.println(
							"====發送完人員信息睡一睡！！！！花費時間：" + (new Date().getTime() - begin.getTime()));
				} else if (sendDown.getSend_down_type() == TransferStatus.UpdateUserPic) {
					System.out.println(
							"====發送完照片睡一睡！！！！花費時間：" + (new Date().getTime() - begin.getTime()));
				}
				// The pause happens only after a successful send. A failed command moves straight
				// on to the next one.
				if(isSuccess > 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			System.out.println("====發送完查出的命令！！！！花費時間："
					+ (new Date().getTime() - batchBegin.getTime()));
		}
	}

	/**
	 * Collects id, device_type_id, ip and port from the face record if there is one, otherwise
	 * from the enrollment. A device with neither publishes no heartbeat.
	 */
	private void sendHeartBeatOnPing(String deviceNumber) {
		Map<String, Object> deviceMap = new HashMap<>();
		DeviceFace deviceFace = deviceFaceService.selByDeviceNumber(deviceNumber);
		if (deviceFace == null) {
			Enrollment enrollment = deviceEnrollService.selByDeviceNumber(deviceNumber);
			if (enrollment != null) {
				deviceMap.put("id", enrollment.getId());
				deviceMap.put("device_type_id", enrollment.getDevice_type_id());
				deviceMap.put("ip", enrollment.getIp());
				deviceMap.put("port", enrollment.getPort());
				sendHeartBeat(deviceMap);
			}
		} else {
			deviceMap.put("id", deviceFace.getId());
			deviceMap.put("device_type_id", deviceFace.getDevice_type_id());
			deviceMap.put("ip", deviceFace.getIp());
			deviceMap.put("port", deviceFace.getPort());
			sendHeartBeat(deviceMap);
		}
	}

	private void sendHeartBeat(Map<String, Object> deviceMap) {
		// MapUtils converts the stored values to the requested type and returns null for a missing
		// key, so a device with no port yields a null port here.
		Long deviceId = MapUtils.getLong(deviceMap, "id");
		Long device_type_id = MapUtils.getLong(deviceMap, "device_type_id");
		String ip = MapUtils.getString(deviceMap, "ip");
		Integer port = MapUtils.getInteger(deviceMap, "port");
		HeartBeatEvent heartBeatEvent = new HeartBeatEvent(null, deviceId, device_type_id, ip, port, 1);
		dataUploadObservable.uploadData(heartBeatEvent);
	}

	@Override
	public void onQueryDevInfo(IEasenClient sender, long id, long actId, Map<String, String> devInfo, int error) {

	}

	@Override
	public void onQueryUserInfo(IEasenClient sender, long id, long actId, List<Map<String, String>> userInfos, int error) {

	}

	@Override
	public void onReboot(IEasenClient sender, long id, long actId, int error) {
		System.out.println("====================進入了onReboot" + actId);
		sendDownService.update(new SendDown(actId, 1, new Date()));
	}

	@Override
	public void onRegister(IEasenClient sender, long id, String bindCode, Map<String, String> args, int error) {
		// bindCode is looked up as the device serial. If the serial is unknown, or neither a face
		// device nor an enrollment matches, the register reply still goes out, with an empty cert.
		DeviceInfo serialDevNumRelation = serialDevNumRelationService.selDevNumBySerial(bindCode);
		DeviceFace deviceFace = serialDevNumRelation == null ? null : deviceFaceService.selByDeviceNumber(serialDevNumRelation.getDevice_id());
		Map<String, String> cert = new HashMap<String, String>();
		
		if (deviceFace == null) {
			Enrollment enrollment = serialDevNumRelation == null ? null : deviceEnrollService.selByDeviceNumber(serialDevNumRelation.getDevice_id());
			if (enrollment != null) {
				cert.put("devId", enrollment.getDevice_number());
				cert.put("token", serialDevNumRelation.getDevice_token());
			}
		} else {

			cert.put("devId", deviceFace.getDevice_number());
			cert.put("token", serialDevNumRelation.getDevice_token());
		}

		// The cert map is sent even when it is empty, and this reply uses a fixed 3000 timeout
		// instead of BasicConstant.timeOut.
		sender.getReplier().register(BasicConstant.aotoIncrement.getAndIncrement(), id, cert, null, 3000);
	}

	@Override
	public void onSiren(IEasenClient sender, long id, int error) {
		
	}

	@Override
	public void onUnlock(IEasenClient sender, long id, long actId, int error) {

	}

	@Override
	public void onUnregister(IEasenClient sender, long id, long actId, Map<String, String> args, int error) {

	}

	@Override
	public void onUpdateDevInfo(IEasenClient sender, long id, long actId, int error) {
		System.out.println("======onUpdateDevInfo");
	}

	@Override
	public void onUpdateUserCount(IEasenClient sender, long id, long actId, int error) {

	}

	@Override
	public void onUpdateUserInfo(IEasenClient sender, long id, long actId, int arg3, int arg4, int error) {
	}

	@Override
	public void onUpdateUserInfo(IEasenClient sender, long id, long actId, byte arg3, int arg4, int arg5, int error) {
	}

	@Override
	public void onUpdateUserType(IEasenClient sender, long id, long actId, byte type, int error) {

	}

	@Override
	public void onUploadHistory(IEasenClient sender, long id, List<Map<String, String>> histories, int error) {
		// The reply goes out before any record is processed, so nothing below can change it. A
		// device without a face record, such as one that is only enrolled, is answered but its
		// histories are not recorded.
		sender.getReplier().uploadHistory(BasicConstant.aotoIncrement.getAndIncrement(), id, this.error, error);
		DeviceFace deviceFace = deviceFaceService.selByDeviceNumber(sender.getCert().get("devId"));
		if (deviceFace != null) {
			// One map is shared by every record in the batch. Each handler overwrites only the
			// keys it sets, so device keys stay and person keys carry over; a card-only entry
			// drops the PIN.
			Map<String, String> identifyHistoryMap = new HashMap<String, String>();
			identifyHistoryMap.put("SN", deviceFace.getDevice_number());
			identifyHistoryMap.put("deviceId", deviceFace.getId().toString());
			identifyHistoryMap.put("deviceName", deviceFace.getName());
			identifyHistoryMap.put("deviceType", deviceFace.getDevice_type_id().toString());
			identifyHistoryMap.put("host", deviceFace.getIp());
			identifyHistoryMap.put("port", deviceFace.getPort().toString());

			// A "-1" entry first posts a record through getNoCard. Then userCode is looked up as
			// staff, then as visitor, and a match posts a second record with its own fields. An
			// unknown person posts nothing unless the entry is "-1".
			for (Map<String, String> history : histories) {
				if (history.get("successInfo").equals("-1")) {
					getNoCard(identifyHistoryMap, history);
				}
				StaffEntity staffEntity = staffInfoService.selByPersonNumber(history.get("userCode"));
				if (staffEntity == null) {
					VisitorEntity visitorEntity = visitorInfoService.selByPersonNumber(history.get("userCode"));
					if (visitorEntity != null) {
						getIdentifyMap(identifyHistoryMap, visitorEntity, history);
					}
				} else {
					getIdentifyMap(identifyHistoryMap, staffEntity, history);
				}
			}
		}
	}

	/**
	 * Removing PIN makes AttLog file the record under the unknown-person placeholder. The card
	 * comes from the device entry, the fixed ATTLOGTYPE 3, STATUS -1 and VERIFY 4 are set, and
	 * TIME is the server's current time.
	 */
	private void getNoCard(Map<String, String> identifyHistoryMap, Map<String, String> history) {
		identifyHistoryMap.remove("PIN");
		identifyHistoryMap.put("TIME", format.get().format(new Date()));
		identifyHistoryMap.put("CARD_NUMBER", history.get("card"));
		identifyHistoryMap.put("ATTLOGTYPE", "3");
		identifyHistoryMap.put("STATUS", "-1");
		identifyHistoryMap.put("VERIFY", "4");
		AttLog(identifyHistoryMap, history);
	}

	/**
	 * successInfo maps to ATTLOGTYPE, STATUS and VERIFY as follows: "1" gives 0, 0, 21; "6" gives
	 * 0, 0, 3; "-1" gives 1, -1, 3; "0" gives 3, -1, 21. Any other value keeps whatever the shared
	 * map already holds from an earlier entry.
	 */
	private void getIdentifyMap(Map<String, String> identifyHistoryMap, VisitorEntity visitorEntity,
			Map<String, String> history) {
		if (visitorEntity != null) {
			identifyHistoryMap.put("PIN", visitorEntity.getPerson_number());
			identifyHistoryMap.put("CARD_NUMBER", visitorEntity.getCard_number());
		}
		identifyHistoryMap.put("TIME", format.get().format(new Date()));
		if (history.get("successInfo").equals("1")) {
			identifyHistoryMap.put("ATTLOGTYPE", "0");
			identifyHistoryMap.put("STATUS", "0");
			identifyHistoryMap.put("VERIFY", "21");
		} else if (history.get("successInfo").equals("6")) {
			identifyHistoryMap.put("ATTLOGTYPE", "0");
			identifyHistoryMap.put("STATUS", "0");
			identifyHistoryMap.put("VERIFY", "3");
		} else if (history.get("successInfo").equals("-1")) {
			identifyHistoryMap.put("ATTLOGTYPE", "1");
			identifyHistoryMap.put("STATUS", "-1");
			identifyHistoryMap.put("VERIFY", "3");
		} else if (history.get("successInfo").equals("0")) {
			identifyHistoryMap.put("ATTLOGTYPE", "3");
			identifyHistoryMap.put("STATUS", "-1");
			identifyHistoryMap.put("VERIFY", "21");
		}
		AttLog(identifyHistoryMap, history);
	}

	/**
	 * Follows the same table as the visitor version, except that "6" and "-1" give VERIFY 4
	 * instead of 3. For example, "6" gives ATTLOGTYPE 0, STATUS 0, VERIFY 4.
	 */
	private void getIdentifyMap(Map<String, String> identifyHistoryMap, StaffEntity staffEntity,
			Map<String, String> history) {
		identifyHistoryMap.put("PIN", staffEntity.getPerson_number());
		identifyHistoryMap.put("TIME", format.get().format(new Date()));
		identifyHistoryMap.put("CARD_NUMBER", staffEntity.getCard_number());
		if (history.get("successInfo").equals("1")) {
			identifyHistoryMap.put("ATTLOGTYPE", "0");
			identifyHistoryMap.put("STATUS", "0");
			identifyHistoryMap.put("VERIFY", "21");
		} else if (history.get("successInfo").equals("6")) {
			identifyHistoryMap.put("ATTLOGTYPE", "0");
			identifyHistoryMap.put("STATUS", "0");
			identifyHistoryMap.put("VERIFY", "4");
		} else if (history.get("successInfo").equals("-1")) {
			identifyHistoryMap.put("ATTLOGTYPE", "1");
			identifyHistoryMap.put("STATUS", "-1");
			identifyHistoryMap.put("VERIFY", "4");
		} else if (history.get("successInfo").equals("0")) {
			identifyHistoryMap.put("ATTLOGTYPE", "3");
			identifyHistoryMap.put("STATUS", "-1");
			identifyHistoryMap.put("VERIFY", "21");
		}

		AttLog(identifyHistoryMap, history);

	};

	/**
	 * Builds one IdentifyHistoryEntity from the shared map, posts it as XML, and passes the
	 * platform's result together with the entry's photo to saveHistoryPhoto. It returns "OK"
	 * whatever the outcome, and callers ignore the value.
	 */
	private String AttLog(Map<String, String> map, Map<String, String> history) {
		String sn = map.get("SN");
		String time = map.get("TIME");
		String card_number = map.get("CARD_NUMBER");
		Integer status = MapUtils.getInteger(map, "STATUS");
		Integer verify = MapUtils.getInteger(map, "VERIFY");
		Integer attlog_type = MapUtils.getInteger(map, "ATTLOGTYPE");

		Long deviceId = MapUtils.getLong(map, "deviceId");
		Long deviceType = MapUtils.getLong(map, "deviceType");
		String host = MapUtils.getString(map, "host");
		Integer port = MapUtils.getInteger(map, "port");
		IdentifyHistoryPackage pack = new IdentifyHistoryPackage();
		IdentifyHistoryEntity entity = new IdentifyHistoryEntity();

		String deviceName = MapUtils.getString(map, "deviceName");
		if (map.get("PIN") != null) {
			String pin = map.get("PIN");
			// findByPin supplies the id, name and table_name that are read below. If it finds no
			// one, id, name and type stay null, but the PIN is still stored.
			Map<String, Object> params = getPersonInfoByPin(pin);
			Long id = MapUtils.getLong(params, "id");
			String name = MapUtils.getString(params, "name");
			String table = MapUtils.getString(params, "table_name");
			Integer personType = null;
			// Visitor means the visitor_info table and Staff means any other table. With no
			// table_name the type stays null.
			if (table != null) {
				if (table.equals("visitor_info")) {
					personType = PersonType.Visitor;
				} else {
					personType = PersonType.Staff;
				}
			}
			entity.setPerson_id(id);
			entity.setPerson_name(name);
			entity.setPerson_number(pin);
			entity.setPerson_type(personType);
		} else {
			// Placeholder for records with no PIN: id -1, number "-1", type Unknown.
			entity.setPerson_id(-1l);
			entity.setPerson_name("未知");
			entity.setPerson_number("-1");
			entity.setPerson_type(PersonType.Unknown);
		}

		entity.setCard_number(MapUtils.getString(map, "CARD_NUMBER"));
		entity.setDevice_number(sn);
		entity.setDevice_name(deviceName);
		entity.setValid_status(status);
		entity.setValid_type(verify);
		entity.setDevice_id(deviceId);
		entity.setDevice_type(deviceType);
		entity.setValid_result(attlog_type);
		entity.setHost(host);
		entity.setPort(port);
		// nextInt(100) yields 0 to 99, so the stored speed lies between 400 and 499.
		entity.setValid_speed(new Random().nextInt(100) + 400);
		try {
			// TIME was formatted with this same pattern a moment earlier, so the parse
			// round-trips. If it fails, the stack trace is printed and create_time stays unset.
			entity.setCreate_time(format.get().parse(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pack.setAdd(entity);
		String Result = HttpClientAccessPlatform
				.AccessHttp(configUtil.getPlatformUrl() + "/IdentifyHistoryManager/Add", "post", JaxbUtil.convertToXml(pack));

		// An empty or null response skips both the result lookup and the photo save, so the record
		// is posted but no photo is stored.
		if (Result != null && Result.length() > 0) {
			IdentifyHistoryPackage identifyHistoryPackage = JaxbUtil.converyToJavaBean(Result,
					IdentifyHistoryPackage.class);
			Result = identifyHistoryPackage.getAdd().getResult();
			WenUtil.saveHistoryPhoto(history.get("photo"), com.sylelia.face.core.web.comm.transform.util.ConfigUtil.getInstance().getSaveRoot(),
					Result);
		}
		
		return "OK";
	}

	/**
	 * 通过PIN码获取员工/访客信息
	 * @param pin
	 * @return
	 */
	private Map<String, Object> getPersonInfoByPin(String pin) {
		// The PIN is wrapped in a map under the key "pin" because findByPin takes a parameter map.
		Map<String, String> params = new HashMap<>();
		params.put("pin", pin);
		return staffInfoService.findByPin(params);
	}

	@Override
	public void onUploadUserInfo(IEasenClient sender, long id, List<Map<String, String>> userInfos, int error) {
		// The reply goes out first. Only devices found in the enrollment table are processed here.
		// Visitors are matched before staff, which is the reverse of the order in onUploadHistory.
		sender.getReplier().uploadUserInfo(BasicConstant.aotoIncrement.getAndIncrement(), id, this.error, BasicConstant.timeOut);
		System.out.println("========onUploadUserInfo");
		Enrollment enrollment = deviceEnrollService.selByDeviceNumber(sender.getCert().get("devId"));
		if (enrollment != null) {
		for (Map<String, String> userInfo : userInfos) {
			VisitorEntity visitorEntity = visitorInfoService.selByPersonNumber(userInfo.get("userCode"));
			if (visitorEntity != null) {
				sendUpdate(visitorEntity, userInfo);
			} else {
				StaffEntity staffEntity = staffInfoService.selByPersonNumber(userInfo.get("userCode"));
				if (staffEntity != null) {
					sendUpdate(staffEntity, userInfo);
				}
			}
			}
		}
	}

	/**
	 * Makes three posts, Info, then Photo, then FaceTemplate, reusing one entity and package.
	 * Fields set for an earlier post carry into later ones. The photo is cleared before the
	 * template post so that only the second post carries it.
	 */
	private void sendUpdate(VisitorEntity visitorEntity, Map<String, String> userInfo) {
		VisitorPackage pack = new VisitorPackage();
		visitorEntity.setCard_number(userInfo.get("card"));
		visitorEntity.setUpload_type(MachineCommand.Info);
		pack.setUpdate(visitorEntity);
		HttpClientAccessPlatform.AccessHttp(configUtil.getPlatformUrl() + "/VisitorManager/Update", "post", JaxbUtil.convertToXml(pack));

		visitorEntity.setUpload_type(MachineCommand.Photo);
		visitorEntity.setPhoto(userInfo.get("photo"));
		visitorEntity.setCard_number(userInfo.get("card"));
		visitorEntity.setUpload_device_type("107");
		pack.setUpdate(visitorEntity);
		HttpClientAccessPlatform.AccessHttp(configUtil.getPlatformUrl() + "/VisitorManager/Update", "post", JaxbUtil.convertToXml(pack));

		visitorEntity.setTemplate_url("11.dat");
		visitorEntity.setTemplateNo("11");
		visitorEntity.setTemplate(userInfo.get("faceFeature"));
		visitorEntity.setUpload_type(MachineCommand.FaceTemplate);
		visitorEntity.setPhoto(null);
		visitorEntity.setUpload_device_type("107");
		pack.setUpdate(visitorEntity);
		HttpClientAccessPlatform.AccessHttp(configUtil.getPlatformUrl() + "/VisitorManager/Update", "post", JaxbUtil.convertToXml(pack));

	}

	/**
	 * Works like the visitor version: three Update posts in the order Info, Photo, FaceTemplate.
	 * The entity is mutated in place, and the photo is sent only with the second post.
	 */
	private void sendUpdate(StaffEntity staffEntity, Map<String, String> userInfo) {
		StaffPackage pack = new StaffPackage();
		staffEntity.setCard_number(userInfo.get("card"));
		staffEntity.setUpload_type(MachineCommand.Info);
		pack.setUpdate(staffEntity);
		HttpClientAccessPlatform
				.AccessHttp(configUtil.getPlatformUrl() + "/StaffManager/Update", "post", JaxbUtil.convertToXml(pack));

		staffEntity.setUpload_type(MachineCommand.Photo);
		staffEntity.setPhoto(userInfo.get("photo"));
		staffEntity.setCard_number(userInfo.get("card"));
		staffEntity.setUpload_device_type("107");
		pack.setUpdate(staffEntity);
		HttpClientAccessPlatform
				.AccessHttp(configUtil.getPlatformUrl() + "/StaffManager/Update", "post", JaxbUtil.convertToXml(pack));

		staffEntity.setTemplate_url("11.dat");
		staffEntity.setTemplateNo("11");
		staffEntity.setTemplate(userInfo.get("faceFeature"));
		staffEntity.setUpload_type(MachineCommand.FaceTemplate);
		staffEntity.setPhoto(null);
		staffEntity.setUpload_device_type("107");
		pack.setUpdate(staffEntity);
		HttpClientAccessPlatform
				.AccessHttp(configUtil.getPlatformUrl() + "/StaffManager/Update", "post", JaxbUtil.convertToXml(pack));

	}

	@Override
	public void onEnrollFace(IEasenClient sender, long id, long ccId, int count, int status) {
		if(getDataServerURL(sender, ccId) != null) {
			HttpClientAccessPlatform.AccessHttp(getDataServerURL(sender,ccId), "post",
					getCountJson(count, ccId));
		}
	}

	/**
	 * Both values are written as strings, so the id 42 becomes "42" and not the number 42.
	 */
	private String getCountJson(int count, long actId) {
		Map<String, String> countMap = new HashMap<>();
		countMap.put("id", String.valueOf(actId));
		countMap.put("count",String.valueOf(count));
		return JSONObject.fromObject(countMap).toString();
	}

	/**
	 * Looks up the same devId_actId key that removeDataURL later deletes, and returns null when
	 * the key is absent.
	 */
	private String getDataServerURL(IEasenClient sender, long actId) {
		String deviceNum = sender.getCert().get("devId");
		if (dataServerURLMap.get(deviceNum + "_" + actId) != null) {
			return dataServerURLMap.get(deviceNum + "_" + actId);
		}
		return null;
	}

	/**
	 * Writes the id into the caller's faceInfo map before serializing, so the device's own map
	 * gains an "id" entry. A null map gives a null body.
	 */
	private String getFaceInfoJson(Map<String, String> faceInfo, long cctId) {
		if (faceInfo != null) {
			faceInfo.put("id", String.valueOf(cctId));
			return JSONObject.fromObject(faceInfo).toString();
		}
		return null;
	}
	
	private void removeDataURL(IEasenClient sender,long ccId) {
		String deviceNum = sender.getCert().get("devId");
		//删除查询数量结束后的数据服务器返回的路由字段
		dataServerURLMap.remove(deviceNum + "_" + ccId);
	}

	@Override
	public void onEnrollFaceProgress(IEasenClient sender, long id, long ccId, Map<String, String> faceInfo, int error) {
		
		if(getDataServerURL(sender, ccId) != null) {
			HttpClientAccessPlatform.AccessHttp(getDataServerURL(sender,ccId), "post",
					getFaceInfoJson(faceInfo, ccId)
			);

		}
		if(faceInfo.get("isFinish") != null) {
			if(faceInfo.get("isFinish").equals("true")) {
			// 结束移除
			removeDataURL(sender, ccId);
			}
		}
	}

	@Override
	public void onUpgradeFirmware(IEasenClient sender, long id, long actId, int arg3, int arg4, int error) {

	}

	@Override
	public void onUpgradeFirmwareSize(IEasenClient sender, long id, long actId, int size) {

	}

	@Override
	public void onUpdateUserInfo(IEasenClient sender, long id, long actId, int error) {
		sender.getReplier().updateUserInfo(id, 123456, actId, 123, null, null, BasicConstant.timeOut);
		// actId is the SendDown id that sendCommand sent. This step marks that record 1 with a
		// finish time, then publishes it as a SentDownEvent through sendCommandEvent.
		SendDown sendDown = sendDownService.selSendDownById(actId);
		sendDown.setStatus(1);
		sendDown.setFinishtime(new Date());
		sendDownService.update(sendDown);
		sendCommandEvent(sender, sendDown);
		System.out.println("==========================onUpdateUserInfo:actid" + actId);
	}

	/**
	 * The XML is built by hand. Text fields are escaped. Numbers are written with toString, so a
	 * null value appears as "null"; dates are written with format.
	 */
	private String getSendDownXml(long deviceId, long deviceType, String host, Integer port, SendDown sendDown) {
		// sentDownEvent parses this string back into a FaceClientEntity, so renaming an element
		// here changes what getSendEvent returns.
		String xml ="<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"+
		"<FaceClient>"+
	    "<SentDown>"+
	    "<deviceId>"+deviceId+"</deviceId>"+
        "<deviceType>"+deviceType+"</deviceType>"+
        "<host>"+escapeXml(host)+"</host>"+
		"<port>"+port+"</port>"+
		"<send_down>"+
		"<id>"+sendDown.getId()+"</id>"+
		"<person_name>"+escapeXml(sendDown.getPerson_name())+"</person_name>"+
		"<command>"+escapeXml(sendDown.getCommand())+"</command>"+
		"<status>"+sendDown.getStatus()+"</status>"+
		"<create_time>"+format.get().format(sendDown.getCreatetime())+"</create_time> "+
		"<finish_time>"+format.get().format(sendDown.getFinishtime())+"</finish_time>"+
		"<device_number>"+escapeXml(sendDown.getDevice_number())+"</device_number>"+
		"<device_name>"+escapeXml(sendDown.getDevice_name())+"</device_name>"+
	    "<send_down_type>"+sendDown.getSend_down_type()+"</send_down_type>"+
	    "</send_down>"+
	    "</SentDown>"+
		"</FaceClient>";
		return xml;
	}

	// 转义文本中的 XML 特殊字符，null 仍输出 "null"
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		// & must be replaced first, otherwise the &lt; and &gt; just produced would be escaped
		// again. For example "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, which is
		// fine inside element text.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * The hand-built XML goes through JAXB into a FaceClientEntity. If the parse gives no
	 * SentDownEvent, nothing is published.
	 */
	private void sentDownEvent(String xml) {
		FaceClientEntity faceClientEntity = JaxbUtil.converyToJavaBean(xml, FaceClientEntity.class);
		SentDownEvent sentDownEvent = faceClientEntity.getSendEvent();
		if (sentDownEvent != null) {
			System.out.println("sentDownEvent"+JSONObject.fromObject(sentDownEvent).toString());
			dataUploadObservable.uploadData(sentDownEvent);
		}
	}

	@Override
	public void onUpdateUserFace(IEasenClient sender, long id, long actId, int error) {
		// Face acknowledgements are handled the same way as user-info ones: the SendDown named by
		// actId is marked 1 and published.
		onUpdateUserInfo(sender, id, actId, error);
	}

	@Override
	public void onUpdateUserPhoto(IEasenClient sender, long id, long actId, int error) {
		// Photo acknowledgements follow the same path as user-info acknowledgements in
		// onUpdateUserInfo.
		onUpdateUserInfo(sender, id, actId, error);

	}

	
}
