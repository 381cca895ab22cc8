/*
 * Exposes XML-over-POST endpoints for staff records: each handler reads an XML string from the
 * request attribute "xml", unmarshals it into a StaffPackage, changes the record through
 * IStaffInfoService and answers with a StaffPackage whose relevant part carries only a result
 * value. After any change that succeeds, sendCommand turns the re-read entity into per-device
 * commands queued through ISendDownService, and publishes a PersonInfoEvent when the change came
 * with a source device id. Device-group changes go another way: classifyGroup splits old and new
 * group ids into add, delete and update, classifyDeviceId maps these to device sets, and
 * sendGroupCommand queues commands for each set. Several handlers re-read the entity after writing
 * it, so commands always reflect the stored row plus any transient upload fields copied back onto
 * it.
 */
package com.sylelia.face.core.web.manage.person.staff.web;

import com.sylelia.face.core.util;
import com.sylelia.face.core.web.comm.event.PersonInfoEvent;
import com.sylelia.face.core.web.comm.observe.DataUploadObservable;
import com.sylelia.face.core.web.comm.transform.adapter.MachineCommand;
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
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.person.comm.domain.Device;
import com.sylelia.face.core.web.manage.person.comm.domain.DeviceGroup;
import com.sylelia.face.core.web.manage.person.comm.domain.DeviceMap;
import com.sylelia.face.core.web.manage.person.staff.domain.FaceTemplate;
import com.sylelia.face.core.web.manage.person.staff.domain.PersonInfo;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffPackage;
import com.sylelia.face.core.web.manage.person.staff.domain.TemplatePackage;
import com.sylelia.face.core.web.manage.person.staff.service.IStaffInfoService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.sylelia.face.core.web.manage.syslog.domain.ControllerLog;
import com.sylelia.face.core.web.manage.util.WenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring MVC controller mounted under "StaffManager"; every write endpoint follows parse, persist,
 * re-read, dispatch commands, then replace the request payload with a result-only entity before
 * marshalling.
 */
