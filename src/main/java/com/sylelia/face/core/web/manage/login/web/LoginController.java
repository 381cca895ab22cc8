/*
 * Exposes POST endpoints under /FaceClient that each take an XML body from the request attribute
 * "xml" and unmarshal it with JaxbUtil. The heartbeat and SentDown messages go to a shared
 * DataUploadObservable, and those endpoints return nothing. The setting endpoints read or write
 * one key through the config service and marshal the changed FaceClientEntity back as the reply.
 * Backup and restore pass a file name to the syslog service, and Query turns a select filter into
 * a parameter map for a dynamic table lookup that it returns as XML.
 */
package com.sylelia.face.core.web.manage.login.web;

import com.sylelia.face.core.web.comm.event.HeartBeatEvent;
import com.sylelia.face.core.web.comm.event.SentDownEvent;
import com.sylelia.face.core.web.comm.observe.DataUploadObservable;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.configuration.domain.SystemConfigEntity;
import com.sylelia.face.core.web.manage.configuration.service.ISystemConfigService;
import com.sylelia.face.core.web.manage.login.LoginPS;
import com.sylelia.face.core.web.manage.login.Test;
import com.sylelia.face.core.web.manage.login.domain.FaceClientEntity;
import com.sylelia.face.core.web.manage.login.domain.OperateDataEntity;
import com.sylelia.face.core.web.manage.syslog.service.ISysLogService;
import com.sylelia.face.core.web.manage.tables.domain.SearchTablesEntity;
import com.sylelia.face.core.web.manage.tables.service.ISearchTablesService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/FaceClient")
public class LoginController{

	@Autowired
	private ISearchTablesService dynamicTableService;
	
	@Autowired
	private ISystemConfigService systemConfigService;
	
	@Autowired
	private ISysLogService sysLogService;


	/**
	 * One shared instance from getObservable; both event endpoints push into it.
	 */
	private DataUploadObservable dataUploadObservable = DataUploadObservable.getObservable();

	@RequestMapping(value = "/Test", method = {RequestMethod.POST})
	@ResponseBody
	public String login(HttpServletRequest request, HttpServletResponse response){
		// Fixed reply: always a LoginPS whose Test result is "true", whatever the request holds.
		LoginPS loginPS = new LoginPS();
		 Test test = new Test();
		 test.setResult("true");
		 loginPS.setTest(test);
		return JaxbUtil.convertToXml(loginPS);
	}

