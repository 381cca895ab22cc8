/*
 * Serves the recognition history XML endpoints. Each handler reads the XML from the request
 * attribute xml, unmarshals an IdentifyHistoryPackage, acts on one element of it and marshals a
 * reply package. Add does the most work: it skips duplicates and may send a pass or refusal
 * command to a device linked to the reporting face device. When that device can't be reached, Add
 * logs the failure and publishes an error event, then stores the record and publishes an upload
 * event. Delete sets a status through the update statement, Update and Seal pass the
 * AutoClearColumns list, and all events go to the shared DataUploadObservable.
 */
package com.sylelia.face.core.web.manage.identifyhistory.web;

import com.sylelia.core.ui.TIdentifyHistoryForm;
import com.sylelia.core.util;
import com.sylelia.face.core.web.comm.event.ErrorEvent;
import com.sylelia.face.core.web.comm.event.IdentifyHistoryUploadEvent;
import com.sylelia.face.core.web.comm.observe.DataUploadObservable;
import com.sylelia.face.core.web.comm.transform.adapter.DeviceType;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.devicedcn.service.IDeviceDCNService;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLog;
import com.sylelia.face.core.web.manage.errorlog.service.IErrorLogService;
import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryEntity;
import com.sylelia.face.core.web.manage.identifyhistory.domain.IdentifyHistoryPackage;
import com.sylelia.face.core.web.manage.identifyhistory.service.IIdentifyHistoryService;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="IdentifyHistoryManager")
public class IdentifyHistoryController {
	@Autowired
	private IIdentifyHistoryService identifyHistoryService;
	@Autowired
	private IDeviceFaceService deviceFaceService;
	@Autowired
	private IDeviceDCNService deviceDCNService;
	
	@Autowired
	private IErrorLogService errorLogService;
	/**
	 * Shared observable for outbound events; add publishes both error events and upload events
	 * through it.
	 */
	DataUploadObservable dataUploadObservable = DataUploadObservable
			.getObservable();
	
