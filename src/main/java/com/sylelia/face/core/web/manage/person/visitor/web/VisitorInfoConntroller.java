/*
 * Serves the POST endpoints under VisitorManager for visitor records. Each handler reads an XML
 * string from the request's "xml" attribute, unmarshals it into a VisitorPackage, works on visitor
 * rows through IVisitorInfoService, and marshals back a package whose element holds only a result.
 * The write handlers (add, delete, update, template clear, seal, auto-seal, logout, unseal) then
 * pass the stored visitor to sendCommand. sendCommand queues per-device SendDown commands and,
 * when a triggering device id is present, publishes a PersonInfoEvent. The device-group handlers
 * diff old and new group IDs, resolve them to devices and queue add or delete commands through
 * sendGroupCommand. Every handler needs an earlier request stage to have put the XML body into the
 * "xml" attribute.
 */
package com.sylelia.face.core.web.manage.person.visitor.web;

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
import com.sylelia.face.core.web.manage.person.staff.domain.PersonInfo;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorPackage;
import com.sylelia.face.core.web.manage.person.visitor.service.IVisitorInfoService;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * Title：pinnacle
 * </p>
 * <p>
 * Description：
 * 访客信息接口
 * 包含新增、修改、删除、查询等功能<br>
 * 新增、修改、删除时同步向设备下发命令；<br>
 * 修改时可以指定清除某些字段
 * </p>
 */
@Controller
@RequestMapping(value = "VisitorManager")
public class VisitorInfoConntroller {
	/** 访客信息service */
	@Autowired
	private IVisitorInfoService visitorInfoService;
	/** 命令发送队列service */
	@Autowired
	private ISendDownService sendDownService;
	/** 设备人脸service */
	@Autowired
	private IDeviceFaceService deviceFaceService;
	/** 设备刷卡service */
	@Autowired
	private IDeviceEnrollService deviceEnrollService;

	/**
	 * Observable obtained once from a static accessor; in this class only sendEvent uses it, to
	 * publish upload events.
	 */
	private DataUploadObservable dataUploadObservable = DataUploadObservable.getObservable();

	/**
	 * 添加访客信息
	 * 入参：post传入的XML，转换为 VisitorPackage
	 * @param request 请求内容
	 * @return 返回包含新增访客id的XML
	 */
	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	@ResponseBody
	@ControllerLog(description = "访客添加")
	public String add(HttpServletRequest request) {
		// The body comes from a request attribute set earlier, not from the request stream.
		String xml = (String) request.getAttribute("xml");
		VisitorPackage pack = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		// Only the add element of the package is used; when it is absent nothing is stored, id
		// stays null and the reply result becomes the string "null".
		VisitorEntity entity = pack.getAdd();
		if (entity != null) {
			Date time = new Date();
			// Creation and modification share one timestamp so a new row starts with both equal.
			entity.setCreate_time(time);
			entity.setModify_time(time);
			entity.setModify_time(new Date());
			// Status.Add makes sendCommand take its add branch, which queues full user data,
			// optionally after a clear, on each enrollment device.
			entity.setStatus(Status.Add);
			visitorInfoService.addEntity(entity);
		}

		// Blobs are saved and commands sent only when the entity carries an id after addEntity;
		// without one the reply result is "null".
		Long id = entity != null ? entity.getId() : null;
		if (id != null) {
			// Runs after the insert so the entity already has its id, and before sendCommand,
			// which converts this same entity into the device payload.
			util.SaveBlob(visitorInfoService, entity, ConfigUtil.getInstance().getSaveRoot(), true);
			// 触发指令
			sendCommand(request, entity, null);
		}
		entity = null;
		// The reply uses a fresh entity that holds only the result, so none of the submitted
		// fields are echoed back.
		entity = new VisitorEntity();
		entity.setResult(String.valueOf(id));
		pack.setAdd(entity);

		return JaxbUtil.convertToXml(pack);
	}

