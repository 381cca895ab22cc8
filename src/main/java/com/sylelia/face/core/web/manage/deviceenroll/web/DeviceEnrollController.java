/*
 * Exposes enrollment-device management as POST endpoints that parse an EnrollmentPS XML payload,
 * act on Enrollment records through the enrollment service, and answer with another EnrollmentPS
 * serialized by JaxbUtil. The batch handlers (add, update, delete, unseal, seal, logout) loop over
 * one list from the payload and reply with one element per entry. Device-facing actions never
 * contact a device directly: they build SendDown commands, mostly through CommandUtil, and persist
 * them through the send-down service. sendDown is the largest path: it checks a person's expiry
 * and then either seals the person or stores user-info, face-template and photo commands read from
 * under the configured save root.
 */
package com.sylelia.face.core.web.manage.deviceenroll.web;

import com.sylelia.face.core.util;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.adapter.Strategy;
import com.sylelia.face.core.web.comm.transform.adapter.TransferStatus;
import com.sylelia.face.core.web.comm.transform.util.CommandUtil;
import com.sylelia.face.core.web.comm.transform.util.ConfigUtil;
import com.sylelia.face.core.web.comm.transform.util.EncryptUtil;
import com.sylelia.face.core.web.comm.transform.util.FileOperationUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.deviceInfo.service.ISerialDevNumRelationService;
import com.sylelia.face.core.web.manage.deviceenroll.domain.EnrollSendDown;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.domain.EnrollmentPS;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.staff.service.IStaffInfoService;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.sylelia.face.core.web.manage.person.visitor.service.IVisitorInfoService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;
import com.sylelia.face.core.web.manage.util.WenUtil;
import com.obtaza.framework.orm.IBaseEntityOperation;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
@RequestMapping(value = "/EnrollDeviceManager")
public class DeviceEnrollController {


    /**
     * Stores and looks up Enrollment records; every device number used for a command is read back
     * through it.
     */
    @Autowired
    private IDeviceEnrollService deviceEnrollService;

    /**
     * Receives every SendDown built here or by CommandUtil; no handler sends anything to a device
     * directly.
     */
    @Autowired
    private ISendDownService sendDownService;

    @Autowired
    private IStaffInfoService staffInfoService;

    @Autowired
    private IVisitorInfoService visitorInfoService;

    /**
     * Only handed on to WenUtil when enrollments are added or updated.
     */
    @Autowired
    private ISerialDevNumRelationService serialDevNumRelationService;

    /**
     * Shared by all requests; sendDown clones it before each parse because SimpleDateFormat keeps
     * mutable parsing state. Expiry strings must match this pattern, or parse throws.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns the enrollment service typed as the generic entity-operation interface.
     */
    public IBaseEntityOperation<Enrollment> getService() {
        return deviceEnrollService;

    }