	TIdentifyHistoryForm frm = new TIdentifyHistoryForm();
	@RequestMapping(value="/Add",method=RequestMethod.POST)
	@ResponseBody
	public String add(HttpServletRequest request){
		// Every handler takes the body from the request attribute xml, not from the request
		// stream.
		String xml = (String) request.getAttribute("xml");
		System.err.println("考勤历史识别:"+xml);
		IdentifyHistoryPackage pack = JaxbUtil.converyToJavaBean(xml, IdentifyHistoryPackage.class);
		IdentifyHistoryEntity entity = pack.getAdd();
		if(entity!=null){
			// A record with the same device, time and person number (when one is given) makes add
			// return null without sending a command or storing anything.
			boolean isExists = this.isExistsAttLog(entity.getDevice_number(), entity.getPerson_number(), entity.getCard_number(), entity.getCreate_time());
			if(isExists){
				return null;
			}
			//设备关联了DCN-200时，向其发送通行命令
			List<Map<String, Object>> deviceFaces = deviceFaceService.selectColumns("id,name,device_type_id,dcn200_device_id,device_number", "device_number='"+StringUtils.replace(entity.getDevice_number(), "'", "''")+"'");
			if (deviceFaces.size()>0){
				Map<String, Object> deviceFace = deviceFaces.get(0);
				Long id = MapUtils.getLong(deviceFace,"id");
				String name = MapUtils.getString(deviceFace,"name");
				Long device_type_id = MapUtils.getLong(deviceFace,"device_type_id");
				Long dcn200ID = MapUtils.getLong(deviceFace, "dcn200_device_id");
				// Only a face device whose dcn200_device_id is set triggers the device command.
				if (dcn200ID != null) {
					DeviceDCN dcn200 = deviceDCNService.findById(dcn200ID);
					String deviceNumber = MapUtils.getString(deviceFace, "device_number");
					String cardNumber = entity.getCard_number();
					// A missing card number is sent as card 0.
					if (cardNumber == null || cardNumber.length() == 0) cardNumber = "0";
					if (dcn200 != null && deviceNumber != null && deviceNumber.length() > 0) {
						// Long.parseLong throws on a non-numeric card or device number, which ends
						// add before the record is stored.
						long cardID = Long.parseLong(cardNumber);
						// Uses only the last seven characters of the device number: 123456789
						// gives 3456789, while 1234567 is used whole.
						long deviceID = Long.parseLong(deviceNumber.length() <= 7 ? deviceNumber : deviceNumber.substring(deviceNumber.length() - 7));
						
						// The same Date object goes into the command and into SendDCN200Command,
						// and the success check below relies on that.
						Date time = new Date();
						boolean isPass = true;
						// Null or 0 means pass; any other value, such as 1, sends a refusal.
						if(entity.getValid_result() != null) {
							int validResult = entity.getValid_result();
							if (validResult != 0) isPass = false;
						}
						String cmd = util.MakeDCN200Command(deviceID, cardID, time, isPass);
						System.err.println("IdentifyHistoryController.add()" + cmd);
						boolean isOK = false;
						if (dcn200.getIp() != null && dcn200.getIp().length() > 0) {
							// Makes up to three tries, each with a 1500 ms connect timeout; the
							// loop stops at the first success, and any exception counts as one
							// failed try.
							for (int i = 0; !isOK && i < 3; i++) {
								try {
									Socket client = new Socket();
									client.connect(new InetSocketAddress(dcn200.getIp(), dcn200.getPort()), 1500);
									Date Result = util.SendDCN200Command(
											client.getOutputStream(),
											client.getInputStream(),
											cmd, 
											time
											);
									// Success needs a non-null reply that is a different object
									// from time; this is a reference comparison, so an equal but
									// separate Date still counts.
									isOK = Result != null && Result != time;
									client.close();
								} catch (Exception e) {
								}
							}
						}
						System.out.println("DCN-200: IP=" + dcn200.getIp() + " Port=" + dcn200.getPort() + " cmd=" + cmd + " sent=" + isOK);
						// With no IP, no attempt was made, so nothing is logged. With an IP, three
						// failures create an ErrorLog with code 1 and grade 1, store it and
						// publish it as an ErrorEvent for the linked device.
						if (!isOK && dcn200.getIp() != null && dcn200.getIp().length() > 0) {
							ErrorLog errorLog = new ErrorLog();
																	errorLog.setDevice_id(id);
																	errorLog.setDevice_type(device_type_id);
																	errorLog.setDevice_number(deviceNumber);
																	errorLog.setDevice_name(name);
																	
																	errorLog.setCode(1);
																	errorLog.setGrade("1");
																	errorLog.setSource("DCN-200異常");
																	errorLog.setContent("DCN-200: IP=" + dcn200.getIp() + " Port=" + dcn200.getPort() + " 連接失敗!");
																	errorLog.setCreate_time(new Date());
							 errorLogService.addEntity(errorLog);
							 ErrorEvent errorEvent = new ErrorEvent(
									 													null,
									 													dcn200ID,
									 													dcn200.getDevice_type_id(),
									 													dcn200.getIp(),
									 													dcn200.getPort(),
									 													errorLog
								 													);
							 System.err.println("接收识别数据=>" + xml);
							 dataUploadObservable.uploadData(errorEvent); 
						}
					}
				}
			}
		}
		// The command step runs before the insert, so the device gets its command even if storing
		// the record then fails.
		if(entity.getPerson_type() == null){
			entity.setPerson_type(PersonType.Unknown);
		}
		identifyHistoryService.addEntity(entity);
		// id is read from the entity after addEntity; the upload event is published only when it
		// is non-null.
		Long id = entity.getId();
		if(id != null){
			sendEvent(entity.getDevice_id(),entity.getDevice_type(),entity.getHost(),entity.getPort(),entity);
		}
		entity = null;
		// The reply reuses the parsed package with only Add replaced, so other elements from the
		// request come back unchanged; Result holds the id as text, or the text null.
		entity = new IdentifyHistoryEntity();
		entity.setResult(String.valueOf(id));
		pack.setAdd(entity);
		return JaxbUtil.convertToXml(pack);
	}
	
	@RequestMapping(value="/Delete",method=RequestMethod.POST)
	@ResponseBody
	public String delete(HttpServletRequest request){
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		IdentifyHistoryPackage pack = JaxbUtil.converyToJavaBean(xml, IdentifyHistoryPackage.class);
		IdentifyHistoryEntity entity = pack.getDelete();
		if(entity!=null&&entity.getId()!=null){
			// Delete uses the same update statement as Update, with status set to Status.Delete
			// added to the entity's fields.
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			params.put("status", Status.Delete);
			identifyHistoryService.updateByMap("update",params);
			// flag becomes true whenever an id was given, without checking how many rows the
			// update changed.
			flag = true;
		}
		entity = null;
		entity = new IdentifyHistoryEntity();
		entity.setResult(String.valueOf(flag));
		// Delete, Update, Seal and UnSeal each reply with a new package that holds only their own
		// result element.
		pack = new IdentifyHistoryPackage();
		pack.setDelete(entity);
		return JaxbUtil.convertToXml(pack);
	}
	
