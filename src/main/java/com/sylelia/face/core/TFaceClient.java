/*
 * Talks to a face-recognition server over HTTP: each request bean is turned into XML by JaxbUtil,
 * sent through HttpClientAccessPlatform to the stored root URL plus a path, and the XML reply is
 * parsed back into the same bean class. connect first calls the test endpoint with a full URL and
 * stores the root only if the server reports success; the other operations need that stored root,
 * and without it upload returns null before any request. Visitor and staff requests go to separate
 * endpoints, and each public operation reads the reply's result string, returning 0 or false when
 * nothing usable comes back.
 */
package com.sylelia.face.core;

import com.sylelia.face.core.base.IFaceClient;
import com.sylelia.face.core.web.HttpClientAccessPlatform;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.manage.deviceenroll.domain.EnrollFaceInfo;
import com.sylelia.face.core.web.manage.deviceenroll.domain.EnrollFacePackage;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.domain.EnrollmentPS;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFacePS;
import com.sylelia.face.core.web.manage.login.LoginPS;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffPackage;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorPackage;

@SuppressWarnings("unused")
public class TFaceClient implements IFaceClient {
	/**
	 * Paths appended to the stored root; the test path is also matched as a suffix so upload can
	 * recognise a full test URL.
	 */
	public static String URL_TEST = "/FaceClient/Test";
	public static String URL_START_ENROLL_FACE = "/EnrollDeviceManager/StartEnrollFace";
	public static String URL_STOP_ENROLL_FACE = "/EnrollDeviceManager/StopEnrollFace";
	public static String URL_VISITOR_ADD = "/VisitorManager/Add";
	public static String URL_STAFF_ADD = "/StaffManager/Add";
	public static String URL_VISITOR_DELETE = "/VisitorManager/Delete";
	public static String URL_STAFF_DELETE = "/StaffManager/Delete";
	public static String URL_CLEAR_ENROLL_DEVICE_INFO = "/EnrollDeviceManager/ClearDeviceInfo";
	public static String URL_CLEAR_FACE_DEVICE_INFO = "/FaceDeviceManager/ClearDeviceInfo";
	/**
	 * Read from PersonType when the class loads; deletePersonInfo and CreatePersonInfo compare
	 * person types against these two values.
	 */
	public static int PT_VISITOR = PersonType.Visitor;
	public static int PT_STAFF = PersonType.Staff;

	public TFaceClient() {
		super();
	}

	/**
	 * Root URL of the server; null means not connected. Only connect sets it, after a passing
	 * test, and disconnect clears it.
	 */
	protected String vServerURL = null;

	public String getServerURL() {
		return vServerURL;
	}

	public void setServerURL(String serverURL) {
		this.vServerURL = serverURL;
	}

	public <T> T upload(String url, T data, Class<T> cls) 
	{
		// Gives null without sending anything when sys.IsNull holds for url or cls.
		if (sys.IsNull(url) || sys.IsNull(cls))
			return null;
		// Test requests carry a full URL, so no root is prepended and the root check is off,
		// letting test run before connect; every other path gets the stored root or yields null.
		if (url.endsWith(URL_TEST))
			return ToBean(Upload(null, url, ToXml(data), true, false), cls);
		else
			return ToBean(Upload(getServerURL(), url, ToXml(data), true, true), cls);
	}
	
	@SuppressWarnings("unused")
	public boolean test(String serverURL) {
		if (sys.IsNull(serverURL))
			return false;
		// With null data ToXml returns null, so the request is posted with no body; test(R) posts
		// to R followed by /FaceClient/Test.
		LoginPS Result = upload(serverURL + URL_TEST, null, LoginPS.class);
		if (sys.Assigned(Result))
			return sys.ToBool(Result.getTest().getResult());
		else
			return false;
	}

	public boolean connect(String serverURL) {
		// A failed test leaves any earlier root in place.
		boolean Result = test(serverURL);
		if (Result)
			setServerURL(serverURL);
		return Result;
	}

	public boolean disconnect() {
		// True only when a root was set, so a second call returns false.
		boolean Result = !sys.IsNull(vServerURL);
		if (Result)
			setServerURL(null);
		return Result;
	}

	public long startEnrollFace(String deviceNumber, String dataServerURL) {
		// The server's result string is converted to the enrollment ID, 0 when no reply is parsed.
		EnrollFacePackage Result = upload(URL_START_ENROLL_FACE,
				new EnrollFacePackage(new EnrollFaceInfo(deviceNumber,
						dataServerURL), true), EnrollFacePackage.class);
		if (sys.Assigned(Result))
			return sys.ToLong(Result.getStartEnrollFace().getResult());
		else
			return 0;
	}

