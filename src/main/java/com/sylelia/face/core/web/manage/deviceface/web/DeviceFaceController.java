/*
 * Handles face-device management requests under /FaceDeviceManager by reading an XML body from the
 * request attribute "xml", unmarshalling it into a DeviceFacePS with JaxbUtil, acting through the
 * injected services, and marshalling a DeviceFacePS back as the XML response. Record changes go
 * through deviceFaceService. Actions aimed at a physical device (clear, reboot, user, face and
 * picture updates, log and user queries) are never sent directly. Each one is queued as a SendDown
 * row through sendDownService, and a positive id on that row is how handlers report success. Batch
 * handlers answer with one result entry per input item, in input order.
 */
package com.sylelia.face.core.web.manage.deviceface.web;

import com.sylelia.face.core.util;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.adapter.Strategy;
import com.sylelia.face.core.web.comm.transform.adapter.TransferStatus;
import com.sylelia.face.core.web.comm.transform.util.CommandUtil;
import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;
import com.sylelia.face.core.web.comm.transform.util.EncryptUtil;
import com.sylelia.face.core.web.comm.transform.util.FileOperationUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.deviceInfo.service.ISerialDevNumRelationService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFacePS;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFaceSendDown;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.staff.service.IStaffInfoService;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.sylelia.face.core.web.manage.person.visitor.service.IVisitorInfoService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.sylelia.face.core.web.manage.util.WenUtil;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/FaceDeviceManager")
public class DeviceFaceController{

	@Autowired
	private IDeviceFaceService deviceFaceService;
	@Autowired
	private ISendDownService sendDownService;
	@Autowired
	private IStaffInfoService staffInfoService;
	@Autowired
	private IVisitorInfoService visitorInfoService;
	@Autowired
	private ISerialDevNumRelationService serialDevNumRelationService;
	
	/**
	 * Shared by every request to this controller. sendDown clones it before parsing because
	 * SimpleDateFormat keeps mutable parse state and is not safe to use from concurrent threads.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Exposes the device service through the generic entity-operation interface rather than its
	 * own type.
	 */
	public IBaseEntityOperation<DeviceFace> getService() {
		return deviceFaceService;
	}
	  
	@RequestMapping(value = "/Add",method = RequestMethod.POST)
	public @ResponseBody String add(HttpServletRequest request, 
			HttpServletResponse response) {
		// Each handler expects the "xml" attribute to be set before it runs. A missing attribute
		// or one of another type fails here or in the unmarshal step.
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		List<DeviceFace> deviceFaces = deviceFacePS.getAddDeviceFaces();
		List<DeviceFace> returndeviceFaces = new ArrayList<DeviceFace>();
		// The returned list mirrors the input list. Each entry carries only the id read back from
		// the entity after addEntity, so the caller learns the generated keys in submission order.
		for(DeviceFace deviceFace:deviceFaces){
			deviceFace.setStatus(Status.Add);
			deviceFace.setCreate_time(new Date());
			deviceFaceService.addEntity(deviceFace);
			DeviceFace d = new DeviceFace();
			d.setId(deviceFace.getId());
			returndeviceFaces.add(d);
			
			// The serial-number relation is written after the device row is added, so the device's
			// id is already available to it.
			WenUtil.addDeviceFaceConnect(serialDevNumRelationService, deviceFace);
		}
		DeviceFacePS returndeviceFacePS = new DeviceFacePS();
		returndeviceFacePS.setAddDeviceFaces(returndeviceFaces);
		String XML = JaxbUtil.convertToXml(returndeviceFacePS);
		return XML;
	}
		  
	@RequestMapping(value = "/Update",method = RequestMethod.POST)
	public @ResponseBody String update(HttpServletRequest request, 
			HttpServletResponse response) {
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		List<DeviceFace> deviceFaces = deviceFacePS.getUpdateDeviceFaces();
		List<DeviceFace> returndeviceFaces = new ArrayList<DeviceFace>();
		// An item without an id is not written and yields result "false". For example, input ids
		// [7, null] produce results ["true", "false"].
		for(DeviceFace deviceFace:deviceFaces){
			DeviceFace d = new DeviceFace();
			if (deviceFace.getId() != null) {
				// The relation update runs before updateEntity. If it throws, the device row is
				// left unchanged and the whole request fails.
				WenUtil.updateDeviceFaceConnect(serialDevNumRelationService, deviceFace,deviceFaceService);
				deviceFace.setModify_time(new Date());
				deviceFaceService.updateEntity(deviceFace);
				d.setResult("true");
			} else {
				d.setResult("false");
			}
			returndeviceFaces.add(d);
		}
		DeviceFacePS returndeviceFacePS = new DeviceFacePS();
		returndeviceFacePS.setUpdateDeviceFaces(returndeviceFaces);
		String XML = JaxbUtil.convertToXml(returndeviceFacePS);
		return XML;
	}
	  
