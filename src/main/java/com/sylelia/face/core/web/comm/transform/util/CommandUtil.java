/*
 * Builds device command text and wraps it in SendDown records that carry status 0 and a creation
 * time and are addressed to a device by number. The simple builders (clear, queries, deletes,
 * reboot) return one record made by the three-argument setSendDown. The send methods compose user
 * info, face template and user picture commands from a PersonInfo and queue them through
 * ISendDownService.addEntity. Picture and template reads are gated by isUnderSaveRoot, so only
 * paths inside the configured save root are read.
 */
package com.sylelia.face.core.web.comm.transform.util;

import com.sylelia.face.core.web.comm.transform.adapter.TransferStatus;
import com.sylelia.face.core.web.manage.person.staff.domain.PersonInfo;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * commandUtil
 */
public class CommandUtil {

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Read once when the class loads, so later changes to the setting are not seen here. The send
     * methods call equalsIgnoreCase on it, so the setting must be present.
     */
    private static String verifyStyle = ConfigUtil.getInstance().getVerifyStyle();


    public static SendDown clear(String number) {
        String content = "CLEAR DATA";
        int cmdType = TransferStatus.ClearData;
        return setSendDown(number, content,cmdType);
    }

    /**
     * queryAttlog
     *
     * @param number
     * @param start
     * @param end
     * @return
     */
    public static SendDown queryAttlog(String number, Date start, Date end) {

        // DateTimeUtil.dateTimeFormat formats both dates, and a tab separates the start time from
        // the end time.
        String content = String.format("DATA QUERY ATTLOG StartTime=%s\t EndTime=%s", DateTimeUtil.dateTimeFormat(start),
                DateTimeUtil.dateTimeFormat(end));
        int cmdType = TransferStatus.QueryAttLog;
        return setSendDown(number, content,cmdType);
    }

    public static SendDown queryUserInfo(String number, String pin) {

        String content = String.format("DATA QUERY USERINFO PIN=%s", pin);
        int cmdType = TransferStatus.QueryUserInfo;
        return setSendDown(number, content,cmdType);
    }

    /**
     * queryUserPic and queryUserFace share the QueryUserInfo type with queryUserInfo, so the type
     * alone does not show which query was sent.
     */
    public static SendDown queryUserPic(String number,String pin){

        String content = String.format("DATA QUERY USERPIC PIN=%s",pin);
        int cmdType = TransferStatus.QueryUserInfo;
        return setSendDown(number,content,cmdType);
    }

    public static SendDown queryUserFace(String number,String pin){
        String content = String.format("DATA QUERY FACE PIN=%s",pin);
        int cmdType = TransferStatus.QueryUserInfo;
        return setSendDown(number,content,cmdType);
    }

    /**
     * Queues records itself instead of returning one. With isAll set, fingerId is ignored and
     * twelve commands are queued for finger IDs 0 through 11; otherwise one command is queued for
     * the given fingerId.
     */
    public static void queryFingerTmp(ISendDownService sendDownService,String number,String pin,int fingerId,boolean isAll){
        String content = null;
        int cmdType = TransferStatus.queryFingerTmp;
        if(isAll){
            for(int i = 0;i < 12; i++){
                content = String.format("DATA QUERY FINGERTMP PIN=%s\tFingerID=%d",pin,i);
                sendDownService.addEntity(setSendDown(number,content,cmdType));
            }
            return;
        }
        content = String.format("DATA QUERY FINGERTMP PIN=%s\tFingerID=%d",pin,fingerId);
        sendDownService.addEntity(setSendDown(number,content,cmdType));
    }




    /**
     * The PIN is appended as given.
     */
    public static SendDown delete(String PIN,String number) {
        String content = "DATA DELETE USERINFO PIN=" + PIN;
        int cmdType = TransferStatus.DeleteUserInfo;
        return setSendDown(number, content,cmdType);
    }

    public static SendDown deletePIC(String PIN,String number) {
        String content = "DATA DELETE USERPIC PIN=" + PIN;
        int cmdType = TransferStatus.DeleteUserPic;
        return setSendDown(number, content,cmdType);
    }

    public static SendDown deleteFACE(String PIN,String number) {
        String content = "DATA DELETE FACE PIN=" + PIN;
        int cmdType = TransferStatus.DeleteFace;
        return setSendDown(number, content,cmdType);
    }

