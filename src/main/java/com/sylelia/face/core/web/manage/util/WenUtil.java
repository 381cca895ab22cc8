/*
 * Static helpers used by the web layer for two jobs. The first is writing Base64 photos and
 * templates under a base directory. The second is keeping device connections in step with edited
 * device records. Connection changes touch two shared lists: live clients in
 * BasicConstant.easenClientCursor are disposed, and addresses in ConnectThread.inetSocketAddresses
 * are queued or dropped for the reconnect loop. Face enrollment is started or stopped by finding
 * the connected client whose certificate matches a device number and sending it an enrollFace
 * command.
 */
package com.sylelia.face.core.web.manage.util;

import com.sylelia.base.comm.basic.BasicConstant;
import com.sylelia.face.core.web.comm.eason.EasenClientEvent;
import com.sylelia.face.core.web.comm.transform.adapter.PersonType;
import com.sylelia.face.core.web.comm.transform.util.EncryptUtil;
import com.sylelia.face.core.web.comm.transform.util.FileOperationUtil;
import com.sylelia.face.core.web.manage.deviceInfo.domain.DeviceInfo;
import com.sylelia.face.core.web.manage.deviceInfo.service.ISerialDevNumRelationService;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.person.staff.domain.StaffEntity;
import com.sylelia.face.core.web.manage.person.staff.service.IStaffInfoService;
import com.sylelia.face.core.web.manage.person.visitor.domain.VisitorEntity;
import com.sylelia.face.core.web.manage.person.visitor.service.IVisitorInfoService;
import com.sylelia.face.core.web.manage.thread.ConnectThread;
import com.sylelia.face.core.sys;
import com.sylelia.io.IEasenClient;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class WenUtil {


        /**
         * 保存人员历史照片
         *
         * @param photoContent
         */
        public static void saveHistoryPhoto(String photoContent, String basePath, String id) {
            // Decode or write failures are printed and swallowed, so callers get no signal that
            // the history photo was not stored.
            try {
                byte[] buf = EncryptUtil.decodeBase64(photoContent);
                // The photo is filed per day, giving basePath + "/history/" + today as yyyyMMdd +
                // "/" + id + ".jpg"; for id "42" the file is 42.jpg in that day's folder.
                String photo_url = String.format("/history/%s/%s.jpg", sys.ToStr(new Date(), "yyyyMMdd"), id);
                String path = basePath + photo_url;
                FileOperationUtil.saveFile(path, buf);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * 访客保存时处理存图（KF107）照片、模板
     *
     * @return value: Visitor 对象
     */
    public static VisitorEntity savePersonImgkf(VisitorEntity entity, String basePath, IVisitorInfoService visitorInfoService) {

        // Returns null for a null entity and the unchanged entity when there is nothing to store
        // or no id can be found; files are written only for an entity with a known or looked-up
        // id.
        if (entity == null) {
            return null;
        }

        String photo = entity.getPhoto();
        String template = entity.getTemplate();
        if (photo == null && template == null) {
            return entity;
        }

        Long uuid = entity.getId();
        String pin = entity.getPerson_number();

        try {
            if (uuid == null) {
                // A new visitor may not carry its id yet, so the id is looked up from the person
                // number; this needs the visitor already stored.
                uuid = visitorInfoService.findIdByPin(pin);
            }
            if (uuid == null) {
                return entity;
            }

            if (photo != null) {
                //照片保存
                String content = entity.getPhoto();
                byte[] buf = EncryptUtil.decodeBase64(content);
                // For uuid 15 the relative URL is "/upLoad/photo/" + the visitor type number +
                // "_15/KF107/15.jpg"; both the folder and the file name are keyed by the id.
                String photo_url = String.format("/upLoad/photo/%d_%s/KF107/%s.jpg", PersonType.Visitor, uuid, uuid);
                String path = basePath + photo_url;
                // When the stored file already holds the same bytes, nothing is written and
                // photo_url is left as it was.
                boolean mark = FileOperationUtil.isSameFile(path, buf);
                if (!mark) {
                    FileOperationUtil.saveFile(path, buf);
                    entity.setPhoto_url(photo_url);
                }

            }

            if (template != null) {
                //模板文件保存
                String content = entity.getTemplate();
                byte[] buf = EncryptUtil.decodeBase64(content);
                // On input, template_url carries the incoming template file name rather than a
                // directory; it is overwritten with the directory below.
                String fileName = entity.getTemplate_url();
                String template_url = null;
                if (fileName != null) {
                    // The extension is cut at the last dot, so "abc.tmp" gives fid "abc" and a
                    // file named abc.dat. A name with no dot makes substring throw; the catch
                    // prints it and returns the entity with any photo change already applied.
                    String fid = fileName.substring(0, fileName.lastIndexOf("."));
                    template_url = String.format("/upLoad/Template/%d_%s/KF107/", PersonType.Visitor, uuid);

                    String template_url_save = String.format("/upLoad/Template/%d_%s/", PersonType.Visitor, uuid);
                    // resolveInside rejects names such as "../x" that would leave the KF107
                    // template folder before anything is written.
                    String path = resolveInside(basePath + template_url, fid + ".dat");
                    boolean mark = false;
                    if (!mark) {
                        FileOperationUtil.saveFile(path, buf);
                    } else {
                        fileName = null;
                        template_url = null;
                    }

                    // The entity leaves with templateNo set to the incoming file name and
                    // template_url set to the person's template folder without the KF107 part.
                    entity.setTemplateNo(fileName);
                    entity.setTemplate_url(template_url_save);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * 员工保存时处理存图（KF107）照片、模板
     *
     * @return value: Staff 对象
     */
    public static StaffEntity savePersonImgkf(StaffEntity entity, String basePath, IStaffInfoService staffInfoService) {

        if (entity == null) {
            return null;
        }

        String photo = entity.getPhoto();
        String template = entity.getTemplate();
        if (photo == null && template == null) {
            return entity;
        }

        Long uuid = entity.getId();
        String pin = entity.getPerson_number();

        try {
            if (uuid == null) {
                // A new staff member may not carry its id yet, so it is looked up by person
                // number.
                uuid = staffInfoService.findIdByPin(pin);
            }
            if (uuid == null) {
                return entity;
            }

            if (photo != null) {
                //照片保存
                String content = entity.getPhoto();
                byte[] buf = EncryptUtil.decodeBase64(content);
                String photo_url = String.format("/upLoad/photo/%d_%s/KF107/%s.jpg", PersonType.Staff, uuid, uuid);
                String path = basePath + photo_url;
                boolean mark = FileOperationUtil.isSameFile(path, buf);
                if (!mark) {
                    FileOperationUtil.saveFile(path, buf);
                    entity.setPhoto_url(photo_url);
                }

            }

            if (template != null) {
                //模板文件保存
                String content = entity.getTemplate();
                byte[] buf = EncryptUtil.decodeBase64(content);
                String fileName = entity.getTemplate_url();
                String template_url = null;
                if (fileName != null) {
                    // As for visitors, "abc.tmp" becomes abc.dat in the KF107 folder; a name
                    // without a dot throws and is caught below.
                    String fid = fileName.substring(0, fileName.lastIndexOf("."));
                    template_url = String.format("/upLoad/Template/%d_%s/KF107/", PersonType.Staff, uuid);

                    String template_url_save = String.format("/upLoad/Template/%d_%s/", PersonType.Staff, uuid);
                    String path = resolveInside(basePath + template_url, fid + ".dat");
                    boolean mark = false;
                    if (!mark) {
                        FileOperationUtil.saveFile(path, buf);
                    } else {
                        fileName = null;
                        template_url = null;
                    }
                    entity.setTemplateNo(fileName);
                    entity.setTemplate_url(template_url_save);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Returns dir + name unchanged, but only after checking the normalized absolute form. With dir
     * "/d/KF107/", the name "../a.dat" resolves to /d/a.dat, which is outside the base and throws.
     * A name of "." resolves to the base itself and is rejected too. Callers pass dir ending in
     * "/" so the plain concatenation forms a valid path.
     */
    public static String resolveInside(String dir, String name) {
        Path base = Paths.get(dir).toAbsolutePath().normalize();
        Path target = base.resolve(name).normalize();
        if (!target.startsWith(base) || target.equals(base)) {
            throw new IllegalArgumentException("invalid file name: " + name);
        }
        return dir + name;
    }

    public static void deleteEnrollmentConnect(Enrollment enrollment) {
        // Every live client whose server address equals the device IP (case-sensitive) is
        // disposed; the client objects remain in easenClientCursor.
        Iterator<IEasenClient> easenClients = BasicConstant.easenClientCursor.iterator();
        while (easenClients.hasNext()) {
            IEasenClient easenClient = easenClients.next();
            if (easenClient.getServerAddress().equals(enrollment.getIp())) {
                easenClient.dispose();
            }
        }
        // The reconnect queue is also cleared for this IP so ConnectThread stops retrying it. The
        // match ignores case, and since remove keeps only the last match, at most one queued entry
        // is dropped per call.
        Iterator<InetSocketAddress> addresses = ConnectThread.inetSocketAddresses.iterator();
        InetSocketAddress remove = null;
        while (addresses.hasNext()) {
            InetSocketAddress inetSocketAddress = addresses.next();
            if (inetSocketAddress.getAddress().getHostAddress().equalsIgnoreCase(enrollment.getIp())) {
                remove = inetSocketAddress;
            }
        }
        if (remove != null) ConnectThread.inetSocketAddresses.remove(remove);
    }

    /**
     * Same steps as deleteEnrollmentConnect, keyed by the face device IP.
     */
    public static void deleteDeviceFaceConnect(DeviceFace deviceFace) {
        Iterator<IEasenClient> easenClients = BasicConstant.easenClientCursor.iterator();
        while (easenClients.hasNext()) {
            IEasenClient easenClient = easenClients.next();
            if (easenClient.getServerAddress().equals(deviceFace.getIp())) {
                easenClient.dispose();
            }
        }
        Iterator<InetSocketAddress> addresses = ConnectThread.inetSocketAddresses.iterator();
        InetSocketAddress remove = null;
        while (addresses.hasNext()) {
            InetSocketAddress inetSocketAddress = addresses.next();
            if (inetSocketAddress.getAddress().getHostAddress().equalsIgnoreCase(deviceFace.getIp())) {
                remove = inetSocketAddress;
            }
        }
        if (remove != null) ConnectThread.inetSocketAddresses.remove(remove);
    }

    /**
     * Acts only for device numbers known to the serial relation service. The old record is read by
     * device number, so this must run before the new values are saved; otherwise the IP comparison
     * sees no change.
     */
    public static void updateEnrollmentConnect(ISerialDevNumRelationService serialDevNumRelationService, Enrollment enrollment, IDeviceEnrollService deviceEnrollService) {
        DeviceInfo ser = serialDevNumRelationService.selByDevNum(enrollment.getDevice_number());
        if (ser != null) {
            Enrollment oldEnrollment = deviceEnrollService.selByDeviceNumber(enrollment.getDevice_number());
            if (oldEnrollment != null) {
                // Only an IP change tears down the old connection; with an unchanged IP the old
                // client is kept while the address is queued again below.
                if (!oldEnrollment.getIp().equals(enrollment.getIp())) {
                    Iterator<IEasenClient> easenClients = BasicConstant.easenClientCursor.iterator();
                    while (easenClients.hasNext()) {
                        IEasenClient easenClient = easenClients.next();
                        if (easenClient.getServerAddress().equals(oldEnrollment.getIp())) {
                            easenClient.dispose();
                        }
                    }
                    Iterator<InetSocketAddress> addresses = ConnectThread.inetSocketAddresses.iterator();
                    InetSocketAddress remove = null;
                    while (addresses.hasNext()) {
                        InetSocketAddress inetSocketAddress = addresses.next();
                        if (inetSocketAddress.getAddress().getHostAddress().equals(oldEnrollment.getIp())) {
                            remove = inetSocketAddress;
                        }
                    }
                    if (remove != null) ConnectThread.inetSocketAddresses.remove(remove);
                }
            }
            // The new address is always queued, so ConnectThread will open a client for it on its
            // next pass.
            ConnectThread.inetSocketAddresses.add(new InetSocketAddress(enrollment.getIp(), enrollment.getPort()));
        }
    }

    public static void updateDeviceFaceConnect(ISerialDevNumRelationService serialDevNumRelationService, DeviceFace deviceface, IDeviceFaceService deviceFaceService) {
        DeviceInfo ser = serialDevNumRelationService.selByDevNum(deviceface.getDevice_number());
        if (ser != null) {
            DeviceFace oldDeviceface = deviceFaceService.selByDeviceNumber(deviceface.getDevice_number());
            if (oldDeviceface != null) {
                // A change of valid_type also forces the old connection to be disposed and
                // dropped, not just a change of IP.
                if (!oldDeviceface.getIp().equals(deviceface.getIp()) || oldDeviceface.getValid_type() != deviceface.getValid_type()) {
                    Iterator<IEasenClient> easenClients = BasicConstant.easenClientCursor.iterator();
                    while (easenClients.hasNext()) {
                        IEasenClient easenClient = easenClients.next();
                        if (easenClient.getServerAddress().equals(oldDeviceface.getIp())) {
                            easenClient.dispose();
                        }
                    }
                    Iterator<InetSocketAddress> addresses = ConnectThread.inetSocketAddresses.iterator();
                    InetSocketAddress remove = null;
                    while (addresses.hasNext()) {
                        InetSocketAddress inetSocketAddress = addresses.next();
                        if (inetSocketAddress.getAddress().getHostAddress().equals(oldDeviceface.getIp())) {
                            remove = inetSocketAddress;
                        }
                    }
                    if (remove != null) ConnectThread.inetSocketAddresses.remove(remove);
                }
            }
            // As with enrollments, the current address is queued whether or not anything changed.
            ConnectThread.inetSocketAddresses.add(new InetSocketAddress(deviceface.getIp(), deviceface.getPort()));
        }
    }

    /**
     * Queues the device for the reconnect loop only when its device number is registered; unknown
     * devices are ignored silently.
     */
    public static void addEnrollmentConnect(ISerialDevNumRelationService serialDevNumRelationService, Enrollment enrollment) {
        DeviceInfo ser = serialDevNumRelationService.selByDevNum(enrollment.getDevice_number());
        if (ser != null) {
            ConnectThread.inetSocketAddresses.add(new InetSocketAddress(enrollment.getIp(), enrollment.getPort()));
        }
    }

    public static void addDeviceFaceConnect(ISerialDevNumRelationService serialDevNumRelationService, DeviceFace deviceFace) {
        DeviceInfo ser = serialDevNumRelationService.selByDevNum(deviceFace.getDevice_number());
        if (ser != null) {
            ConnectThread.inetSocketAddresses.add(new InetSocketAddress(deviceFace.getIp(), deviceFace.getPort()));
        }
    }

    /**
     * Walks the connected clients until one accepts the command and returns its enrollment id, or
     * 0 when none does. A client qualifies only if its certificate has a devId or token equal to
     * the device number and an enrollment record exists for that number.
     */
    public static long startEnrollFace(String deviceNumber, String dataServerURL, IDeviceEnrollService deviceEnrollService) {
        long Result = 0;
        for(int i = 0; Result == 0 && i < BasicConstant.easenClientCursor.size(); i++) {
            IEasenClient easenClient = BasicConstant.easenClientCursor.get(i);
            Map<String, String> certMap = easenClient.getCert();
            if (certMap != null) {
                // With no device number given, the first stored enrollment's number is used; it is
                // resolved once, at the first client that has a certificate.
                if (deviceNumber == null || deviceNumber.isEmpty()) {
                    List<Enrollment> enrollments = deviceEnrollService.findAll();
                    if (enrollments != null && !enrollments.isEmpty() && enrollments.get(0) != null)
                        deviceNumber = enrollments.get(0).getDevice_number();
                }
                if ((certMap.get("devId").equals(deviceNumber) || certMap.get("token").equals(deviceNumber)) && deviceEnrollService.selByDeviceNumber(deviceNumber) != null) {
                    // An id is taken from the shared counter before sending, so a refused request
                    // still uses up that id.
                    long id = BasicConstant.aotoIncrement.getAndIncrement();
                    int isSuccess = easenClient.getSender().enrollFace(id, false, 5000);
                    if (isSuccess > 0) {
                        // For device "D1" and id 7 the key is "D1_7", and it maps to the data
                        // server URL for the enrollment started here.
                        EasenClientEvent.dataServerURLMap.put(deviceNumber + "_" + id, dataServerURL);
                        Result = id;
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Uses the same client matching and default device number as startEnrollFace, but sends
     * enrollFace with the stop flag for an existing id. It returns true as soon as one client
     * accepts.
     */
    public static boolean stopEnrollFace(long enrollFaceID, String deviceNumber, IDeviceEnrollService deviceEnrollService) {
        boolean Result = false;
        for(int i = 0; !Result && i < BasicConstant.easenClientCursor.size(); i++) {
            IEasenClient easenClient = BasicConstant.easenClientCursor.get(i);
            Map<String, String> certMap = easenClient.getCert();
            if (certMap != null) {
                if (deviceNumber == null || deviceNumber.isEmpty()) {
                    List<Enrollment> enrollments = deviceEnrollService.findAll();
                    if (enrollments != null && !enrollments.isEmpty() && enrollments.get(0) != null)
                        deviceNumber = enrollments.get(0).getDevice_number();
                }
                if ((certMap.get("devId").equals(deviceNumber) || certMap.get("token").equals(deviceNumber)) && deviceEnrollService.selByDeviceNumber(deviceNumber) != null) {
                    int isSuccess = easenClient.getSender().enrollFace(enrollFaceID, true, 5000);
                    if (isSuccess > 0)
                        Result = true;
                }
            }
        }
        return Result;
    }
}