	@RequestMapping(value = "/Delete",method = RequestMethod.POST)
	public @ResponseBody String delete(HttpServletRequest request, 
			HttpServletResponse response) {
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		List<DeviceFace> deviceFaces = deviceFacePS.getDeleteDeviceFaces();
		List<DeviceFace> returndeviceFaces = new ArrayList<DeviceFace>();
		for(DeviceFace deviceFace: deviceFaces){
			DeviceFace d = new DeviceFace();
			if(deviceFace.getId() != null) {
				// Reloads the stored record because the request may carry only the id, and the
				// device number is needed for the clear command.
				deviceFace = deviceFaceService.findById(deviceFace.getId());
				// A clear command is queued for the device whether the record is then removed or
				// only marked. This happens before the delete, while the record and its device
				// number still exist.
				sendDownService.addEntity(CommandUtil.clear(deviceFace.getDevice_number()));
				// Strategy decides between a hard delete, which also drops the relation data, and
				// a soft delete that keeps the row with status Delete.
				if(Strategy.isRealDelete()){
					WenUtil.deleteDeviceFaceConnect(deviceFace);
					deviceFaceService.deleteEntity(deviceFace);
				}else{
					
					deviceFace.setStatus(Status.Delete);
					deviceFaceService.updateEntity(deviceFace);
				}
				d.setResult("true");
			}else{
				d.setResult("false");
			}
			returndeviceFaces.add(d);
		}
		
		DeviceFacePS returndeviceFacePS = new DeviceFacePS();
		returndeviceFacePS.setDeleteDeviceFaces(returndeviceFaces);
		String XML = JaxbUtil.convertToXml(returndeviceFacePS);
		return XML;
	}
	
	@RequestMapping(value = "/Query",method = RequestMethod.POST)
	public @ResponseBody String query(HttpServletRequest request, 
			HttpServletResponse response) {
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		// Column list and filter text are passed to selectColumns exactly as received. Each
		// returned map becomes one face_device element under a FaceDeviceManager root, encoded as
		// UTF-8.
		SelectFilter selectFilter = deviceFacePS.getQueryDeviceFaces();
		String columns = selectFilter.getSelectColumns();
		String filter = selectFilter.getFilter();
		List<Map<String, Object>> deviceFaces = deviceFaceService.selectColumns(columns, filter);
		return JaxbUtil.mapConvertToXml(deviceFaces,"FaceDeviceManager", "face_device", "UTF-8");
	}
	
	@RequestMapping(value = "/Unseal",method = RequestMethod.POST)
	public @ResponseBody String Unseal(HttpServletRequest request, 
			HttpServletResponse response) {
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		List<DeviceFace> deviceFaces = deviceFacePS.getUnsealDeviceFaces();
		List<DeviceFace> returndeviceFaces = new ArrayList<DeviceFace>();
		for(DeviceFace deviceFace: deviceFaces){
			DeviceFace d = new DeviceFace();
			if(deviceFace.getId() != null) {
				// Unseal only updates the stored status and modify time from the request entity.
				// No command is queued for the device.
				deviceFace.setStatus(Status.Unseal);
				deviceFace.setModify_time(new Date());
				deviceFaceService.updateEntity(deviceFace);
				
				d.setResult("true");
			}else{
				d.setResult("false");
			}
			returndeviceFaces.add(d);
		}
		DeviceFacePS returndeviceFacePS = new DeviceFacePS();
		returndeviceFacePS.setUnsealDeviceFaces(returndeviceFaces);
		String XML = JaxbUtil.convertToXml(returndeviceFacePS);
		return XML;
	}
	