@Controller
@RequestMapping("StaffManager")
public class StaffInfoConntroller {
	@Autowired
	private IStaffInfoService staffInfoService;
	@Autowired
	private ISendDownService sendDownService;
	@Autowired
	private IDeviceFaceService deviceFaceService;
	@Autowired
	private IDeviceEnrollService deviceEnrollService;
	/**
	 * Shared observable taken from DataUploadObservable.getObservable() at construction; sendEvent
	 * pushes device-originated changes to it.
	 */
	private DataUploadObservable dataUploadObservable = DataUploadObservable.getObservable();

	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	@ResponseBody
	@ControllerLog(description = "员工添加",packPath="com.sylelia.face.core.web.manage.person.staff.domain",parentNode="StaffPackage",subNode="StaffEntity",methodName="Add")
	public String add(HttpServletRequest request) {
		// The XML payload is taken from a request attribute rather than the body, so something
		// earlier in the request chain must have placed it there as a String.
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		StaffEntity entity = staffPackage.getAdd();
		if (entity != null) {
			Date time = new Date();
			entity.setCreate_time(time);
			entity.setModify_time(time);
			// Timestamps share one Date instance, so create_time and modify_time are equal on a
			// new record.
			entity.setStatus(Status.Add);
			staffInfoService.addEntity(entity);
		}
		// The id is read after addEntity; a null id means nothing was stored, and then no blob is
		// saved, no command is queued, and the response result becomes the text "null".
		Long id = entity != null ? entity.getId() : null;
		if (id != null) {
			// 保存图片
			util.SaveBlob(staffInfoService, entity,ConfigUtil.getInstance().getSaveRoot(), true);
			// Called with a null command and status Add; unless the entity carries a host,
			// sendCommand targets only enrollment devices, clearing each one before sending the
			// full person record.
			sendCommand(request, entity, null);
		}
		// The parsed entity is replaced by an empty one carrying only the result, so the response
		// echoes none of the submitted fields.
		entity = null;
		entity = new StaffEntity();
		entity.setResult(String.valueOf(id));
		staffPackage.setAdd(entity);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/Delete", method = RequestMethod.POST)
	@ResponseBody
	@ControllerLog(description = "员工删除")
	public String delete(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		StaffEntity entity = staffPackage.getDelete();
		if (entity != null && entity.getId() != null) {
			// The stored row is loaded so the status change and the command use the full record,
			// not just the id sent by the client.
			entity = staffInfoService.findById(entity.getId());
			entity.setStatus(Status.Delete);
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			// Strategy decides between physical removal and a status-only update marking the row
			// as Delete; the same switch picks the matching group cleanup further down.
			if (Strategy.isRealDelete()) {
				staffInfoService.deleteEntity(entity.getId());
			} else {
				staffInfoService.updateByMap("update", params);
			}
			flag = true;
		}
		if (flag) {
			Map<String, Object> map = new HashMap<>();
			map.put("staff_id", entity.getId());
			map.put("status", Status.Delete);
			// Commands are queued before the device-group rows are removed, so getDeviceSn's
			// face-device query for this id runs while those rows still exist.
			sendCommand(request, entity, null);
			if (Strategy.isRealDelete()) {
				staffInfoService.deleteGroupById(entity.getId());
			} else {
				staffInfoService.deleteDeviceGroups(map);
			}
		}
		entity = null;
		entity = new StaffEntity();
		entity.setResult(String.valueOf(flag));
		staffPackage.setDelete(entity);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/Update", method = RequestMethod.POST)
	@ResponseBody
	@ControllerLog(description = "员工修改",packPath="com.sylelia.face.core.web.manage.person.staff.domain",parentNode="StaffPackage",subNode="StaffEntity",methodName="Update")
	public String modify(HttpServletRequest request) {
		boolean flag = false;
		String old_person_number = null;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		StaffEntity entity = staffPackage.getUpdate();
		if (entity != null && entity.getId() != null) {
			String basePath = ConfigUtil.getInstance().getSaveRoot();
			// Uploads tagged with device type "107" have their images saved by
			// WenUtil.savePersonImgkf; all other updates go through savePersonImg, which may
			// rewrite photo_url, template_url and templateNo on the entity.
			if(entity.getUpload_device_type()!=null && entity.getUpload_device_type().equals("107")){
				entity =  WenUtil.savePersonImgkf(entity,basePath,staffInfoService);
			}else{
			// 保存图片
			entity = savePersonImg(entity, basePath);
			}
			entity.setStatus(Status.Update);
			entity.setModify_time(new Date());
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			// autoClearColumns is a comma-separated column list passed to the update as the
			// "columns" array, e.g. "photo_url,template_url" becomes two entries.
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0) {
				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			if (entity.getPerson_number() != null) {
				// The old PIN must be read before updateByMap runs; afterwards the stored row
				// already holds the new PIN and the change could not be detected.
				StaffEntity tempEntity = staffInfoService.findById(entity.getId());
				if (tempEntity != null) {
					old_person_number = tempEntity.getPerson_number();
				}
			}
			staffInfoService.updateByMap("update", params);
			flag = true;
		}
		if (flag) {
			Integer cmd = entity.getUpload_type();
			Integer person_number_updated = null;
			// A PIN change is flagged only when a new PIN was sent and differs from the stored
			// one; sending the same PIN, or none, leaves the flag null.
			if (entity.getPerson_number() != null && !entity.getPerson_number().equals(old_person_number)) {
				person_number_updated = 1;
			}
			Long deviceId = null;
			Long deviceType = null;
			String host = null;
			Integer port = null;
			String template_url = null;
			String templateNo = null;
			String photoUrl = null;
			// 重新读取实体前暂存上传相关字段
			if (cmd != null) {
				// findById below replaces the entity with the stored row, which lacks these
				// transient upload fields, so they are kept in locals and copied back after the
				// re-read.
				deviceId = entity.getDeviceId();
				deviceType = entity.getDeviceType();
				host = entity.getHost();
				port = entity.getPort();
				template_url = entity.getTemplate_url();
				templateNo = entity.getTemplateNo();
				photoUrl = entity.getPhoto_url();
			}
			entity = staffInfoService.findById(entity.getId());
			if (cmd != null) {
				entity.setDeviceId(deviceId);
				entity.setDeviceType(deviceType);
				entity.setHost(host);
				entity.setPort(port);
				entity.setUpload_type(cmd);
				// Template fields are restored only for template uploads and the photo URL only
				// for photo uploads, so sendCommand sees exactly the fields its matching branch
				// reads.
				if (MachineCommand.FaceTemplate == cmd) {
					entity.setTemplate_url(template_url);
					entity.setTemplateNo(templateNo);
				} else if (MachineCommand.Photo == cmd) {
					entity.setPhoto_url(photoUrl);
				}
			}
			if (person_number_updated != null && person_number_updated == 1) {
				// Attaching the old PIN makes sendCommand queue a delete of that PIN on each
				// device before sending the record under the new PIN.
				entity.setOld_person_number(old_person_number);
				entity.setPerson_number_updated(person_number_updated);
			}
			sendCommand(request, entity, cmd);
		}
		entity = null;
		entity = new StaffEntity();
		entity.setResult(String.valueOf(flag));
		staffPackage.setUpdate(entity);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/ClearTemplates", method = RequestMethod.POST)
	@ResponseBody
	@ControllerLog(description = "清除员工人脸模板",packPath="com.sylelia.face.core.web.manage.person.staff.domain",parentNode="StaffPackage",subNode="StaffEntity",methodName="Update")
	public String clearFaceTemplate(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		StaffEntity entity = staffPackage.getClearTemplates();
		if (entity != null && entity.getId() != null) {
			// Re-read so that clearFaceTemplateByPin builds the folder path from the stored PIN
			// and id.
			entity = staffInfoService.findById(entity.getId());
			String basePath = ConfigUtil.getInstance().getSaveRoot();
			//删除模板文件夹
			clearFaceTemplateByPin(entity, basePath);
			entity.setStatus(Status.Update);
			entity.setModify_time(new Date());
			entity.setTemplate_url(null);
			// A hand-built parameter map containing only id, columns, status and modify_time, with
			// columns set to template_url alone; the other fields of the entity are not part of
			// this update.
			Map<String, Object> params = new HashMap<String, Object>();
			String[] columns = { "template_url" };
			params.put("id", entity.getId());
			params.put("columns", columns);
			params.put("status", Status.Update);
			params.put("modify_time", new Date());
			staffInfoService.updateByMap("update", params);
			flag = true;
		}
		if (flag) {
			entity = staffInfoService.findById(entity.getId());
			// ClearFaceTemplate as the command makes the Update branch of sendCommand queue a face
			// delete on each target device instead of resending the person.
			sendCommand(request, entity, MachineCommand.ClearFaceTemplate);
		}
		entity = null;
		entity = new StaffEntity();
		entity.setResult(String.valueOf(flag));
		staffPackage.setClearTemplates(entity);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response) {
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		SelectFilter selectFilter = staffPackage.getSelectFilter();
		Map<String, String> params = new HashMap<String, String>();
		// The column list and filter from the request are handed to the service unchanged; rows
		// come back as maps and are marshalled under the StaffManager root with staff_info
		// elements.
		params.put("selectColumns", selectFilter.getSelectColumns());
		params.put("filter", selectFilter.getFilter());
		List<Map<String, Object>> temp = staffInfoService.selectColumns(params);
		return JaxbUtil.mapConvertToXml(temp, "StaffManager", "staff_info");
	}

	@RequestMapping(value = "/getPersonInfos", method = RequestMethod.POST)
	@ResponseBody
	public String findAll(HttpServletRequest request, HttpServletResponse response) {
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		SelectFilter selectFilter = staffPackage.getPersonInfos();
		Map<String, String> params = new HashMap<String, String>();
		params.put("selectColumns", selectFilter.getSelectColumns());
		params.put("filter", selectFilter.getFilter());
		// Same pass-through as query, but through getAllPerson and marshalled as person_info
		// elements.
		List<Map<String, Object>> temp = staffInfoService.getAllPerson(params);
		return JaxbUtil.mapConvertToXml(temp, "StaffManager", "person_info");
	}

	@RequestMapping(value = "/searchFaceTemplate", method = RequestMethod.POST)
	@ResponseBody
	public String searchFaceTemplateById(HttpServletRequest request, HttpServletResponse response,
			@RequestBody Long id) {
		StaffEntity staff = staffInfoService.findById(id);
		String PIN = staff.getPerson_number();
		// Template files live in a folder named after the person type and staff id, e.g. id 42
		// gives "/upLoad/Template/<type>_42" under the save root.
		String basePath = ConfigUtil.getInstance().getSaveRoot() + String.format("/upLoad/Template/%d_%d", PersonType.Staff, id);
		TemplatePackage templatePackage = new TemplatePackage();
		Map<String, String> map = FileOperationUtil.getFaceTemplateMap(basePath);
		// Each map entry becomes one FaceTemplate with the entry key as id and its value as face;
		// an empty map leaves the package without templates.
		if (map.size() > 0) {
			List<FaceTemplate> list = new ArrayList<FaceTemplate>();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				FaceTemplate template = new FaceTemplate();
				template.setId(entry.getKey());
				template.setFace(entry.getValue());
				list.add(template);
			}
			templatePackage.setFaceTemplate(list);
		}
		return JaxbUtil.convertToXml(templatePackage);
	}

	@RequestMapping(value = "/Seal", method = RequestMethod.POST)
	@ResponseBody
	public String seal(HttpServletRequest request) {
		boolean flag = false;
		boolean isClearGroup = false;
		boolean isClearPin = false;
		String old_person_number = null;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		StaffEntity entity = staffPackage.getSeal();
		Long id = entity.getId();
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			String autoClearColumns = entity.getAutoClearColumns();
			// 判断是否根据服务器设置自动清除相关列的值
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0) {
				String[] columns = entity.getAutoClearColumns().split(",");
				// 判断是否需要清除组信息
				isClearGroup = Arrays.asList(columns).contains("group_id");
				// 判断是否需要清除pin列
				isClearPin = Arrays.asList(columns).contains("person_number");
				if (isClearGroup) {
					// 过滤数组中组信息列
					ArrayList<String> list = new ArrayList<String>(Arrays.asList(columns));
					list.remove("group_id");
					columns = list.toArray(new String[list.size()]);
				}
				params.put("columns", columns);
			}
			if (isClearPin) {
				// The PIN is read before sealing because the seal may clear person_number, after
				// which the old PIN is needed to delete the person from devices.
				StaffEntity tempEntity = staffInfoService.findById(entity.getId());
				if (tempEntity != null) {
					old_person_number = tempEntity.getPerson_number();
				}
			}
			params.put("id", id);
			params.put("status", Status.Seal);
			params.put("modify_time", new Date());
			// The result flag is whatever the service returns; no command is sent and no group row
			// is touched when it is false.
			flag = staffInfoService.seal(params);
		}
		if (flag) {
			// Re-read so the command reflects the sealed row; the old PIN is attached because the
			// stored person_number may now be empty.
			entity = staffInfoService.findById(entity.getId());
			if (isClearPin) {
				entity.setOld_person_number(old_person_number);
			}
			// Seal status always makes sendCommand include face devices, and each target gets a
			// delete for the old PIN if set, otherwise the current one.
			sendCommand(request, entity, null);
			if (isClearGroup) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("staff_id", entity.getId());
				map.put("status", Status.Seal);
				staffInfoService.deleteDeviceGroups(map);
			}
		}
		entity = null;
		entity = new StaffEntity();
		entity.setResult(String.valueOf(flag));
		staffPackage.setSeal(entity);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/AutoSeal", method = RequestMethod.POST)
	@ResponseBody
	public String autoSeal(HttpServletRequest request) {
		boolean flag = false;
		boolean isClearGroup = false;
		boolean isClearPin = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		StaffEntity entity = staffPackage.getAutoSeal();
		// Only autoClearColumns is used from the submitted entity; the records to seal are chosen
		// by getAutoSealId, not by an id in the request.
		String autoClearColumns = entity.getAutoClearColumns();
		List<Map<String, Object>> maps = getAutoSealId();
		Map<String, Object> params = new HashMap<String, Object>();
		List<Long> ids = null;
		if (autoClearColumns != null && autoClearColumns.trim().length() > 0) {
			String[] columns = entity.getAutoClearColumns().split(",");
			// 判断是否需要清除组信息
			isClearGroup = Arrays.asList(columns).contains("group_id");
			// 判断是否需要清除pin列
			isClearPin = Arrays.asList(columns).contains("person_number");
			if (isClearGroup) {
				// 过滤数组中组信息列
				ArrayList<String> list = new ArrayList<String>(Arrays.asList(columns));
				list.remove("group_id");
				columns = list.toArray(new String[list.size()]);
			}
			params.put("columns", columns);
		}
		if (maps != null && maps.size() > 0) {
			// ids are built in the same order as maps, which lets the loop below recover each
			// record's pre-seal PIN via ids.indexOf.
			ids = new ArrayList<Long>();
			for (Map<String, Object> map : maps) {
				ids.add(MapUtils.getLong(map, "id"));
			}
			params.put("status", Status.Seal);
			params.put("modify_time", new Date());
			params.put("ids", ids);
			flag = staffInfoService.autoSeal(params);
		}
		if (flag) {
			for (Long sealedId : ids) {
				entity = staffInfoService.findById(sealedId);
				if (isClearPin) {
					// maps holds the PIN read before the seal; it is attached so the device delete
					// uses the PIN the devices knew.
					entity.setOld_person_number(MapUtils.getString(maps.get(ids.indexOf(sealedId)), "person_number"));
				}
				sendCommand(request, entity, null);
				if (isClearGroup) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("staff_id", sealedId);
					map.put("status", Status.Seal);
					staffInfoService.deleteDeviceGroups(map);
				}
			}
		}
		if (flag && ids != null) {
			List<Map<String, Object>> list = new ArrayList<>();
			Map<String, Object> idsMap = new HashMap<>();
			// The id list is returned as plain text: for ids [5, 9], toString gives "[5, 9]" and
			// the substring strips the brackets to "5, 9".
			idsMap.put("id", ids.toString().substring(1, ids.toString().length() - 1));
			list.add(idsMap);
			return JaxbUtil.mapConvertToXml(list, "StaffManager", "staff_info");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		Map<String, Object> idsMap = new HashMap<>();
		// When nothing expired or the service reports failure, one row with a null id is returned.
		idsMap.put("id", null);
		list.add(idsMap);
		return JaxbUtil.mapConvertToXml(list, "StaffManager", "staff_info");
	}

