/*
 * Spring MVC controller under /DeviceGroupManager that handles device-group requests carried as
 * XML. Each handler reads the XML string from the request attribute xml and unmarshals it into
 * GroupPS with JaxbUtil. It then takes the list for its own operation, acts on each group through
 * IGroupService, and answers with a new GroupPS that holds one result entry per input group, in
 * input order. Add, Update, Delete and Logout write the reply to the response stream; the other
 * handlers return it as the response body. SetPersonInfos also reconciles a group's staff or
 * visitor members and queues add or delete commands for the group's face devices and for every
 * enrolled device.
 */
package com.sylelia.face.core.web.manage.group.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.adapter.Strategy;
import com.sylelia.face.core.web.comm.transform.util.CommandUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.devicedcn.domain.DeviceDCN;
import com.sylelia.face.core.web.manage.devicedcn.service.IDeviceDCNService;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.group.domain.Group;
import com.sylelia.face.core.web.manage.group.domain.GroupPS;
import com.sylelia.face.core.web.manage.group.domain.PersonFilter;
import com.sylelia.face.core.web.manage.group.domain.PersonInfoCom;
import com.sylelia.face.core.web.manage.group.service.IGroupService;
import com.sylelia.face.core.web.manage.person.staff.domain.PersonInfo;
import com.sylelia.face.core.web.manage.person.staff.service.IStaffInfoService;
import com.sylelia.face.core.web.manage.person.visitor.service.IVisitorInfoService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
@RequestMapping("/DeviceGroupManager")
public class GroupController {

	
	@Autowired
	private IGroupService groupService;
	@Autowired
	private IDeviceDCNService deviceDCNService;
	@Autowired
	private IDeviceEnrollService deviceEnrollService;
	@Autowired
	private IDeviceFaceService deviceFaceService;
	@Autowired
	private ISendDownService sendDownService;
	@Autowired
	private IStaffInfoService staffInfoService;
	
	@Autowired
	private IVisitorInfoService visitorInfoService; 
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public IBaseEntityOperation<Group> getService() {
		return groupService;
	}
	