    public static SendDown reboot(String number) {
        String content = "Reboot";
        int cmdType = TransferStatus.Reboot;
        return setSendDown(number, content,cmdType);
    }

    /**
     * Resolves the save root and the candidate to absolute, normalized paths and compares them by
     * path components. With root "/srv", "/srv/../etc/x" becomes "/etc/x" and is rejected. A null
     * root resolves to the working directory, and a string the file system cannot parse yields
     * false.
     */
    private static boolean isUnderSaveRoot(String path) {
        String root = ConfigUtil.getInstance().getSaveRoot();
        try {
            Path base = Paths.get(root == null ? "" : root).toAbsolutePath().normalize();
            return Paths.get(path).toAbsolutePath().normalize().startsWith(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Full-field variant in which each optional argument is set only when non-null, so the record
     * keeps its own values for the rest.
     */
    public static SendDown setSendDown(String number, String deviceName, String personName,
                                       String groupName, Integer cmdType, String content) {

        SendDown sendDown = new SendDown();
        sendDown.setCommand(content);
        sendDown.setDevice_number(number);
        if(deviceName != null){
            sendDown.setDevice_name(deviceName);
        }
        if(personName != null){
            sendDown.setPerson_name(personName);
        }
        if(groupName != null){
            sendDown.setDevice_group_name(groupName);
        }
        if(cmdType != null){
            sendDown.setSend_down_type(cmdType);
        }
        sendDown.setCreatetime(new Date());
        sendDown.setStatus(0);
        return sendDown;
    }

    /**
     * Minimal variant used by the builders above. A null content, as the send methods pass, leaves
     * the command to be set later.
     */
    public static SendDown setSendDown(String number, String content,int cmdType) {

        SendDown sendDown = new SendDown();
        sendDown.setCommand(content);
        sendDown.setDevice_number(number);
        sendDown.setCreatetime(new Date());
        sendDown.setSend_down_type(cmdType);
        sendDown.setStatus(0);
        return sendDown;
    }

    /**
     * sendCommand
     *
     * @param request
     * @param sendDownService
     * @param personinfo
     * @param deviceName
     * @param groupName
     */
    public static void sendCommand(HttpServletRequest request, ISendDownService sendDownService,
                                   PersonInfo personinfo,String number, String deviceName,String groupName) {
        String command = null;
        int cmdType = TransferStatus.UpdateUserInfo;
        // Created with a null command; the text is set once VerifyStyle and Card are known.
        SendDown sendDown = setSendDown(number,null,cmdType);

        // A missing or empty card becomes ten zeros, so Long.valueOf below yields 0. Any other
        // card must be a decimal number or Long.valueOf throws NumberFormatException. The default
        // is written back into the caller's PersonInfo.
        if (personinfo.getCard() == null || personinfo.getCard().length() == 0) {
            personinfo.setCard("0000000000");
        }

        //send userinfo
        command = "DATA UPDATE USERINFO PIN="+personinfo.getPin()
                +"\tName="+personinfo.getName()
                +"\tPri="+personinfo.getPri()
                +"\tPasswd="+personinfo.getPassWord()
                + "\tVerifyStyle=";
        // With verifyStyle "default" in any case, the value is 149. Otherwise a valid_type is
        // offset by 128, so "21" gives 149 and "5" gives 133. A null valid_type or the text "null"
        // falls back to 149.
        if (verifyStyle.equalsIgnoreCase("default")) {
            command += "149" + "\tCard=[" + EncryptUtil.LongToHex(Long.valueOf(personinfo.getCard()),0)+"]";
        } else {
            if(personinfo.getValid_type()!=null&&!personinfo.getValid_type().equals("null")){
                int valid=Integer.parseInt(personinfo.getValid_type())+128;
                command += valid+ "\tCard=[" + EncryptUtil.LongToHex(Long.valueOf(personinfo.getCard()),0)+"]";
            }else{
                command += "149" + "\tCard=[" + EncryptUtil.LongToHex(Long.valueOf(personinfo.getCard()),0)+"]";
            }
        }
        sendDown.setCommand(command);
        sendDown.setDevice_name(deviceName);
        sendDown.setDevice_group_name(groupName);
        sendDown.setPerson_name(personinfo.getName());
        sendDownService.addEntity(sendDown);

        //send face template
        String basePath = String.format("%s/upLoad/Template/%d_%s/KF107",ConfigUtil.getInstance().getSaveRoot(),
                personinfo.getPerson_type(),personinfo.getPerson_id());

        // Templates come from saveRoot/upLoad/Template/<person_type>_<person_id>/KF107, so root
        // "/srv", type 2 and id "15" give "/srv/upLoad/Template/2_15/KF107". Each map key becomes
        // the FID and each value the template text.
        Map<String,String> map = FileOperationUtil.getFaceTemplateMap(basePath);
        if(map!=null) {
            // The same SendDown object is updated and passed to addEntity again for each template
            // and then for the picture, with its command, type and time changed on each pass.
            for(String face:map.keySet()){
                sendDown.setCreatetime(new Date());
                // SIZE is the character count of the template string as stored in the map.
                command="DATA UPDATE FACE PIN="+personinfo.getPin()
                        +"\tFID="+face
                        +"\tSIZE="+map.get(face).length()
                        +"\tVAILD=1"
                        +"\tTMP="+map.get(face);
                sendDown.setCommand(command);
                sendDown.setDevice_name(deviceName);
                sendDown.setPerson_name(personinfo.getName());
                sendDown.setDevice_group_name(groupName);
                sendDown.setSend_down_type(TransferStatus.UpdateFace);
                sendDownService.addEntity(sendDown);
            }
        }

        //send userpic
        String userpicUrl=personinfo.getUserPic();
        // The stored picture path is appended to the save root with no separator added, then
        // checked by isUnderSaveRoot. A path outside the root leaves userpic null, and no picture
        // command is queued.
        userpicUrl=ConfigUtil.getInstance().getSaveRoot()+userpicUrl;
        String userpic= isUnderSaveRoot(userpicUrl) ? FileOperationUtil.getUSERPIC(userpicUrl) : null;
        if(userpic!=null){
            sendDown.setCreatetime(new Date());
            command="DATA UPDATE USERPIC PIN="+personinfo.getPin()
                    +"\tSize="+userpic.length()
                    +"\tContent="+userpic;
            sendDown.setCommand(command);
            sendDown.setDevice_name(deviceName);
            sendDown.setPerson_name(personinfo.getName());
            sendDown.setDevice_group_name(groupName);
            sendDown.setSend_down_type(TransferStatus.UpdateUserPic);
            sendDownService.addEntity(sendDown);
        }
    }

    /**
     * send user info
     *
     * @param request
     * @param sendDownService
     * @param personinfo
     */
    public static void sendUserInfo(HttpServletRequest request, ISendDownService sendDownService,
                                    PersonInfo personinfo,String number,String deviceName,String groupName) {
        // Queues only the user info command, using the same card default and VerifyStyle rules as
        // sendCommand.
        String command = null;
        int cmdType = TransferStatus.UpdateUserInfo;
        String personName = personinfo.getName();
        SendDown sendDown = setSendDown(number,null,cmdType);

        if (personinfo.getCard() == null || personinfo.getCard().length() == 0) {
            personinfo.setCard("0000000000");
        }
        command = "DATA UPDATE USERINFO PIN="+personinfo.getPin()
                    +"\tName="+personinfo.getName()
                    +"\tPri="+personinfo.getPri()
                    +"\tPasswd="+personinfo.getPassWord()
                    + "\tVerifyStyle=";
            if (verifyStyle.equalsIgnoreCase("default")) {
                command += "149" + "\tCard=[" + EncryptUtil.LongToHex(Long.valueOf(personinfo.getCard()),0)+"]";
            } else {
                if(personinfo.getValid_type()!=null&&!personinfo.getValid_type().equals("null")){
                    int valid=Integer.parseInt(personinfo.getValid_type())+128;
                    command += valid+ "\tCard=[" + EncryptUtil.LongToHex(Long.valueOf(personinfo.getCard()),0)+"]";
                }else{
                    command += "149" + "\tCard=[" + EncryptUtil.LongToHex(Long.valueOf(personinfo.getCard()),0)+"]";
                }
            }
        sendDown.setDevice_name(deviceName);
        sendDown.setPerson_name(personName);
        sendDown.setDevice_group_name(groupName);
        sendDown.setSend_down_type(cmdType);
        sendDown.setCommand(command);
        sendDownService.addEntity(sendDown);
    }


    /**
     * send user pic
     *
     * @param request
     * @param sendDownService
     * @param personinfo
     */
    public static void sendUserPic(HttpServletRequest request, ISendDownService sendDownService,
                                    PersonInfo personinfo,String number,String deviceName,String groupName) {
        // Queues at most one picture command. Nothing is queued when the path falls outside the
        // save root or the file read returns null.
        String command=null;
        int cmdType = TransferStatus.UpdateUserPic;

        String personName = personinfo.getName();

        SendDown sendDown = setSendDown(number,null,cmdType);

        if (personinfo.getCard() == null || personinfo.getCard().length() == 0) {
            personinfo.setCard("0000000000");
        }

        //send userpic
        String userpicUrl=personinfo.getUserPic();
        userpicUrl=ConfigUtil.getInstance().getSaveRoot()+userpicUrl;

        String userpic= isUnderSaveRoot(userpicUrl) ? FileOperationUtil.getUSERPIC(userpicUrl) : null;
        if(userpic!=null){
            sendDown.setCreatetime(new Date());
            // Size is the character length of the picture string returned by getUSERPIC.
            command="DATA UPDATE USERPIC PIN="+personinfo.getPin()
                    +"\tSize="+userpic.length()
                    +"\tContent="+userpic;

            sendDown.setDevice_name(deviceName);
            sendDown.setPerson_name(personName);
            sendDown.setDevice_group_name(groupName);
            sendDown.setSend_down_type(cmdType);
            sendDown.setCommand(command);
            sendDownService.addEntity(sendDown);
        }
    }

    /**
     * send face template
     */
    public static void sendUserFace(HttpServletRequest request, ISendDownService sendDownService,
                                    PersonInfo personinfo,String number,String relativePath,String fileName,
                                    String deviceName,String groupName,Integer cmdType) {
        // Nothing is queued unless both path parts are given. A null cmdType falls back to
        // UpdateFace.
        if(relativePath == null || fileName == null){
            return;
        }
        if(cmdType == null){
            cmdType = TransferStatus.UpdateFace;
        }
        String personName = personinfo.getName();
        String command = null;
        SendDown sendDown = setSendDown(number,null,cmdType);

        if (personinfo.getCard() == null || personinfo.getCard().length() == 0) {
            personinfo.setCard("0000000000");
        }


        //send face template
        String basePath = String.format("%s%sKF107/%s",ConfigUtil.getInstance().getSaveRoot(),relativePath,fileName);
        // The path is saveRoot + relativePath + "KF107/" + fileName with no separators added, so
        // relativePath must supply its own slashes: "/srv" with "/upLoad/Template/2_15/" and
        // "1.tmp" gives "/srv/upLoad/Template/2_15/KF107/1.tmp".
        if (!isUnderSaveRoot(basePath)) {
            return;
        }

        byte[] buf = FileOperationUtil.getFileByte(basePath);
        // FID is the file name up to its last dot, so "1.tmp" gives "1". A name with no dot makes
        // substring throw here, outside the try below.
        String fid = fileName.substring(0,fileName.lastIndexOf("."));
        try {
            if (buf!=null) {
                // The template bytes are sent Base64-encoded, so SIZE is the length of the encoded
                // text and not of the raw bytes.
                String face = EncryptUtil.encodeBase64(buf);

                sendDown.setCreatetime(new Date());
                command = String.format("DATA UPDATE FACE PIN=%s\tFID=%s\tSIZE=%d\tVAILD=1\tTMP=%s",
                        personinfo.getPin(),fid,face.length(),face);
                sendDown.setDevice_name(deviceName);
                sendDown.setPerson_name(personName);
                sendDown.setDevice_group_name(groupName);
                sendDown.setSend_down_type(cmdType);
                sendDown.setCommand(command);
                sendDownService.addEntity(sendDown);
            }
        }catch (Exception e){
            // Exceptions from encoding or queuing are printed and swallowed, so the caller is not
            // told that the face was skipped.
            e.printStackTrace();
        }
    }
}
