/*
 * Handles POST requests under RoleManager whose XML body has already been stored in the request
 * attribute xml. Each handler unmarshals a RolePackage, reads the element matching its path,
 * stamps status and time, and calls IRoleService. The reply is a RolePackage whose matching
 * element holds a new RoleEntity carrying only a result string, marshalled back to XML. Query
 * instead returns the selected rows as role elements under a RoleManager root.
 */
package com.sylelia.face.core.web.manage.permissions.role.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.permissions.role.domain.RoleEntity;
import com.sylelia.face.core.web.manage.permissions.role.domain.RolePackage;
import com.sylelia.face.core.web.manage.permissions.role.service.IRoleService;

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
@RequestMapping("RoleManager")
public class RoleController
{
	@Autowired
	private IRoleService roleService;

	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	@ResponseBody
	public String add(HttpServletRequest request)
	{
		// The body comes from a request attribute rather than the input stream, so an earlier step
		// in the request chain has to set it.
		String xml = (String) request.getAttribute("xml");
		RolePackage pack = JaxbUtil.converyToJavaBean(xml, RolePackage.class);
		// The request must contain an Add element; unlike delete and update, nothing here checks
		// for null.
		RoleEntity entity = pack.getAdd();
		entity.setCreate_time(new Date());
		entity.setStatus(Status.Add);
		roleService.addEntity(entity);
		// The id is whatever addEntity left in the entity; String.valueOf turns 42 into "42", and
		// a null id into the text "null".
		Long id = entity.getId();
		entity = null;
		entity = new RoleEntity();
		entity.setResult(String.valueOf(id));
		// The parsed package is reused, so any other elements sent in the request are echoed back,
		// whereas the other handlers build a fresh package.
		pack.setAdd(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Delete", method = RequestMethod.POST)
	@ResponseBody
	public String delete(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		RolePackage pack = JaxbUtil.converyToJavaBean(xml, RolePackage.class);
		RoleEntity entity = pack.getDelete();
		// Deletion sets status Delete and sends the whole entity, turned into a map, through the
		// generic update statement.
		if (entity != null && entity.getId() != null)
		{
			entity.setStatus(Status.Delete);
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			roleService.updateByMap("update", params);
			// flag only records that an update was issued, not how many rows changed; with no
			// Delete element or no id the reply says false.
			flag = true;
		}
		entity = null;
		entity = new RoleEntity();
		entity.setResult(String.valueOf(flag));
		pack = new RolePackage();
		pack.setDelete(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Update", method = RequestMethod.POST)
	@ResponseBody
	public String modify(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		RolePackage pack = JaxbUtil.converyToJavaBean(xml, RolePackage.class);
		RoleEntity entity = pack.getUpdate();
		if (entity != null && entity.getId() != null)
		{
			entity.setModify_time(new Date());
			entity.setStatus(Status.Update);
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			// A comma-separated list such as "a,b" becomes the array [a, b] under key columns for
			// the update statement; split does not trim, so "a, b" yields " b".
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0)
			{

				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			roleService.updateByMap("update", params);
			flag = true;
		}
		entity = null;
		entity = new RoleEntity();
		entity.setResult(String.valueOf(flag));
		pack = new RolePackage();
		pack.setUpdate(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response)
	{
		String xml = (String) request.getAttribute("xml");
		RolePackage pack = JaxbUtil.converyToJavaBean(xml, RolePackage.class);
		// The request must carry a Query element; its column list and filter are passed as raw
		// strings to the findColumns statement.
		SelectFilter selectFilter = pack.getSelectFilter();
		Map<String, String> params = new HashMap<>();
		params.put("selectColumns", selectFilter.getSelectColumns());
		params.put("filter", selectFilter.getFilter());
		List<Map<String, Object>> temp = roleService.selectColumns(params);
		// Each row map becomes one role element under a RoleManager root.
		return JaxbUtil.mapConvertToXml(temp, "RoleManager", "role");
	}

	@RequestMapping(value = "/Seal", method = RequestMethod.POST)
	@ResponseBody
	public String seal(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		RolePackage pack = JaxbUtil.converyToJavaBean(xml, RolePackage.class);
		RoleEntity entity = pack.getSeal();
		// Unlike unSeal, a missing Seal element is not checked, so this call needs it to be
		// present.
		Long id = entity.getId();
		if (id != null)
		{

			Map<String, Object> params = new HashMap<>();
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0)
			{

				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			// The seal statement receives only the keys id, status, modify_time and, when given,
			// columns; other fields of the sent entity are ignored.
			params.put("id", id);
			params.put("status", Status.Seal);
			params.put("modify_time", new Date());
			// flag comes from the DAO, true only when at least one row was updated.
			flag = roleService.seal(params);
		}
		entity = null;
		entity = new RoleEntity();
		entity.setResult(String.valueOf(flag));
		pack = new RolePackage();
		pack.setSeal(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Logout", method = RequestMethod.POST)
	@ResponseBody
	public String logout(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		RolePackage pack = JaxbUtil.converyToJavaBean(xml, RolePackage.class);
		RoleEntity entity = pack.getLogout();
		// Same flow as seal, with Logout status and the logout statement; the Logout element must
		// be present.
		Long id = entity.getId();
		if (id != null)
		{

			Map<String, Object> params = new HashMap<>();
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0)
			{

				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			params.put("id", id);
			params.put("status", Status.Logout);
			params.put("modify_time", new Date());
			flag = roleService.logout(params);
		}
		entity = null;
		entity = new RoleEntity();
		entity.setResult(String.valueOf(flag));
		pack = new RolePackage();
		pack.setLogout(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/UnSeal", method = RequestMethod.POST)
	@ResponseBody
	public String unSeal(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		RolePackage pack = JaxbUtil.converyToJavaBean(xml, RolePackage.class);
		RoleEntity entity = pack.getUnSeal();
		// A missing Unseal element yields result false instead of an exception; autoClearColumns
		// is not copied here, so the unSeal map never carries columns.
		Long id = entity != null ? entity.getId() : null;
		if (entity != null && id != null)
		{
			Map<String, Object> params = new HashMap<>();
			params.put("id", id);
			params.put("status", Status.Unseal);
			params.put("modify_time", new Date());
			flag = roleService.unSeal(params);
		}
		entity = null;
		entity = new RoleEntity();
		entity.setResult(String.valueOf(flag));
		pack = new RolePackage();
		pack.setUnSeal(entity);
		return JaxbUtil.convertToXml(pack);
	}
}