	/**
	 * 删除访客信息
	 * 	删除数据并向设备下发删除命令
	 * @param request 请求内容
	 * @return 返回是否删除成功
	 */
	@RequestMapping(value = "/Delete", method = RequestMethod.POST)
	@ResponseBody
	@ControllerLog(description = "访客删除")
	public String delete(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		VisitorEntity entity = visitorPackage.getDelete();
		if (entity != null) {
			Long id = entity.getId();

			if (id != null) {
				// The stored row replaces the request entity, so the complete record, including
				// person_number, drives the update and the device delete commands.
				entity = visitorInfoService.findById(id);
				entity.setStatus(Status.Delete);
				// The map of the stored row with status Delete is used only by the soft-delete
				// path below.
				Map<String, Object> params = JaxbUtil.beanToMap(entity);
				// Strategy.isRealDelete chooses between removing the row and marking it deleted;
				// it is checked again further down to pick the matching way of removing group
				// relations.
				if (Strategy.isRealDelete()) {
					visitorInfoService.deleteEntity(entity.getId());
				} else {
					visitorInfoService.updateByMap("update", params);
				}
				// flag is set once the id was found; the return values of the service calls are
				// not consulted.
				flag = true;
			}
		}

		// Commands are queued before the group relations are removed. Status Delete sends
		// sendCommand to its final branch, which queues a delete by PIN on every enrollment and
		// face device returned by getDeviceSn at that moment.
		if (flag) {
			// The visitor_id and status keys feed deleteDeviceGroups and are only used in the
			// soft-delete branch.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("visitor_id", entity.getId());
			map.put("status", Status.Delete);
			// 触发指令
			sendCommand(request, entity, null);

			if (Strategy.isRealDelete()) {
				visitorInfoService.deleteGroupById(entity.getId());
			} else {
				// 删除设备组关系
				visitorInfoService.deleteDeviceGroups(map);
			}

		}

		entity = null;
		entity = new VisitorEntity();
		entity.setResult(String.valueOf(flag));
		visitorPackage.setDelete(entity);

		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 修改访客信息
	 * 	保存访客照片、模板文件，并向设备下发命令
	 * @param request 请求内容
	 * @return 返回修改是否成功
	 */
	@RequestMapping(value = "/Update", method = RequestMethod.POST)
	@ResponseBody
	@ControllerLog(description = "访客修改")
	public String modify(HttpServletRequest request) {
		boolean flag = false;
		String old_person_number = null;
		String xml = (String) request.getAttribute("xml");
		System.err.println("pinnacle 更新访客资料:" + xml);
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		VisitorEntity entity = visitorPackage.getUpdate();
		if (entity != null) {
			Long id = entity.getId();
			if (id != null) {
				String basePath = ConfigUtil.getInstance().getSaveRoot();
				// 保存人物照片和模板,并填充photo_url和template_url字段
				if (entity.getUpload_device_type() != null && entity.getUpload_device_type().equals("107"))
				{

					// When upload_device_type is exactly "107", WenUtil writes the files;
					// otherwise savePersonImg does. Both return the entity with photo_url and
					// template_url filled in.
					entity = WenUtil.savePersonImgkf(entity, basePath, visitorInfoService);
				} else {
					// savePersonImg can return the entity with templateNo and template_url set to
					// null when the uploaded template matches the file already on disk.
					entity = savePersonImg(entity, basePath);
				}
				// Status and modify time are set before beanToMap so the update writes them.
				entity.setStatus(Status.Update);
				entity.setModify_time(new Date());
				System.out.println(entity.getPhoto_url());

				Map<String, Object> params = JaxbUtil.beanToMap(entity);
				// autoClearColumns is a comma-separated list of column names. For example
				// "photo_url,template_url" becomes a two-element array, passed as the "columns"
				// parameter of the update statement.
				String autoClearColumns = entity.getAutoClearColumns();
				if (autoClearColumns != null && autoClearColumns.trim().length() > 0) {
					String[] columns = entity.getAutoClearColumns().split(",");
					params.put("columns", columns);
				}
				
				// The old person_number must be read before updateByMap overwrites it. The lookup
				// happens only when the request carries a new number.
				if(entity.getPerson_number() != null){
					VisitorEntity tempEntity = visitorInfoService.findById(entity.getId());
					if(tempEntity != null)
						old_person_number = tempEntity.getPerson_number();
				}
				visitorInfoService.updateByMap("update", params);
				flag = true;
			}
		}

		if (flag) {
			// upload_type chooses which partial command sendCommand sends (template, photo or
			// info). When it is null, the generic update branch runs.
			Integer cmd = entity.getUpload_type();
			Integer person_number_updated = null;
			// Set to 1 only when the new non-null number differs from the stored one. A stored
			// "A1" with a request of "A2" gives 1; an equal or missing number leaves it null.
			if(entity.getPerson_number() != null && !entity.getPerson_number().equals(old_person_number))
				person_number_updated = 1;
			
			Long deviceId = null;
			Long deviceType = null;
			String host = null;
			Integer port = null;
			String template_url = null;
			String templateNo = null;
			String photoUrl = null;
			
			// The triggering device fields and the just-written file urls come from the request
			// entity. They are copied aside because the reload below replaces entity with the
			// stored row, and are put back afterwards for sendCommand.
			if (cmd != null) {
				deviceId = entity.getDeviceId();
				deviceType = entity.getDeviceType();
				host = entity.getHost();
				port = entity.getPort();
				
				template_url = entity.getTemplate_url();
				templateNo = entity.getTemplateNo();
				photoUrl = entity.getPhoto_url();
			}
			
			// The reload gives sendCommand the full stored record rather than the partial request.
			entity = visitorInfoService.findById(entity.getId());
			
			if (cmd != null) {
				entity.setDeviceId(deviceId);
				entity.setDeviceType(deviceType);
				entity.setHost(host);
				entity.setPort(port);
				entity.setUpload_type(cmd);
				// Only a FaceTemplate command restores the template fields and only a Photo
				// command restores photo_url. Other commands keep the stored values.
				if(MachineCommand.FaceTemplate == cmd){
					entity.setTemplate_url(template_url);
					entity.setTemplateNo(templateNo);
				}
				else if(MachineCommand.Photo == cmd)
				{
					entity.setPhoto_url(photoUrl);
				}
				
			}
			
			// The old number and the flag steer sendCommand into its PIN-change branch, which
			// deletes the old PIN on each device before sending the new data.
			if(person_number_updated != null && person_number_updated == 1)
			{
				entity.setOld_person_number(old_person_number);
				entity.setPerson_number_updated(person_number_updated);
			}
			// 触发指令
			sendCommand(request, entity, cmd);
		}

		entity = null;
		entity = new VisitorEntity();
		entity.setResult(String.valueOf(flag));
		visitorPackage.setUpdate(entity);

		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 删除访客人脸模板
	 * 	删除模板文件、清空模板字段，并向设备下发删除人脸命令
	 * @param request 请求内容
	 * @return 返回删除是否成功
	 * */
	@RequestMapping(value = "/ClearTemplates", method = RequestMethod.POST)
	@ResponseBody
	@ControllerLog(description = "清除人脸模板")
	public String clearFaceTemplate(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		// Only the clearTemplates element is read; its id selects the visitor whose template files
		// and column are cleared.
		VisitorEntity entity = visitorPackage.getClearTemplates();
		if (entity != null) {
			Long id = entity.getId();

			if (id != null) {
				entity = visitorInfoService.findById(id);
				// 执行删除模板文件操作
				String basePath = ConfigUtil.getInstance().getSaveRoot();
				// The template files are removed from disk before the template_url column is
				// cleared.
				clearFaceTemplateByPin(entity, basePath);
				entity.setStatus(Status.Update);
				entity.setModify_time(new Date());
				// template_url is nulled and also listed in "columns", so the update clears that
				// column explicitly.
				entity.setTemplate_url(null);
				Map<String, Object> params = JaxbUtil.beanToMap(entity);
				String[] columns = { "template_url" };
				params.put("columns", columns);
				visitorInfoService.updateByMap("update", params);
				flag = true;
			}
		}

		if (flag) {
			// After the reload, the stored status Update and the ClearFaceTemplate command make
			// sendCommand queue deleteFACE by person_number. Because cmd is non-null, face devices
			// are included too.
			entity = visitorInfoService.findById(entity.getId());
			// 触发指令
			sendCommand(request, entity, MachineCommand.ClearFaceTemplate);
		}
		entity = null;
		entity = new VisitorEntity();
		entity.setResult(String.valueOf(flag));
		visitorPackage.setClearTemplates(entity);

		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 查询满足条件的所有数据
	 * 		过滤条件为 类似SQL的过滤语句
	 * 
	 * @param request 请求内容，包含filter和selectColumns
	 * @return 返回查询结果的XML数据
	 */
	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response) {
		String xml = (String) request.getAttribute("xml");
		VisitorPackage pack = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		// The filter is a SQL-like condition and selectColumns a column list. Both pass unchanged
		// to the service.
		SelectFilter querySearch = pack.getSelectFilter();
		Map<String, String> params = new HashMap<String, String>();
		params.put("selectColumns", querySearch.getSelectColumns());
		params.put("filter", querySearch.getFilter());

		// Each result row becomes a visitor_info element under a VisitorManager root.
		List<Map<String, Object>> temp = visitorInfoService.selectColumns(params);
		// 数据转换成xml
		return JaxbUtil.mapConvertToXml(temp, "VisitorManager", "visitor_info");
	}

	/**
	 * 封存访客，将访客从设备删除
	 * 
	 * @param request 请求内容
	 * @return 返回设置是否成功
	 * */
	@RequestMapping(value = "/Seal", method = RequestMethod.POST)
	@ResponseBody
	public String seal(HttpServletRequest request) {
		boolean flag = false;
		boolean isClearGroup = false;
		boolean isClearPin = false;
		String old_person_number = null;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		VisitorEntity entity = visitorPackage.getSeal();
		Long id = entity.getId();
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			// group_id is taken out of the column list because groups are removed afterwards
			// through deleteDeviceGroups, not by the column update. For example
			// "group_id,person_number" gives columns ["person_number"], with isClearGroup and
			// isClearPin both true.
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0) {
				String[] columns = entity.getAutoClearColumns().split(",");
				isClearGroup = Arrays.asList(columns).contains("group_id");
				isClearPin = Arrays.asList(columns).contains("person_number");
				if (isClearGroup) {
					ArrayList<String> list = new ArrayList<String>(Arrays.asList(columns));
					list.remove("group_id");
					columns = list.toArray(new String[list.size()]);
				}
				params.put("columns", columns);
			}

			// When person_number is to be cleared, the current PIN is read first. Devices still
			// know the visitor by that PIN.
			if (isClearPin) {
				VisitorEntity tempEntity = visitorInfoService.findById(entity.getId());
				if (tempEntity != null)
					old_person_number = tempEntity.getPerson_number();
			}

			params.put("id", id);
			params.put("status", Status.Seal);
			params.put("modify_time", new Date());
			// flag depends only on the boolean returned by the seal service.
			flag = visitorInfoService.seal(params);
		}

		if (flag) {
			// The reloaded row may have person_number cleared. Attaching the old PIN makes
			// sendCommand's delete branch (status Seal) remove the right user on each device.
			entity = visitorInfoService.findById(id);
			if (isClearPin) {
				entity.setOld_person_number(old_person_number);
			}

			// 触发指令
			sendCommand(request, entity, null);

			// Group relations are removed only after the device commands are queued.
			if (isClearGroup) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("visitor_id", entity.getId());
				map.put("status", Status.Seal);
				entity = visitorInfoService.findById(entity.getId());
				// 删除设备组
				visitorInfoService.deleteDeviceGroups(map);
			}
		}

