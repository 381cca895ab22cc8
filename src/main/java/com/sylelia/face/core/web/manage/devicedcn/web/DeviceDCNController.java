/*
 * Serves the POST endpoints under /DCN200DeviceManager, each a batch operation on device records
 * expressed in XML. Every handler unmarshals the request into a DeviceDCNPS envelope, takes the
 * list for its own action, and stamps status and times on each item. It then calls the DeviceDCN
 * service once per item and marshals a new envelope whose matching list holds one reply entry per
 * request item. Add, Update, Delete and Unseal use the generic entity operations, while Seal and
 * Logout use updateSeal. Query returns raw column maps, and GetFaceDevices asks the face device
 * service for devices attached to one DCN id.
 */
package com.sylelia.face.core.web.manage.devicedcn.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.adapter.Strategy;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCNPS;
import com.sylelia.face.core.web.manage.devicedcn.service.IDeviceDCNService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.obtaza.framework.orm.IBaseEntityOperation;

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
@RequestMapping("/DCN200DeviceManager")
public class DeviceDCNController{

	@Autowired
	private IDeviceDCNService deviceDCNService;
	/**
	 * Used only by getFaceDevices, to look up face devices by DCN id.
	 */
	@Autowired
	private IDeviceFaceService deviceFaceService;

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Returns the DCN service as its generic interface, while the handlers below call
	 * deviceDCNService directly.
	 */
	public IBaseEntityOperation<DeviceDCN> getService() {
		return deviceDCNService;
	}
	
	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	@ResponseBody
	public String add(HttpServletRequest request,HttpServletResponse response){
		 // The XML body is read from the request attribute "xml", not from the input stream, so
		 // whatever sets that attribute must run before this handler. The same holds for every
		 // endpoint here.
		 String requeString = (String) request.getAttribute("xml");
		 DeviceDCNPS deviceDCNPS = JaxbUtil.converyToJavaBean(requeString, DeviceDCNPS.class);
		 // The request must contain an Add element, because a missing one leaves this list null
		 // before the loop.
		 List<DeviceDCN> deviceDCNs = deviceDCNPS.getAddDeviceDCNs();
		 List<DeviceDCN> returndeviceDCNs = new ArrayList();
		 for(DeviceDCN deviceDCN:deviceDCNs)
		 {		
			 // New rows always start with Status.Add and a server-side create_time, which override
			 // any values sent in the XML.
			 deviceDCN.setStatus(Status.Add);
			 deviceDCN.setCreate_time(new Date());
			 deviceDCNService.addEntity(deviceDCN);
			 // The reply item carries only the id read back from the entity after addEntity. Reply
			 // items line up one-to-one with request items, in order.
			 DeviceDCN d = new DeviceDCN();
			 d.setId(deviceDCN.getId());
			 returndeviceDCNs.add(d);
		 }
		 DeviceDCNPS returndeviceDCNPS = new DeviceDCNPS();
		 returndeviceDCNPS.setAddDeviceDCNs(returndeviceDCNs);
		 String XML = JaxbUtil.convertToXml(returndeviceDCNPS);
		 return XML;
	}
	@RequestMapping(value = "/Update", method = RequestMethod.POST)
	@ResponseBody
	public  String update(HttpServletRequest request,HttpServletResponse response){
		 String requeString = (String) request.getAttribute("xml");
		 DeviceDCNPS deviceDCNPS = JaxbUtil.converyToJavaBean(requeString, DeviceDCNPS.class);
		 List<DeviceDCN> deviceDCNs = deviceDCNPS.getUpdateDeviceDCNs();
		 List<DeviceDCN> returndeviceDCNs = new ArrayList();
		 for(DeviceDCN deviceDCN:deviceDCNs)
		 {		
			 DeviceDCN d = new DeviceDCN();
			 // Items without an id are not written and come back as result "false". The rest get a
			 // fresh modify_time and go through updateEntity.
			 if(deviceDCN.getId()!=null){
				 deviceDCN.setModify_time(new Date());
				 deviceDCNService.updateEntity(deviceDCN);
				 d.setResult("true");
			 }
			 else{
				 d.setResult("false");
			 }
			 returndeviceDCNs.add(d);
		 }
		 DeviceDCNPS returndeviceDCNPS = new DeviceDCNPS();
		 returndeviceDCNPS.setUpdateDeviceDCNs(returndeviceDCNs);
		 String XML = JaxbUtil.convertToXml(returndeviceDCNPS);
		 return XML;
	}

