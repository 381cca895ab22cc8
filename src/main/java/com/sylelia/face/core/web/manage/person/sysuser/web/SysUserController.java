/*
 * HTTP endpoints under OperatorManager take an XML body from the request attribute "xml",
 * unmarshal it into SysUserPackage, act through ISysUserService and answer with XML. Each write
 * handler reads only the element named for its action. It replies with a package whose same
 * element carries a result string: the new id for Add, otherwise true or false. Delete, Update and
 * Seal also accept a comma-separated autoClearColumns list, as does Logout, and each passes it to
 * the mapper as the "columns" array. Query serialises its rows as maps.
 */
package com.sylelia.face.core.web.manage.person.sysuser.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.adapter.Strategy;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.person.sysuser.domain.SysUserEntity;
import com.sylelia.face.core.web.manage.person.sysuser.domain.SysUserPackage;
import com.sylelia.face.core.web.manage.person.sysuser.service.ISysUserService;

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
@RequestMapping(value = "OperatorManager")
public class SysUserController
{
	@Autowired
	private ISysUserService sysUserService;

	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	@ResponseBody
	public String add(HttpServletRequest request)
	{
		String xml = (String) request.getAttribute("xml");
		SysUserPackage pack = JaxbUtil.converyToJavaBean(xml, SysUserPackage.class);
		SysUserEntity entity = pack.getAdd();
		// The server sets the creation time and the Add status here and overwrites any values the
		// request carried for them.
		entity.setCreate_time(new Date());
		entity.setStatus(Status.Add);
		sysUserService.addEntity(entity);
		// The id is read from the same object after addEntity, so the reply holds whatever id the
		// entity carries once the insert returns.
		Long id = entity.getId();
		entity = null;
		entity = new SysUserEntity();
		entity.setResult(String.valueOf(id));
		// Unlike the other handlers, Add reuses the request package, so any other elements sent
		// with it are echoed back; only Add is replaced.
		pack.setAdd(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Delete", method = RequestMethod.POST)
	@ResponseBody
	public String delete(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		SysUserPackage pack = JaxbUtil.converyToJavaBean(xml, SysUserPackage.class);
		SysUserEntity entity = pack.getDelete();
		// Without a Delete element or an id, nothing is touched and the reply is false.
		if (entity != null && entity.getId() != null)
		{
			// Strategy chooses between removing the row and a soft delete that only sets the
			// Delete status through the shared update statement.
			if (Strategy.isRealDelete())
			{
				sysUserService.deleteEntity(entity.getId());
			} else
			{
				entity.setStatus(Status.Delete);
				Map<String, Object> params = JaxbUtil.beanToMap(entity);
				String autoClearColumns = entity.getAutoClearColumns();
				if (autoClearColumns != null && autoClearColumns.trim().length() > 0)
				{
					// The split on commas does not trim, so "name,phone" gives ["name", "phone"],
					// but "name, phone" keeps the leading space in the second entry.
					String[] columns = entity.getAutoClearColumns().split(",");
					params.put("columns", columns);
				}
				sysUserService.updateByMap("update", params);
			}
			// True means the request was acted on, not that a row changed, because the update
			// count is not checked.
			flag = true;
		}
		entity = null;
		entity = new SysUserEntity();
		entity.setResult(String.valueOf(flag));
		pack = new SysUserPackage();
		pack.setDelete(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Update", method = RequestMethod.POST)
	@ResponseBody
	public String modify(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		SysUserPackage pack = JaxbUtil.converyToJavaBean(xml, SysUserPackage.class);
		SysUserEntity entity = pack.getUpdate();
		if (entity != null && entity.getId() != null)
		{
			// The server always overwrites the modify time and the Update status before the entity
			// becomes the parameter map.
			entity.setModify_time(new Date());
			entity.setStatus(Status.Update);
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0)
			{
				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			sysUserService.updateByMap("update", params);
			flag = true;
		}
		entity = null;
		entity = new SysUserEntity();
		entity.setResult(String.valueOf(flag));
		pack = new SysUserPackage();
		pack.setUpdate(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response)
	{
		String xml = (String) request.getAttribute("xml");
		SysUserPackage pack = JaxbUtil.converyToJavaBean(xml, SysUserPackage.class);
		SelectFilter selectFilter = pack.getSelectFilter();
		Map<String, String> params = new HashMap<String, String>();
		// Both strings go to the selectColumns statement unchanged, under the keys selectColumns
		// and filter.
		params.put("selectColumns", selectFilter.getSelectColumns());
		params.put("filter", selectFilter.getFilter());
		List<Map<String, Object>> temp = sysUserService.selectColumns(params);
		// Each row map becomes an operator_info element under an OperatorManager root, which
		// matches the qurey field of SysUserPackage.
		return JaxbUtil.mapConvertToXml(temp, "OperatorManager", "operator_info");
	}

	@RequestMapping(value = "/Seal", method = RequestMethod.POST)
	@ResponseBody
	public String seal(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		SysUserPackage pack = JaxbUtil.converyToJavaBean(xml, SysUserPackage.class);
		SysUserEntity entity = pack.getSeal();
		// The id is taken only when the Seal element exists, so a missing element leads to a false
		// reply.
		Long id = entity != null ? entity.getId() : null;
		if (entity != null && id != null)
		{
			// Only id, status, modify_time and the optional columns are sent; the other fields of
			// the request entity are ignored.
			Map<String, Object> params = new HashMap<String, Object>();
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0)
			{
				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			params.put("id", id);
			params.put("status", Status.Seal);
			params.put("modify_time", new Date());
			// Unlike Delete and Update, the flag here is the DAO result, which is false when no
			// row matched the id.
			flag = sysUserService.seal(params);
		}
		entity = null;
		entity = new SysUserEntity();
		entity.setResult(String.valueOf(flag));
		pack = new SysUserPackage();
		pack.setSeal(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Logout", method = RequestMethod.POST)
	@ResponseBody
	public String logout(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		SysUserPackage pack = JaxbUtil.converyToJavaBean(xml, SysUserPackage.class);
		SysUserEntity entity = pack.getLogout();
		Long id = entity != null ? entity.getId() : null;
		if (entity != null && id != null)
		{
			Map<String, Object> params = new HashMap<String, Object>();
			String autoClearColumns = entity.getAutoClearColumns();
			if (autoClearColumns != null && autoClearColumns.trim().length() > 0)
			{
				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			params.put("id", id);
			params.put("status", Status.Logout);
			params.put("modify_time", new Date());
			flag = sysUserService.logout(params);
		}
		entity = null;
		entity = new SysUserEntity();
		entity.setResult(String.valueOf(flag));
		pack = new SysUserPackage();
		pack.setLogout(entity);
		return JaxbUtil.convertToXml(pack);
	}

	@RequestMapping(value = "/Unseal", method = RequestMethod.POST)
	@ResponseBody
	public String unSeal(HttpServletRequest request)
	{
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		SysUserPackage pack = JaxbUtil.converyToJavaBean(xml, SysUserPackage.class);
		SysUserEntity entity = pack.getUnSeal();
		Long id = entity != null ? entity.getId() : null;
		if (entity != null && id != null)
		{
			// Unseal sends no columns entry even when autoClearColumns is given; only id, the
			// Unseal status and modify_time reach the statement.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("status", Status.Unseal);
			params.put("modify_time", new Date());
			flag = sysUserService.unSeal(params);
		}
		entity = null;
		entity = new SysUserEntity();
		entity.setResult(String.valueOf(flag));
		pack = new SysUserPackage();
		pack.setUnSeal(entity);
		return JaxbUtil.convertToXml(pack);
	}

}
