/*
 * Bridges XML device messages and the enrollment, face-device, send-down and person services:
 * incoming XML is unmarshalled into package beans, request fields are passed to services or
 * WenUtil, and results are wrapped in a response bean and marshalled back to XML. The
 * ClearDeviceInfo overloads chain from XML to bean to id, number and flag, look up matching device
 * rows, and queue one clear command per row. SavePhoto and SaveFace decode Base64 data into files
 * under a per-person directory, and SaveBlob uses them to update person entities and optionally
 * their database rows.
 */
package com.sylelia.face.core;

import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.adapter.TransferStatus;
import com.sylelia.face.core.web.comm.transform.util.EncryptUtil;
import com.sylelia.face.core.web.comm.transform.util.FileOperationUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.manage.deviceenroll.domain.EnrollFaceInfo;
import com.sylelia.face.core.web.manage.deviceenroll.domain.EnrollFacePackage;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.domain.EnrollmentPS;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFacePS;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.staff.service.IStaffInfoService;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.sylelia.face.core.web.manage.person.visitor.service.IVisitorInfoService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.sylelia.face.core.web.manage.util.WenUtil;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class util {

	public static boolean IsNull(Object Obj) {
		if (Obj == null) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean IsNull(String Src) {
		if (Src == null) {
			return true;
		} else if (Src.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean Assigned(Object Obj) {
		if (IsNull(Obj)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Every Len overload returns 0 for null, so callers can test Len(x) > 0 without a separate
	 * null check.
	 */
	public static int Len(Collection<?> Src) {
		if (IsNull(Src)) {
			return 0;
		}
		return Src.size();
	}

	public static int Len(Map<?, ?> Src) {
		if (IsNull(Src)) {
			return 0;
		}
		return Src.size();
	}

	public static int Len(byte[] Src) {
		if (IsNull(Src)) {
			return 0;
		}
		return Src.length;
	}

	public static int Len(long[] Src) {
		if (IsNull(Src)) {
			return 0;
		}
		return Src.length;
	}

	public static int Len(Object[] Src) {
		if (IsNull(Src)) {
			return 0;
		}
		return Src.length;
	}

	public static String ToStr(boolean Src) {
		return String.valueOf(Src);
	}

	public static String ToStr(long Src) {
		return String.valueOf(Src);
	}

	/**
	 * Null in gives null out, unlike the primitive overloads, which always return text.
	 */
	public static String ToStr(Object Src) {
		if (IsNull(Src)) {
			return null;
		}
		return Src.toString();
	}

	public static boolean ToBool(String Src) {
		if (IsNull(Src)) {
			return false;
		} else if ("0".equals(Src) || 0 == Src.compareToIgnoreCase("false")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Elements are read as key, value pairs; an odd trailing element is ignored, a pair with a
	 * null key is skipped, and a repeated key keeps its last value. The map is created only on the
	 * first usable key, so {"id"} or {null, 5} gives null instead of an empty map. Example: {"id",
	 * 7, "photo_url", "/a.jpg"} gives {id=7, photo_url=/a.jpg}.
	 */
	public static <T> Map<T, T> ToMap(T[] KeyValues) {
		Map<T, T> Result = null;
		if (Len(KeyValues) > 1) {
			for (int i = 0; i < (KeyValues.length - 1); i += 2) {
				if (Assigned(KeyValues[i])) {
					if (IsNull(Result)) {
						Result = new HashMap<T, T>(KeyValues.length / 2);
					}
					Result.put(KeyValues[i], KeyValues[i + 1]);
				}
			}
		}
		return Result;
	}

	/**
	 * Null or empty xml returns null without calling JaxbUtil.
	 */
	public static <T> T ToBean(String xml, Class<T> cls) {
		T Result = null;
		if (!IsNull(xml)) {
			Result = JaxbUtil.converyToJavaBean(xml, cls);
		}
		return Result;
	}

	public static String ToXml(Object bean) {
		if (IsNull(bean)) {
			return null;
		}
		return JaxbUtil.convertToXml(bean);
	}

	/**
	 * The flag chooses which child element of the package is read, so a start request read with
	 * false yields whatever the stop element holds.
	 */
	public static EnrollFaceInfo GetEnrollFaceInfo(String xml, boolean isStartEnrollFace) {
		EnrollFacePackage Result = ToBean(xml, EnrollFacePackage.class);
		if (IsNull(Result)) {
			return null;
		} else if (isStartEnrollFace) {
			return Result.getStartEnrollFace();
		} else {
			return Result.getStopEnrollFace();
		}
	}

	/**
	 * If the XML has no start element, enrollFaceInfo is null, the following getter throws into
	 * the catch, and the method returns null; a response is produced only when WenUtil returns.
	 */
	public static String StartEnrollFace(IDeviceEnrollService deviceEnrollService, String xml) {
		String Result = null;
		if (!IsNull(xml)) {
			try {
				// Get the parameter for the request
				EnrollFaceInfo enrollFaceInfo = GetEnrollFaceInfo(xml, true);
				String deviceNumber = enrollFaceInfo.getDevice_number();
				String dataServerURL = enrollFaceInfo.getDataServerURL();
				System.out.printf("StartEnrollFace: DeviceNumber=%s DataServerURL=%s\n", deviceNumber, dataServerURL);

				// Execute the request and return a response
				Result = ToXml(new EnrollFacePackage(
						new EnrollFaceInfo(ToStr(WenUtil.startEnrollFace(deviceNumber, dataServerURL, deviceEnrollService))), true));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Result;
	}

	public static String StopEnrollFace(IDeviceEnrollService deviceEnrollService, String xml) {
		String Result = null;
		if (!IsNull(xml)) {
			try {
				// Get the parameter for the request
				EnrollFaceInfo enrollFaceInfo = GetEnrollFaceInfo(xml, false);
				// The same boolean that GetEnrollFaceInfo uses to pick start versus stop is passed
				// to the response package constructor below, here false.
				long enrollFaceID = enrollFaceInfo.getEnrollFaceID();
				String deviceNumber = enrollFaceInfo.getDevice_number();
				System.out.printf("StopEnrollFace: EnrollFaceID=%d DeviceNumber=%s\n", enrollFaceID, deviceNumber);

				// Execute the request and return a response
				Result = ToXml(new EnrollFacePackage(
						new EnrollFaceInfo(ToStr(WenUtil.stopEnrollFace(enrollFaceID, deviceNumber, deviceEnrollService))), false));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Result;
	}

	public static Enrollment GetEnrollment(String xml) {
		EnrollmentPS Result = ToBean(xml, EnrollmentPS.class);
		if (IsNull(Result)) {
			return null;
		}
		return Result.getEnrollment();
	}

	public static DeviceFace GetDeviceFace(String xml) {
		DeviceFacePS Result = ToBean(xml, DeviceFacePS.class);
		if (IsNull(Result)) {
			return null;
		}
		return Result.getClearDeviceFace();
	}

	/**
	 * These names serve both as the select column list and as keys when reading the returned row
	 * maps, so they must match the column names the services return.
	 */
	protected static String DEVICE_NAME = "name";
	protected static String DEVICE_NUMBER = "device_number";

	/**
	 * Filter priority is id first, then device number, then a null condition. A number is matched
	 * against either column, so "A1" gives the condition device_number='A1' or name='A1'.
	 */
	private static List<Map<String, Object>> GetEnrollDeviceInfo(IDeviceEnrollService deviceEnrollService, String columns, Long deviceId, String deviceNumber) {
		List<Map<String, Object>> Result = null;
		if (Assigned(deviceId)) {
			Result = deviceEnrollService.selectColumns(columns, String.format("id=%d", deviceId));
		} else if (!IsNull(deviceNumber)) {
			// Escape quotes so the value stays inside the SQL literal
			String safeNumber = deviceNumber.replace("'", "''");
			Result = deviceEnrollService.selectColumns(columns, String.format("%s='%s' or name='%s'", DEVICE_NUMBER, safeNumber, safeNumber));
		} else {
			Result = deviceEnrollService.selectColumns(columns, null);
		}
		return Result;
	}

	/**
	 * Same filter rules as GetEnrollDeviceInfo, applied through the face-device service.
	 */
	private static List<Map<String, Object>> GetFaceDeviceInfo(IDeviceFaceService deviceFaceService, String columns, Long deviceId, String deviceNumber) {
		List<Map<String, Object>> Result = null;
		if (Assigned(deviceId)) {
			Result = deviceFaceService.selectColumns(columns, String.format("id=%d", deviceId));
		} else if (!IsNull(deviceNumber)) {
			// Escape quotes so the value stays inside the SQL literal
			String safeNumber = deviceNumber.replace("'", "''");
			Result = deviceFaceService.selectColumns(columns, String.format("%s='%s' or name='%s'", DEVICE_NUMBER, safeNumber, safeNumber));
		} else {
			Result = deviceFaceService.selectColumns(columns, null);
		}
		return Result;
	}

	public static String ClearDeviceInfo(ISendDownService sendDownService, IDeviceEnrollService deviceEnrollService, String xml) {
		if (IsNull(xml)) {
			return null;
		}
		return ClearDeviceInfo(sendDownService, deviceEnrollService, GetEnrollment(xml));
	}

	/**
	 * The personInfoOnly string is converted with ToBool, so a missing value counts as false.
	 */
	public static String ClearDeviceInfo(ISendDownService sendDownService, IDeviceEnrollService deviceEnrollService, Enrollment enrollment) {
		if (IsNull(enrollment)) {
			return null;
		}
		return ClearDeviceInfo(sendDownService, deviceEnrollService, enrollment.getId(),
				enrollment.getDevice_number(), ToBool(enrollment.getPersonInfoOnly()));
	}

	/**
	 * Optional fields are set only when non-null; the command text, device number, a status of 0
	 * and the current time are always set.
	 */
	public static SendDown CreateSendDown(String deviceNumber, String deviceName, String personName, String groupName, Integer cmdType, String content) {
		SendDown sendDown = new SendDown();
		sendDown.setCommand(content);
		sendDown.setDevice_number(deviceNumber);
		if (deviceName != null) {
			sendDown.setDevice_name(deviceName);
		}
		if (personName != null) {
			sendDown.setPerson_name(personName);
		}
		if (groupName != null) {
			sendDown.setDevice_group_name(groupName);
		}
		if (cmdType != null) {
			sendDown.setSend_down_type(cmdType);
		}
		sendDown.setCreatetime(new Date());
		sendDown.setStatus(0);
		return sendDown;
	}

	/**
	 * The id is read back from the same object after addEntity; if it is still null, -1 is
	 * returned in its place.
	 */
	private static long AddSendDown(ISendDownService sendDownService, SendDown sendDown) {
		sendDownService.addEntity(sendDown);
		if (IsNull(sendDown.getId())) {
			return -1;
		}
		return sendDown.getId();
	}

	/**
	 * One command is added per row, with its id at the matching index; a null or empty row list
	 * gives null, which Len later counts as 0.
	 */
	private static long[] AddClearSendDown(ISendDownService sendDownService, List<Map<String, Object>> deviceInfos, boolean personInfoOnly) {
		long[] Result = null;
		if (Len(deviceInfos) > 0) {
			Result = new long[deviceInfos.size()];
			for (int i = 0; i < deviceInfos.size(); i++) {
				Map<String, Object> deviceInfo = deviceInfos.get(i);
				// Save the clearing command for the device
				Result[i] = AddSendDown(sendDownService, CreateSendDown(ToStr(deviceInfo.get(DEVICE_NUMBER)), ToStr(deviceInfo.get(DEVICE_NAME)), null, null,
						TransferStatus.ClearData, "CLEAR DATA"));
			}
		}
		return Result;
	}

	/**
	 * The result text is "true" when at least one device row matched, counting rows whose insert
	 * returned -1. A null service skips all work and ToXml(null) returns null; if a lookup or
	 * insert throws, the exception is printed and the package is still marshalled with its result
	 * unset.
	 */
	public static String ClearDeviceInfo(ISendDownService sendDownService, IDeviceEnrollService deviceEnrollService, Long deviceId, String deviceNumber,
			boolean personInfoOnly) {
		EnrollmentPS Result = null;
		if (Assigned(sendDownService) && Assigned(deviceEnrollService)) {
			try {
				// Queue a clear command for each matching enrollment device
				Result = new EnrollmentPS();
				Result.setEnrollment(new Enrollment());
				Result.getEnrollment().setResult(ToStr(
					Len(AddClearSendDown(sendDownService,
						GetEnrollDeviceInfo(deviceEnrollService, String.format("%s,%s", DEVICE_NAME, DEVICE_NUMBER), deviceId, deviceNumber),
					personInfoOnly)) > 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ToXml(Result);
	}

	/**
	 * Face-device counterpart of the enrollment chain: XML, then DeviceFace, then id, number and
	 * flag.
	 */
	public static String ClearDeviceInfo(ISendDownService sendDownService, IDeviceFaceService deviceFaceService, String xml) {
		if (IsNull(xml)) {
			return null;
		}
		return ClearDeviceInfo(sendDownService, deviceFaceService, GetDeviceFace(xml));
	}

	public static String ClearDeviceInfo(ISendDownService sendDownService, IDeviceFaceService deviceFaceService, DeviceFace deviceFace) {
		if (IsNull(deviceFace)) {
			return null;
		}
		return ClearDeviceInfo(sendDownService, deviceFaceService,
				deviceFace.getId(), deviceFace.getDevice_number(), ToBool(deviceFace.getPersonInfoOnly()));
	}

	/**
	 * Follows the same rules as the enrollment overload, but queries the face-device service and
	 * reports in a DeviceFacePS package.
	 */
	public static String ClearDeviceInfo(ISendDownService sendDownService, IDeviceFaceService deviceFaceService, Long deviceId, String deviceNumber,
			boolean personInfoOnly) {
		DeviceFacePS Result = null;
		if (Assigned(sendDownService) && Assigned(deviceFaceService)) {
			try {
				// Queue a clear command for each matching face device
				Result = new DeviceFacePS();
				Result.setClearDeviceFace(new DeviceFace());
				Result.getClearDeviceFace().setResult(ToStr(
					Len(AddClearSendDown(sendDownService,
						GetFaceDeviceInfo(deviceFaceService, String.format("%s,%s", DEVICE_NAME, DEVICE_NUMBER), deviceId, deviceNumber),
					personInfoOnly)) > 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ToXml(Result);
	}

	/**
	 * Returns whether there was data to write, not whether saveFile succeeded; null or empty data
	 * writes nothing and returns false.
	 */
	private static boolean ToFile(String NewFileName, byte[] Src) {
		boolean Result = (Len(Src) > 0);
		// a file that already holds the same bytes counts as saved
		if (Result && !FileOperationUtil.isSameFile(NewFileName, Src)) {
			FileOperationUtil.saveFile(NewFileName, Src);
		}
		System.out.printf("DataToFile: FileName=%s DataSize=%d Result=%s\n", NewFileName, Len(Src), ToStr(Result));
		return Result;
	}

	/**
	 * The returned path is relative to basePath, ready to store as a URL. Example: personType 2,
	 * id 7 gives /upLoad/photo/2_7/7.jpg with no deviceType, /upLoad/photo/2_7/KF107/7.jpg for
	 * "107", and /upLoad/photo/2_7/X/7.jpg for "X". Null is returned for an empty photo, a failed
	 * isInside check, or data that decodes to nothing.
	 */
	public static String SavePhoto(String basePath, String photo, long id, int personType, String deviceType) throws Exception {
		String Result = null;
		if (!IsNull(photo)) {
			if (IsNull(deviceType)) {
				Result = String.format("/upLoad/photo/%d_%d/%d.jpg", personType, id, id);
			} else if (deviceType.compareTo("107") == 0) {
				Result = String.format("/upLoad/photo/%d_%d/KF107/%d.jpg", personType, id, id);
			} else {
				Result = String.format("/upLoad/photo/%d_%d/%s/%d.jpg", personType, id, deviceType, id);
			}
			// deviceType goes into the path as given, so the full path is checked against the
			// person's directory first; because of the short-circuit, nothing is written when that
			// check fails.
			if (!FileOperationUtil.isInside(basePath + String.format("/upLoad/photo/%d_%d/", personType, id), basePath + Result)
					|| !ToFile(basePath + Result, EncryptUtil.decodeBase64(photo))) {
				Result = null;
			}
		}
		return Result;
	}

	/**
	 * Returns a directory, not a file. With a deviceType, the file lands in a subdirectory but the
	 * person's root template directory is returned. Example: personType 1, id 7, deviceType "107",
	 * no file name: writes /upLoad/Template/1_7/KF107/11.dat under basePath and returns
	 * /upLoad/Template/1_7/.
	 */
	public static String SaveFace(String basePath, String faceFileName, String face, long id, int personType, String deviceType) throws Exception {
		String Result = null;
		if (!IsNull(face)) {
			if (IsNull(deviceType)) {
				Result = String.format("/upLoad/Template/%d_%d/", personType, id);
			} else if (deviceType.compareTo("107") == 0) {
				Result = String.format("/upLoad/Template/%d_%d/KF107/", personType, id);
			} else {
				Result = String.format("/upLoad/Template/%d_%d/%s/", personType, id, deviceType);
			}
			if (IsNull(faceFileName)) {
				// The default file name depends only on whether a deviceType was given, not on its
				// value.
				faceFileName = IsNull(deviceType) ? "1.dat" : "11.dat";
			}
			if (!FileOperationUtil.isInside(basePath + String.format("/upLoad/Template/%d_%d/", personType, id), basePath + Result + faceFileName)
					|| !ToFile(basePath + Result + faceFileName, EncryptUtil.decodeBase64(face))) {
				Result = null;
			} else if (!IsNull(deviceType)) {
				Result = String.format("/upLoad/Template/%d_%d/", personType, id);
			}
		}
		return Result;
	}

	/**
	 * The entity's template_url is read as the incoming file name and then replaced by the saved
	 * directory. A missing id is looked up by person number; without an id, nothing is saved. With
	 * neither photo nor template, the entity is returned unchanged.
	 */
	public static VisitorEntity SaveBlob(IVisitorInfoService visitorInfoService, VisitorEntity entity, String basePath, boolean autoUpdateDatabase) {
		if (IsNull(entity)) {
			return null;
		} else if (!IsNull(entity.getPhoto()) || !IsNull(entity.getTemplate())) {
			Long id = entity.getId();
			int personType = PersonType.Visitor;
			try {
				if (IsNull(id) && Assigned(visitorInfoService)) {
					id = visitorInfoService.findIdByPin(entity.getPerson_number());
				}
				if (id != null) {
					String photo_url = SavePhoto(basePath, entity.getPhoto(), id, personType, entity.getUpload_device_type());
					if (!IsNull(photo_url)) {
						entity.setPhoto_url(photo_url);
					}
					String template_url = SaveFace(basePath, entity.getTemplate_url(), entity.getTemplate(),
							id, personType, entity.getUpload_device_type());
					// Clearing on failure keeps the incoming file name from later being taken as a
					// stored path.
					if (IsNull(template_url)) {
						entity.setTemplate_url(null);
					} else {
						// templateNo must take the incoming file name before template_url is
						// overwritten by the directory.
						entity.setTemplateNo(entity.getTemplate_url());
						entity.setTemplate_url(template_url);
					}
					if (Assigned(visitorInfoService) && autoUpdateDatabase) {
						// Only the URLs that were actually saved go into the update map, so a
						// failed save never blanks an existing column.
						if (!IsNull(photo_url) || !IsNull(template_url)) {
							if (IsNull(photo_url)) {
								visitorInfoService.updateByMap("update", ToMap(new Object[]{"id", id, "template_url", template_url}));
							} else if (IsNull(template_url)) {
								visitorInfoService.updateByMap("update", ToMap(new Object[]{"id", id, "photo_url", photo_url}));
							} else {
								visitorInfoService.updateByMap("update", ToMap(new Object[]{"id", id, "photo_url", photo_url, "template_url", template_url}));
							}
							// A new or unmarked entity is marked Update once its stored URLs have
							// changed.
							if (IsNull(entity.getStatus()) || Status.Add.equals(entity.getStatus())) {
								entity.setStatus(Status.Update);
							}
						}
					}
				}
			} catch (Exception e) {
				// A decoding or saving failure is printed, and the partly updated entity is still
				// returned.
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * Mirrors the visitor overload with PersonType.Staff, so staff and visitor files share a
	 * layout and differ only by the personType prefix in the directory name.
	 */
	public static StaffEntity SaveBlob(IStaffInfoService staffInfoService, StaffEntity entity, String basePath, boolean autoUpdateDatabase) {
		if (IsNull(entity)) {
			return null;
		} else if (!IsNull(entity.getPhoto()) || !IsNull(entity.getTemplate())) {
			Long id = entity.getId();
			int personType = PersonType.Staff;
			try {
				if (IsNull(id) && Assigned(staffInfoService)) {
					id = staffInfoService.findIdByPin(entity.getPerson_number());
				}
				if (id != null) {
					String photo_url = SavePhoto(basePath, entity.getPhoto(), id, personType, entity.getUpload_device_type());
					if (!IsNull(photo_url)) {
						entity.setPhoto_url(photo_url);
					}
					String template_url = SaveFace(basePath, entity.getTemplate_url(), entity.getTemplate(),
							id, personType, entity.getUpload_device_type());
					if (IsNull(template_url)) {
						entity.setTemplate_url(null);
					} else {
						entity.setTemplateNo(entity.getTemplate_url());
						entity.setTemplate_url(template_url);
					}
					if (Assigned(staffInfoService) && autoUpdateDatabase) {
						if (!IsNull(photo_url) || !IsNull(template_url)) {
							if (IsNull(photo_url)) {
								staffInfoService.updateByMap("update", ToMap(new Object[]{"id", id, "template_url", template_url}));
							} else if (IsNull(template_url)) {
								staffInfoService.updateByMap("update", ToMap(new Object[]{"id", id, "photo_url", photo_url}));
							} else {
								staffInfoService.updateByMap("update", ToMap(new Object[]{"id", id, "photo_url", photo_url, "template_url", template_url}));
							}
							if (IsNull(entity.getStatus()) || Status.Add.equals(entity.getStatus())) {
								entity.setStatus(Status.Update);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

}
