/*
 * Receives device-log XML under /DeviceLogManager and answers with XML. Both handlers read the
 * body as a string from the request attribute "xml" and unmarshal it into DeviceLogPackage. They
 * then call IDeviceLogService and marshal the result.
 */
package com.sylelia.face.core.web.manage.devicelog.web;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.devicelog.domain.DeviceLogEntity;
import com.sylelia.face.core.web.manage.devicelog.domain.DeviceLogPackage;
import com.sylelia.face.core.web.manage.devicelog.service.IDeviceLogService;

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
@RequestMapping("DeviceLogManager")
public class DeviceLogController {

    @Autowired
    private IDeviceLogService deviceLogService;

    @RequestMapping(value = "/Add", method = RequestMethod.POST)
    @ResponseBody
    public String add(HttpServletRequest request) {
        String xml = (String) request.getAttribute("xml");
        DeviceLogPackage deviceLogPackage = JaxbUtil.converyToJavaBean(xml, DeviceLogPackage.class);
        DeviceLogEntity entity = deviceLogPackage.getAdd();
        // The server stamps the creation time, replacing any create_time sent in the XML.
        entity.setCreate_time(new Date());
        deviceLogService.addEntity(entity);
        // The id is read back from the same object after addEntity, not from a return value.
        Long id = entity.getId();
        entity = null;
        // The reply reuses the request package but swaps Add for an entity holding only result.
        // For example, id 42 gives result "42" and a null id gives "null"; any other parts of the
        // request are echoed back unchanged.
        entity = new DeviceLogEntity();
        entity.setResult(String.valueOf(id));
        deviceLogPackage.setAdd(entity);

        return JaxbUtil.convertToXml(deviceLogPackage);
    }

    @RequestMapping(value = "/Query", method = RequestMethod.POST)
    @ResponseBody
    public String query(HttpServletRequest request, HttpServletResponse response) {
        String xml = (String) request.getAttribute("xml");
        DeviceLogPackage pack = JaxbUtil.converyToJavaBean(xml, DeviceLogPackage.class);
        SelectFilter selectFilter = pack.getSelectFilter();

        // Both strings go on as they are; a missing filter is stored as a null value, not dropped.
        Map<String, String> params = new HashMap<>();
        params.put("selectColumns", selectFilter.getSelectColumns());
        params.put("filter", selectFilter.getFilter());

        List<Map<String, Object>> temp = deviceLogService.selectColumns(params);

        // The reply is built straight from the row maps, using the same root and row names that
        // DeviceLogPackage uses.
        return JaxbUtil.mapConvertToXml(temp, "DeviceLogManager", "device_log");
    }
}