    /**
     * Inserts every enrollment in the payload's add list and replies with only their ids.
     */
    @RequestMapping(value = "/Add", method = RequestMethod.POST)
    public void add(HttpServletRequest request, HttpServletResponse response) {
        OutputStream out = null;
        try {
            // Input is the request attribute named xml, not the raw body, so the attribute has to
            // be present when this handler runs.
            String requeString = (String) request.getAttribute("xml");
            EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
            List<Enrollment> enrollments = enrollmentPS.getAddEnrollments();
            List<Enrollment> returnenrollments = new ArrayList<Enrollment>();
            Enrollment e;
            // Each record is forced to status Add and stamped with the current time, whatever the
            // client sent for these fields.
            for (Enrollment enrollment : enrollments) {
                enrollment.setStatus(Status.Add);
                enrollment.setCreate_time(new Date());
                deviceEnrollService.addEntity(enrollment);
                e = new Enrollment();
                // The reply copies the id read back after addEntity, so the insert must come
                // first. For example, three added records produce three reply elements that carry
                // nothing but their ids.
                e.setId(enrollment.getId());
                returnenrollments.add(e);
                // Runs after the insert, so WenUtil receives the stored record together with its
                // id.
                WenUtil.addEnrollmentConnect(serialDevNumRelationService, enrollment);
            }
            EnrollmentPS returnenrollmentPS = new EnrollmentPS();
            returnenrollmentPS.setAddEnrollments(returnenrollments);
            String XML = JaxbUtil.convertToXml(returnenrollmentPS);
            out = response.getOutputStream();
            // getBytes without a charset argument encodes in the platform default charset.
            out.write(XML.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates each listed enrollment that has an id. Results are positional: the nth reply element
     * is true or false for the nth request entry.
     */
    @RequestMapping(value = "/Update", method = RequestMethod.POST)
    public void update(HttpServletRequest request, HttpServletResponse response) {
        OutputStream out = null;
        try {
            String requeString = (String) request.getAttribute("xml");
            EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
            List<Enrollment> enrollments = enrollmentPS.getUpdateEnrollments();
            List<Enrollment> returnenrollments = new ArrayList<Enrollment>();
            Enrollment e;
            for (Enrollment enrollment : enrollments) {
                e = new Enrollment();
                if (enrollment.getId() != null) {
                    // Called before updateEntity, so anything it reads through deviceEnrollService
                    // still reflects the stored record and not the incoming one.
                    WenUtil.updateEnrollmentConnect(serialDevNumRelationService, enrollment, deviceEnrollService);
                    enrollment.setModify_time(new Date());
                    // The incoming entity is saved as sent, with only modify_time set by the
                    // server.
                    deviceEnrollService.updateEntity(enrollment);
                    e.setResult("true");
                } else {
                    e.setResult("false");
                }
                returnenrollments.add(e);
            }

            EnrollmentPS returnenrollmentPS = new EnrollmentPS();
            returnenrollmentPS.setUpdateEnrollments(returnenrollments);
            String XML = JaxbUtil.convertToXml(returnenrollmentPS);
            out = response.getOutputStream();
            out.write(XML.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the listed enrollments, replying true for entries with an id and false for those
     * without.
     */
    @RequestMapping(value = "/Delete", method = RequestMethod.POST)
    public void delete(HttpServletRequest request, HttpServletResponse response) {
        OutputStream out = null;
        try {
            String requeString = (String) request.getAttribute("xml");
            EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
            List<Enrollment> enrollments = enrollmentPS.getDeleteEnrollments();
            List<Enrollment> returnenrollments = new ArrayList<Enrollment>();
            Enrollment e;
            for (Enrollment enrollment : enrollments) {
                e = new Enrollment();
                if (enrollment.getId() != null) {
                    // The request supplies only the id, so the full record is reloaded to obtain
                    // its device number.
                    enrollment = deviceEnrollService.findById(enrollment.getId());
                    // The clear command is stored before either branch runs, so the device gets it
                    // whether the record is removed or only marked.
                    sendDownService.addEntity(CommandUtil.clear(enrollment.getDevice_number()));
                    // Strategy chooses between physical removal, which first drops the record's
                    // connections through WenUtil, and a soft delete that keeps the row with
                    // status Delete.
                    if (Strategy.isRealDelete()) {
                        WenUtil.deleteEnrollmentConnect(enrollment);
                        deviceEnrollService.deleteEntity(enrollment);
                    } else {
                        enrollment.setStatus(Status.Delete);
                        deviceEnrollService.updateEntity(enrollment);
                    }
                    e.setResult("true");
                } else {
                    e.setResult("false");
                }
                returnenrollments.add(e);
            }

            EnrollmentPS returnenrollmentPS = new EnrollmentPS();
            returnenrollmentPS.setDeleteEnrollments(returnenrollments);
            String XML = JaxbUtil.convertToXml(returnenrollmentPS);
            out = response.getOutputStream();
            out.write(XML.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @ResponseBody
    @RequestMapping(value = "/Query", method = RequestMethod.POST)
    public String query(HttpServletRequest request, HttpServletResponse response) {
        String requeString = (String) request.getAttribute("xml");
        EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
        // Columns and filter are taken from the client's SelectFilter and passed to the service
        // unchanged.
        SelectFilter selectFilter = enrollmentPS.getQueryEnrollments();
        String columns = selectFilter.getSelectColumns();
        String filter = selectFilter.getFilter();
        List<Map<String, Object>> enrollments = deviceEnrollService.selectColumns(columns, filter);
        // Each row map becomes an enroll_device element under an EnrollDeviceManager root, encoded
        // as UTF-8.
        return JaxbUtil.mapConvertToXml(enrollments, "EnrollDeviceManager", "enroll_device", "UTF-8");
    }


    /**
     * Marks the listed enrollments Unseal.
     */
    @RequestMapping(value = "/Unseal", method = RequestMethod.POST)
    public void unseal(HttpServletRequest request, HttpServletResponse response) {
        OutputStream out = null;
        try {
            String requeString = (String) request.getAttribute("xml");
            EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
            List<Enrollment> enrollments = enrollmentPS.getUnsealEnrollments();
            List<Enrollment> returnenrollments = new ArrayList<Enrollment>();
            Enrollment e;
            for (Enrollment enrollment : enrollments) {
                e = new Enrollment();
                if (enrollment.getId() != null) {
                    // Unlike Delete and Seal, this does not reload the record and stores no device
                    // command.
                    enrollment.setModify_time(new Date());
                    enrollment.setStatus(Status.Unseal);
                    deviceEnrollService.updateEntity(enrollment);
                    e.setResult("true");
                } else {
                    e.setResult("false");
                }
                returnenrollments.add(e);
            }

            EnrollmentPS returnenrollmentPS = new EnrollmentPS();
            returnenrollmentPS.setUnsealEnrollments(returnenrollments);
            String XML = JaxbUtil.convertToXml(returnenrollmentPS);
            out = response.getOutputStream();
            out.write(XML.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seals the listed enrollments and stores a clear command for each one's device.
     */
    @RequestMapping(value = "/Seal", method = RequestMethod.POST)
    public void seal(HttpServletRequest request, HttpServletResponse response) {
        OutputStream out = null;
        try {
            String requeString = (String) request.getAttribute("xml");
            EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
            List<Enrollment> enrollments = enrollmentPS.getSealEnrollments();
            List<Enrollment> returnenrollments = new ArrayList<Enrollment>();
            Enrollment e;
            for (Enrollment enrollment : enrollments) {
                e = new Enrollment();
                if (enrollment.getId() != null) {
                    enrollment.setStatus(Status.Seal);
                    enrollment.setModify_time(new Date());
                    // updateSeal stores the status change. The record is then reloaded, so the
                    // clear command uses the stored device number rather than the request's.
                    deviceEnrollService.updateSeal(enrollment);
                    enrollment = deviceEnrollService.findById(enrollment.getId());
                    sendDownService.addEntity(CommandUtil.clear(enrollment.getDevice_number()));
                    e.setResult("true");
                } else {
                    e.setResult("false");
                }
                returnenrollments.add(e);
            }

            EnrollmentPS returnenrollmentPS = new EnrollmentPS();
            returnenrollmentPS.setSealEnrollments(returnenrollments);
            String XML = JaxbUtil.convertToXml(returnenrollmentPS);
            out = response.getOutputStream();
            out.write(XML.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the Seal path through updateSeal, but with status Logout and no command for the
     * device.
     */
    @RequestMapping(value = "/Logout", method = RequestMethod.POST)
    public void logout(HttpServletRequest request, HttpServletResponse response) {
        OutputStream out = null;
        try {
            String requeString = (String) request.getAttribute("xml");
            EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
            List<Enrollment> enrollments = enrollmentPS.getLogoutEnrollments();
            List<Enrollment> returnenrollments = new ArrayList<Enrollment>();
            Enrollment e;
            for (Enrollment enrollment : enrollments) {
                e = new Enrollment();
                if (enrollment.getId() != null) {
                    enrollment.setStatus(Status.Logout);
                    enrollment.setModify_time(new Date());
                    deviceEnrollService.updateSeal(enrollment);
                    e.setResult("true");
                } else {
                    e.setResult("false");
                }
                returnenrollments.add(e);
            }

            EnrollmentPS returnenrollmentPS = new EnrollmentPS();
            returnenrollmentPS.setLogoutEnrollments(returnenrollments);
            String XML = JaxbUtil.convertToXml(returnenrollmentPS);
            out = response.getOutputStream();
            out.write(XML.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @ResponseBody
    @RequestMapping(value = "/GetPersonInfos", method = RequestMethod.POST)
    public String getPersonInfos(HttpServletRequest request, HttpServletResponse response) {
        String requeString = (String) request.getAttribute("xml");
        EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
        // The accessor name is used as the EnrollmentPS type defines it.
        SelectFilter selectFilter = enrollmentPS.getGetGetPersonInfos();
        Map<String, String> map = new HashMap<String, String>();
        map.put("selectColumns", selectFilter.getSelectColumns());
        String filter = selectFilter.getFilter();
        // A missing filter and the literal text null are treated alike: the filter key is left
        // out, so getAllPerson receives only selectColumns.
        if (filter != null && !filter.equals("null")) {
            map.put("filter", filter);
        }
        List<Map<String, Object>> temp = staffInfoService.getAllPerson(map);
        // Rows become person_info elements under the EnrollDeviceManager root.
        return JaxbUtil.mapConvertToXml(temp, "EnrollDeviceManager", "person_info", "UTF-8");
    }


    /**
     * Stores a reboot command for one enrollment's device and reports whether it was stored.
     */
    @ResponseBody
    @RequestMapping(value = "/Reboot", method = RequestMethod.POST)
    public String reboot(HttpServletRequest request, HttpServletResponse response) {
        String XML = null;
        String requeString = (String) request.getAttribute("xml");
        EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
        Enrollment enrollment = enrollmentPS.getEnrollment();
        // Only the posted id is used; the device number comes from the stored record.
        Enrollment enroll = deviceEnrollService.findById(enrollment.getId());
        Enrollment send = new Enrollment();
        SendDown sendDown = CommandUtil.reboot(enroll.getDevice_number());
        sendDownService.addEntity(sendDown);
        EnrollmentPS ePs = new EnrollmentPS();
        // The result is true only when the stored SendDown holds an id above zero after addEntity.
        if (sendDown.getId() > 0) {
            send.setResult("true");
            ePs.setEnrollment(send);
        } else {
            send.setResult("false");
            ePs.setEnrollment(send);
        }
        XML = JaxbUtil.convertToXml(ePs);
        return XML;
    }

    /**
     * Same flow as Reboot, but with a clear command.
     */
    @ResponseBody
    @RequestMapping(value = "/Clear", method = RequestMethod.POST)
    public String clear(HttpServletRequest request, HttpServletResponse response) {
        String XML = null;
        String requeString = (String) request.getAttribute("xml");
        EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
        Enrollment enrollment = enrollmentPS.getEnrollment();
        Enrollment enroll = deviceEnrollService.findById(enrollment.getId());
        Enrollment send = new Enrollment();
        SendDown sendDown = CommandUtil.clear(enroll.getDevice_number());
        sendDownService.addEntity(sendDown);
        EnrollmentPS ePs = new EnrollmentPS();
        if (sendDown.getId() > 0) {
            send.setResult("true");
            ePs.setEnrollment(send);
        } else {
            send.setResult("false");
            ePs.setEnrollment(send);
        }
        XML = JaxbUtil.convertToXml(ePs);
        return XML;
    }

    @ResponseBody
    @RequestMapping(value = "/SendDown", method = RequestMethod.POST)
    public String sendDown(HttpServletRequest request, HttpServletResponse response) {
        // Only the reply holder. The request's EnrollSendDown is a separate object, and only
        // result is copied onto this one.
        EnrollSendDown enroll = new EnrollSendDown();
        String result = null;
        //获得发送的数据
        try {
            String requeString = (String) request.getAttribute("xml");
            String command = null;
            SendDown sendDown;
            EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(requeString, EnrollmentPS.class);
            EnrollSendDown enrollSendDown = enrollmentPS.getEnrollSendDown();
            //执行发送命令的设备信息
            Enrollment enrollment = deviceEnrollService.findById(enrollSendDown.getId());
            //到期时间
            String expire_time = enrollSendDown.getExpire_Time();
            // A missing expiry is handled like a past one: the person is sealed and a delete is
            // stored instead of any user data.
            if (expire_time == null) {
                seal(enrollSendDown, enrollment);
            } else if (expire_time != null) {
                // Cloned so that concurrent requests never share parser state. A value that does
                // not fit yyyy-MM-dd HH:mm:ss throws ParseException, which is caught below and
                // leaves result null.
                Date expire_date = ((SimpleDateFormat) format.clone()).parse(expire_time);
                //如果到期时间小于当前时间，不允许下发
                if (new Date().getTime() > expire_date.getTime()) {
                    seal(enrollSendDown, enrollment);
                } else {
                    // One SendDown object is reused for the user-info, face and photo commands.
                    // Each step overwrites command, type and createtime before addEntity, while
                    // the status, device and names set here carry over.
                    sendDown = new SendDown();
                    sendDown.setStatus(0);
                    sendDown.setDevice_number(enrollment.getDevice_number());
                    sendDown.setDevice_name(enrollment.getName());
                    if (enrollSendDown.getCard() == null || enrollSendDown.getCard().length() == 0) {
                        // A missing or empty card becomes ten zeros, so Long.valueOf below parses
                        // it as 0 instead of failing.
                        enrollSendDown.setCard("0000000000");
                    }
                    sendDown.setCreatetime(new Date());
                    //发送用户信息
                    command = new StringBuilder("DATA UPDATE USERINFO PIN=").append(enrollSendDown.getPIN())
                            .append("\tName=").append(enrollSendDown.getName())
                            .append("\tPri=").append(enrollSendDown.getPri())
                            .append("\tPasswd=").append(enrollSendDown.getPasswd())
                            .append("\tVerifyStyle=").toString();
                    // VerifyStyle is valid_type plus 128, so a valid_type of 5 gives 133. When
                    // valid_type is absent or the text null, the fixed value 149 is sent instead.
                    // In both cases the card is written through EncryptUtil.LongToHex inside
                    // square brackets.
                    if (enrollSendDown.getValid_type() != null && !enrollSendDown.getValid_type().equals("null")) {
                        // A non-numeric valid_type throws NumberFormatException, which the
                        // ParseException handler does not catch.
                        int valid = Integer.parseInt(enrollSendDown.getValid_type()) + 128;
                        command = new StringBuilder(String.valueOf(command)).append(valid).append("\tCard=[")
                                .append(EncryptUtil.LongToHex(Long.valueOf(enrollSendDown.getCard()), 0))
                                .append("]").toString();
                    } else {
                        command = new StringBuilder(String.valueOf(command)).append("149").append("\tCard=[")
                                .append(EncryptUtil.LongToHex(Long.valueOf(enrollSendDown.getCard()), 0))
                                .append("]").toString();
                    }
                    sendDown.setPerson_name(enrollSendDown.getName());
                    sendDown.setCommand(command);
                    sendDown.setSend_down_type(TransferStatus.UpdateUserInfo);
                    sendDownService.addEntity(sendDown);
                    if (sendDown.getId() > 0) {
                        // result starts with this id, and later steps append theirs after commas.
                        // For example, if user info holds 12 and a face command then holds 13,
                        // result becomes 12,13.
                        result = String.valueOf(sendDown.getId());
                    }

                    //发送人脸模板信息
                    Map<String, String> map = null;
                    String facePath = enrollSendDown.getFACE();
                    if (facePath != null) {
                        // The parts are joined without inserting separators: save root, then the
                        // client's FACE value, then KF107/.
                        String basePath = new StringBuilder(String.valueOf(ConfigUtil.getInstance().getSaveRoot()))
                                .append(facePath).append("KF107/").toString();
                        // Templates are read only when FileOperationUtil.isInside reports the
                        // combined path within the save root. Otherwise map stays null and no face
                        // command is stored.
                        map = FileOperationUtil.isInside(ConfigUtil.getInstance().getSaveRoot(), basePath) ? FileOperationUtil.getFaceTemplateMap(basePath) : null;
                    }
                    if (map != null) {
                        // One command per template key. SIZE is the character length of that key's
                        // template string.
                        for (String face : map.keySet()) {
                            sendDown.setCreatetime(new Date());
                            command = new StringBuilder("DATA UPDATE FACE PIN=")
                                    .append(enrollSendDown.getPIN()).append("\tFID=").append(face)
                                    .append("\tSIZE=").append(map.get(face).length()).append("\tVAILD=1")
                                    .append("\tTMP=").append(map.get(face)).toString();
                            sendDown.setCommand(command);
                            // The tag depends on the key, not on iteration order: key 0 is
                            // BeginUpdateFace, key 11 is EndUpdateFace, and every other key is
                            // UpdateFace.
                            if (face.equals("0")) {
                                sendDown.setSend_down_type(TransferStatus.BeginUpdateFace);
                            } else if (face.equals("11")) {
                                sendDown.setSend_down_type(TransferStatus.EndUpdateFace);
                            } else {
                                sendDown.setSend_down_type(TransferStatus.UpdateFace);
                            }
                            sendDownService.addEntity(sendDown);
                            if (sendDown.getId() > 0) {
                                result = new StringBuilder(String.valueOf(result)).append(",").append(sendDown.getId()).toString();
                            }
                        }
                    }
                    //发送人员照片信息
                    String userpicUrl = enrollSendDown.getUSERPIC();
                    // The photo path is the save root followed directly by the client's USERPIC
                    // value. It passes the same isInside check as the face directory before
                    // getUSERPIC reads it.
                    userpicUrl = new StringBuilder(String.valueOf(ConfigUtil.getInstance().getSaveRoot())).append(userpicUrl).toString();
                    String userpic = FileOperationUtil.isInside(ConfigUtil.getInstance().getSaveRoot(), userpicUrl) ? FileOperationUtil.getUSERPIC(userpicUrl) : null;
                    if (userpic != null) {
                        sendDown.setCreatetime(new Date());
                        // Size is the character length of the string returned by getUSERPIC.
                        command = new StringBuilder("DATA UPDATE USERPIC PIN=")
                                .append(enrollSendDown.getPIN()).append("\tSize=").append(userpic.length())
                                .append("\tContent=").append(userpic).toString();
                        sendDown.setCommand(command);
                        sendDown.setSend_down_type(TransferStatus.UpdateUserPic);
                        sendDownService.addEntity(sendDown);
                        if (sendDown.getId() > 0) {
                            result = new StringBuilder(String.valueOf(result)).append(",").append(sendDown.getId()).toString();
                        }
                    }


                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The reply always carries only result. It stays null when the person was sealed or the
        // expiry failed to parse.
        EnrollmentPS ePs = new EnrollmentPS();
        enroll.setResult(result);
        ePs.setEnrollSendDown(enroll);
        return JaxbUtil.convertToXml(ePs);
    }

    /**
     * Stores an attendance-log query command for a device and time range, replying true or false.
     */
    @ResponseBody
    @RequestMapping(value = "/UploadHistory", method = RequestMethod.POST)
    public String uploadHistory(HttpServletRequest request, HttpServletResponse response) {
        boolean flag = false;
        String xml = (String) request.getAttribute("xml");
        EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(xml, EnrollmentPS.class);
        Enrollment enrollment = enrollmentPS.getQueryAttlog();
        if (enrollment != null) {
            try {
                String number = enrollment.getDevice_number();
                Date start = enrollment.getStartTime();
                Date end = enrollment.getEndTime();
                // Device number, start and end are all required. Throwing here lands in the catch
                // below, so the reply reports false and no command is stored.
                if ((number == null || number.equals(""))
                        || start == null || end == null) {
                    throw new NullPointerException("数据不能为空！");
                }
                SendDown sendDown = CommandUtil.queryAttlog(number, start, end);
                sendDownService.addEntity(sendDown);
                flag = true;
            } catch (Exception e) {
                // Any failure, whether this check, command building or the insert, is only printed
                // and leaves flag false.
                System.out.println(e.getMessage());
            }
        }
        // The reply reuses the parsed request object and replaces only queryAttlog with a
        // result-only entity, so other parsed sections are echoed back as received.
        enrollment = null;
        enrollment = new Enrollment();
        enrollment.setResult(String.valueOf(flag));
        enrollmentPS.setQueryAttlog(enrollment);
        xml = JaxbUtil.convertToXml(enrollmentPS);
        return xml;
    }

    @ResponseBody
    @RequestMapping(value = "/UploadLog", method = RequestMethod.POST)
    public String uploadLog(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }


    /**
     * Stores commands asking a device for one person's data, or a reboot, and replies with a true
     * or false flag.
     */
    @ResponseBody
    @RequestMapping(value = "/UploadPersonInfo", method = RequestMethod.POST)
    public String uploadPersonInfo(HttpServletRequest request, HttpServletResponse response) {
        boolean flag = false;
        String xml = (String) request.getAttribute("xml");
        EnrollmentPS enrollmentPS = JaxbUtil.converyToJavaBean(xml, EnrollmentPS.class);
        Enrollment enrollment = enrollmentPS.getQueryUserInfo();
        if (enrollment != null) {
            try {
                String number = enrollment.getDevice_number();
                Long personId = enrollment.getPersonId();
                int personType = enrollment.getPersonType();
                // Only the device number is checked; personId and personType are used as received.
                if ((number == null || number.equals(""))) {
                    throw new NullPointerException("数据不能为空！");
                }
                SendDown sendDown;
                SendDown sendDownPhoto;
                String pin = null;
                // A personId of -1 stores a reboot of the device instead of any user query.
                if (personId == -1) {
                    sendDown = CommandUtil.reboot(number);
                    sendDownService.addEntity(sendDown);
                } else {
                    // personType selects which service supplies the person_number used as the
                    // device PIN. For any other type pin stays null and is passed on as is.
                    if (PersonType.Staff == personType) {
                        StaffEntity staff = staffInfoService.findById(personId);
                        pin = staff.getPerson_number();
                    } else if (PersonType.Visitor == personType) {
                        VisitorEntity visitor = visitorInfoService.findById(personId);
                        pin = visitor.getPerson_number();
                    }
                    // Two commands are stored per person, user info first and then the user
                    // picture, both addressed by the same PIN.
                    sendDown = CommandUtil.queryUserInfo(number, pin);
                    sendDownService.addEntity(sendDown);

                    sendDownPhoto = CommandUtil.queryUserPic(number, pin);
                    sendDownService.addEntity(sendDownPhoto);
                }
                flag = true;
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // As in uploadHistory, only queryUserInfo is replaced before the parsed request is
        // serialized back.
        enrollment = null;
        enrollment = new Enrollment();
        enrollment.setResult(String.valueOf(flag));
        enrollmentPS.setQueryUserInfo(enrollment);
        xml = JaxbUtil.convertToXml(enrollmentPS);
        return xml;
    }

    /**
     * A helper for sendDown and not a request mapping, even though it shares its name with the
     * /Seal handler. Person_Type 1 seals a visitor and 2 a staff member, through a new entity
     * holding only id, status Seal and modify_time; any other value updates no person. In every
     * case a delete of the PIN is stored for the enrollment's device.
     */
    public void seal(EnrollSendDown enrollSendDown, Enrollment enrollment) {
        if (enrollSendDown.getPerson_Type().equals("1")) {
            VisitorEntity entity = new VisitorEntity();
            entity.setModify_time(new Date());
            entity.setStatus(Status.Seal);
            entity.setId(enrollSendDown.getPerson_Id());
            visitorInfoService.updateEntity(entity);
        } else if (enrollSendDown.getPerson_Type().equals("2")) {
            StaffEntity entity = new StaffEntity();
            entity.setModify_time(new Date());
            entity.setStatus(Status.Seal);
            entity.setId(enrollSendDown.getPerson_Id());
            staffInfoService.updateEntity(entity);
        }
        sendDownService.addEntity(CommandUtil.delete(enrollSendDown.getPIN(), enrollment.getDevice_number()));
    }

    @ResponseBody
    @RequestMapping(value = "/StartEnrollFace", method = RequestMethod.POST)
    public String startEnrollFace(HttpServletRequest request, HttpServletResponse response) {
        // Passes the enrollment service and the raw xml attribute to util.StartEnrollFace and
        // returns its string unchanged.
        return util.StartEnrollFace(deviceEnrollService, (String) request.getAttribute("xml"));
    }

    @ResponseBody
    @RequestMapping(value = "/StopEnrollFace", method = RequestMethod.POST)
    public String stopEnrollFace(HttpServletRequest request, HttpServletResponse response) {
        // Same delegation as startEnrollFace, to util.StopEnrollFace.
        return util.StopEnrollFace(deviceEnrollService, (String) request.getAttribute("xml"));
    }

    @ResponseBody
    @RequestMapping(value = "/ClearDeviceInfo", method = RequestMethod.POST)
    public String clearDeviceInfo(HttpServletRequest request, HttpServletResponse response) {
        // Delegates to util.ClearDeviceInfo, which also receives the send-down service along with
        // the enrollment service and the raw xml.
        return util.ClearDeviceInfo(sendDownService, deviceEnrollService, (String) request.getAttribute("xml"));
    }
}
