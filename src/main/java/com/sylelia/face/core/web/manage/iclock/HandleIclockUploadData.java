/*
 * Processes one batch of data uploaded by an attendance or face device, and is run as a Runnable
 * built from the raw request body, the table name the device sent, its serial number and its
 * device row. dispatch() sends command replies to updateSendDownStatus. Other bodies are split
 * into lines and routed by table: ATTLOG lines become identify-history records and may trigger a
 * DCN-200 door command, and OPERLOG USER, USERPIC and FACE lines update the staff_info or
 * visitor_info row found by PIN. Every service comes from the Spring context on each use, and
 * results are pushed as events through the shared DataUploadObservable singleton.
 */
package com.sylelia.face.core.web.manage.iclock;

import com.sylelia.core.util;
import com.sylelia.face.core.web.comm.event.ErrorEvent;
import com.sylelia.face.core.web.comm.event.HeartBeatEvent;
import com.sylelia.face.core.web.comm.event.PersonInfoEvent;
import com.sylelia.face.core.web.comm.event.SentDownEvent;
import com.sylelia.face.core.web.comm.observe.DataUploadObservable;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.util.DataConvert;
import com.sylelia.face.core.web.comm.transform.util.DateTimeUtil;
import com.sylelia.face.core.web.comm.transform.util.EncryptUtil;
import com.sylelia.face.core.web.comm.transform.util.FileOperationUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.devicedcn.service.IDeviceDCNService;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLog;
import com.sylelia.face.core.web.manage.errorlog.service.IErrorLogService;
import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryEntity;
import com.sylelia.face.core.web.manage.identifyhistory.service.IIdentifyHistoryService;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.staff.service.IStaffInfoService;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.sylelia.face.core.web.manage.person.visitor.service.IVisitorInfoService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.sylelia.face.core.web.manage.tables.service.ISearchTablesService;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.WebApplicationContext;

/**
 * All state is set in the constructor and then only read, so each upload needs its own instance;
 * the only thing shared between instances is the observable singleton.
 */
public class HandleIclockUploadData implements Runnable {

	/**
	 * Used only to fetch service beans with getBean at the point of use; nothing is cached.
	 */
	private WebApplicationContext wac = null;

	private String requestData = null;
	/**
	 * Chooses the parser in dispatch(), for example "ATTLOG" or "OPERLOG"; any other value makes
	 * the loop read lines and do nothing with them.
	 */
	private String table = null;
	private String sn = null;
	/**
	 * Device row whose id, device_type_id, ip, port and name are copied into each parsed line by
	 * fixDeviceInfo; it may be null or empty, in which case lines carry no device fields.
	 */
	private Map<String, Object> deviceMap = null;

	/**
	 * Matches a command reply at the start of the body, for example "ID=15&Return=-1001&CMD=DATA",
	 * where the ID is digits and the Return may be signed.
	 */
	private static final Pattern SEND_TASK_FOR_METHOD_DEVICECMD_POST_PATTERN = Pattern
			.compile("^ID=(\\d+)&Return=([-+]?\\d+)&CMD=\\w+");

	/**
	 * Shared sink for the ErrorEvent, SentDownEvent, HeartBeatEvent and PersonInfoEvent objects
	 * built in this class.
	 */
	DataUploadObservable dataUploadObservable = DataUploadObservable.getObservable();

	public HandleIclockUploadData(WebApplicationContext wac, String requestData, String table, String sn,
			Map<String, Object> deviceMap) {
		this.wac = wac;
		this.requestData = requestData;
		this.table = table;
		this.sn = sn;
		this.deviceMap = deviceMap;
	}

	@Override
	public void run() {
		// All the work happens on the thread that runs this task, so a slow DCN-200 connection or
		// a slow service call only delays this upload.
		dispatch();
	}

