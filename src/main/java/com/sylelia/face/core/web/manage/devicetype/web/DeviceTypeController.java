/*
 * Handles XML posts for device types. Each endpoint reads an XML string from the request attribute
 * "xml", unmarshals it into a DeviceTypePS with JaxbUtil, walks the list for its own operation and
 * calls IDeviceTypeService once per item. The write endpoints then build a fresh DeviceTypePS with
 * one small result entry per input item, in input order, marshal it and write it straight to the
 * response stream. Query instead returns its XML as the response body. Status supplies the status
 * values, and Delete asks Strategy whether to remove rows or only mark them.
 */
package com.sylelia.face.core.web.manage.devicetype.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.adapter.Strategy;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.devicetype.domain.DeviceType;
import com.sylelia.face.core.web.manage.devicetype.domain.DeviceTypePS;
import com.sylelia.face.core.web.manage.devicetype.service.IDeviceTypeService;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 终端类型表
 *
 */
@Controller
@RequestMapping("/DeviceTypeManager")
public class DeviceTypeController {

	@Autowired
	private IDeviceTypeService deviceTypeService;

	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public IBaseEntityOperation<DeviceType> getService() {
		return deviceTypeService;
	}

	/**
	 * 添加设备类型
	 */
	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	public void add(HttpServletRequest request, HttpServletResponse response) {
		OutputStream out = null;
		try {
			// The XML comes from a request attribute, not a request parameter, so it must already
			// be stored there when this handler runs. If the attribute is absent, null is passed
			// on to the converter.
			String requeString = (String) request.getAttribute("xml");
			DeviceTypePS deviceTypePS = JaxbUtil.converyToJavaBean(requeString,
					DeviceTypePS.class);
			List<DeviceType> deviceTypes = deviceTypePS.getAddDeviceTypes();
			List<DeviceType> returndeviceTypes = new ArrayList<DeviceType>();

			// Each new type is stamped with Status.Add and the current time before insertion,
			// which overwrites any status or create_time the client sent.
			for (DeviceType deviceType : deviceTypes) {
				deviceType.setStatus(Status.Add);
				deviceType.setCreate_time(new Date());
				deviceTypeService.addEntity(deviceType);

				// The reply entry carries only the id, read back from the same object after
				// addEntity has run. The reply list therefore lines up one-to-one with the
				// submitted list.
				DeviceType dType = new DeviceType();
				dType.setId(deviceType.getId());
				returndeviceTypes.add(dType);
			}
			DeviceTypePS returndeviceTypePS = new DeviceTypePS();
			returndeviceTypePS.setAddDeviceTypes(returndeviceTypes);
			String XML = JaxbUtil.convertToXml(returndeviceTypePS);

			// Any IOException from marshalling output or writing is only printed, so the client
			// may get an empty or partial response.
			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新设备类型
	 */
	@RequestMapping(value = "/Update", method = RequestMethod.POST)
	public void update(HttpServletRequest request, HttpServletResponse response) {
		OutputStream out = null;
		try {
			String requeString = (String) request.getAttribute("xml");
			DeviceTypePS deviceTypePS = JaxbUtil.converyToJavaBean(requeString,
					DeviceTypePS.class);
			List<DeviceType> deviceTypes = deviceTypePS.getUpdateDeviceTypes();

			List<DeviceType> returndeviceTypes = new ArrayList<DeviceType>();
			for (DeviceType deviceType : deviceTypes) {
				DeviceType dType = new DeviceType();
				// Items without an id are skipped and reported as "false", not rejected. For
				// example, three items whose second lacks an id give the results true, false,
				// true, and only the first and third are updated.
				if (deviceType.getId() != null) {
					// The server sets modify_time on every update and replaces whatever the client
					// supplied.
					deviceType.setModify_time(new Date());
					deviceTypeService.updateEntity(deviceType);
					dType.setResult("true");
				} else {
					dType.setResult("false");
				}
				returndeviceTypes.add(dType);
			}
			DeviceTypePS returndeviceTypePS = new DeviceTypePS();
			returndeviceTypePS.setUpdateDeviceTypes(returndeviceTypes);

			String XML = JaxbUtil.convertToXml(returndeviceTypePS);
			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除设备类型
	 */
	@RequestMapping(value = "/Delete", method = RequestMethod.POST)
	public void delete(HttpServletRequest request, HttpServletResponse response) {
		OutputStream out = null;
		try {
			String requeString = (String) request.getAttribute("xml");
			DeviceTypePS deviceTypePS = JaxbUtil.converyToJavaBean(requeString,
					DeviceTypePS.class);
			List<DeviceType> deviceTypes = deviceTypePS.getDeleteDeviceTypes();
			List<DeviceType> returndeviceTypes = new ArrayList<DeviceType>();

			for (DeviceType deviceType : deviceTypes) {
				DeviceType dType = new DeviceType();
				if (deviceType.getId() != null) {

					// A global strategy switch decides the mode. It either removes the row through
					// deleteEntity, or keeps the row and marks it with Status.Delete through the
					// generic update.
					if (Strategy.isRealDelete()) {
						deviceTypeService.deleteEntity(deviceType);
					} else {
						// This soft-delete path does not touch modify_time, whereas the other
						// status changes in this class set it.
						deviceType.setStatus(Status.Delete);
						deviceTypeService.updateEntity(deviceType);
					}
					// The item reports "true" whenever it had an id; the result does not show
					// which delete mode was used.
					dType.setResult("true");
				} else {
					dType.setResult("false");
				}
				returndeviceTypes.add(dType);
			}
			DeviceTypePS returndeviceTypePS = new DeviceTypePS();
			returndeviceTypePS.setDeleteDeviceTypes(returndeviceTypes);

			String XML = JaxbUtil.convertToXml(returndeviceTypePS);

			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询设备类型
	 */
	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response) {
		String requeString = (String) request.getAttribute("xml");
		DeviceTypePS deviceTypePS = JaxbUtil.converyToJavaBean(requeString,
				DeviceTypePS.class);
		// Columns and filter are taken as given from the request and passed unchanged to
		// selectColumns.
		SelectFilter selectFilter = deviceTypePS.getQueryDeviceTypes();
		String columns = selectFilter.getSelectColumns();
		String filter = selectFilter.getFilter();
		List<Map<String, Object>> deviceTypes = deviceTypeService
				.selectColumns(columns, filter);

		// Spring writes the returned string as the body because of @ResponseBody. The rows are
		// marshalled with the literal names DeviceTypeManager and device_type and the UTF-8
		// encoding.
		return JaxbUtil.mapConvertToXml(deviceTypes, "DeviceTypeManager", "device_type", "UTF-8"); 
	}
	
	
	/**
	 * 解封交易
	 */
	@RequestMapping(value = "/Unseal", method = RequestMethod.POST)
	public void unseal(HttpServletRequest request, HttpServletResponse response) {
		OutputStream out = null;
		try {
			String requeString = (String) request.getAttribute("xml");
			DeviceTypePS deviceTypePS = JaxbUtil.converyToJavaBean(requeString,
					DeviceTypePS.class);
			List<DeviceType> deviceTypes = deviceTypePS.getUnsealDeviceTypes();
			List<DeviceType> returndeviceTypes = new ArrayList<DeviceType>();

			for (DeviceType deviceType : deviceTypes) {
				DeviceType dType = new DeviceType();
				if (deviceType.getId() != null) {
					// 操作成功
					deviceType.setStatus(Status.Unseal);
					deviceType.setModify_time(new Date());
					deviceTypeService.updateEntity(deviceType);
					dType.setResult("true");
				} else {
					// 操作失败
					dType.setResult("false");
				}
				returndeviceTypes.add(dType);
			}
			DeviceTypePS returndeviceTypePS = new DeviceTypePS();
			returndeviceTypePS.setUnsealDeviceTypes(returndeviceTypes);

			String XML = JaxbUtil.convertToXml(returndeviceTypePS);

			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 封禁交易
	 */
	@RequestMapping(value = "/Seal", method = RequestMethod.POST)
	public void seal(HttpServletRequest request, HttpServletResponse response) {
		OutputStream out = null;
		try {
			String requeString = (String) request.getAttribute("xml");
			DeviceTypePS deviceTypePS = JaxbUtil.converyToJavaBean(requeString,
					DeviceTypePS.class);
			List<DeviceType> deviceTypes = deviceTypePS.getSealDeviceTypes();
			List<DeviceType> returndeviceTypes = new ArrayList<DeviceType>();

			for (DeviceType deviceType : deviceTypes) {
				DeviceType dType = new DeviceType();
				if (deviceType.getId() != null) {
					// 操作成功
					deviceType.setStatus(Status.Seal);
					deviceType.setModify_time(new Date());
					// Sealing uses the dedicated updateSeal DAO path rather than updateEntity,
					// carrying Status.Seal and the new modify_time.
					deviceTypeService.updateSeal(deviceType);
					dType.setResult("true");
				} else {
					// 操作失败
					dType.setResult("false");
				}
				returndeviceTypes.add(dType);
			}
			DeviceTypePS returndeviceTypePS = new DeviceTypePS();
			returndeviceTypePS.setSealDeviceTypes(returndeviceTypes);

			String XML = JaxbUtil.convertToXml(returndeviceTypePS);

			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 注销交易
	 */
	@RequestMapping(value = "/Logout", method = RequestMethod.POST)
	public void logout(HttpServletRequest request, HttpServletResponse response) {
		OutputStream out = null;
		try {
			String requeString = (String) request.getAttribute("xml");
			DeviceTypePS deviceTypePS = JaxbUtil.converyToJavaBean(requeString,
					DeviceTypePS.class);
			List<DeviceType> deviceTypes = deviceTypePS.getLogoutDeviceTypes();
			List<DeviceType> returndeviceTypes = new ArrayList<DeviceType>();

			for (DeviceType deviceType : deviceTypes) {
				DeviceType dType = new DeviceType();
				if (deviceType.getId() != null) {
					// 操作成功
					deviceType.setStatus(Status.Logout);
					deviceType.setModify_time(new Date());
					// Logout reuses the same updateSeal path as Seal and differs only in the
					// Status.Logout value it sets.
					deviceTypeService.updateSeal(deviceType);
					dType.setResult("true");
				} else {
					// 操作失败
					dType.setResult("false");
				}
				returndeviceTypes.add(dType);
			}
			DeviceTypePS returndeviceTypePS = new DeviceTypePS();
			returndeviceTypePS.setLogoutDeviceTypes(returndeviceTypes);

			String XML = JaxbUtil.convertToXml(returndeviceTypePS);

			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