	@RequestMapping( value="/Update",method=RequestMethod.POST)
	@ResponseBody
	public String modify(HttpServletRequest request){
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		IdentifyHistoryPackage pack = JaxbUtil.converyToJavaBean(xml, IdentifyHistoryPackage.class);
		IdentifyHistoryEntity entity = pack.getUpdate();
		if(entity!=null&&entity.getId()!=null){
			Map<String, Object> params = JaxbUtil.beanToMap(entity);
			
			String autoClearColumns = entity.getAutoClearColumns();
			if(autoClearColumns!=null&&autoClearColumns.trim().length()>0){
				// A value like card_number,password becomes the array [card_number, password]
				// under columns; the items are not trimmed.
				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			
			identifyHistoryService.updateByMap("update",params);
			flag = true;
		}
		entity = null;
		entity = new IdentifyHistoryEntity();
		entity.setResult(String.valueOf(flag));
		pack = new IdentifyHistoryPackage();
		pack.setUpdate(entity);
		return JaxbUtil.convertToXml(pack);
	}
	
	@RequestMapping( value="/Query",method=RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request,HttpServletResponse response){
		String xml = (String) request.getAttribute("xml");
		IdentifyHistoryPackage pack = JaxbUtil.converyToJavaBean(xml, IdentifyHistoryPackage.class);
		SelectFilter selectFilter = pack.getSelectFilter();
		// selectColumns and filter go unchanged to the select statement; the reply turns each row
		// map into an identify_history element under IdentifyHistoryManager.
		Map<String, String> params = new HashMap<String, String>();
		params.put("selectColumns", selectFilter.getSelectColumns());
		params.put("filter", selectFilter.getFilter());
		List<Map<String, Object>> temp = identifyHistoryService.selectColumns(params);
		return JaxbUtil.mapConvertToXml(temp, "IdentifyHistoryManager", "identify_history");
	}
	
	@RequestMapping(value="/Seal",method=RequestMethod.POST)
	@ResponseBody
	public String seal(HttpServletRequest request){
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		IdentifyHistoryPackage pack = JaxbUtil.converyToJavaBean(xml, IdentifyHistoryPackage.class);
		IdentifyHistoryEntity entity = pack.getSeal();
		// A missing Seal element or id leaves flag false and skips the database.
		Long id = entity != null ? entity.getId() : null;
		if(entity!=null&&id!=null){
			// Unlike Update, Seal passes only id, modify_time and the optional columns, so other
			// fields in the request are ignored.
			Map<String, Object> params = new HashMap<String, Object>();
			String autoClearColumns = entity.getAutoClearColumns();
			if(autoClearColumns!=null&&autoClearColumns.trim().length()>0){
				String[] columns = entity.getAutoClearColumns().split(",");
				params.put("columns", columns);
			}
			params.put("id", id);
			params.put("modify_time", new Date());
			// flag is true only when the update changed at least one row.
			flag = identifyHistoryService.seal(params);
		}
		entity = null;
		entity = new IdentifyHistoryEntity();
		entity.setResult(String.valueOf(flag));
		pack = new IdentifyHistoryPackage();
		pack.setSeal(entity);
		return JaxbUtil.convertToXml(pack);
	}
	
	@RequestMapping(value="/UnSeal",method=RequestMethod.POST)
	@ResponseBody
	public String unSeal(HttpServletRequest request){
		boolean flag = false;
		String xml = (String) request.getAttribute("xml");
		IdentifyHistoryPackage pack = JaxbUtil.converyToJavaBean(xml, IdentifyHistoryPackage.class);
		IdentifyHistoryEntity entity = pack.getUnSeal();
		Long id = entity != null ? entity.getId() : null;
		if(entity!=null&&id!=null){
			// Unseal takes no column list; it passes only id and modify_time.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("modify_time", new Date());
			flag = identifyHistoryService.unSeal(params);
		}
		entity = null;
		entity = new IdentifyHistoryEntity();
		entity.setResult(String.valueOf(flag));
		pack = new IdentifyHistoryPackage();
		pack.setUnSeal(entity);
		return JaxbUtil.convertToXml(pack);
	}

	private void sendEvent(Long deviceId, Long deviceType, String host,
			Integer port, IdentifyHistoryEntity entity) {
		System.err.println("发送识别事件#############################");
		// Only face devices with a known id get an upload event, and the saved entity itself
		// travels as the payload.
		if (deviceId != null && DeviceType.face_device==deviceType) {
			IdentifyHistoryUploadEvent personInfoEvent = new IdentifyHistoryUploadEvent(
					null, deviceId, deviceType, host, port, entity);
			dataUploadObservable.uploadData(personInfoEvent);
		}
	}
	
	/**
	 * Builds a filter with #{...} placeholders and puts the values in the same map under matching
	 * keys, leaving selectColumns null; any returned row counts as a duplicate.
	 */
	private boolean isExistsAttLog(String sn,String pin,String card,Date time){
		boolean flag = false;
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// With a person number, the match uses device, person and time; with a null or empty one,
		// it uses only device and time.
		if(pin!=null&&pin.length()!=0){
			sb.append("device_number=");
			sb.append("#{device_number}");
			sb.append(" and");
			sb.append(" person_number=");
			sb.append("#{person_number}");
			sb.append(" and");
			sb.append(" create_time=");
			sb.append("#{create_time}");
		}else{
			sb.append("device_number=");
			sb.append("#{device_number}");
			sb.append(" and");
			sb.append(" create_time=");
			sb.append("#{create_time}");
		}
		
		String filter = sb.toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("selectColumns", null);
		params.put("filter", filter);
		params.put("device_number", sn);
		params.put("person_number", pin);
		// Passed as yyyy-MM-dd HH:mm:ss text, so milliseconds are dropped before matching.
		params.put("create_time", sf.format(time));
		List<Map<String, Object>> temp = identifyHistoryService.selectColumns(params);
		if(temp!=null&&temp.size()>0){
			flag = true;
		}
		return flag;
	}
}