	public void dispatch() {
		// lookingAt() only checks a prefix, so a body whose first line is a command reply is
		// treated wholly as replies, and the table name is ignored.
		if (SEND_TASK_FOR_METHOD_DEVICECMD_POST_PATTERN.matcher(requestData).lookingAt()) {
			updateSendDownStatus(requestData);
			return;
		}

		// Splitting depends on the table, because DataConvert gets the table name along with the
		// body.
		List<String> lines = DataConvert.getLineData(requestData, table);

		System.err.println("HandleIclockUploadData.dispatch()" + lines.toString());

		Iterator<String> it = lines.iterator();
		while (it.hasNext()) {
			String line = it.next();
			System.out.println("HandleIclockUploadData.dispatch()" + line);
			if (table.equals("ATTLOG")) {
				// 解析打卡資料行
				Map<String, String> map = DataConvert.parseAttLogInfo(line);
				// SN is added before fixDeviceInfo so that AttLog and its duplicate check can read
				// the device serial from the same map.
				map.put("SN", sn);
				map = fixDeviceInfo(deviceMap, map);
				AttLog(map);
			} else if (table.equals("OPERLOG")) {
				// 操作日誌資料
				if (line.startsWith("OPLOG")) {
					Map<String, String> opLogMap = DataConvert.parseOpLogInfo(line);
					// OPLOG lines are parsed but then skipped by the continue, so they change
					// nothing; parseOpLogInfo must still supply a numeric cmdCode, or intValue()
					// throws.
					int cmdCode = MapUtils.getInteger(opLogMap, "cmdCode").intValue();
					String pin = MapUtils.getString(opLogMap, "pin");

					continue;
				}
				// 解析操作日誌資料行
				Map<String, String> dataMap = DataConvert.parseLineData(line);
				dataMap.put("SN", sn);
				// fixDeviceInfo adds to dataMap in place and returns that same map, so map and
				// dataMap are one object.
				Map<String, String> map = fixDeviceInfo(deviceMap, dataMap);
				String cmd = map.get("cmd");
				if (cmd.equals("USER")) { // 上傳用戶資料
					upLoadUser(map);
				} else if (cmd.equals("USERPIC")) { // 上傳用戶頭像
					upLoadUserPic(map);
				} else if (cmd.equals("FACE")) { // 上傳用戶人臉
					upLoadUserFace(map);
				}
			} else if (table.equals("ATTPHOTO")) {
			}
		}
	}

	/* 上傳用戶資料 */
	private String upLoadUser(Map<String, String> map) {
		String flag = null;
		String pin = map.get("PIN");
		Map<String, Object> params = getPersonInfoByPin(pin);
		Long id = MapUtils.getLong(params, "id");
		if (id != null) {
			String name = map.get("Name");
			String passwd = map.get("Passwd");
			String card = map.get("Card");
			String grp = map.get("Grp");
			String tz = map.get("TZ");
			String verifyStyle = map.get("VerifyStyle");
			// Only set when VerifyStyle is present; the device value is offset by 128, so "129" is
			// stored as 1 and "128" as 0.
			int valid_type = 0;
			Long deviceId = MapUtils.getLong(map, "deviceId");
			Long deviceType = MapUtils.getLong(map, "deviceType");
			String host = MapUtils.getString(map, "host");
			Integer port = MapUtils.getInteger(map, "port");
			// findByPin reports which table holds the PIN, and that decides which entity and
			// service are used; any table other than staff_info or visitor_info is left untouched.
			String table = MapUtils.getString(params, "table_name");
			boolean isExists = isExistsUserInfo(table, pin, name, passwd, card);
			if (!isExists) {
				if (table.equals("staff_info")) {
					StaffEntity entity = new StaffEntity();
					entity.setId(id);
					entity.setPerson_number(pin);
					entity.setName(name);
					entity.setPassword(passwd);
					String cardId = null;
					if (card != null && !card.equals("")) {
						// Square brackets are removed and the rest goes to EncryptUtil.hexToLong,
						// whose result is stored as a decimal string; isExistsUserInfo converts
						// the card the same way, so the two values can be compared.
						cardId = String.valueOf(EncryptUtil.hexToLong(card.replaceAll("[\\[\\]]", "")));
					}
					if (verifyStyle != null) {
						valid_type = Integer.parseInt(verifyStyle);
						valid_type -= 128;
						entity.setValid_type(valid_type);
					}
					entity.setCard_number(cardId);
					entity.setModify_time(new Date());
					entity.setStatus(Status.Update);
					entity.setDeviceId(deviceId);
					entity.setDeviceType(deviceType);
					entity.setHost(host);
					entity.setPort(port);
					Map<String, Object> entityMap = JaxbUtil.beanToMap(entity);
					IStaffInfoService staffInfoService = wac.getBean(IStaffInfoService.class);
					staffInfoService.updateByMap("update", entityMap);
					// Notifies listeners only when the upload carried a deviceId, which is checked
					// in sendPersonInfoEvent.
					sendPersonInfoEvent(deviceId, deviceType, host, port, entity);
				} else if (table.equals("visitor_info")) {
					VisitorEntity entity = new VisitorEntity();
					entity.setId(id);
					entity.setPerson_number(pin);
					entity.setName(name);
					entity.setPassword(passwd);
					String cardId = null;
					if (card != null && !card.equals("")) {
						cardId = String.valueOf(EncryptUtil.hexToLong(card.replaceAll("[\\[\\]]", "")));
					}
					if (verifyStyle != null) {
						valid_type = Integer.parseInt(verifyStyle);
						valid_type -= 128;
						entity.setValid_type(valid_type);
					}
					entity.setCard_number(cardId);
					entity.setModify_time(new Date());
					entity.setStatus(Status.Update);
					entity.setDeviceId(deviceId);
					entity.setDeviceType(deviceType);
					entity.setHost(host);
					entity.setPort(port);
					Map<String, Object> entityMap = JaxbUtil.beanToMap(entity);
					IVisitorInfoService visitorInfoService = wac.getBean(IVisitorInfoService.class);
					visitorInfoService.updateByMap("update", entityMap);
					sendPersonInfoEvent(deviceId, deviceType, host, port, entity);
				}
			}
			flag = "OK";
		}
		return flag;
	}