	public boolean stopEnrollFace(long enrollFaceID, String deviceNumber) {
		EnrollFacePackage Result = upload(URL_STOP_ENROLL_FACE,
				new EnrollFacePackage(new EnrollFaceInfo(enrollFaceID,
						deviceNumber), false), EnrollFacePackage.class);
		if (sys.Assigned(Result))
			return sys.ToBool(Result.getStopEnrollFace().getResult());
		else
			return false;
	}

	public long addPersonInfo(String personNumber, String name,
			String password, String card, boolean isAdmin, boolean isVisitor,
			String photo, String face) {
		// Builds a visitor or staff entity first; an admin gets role 14, otherwise role 0.
		return addPersonInfo(CreatePersonInfo(personNumber, name, password,
				card, isAdmin, isVisitor, photo, face));
	}

	// 添加人员,返回的是人员ID
	public long addPersonInfo(Object personInfo) {
		long Result = 0L;
		if (sys.Assigned(personInfo)) {
			VisitorPackage vp = null;
			StaffPackage sp = null;
			// Entities get defaults filled and are wrapped, ready packages are sent unchanged; any
			// other type leaves the result at 0, as does null from CreatePersonInfo.
			if (personInfo instanceof VisitorEntity)
				vp = CreateAddVisitorPackage((VisitorEntity) personInfo);
			else if (personInfo instanceof StaffEntity)
				sp = CreateAddStaffPackage((StaffEntity) personInfo);
			else if (personInfo instanceof VisitorPackage)
				vp = (VisitorPackage) personInfo;
			else if (personInfo instanceof StaffPackage)
				sp = (StaffPackage) personInfo;
			// The ID string from the reply is converted with 0L as the default.
			if (sys.Assigned(vp))
				Result = sys.ToLong(GetAddResult(upload(URL_VISITOR_ADD, vp,
						VisitorPackage.class)), 0L);
			else if (sys.Assigned(sp))
				Result = sys.ToLong(GetAddResult(upload(URL_STAFF_ADD, sp,
						StaffPackage.class)), 0L);
		}
		return Result;
	}

	public boolean deletePersonInfo(long personId, boolean isVisitor) {
		return deletePersonInfo(personId, isVisitor ? PT_VISITOR : PT_STAFF);
	}

	public boolean deletePersonInfo(long personId, int personType) {
		boolean Result = false;
		// Non-positive IDs return false without a request; a personType matching neither constant
		// also returns false.
		if (personId <= 0)
			return Result;
		if (personType == PT_VISITOR)
			Result = sys
					.ToBool(GetDeleteResult(upload(URL_VISITOR_DELETE,
							CreateDeleteVisitorPackage(personId),
							VisitorPackage.class)));
		else if (personType == PT_STAFF)
			Result = sys.ToBool(GetDeleteResult(upload(URL_STAFF_DELETE,
					CreateDeleteStaffPackage(personId), StaffPackage.class)));
		return Result;

	}

	// 清除设备中的数据
	public boolean clearDeviceInfo(String deviceNumber, boolean personInfoOnly) {
		// The face-device clear is sent only when the enrollment-device clear fails or sys.IsNull
		// holds for deviceNumber, and the results are ORed: false then true gives true.
		boolean Result = sys
				.ToBool(GetClearResult(upload(URL_CLEAR_ENROLL_DEVICE_INFO,
						CreateClearEnrollDevicePackage(deviceNumber,
								personInfoOnly), EnrollmentPS.class)));
		if (!Result || sys.IsNull(deviceNumber))
			Result |= sys.ToBool(GetClearResult(upload(
					URL_CLEAR_FACE_DEVICE_INFO, CreateClearFaceDevicePackage(
							deviceNumber, personInfoOnly), DeviceFacePS.class)));
		return Result;
	}

	public void dispose() {
		disconnect();
	}

	/**
	 * Zero used for missing integer fields of new persons.
	 */
	protected static Integer IntDefault = new Integer(0);

