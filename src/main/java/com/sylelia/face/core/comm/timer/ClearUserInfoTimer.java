/*
 * A Spring component that, when execute runs, queues a clear command for every known device. It
 * reads all enrollment devices and then all face devices from their services. For each row it
 * builds a SendDown with CommandUtil.clear from the device number and stores it through
 * sendDownService, so the commands are queued rather than sent directly.
 */
package com.sylelia.face.core.comm.timer;

import com.sylelia.face.core.web.comm.transform.util.CommandUtil;
import com.sylelia.face.core.web.manage.deviceenroll.domain.Enrollment;
import com.sylelia.face.core.web.manage.deviceenroll.service.IDeviceEnrollService;
import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.sylelia.face.core.web.manage.deviceface.service.IDeviceFaceService;
import com.sylelia.face.core.web.manage.senddown.domain.SendDown;
import com.sylelia.face.core.web.manage.senddown.service.ISendDownService;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClearUserInfoTimer {
    
    @Autowired
    private ISendDownService sendDownService;
    
    @Autowired
    private IDeviceEnrollService deviceEnrollService;
    
    @Autowired
    private IDeviceFaceService deviceFaceService;
    
    public void execute() throws IOException{
        
        System.out.println("===================執行定時任務");
        
        List<Enrollment> listEnroll = deviceEnrollService.findAll();
        
        // One command is queued per enrollment row, so a device number listed twice gets two
        // commands; an empty list queues nothing.
        for(int i=0;i<listEnroll.size();i++){
            SendDown sendDown = CommandUtil.clear(listEnroll.get(i).getDevice_number());
            sendDownService.addEntity(sendDown);
        }
        
        List<DeviceFace> listFace = deviceFaceService.findAll();
        
        // This is a separate pass over face devices, so a device number present in both lists is
        // queued once per list.
        for(int i=0;i<listFace.size();i++){
            SendDown sendDown = CommandUtil.clear(listFace.get(i).getDevice_number());
            sendDownService.addEntity(sendDown);
        }
    }
}
