/*
 * Exposes POST endpoints under OperatorLogManager that read an XML string from the request
 * attribute "xml", unmarshal it into a SysLogPackage and act on the SysLogEntity in its Add,
 * Delete or Update slot through ISysLogService. Each handler marshals a package back as the reply.
 * Add, Delete and Update reply with a fresh entity whose result field holds the new id or a
 * true/false flag, while Query returns the selected rows as XML. The attribute must already be set
 * on the request, since no handler reads the body itself.
 */
package com.sylelia.face.core.web.manage.syslog.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.syslog.domain.SysLogEntity;
import com.sylelia.face.core.web.manage.syslog.domain.SysLogPackage;
import com.sylelia.face.core.web.manage.syslog.service.ISysLogService;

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
@RequestMapping(value = "OperatorLogManager")
public class SysLogController{

	@Autowired
	private ISysLogService sysLogService;

	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	@ResponseBody
	public String add(HttpServletRequest request){
		String xml = (String) request.getAttribute("xml");
		SysLogPackage pack = JaxbUtil.converyToJavaBean(xml, SysLogPackage.class);
		SysLogEntity entity = pack.getAdd();
		// The creation time and Add status are set on the server just before the insert, so any
		// values the client sent for them are overwritten.
		entity.setCreate_time(new Date());
		entity.setStatus(Status.Add);
		sysLogService.addEntity(entity);
		// The id is read back after addEntity and sent as text, e.g. 42 becomes "42"; a null id
		// goes through String.valueOf(Object) and becomes "null".
		Long id = entity.getId();
		entity = null;
		// Only the Add slot is replaced, so the reply reuses the parsed package, unlike Delete and
		// Update, which build a new one.
		entity = new SysLogEntity();
		entity.setResult(String.valueOf(id));
		pack.setAdd(entity);
		return JaxbUtil.convertToXml(pack);
	}


	@RequestMapping(value = "/Delete", method = RequestMethod.POST)
	@ResponseBody
	public String delete(HttpServletRequest request){
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		SysLogPackage pack = JaxbUtil.converyToJavaBean(xml, SysLogPackage.class);
		SysLogEntity entity = pack.getDelete();
		// The row is marked with Delete status through the "update" statement rather than removed;
		// without an entity or id nothing is written and the reply says false.
		if(entity != null && entity.getId() != null){
			entity.setStatus(Status.Delete);
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			sysLogService.updateByMap("update", params);
			flag = true;
		}
		entity = null;
		entity = new SysLogEntity();
		entity.setResult(String.valueOf(flag));
		// A new package keeps the reply to just the Delete result rather than echoing the request.
		pack = new SysLogPackage();
		pack.setDelete(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Update", method = RequestMethod.POST)
	@ResponseBody
	public String modify(HttpServletRequest request){
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		SysLogPackage pack = JaxbUtil.converyToJavaBean(xml, SysLogPackage.class);
		SysLogEntity entity = pack.getUpdate();
		if(entity != null && entity.getId() != null){
			entity.setStatus(Status.Update);
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			// A comma-separated list such as "a,b" goes into params as columns ["a","b"]; a null
			// or blank value leaves the columns key absent. The split uses the untrimmed string,
			// so " a, b" keeps its spaces.
			String autoClearColumns = entity.getAutoClearColumns();
			if(autoClearColumns != null && autoClearColumns.trim().length() > 0){
				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			sysLogService.updateByMap("update", params);
			flag = true;
		}
		entity = null;
		entity = new SysLogEntity();
		entity.setResult(String.valueOf(flag));
		pack = new SysLogPackage();
		pack.setUpdate(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response){
		String xml = (String) request.getAttribute("xml");
		SysLogPackage pack = JaxbUtil.converyToJavaBean(xml, SysLogPackage.class);
		// Columns and filter are passed through unchanged, and the rows are marshalled under an
		// OperatorLogManager root with one operator_log element each.
		SelectFilter selectFilter = pack.getSelectFilter();
		Map<String, String> params = new HashMap<>();
		params.put("selectColumns", selectFilter.getSelectColumns());
		params.put("filter", selectFilter.getFilter());
		List<Map<String, Object>> temp = sysLogService.selectColumns(params);
		return JaxbUtil.mapConvertToXml(temp, "OperatorLogManager", "operator_log");
	}


	@RequestMapping(value = "/Seal", method = RequestMethod.POST)
	@ResponseBody
	public String seal(HttpServletRequest request){
		return null;
	}

	@RequestMapping(value = "/UnSeal", method = RequestMethod.POST)
	@ResponseBody
	public String unSeal(HttpServletRequest request){
		return null;
	}

}
