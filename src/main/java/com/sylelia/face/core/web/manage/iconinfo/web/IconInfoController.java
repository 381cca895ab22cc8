/*
 * Handles the /IconManager POST endpoints, each reading an XML document from the request attribute
 * xml, unmarshalling it into IconInfoPS and acting on the one list named after the endpoint. Add,
 * Update, Delete, Unseal, Seal and Logout loop over their records, stamp a status or time, write
 * through the service, and reply with an IconInfoPS holding one entry per input record, in input
 * order. Query turns a SelectFilter into a column-projected select and renders the rows as
 * icon_info elements. The first three write the reply to the response stream themselves; the rest
 * return it as the response body.
 */
package com.sylelia.face.core.web.manage.iconinfo.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.iconinfo.domain.IconInfo;
import com.sylelia.face.core.web.manage.iconinfo.domain.IconInfoPS;
import com.sylelia.face.core.web.manage.iconinfo.service.IIconInfoService;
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

@Controller
@RequestMapping(value = "/IconManager")
public class IconInfoController{
	@Autowired
	private IIconInfoService iconInfoService;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public IBaseEntityOperation<IconInfo> getService() {
		return iconInfoService;
	}

	/**
	 * Inserts every record in the Add list with Status.Add and the current time as create_time.
	 * The reply holds records carrying only the id each entity has after addEntity, so a caller
	 * can match keys to its records by position. Unlike the other write endpoints, no id check is
	 * made.
	 */
	@RequestMapping(value = "/Add", method = { RequestMethod.POST})
	public void add(HttpServletRequest request,HttpServletResponse response) {
		OutputStream out = null;
		try {
			// The XML text comes from a request attribute, not from the raw request body.
			String requeString = (String) request.getAttribute("xml");
			IconInfoPS iconInfoPS = JaxbUtil.converyToJavaBean(requeString, IconInfoPS.class);
			List<IconInfo> iconInfos = iconInfoPS.getAddIconInfos();
			IconInfoPS returniconInfoPS = new IconInfoPS();
			List<IconInfo> returnIconInfos = new ArrayList<IconInfo>();
			out = response.getOutputStream();
			// The request must contain the Add element, because the list is iterated without a
			// null check.
			for(IconInfo iconInfo : iconInfos){
				iconInfo.setStatus(Status.Add);
				iconInfo.setCreate_time(new Date());
				iconInfoService.addEntity(iconInfo);
				IconInfo info = new IconInfo();
				info.setId(iconInfo.getId());
				returnIconInfos.add(info);
			}
			returniconInfoPS.setAddIconInfos(returnIconInfos);
			String XML = JaxbUtil.convertToXml(returniconInfoPS);
			// getBytes encodes with the platform default charset, whereas query asks for UTF-8.
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates each record that has an id and stamps modify_time. Records without an id are skipped
	 * and reported as result false, the others as true, so the reply pairs with the request by
	 * position.
	 */
	@RequestMapping(value = "/Update", method = { RequestMethod.POST})
	public void update(HttpServletRequest request,HttpServletResponse response) {
		OutputStream out = null;
		try {
			String requeString = (String) request.getAttribute("xml");
			IconInfoPS iconInfoPS = JaxbUtil.converyToJavaBean(requeString, IconInfoPS.class);
			List<IconInfo> iconInfos = iconInfoPS.getUpdateIconInfos();
			IconInfoPS returniconInfoPS = new IconInfoPS();
			List<IconInfo> returnIconInfos = new ArrayList<IconInfo>();
			out = response.getOutputStream();
			for(IconInfo iconInfo : iconInfos){
				IconInfo info = new IconInfo();
				if(iconInfo.getId() != null){
					iconInfo.setModify_time(new Date());
					// The DAO's updateEntity splits autoClearColumns into the columns array before
					// the full update.
					iconInfoService.updateEntity(iconInfo);
					info.setResult("true");
				}else{
					info.setResult("false");
				}
				returnIconInfos.add(info);
			}
			returniconInfoPS.setUpdateIconInfos(returnIconInfos);
			String XML = JaxbUtil.convertToXml(returniconInfoPS);
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletion is done by setting Status.Delete and calling updateEntity, not by a remove call.
	 * modify_time is not stamped here, unlike the other status changes.
	 */
	@RequestMapping(value = "/Delete", method = { RequestMethod.POST })
	public void delete(HttpServletRequest request,HttpServletResponse response) {
		OutputStream out = null;
		try {
			String requeString = (String) request.getAttribute("xml");
			IconInfoPS iconInfoPS = JaxbUtil.converyToJavaBean(requeString, IconInfoPS.class);
			List<IconInfo> iconInfos = iconInfoPS.getDeleteIconInfos();
			IconInfoPS returniconInfoPS = new IconInfoPS();
			List<IconInfo> returnIconInfos = new ArrayList<IconInfo>();
			out = response.getOutputStream();
			for(IconInfo iconInfo : iconInfos){
				IconInfo info = new IconInfo();
				if(iconInfo.getId() != null){
					iconInfo.setStatus(Status.Delete);
					iconInfoService.updateEntity(iconInfo);
					info.setResult("true");
				}else{
					info.setResult("false");
				}
				returnIconInfos.add(info);
			}
			returniconInfoPS.setDeleteIconInfos(returnIconInfos);
			String XML = JaxbUtil.convertToXml(returniconInfoPS);
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: a Query with selectColumns "id,status" and filter "null" reaches the DAO, which
	 * drops the literal null, so the select runs unfiltered over those two columns.
	 */
	@RequestMapping(value = "/Query", method = { RequestMethod.POST})
	@ResponseBody
	public String query(HttpServletRequest request,HttpServletResponse response) {
		String requeString = (String) request.getAttribute("xml");
		IconInfoPS iconInfoPS = JaxbUtil.converyToJavaBean(requeString, IconInfoPS.class);
		SelectFilter selectFilter = iconInfoPS.getQueryIconInfos();
		// The SelectFilter must be present, because it is dereferenced without a check.
		String cloumns = selectFilter.getSelectColumns();
		String filter = selectFilter.getFilter();
		List<Map<String,Object>> returniconInfos = iconInfoService.selectColumns(cloumns, filter);
		// Rows are rendered under an IconManager root with one icon_info element each, encoded as
		// UTF-8.
		return JaxbUtil.mapConvertToXml(returniconInfos,"IconManager","icon_info","UTF-8");
	}
	@RequestMapping(value = "/Unseal", method = { RequestMethod.POST})
	@ResponseBody
	public String unseal(HttpServletRequest request,HttpServletResponse response) {
		String XML = null;
		String requeString = (String) request.getAttribute("xml");
		IconInfoPS iconInfoPS = JaxbUtil.converyToJavaBean(requeString, IconInfoPS.class);
		List<IconInfo> iconInfos = iconInfoPS.getUnsealIconInfos();
		IconInfoPS returniconInfoPS = new IconInfoPS();
		List<IconInfo> returnIconInfos = new ArrayList<IconInfo>();
		for(IconInfo iconInfo : iconInfos){
			IconInfo info = new IconInfo();
			if(iconInfo.getId() != null){
				iconInfo.setStatus(Status.Unseal);
				iconInfo.setModify_time(new Date());
				iconInfoService.updateEntity(iconInfo);
				info.setResult("true");
			}else{
				info.setResult("false");
			}
			returnIconInfos.add(info);
		}
		returniconInfoPS.setUnsealIconInfos(returnIconInfos);
		XML = JaxbUtil.convertToXml(returniconInfoPS);
		return XML;
	}
	@RequestMapping(value = "/Seal", method = { RequestMethod.POST})
	@ResponseBody
	public String seal(HttpServletRequest request,HttpServletResponse response) {
		String XML = null;
		String requeString = (String) request.getAttribute("xml");
		IconInfoPS iconInfoPS = JaxbUtil.converyToJavaBean(requeString, IconInfoPS.class);
		List<IconInfo> iconInfos = iconInfoPS.getSealIconInfos();
		IconInfoPS returniconInfoPS = new IconInfoPS();
		List<IconInfo> returnIconInfos = new ArrayList<IconInfo>();
		for(IconInfo iconInfo : iconInfos){
			IconInfo info = new IconInfo();
			if(iconInfo.getId() != null){
				iconInfo.setStatus(Status.Seal);
				iconInfo.setModify_time(new Date());
				iconInfoService.updateSeal(iconInfo);
				info.setResult("true");
			}else{
				info.setResult("false");
			}
			returnIconInfos.add(info);
		}
		returniconInfoPS.setSealIconInfos(returnIconInfos);
		XML = JaxbUtil.convertToXml(returniconInfoPS);
		return XML;
	}
	@RequestMapping(value = "/Logout", method = { RequestMethod.POST})
	@ResponseBody
	public String logout(HttpServletRequest request,HttpServletResponse response) {
		String XML = null;
		String requeString = (String) request.getAttribute("xml");
		IconInfoPS iconInfoPS = JaxbUtil.converyToJavaBean(requeString, IconInfoPS.class);
		List<IconInfo> iconInfos = iconInfoPS.getLogoutIconInfos();
		IconInfoPS returniconInfoPS = new IconInfoPS();
		List<IconInfo> returnIconInfos = new ArrayList<IconInfo>();
		for(IconInfo iconInfo : iconInfos){
			IconInfo info = new IconInfo();
			if(iconInfo.getId() != null){
				iconInfo.setStatus(Status.Logout);
				iconInfo.setModify_time(new Date());
				iconInfoService.updateSeal(iconInfo);
				info.setResult("true");
			}else{
				info.setResult("false");
			}
			returnIconInfos.add(info);
		}
		returniconInfoPS.setLogoutIconInfos(returnIconInfos);
		XML = JaxbUtil.convertToXml(returniconInfoPS);
		return XML;
	}
}