	private static VisitorPackage CreateAddVisitorPackage(VisitorEntity Src) {
		VisitorPackage Result = new VisitorPackage();
		// Fills defaults into the caller's entity itself, not a copy: integer fields 0, effect
		// time now, expiry 23:59:59 today, upload device type "107".
		if (sys.IsNull(Src.getSex()))
			Src.setSex(IntDefault);
		if (sys.IsNull(Src.getDepartment_id()))
			Src.setDepartment_id(IntDefault);
		if (sys.IsNull(Src.getValid_type()))
			Src.setValid_type(IntDefault);
		if (sys.IsNull(Src.getRole_id()))
			Src.setRole_id(IntDefault);
		if (sys.IsNull(Src.getEffect_time()))
			Src.setEffect_time(sys.Now());
		if (sys.IsNull(Src.getExpire_time()))
			Src.setExpire_time(sys.ToTime(String.format("%s 23:59:59",
					sys.ToStr(sys.Now(), "yyyy-MM-dd"))));
		if (sys.IsNull(Src.getUpload_device_type()))
			Src.setUpload_device_type("107");
		Result.setAdd(Src);
		return Result;
	}

	private static StaffPackage CreateAddStaffPackage(StaffEntity Src) {
		// Same defaults as the visitor version; keep the two in step.
		StaffPackage Result = new StaffPackage();
		if (sys.IsNull(Src.getSex()))
			Src.setSex(IntDefault);
		if (sys.IsNull(Src.getDepartment_id()))
			Src.setDepartment_id(IntDefault);
		if (sys.IsNull(Src.getValid_type()))
			Src.setValid_type(IntDefault);
		if (sys.IsNull(Src.getRole_id()))
			Src.setRole_id(IntDefault);
		if (sys.IsNull(Src.getEffect_time()))
			Src.setEffect_time(sys.Now());
		if (sys.IsNull(Src.getExpire_time()))
			Src.setExpire_time(sys.ToTime(String.format("%s 23:59:59",
					sys.ToStr(sys.Now(), "yyyy-MM-dd"))));
		if (sys.IsNull(Src.getUpload_device_type()))
			Src.setUpload_device_type("107");
		Result.setAdd(Src);
		return Result;
	}

	private static VisitorPackage CreateDeleteVisitorPackage(long id) {
		VisitorPackage Result = new VisitorPackage();
		// Delete requests carry an entity with only the ID set.
		Result.setDelete(CreateVisitor(id));
		return Result;
	}

	private static StaffPackage CreateDeleteStaffPackage(long id) {
		StaffPackage Result = new StaffPackage();
		Result.setDelete(CreateStaff(id));
		return Result;
	}

	private static EnrollmentPS CreateClearEnrollDevicePackage(
			String deviceNumber, boolean personInfoOnly) {
		// personInfoOnly is sent as text produced by sys.ToStr.
		EnrollmentPS Result = new EnrollmentPS();
		Result.setEnrollment(new Enrollment());
		Result.getEnrollment().setDevice_number(deviceNumber);
		Result.getEnrollment().setPersonInfoOnly(
				sys.ToStr(personInfoOnly));
		return Result;
	}

	private static DeviceFacePS CreateClearFaceDevicePackage(
			String deviceNumber, boolean personInfoOnly) {
		DeviceFacePS Result = new DeviceFacePS();
		Result.setClearDeviceFace(new DeviceFace());
		Result.getClearDeviceFace().setDevice_number(deviceNumber);
		Result.getClearDeviceFace().setPersonInfoOnly(
				sys.ToStr(personInfoOnly));
		return Result;
	}

	@Override
	protected void finalize() throws Throwable {
		dispose();
		super.finalize();
	}

	// 辅助函数

	// 上传xml数据
	public static String Upload(String NewRootURL, String NewURL,
			String NewXmlInfo, boolean IsPost, boolean CheckRootURL) {
		// Joins root and path when a root is given; with no root, CheckRootURL true returns null
		// without sending, and false sends to NewURL alone.
		if (!sys.IsNull(NewRootURL))
			return Upload(NewRootURL + NewURL, NewXmlInfo, IsPost);
		else if (CheckRootURL)
			return null;
		return Upload(NewURL, NewXmlInfo, IsPost);
	}

	// 上传xml数据
	public static String Upload(String NewURL, String NewXmlInfo, boolean IsPost) {
		// IsPost picks "post" or "get"; a URL for which sys.IsNull holds returns null.
		String Result = null;
		if (!sys.IsNull(NewURL))
			Result = HttpClientAccessPlatform.AccessHttp(NewURL, IsPost ? "post" : "get",
					NewXmlInfo);
		return Result;
	}

	// 转为bean
	public static <T> T ToBean(String xml, Class<T> cls) {
		// When sys.IsNull holds for the reply, no parse is tried and null is returned.
		T Result = null;
		if (!sys.IsNull(xml))
			Result = JaxbUtil.converyToJavaBean(xml,
					cls);
		return Result;
	}

	// 转为xml
	public static String ToXml(Object bean) {
		if (sys.IsNull(bean))
			return null;
		return JaxbUtil.convertToXml(bean);
	}