	/**
	 * auto seal 获取过期用户的ID和封存前的PIN
	 */
	private List<Map<String, Object>> getAutoSealId() {
		Map<String, String> params = new HashMap<String, String>();
		// Selects id and person_number of rows whose expire_time, converted to datetime, is
		// earlier than the database clock and whose status is above 0; the filter uses SQL Server
		// functions.
		params.put("selectColumns", "id,person_number");
		params.put("filter", "convert(datetime,expire_time,120) <GETDATE() and status>0");
		return staffInfoService.selectColumns(params);
	}

	@RequestMapping(value = "/Logout", method = RequestMethod.POST)
	@ResponseBody
	public String logout(HttpServletRequest request) {
		boolean flag = false;
		boolean isClearGroup = false;
		boolean isClearPin = false;
		String old_person_number = null;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		StaffEntity entity = staffPackage.getLogout();
		Long id = entity.getId();
		if (entity != null && id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			String autoClearColumns = entity.getAutoClearColumns();
			// 判断是否根据服务器设置自动清除相关列的值
			if (autoClearColumns != null && !autoClearColumns.equals("")) {
				String[] columns = entity.getAutoClearColumns().split(",");
				// 判断是否需要清除组信息
				isClearGroup = Arrays.asList(columns).contains("group_id");
				// 判断是否需要清除pin列
				isClearPin = Arrays.asList(columns).contains("person_number");
				if (isClearGroup) {
					// 过滤数组中组信息列
					ArrayList<String> list = new ArrayList<String>(Arrays.asList(columns));
					list.remove("group_id");
					columns = list.toArray(new String[list.size()]);
				}
				params.put("columns", columns);
			}
			if (isClearPin) {
				StaffEntity tempEntity = staffInfoService.findById(entity.getId());
				if (tempEntity != null) {
					old_person_number = tempEntity.getPerson_number();
				}
			}
			params.put("id", id);
			// Status Logout makes sendCommand include face devices and queue PIN deletes, just
			// like seal.
			params.put("status", Status.Logout);
			params.put("modify_time", new Date());
			flag = staffInfoService.logout(params);
		}
		if (flag) {
			entity = staffInfoService.findById(entity.getId());
			if (isClearPin) {
				entity.setOld_person_number(old_person_number);
			}
			sendCommand(request, entity, null);
			if (isClearGroup) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("staff_id", entity.getId());
				// The group cleanup here passes Status.Delete, where seal passes Status.Seal.
				map.put("status", Status.Delete);
				staffInfoService.deleteDeviceGroups(map);
			}
		}
		entity = null;
		entity = new StaffEntity();
		entity.setResult(String.valueOf(flag));
		staffPackage.setLogout(entity);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/Unseal", method = RequestMethod.POST)
	@ResponseBody
	public String unSeal(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		StaffEntity entity = staffPackage.getUnSeal();
		Long id = entity.getId();
		if (entity != null && id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			// Unseal only sets status and modify_time; the re-read entity is then resent, and
			// sendCommand's Unseal path clears matching enrollment devices before sending the full
			// record.
			params.put("status", Status.Unseal);
			params.put("modify_time", new Date());
			flag = staffInfoService.unSeal(params);
		}
		if (flag) {
			entity = staffInfoService.findById(entity.getId());
			sendCommand(request, entity, null);
		}
		entity = null;
		entity = new StaffEntity();
		entity.setResult(String.valueOf(flag));
		staffPackage.setUnSeal(entity);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/SetDeviceGroups", method = RequestMethod.POST)
	@ResponseBody
	public String setDeviceGroups(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		DeviceGroup deviceGroup = staffPackage.getDeviceGroup();
		// In this request the DeviceGroup id is the staff id.
		Long staff_id = deviceGroup.getId();
		if (staff_id != null) {
			// Group ids arrive as a comma-separated string, e.g. "3,7"; a non-numeric part makes
			// convertList throw NumberFormatException.
			String list = deviceGroup.getDeviceGroupIDs();
			String[] deviceGroups = null;
			List<Long> newList = null;
			if (list != null && list.length() > 0) {
				deviceGroups = list.split(",");
				newList = convertList(deviceGroups);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("staff_id", staff_id);
			params.put("status", Status.Delete);
			// Existing groups are read before any delete, so classifyGroup compares against the
			// membership held before this request.
			List<Long> oldList = getDeviceGroupByStaffId(true, staff_id);
			Map<String, List<Long>> map = classifyGroup(oldList, newList);
			boolean isDeleteEnroll = false;
			// Three cases: new groups given means replace all rows (delete, then insert with
			// Update status); no new and no old groups means nothing to do; otherwise every
			// existing group is removed and the enrollment devices are also told to delete the
			// person.
			if (deviceGroups != null && deviceGroups.length > 0) {
				staffInfoService.deleteDeviceGroups(params);
				params.put("status", Status.Update);
				params.put("deviceGroups", deviceGroups);
				flag = staffInfoService.setDeviceGroups(params);
			} else if (deviceGroups == null && oldList.size() == 0) {
				flag = true;
			} else {
				flag = staffInfoService.deleteDeviceGroups(params);
				if (flag) {
					isDeleteEnroll = true;
				}
			}
			if (flag) {
				// Device sets are resolved from the classified group ids after the database
				// change; commands are queued only if that change succeeded.
				Map<String, Set<DeviceMap<String, String>>> device_map = classifyDeviceId(map, isDeleteEnroll);
				sendGroupCommand(request, staff_id, device_map);
			}
			// Once a staff id was given, the response reports true whether or not the service
			// calls above succeeded.
			flag = true;
		}
		staffPackage = null;
		deviceGroup = null;
		staffPackage = new StaffPackage();
		deviceGroup = new DeviceGroup();
		deviceGroup.setResult(String.valueOf(flag));
		staffPackage.setDeviceGroup(deviceGroup);
		return JaxbUtil.convertToXml(staffPackage);
	}

	/**
	 * 将数组转换为List，并将元素转换为long类型
	 */
	private List<Long> convertList(String[] deviceGroups) {
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i < deviceGroups.length; i++) {
			String id = deviceGroups[i];
			// Each element is parsed with Long.parseLong, so surrounding spaces or empty parts
			// such as in "3,,7" throw.
			Long deviceId = Long.parseLong(id);
			list.add(deviceId);
		}
		return list;
	}

	/**
	 * 根据员工ID获取已经加入改员工的设备组
	 */
	private List<Long> getDeviceGroupByStaffId(boolean idOnly, Long staff_id) {
		Map<String, Object> params = new HashMap<String, Object>();
		// idOnly is passed as the string "true" or "false" so the service sees the same type that
		// getDeviceGroups receives from the request.
		params.put("idOnly", String.valueOf(idOnly));
		params.put("id", staff_id);
		List<Group> groups = staffInfoService.getDeviceGroups(params);
		List<Long> ids = new ArrayList<Long>();
		// An empty list rather than null is returned when the staff has no groups, which
		// classifyGroup and setDeviceGroups rely on when calling size().
		if (groups != null && groups.size() > 0) {
			for (Group group : groups) {
				Long id = group.getId();
				ids.add(id);
			}
			return ids;
		} else {
			return ids;
		}
	}

	/**
	 * 获取所有组的设备列表
	 */
	private Set<DeviceMap<String, String>> getDeviceFaceByGroupIds(List<Long> ids) {
		Set<DeviceMap<String, String>> result = new HashSet<DeviceMap<String, String>>();
		List<DeviceFace> deviceFaceList = new ArrayList<DeviceFace>();
		for (Long id : ids) {
			// Devices are collected group by group and then reduced to number/name pairs in a
			// HashSet, so duplicates collapse only as far as DeviceMap equality allows.
			List<DeviceFace> deviceFaces = deviceFaceService.findByGroupId(id);
			deviceFaceList.addAll(deviceFaces);
		}
		for (DeviceFace deviceFace : deviceFaceList) {
			String deviceNumber = deviceFace.getDevice_number();
			String deviceName = deviceFace.getName();
			DeviceMap<String, String> deviceMap = new DeviceMap<String, String>();
			deviceMap.setDeviceNumber(deviceNumber);
			deviceMap.setDeviceName(deviceName);
			result.add(deviceMap);
		}
		return result;
	}

	/**
	 * 分类需要新增，删除，修改的组
	 */
	private Map<String, List<Long>> classifyGroup(List<Long> oldList, List<Long> newList) {
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		// No old groups: all new ids go to "add", and that entry is null when newList is null too.
		if (oldList == null || oldList.size() == 0) {
			map.put("add", newList);
		} else {
			if (newList == null || newList.size() == 0) {
				map.put("delete", oldList);
			} else {
				// Example: old [1,2,3], new [2,3,4] gives tempList [2,3] after retainAll, then
				// delete [1], add [4], update [2,3]; the caller's oldList and newList are modified
				// in place.
				List<Long> tempList = new ArrayList<Long>(oldList);
				Collections.copy(tempList, oldList);
				tempList.retainAll(newList);
				oldList.removeAll(tempList);
				newList.removeAll(tempList);
				map.put("add", newList);
				map.put("delete", oldList);
				map.put("update", tempList);
			}
		}
		return map;
	}

	/**
	 * 根据分类的设备组集合获取设备集合
	 */
	private Map<String, Set<DeviceMap<String, String>>> classifyDeviceId(Map<String, List<Long>> map,
			boolean isDeleteEnroll) {
		Map<String, Set<DeviceMap<String, String>>> params = new HashMap<String, Set<DeviceMap<String, String>>>();
		List<Long> addDeviceList = map.get("add");
		if (addDeviceList != null && addDeviceList.size() > 0) {
			Set<DeviceMap<String, String>> add = getDeviceFaceByGroupIds(addDeviceList);
			params.put("add", add);
		}
		List<Long> updateDeviceList = map.get("update");
		if (updateDeviceList != null && updateDeviceList.size() > 0) {
			Set<DeviceMap<String, String>> update = getDeviceFaceByGroupIds(updateDeviceList);
			params.put("update", update);
		}
		List<Long> deleteDeviceList = map.get("delete");
		if (deleteDeviceList != null && deleteDeviceList.size() > 0) {
			Set<DeviceMap<String, String>> delete = getDeviceFaceByGroupIds(deleteDeviceList);
			// When the staff lost every group, all enrollment devices are added to the delete set
			// so the person is also removed from them.
			if (isDeleteEnroll) {
				List<Enrollment> enrollments = deviceEnrollService.findAll();
				for (Enrollment enrollment : enrollments) {
					String deviceNumber = enrollment.getDevice_number();
					String deviceName = enrollment.getName();
					DeviceMap<String, String> deviceMap = new DeviceMap<String, String>();
					deviceMap.setDeviceNumber(deviceNumber);
					deviceMap.setDeviceName(deviceName);
					delete.add(deviceMap);
				}
			}
			params.put("delete", delete);
		}
		return params;
	}

	@RequestMapping(value = "/DeleteDeviceGroups", method = RequestMethod.POST)
	@ResponseBody
	public String deleteDeviceGroups(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		DeviceGroup deviceGroup = staffPackage.getDeleteDeviceGroups();
		Long id = deviceGroup.getId();
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("status", Status.Delete);
			// This handler keys the delete by "id" with Status.Delete; the other group deletions
			// in this class key it by "staff_id".
			flag = staffInfoService.deleteDeviceGroups(params);
		}
		staffPackage = null;
		deviceGroup = null;
		staffPackage = new StaffPackage();
		deviceGroup = new DeviceGroup();
		deviceGroup.setResult(String.valueOf(flag));
		staffPackage.setDeleteDeviceGroups(deviceGroup);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/UpdateDeviceGroups", method = RequestMethod.POST)
	@ResponseBody
	public String updateDeviceGroups(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		DeviceGroup deviceGroup = staffPackage.getUpdateDeviceGroups();
		Long id = deviceGroup.getId();
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			// Updates one group-link row by its own id, taking staff_id and group_id from the
			// request.
			params.put("staff_id", deviceGroup.getStaff_id());
			params.put("group_id", deviceGroup.getGroup_id());
			params.put("status", Status.Update);
			flag = staffInfoService.updateDeviceGroups(params);
		}
		staffPackage = null;
		deviceGroup = null;
		staffPackage = new StaffPackage();
		deviceGroup = new DeviceGroup();
		deviceGroup.setResult(String.valueOf(flag));
		staffPackage.setUpdateDeviceGroups(deviceGroup);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/GetDeviceGroups", method = RequestMethod.POST)
	@ResponseBody
	public String getDeviceGroups(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		DeviceGroup deviceGroup = staffPackage.getDeviceGroups();
		Map<String, Object> params = new HashMap<String, Object>();
		Long staff_id = deviceGroup.getId();
		String idOnly = deviceGroup.getIdOnly();
		params.put("idOnly", idOnly);
		params.put("id", staff_id);
		// idOnly is passed through as the raw string from the request.
		List<Group> list = staffInfoService.getDeviceGroups(params);
		// The request part is nulled and the result list put in its own field, so the response
		// carries the groups and not the query.
		staffPackage.setDeviceGroups(null);
		staffPackage.setDeviceGroupsResult(list);
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/GetDCN200Devices", method = RequestMethod.POST)
	@ResponseBody
	public String getDCN200Devices(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		Device device = staffPackage.getDeviceDCNs();
		Long id = device.getId();
		// With a null id the parsed request package is marshalled back unchanged.
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			List<DeviceDCN> deviceDCNs = staffInfoService.getDcn200Devices(params);
			staffPackage.setDeviceDCNs(null);
			staffPackage.setDeviceDCNsResult(deviceDCNs);
		}
		return JaxbUtil.convertToXml(staffPackage);
	}

	@RequestMapping(value = "/GetFaceDevices", method = RequestMethod.POST)
	@ResponseBody
	public String getFaceDevices(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		StaffPackage staffPackage = JaxbUtil.converyToJavaBean(xml, StaffPackage.class);
		Device device = staffPackage.getDeviceFaces();
		Long id = device.getId();
		// With a null id the parsed request package is marshalled back unchanged.
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			List<DeviceFace> deviceFaces = staffInfoService.getFaceDevices(params);
			staffPackage.setDeviceFaces(null);
			staffPackage.setDeviceFacesResult(deviceFaces);
		}
		return JaxbUtil.convertToXml(staffPackage);
	}