	/* 上傳用戶人臉 */
	private String upLoadUserFace(Map<String, String> map) {
		// Stores a face template from a FACE line: TMP is Base64-decoded and written as <FID>.dat
		// under the person's template folder, and the folder path is saved as template_url. It
		// returns null when VALID is not "1", the PIN is unknown or any step throws, including a
		// path rejected by savePersonImg, and returns "OK" otherwise.
		String flag = null;
		String valid = map.get("VALID");
		// Only templates the device marks as valid ("1") are stored; any other value skips the
		// line before any lookup.
		if (!valid.equals("1")) {
			return flag;
		}
		String pin = map.get("PIN");
		Map<String, Object> params = getPersonInfoByPin(pin);
		Long id = MapUtils.getLong(params, "id");
		try {
			if (id != null) {
				String fid = map.get("FID");
				String size = map.get("SIZE");
				String content = map.get("TMP");
				Long deviceId = MapUtils.getLong(map, "deviceId");
				Long deviceType = MapUtils.getLong(map, "deviceType");
				String host = MapUtils.getString(map, "host");
				Integer port = MapUtils.getInteger(map, "port");
				String table = MapUtils.getString(params, "table_name");
				if (table.equals("staff_info")) {
					StaffEntity entity = new StaffEntity();
					entity.setId(id);
					entity.setPerson_number(pin);
					byte[] data = EncryptUtil.decodeBase64(content);
					// A non-null file name makes savePersonImg use the Template folder and return
					// only the folder, for example "/upLoad/Template/1001/".
					String template_url = savePersonImg(pin, fid, data);
					entity.setTemplate_url(template_url);
					entity.setModify_time(new Date());
					entity.setDeviceId(deviceId);
					entity.setDeviceType(deviceType);
					entity.setHost(host);
					entity.setPort(port);
					Map<String, Object> entityMap = JaxbUtil.beanToMap(entity);
					IStaffInfoService staffInfoService = wac.getBean(IStaffInfoService.class);
					staffInfoService.updateByMap("update", entityMap);
					sendPersonInfoEvent(deviceId, deviceType, host, port, entity);
				} else if (table.equals("visitor_info")) {
					VisitorEntity entity = new VisitorEntity();
					entity.setId(id);
					entity.setPerson_number(pin);
					byte[] data = EncryptUtil.decodeBase64(content);
					String template_url = savePersonImg(pin, fid, data);
					entity.setTemplate_url(template_url);
					entity.setModify_time(new Date());
					entity.setDeviceId(deviceId);
					entity.setDeviceType(deviceType);
					entity.setHost(host);
					entity.setPort(port);
					Map<String, Object> entityMap = JaxbUtil.beanToMap(entity);
					IVisitorInfoService visitorInfoService = wac.getBean(IVisitorInfoService.class);
					visitorInfoService.updateByMap("update", entityMap);
					sendPersonInfoEvent(deviceId, deviceType, host, port, entity);
				}
			}
			flag = "OK";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/* 上傳用戶照片 */
	private String upLoadUserPic(Map<String, String> map) {
		// Stores a user photo from a USERPIC line: Content is Base64-decoded and written to
		// /upLoad/photo/<PIN>/<PIN>.jpg, and that path is saved as photo_url. Null and "OK" are
		// returned under the same conditions as upLoadUserFace.
		String flag = null;
		String pin = map.get("PIN");
		Map<String, Object> params = getPersonInfoByPin(pin);
		Long id = MapUtils.getLong(params, "id");
		try {
			if (id != null) {
				String fileName = map.get("FileName");
				String size = map.get("Size");
				String content = map.get("Content");
				String sn = map.get("SN");
				Long deviceId = MapUtils.getLong(map, "deviceId");
				Long deviceType = MapUtils.getLong(map, "deviceType");
				String host = MapUtils.getString(map, "host");
				Integer port = MapUtils.getInteger(map, "port");
				String table = MapUtils.getString(params, "table_name");
				if (table.equals("staff_info")) {
					StaffEntity entity = new StaffEntity();
					entity.setId(id);
					entity.setPerson_number(pin);
					byte[] data = EncryptUtil.decodeBase64(content);
					// A null file name makes savePersonImg use the photo folder and name the file
					// after the PIN.
					String photo_url = savePersonImg(pin, null, data);
					entity.setPhoto_url(photo_url);
					entity.setModify_time(new Date());
					entity.setDeviceId(deviceId);
					entity.setDeviceType(deviceType);
					entity.setHost(host);
					entity.setPort(port);
					Map<String, Object> entityMap = JaxbUtil.beanToMap(entity);
					IStaffInfoService staffInfoService = wac.getBean(IStaffInfoService.class);
					staffInfoService.updateByMap("update", entityMap);
					sendPersonInfoEvent(deviceId, deviceType, host, port, entity);
				} else if (table.equals("visitor_info")) {
					VisitorEntity entity = new VisitorEntity();
					entity.setId(id);
					entity.setPerson_number(pin);
					byte[] data = EncryptUtil.decodeBase64(content);
					String photo_url = savePersonImg(pin, null, data);
					entity.setPhoto_url(photo_url);
					entity.setModify_time(new Date());
					entity.setDeviceId(deviceId);
					entity.setDeviceType(deviceType);
					entity.setHost(host);
					entity.setPort(port);
					Map<String, Object> entityMap = JaxbUtil.beanToMap(entity);
					IVisitorInfoService visitorInfoService = wac.getBean(IVisitorInfoService.class);
					visitorInfoService.updateByMap("update", entityMap);
					sendPersonInfoEvent(deviceId, deviceType, host, port, entity);
				}
			}
			flag = "OK";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Returns true only when the person's row exists and its name, password and card_number are
	 * all non-null and equal the uploaded name, password and converted card. A null column or a
	 * missing row gives false, so upLoadUser then writes the update.
	 */
	public boolean isExistsUserInfo(String tableName, String pin, String name, String passwd, String card) {
		boolean flag = false;
		String cardId = null;
		if (card != null && !card.equals("")) {
			cardId = String.valueOf(EncryptUtil.hexToLong(card.replaceAll("[\\[\\]]", "")));
		}
		String selectColumns = "name,person_number,password,card_number";
		// #{pin} is a placeholder that the dynamicTable query fills from the "pin" entry in the
		// same params map.
		String filter = "person_number=#{pin}";
		Map<String, String> params = new HashMap<String, String>();
		params.put("pin", pin);
		params.put("selectColumns", selectColumns);
		params.put("filter", filter);
		params.put("tableName", tableName);
		ISearchTablesService iSearchTablesService = wac.getBean(ISearchTablesService.class);
		List<Map<String, Object>> temp = iSearchTablesService.dynamicTable(params);
		// Only the first matching row is compared.
		if (temp != null && temp.size() > 0) {
			Map<String, Object> personMap = temp.get(0);
			String dbName = MapUtils.getString(personMap, "name");
			String dbPasswd = MapUtils.getString(personMap, "password");
			String dbCard = MapUtils.getString(personMap, "card_number");
			if (dbName != null && dbPasswd != null && dbCard != null && dbName.equals(name) && dbPasswd.equals(passwd) && dbCard.equals(cardId)) {
				flag = true;
			}
		}
		return flag;
	}

	/* 處理裝置上傳的操作日誌資料 */
	private String opLog(Map<String, String> map) {
		String flag = "OK";
		return flag;
	}

	/* 處理裝置上傳的打卡信息 */
	private String AttLog(Map<String, String> map) {
		String flag = null;
		String sn = map.get("SN");
		String pin = map.get("PIN");
		String time = map.get("TIME");
		String card_number = map.get("CARD_NUMBER");
		Integer status = MapUtils.getInteger(map, "STATUS");
		Integer verify = MapUtils.getInteger(map, "VERIFY");
		Integer attlog_type = MapUtils.getInteger(map, "ATTLOGTYPE");
		Long deviceId = MapUtils.getLong(map, "deviceId");
		Long deviceType = MapUtils.getLong(map, "deviceType");
		String host = MapUtils.getString(map, "host");
		Integer port = MapUtils.getInteger(map, "port");
		StringBuilder sb = new StringBuilder();
		boolean isExists = false;
		try {
			sb.append("device_number=#{SN} and person_number=#{PIN} and create_time=#{TIME}");
			String filter = sb.toString();
			isExists = isExistsAttLog(filter, map);
		} catch (Exception e) {
			// A failed duplicate check counts as a duplicate, so the punch is dropped rather than
			// stored twice.
			isExists = true;
			e.printStackTrace();
		}
		if (isExists) {
			return "OK";
		}
		Map<String, Object> params = getPersonInfoByPin(pin);
		Long id = MapUtils.getLong(params, "id");
		String name = MapUtils.getString(params, "name");
		String table = MapUtils.getString(params, "table_name");
		Integer personType = null;
		// An unknown PIN leaves table null, so personType, person_id and name stay null while the
		// punch is still stored; any table other than visitor_info counts as Staff.
		if (table != null) {
			if (table.equals("visitor_info")) {
				personType = PersonType.Visitor;
			} else {
				personType = PersonType.Staff;
			}
		}
		IdentifyHistoryEntity entity = new IdentifyHistoryEntity();
		String deviceName = MapUtils.getString(map, "deviceName");
		entity.setCard_number(MapUtils.getString(params, "card_number"));
		entity.setDevice_number(sn);
		entity.setDevice_name(deviceName);
		entity.setPerson_id(id);
		entity.setPerson_name(name);
		entity.setPerson_number(pin);
		entity.setPerson_type(personType);
		entity.setValid_status(status);
		entity.setValid_type(verify);
		entity.setDevice_id(deviceId);
		entity.setDevice_type(deviceType);
		entity.setValid_result(attlog_type);
		entity.setHost(host);
		entity.setPort(port);
		// nextInt(100) returns 0 to 99, so valid_speed is always between 400 and 499.
		entity.setValid_speed(new Random().nextInt(100) + 400);
		try {
			// If TIME cannot be parsed, the error is only printed and the record is added without
			// a create_time.
			entity.setCreate_time(DateTimeUtil.dateTimePaser(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		IIdentifyHistoryService identifyHistoryService = wac.getBean(IIdentifyHistoryService.class);
		identifyHistoryService.addEntity(entity);
		// Runs after the row is stored, so a failure to reach the DCN-200 never removes the punch.
		sendMsgDCN200(entity);
		flag = "OK";
		return flag;
	}

	/**
	 * Looks up the face device by serial number and, if it is linked to a DCN-200 unit, builds a
	 * pass or deny command from the device number, the card number and the current time and sends
	 * it over TCP. When the unit has an IP but every attempt fails, the failure is stored as an
	 * ErrorLog and published as an ErrorEvent.
	 */
	private void sendMsgDCN200(IdentifyHistoryEntity entity) {

		IDeviceFaceService deviceFaceService = wac.getBean(IDeviceFaceService.class);
		// DCN-200
		List<Map<String, Object>> deviceFaces = deviceFaceService.selectColumns(
				"id,name,device_type_id,dcn200_device_id,device_number",
				"device_number='" + StringUtils.replace(entity.getDevice_number(), "'", "''") + "'");

		// Only the first face device with this serial number is used.
		if (deviceFaces.size() > 0) {
			Map<String, Object> deviceFace = deviceFaces.get(0);
			Long id = MapUtils.getLong(deviceFace, "id");
			String name = MapUtils.getString(deviceFace, "name");
			Long device_type_id = MapUtils.getLong(deviceFace, "device_type_id");
			Long dcn200ID = MapUtils.getLong(deviceFace, "dcn200_device_id");
			if (dcn200ID != null) {
				IDeviceDCNService deviceDCNService = wac.getBean(IDeviceDCNService.class);
				DeviceDCN dcn200 = deviceDCNService.findById(dcn200ID);
				String deviceNumber = MapUtils.getString(deviceFace, "device_number");

				String cardNumber = entity.getCard_number();
				if (cardNumber == null || cardNumber.length() == 0)
					cardNumber = "0";
				if (dcn200 != null && (deviceNumber != null && deviceNumber.length() > 0)) {
					long cardID = Long.parseLong(cardNumber);
					// Only the last seven characters are used, so "3012345678" gives device ID
					// 2345678; shorter numbers are used whole, and either way they must parse as a
					// long.
					long deviceID = Long.parseLong(deviceNumber.length() < 7 ? deviceNumber
							: deviceNumber.substring(deviceNumber.length() - 7));
					Date time = new Date();
					boolean isPass = true;
					int validResult = entity.getValid_result();
					// Any non-zero valid_result (the ATTLOGTYPE from the upload) is sent as a
					// deny.
					if (validResult != 0) {
						isPass = false;
					}
					String cmd = util.MakeDCN200Command(deviceID, cardID, time, isPass);
					boolean isOK = false;
					if (dcn200.getIp() != null && dcn200.getIp().length() > 0) {
						int i = 0;
						// Makes up to three attempts, each with a fresh socket and a 1500 ms
						// connect timeout. A thrown exception still uses up an attempt, so a unit
						// that cannot be reached costs at most about 4.5 seconds of connect time.
						while (!isOK && i < 3) {
							try {
								Socket client = new Socket();
								client.connect(new InetSocketAddress(dcn200.getIp(), dcn200.getPort()), 1500);
								Date Result = util.SendDCN200Command(client.getOutputStream(), client.getInputStream(),
										cmd, time);
								// Counts as sent only when SendDCN200Command returns a Date other
								// than the very object that was passed in.
								isOK = (Result != null && Result != time);
								client.close();
							} catch (Exception e) {
							}
							i++;
						}
					}
					System.out.println("DCN-200: IP=" + dcn200.getIp() + " Port=" + dcn200.getPort() + " cmd=" + cmd
							+ " sent=" + isOK);
					// A unit with no IP is never tried and produces no error log, only the console
					// line above.
					if (!isOK && dcn200.getIp() != null && dcn200.getIp().length() > 0) {
						// 產生錯誤訊息
						ErrorLog errorLog = new ErrorLog();
						errorLog.setDevice_id(id);
						errorLog.setDevice_type(device_type_id);
						errorLog.setDevice_number(deviceNumber);
						errorLog.setDevice_name(name);
						errorLog.setCode(1);
						errorLog.setGrade("1");
						errorLog.setSource("DCN-200異常");
						errorLog.setContent("DCN-200: IP=" + dcn200.getIp() + " Port=" + dcn200.getPort() + " 連接失敗!");
						errorLog.setCreate_time(new Date());
						IErrorLogService errorLogService = wac.getBean(IErrorLogService.class);
						errorLogService.addEntity(errorLog);
						// The event carries the DCN-200 unit's own id, type, IP and port, not
						// those of the face device that took the punch.
						ErrorEvent errorEvent = new ErrorEvent(null, dcn200ID, dcn200.getDevice_type_id(), dcn200.getIp(), dcn200.getPort(),
								errorLog);
						dataUploadObservable.uploadData(errorEvent);
					}
				}
			}
		}
	}

	/**
	 * Returns true if any identify-history row matches the filter. The uploaded values are copied
	 * into the query params, so placeholders such as #{SN}, #{PIN} and #{TIME} are filled from the
	 * parsed line; selectColumns is set to null.
	 */
	public boolean isExistsAttLog(String filter, Map<String, String> values) {
		boolean flag = false;
		Map<String, String> params = new HashMap<String, String>(values);
		params.put("selectColumns", null);
		params.put("filter", filter);
		IIdentifyHistoryService identifyHistoryService = wac.getBean(IIdentifyHistoryService.class);
		List<Map<String, Object>> temp = identifyHistoryService.selectColumns(params);
		if (temp != null && temp.size() > 0) {
			flag = true;
		}
		return flag;
	}

	/* 處理裝置上傳照片 */
	private String AttPhoto(Map<String, String> map) {
		String flag = "OK";
		return flag;
	}

	/* 通过SN查询设备信息 */
	private List<Map<String, Object>> getDeviceInfoBySn(String sn) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_number", sn);
		ISearchTablesService searchTablesService = wac.getBean(ISearchTablesService.class);
		List<Map<String, Object>> result = searchTablesService.getDeviceInfoBySn(params);
		return result;
	}

	/* 修復设备信息 */
	private Map<String, String> fixDeviceInfo(Map<String, Object> deviceMap, Map<String, String> map) {
		if ((deviceMap == null) || (deviceMap.size() < 1)) {
			return map;
		}
		if (deviceMap.containsKey("id")) {
			map.put("deviceId", MapUtils.getString(deviceMap, "id"));
		}
		if (deviceMap.containsKey("device_type_id")) {
			map.put("deviceType", MapUtils.getString(deviceMap, "device_type_id"));
		}
		if (deviceMap.containsKey("ip")) {
			map.put("host", MapUtils.getString(deviceMap, "ip"));
		}
		if (deviceMap.containsKey("port")) {
			map.put("port", MapUtils.getString(deviceMap, "port"));
		}
		if (deviceMap.containsKey("name")) {
			map.put("deviceName", MapUtils.getString(deviceMap, "name"));
		}
		return map;
	}

	/* 命令下發處理結果推送 */
	private void sendSentDown(Map<String, Object> deviceMap, long id) {
		Long deviceId = MapUtils.getLong(deviceMap, "id");
		Long device_type_id = MapUtils.getLong(deviceMap, "device_type_id");
		String ip = MapUtils.getString(deviceMap, "ip");
		Integer port = MapUtils.getInteger(deviceMap, "port");
		ISendDownService sendDownService = wac.getBean(ISendDownService.class);
		SendDown sendDown = sendDownService.findById(id);
		SentDownEvent sentDownEvent = new SentDownEvent(null, deviceId, device_type_id, ip, port, sendDown);
		dataUploadObservable.uploadData(sentDownEvent);
	}

	/* 心跳包消息推送 */
	private void sendHeartBeat(Map<String, Object> deviceMap) {
		Long deviceId = MapUtils.getLong(deviceMap, "id");
		Long device_type_id = MapUtils.getLong(deviceMap, "device_type_id");
		String ip = MapUtils.getString(deviceMap, "ip");
		Integer port = MapUtils.getInteger(deviceMap, "port");
		HeartBeatEvent heartBeatEvent = new HeartBeatEvent(null, deviceId, device_type_id, ip, port, 1);
		dataUploadObservable.uploadData(heartBeatEvent);
	}

	/* 通过PIN查询人员信息 */
	private Map<String, Object> getPersonInfoByPin(String pin) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pin", pin);
		ISearchTablesService searchTablesService = wac.getBean(ISearchTablesService.class);
		Map<String, Object> result = searchTablesService.findByPin(params);
		return result;
	}

	/* 保存图片和特征模版 */
	private String savePersonImg(String pin, String fileName, byte[] data) {
		// The web application root is taken as everything before "WEB-INF" in this class's
		// resource path, after %20 is turned back into spaces, so this only works when the class
		// is loaded from an unpacked WEB-INF folder.
		String url = getClass().getResource("").getPath().replaceAll("%20", " ");
		String basePath = url.substring(0, url.indexOf("WEB-INF"));// 项目发布路径
		String path = null;
		// Null data writes nothing and returns null, so the caller saves a null URL.
		if (data != null) {
			String filePath = null;
			if (fileName == null) {
				path = "/upLoad/photo/" + pin + "/" + pin + ".jpg";
				filePath = basePath + path;
			} else {
				path = "/upLoad/Template/" + pin + "/";
				filePath = basePath + path + fileName + ".dat";
			}
			// 設備送來的PIN、FID不得使文件離開其目錄
			if (!FileOperationUtil.isInside(basePath + (fileName == null ? "/upLoad/photo/" : "/upLoad/Template/"), filePath)
					|| (fileName != null && !FileOperationUtil.isInside(basePath + path, filePath))) {
				throw new IllegalArgumentException("path outside its folder: " + path);
			}
			FileOperationUtil.saveFile(filePath, data);
		}
		return path;
	}

	private void sendCommand(HttpServletRequest request, StaffEntity entity, String cmd) {

	}

	private void sendCommand(HttpServletRequest request, VisitorEntity entity, String cmd) {

	}

	/**
	 * Applies each reply line to its SendDown row. A Return of "0" is stored as status 1 and any
	 * other code is stored as it is, so "ID=15&Return=0&CMD=DATA" sets row 15 to status 1 and a
	 * finish time, and then publishes a SentDownEvent for it.
	 */
	private void updateSendDownStatus(String data) {
		String result = null;
		String id = null;
		String[] requestLines = data.split("\n");
		SendDown sendDown = new SendDown();
		for (String line : requestLines) {
			String[] parts = line.split("&");
			for (String part : parts) {
				// Matching uses contains, so the ID part is found by the text "ID" anywhere in a
				// part; the value is whatever follows the first "=".
				if (part.contains("ID")) {
					id = part.split("=")[1];
				}
				if (part.contains("Return")) {
					result = part.split("=")[1];
					if (result.equals("0")) result = "1";
				}
			}
			// result and id are declared outside the loop, so a line that lacks either part reuses
			// the previous line's value; if there was no earlier value, parseInt and parseLong
			// throw.
			sendDown.setStatus(Integer.parseInt(result));
			sendDown.setId(Long.parseLong(id));
			sendDown.setFinishtime(new Date());
			ISendDownService sendDownService = wac.getBean(ISendDownService.class);
			sendDownService.updateEntity(sendDown);
			sendSentDown(deviceMap, Long.parseLong(id));
		}
	}

	/**
	 * Gathers device serial numbers from the enrollment list and from the face devices that the
	 * visitor service links to this person id. When deviceId is given, enrollments are filtered
	 * with the != comparison below. The list can hold duplicates and is never null.
	 */
	private List<String> getDeviceSn(Long id, Long deviceId, IVisitorInfoService visitorInfoService) {
		List<String> sn = new ArrayList<String>();
		IDeviceEnrollService deviceEnrollService = wac.getBean(IDeviceEnrollService.class);
		List<Enrollment> enrollments = deviceEnrollService.findAll();
		if (enrollments.size() > 0) {
			for (Enrollment enrollment : enrollments) {
				if (deviceId != null) {
					if (enrollment.getId() != deviceId) {
						sn.add(enrollment.getDevice_number());
					}
				} else {
					sn.add(enrollment.getDevice_number());
				}
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		List<DeviceFace> deviceFaces = visitorInfoService.getFaceDevices(params);
		if (deviceFaces.size() > 0) {
			for (DeviceFace deviceFace : deviceFaces) {
				sn.add(deviceFace.getDevice_number());
			}
			return sn;
		}
		return sn;
	}

	/**
	 * Same as the visitor version, but the face devices come from the staff service.
	 */
	private List<String> getDeviceSn(Long id, Long deviceId, IStaffInfoService staffInfoService) {
		List<String> sn = new ArrayList<String>();
		IDeviceEnrollService deviceEnrollService = wac.getBean(IDeviceEnrollService.class);
		List<Enrollment> enrollments = deviceEnrollService.findAll();
		if (enrollments.size() > 0) {
			for (Enrollment enrollment : enrollments) {
				if (deviceId != null) {
					if (enrollment.getId() != deviceId) {
						sn.add(enrollment.getDevice_number());
					}
				} else {
					sn.add(enrollment.getDevice_number());
				}
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		List<DeviceFace> deviceFaces = staffInfoService.getFaceDevices(params);
		if (deviceFaces.size() > 0) {
			for (DeviceFace deviceFace : deviceFaces) {
				sn.add(deviceFace.getDevice_number());
			}
			return sn;
		}
		return sn;
	}

	/* 人員資料變更推送 */
	private void sendPersonInfoEvent(Long deviceId, Long deviceType, String host, Integer port, Object obj) {
		if (deviceId != null) {
			if (obj instanceof StaffEntity) {
				StaffEntity entity = (StaffEntity) obj;
				PersonInfoEvent<StaffEntity> personInfoEvent = new PersonInfoEvent<StaffEntity>(null, deviceId, deviceType, host, port, entity);
				dataUploadObservable.uploadData(personInfoEvent);
			} else if (obj instanceof VisitorEntity) {
				VisitorEntity entity = (VisitorEntity) obj;
				PersonInfoEvent<VisitorEntity> personInfoEvent = new PersonInfoEvent<VisitorEntity>(null, deviceId, deviceType, host, port, entity);
				dataUploadObservable.uploadData(personInfoEvent);
			}
		}
	}
}