	/**
	 * 增加集团组信息
	 * @param request
	 */
	@RequestMapping(value ="/Add",method = RequestMethod.POST)
	public void add(HttpServletRequest request,HttpServletResponse response){
		OutputStream out = null;
		try {
			// The body comes from a request attribute, not a parameter, so it must be set
			// server-side before this handler runs.
			String requeString = (String)request.getAttribute("xml");
			GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
			List<Group> groups = groupPS.getAddGroups();
			
			List<Group> returnGroups = new ArrayList<Group>(); 
			for(Group group:groups){
				
				// Every new group starts in Status.Add and gets the current time as its creation
				// time. The reply entry copies only the id the group holds after addEntity.
				group.setStatus(Status.Add);
				group.setCreate_time(new Date());
				groupService.addEntity(group);
				//返回GroupPS
				Group g = new Group();
				g.setId(group.getId());
				returnGroups.add(g);
			}
			GroupPS returngroupPS = new GroupPS();
			returngroupPS.setAddGroups(returnGroups);
			String XML = JaxbUtil.convertToXml(returngroupPS);
			// getBytes uses the platform default charset. An IOException is only printed, so the
			// client gets no reply body if the write fails.
			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * 更新集团组信息
	 * @param request
	 */
	@RequestMapping(value ="/Update",method = RequestMethod.POST)
	public void update(HttpServletRequest request,HttpServletResponse response){
		OutputStream out = null;
		try {
			String requeString = (String)request.getAttribute("xml");
			GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
			List<Group> groups = groupPS.getUpdateGroups();
			List<Group> returnGroups = new ArrayList<Group>();
			for(Group group:groups){
				Group g = new Group();
				// A group without an id is not updated and is answered with result false. Entries
				// carry only a result, so the client matches them to its input by position.
				if(group.getId()!=null){
					group.setModify_time(new Date());
					groupService.updateEntity(group);
					g.setResult("true");
				}else{
					g.setResult("false");
				}
				returnGroups.add(g);
			}
			GroupPS returngroupPS = new GroupPS();
			returngroupPS.setUpdateGroups(returnGroups);
			String XML = JaxbUtil.convertToXml(returngroupPS);
			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	
	@RequestMapping(value ="/Delete",method = RequestMethod.POST)
	public void delete(HttpServletRequest request,HttpServletResponse response){
		OutputStream out = null;
		try {
			String requeString = (String)request.getAttribute("xml");
			GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
			List<Group> groups = groupPS.getDeleteGroups();
			List<Group> returnGroups = new ArrayList<Group>(); 
			for(Group group:groups){
				Group g = new Group();
				if(group.getId()!=null){
					// Strategy.isRealDelete chooses between removing the row and a soft delete,
					// which keeps the row with Status.Delete through updateEntity.
					if(Strategy.isRealDelete()){
						groupService.deleteEntity(group);
					}else{
						group.setStatus(Status.Delete);
						groupService.updateEntity(group);
					}
					g.setResult("true");
				}else{
					g.setResult("false");
				}
				returnGroups.add(g);
			}
			GroupPS returngroupPS = new GroupPS();
			returngroupPS.setDeleteGroups(returnGroups);
			String XML = JaxbUtil.convertToXml(returngroupPS);
			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	
	@RequestMapping(value ="/Query",method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request,HttpServletResponse response){
		String requeString = (String)request.getAttribute("xml");
		GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
		SelectFilter selectFilter = groupPS.getQueryGroups();
		String selectColumns = selectFilter.getSelectColumns();
		String filter = selectFilter.getFilter();
		// selectColumns and filter pass unchanged from the request's SelectFilter to the service.
		// Each returned row map is serialised with the names DeviceGroupManager and device_group
		// in UTF-8.
		List<Map<String, Object>> returngroups = this.groupService.selectColumns(selectColumns, filter);
		return JaxbUtil.mapConvertToXml(returngroups, "DeviceGroupManager", "device_group", "UTF-8");
	}
	
	@RequestMapping(value ="/Unseal",method = RequestMethod.POST)
	@ResponseBody
	public String unseal(HttpServletRequest request,HttpServletResponse response){
		String XML = null;
		String requeString = (String)request.getAttribute("xml");
		GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
		List<Group> groups = groupPS.getUnsealGroups();
		List<Group> returnGroups = new ArrayList<Group>(); 
		for(Group group:groups){
			Group g = new Group();
			// Unseal stores its status through the generic updateEntity, while Seal and Logout use
			// updateSeal.
			if(group.getId()!=null){
				group.setStatus(Status.Unseal);
				group.setModify_time(new Date());
				groupService.updateEntity(group);
				g.setResult("true");
			}else{
				g.setResult("false");
			}
			returnGroups.add(g);
		}
		GroupPS returngroupPS = new GroupPS();
		returngroupPS.setUnsealGroups(returnGroups);
		XML = JaxbUtil.convertToXml(returngroupPS);
		return XML;
	}
	
	@RequestMapping(value ="/Seal",method = RequestMethod.POST)
	@ResponseBody
	public String seal(HttpServletRequest request,HttpServletResponse response){
		String XML = null;
		String requeString = (String)request.getAttribute("xml");
		GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
		List<Group> groups = groupPS.getSealGroups();
		List<Group> returnGroups = new ArrayList<Group>(); 
		for(Group group:groups){
			Group g = new Group();
			if(group.getId()!=null){
				group.setStatus(Status.Seal);
				group.setModify_time(new Date());
				// Seal and Logout follow the same path through updateSeal; only the status set
				// just before this call differs.
				this.groupService.updateSeal(group);
				g.setResult("true");
			}else{
				g.setResult("false");
			}
			returnGroups.add(g);
		}
		GroupPS returngroupPS = new GroupPS();
		returngroupPS.setSealGroups(returnGroups);
		XML = JaxbUtil.convertToXml(returngroupPS);
		return XML;
	}
	
	@RequestMapping(value ="/Logout",method = RequestMethod.POST)
	@ResponseBody
	public String logout(HttpServletRequest request,HttpServletResponse response){
		OutputStream out = null;
		String XML = null;
		try {
			String requeString = (String)request.getAttribute("xml");
			GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
			List<Group> groups = groupPS.getLogoutGroups();
			List<Group> returnGroups = new ArrayList<Group>(); 
			for(Group group:groups){
				Group g = new Group();
				if(group.getId()!=null){
					group.setStatus(Status.Logout);
					group.setModify_time(new Date());
					this.groupService.updateSeal(group);
					g.setResult("true");
				}else{
					g.setResult("false");
				}
				returnGroups.add(g);
			}
			GroupPS returngroupPS = new GroupPS();
			returngroupPS.setLogoutGroups(returnGroups);
			XML = JaxbUtil.convertToXml(returngroupPS);
			// Logout writes the reply to the response stream and also returns the same string.
			out = response.getOutputStream();
			out.write(XML.getBytes());
			out.close();
		} catch (IOException e){
			e.printStackTrace();
		}
		return XML;
	}
	
	@RequestMapping(value ="/GetPersonInfos",method = RequestMethod.POST)
	@ResponseBody
	public String getPersonInfos(HttpServletRequest request,HttpServletResponse response){
		String requeString = (String)request.getAttribute("xml");
		GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
		List<PersonInfoCom> list = groupPS.getGetPersonInfos();
		// Only the first entry of the request is used, and an empty list throws
		// IndexOutOfBoundsException.
		PersonInfoCom info = list.get(0);
		String type = info.getPersonType();
		List<PersonInfoCom> returnlist = this.groupService.getPersonInfos(info);
		GroupPS reGroupPS = new GroupPS();
		// personType 1 puts the result in the visitor list and 2 in the staff list. Any other
		// value returns a GroupPS with neither list set, and a null type throws
		// NullPointerException.
		if(type.equals("1")){
			reGroupPS.setVisitorPersonInfos(returnlist);
		}else if(type.equals("2")){
			reGroupPS.setStaffPersonInfos(returnlist);
		}
		return JaxbUtil.convertToXml(reGroupPS);
	}
	@RequestMapping(value ="/GetDCN200Devices",method = RequestMethod.POST)
	@ResponseBody
	public String getDCN200Devices(HttpServletRequest request,HttpServletResponse response){
		String requeString = (String)request.getAttribute("xml");
		GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
		List<DeviceDCN> ids = groupPS.getDeviceDCNs();
		// The first DeviceDCN entry's id is used as a group id. Each face device of that group is
		// resolved by its dcn200_device_id to its DCN device, so the reply has one entry per face
		// device, repeats included.
		List<DeviceFace> deviceFaces = this.deviceFaceService.findByGroupId(ids.get(0).getId());
		List<DeviceDCN> deviceDCNs = new ArrayList<DeviceDCN>();
		for (DeviceFace deviceFace : deviceFaces) {
			DeviceDCN deviceDCN = this.deviceDCNService.findById(deviceFace.getDcn200_device_id());
			deviceDCNs.add(deviceDCN);
		}
		GroupPS returngGroupPS = new GroupPS();
		returngGroupPS.setDcns(deviceDCNs);
		return JaxbUtil.convertToXml(returngGroupPS);
	}
	@RequestMapping(value ="/GetFaceDevices",method = RequestMethod.POST)
	@ResponseBody
	public String getFaceDevices(HttpServletRequest request,HttpServletResponse response){
		String requeString = (String)request.getAttribute("xml");
		GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
		List<DeviceFace> ids = groupPS.getFaceDevices();
		// As in GetDCN200Devices, only the first entry is read, and its id is taken as the group
		// id.
		List<DeviceFace> deviceFaces = this.deviceFaceService.findByGroupId(ids.get(0).getId());
		GroupPS returngGroupPS = new GroupPS();
		returngGroupPS.setFaces(deviceFaces);
		return JaxbUtil.convertToXml(returngGroupPS);
	}
	
	
	@RequestMapping(value ="/SetPersonInfos",method = RequestMethod.POST)
	@ResponseBody
	public String setPersonInfos(HttpServletRequest request,HttpServletResponse response){
		String requeString = (String)request.getAttribute("xml");
		GroupPS groupPS = JaxbUtil.converyToJavaBean(requeString, GroupPS.class);
		PersonFilter personFilter = groupPS.getSetPersonInfos();
		// personIDs is a comma-separated list of person ids such as "3,5". personType 1 means
		// visitors and 2 means staff; getList, addPerson and detelePerson branch on the same
		// codes.
		Long id = personFilter.getId();
		String pid = personFilter.getPersonIDs();
		String type = personFilter.getPersonType();
		
		// 获取带发布设备表
		List<DeviceFace> list = deviceFaceService.findByGroupId(id);
		List<Group> members = new ArrayList<Group>();
		// Reconciliation by set difference on string ids. Say current members are 3 and 4 and pid
		// is "3,5": the intersection is [3], so 5 is added and 4 is removed.
		if(pid!=null){
			String[] pids = pid.split(",");
			//数组到集合
			List<String> lispid = new ArrayList<String>(Arrays.asList(pids));
			//用来记录重复元素
			List<String> temp = new ArrayList<String>();
			// getList replaces the empty list passed in. With an unknown type it stays empty, so
			// every requested id is treated as new.
			members = getList(members,type,id);
			if(members.size()>0){
				List<String> listid = arrayToList(members);
				// 取交集
				temp.addAll(lispid);
				temp.retainAll(listid);
				//要添加的集合
				lispid.removeAll(temp);
				//要删除的集合
				listid.removeAll(temp);
				// For the same device list, removals are queued before additions.
				detelePerson(list,listid,type,request);
				addPerson(list,lispid,type,request);
			}else{
				//都添加
				addPerson(list,lispid,type,request);
			}
			
		}else{
			//全删除
			members = getList(members,type,id);
			// A null personIDs means the group keeps no members of this type, so every current
			// member is removed from the devices.
			if(members.size()>0){
				List<String> listid = arrayToList(members);
				detelePerson(list,listid,type,request);
			}
		}
		
		// The stored membership is replaced only after all device commands are queued.
		// detelePerson relies on this order, since the current group still counts among the
		// person's groups. The reply always reports true.
		groupService.setPersonInfos(personFilter);
		GroupPS returngroupPS = new GroupPS();
		PersonFilter filter = new PersonFilter();
		filter.setResult("true");
		returngroupPS.setSetPersonInfos(filter);
		return JaxbUtil.convertToXml(returngroupPS);
	}
	
	/**
	 * 增加人员
	 * @param list
	 * @param lispid
	 * @param type
	 * @param request
	 */
	private void addPerson(List<DeviceFace> list,List<String> lispid,String type,HttpServletRequest request){
		// Nothing is sent when the group has no face devices or no ids to add. For every device
		// and id, the person is loaded as a visitor or staff member, sent to that device, and then
		// resent to every enrolled device. With 2 devices, 3 ids and 4 enrollments, that makes 2 ×
		// 3 × (1 + 4) = 30 commands.
		if(list.size()>0&&lispid.size()>0){
			for (DeviceFace deviceFace : list) {
				String deviceNumber = deviceFace.getDevice_number();
				for(String str :lispid){
					PersonInfo personInfo = new PersonInfo();
					if(type.equals("1")){
						personInfo = visitorInfoService.findById(Long.parseLong(str)).toPersonInfo();
					}else if(type.equals("2")){
						personInfo = staffInfoService.findById(Long.parseLong(str)).toPersonInfo();
					}
					CommandUtil.sendCommand(request, sendDownService, personInfo, deviceNumber, null, null);
					List<Enrollment> enrollments = deviceEnrollService.findAll();
					for (Enrollment enrollment : enrollments) {
						CommandUtil.sendCommand(request, sendDownService, personInfo, enrollment.getDevice_number(), null, null);
					}
				}
			}
		}
	}
	
	/**
	 * 删除人员
	 * @param list
	 * @param listid
	 */
	private void detelePerson(List<DeviceFace> list,List<String> listid,String type,HttpServletRequest request){
		// For every device and id, the person's number becomes the pin of the delete command. The
		// person's device groups are looked up with a map that holds the id and a null idOnly
		// entry.
		if(list.size()>0&&listid.size()>0){
			for (DeviceFace deviceFace : list) {
				String deviceNumber = deviceFace.getDevice_number();
				for(String str :listid){
					String pin = null;
					List<Group> groups = new ArrayList<Group>();
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("id", Long.parseLong(str));
					map.put("idOnly", null);
					if(type.equals("1")){
						pin = this.visitorInfoService.findById(Long.parseLong(str)).getPerson_number();
						groups = this.visitorInfoService.getDeviceGroups(map);
					}else if(type.equals("2")){
						pin = this.staffInfoService.findById(Long.parseLong(str)).getPerson_number();
						groups = this.staffInfoService.getDeviceGroups(map);
					}
					// Membership is not yet updated at this point, so fewer than two groups means
					// this group is the person's last. Only then is the delete also queued for
					// every enrolled device, and that repeats once per face device. The delete for
					// the group's own device is always queued.
					if(groups.size()<2){
						List<Enrollment> enrollments = deviceEnrollService.findAll();
						for (Enrollment enrollment : enrollments) {
							SendDown sendDown = CommandUtil.delete(pin,enrollment.getDevice_number());
							sendDownService.addEntity(sendDown);
						}
					}
					SendDown sendDown = CommandUtil.delete(pin,deviceNumber);
					sendDownService.addEntity(sendDown);
				}
			}
		}
	}

	/**
	 * Loads the current members by device_group_id: visitors for type 1, staff for type 2. Any
	 * other type returns the list passed in, unchanged.
	 */
	private List<Group> getList(List<Group> list,String type,Long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("device_group_id", id);
		if(type.equals("1")){
			list = this.groupService.getVisitor(map);
		}else if(type.equals("2")){
			list = this.groupService.getStaff(map);
		}
		return list;
	}
	
	/**
	 * Turns member ids into strings so they can be compared with the split personIDs. The result
	 * is wrapped in an ArrayList because the caller removes from it, which a fixed-size
	 * Arrays.asList list would reject.
	 */
	private List<String> arrayToList(List<Group> members) {
		String[] ids = new String[members.size()];
		for (int i = 0; i < members.size(); i++) {
			ids[i] =  String.valueOf(members.get(i).getId());
		}
		return new ArrayList<String>(Arrays.asList(ids));
	}
}