	@RequestMapping(value = "/Delete", method = RequestMethod.POST)
	@ResponseBody
	public  String delete(HttpServletRequest request,HttpServletResponse response){
		 String requeString = (String) request.getAttribute("xml");
		 DeviceDCNPS deviceDCNPS = JaxbUtil.converyToJavaBean(requeString, DeviceDCNPS.class);
		 List<DeviceDCN> deviceDCNs = deviceDCNPS.getDeleteDeviceDCNs();
		 List<DeviceDCN> returndeviceDCNs = new ArrayList();
		 for(DeviceDCN deviceDCN:deviceDCNs)
		 {		
			 DeviceDCN d = new DeviceDCN();
			 if(deviceDCN.getId()!=null){
				 // Strategy.isRealDelete decides between removing the row and keeping it with
				 // Status.Delete. Neither branch sets modify_time.
				 if(Strategy.isRealDelete()){
					 deviceDCNService.deleteEntity(deviceDCN);
				 }
				 else{
					 deviceDCN.setStatus(Status.Delete);
					 deviceDCNService.updateEntity(deviceDCN);
				 }
				 // Both branches report "true" as soon as an id is present, so the reply does not
				 // show whether a row was actually affected.
				 d.setResult("true");
			 }
			 else{
				 d.setResult("false");
			 }
			 returndeviceDCNs.add(d);
		 }
		 DeviceDCNPS returndeviceDCNPS = new DeviceDCNPS();
		 returndeviceDCNPS.setDeleteDeviceDCNs(returndeviceDCNs);
		 String XML = JaxbUtil.convertToXml(returndeviceDCNPS);
		 return XML;
	}
	
	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public  String query(HttpServletRequest request,HttpServletResponse response){
		 String requeString = (String) request.getAttribute("xml");
		 DeviceDCNPS deviceDCNPS = JaxbUtil.converyToJavaBean(requeString, DeviceDCNPS.class);
		 SelectFilter selectFilter = deviceDCNPS.getQueryDeviceDCNs();
		 // The request needs a Query element to supply selectFilter. Its filter may be null or the
		 // text "null", and the DAO treats both as no filter.
		 String columns = selectFilter.getSelectColumns();
		 String filter = selectFilter.getFilter();

		 List<Map<String, Object>> deviceDCNs = deviceDCNService.selectColumns(columns,filter);
		 
		 // Rows come back as maps keyed by column and are written as dcn200_device elements under
		 // a DCN200DeviceManager root in UTF-8, so the reply's shape follows the requested
		 // columns.
		 return JaxbUtil.mapConvertToXml(deviceDCNs, "DCN200DeviceManager", "dcn200_device","UTF-8");
	}
		
	@RequestMapping(value = "/Unseal", method = RequestMethod.POST)
	@ResponseBody
	public  String unseal(HttpServletRequest request,HttpServletResponse response){
		 String requeString = (String) request.getAttribute("xml");
		 DeviceDCNPS deviceDCNPS = JaxbUtil.converyToJavaBean(requeString, DeviceDCNPS.class);
		 List<DeviceDCN> deviceDCNs = deviceDCNPS.getUnsealDeviceDCNs();
		 List<DeviceDCN> returndeviceDCNs = new ArrayList();
		 for(DeviceDCN deviceDCN:deviceDCNs)
		 {		
			 DeviceDCN d = new DeviceDCN();
			 if(deviceDCN.getId()!=null){
				 // Unseal writes Status.Unseal through the full updateEntity path, unlike Seal and
				 // Logout below, which use the narrow updateSeal.
				 deviceDCN.setModify_time(new Date());
				 deviceDCN.setStatus(Status.Unseal);
				 deviceDCNService.updateEntity(deviceDCN);
				 d.setResult("true");
			 }
			 else{
				 d.setResult("false");
			 }
			 returndeviceDCNs.add(d);
		 }
		 DeviceDCNPS returndeviceDCNPS = new DeviceDCNPS();
		 returndeviceDCNPS.setUnsealDeviceDCNs(returndeviceDCNs);
		 String XML = JaxbUtil.convertToXml(returndeviceDCNPS);
		 return XML;
	}
	