	/**
	 * 保存员工照片信息
	 */
	private StaffEntity savePersonImg(StaffEntity entity, String basePath) {
		if (entity == null) {
			return null;
		}
		String photo = entity.getPhoto();
		String template = entity.getTemplate();
		// Nothing to write when neither a photo nor a template was sent; the entity is returned as
		// is.
		if (photo == null && template == null) {
			return entity;
		}
		Long uuid = entity.getId();
		String pin = entity.getPerson_number();
		try {
			if (uuid == null) {
				// Without an id the record is looked up by PIN; if that also yields nothing, no
				// file is written.
				uuid = staffInfoService.findIdByPin(pin);
			}
			if (uuid != null) {
				// 保存照片
				if (photo != null) {
					String content = entity.getPhoto();
					byte[] buf = EncryptUtil.decodeBase64(content);
					String photo_url = String.format("/upLoad/photo/%d_%s/%s.jpg", PersonType.Staff, uuid, uuid);
					String path = basePath + photo_url;
					// The photo is written, and photo_url set, only when the decoded bytes differ
					// from the file already at that path, e.g. "/upLoad/photo/<type>_42/42.jpg"
					// for id 42.
					boolean mark = FileOperationUtil.isSameFile(path, buf);
					if (!mark) {
						FileOperationUtil.saveFile(path, buf);
						entity.setPhoto_url(photo_url);
					}
				}
				// 保存模板
				if (template != null) {
					String content = entity.getTemplate();
					byte[] buf = EncryptUtil.decodeBase64(content);
					// On input template_url carries the template file name; if it is null the
					// template content is ignored.
					String fileName = entity.getTemplate_url();
					if (fileName != null) {
						// The extension is dropped and ".dat" added, e.g. "3.bin" is stored as
						// "3.dat" in the staff's template folder, with WenUtil.resolveInside
						// combining folder and name.
						String fid = fileName.substring(0, fileName.lastIndexOf("."));
						String template_url = String.format("/upLoad/Template/%d_%s/", PersonType.Staff, uuid);
						String path = WenUtil.resolveInside(basePath + template_url, fid + ".dat");
						boolean mark = false;
						if (!mark) {
							FileOperationUtil.saveFile(path, buf);
						} else {
							fileName = null;
							template_url = null;
						}
						// After saving, templateNo holds the submitted file name and template_url
						// the folder, which sendCommand later passes to CommandUtil.sendUserFace.
						entity.setTemplateNo(fileName);
						entity.setTemplate_url(template_url);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is only printed, and the entity is returned with whatever fields were
			// set before the exception.
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 发送控制命令
	 */
	private void sendCommand(HttpServletRequest request, StaffEntity entity, Integer cmd) {
		if (entity != null) {
			Long id = entity.getId();
			if(id==null){
				return;
			}
			// The upload-source fields are copied to locals and cleared on the entity before it is
			// converted, so the entity handed on and the later event keep them only through these
			// locals.
			Long deviceId = entity.getDeviceId();
			Long deviceType = entity.getDeviceType();
			String host = entity.getHost();
			Integer port = entity.getPort();
			entity.setDeviceId(null);
			entity.setDeviceType(null);
			entity.setHost(null);
			entity.setPort(null);
			PersonInfo personInfo = entity.toPersonInfo();
			int status = personInfo.getStatus();
			boolean isIncludFace = false;
			// Face devices are left out only for a plain add: no host, no command and a status
			// outside Delete, Seal, Logout, Unseal and Update; every other case also targets the
			// staff's face devices.
			if (host == null && cmd == null && status != Status.Delete && status != Status.Seal && status != Status.Logout
					&& status != Status.Unseal && status != Status.Update) {
				isIncludFace = false;
			} else {
				isIncludFace = true;
			}
			// Each entry is "deviceNumber_deviceName"; the enrollment whose id equals deviceId is
			// left out, so the device that uploaded the change gets nothing back.
			List<String> sn = getDeviceSn(id, deviceId, isIncludFace);
			for (String deviceInfo : sn) {
				String[] infos = deviceInfo.split("_");
				String number = null;
				String deviceName = null;
				if (infos.length > 0) {
					number = infos[0];
					// Only the parts before and after the first underscore are used, so a name
					// containing "_" is cut at that point.
					deviceName = infos[1];
				}
				if (status == Status.Add || status == Status.Update || status == Status.Unseal) {
					if (status == Status.Update || status == Status.Unseal) {
						// Clearing templates: a face delete for the current PIN is queued on every
						// target device instead of resending data.
						if (cmd != null && cmd == MachineCommand.ClearFaceTemplate) {
							SendDown sendDown = CommandUtil.deleteFACE(entity.getPerson_number(), number);
							sendDownService.addEntity(sendDown);
						} else {
							/**
							 * 如果是修改图片或模板
							 */
							if (status == Status.Update && cmd != null && cmd == MachineCommand.FaceTemplate) {
								Integer cmdType = null;
								// Template upload progress is read from templateNo: "11.dat" marks
								// the upload finished with EndUpdateFace, "0.dat" starts it with
								// BeginUpdateFace, other names mark it unfinished with no transfer
								// status, and a null name sets -1 and sends nothing.
								if(entity.getTemplateNo()!=null){
									if(entity.getTemplateNo().equals("11.dat")){
										entity.setTemplate_Upload_Finish(1);
										cmdType=TransferStatus.EndUpdateFace;
									}else{
										if(entity.getTemplateNo().equals("0.dat")){
											cmdType=TransferStatus.BeginUpdateFace;
										}
										
										entity.setTemplate_Upload_Finish(0);
									}
								}else{
									entity.setTemplate_Upload_Finish(-1);
								}
								
								if(entity.getTemplateNo()!=null){
									//覆盖人脸模板文件
									CommandUtil.sendUserFace(request, sendDownService, personInfo, number,
											entity.getTemplate_url(), entity.getTemplateNo(), deviceName, null,cmdType);
								}
							}else if(status == Status.Update && cmd != null && cmd == MachineCommand.Photo){
								//覆盖图像命令
								CommandUtil.sendUserPic(request, sendDownService, personInfo, number, deviceName, null);
							}else if(status == Status.Update && cmd != null && cmd == MachineCommand.Info){
								// Info-only update: the person record is resent without touching
								// photo or template.
								CommandUtil.sendUserInfo(request, sendDownService, personInfo, number, deviceName, null);
							}else{
								// When the PIN changed, each device first gets a delete of the old
								// PIN and then the record under the new one, so no stale entry
								// stays behind.
								if (entity.getPerson_number_updated() != null
										&& entity.getPerson_number_updated() == 1 && status == Status.Update) {
									//PIN变化，删除之前的PIN
									SendDown sendDown = CommandUtil.delete(entity.getOld_person_number(), number);
									sendDownService.addEntity(sendDown);
									//重新下发新的PIN人员信息
									CommandUtil.sendCommand(request, sendDownService, personInfo, number, deviceName, null);
								} else {
									//对登记设备先下发清空命令
									List<String> enrolls = getDeviceSn(id, deviceId, false);
									for (String enrollInfo : enrolls) {
										String[] enroll = enrollInfo.split("_");
										String enrollNumber = null;
										String enrollName = null;
										if (enroll.length > 0) {
											enrollNumber = enroll[0];
											enrollName = enroll[1];
										}
										if (enrollNumber.equals(number)) {
											SendDown clearCmd = CommandUtil.clear(number);
											sendDownService.addEntity(clearCmd);
										}
									}
									CommandUtil.sendCommand(request, sendDownService, personInfo, number, deviceName, null);
								}
							}
						}
					} else {
						// Add status: every target is cleared first and then sent the full record.
						SendDown sendDown = CommandUtil.clear(number);
						sendDownService.addEntity(sendDown);
						CommandUtil.sendCommand(request, sendDownService, personInfo, number, deviceName, null);
					}
				} else {
					// Delete, Seal and Logout: the old PIN set by the seal and logout handlers
					// takes precedence, because the stored PIN may already be cleared.
					if (entity.getOld_person_number() == null) {
						SendDown sendDown = CommandUtil.delete(personInfo.getPin(), number);
						sendDownService.addEntity(sendDown);
					} else {
						SendDown sendDown = CommandUtil.delete(entity.getOld_person_number(), number);
						sendDownService.addEntity(sendDown);
					}
				}
			}
			// 发送事件
			sendEvent(deviceId, deviceType, host, port, entity);
		}
	}

	/**
	 * 发送控制命令
	 */
	private void sendGroupCommand(HttpServletRequest request, Long id, Map<String, Set<DeviceMap<String, String>>> map) {
		// The entity is loaded here rather than passed in, so commands use the stored row after
		// the group change.
		StaffEntity entity = staffInfoService.findById(id);
		if (entity != null) {
			Set<DeviceMap<String, String>> add = map.get("add");
			if (add != null) {
				PersonInfo personInfo = entity.toPersonInfo();
				Iterator<DeviceMap<String, String>> addIt = add.iterator();
				while (addIt.hasNext()) {
					DeviceMap<String, String> deviceMap = addIt.next();
					String deviceNumber = deviceMap.getDeviceNumber();
					String deviceName = deviceMap.getDeviceName();
					// Devices in newly added groups receive the full person record along with the
					// device name.
					CommandUtil.sendCommand(request, sendDownService, personInfo, deviceNumber, deviceName, null);
				}
			}
			Set<DeviceMap<String, String>> update = map.get("update");
			if (update != null) {
				PersonInfo personInfo = entity.toPersonInfo();
				Iterator<DeviceMap<String, String>> updateIt = update.iterator();
				while (updateIt.hasNext()) {
					DeviceMap<String, String> deviceMap = updateIt.next();
					String deviceNumber = deviceMap.getDeviceNumber();
					String deviceName = deviceMap.getDeviceName();
					// Devices in unchanged groups are resent the record with a null device name.
					CommandUtil.sendCommand(request, sendDownService, personInfo, deviceNumber, null, null);
				}
			}
			Set<DeviceMap<String, String>> delete = map.get("delete");
			if (delete != null) {
				Iterator<DeviceMap<String, String>> deleteIt = delete.iterator();
				while (deleteIt.hasNext()) {
					DeviceMap<String, String> deviceMap = deleteIt.next();
					String deviceNumber = deviceMap.getDeviceNumber();
					String deviceName = deviceMap.getDeviceName();
					// Devices of removed groups get a delete for the current PIN; unlike
					// sendCommand, no old PIN is considered.
					SendDown sendDown = CommandUtil.delete(entity.getPerson_number(), deviceNumber);
					sendDownService.addEntity(sendDown);
				}
			}
		}
	}

	private List<String> getDeviceSn(Long id, Long deviceId, boolean isIncludFace) {
		List<String> sn = new ArrayList<String>();
		// Every enrollment device is a target regardless of group membership; only the face-device
		// list below depends on this staff id.
		List<Enrollment> enrollments = deviceEnrollService.findAll();
		if (enrollments.size() > 0) {
			for (Enrollment enrollment : enrollments) {
				if (deviceId != null) {
					if (!deviceId.equals(enrollment.getId())) {
						sn.add(String.format("%s_%s", enrollment.getDevice_number(), enrollment.getName()));
					}
				} else {
					sn.add(String.format("%s_%s", enrollment.getDevice_number(), enrollment.getName()));
				}
			}
		}
		if (isIncludFace) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			// Face devices come from the service's lookup for this staff id and are appended after
			// the enrollment devices.
			List<DeviceFace> deviceFaces = staffInfoService.getFaceDevices(params);
			if (deviceFaces.size() > 0) {
				for (DeviceFace deviceFace : deviceFaces) {
					sn.add(String.format("%s_%s", deviceFace.getDevice_number(), deviceFace.getName()));
				}
			}
		}
		return sn;
	}

	private void sendEvent(Long deviceId, Long deviceType, String host, Integer port, StaffEntity entity) {
		// Only device-originated changes are published; the event is built with a null first
		// argument, the saved device fields and the entity.
		if (deviceId != null) {
			PersonInfoEvent<StaffEntity> personInfoEvent = new PersonInfoEvent<StaffEntity>(null, deviceId, deviceType,
					host, port, entity);
			dataUploadObservable.uploadData(personInfoEvent);
		}
	}

	private void clearFaceTemplateByPin(StaffEntity entity, String basePath) {
		String pin = entity.getPerson_number();
		// Nothing is deleted when the PIN is null, even though the folder path is built from the
		// id and not the PIN.
		if (pin != null) {
			String template_url = String.format("/upLoad/Template/%d_%s", PersonType.Staff, entity.getId());
			String path = basePath + template_url;
			FileOperationUtil.ClearFaceTemplate(path);
		}
	}
}