	@RequestMapping(value = "/Seal",method = RequestMethod.POST)
	public @ResponseBody String Seal(HttpServletRequest request, 
			HttpServletResponse response) {
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		List<DeviceFace> deviceFaces = deviceFacePS.getSealDeviceFaces();
		List<DeviceFace> returndeviceFaces = new ArrayList<DeviceFace>();
		for(DeviceFace deviceFace: deviceFaces){
			DeviceFace d = new DeviceFace();
			if(deviceFace.getId() != null) {
				deviceFace.setStatus(Status.Seal);
				deviceFace.setModify_time(new Date());
				// Seal writes through updateSeal rather than updateEntity. It then reloads the
				// record to read the device number, which the request may not carry, and queues a
				// clear command for that device.
				deviceFaceService.updateSeal(deviceFace);
				deviceFace = deviceFaceService.findById(deviceFace.getId());
				sendDownService.addEntity(CommandUtil.clear(deviceFace.getDevice_number()));
				d.setResult("true");
			}else{
				d.setResult("false");
			}
			returndeviceFaces.add(d);
		}
		DeviceFacePS returndeviceFacePS = new DeviceFacePS();
		returndeviceFacePS.setSealDeviceFaces(returndeviceFaces);
		String XML = JaxbUtil.convertToXml(returndeviceFacePS);
		return XML;
	}
	
	@RequestMapping(value = "/GetPersonInfos",method = RequestMethod.POST)
	public @ResponseBody String getPersonInfos(HttpServletRequest request, 
			HttpServletResponse response) {
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		SelectFilter selectFilter = deviceFacePS.getGetGetPersonInfos();
		// Resolves the device first, then lists the persons in that device's group, using the
		// requested columns and filter. An unknown id makes deviceFace null, and the next line
		// fails.
		DeviceFace deviceFace = deviceFaceService.findById(selectFilter.getId());
		List<Map<String, Object>> temp = deviceFaceService.findByGid(deviceFace.getDevice_group_id(),
				selectFilter.getSelectColumns(),selectFilter.getFilter());
		return JaxbUtil.mapConvertToXml(temp,"FaceDeviceManager","person_info","UTF-8");
	}
	
	@RequestMapping(value = "/Clear",method = RequestMethod.POST)
	public @ResponseBody String clear(HttpServletRequest request, 
			HttpServletResponse response) {
		String XML =null;
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		DeviceFace deviceFace = deviceFacePS.getClearDeviceFace();
		DeviceFace dFace = deviceFaceService.findById(deviceFace.getId());
		DeviceFace send = new DeviceFace();
		// Reports "true" only when the queued SendDown came back from addEntity with a positive
		// id.
		SendDown sendDown = CommandUtil.clear(dFace.getDevice_number());
		sendDownService.addEntity(sendDown);
		DeviceFacePS ePs = new DeviceFacePS();
		if(sendDown.getId()>0){
			send.setResult("true");
			ePs.setClearDeviceFace(send);
		}else{
			send.setResult("false");
			ePs.setClearDeviceFace(send);
		}
		XML = JaxbUtil.convertToXml(ePs);
		return XML;
	}
	
	@RequestMapping(value="/Reboot",method = RequestMethod.POST)
	public @ResponseBody String  reboot(HttpServletRequest request, 
			HttpServletResponse response) {
		String XML =null;
		String requeString = (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString, DeviceFacePS.class);
		DeviceFace deviceFace = deviceFacePS.getRebootDeviceFace();
		DeviceFace dFace = deviceFaceService.findById(deviceFace.getId());
		DeviceFace send = new DeviceFace();
		// Same pattern as clear, but queues a reboot command for the device number of the stored
		// record.
		SendDown sendDown = CommandUtil.reboot(dFace.getDevice_number());
		sendDownService.addEntity(sendDown);
		DeviceFacePS dPs = new DeviceFacePS();
		if(sendDown.getId()>0){
			send.setResult("true");
			dPs.setRebootDeviceFace(send);
		}else{
			send.setResult("false");
			dPs.setRebootDeviceFace(send);
		}
		XML = JaxbUtil.convertToXml(dPs);
		
		
		return XML;
	}
	