		entity = null;
		entity = new VisitorEntity();
		entity.setResult(String.valueOf(flag));
		// 设置返回结果
		visitorPackage.setSeal(entity);

		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 将已过期的访客封存并从设备删除
	 * @param request 请求内容
	 * @return 返回处理的访客id
	 * */
	@RequestMapping(value = "/AutoSeal", method = RequestMethod.POST)
	@ResponseBody
	public String autoSeal(HttpServletRequest request) {
		boolean flag = false;
		boolean isClearGroup = false;
		boolean isClearPin = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		VisitorEntity entity = visitorPackage.getAutoSeal();
		Map<String, Object> params = new HashMap<String, Object>();

		// The request entity supplies only autoClearColumns; the visitors to seal come from the
		// expiry query.
		String autoClearColumns = entity.getAutoClearColumns();
		// The query runs before sealing, so each row still holds its pre-seal person_number. That
		// value is needed later when the column is cleared.
		List<Map<String, Object>> maps = getAutoSealId();
		List<Long> ids = null;
		// 更新状态的同时是否清除某些字段
		if (autoClearColumns != null && autoClearColumns.trim().length() > 0) {
			String[] columns = entity.getAutoClearColumns().split(",");
			isClearGroup = Arrays.asList(columns).contains("group_id");
			isClearPin = Arrays.asList(columns).contains("person_number");
			if (isClearGroup) {
				ArrayList<String> list = new ArrayList<String>(Arrays.asList(columns));
				list.remove("group_id");
				columns = list.toArray(new String[list.size()]);
			}
			params.put("columns", columns);
		}

		// One autoSeal call covers all expired ids. When nothing has expired, flag stays false and
		// the reply id is null.
		if (maps != null && maps.size() > 0) {
			ids = new ArrayList<Long>();
			for (Map<String, Object> map : maps) {
				ids.add(MapUtils.getLong(map, "id"));
			}
			params.put("status", Status.Seal);
			params.put("modify_time", new Date());
			params.put("ids", ids);
			flag = visitorInfoService.autoSeal(params);
		}

		if (flag) {
			// Each visitor is reloaded after the bulk update, so sendCommand sees status Seal and
			// queues deletes.
			for (Long sealedId : ids) {
				entity = visitorInfoService.findById(sealedId);
				if (isClearPin)
					entity.setOld_person_number(MapUtils.getString(maps.get(ids.indexOf(sealedId)), "person_number"));
				// 触发指令
				sendCommand(request, entity, null);
				if (isClearGroup) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("visitor_id", sealedId);
					map.put("status", Status.Seal);
					// 删除设备组
					visitorInfoService.deleteDeviceGroups(map);
				}
			}
		}