	/**
	 * post查询表数据
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/Query", method = {RequestMethod.POST})
	@ResponseBody
	public String Query(HttpServletRequest request, HttpServletResponse response){
		// The body comes from a request attribute, not the input stream, so it must be set before
		// this handler runs.
		String xml = (String) request.getAttribute("xml");
		SearchTablesEntity searchTables = JaxbUtil.converyToJavaBean(xml, SearchTablesEntity.class);
		Map<String, String> params = new HashMap<>();
		SelectFilter selectFilter = searchTables.getSelectFilter();
		String selectColumns = selectFilter.getSelectColumns();
		String tableName = selectFilter.getTableName();
		String filter = selectFilter.getFilter();
		if(tableName != null){
				// A missing or blank column list becomes "*"; e.g. tableName "t" with no columns
				// or filter yields {selectColumns="*", tableName="t"}.
				if(selectColumns == null || selectColumns.equals("")){
					selectColumns = "*";
					params.put("selectColumns", selectColumns);
				}else{
					params.put("selectColumns", selectColumns);
				}
				// The filter key goes in only when the filter is non-blank, so a blank filter
				// leaves no filter entry in the map.
				if(filter == null || "".equals(filter)){
				}else{
					params.put("filter", filter);
				}
				params.put("tableName", selectFilter.getTableName());
	
			}
		// Runs the "findByMap" statement with the built map; when tableName is null the map is
		// empty.
		List<Map<String, Object>> temp = (List<Map<String, Object>>) dynamicTableService.findByMap("findByMap", params);
		
		
		// Rows are marshalled under a FaceClient root, with the table name also passed to the
		// converter.
		return JaxbUtil.mapConvertToXml(temp, "FaceClient", selectFilter.getTableName());
	}
	
	
	/**
	 * 攝像機心跳事件
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/HeartBeat", method = {RequestMethod.POST})
	@ResponseBody
	public void sendHeartBeatEvent(HttpServletRequest request, HttpServletResponse response){
		String xml = (String) request.getAttribute("xml");
		
		// Only the HeartBeat child is used; a body without it is ignored, and the void return
		// sends an empty reply.
		FaceClientEntity faceClientEntity = JaxbUtil.converyToJavaBean(xml, FaceClientEntity.class);
		HeartBeatEvent heartBeatEvent = faceClientEntity.getHeartBeatEvent();
		if(heartBeatEvent != null){
			this.dataUploadObservable.uploadData(heartBeatEvent);
		}
	}
	
	/**
	 * 攝像機通訊事件
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/SentDwon", method = {RequestMethod.POST})
	@ResponseBody
	public void sendSentDwonEvent(HttpServletRequest request, HttpServletResponse response){
		String xml = (String) request.getAttribute("xml");
		
		FaceClientEntity faceClientEntity = JaxbUtil.converyToJavaBean(xml, FaceClientEntity.class);
		// Reads the SentDown element, which is stored in the sendEvent field.
		SentDownEvent sentDownEvent = faceClientEntity.getSendEvent();
		if(sentDownEvent != null){
			System.out.println("sentDownEvent"+JSONObject.fromObject(sentDownEvent).toString());
			this.dataUploadObservable.uploadData(sentDownEvent);
		}
		
	}
	
	/**
	 * 根據鍵查詢配置文檔
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/GetSetting", method = {RequestMethod.POST})
	@ResponseBody
	public String getValueByKey(HttpServletRequest request, HttpServletResponse response){
		
		String xml = (String) request.getAttribute("xml");
		
		FaceClientEntity faceClientEntity = JaxbUtil.converyToJavaBean(xml, FaceClientEntity.class);
		SystemConfigEntity configEntity = faceClientEntity.getGetConfig();
		String key =  configEntity.getName();
		String defaultValue = configEntity.getDefaultValue();
		
		
		// Looks up the stored row for the requested key.
		Map<String, Object> map = systemConfigService.getValueByKey(key);
		
		// Falls back to the caller's defaultValue when the map is null or has no "value"; e.g. no
		// row for key "k" with default "5" gives "5".
		String value = MapUtils.getString(map, "value", defaultValue);
		
		configEntity.setValue(value);
		// Clearing defaultValue keeps the reply to the name and the resolved value.
		configEntity.setDefaultValue(null);
		
		return JaxbUtil.convertToXml(faceClientEntity);
	
	}
	
	
	/**
	 * 根據鍵更新配置文檔
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/SetSetting", method = {RequestMethod.POST})
	@ResponseBody
	public String setKeyValue(HttpServletRequest request, HttpServletResponse response){
		
		String xml = (String) request.getAttribute("xml");
		
		System.out.println("LoginController.setKeyValue()"+xml);

		FaceClientEntity faceClientEntity = JaxbUtil.converyToJavaBean(xml, FaceClientEntity.class);
		SystemConfigEntity configEntity = faceClientEntity.getSetConfig();;
		
		String key =configEntity.getName();
		String value = configEntity.getValue();
		//更新配置文档参数
		Map<String, Object> params = new HashMap<>();
		params.put("key", key);
		params.put("value", value);
		
		// Result of the update as reported by the service.
		boolean flag = systemConfigService.setKeyValue(params);
		configEntity = null;

		// The reply's SetSetting carries only result "true" or "false", not the name or value that
		// were sent.
		configEntity = new SystemConfigEntity();
		configEntity.setResult(String.valueOf(flag));
		faceClientEntity.setSetConfig(configEntity);

		return JaxbUtil.convertToXml(faceClientEntity);

	}
	
	
	/**
	 * 备份数据库
	 */
	@RequestMapping(value = "/BackupDatabase", method = {RequestMethod.POST})
	@ResponseBody
	public void backup(HttpServletRequest request, HttpServletResponse response){
		
		String xml = (String) request.getAttribute("xml");
		
		FaceClientEntity faceClientEntity = JaxbUtil.converyToJavaBean(xml, FaceClientEntity.class);
		
		OperateDataEntity entity = faceClientEntity.getBackup();
		String fileName = entity.getFileName();
		// The file name goes straight to the service, and the endpoint returns no body.
		sysLogService.backup(fileName);
	}

	
	/**
	 * 还原数据库
	 */
	@RequestMapping(value = "/RestoreDatabase", method = {RequestMethod.POST})
	@ResponseBody
	public void restore(HttpServletRequest request, HttpServletResponse response){
		
		String xml = (String) request.getAttribute("xml");
		
		FaceClientEntity faceClientEntity = JaxbUtil.converyToJavaBean(xml, FaceClientEntity.class);
		
		OperateDataEntity operateDataEntity = faceClientEntity.getRestore();
		String fileName = operateDataEntity.getFileName();
		// Same flow as backup, but takes the file name from RestoreDatabase.
		sysLogService.restore(fileName);

	}

	
}