	@RequestMapping(value="/SendDown",method = RequestMethod.POST)
	public @ResponseBody String  sendDown(HttpServletRequest request, 
			HttpServletResponse response) {
		// Response holder, separate from the parsed request. Only its result field is filled, so
		// the caller gets back just the comma-separated ids of the queued commands.
		DeviceFaceSendDown dFaceSendDown = new DeviceFaceSendDown();
		String result = null;
		String requeString = (String)request.getAttribute("xml");
		try {
			String command = null;
			DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(requeString,DeviceFacePS.class);
			DeviceFaceSendDown deviceFaceSendDown = deviceFacePS.getDeviceFaceSendDown();
			DeviceFace deviceFace = deviceFaceService.findById(deviceFaceSendDown.getId());
			// Decides between revoking and provisioning. A missing expire time, or one already in
			// the past, seals the person and queues a delete for the PIN. Only a future expire
			// time leads to the update commands below.
			String expire_time = deviceFaceSendDown.getExpire_Time();
			Date expire_date = null;
			if(expire_time == null){
				seal(deviceFaceSendDown, deviceFace);
			}else if(expire_time != null){
				// The expire time must match "yyyy-MM-dd HH:mm:ss". A ParseException skips all
				// queuing and returns a null result.
				expire_date = ((SimpleDateFormat) format.clone()).parse(expire_time);
				if(new Date().getTime() > expire_date.getTime()){
					seal(deviceFaceSendDown, deviceFace);
				}else{
					SendDown sendDown = new SendDown();
					sendDown.setStatus(0);
					sendDown.setDevice_number(deviceFace.getDevice_number());
					sendDown.setDevice_name(deviceFace.getName());
					// A missing or empty card number becomes ten zeros, so that Long.valueOf below
					// gets a parseable value and the Card field is always present.
					if(deviceFaceSendDown.getCard()==null || deviceFaceSendDown.getCard().length() == 0){
						deviceFaceSendDown.setCard("0000000000");
					}
					sendDown.setCreatetime(new Date());
					
					// Builds a tab-separated user-info line. VerifyStyle is left open here and
					// filled by one of the two branches below.
					command = new StringBuilder("DATA UPDATE USERINFO PIN=").append(deviceFaceSendDown.getPIN())
							.append("\tName=").append(deviceFaceSendDown.getName()).append("\tPri=")
							.append(deviceFaceSendDown.getPri()).append("\tPasswd=").append(deviceFaceSendDown.getPasswd())
							.append("\tVerifyStyle=").toString();
					// A valid_type string of "null" is treated like a missing value. Otherwise 128
					// is added to its numeric value: "5" gives VerifyStyle=133. A missing value
					// writes 149. A non-numeric value throws NumberFormatException, which is not
					// caught here.
					if (deviceFaceSendDown.getValid_type() != null && !deviceFaceSendDown.getValid_type().equals("null")) {
						int valid = Integer.parseInt(deviceFaceSendDown.getValid_type()) + 128;
						command = new StringBuilder(command).append(valid).append("\tCard=[")
								.append(EncryptUtil.LongToHex(Long.valueOf(deviceFaceSendDown.getCard()),0)).append("]").toString();
					} else {
						command = new StringBuilder(command).append("149\tCard=[")
								.append(EncryptUtil.LongToHex(Long.valueOf(deviceFaceSendDown.getCard()),0)).append("]").toString();
					}
					sendDown.setCommand(command);
					sendDown.setPerson_name(deviceFaceSendDown.getName());
					sendDown.setSend_down_type(TransferStatus.UpdateUserInfo);
					sendDownService.addEntity(sendDown);
					// The result starts as the id of the user-info command. Later queued commands
					// append ",id". For example, ids 12, 13 and 14 give "12,13,14". If this first
					// id is not positive, the string starts with "null".
					if (sendDown.getId() > 0) {
						result = String.valueOf(sendDown.getId());
					}
					Map<String, String> map = null;
					String facePath = deviceFaceSendDown.getFACE();
					if (facePath != null) {
						// Face templates are read from the save root plus the given FACE path plus
						// "KF107/". The isInside check means a path that resolves outside the save
						// root reads nothing.
						String basePath = new StringBuilder(String.valueOf(ConfigUtil.getInstance().getSaveRoot())).append(facePath).append("KF107/").toString();
						map = FileOperationUtil.isInside(ConfigUtil.getInstance().getSaveRoot(), basePath) ? FileOperationUtil.getFaceTemplateMap(basePath) : null;
					}
					if (map != null) {
						// Each template key becomes one FACE command carrying its FID, the
						// template length and the template text. Key "0" is tagged as the
						// beginning of a face update and key "11" as its end. All other keys are
						// tagged as ordinary face updates.
						for (String face : map.keySet()) {
							sendDown.setCreatetime(new Date());
							command = new StringBuilder("DATA UPDATE FACE PIN=").append(deviceFaceSendDown.getPIN())
									.append("\tFID=").append(face).append("\tSIZE=").append(map.get(face).length())
									.append("\tVAILD=1\tTMP=").append(map.get(face)).toString();
							sendDown.setCommand(command);
							if(face.equals("0")){
								sendDown.setSend_down_type(TransferStatus.BeginUpdateFace);
							}else if(face.equals("11")){
								sendDown.setSend_down_type(TransferStatus.EndUpdateFace);
							}else {
								sendDown.setSend_down_type(TransferStatus.UpdateFace);
							}
							// The same SendDown object is refilled and added again for each
							// template, and each id it reports is appended to the result.
							sendDownService.addEntity(sendDown);
							if (sendDown.getId() > 0) {
								result = new StringBuilder(String.valueOf(result)).append(",").append(sendDown.getId()).toString();
							}
						}
					}
					String userpicUrl = deviceFaceSendDown.getUSERPIC();
					// The USERPIC path is joined to the save root without a null check, so a
					// missing value becomes the text "null" after the root. The picture is only
					// read when the joined path stays inside the save root.
					userpicUrl = new StringBuilder(String.valueOf(ConfigUtil.getInstance().getSaveRoot())).append(userpicUrl).toString();
					String userpic = FileOperationUtil.isInside(ConfigUtil.getInstance().getSaveRoot(), userpicUrl) ? FileOperationUtil.getUSERPIC(userpicUrl) : null;
					if (userpic != null) {
						sendDown.setCreatetime(new Date());
						// The picture is sent as one USERPIC command whose Size is the length of
						// the content string.
						command = new StringBuilder("DATA UPDATE USERPIC PIN=").append(deviceFaceSendDown.getPIN())
								.append("\tSize=").append(userpic.length()).append("\tContent=").append(userpic).toString();
						sendDown.setCommand(command);
						sendDown.setSend_down_type(TransferStatus.UpdateUserPic);
						sendDownService.addEntity(sendDown);
						if (sendDown.getId() > 0) {
							result = new StringBuilder(String.valueOf(result)).append(",").append(sendDown.getId()).toString();
						}
					}
				}
			}
			 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DeviceFacePS ePs = new DeviceFacePS() ;
		dFaceSendDown.setResult(result);
		ePs.setDeviceFaceSendDown(dFaceSendDown);
		return JaxbUtil.convertToXml(ePs);
	}
	
	@RequestMapping(value = "/UploadHistory",method = RequestMethod.POST)
	public @ResponseBody String uploadHistory(HttpServletRequest request, 
			HttpServletResponse response) {
		// Stays false unless the attendance-log query command is queued. Any validation or service
		// failure is caught, printed, and reported as "false".
		boolean flag = false;
		String xml =  (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(xml,DeviceFacePS.class);
		DeviceFace deviceFace = deviceFacePS.getQueryAttlog();
		if(deviceFace != null){
			try {
				String number = deviceFace.getDevice_number();
				Date start = deviceFace.getStartTime();
				Date end = deviceFace.getEndTime();
				// Device number, start time and end time are all required. Throwing here routes a
				// missing value into the catch below instead of queuing a command.
				if((number == null || number.equals("")) || start == null || end == null){
					throw new NullPointerException("数据不能为空！");
				}
				SendDown sendDown = CommandUtil.queryAttlog(number, start, end);
				sendDownService.addEntity(sendDown);
				flag = true;
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		// The request's DeviceFacePS object is reused as the response, with its queryAttlog entry
		// replaced by a fresh DeviceFace that holds only the result flag.
		deviceFace = null;
		deviceFace = new DeviceFace();
		deviceFace.setResult(String.valueOf(flag));
		deviceFacePS.setQueryAttlog(deviceFace);
		return JaxbUtil.convertToXml(deviceFacePS);
	}
	
	@RequestMapping(value = "/UploadLog",method = RequestMethod.POST)
	public @ResponseBody String uploadLog(HttpServletRequest request, 
			HttpServletResponse response) {
		return null;
	}
	
	@RequestMapping(value = "/UploadPersonInfo",method = RequestMethod.POST)
	public @ResponseBody String uploadPersonInfo(HttpServletRequest request, 
			HttpServletResponse response) {
		boolean flag = false;
		String xml =  (String)request.getAttribute("xml");
		DeviceFacePS deviceFacePS = JaxbUtil.converyToJavaBean(xml,DeviceFacePS.class);
		DeviceFace deviceFace = deviceFacePS.getQueryUserInfo();
		if(deviceFace != null){
			try {
				String number = deviceFace.getDevice_number();
				// personId is unboxed for the comparison with -1, so a missing person id throws,
				// is caught below, and the result is "false".
				Long personId = deviceFace.getPersonId();
				int personType = deviceFace.getPersonType();
				if((number == null || number.equals(""))){
					throw new NullPointerException("数据不能为空！");
				}
				String pin = null;
				// a person id of -1 requests a device reboot instead of a user query
				if(personId == -1){
					SendDown sendDown = CommandUtil.reboot(number);
					sendDownService.addEntity(sendDown);
				}else{
					// The PIN is the person_number of the staff or visitor record, chosen by
					// personType. Any other type leaves pin null, and the user-info and picture
					// queries are still queued with that null PIN.
					if(PersonType.Staff == personType){
						StaffEntity staff = staffInfoService.findById(personId);
						pin = staff.getPerson_number();
					}else if(PersonType.Visitor == personType){
						VisitorEntity visitor = visitorInfoService.findById(personId);
						pin = visitor.getPerson_number();
					}
					// Two commands are queued: one for the user's info and one for their picture,
					// both addressed by device number and PIN.
					SendDown sendDown = CommandUtil.queryUserInfo(number, pin);
					sendDownService.addEntity(sendDown);
					SendDown sendDownPhoto = CommandUtil.queryUserPic(number, pin);
					sendDownService.addEntity(sendDownPhoto);
				}
				flag = true;
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		// As in uploadHistory, the request object is returned with only its queryUserInfo entry
		// replaced by the result flag.
		deviceFace = null;
		deviceFace = new DeviceFace();
		deviceFace.setResult(String.valueOf(flag));
		deviceFacePS.setQueryUserInfo(deviceFace);
		return JaxbUtil.convertToXml(deviceFacePS);
	}
	
	/**
	 * Revokes a person when the send-down has no expire time or has expired. Person_Type "1" seals
	 * a visitor record and "2" seals a staff record, each by id with status Seal and the current
	 * time. Any other type skips the record update. The delete command for the PIN on the device
	 * is queued in every case. A null Person_Type throws before anything is queued.
	 */
	public void seal(DeviceFaceSendDown deviceFaceSendDown,DeviceFace deviceFace){
		Map<String, Object> params = new HashMap<String, Object>();
		if(deviceFaceSendDown.getPerson_Type().equals("1")){
			params.put("id", deviceFaceSendDown.getPerson_Id());
			params.put("status",Status.Seal);
			params.put("modify_time",new Date());
			visitorInfoService.seal(params);
		}else if(deviceFaceSendDown.getPerson_Type().equals("2")){
			params.put("id", deviceFaceSendDown.getPerson_Id());
			params.put("status",Status.Seal);
			params.put("modify_time",new Date());
			staffInfoService.seal(params);
		}
		sendDownService.addEntity(CommandUtil.delete(deviceFaceSendDown.getPIN(),deviceFace.getDevice_number()));
	}
	
	@RequestMapping(value = "/ClearDeviceInfo",method = RequestMethod.POST)
	public @ResponseBody String clearDeviceInfo(HttpServletRequest request, 
			HttpServletResponse response) {
		String requeString = (String)request.getAttribute("xml");
		// Delegates the whole request to util.ClearDeviceInfo, passing the raw XML along with the
		// send-down and device services.
		return util.ClearDeviceInfo(sendDownService,deviceFaceService,requeString);
	}
}