		if (flag && ids != null) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> idsMap = new HashMap<String, Object>();
			// ids.toString() gives "[5, 9]"; removing the brackets yields "5, 9" as the single id
			// value in the reply.
			idsMap.put("id", ids.toString().substring(1, ids.toString().length() - 1));
			list.add(idsMap);
			return JaxbUtil.mapConvertToXml(list, "VisitorManager", "visitor_info");
		} else {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> idsMap = new HashMap<String, Object>();
			idsMap.put("id", null);
			list.add(idsMap);
			return JaxbUtil.mapConvertToXml(list, "VisitorManager", "visitor_info");
		}
		
	}

	/**
	 * 获取已过期访客的ID和封存前的PIN
	 * @return 满足条件的访客ID列表
	 * */
	private List<Map<String, Object>> getAutoSealId() {

		Map<String, String> args = new HashMap<String, String>();
		// Only id and person_number are selected; autoSeal needs the ids and the old PINs.
		args.put("selectColumns", "id,person_number");
		// Selects rows whose expire_time, converted to a datetime, is earlier than the database's
		// current time and whose status is above zero.
		args.put("filter", "convert(datetime,expire_time,120) <GETDATE() and status>0");
		return visitorInfoService.selectColumns(args);
	}

	/**
	 * 注销访客，将访客从设备中清除
	 * 
	 * @param request 请求内容
	 * @return 返回修改是否成功
	 * */
	@RequestMapping(value = "/Logout", method = RequestMethod.POST)
	@ResponseBody
	public String logout(HttpServletRequest request) {
		boolean flag = false;
		boolean isClearGroup = false;
		String old_person_number = null;
		boolean isClearPin  = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		VisitorEntity entity = visitorPackage.getLogout();
		Long id = entity.getId();
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0) {
				String[] columns = entity.getAutoClearColumns().split(",");
				isClearGroup = Arrays.asList(columns).contains("group_id");
				isClearPin = Arrays.asList(columns).contains("person_number");
				if (isClearGroup) {
					ArrayList<String> list = new ArrayList<String>(Arrays.asList(columns));
					list.remove("group_id");
					columns = list.toArray(new String[list.size()]);
				}
				params.put("columns", columns);
			}
			
			// The old PIN is read before logout can clear person_number, so the device delete can
			// still target it.
			if(isClearPin)
			{
				VisitorEntity tempEntity = visitorInfoService.findById(entity.getId());
				if(tempEntity != null)
					old_person_number = tempEntity.getPerson_number();
			}
			params.put("id", id);
			params.put("status", Status.Logout);
			params.put("modify_time", new Date());
			// flag depends only on the boolean returned by logout.
			flag = visitorInfoService.logout(params);
		}

		if (flag) {
			entity = visitorInfoService.findById(entity.getId());
			// With the old PIN attached, the delete branch in sendCommand uses it instead of the
			// possibly cleared current number.
			if(isClearPin)
				entity.setOld_person_number(old_person_number);
			// 触发指令
			sendCommand(request, entity, null);
			if (isClearGroup) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("visitor_id", entity.getId());
				// Unlike seal, group relations here are removed with status Delete.
				map.put("status", Status.Delete);
				// 删除设备组
				visitorInfoService.deleteDeviceGroups(map);
			}
		}
		entity = null;
		entity = new VisitorEntity();
		entity.setResult(String.valueOf(flag));
		// 设置返回结果
		visitorPackage.setLogout(entity);

		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 解封某个访客，将访客再次下载到设备中
	 * 
	 * @param request 请求内容
	 * @return 返回修改是否成功
	 * */
	@RequestMapping(value = "/Unseal", method = RequestMethod.POST)
	@ResponseBody
	public String unSeal(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		VisitorEntity entity = visitorPackage.getUnSeal();
		Long id = entity.getId();
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("modify_time", new Date());
			// Status.Unseal makes sendCommand resend full user data to every enrollment device and
			// to the visitor's face devices.
			params.put("status", Status.Unseal);
			flag = visitorInfoService.unSeal(params);
		}

		if (flag) {
			entity = visitorInfoService.findById(entity.getId());
			// 触发指令
			sendCommand(request, entity, null);
		}

		entity = null;
		entity = new VisitorEntity();
		entity.setResult(String.valueOf(flag));
		// 设置返回结果
		visitorPackage.setUnSeal(entity);

		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 设置访客的设备组，设置完成后下载给对应的设备上
	 * <p>
	 * 多个设备组id使用逗号隔开 例如00002323,00023234,00000234,00000345
	 * </p>
	 * <p>
	 * 当不传设备组id(即deviceGroupIDs为null或者为空字符串)时<br>
	 * 表示清空对应访客的设备组
	 * </p>
	 * 
	 * @param request
	 * @return 返回处理结果
	 */
	@RequestMapping(value = "/SetDeviceGroups", method = RequestMethod.POST)
	@ResponseBody
	public String setDeviceGroups(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");

		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		DeviceGroup deviceGroup = visitorPackage.getDeviceGroup();

		// The DeviceGroup id is the visitor id; nothing is changed when it is null and the reply
		// is "false".
		Long visitor_id = deviceGroup.getId();
		if (visitor_id != null) {
			// 获取访客的设备组ID，逗号隔开
			String list = deviceGroup.getDeviceGroupIDs();
			String[] deviceGroups = null;
			List<Long> newList = null;
			// A null or empty string leaves deviceGroups and newList null, which means every group
			// of the visitor is cleared.
			if (list != null && list.length() > 0) {
				deviceGroups = list.split(",");
				// For example "00002323,00023234" becomes [2323, 23234]. A part that is not
				// numeric makes Long.parseLong throw NumberFormatException.
				newList = convertList(deviceGroups);
			}

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("visitor_id", visitor_id);
			params.put("status", Status.Delete);
			// 获取访客之前的设备组信息
			List<Long> oldList = getDeviceGroupByVisitorId(true, visitor_id);

			// 设备区分
			Map<String, List<Long>> map = classifyGroup(oldList, newList);
			// Only the clear-all branch sets this flag. classifyDeviceId then also puts every
			// enrollment device into the delete set.
			boolean isDeleteEnroll = false;
			// 设备组进行变更的时候
			if (deviceGroups != null && deviceGroups.length > 0) {
				// 删除之前的关系
				flag = visitorInfoService.deleteDeviceGroups(params);
				// 设置新的设备组
				params.put("status", Status.Update);
				// Old relations are deleted and the new ones inserted from the string IDs. flag
				// reflects only the result of the insert.
				params.put("deviceGroups", deviceGroups);
				flag = visitorInfoService.setDeviceGroups(params);
			} // 以前有设备组现在没有，进行删除处理，将目前已经有的设备组全部删除
			else if (deviceGroups == null && oldList.size() == 0) {
				// No old groups and none requested means nothing to change. classifyGroup mapped
				// "add" to null, so no commands follow.
				flag = true;
			} else {
				// 删除访客对应的设备组
				flag = visitorInfoService.deleteDeviceGroups(params);
				if (flag)
					isDeleteEnroll = true;
			}

			if (flag) {
				// The group diff is turned into sets of device number and name per add, delete and
				// update key.
				Map<String, Set<DeviceMap<String, String>>> device_map = classifyDeviceId(map, isDeleteEnroll);
				// 下发权限的队列
				sendGroupCommand(request, visitor_id, device_map);
			}
		}

		visitorPackage = null;
		deviceGroup = null;
		// The reply is a fresh package whose DeviceGroup holds only the result.
		visitorPackage = new VisitorPackage();
		deviceGroup = new DeviceGroup();
		deviceGroup.setResult(String.valueOf(flag));
		// 设置设备组处理情况
		visitorPackage.setDeviceGroup(deviceGroup);
		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 将设备组ID转换成Long
	 * @param deviceGroups 字符串形式的设备组ID
	 * @return 返回Long型的设备组ID列表
	 * */
	private List<Long> convertList(String[] deviceGroups) {

		// The list is built in input order and keeps duplicate IDs.
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i < deviceGroups.length; i++) {
			String id = deviceGroups[i];
			Long deviceId = Long.parseLong(id);
			list.add(deviceId);
		}

		return list;
	}

	/**
	 * 获取访客对应的设备组ID列表
	 * 
	 * @param idOnly  boolean 返回的信息中是否只有设备组ID，true为只返回设备组ID
	 * @param visitor_id 访客id
	 * @return List<Long> 返回对应的设备组ID列表
	 * */
	private List<Long> getDeviceGroupByVisitorId(boolean idOnly, Long visitor_id) {

		Map<String, Object> params = new HashMap<String, Object>();
		// idOnly is passed to the query as the string "true" or "false".
		params.put("idOnly", String.valueOf(idOnly));
		params.put("id", visitor_id);
		List<Group> groups = visitorInfoService.getDeviceGroups(params);

		// 提取出id，方便后续求不同的设备组的ID
		List<Long> ids = new ArrayList<Long>();
		// The method always returns a mutable list, empty when the visitor has no groups.
		// setDeviceGroups calls size() on it, and classifyGroup removes elements from it.
		if (groups != null && groups.size() > 0) {
			for (Group group : groups) {
				Long id = group.getId();
				ids.add(id);
			}

			return ids;
		}

		return ids;
	}

	/**
	 * 获取设备组对应的人脸设备列表
	 * 
	 * 当传递进来的ids为空列表时返回空集合
	 * @param ids List<Long> 设备组的ID
	 * @return 返回相应的设备信息
	 * */
	private Set<DeviceMap<String, String>> getDeviceFaceByGroupIds(List<Long> ids) {
		// Devices from several groups are collected into a HashSet. A device listed twice
		// collapses only as far as DeviceMap equality allows.
		Set<DeviceMap<String, String>> result = new HashSet<DeviceMap<String, String>>();

		List<DeviceFace> deviceFaceList = new ArrayList<DeviceFace>();

		// Runs one query per group id; an empty id list gives an empty set.
		for (Long id : ids) {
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
	 * 分类设备组
	 * 
	 * 返回的Map中add为新增的组、delete为移除的组、update为保留的组<br>
	 * 没有对应内容的key可能不存在
	 * @param oldList 原有的权限列表
	 * @param newList 新权限列表
	 * @return 返回不同状态的组信息（Map）
	 * */
	private Map<String, List<Long>> classifyGroup(List<Long> oldList, List<Long> newList) {

		// Example: old [1,2,3] and new [2,4] give update [2], delete [1,3] and add [4]. The
		// caller's lists are modified in place and stored as the map values.
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		if (oldList != null && oldList.size() != 0) {
			if (newList != null && newList.size() != 0) {
				// 交集，有该设备的删除、修改操作
				List<Long> tempList = new ArrayList<Long>(oldList);
				Collections.copy(tempList, oldList);
				tempList.retainAll(newList);

				// 移除交集
				oldList.removeAll(tempList);
				newList.removeAll(tempList);

				map.put("add", newList);
				map.put("delete", oldList);
				map.put("update", tempList);
			} else {
				// No new groups means every old group is deleted.
				map.put("delete", oldList);
			}
		} else {
			// With no old groups, all new groups are added; the value may be null when newList was
			// null.
			map.put("add", newList);
		}

		return map;
	}

	/**
	 * 对设备进行分类
	 * 
	 * 对设备进行分类（新增、修改、删除）<br>
	 * 对Map中key进行提取解析
	 * @param map Map<String, List<Long>> 设备组的分类
	 * @param isDeleteEnroll 是否同时删除刷卡设备上的数据
	 * @return 返回对设备的分类
	 * */
	private Map<String, Set<DeviceMap<String, String>>> classifyDeviceId(Map<String, List<Long>> map,
			boolean isDeleteEnroll) {
		Map<String, Set<DeviceMap<String, String>>> params = new HashMap<String, Set<DeviceMap<String, String>>>();
		// 新增的设备
		List<Long> addDeviceList = map.get("add");
		if (addDeviceList != null && addDeviceList.size() > 0) {
			Set<DeviceMap<String, String>> add = getDeviceFaceByGroupIds(addDeviceList);
			params.put("add", add);
		}

		List<Long> deleteDeviceList = map.get("delete");
		if (deleteDeviceList != null && deleteDeviceList.size() > 0) {
			Set<DeviceMap<String, String>> delete = getDeviceFaceByGroupIds(deleteDeviceList);
			// When every group was cleared, all enrollment devices are added to the delete set,
			// not only those tied to the removed groups.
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

		List<Long> updateDeviceList = map.get("update");
		if (updateDeviceList != null && updateDeviceList.size() > 0) {
			Set<DeviceMap<String, String>> update = getDeviceFaceByGroupIds(updateDeviceList);
			params.put("update", update);
		}

		return params;
	}

	/**
	 * 清除访客对应的设备组<br>
	 * 将对应的访客-设备组关系状态置为删除
	 *
	 * @param request 请求内容
	 * @return 返回处理结果
	 */
	@RequestMapping(value = "/DeleteDeviceGroups", method = RequestMethod.POST)
	@ResponseBody
	public String deleteDeviceGroups(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		DeviceGroup deviceGroup = visitorPackage.getDeleteDeviceGroups();
		// Marks relations as deleted through updateDeviceGroups. No device commands are queued
		// here.
		Long id = deviceGroup.getId();
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("status", Status.Delete);
			flag = visitorInfoService.updateDeviceGroups(params);
		}

		visitorPackage = null;
		deviceGroup = null;
		visitorPackage = new VisitorPackage();
		deviceGroup = new DeviceGroup();
		deviceGroup.setResult(String.valueOf(flag));
		visitorPackage.setDeleteDeviceGroups(deviceGroup);
		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 修改一条访客-设备组关系
	 * @param request 请求内容
	 * @return 返回修改是否成功
	 */
	@RequestMapping(value = "/UpdateDeviceGroups", method = RequestMethod.POST)
	@ResponseBody
	public String updateDeviceGroups(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		DeviceGroup deviceGroup = visitorPackage.getUpdateDeviceGroups();
		// The id names the relation row to change; visitor_id and group_id are its new values. No
		// device commands are queued.
		Long id = deviceGroup.getId();
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("visitor_id", deviceGroup.getVisitor_id());
			params.put("group_id", deviceGroup.getGroup_id());
			params.put("status", Status.Update);
			flag = visitorInfoService.updateDeviceGroups(params);
		}
		visitorPackage = null;
		deviceGroup = null;
		visitorPackage = new VisitorPackage();
		deviceGroup = new DeviceGroup();
		deviceGroup.setResult(String.valueOf(flag));
		visitorPackage.setUpdateDeviceGroups(deviceGroup);
		return JaxbUtil.convertToXml(visitorPackage);

	}

	/**
	 * 获取对应访客的设备组列表
	 * 
	 * @param request 请求内容
	 * @return 返回设备组列表
	 */
	@RequestMapping(value = "/GetDeviceGroups", method = RequestMethod.POST)
	@ResponseBody
	public String getDeviceGroups(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);

		DeviceGroup deviceGroup = visitorPackage.getDeviceGroups();
		Map<String, Object> params = new HashMap<String, Object>();
		Long visitor_id = deviceGroup.getId();
		// idOnly is passed through as the raw string from the request.
		String idOnly = deviceGroup.getIdOnly();
		params.put("idOnly", idOnly);
		params.put("id", visitor_id);
		List<Group> groups = visitorInfoService.getDeviceGroups(params);

		// Clearing the request element and setting the result list makes the reply carry only the
		// group list.
		visitorPackage.setDeviceGroups(null);
		visitorPackage.setDeviceGroupsResult(groups);
		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 获取访客对应的DCN200设备列表
	 *
	 * @param request 请求内容
	 * @return 返回设备列表
	 */
	@RequestMapping(value = "/GetDCN200Devices", method = RequestMethod.POST)
	@ResponseBody
	public String getDCN200Devices(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		Device device = visitorPackage.getDeviceDCNs();
		Long id = device.getId();

		// When the id is null the package is marshalled back unchanged, request element included.
		if (id != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			List<DeviceDCN> deviceDCNs = visitorInfoService.getDcn200Devices(params);

			visitorPackage.setDeviceDCNs(null);
			visitorPackage.setDeviceDCNsResult(deviceDCNs);
		}
		return JaxbUtil.convertToXml(visitorPackage);
	}

	/**
	 * 获取访客对应的人脸设备
	 * 
	 * @param request 请求内容
	 * @return 返回人脸设备列表
	 */
	@RequestMapping(value = "/GetFaceDevices", method = RequestMethod.POST)
	@ResponseBody
	public String getFaceDevices(HttpServletRequest request) {
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		VisitorPackage visitorPackage = JaxbUtil.converyToJavaBean(xml, VisitorPackage.class);
		Device device = visitorPackage.getDeviceFaces();
		Long id = device.getId();

		// As with the other device lookup, a null id returns the request package unchanged.
		if (id != null) {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			List<DeviceFace> deviceFaces = visitorInfoService.getFaceDevices(params);
			visitorPackage.setDeviceFaces(null);
			visitorPackage.setDeviceFacesResult(deviceFaces);
		}
		return JaxbUtil.convertToXml(visitorPackage);
	}

	// ---------------------- 以下是私有方法 ---------------------------//

	/**
	 * 根据人员编号删除访客的人脸模板文件
	 * 
	 * @param entity 访客数据库实体
	 * @param basePath 根路径
	 */
	private void clearFaceTemplateByPin(VisitorEntity entity, String basePath) {
		// The PIN only gates the clearing. The directory is /upLoad/Template/<visitor type>_<id>
		// under basePath, the same directory savePersonImg writes templates into.
		String pin = entity.getPerson_number();
		if (pin != null) {
			String template_url = String.format("/upLoad/Template/%d_%s", PersonType.Visitor, entity.getId());
			String path = basePath + template_url;
			FileOperationUtil.ClearFaceTemplate(path);

		}
	}

	/**
	 * 保存访客头像和模板
	 * 保存文件到指定位置，在访客信息中设置好url地址
	 * @param entity     访客信息
	 * @param basePath   保存根路径
	 * @return 返回设置好url的访客信息
	 */
	private VisitorEntity savePersonImg(VisitorEntity entity, String basePath) {
		// Null in gives null out; the update path then fails on the following setStatus call.
		if (entity == null)
			return null;
		// 图片和模板都为空的时候直接返回
		String photo = entity.getPhoto();
		String template = entity.getTemplate();

		// With neither a photo nor a template there is nothing to write, and the entity is
		// returned unchanged.
		if (photo == null && template == null)
			return entity;

		Long uuid = entity.getId();
		String pin = entity.getPerson_number();
		try {
			// 根据PIN码获取uuid
			if (uuid == null) {
				// Without an id the visitor is looked up by PIN. If that also fails, nothing is
				// saved and the entity comes back as it was.
				uuid = visitorInfoService.findIdByPin(pin);
			}

			if (uuid != null) {
				if (photo != null) {
					String content = entity.getPhoto();
					byte[] buf = EncryptUtil.decodeBase64(content);
					// The Base64 photo is decoded and written to
					// /upLoad/photo/<type>_<id>/<id>.jpg; for id 42 the file is 42.jpg inside the
					// <type>_42 folder.
					String photo_url = String.format("/upLoad/photo/%d_%s/%s.jpg", PersonType.Visitor, uuid, uuid);
					String path = basePath + photo_url;

					boolean mark = false;
					if (!mark) {
						FileOperationUtil.saveFile(path, buf);
						entity.setPhoto_url(photo_url);
					}
				}

				if (template != null) {
					String content = entity.getTemplate();
					byte[] buf = EncryptUtil.decodeBase64(content);
					// On input, template_url holds the uploaded file name, for example "3.dat".
					// Its extension is stripped and ".dat" appended, resolved inside the visitor's
					// template directory.
					String fileName = entity.getTemplate_url();
					if (fileName != null) {
						String fid = fileName.substring(0, fileName.lastIndexOf("."));
						String template_url = String.format("/upLoad/Template/%d_%s/", PersonType.Visitor, uuid);
						String path = WenUtil.resolveInside(basePath + template_url, fid + ".dat");

						// 与已有文件相同时不再保存
						boolean mark = FileOperationUtil.isSameFile(path, buf);
						if (!mark) {
							FileOperationUtil.saveFile(path, buf);
						} else {
							fileName = null;
							template_url = null;
						}

						// After saving, templateNo holds the original file name and template_url
						// the directory, which sendUserFace receives together.
						entity.setTemplateNo(fileName);
						entity.setTemplate_url(template_url);
					}
				}
			}
		} catch (Exception e) {
			// Any exception is only printed, and the entity is returned with whatever fields had
			// been set before the failure.
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * 发送访客命令（单条）
	 * 根据访客状态向相关设备下发命令
	 * @param request  请求内容
	 * @param entity   访客信息 实体
	 * @param cmd      命令类型
	 */
	private void sendCommand(HttpServletRequest request, VisitorEntity entity, Integer cmd) throws NullPointerException {
		// 当传递进来的参数为空时直接返回
		if (entity != null) {
			Long id = entity.getId();

			if (id != null) {
				// 当传递了额外的信息时发送数据上传事件
				Long deviceId = entity.getDeviceId();
				Long deviceType = entity.getDeviceType();
				String host = entity.getHost();
				Integer port = entity.getPort();

				entity.setDeviceId(null);
				entity.setDeviceType(null);
				entity.setHost(null);
				entity.setPort(null);
				// 查找访客存在与否
				if (entity == null)
					throw new NullPointerException("找不到id=" + id + "的訪客");

				// 将访客信息转换为实际发送的指令
				PersonInfo personInfo = entity.toPersonInfo();

				// The stored status of the PersonInfo chooses the branch for every device in the
				// loop.
				int status = personInfo.getStatus();

				// Face devices are skipped only for an Add without host and without cmd. Such an
				// add reaches enrollment devices only.
				boolean isIncludFace = false;
				// 发送的时候是否要加上人脸设备
				if (host != null || cmd != null || status == Status.Delete || status == Status.Seal
						|| status == Status.Logout || status == Status.Unseal || status == Status.Update) {
					isIncludFace = true;
				}

				// The triggering enrollment device, matched by its Enrollment id, is left out so
				// it is not sent its own change back.
				List<String> sn = getDeviceSn(id, deviceId, isIncludFace);
				for (String deviceInfo : sn) {
					// Entries have the form number_name as built by getDeviceSn; the first two
					// parts are taken.
					String[] infos = deviceInfo.split("_");
					String number = null;
					String deviceName = null;
					if (infos.length > 0) {
						number = infos[0];
						deviceName = infos[1];
					}

					if (status == Status.Add) {
						// 清除设备的数据
						ConfigUtil.getInstance().getIsClear();
						// When the configuration flag is set, a clear command is queued for the
						// device before the full user data.
						if (ConfigUtil.getInstance().getIsClear()) {
							SendDown sendDown = CommandUtil.clear(number);
							sendDownService.addEntity(sendDown);
						}
						CommandUtil.sendCommand(request, sendDownService, personInfo, number, deviceName, null);
					} else if (status == Status.Update)
					{
						// 如果是仅仅清除模板数据
						if (cmd != null && cmd == MachineCommand.ClearFaceTemplate) {
							// 清除该访客的人脸
							SendDown sendDown = CommandUtil.deleteFACE(entity.getPerson_number(), number);
							// ClearFaceTemplate queues only a face delete for the current
							// person_number.
							sendDownService.addEntity(sendDown);
						} else if (status == Status.Update && cmd != null && cmd == MachineCommand.FaceTemplate) {
							// The template number picks the transfer phase. "11.dat" sets finish 1
							// with EndUpdateFace, and "0.dat" sets finish 0 with BeginUpdateFace.
							// Any other name sets finish 0 with no cmdType. A null number sets
							// finish -1 and sends nothing.
							Integer cmdType = null;
							if (entity.getTemplateNo() != null) {
								if (entity.getTemplateNo().equals("11.dat")) {
									entity.setTemplate_Upload_Finish(1);
									cmdType = TransferStatus.EndUpdateFace;
								} else {
									if (entity.getTemplateNo().equals("0.dat"))
										cmdType = TransferStatus.BeginUpdateFace;

									entity.setTemplate_Upload_Finish(0);
								}

							} else {
								entity.setTemplate_Upload_Finish(-1);
							}
							if (entity.getTemplateNo() != null) {
								CommandUtil.sendUserFace(request,
										sendDownService, personInfo, number, entity.getTemplate_url(),
										entity.getTemplateNo(), deviceName, null, cmdType);
							}
						} else if (status == Status.Update && cmd != null && cmd == MachineCommand.Photo) {
							// Photo and Info commands send only the picture or only the user
							// information respectively.
							CommandUtil.sendUserPic(request, sendDownService, personInfo, number, deviceName, null);
						} else if (status == Status.Update && cmd != null && cmd == MachineCommand.Info) {
							CommandUtil.sendUserInfo(request, sendDownService, personInfo, number, deviceName, null);
						}
						// 修改PIN，整个流程包括 清除用户 和 发送用户信息
						else if (entity.getPerson_number_updated() != null && entity.getPerson_number_updated() == 1 && status == Status.Update) {
							// A PIN change deletes the user under the old PIN, then sends the full
							// record under the new one.
							SendDown sendDown = CommandUtil.delete(entity.getOld_person_number(), number);
							sendDownService.addEntity(sendDown);
							CommandUtil.sendCommand(request, sendDownService, personInfo, number, deviceName, null);
						} else {
							// For a generic update, the device is cleared before the full send
							// only if its number appears among the enrollment devices. Face
							// devices get the full send without a clear.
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
									// 清除设备的数据
									SendDown clearCmd = CommandUtil.clear(number);
									sendDownService.addEntity(clearCmd);
								}
							}
							CommandUtil.sendCommand(request, sendDownService, personInfo, number, deviceName, null);
						}

					} else if (status == Status.Unseal) {
						// Unseal resends the full record so the visitor appears on the devices
						// again.
						CommandUtil.sendCommand(request, sendDownService, personInfo, number, deviceName, null);
					} else {
						SendDown sendDown = null;

						// Delete, Seal and Logout queue a delete. The old PIN, when present, wins
						// over the current one, which sealing or logout may have cleared.
						if (entity.getOld_person_number() == null)
							sendDown = CommandUtil.delete(personInfo.getPin(), number);
						else
							sendDown = CommandUtil.delete(entity.getOld_person_number(), number);
						sendDownService.addEntity(sendDown);
					}
				}

				// The event is published after every device command is queued, with the captured
				// triggering device values.
				sendEvent(deviceId, deviceType, host, port, entity);
			}
		}
	}

	/**
	 * 设备组命令下发处理--当配置权限组时
	 * @param request
	 * @param id      访客id
	 * @param map     按add、update、delete分类的设备
	 */
	private void sendGroupCommand(HttpServletRequest request, Long id, Map<String, Set<DeviceMap<String, String>>> map) {

		// The visitor is reloaded so the commands carry the stored record; an unknown id queues
		// nothing.
		VisitorEntity entity = visitorInfoService.findById(id);
		if (entity != null) {
			// Added and kept groups both receive the full user data, so kept devices are refreshed
			// too.
			Set<DeviceMap<String, String>> add = map.get("add");
			if (add != null) {
				PersonInfo personInfo = entity.toPersonInfo();

				Iterator<DeviceMap<String, String>> addIt = add.iterator();
				while (addIt.hasNext()) {
					DeviceMap<String, String> deviceMap = addIt.next();
					String deviceNumber = deviceMap.getDeviceNumber();
					String deviceName = deviceMap.getDeviceName();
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
					CommandUtil.sendCommand(request, sendDownService, personInfo, deviceNumber, deviceName, null);

				}

			}

			// Removed devices get a delete by the current person_number.
			Set<DeviceMap<String, String>> delete = map.get("delete");
			if (delete != null) {
				Iterator<DeviceMap<String, String>> deleteIt = delete.iterator();
				while (deleteIt.hasNext()) {
					DeviceMap<String, String> deviceMap = deleteIt.next();
					String deviceNumber = deviceMap.getDeviceNumber();
					String deviceName = deviceMap.getDeviceName();
					SendDown sendDown = CommandUtil.delete(entity.getPerson_number(), deviceNumber);
					sendDownService.addEntity(sendDown);
				}
			}
		}

	}

	/**
	 * 获取所有的设备编号
	 * @param id 访客id
	 * @param deviceId 触发设备id，该设备不包含在结果中
	 * @param isIncludFace true：包括人脸的在里面，false：不包括人脸
	 * @return 返回设备信息（设备编号_设备名称）
	 */
	private List<String> getDeviceSn(Long id, Long deviceId, boolean isIncludFace) {
		List<String> sn = new ArrayList<String>();
		// Every enrollment device is listed, whatever the visitor's groups, except the one whose
		// id equals deviceId.
		List<Enrollment> enrollments = deviceEnrollService.findAll();

		/* 连接到的门禁 */
		if (enrollments.size() > 0) {
			for (Enrollment enrollment : enrollments) {
				if (deviceId != null) {
					if (!deviceId.equals(enrollment.getId()))
						sn.add(String.format("%s_%s", enrollment.getDevice_number(), enrollment.getName()));
				} else
					sn.add(String.format("%s_%s", enrollment.getDevice_number(), enrollment.getName()));
			}
		}

		// Face devices come from the visitor's own device lookup. deviceId does not filter them,
		// and a device may appear in both lists.
		if (isIncludFace) {
			/* 获取对应的人脸设备 */
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			List<DeviceFace> deviceFaces = visitorInfoService.getFaceDevices(params);

			/* 连接的人脸机 */
			if (deviceFaces.size() > 0) {
				for (DeviceFace deviceFace : deviceFaces) {
					sn.add(String.format("%s_%s", deviceFace.getDevice_number(), deviceFace.getName()));
				}

				return sn;
			}
		}

		return sn;
	}

	/**
	 * 发送数据上传事件
	 * 
	 * @param deviceId
	 *            触发设备Id
	 * @param deviceType
	 *            触发设备类型
	 * @param host
	 *            触发设备的请求IP
	 * @param port
	 *            触发设备的请求端口
	 * @param entity
	 *            访客记录
	 */
	private void sendEvent(Long deviceId, Long deviceType, String host, Integer port, VisitorEntity entity) {
		/* 判断是否需要上传 */
		if (deviceId != null) {
			// Only requests that name a triggering device produce an event. The event's first
			// constructor argument is always null here.
			PersonInfoEvent<VisitorEntity> personInfoEvent = new PersonInfoEvent<VisitorEntity>(null, deviceId,
					deviceType, host, port, entity);
			dataUploadObservable.uploadData(personInfoEvent);
		}
	}
}