	// 获取添加结果,返回的是用户ID
	public static String GetAddResult(VisitorPackage Src) {
		// Null when the reply or its add section is missing, otherwise the ID string from the
		// server.
		if (sys.IsNull(Src))
			return null;
		if (sys.IsNull(Src.getAdd()))
			return null;
		return Src.getAdd().getResult();
	}

	// 获取添加结果,返回的是用户ID
	public static String GetAddResult(StaffPackage Src) {
		if (sys.IsNull(Src))
			return null;
		if (sys.IsNull(Src.getAdd()))
			return null;
		return Src.getAdd().getResult();
	}

	// 获取删除结果
	public static String GetDeleteResult(VisitorPackage Src) {
		// Null when the reply or its delete section is missing.
		if (sys.IsNull(Src))
			return null;
		if (sys.IsNull(Src.getDelete()))
			return null;
		return Src.getDelete().getResult();
	}

	// 获取删除结果
	public static String GetDeleteResult(StaffPackage Src) {
		if (sys.IsNull(Src))
			return null;
		if (sys.IsNull(Src.getDelete()))
			return null;
		return Src.getDelete().getResult();
	}

	// 获取清空结果
	public static String GetClearResult(EnrollmentPS Src) {
		if (sys.IsNull(Src))
			return null;
		return Src.getEnrollment().getResult();
	}

	// 获取清空结果
	public static String GetClearResult(DeviceFacePS Src) {
		if (sys.IsNull(Src))
			return null;
		return Src.getClearDeviceFace().getResult();
	}

	// 创建访客
	public static VisitorEntity CreateVisitor(long id) {
		VisitorEntity Result = new VisitorEntity();
		// Only the ID is set; used for delete requests.
		Result.setId(new Long(id));
		return Result;
	}

	// 创建访客
	public static VisitorEntity CreateVisitor(String NewPersonNumber,
			String NewName, String NewCard, String NewPassword,
			Integer NewRoleType, String NewPhoto, String NewFace) {
		VisitorEntity Result = new VisitorEntity();
		// Copies each argument into the entity; the face argument becomes the template.
		Result.setPerson_number(NewPersonNumber);
		Result.setName(NewName);
		Result.setCard_number(NewCard);
		Result.setPassword(NewPassword);
		Result.setRole_id(NewRoleType);
		Result.setPhoto(NewPhoto);
		Result.setTemplate(NewFace);
		return Result;
	}

	// 创建雇员
	public static StaffEntity CreateStaff(long id) {
		StaffEntity Result = new StaffEntity();
		Result.setId(new Long(id));
		return Result;
	}

	// 创建雇员
	public static StaffEntity CreateStaff(String NewPersonNumber,
			String NewName, String NewCard, String NewPassword,
			Integer NewRoleType, String NewPhoto, String NewFace) {
		StaffEntity Result = new StaffEntity();
		Result.setPerson_number(NewPersonNumber);
		Result.setName(NewName);
		Result.setCard_number(NewCard);
		Result.setPassword(NewPassword);
		Result.setRole_id(NewRoleType);
		Result.setPhoto(NewPhoto);
		Result.setTemplate(NewFace);
		return Result;
	}

	// 创建人员
	public static Object CreatePersonInfo(String NewPersonNumber, String NewName,
			String NewPassword, String NewCard, boolean IsAdmin,
			boolean IsVisitor, String NewPhoto, String NewFace) {
		// Takes password before card but forwards card before password to the other overload;
		// admin maps to role 14, otherwise 0, and IsVisitor picks the person type.
		return CreatePersonInfo(NewPersonNumber, NewName, NewCard, NewPassword,
				new Integer(IsAdmin ? 14 : 0), IsVisitor ? PT_VISITOR
						: PT_STAFF, NewPhoto, NewFace);
	}

	// 创建人员
	public static Object CreatePersonInfo(String NewPersonNumber, String NewName,
			String NewCard, String NewPassword, Integer NewRoleType,
			int NewPersonType, String NewPhoto, String NewFace) {
		Object Result = null;
		// A type matching neither constant returns null, which addPersonInfo turns into 0.
		if (NewPersonType == PT_VISITOR)
			Result = CreateVisitor(NewPersonNumber, NewName, NewCard,
					NewPassword, NewRoleType, NewPhoto, NewFace);
		else if (NewPersonType == PT_STAFF)
			Result = CreateStaff(NewPersonNumber, NewName, NewCard,
					NewPassword, NewRoleType, NewPhoto, NewFace);
		return Result;
	}

}