	@RequestMapping(value = "/Seal", method = RequestMethod.POST)
	@ResponseBody
	public  String seal(HttpServletRequest request,HttpServletResponse response){
		 String requeString = (String) request.getAttribute("xml");
		 DeviceDCNPS deviceDCNPS = JaxbUtil.converyToJavaBean(requeString, DeviceDCNPS.class);
		 List<DeviceDCN> deviceDCNs = deviceDCNPS.getSealDeviceDCNs();
		 List<DeviceDCN> returndeviceDCNs = new ArrayList();
		 for(DeviceDCN deviceDCN:deviceDCNs)
		 {		
			 DeviceDCN d = new DeviceDCN();
			 if(deviceDCN.getId()!=null){
				 // Seal writes through updateSeal, so apart from id, status and modify_time, only
				 // the request's autoClearColumns list reaches the statement.
				 deviceDCN.setStatus(Status.Seal);
				 deviceDCN.setModify_time(new Date());
				 deviceDCNService.updateSeal(deviceDCN);
				 d.setResult("true");
			 }
			 else{
				 d.setResult("false");
			 }
			 returndeviceDCNs.add(d);
		 }
		 DeviceDCNPS returndeviceDCNPS = new DeviceDCNPS();
		 returndeviceDCNPS.setSealDeviceDCNs(returndeviceDCNs);
		 String XML = JaxbUtil.convertToXml(returndeviceDCNPS);
		 return XML;
	}
	
	@RequestMapping(value = "/Logout", method = RequestMethod.POST)
	@ResponseBody
	public  String logout(HttpServletRequest request,HttpServletResponse response){
		 String requeString = (String) request.getAttribute("xml");
		 DeviceDCNPS deviceDCNPS = JaxbUtil.converyToJavaBean(requeString, DeviceDCNPS.class);
		 List<DeviceDCN> deviceDCNs = deviceDCNPS.getLogoutDeviceDCNs();
		 List<DeviceDCN> returndeviceDCNs = new ArrayList();
		 for(DeviceDCN deviceDCN:deviceDCNs)
		 {		
			 DeviceDCN d = new DeviceDCN();
			 if(deviceDCN.getId()!=null){
				 // Logout differs from Seal only in the status it writes and the reply element it
				 // fills.
				 deviceDCN.setStatus(Status.Logout);
				 deviceDCN.setModify_time(new Date());
				 deviceDCNService.updateSeal(deviceDCN);
				 d.setResult("true");
			 }
			 else{
				 d.setResult("false");
			 }
			 returndeviceDCNs.add(d);
		 }
		 DeviceDCNPS returndeviceDCNPS = new DeviceDCNPS();
		 returndeviceDCNPS.setLogoutDeviceDCNs(returndeviceDCNs);
		 String XML = JaxbUtil.convertToXml(returndeviceDCNPS);
		 return XML;
	}
	
	@RequestMapping(value = "/GetFaceDevices", method = RequestMethod.POST)
	@ResponseBody
	public String getFaceDevices(HttpServletRequest request,HttpServletResponse response){
		 String requeString = (String) request.getAttribute("xml");
		 DeviceDCNPS deviceDCNPS = JaxbUtil.converyToJavaBean(requeString, DeviceDCNPS.class);
		 List<DeviceFace> deviceFaces = deviceDCNPS.getDeviceFaces();
		 // Only the first GetFaceDevices item is read, and its id is used as the DCN device id for
		 // findByDCNId, so the request must carry at least one item.
		 List<DeviceFace> returnDeviceFaces = deviceFaceService.findByDCNId(deviceFaces.get(0).getId());
		 DeviceDCNPS returnDeviceDCNPS = new DeviceDCNPS();
		 // The reply reuses the GetFaceDevices element to carry the full face device records that
		 // were found.
		 returnDeviceDCNPS.setDeviceFaces(returnDeviceFaces);
		 return JaxbUtil.convertToXml(returnDeviceDCNPS);
	}
}
