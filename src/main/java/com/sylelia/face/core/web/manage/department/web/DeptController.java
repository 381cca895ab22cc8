/*
 * HTTP endpoints under DepartmentManager that read a department request as XML from the request
 * attribute "xml", unmarshal it into a DeptPackage, act on the entity through IDeptService and
 * answer in XML. Each write action reads only its own slot of the package and answers with a
 * DeptEntity whose result field carries the new id or a true/false flag. Query instead passes the
 * chosen columns and filter to the service and turns the returned rows into XML. None of the
 * handlers reads the request body, so the "xml" attribute must already be set when they run.
 */
package com.sylelia.face.core.web.manage.department.web;

import com.sylelia.face.core.web.comm.transform.adapter.Status;
import com.sylelia.face.core.web.comm.transform.adapter.Strategy;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.department.domain.DeptEntity;
import com.sylelia.face.core.web.manage.department.domain.DeptPackage;
import com.sylelia.face.core.web.manage.department.service.IDeptService;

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

/**
 * 部门管理
 */
@Controller
@RequestMapping("DepartmentManager")
public class DeptController {

    /**
     * Shared service bean. The status actions call it with hand-built maps, and the rest use the
     * inherited entity operations.
     */
    @Autowired
    private IDeptService deptService;

    /**
     * 新增
     * @param req
     * @return
     */
    @RequestMapping(value = "/Add", method = RequestMethod.POST)
    @ResponseBody
    public String add(HttpServletRequest req) {
        // The XML comes from a request attribute, not the body. If the attribute is missing, this
        // is null.
        String xml = (String) req.getAttribute("xml");
        DeptPackage pack = JaxbUtil.converyToJavaBean(xml,
                DeptPackage.class);
        DeptEntity deptEntity = pack.getAdd();

        // The creation time and Add status are set on the server before the insert and override
        // whatever the client sent.
        deptEntity.setCreate_time(new Date());
        deptEntity.setStatus(Status.Add);
        deptService.addEntity(deptEntity);

        // The id is read after addEntity and returned as text. For example, an id of 42 becomes
        // "42", and a null id becomes "null".
        Long id = deptEntity.getId();

        deptEntity = null;
        deptEntity = new DeptEntity();
        deptEntity.setResult(String.valueOf(id));
        // Unlike the other actions, this reuses the incoming package, so any other slots the
        // client sent are echoed back with the result.
        pack.setAdd(deptEntity);
        String xmlResult = JaxbUtil.convertToXml(pack);
        return xmlResult;
    }

    /**
     * 删除
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/Delete", method = RequestMethod.POST)
    @ResponseBody
    public String delete(HttpServletRequest req) {

        // The flag stays false when the delete slot is absent or has no id, and in that case the
        // service is never called.
        boolean flag = false;

        String xml = (String) req.getAttribute("xml");

        DeptPackage pack = JaxbUtil.converyToJavaBean(xml, DeptPackage.class);
        DeptEntity deptEntity = pack.getDelete();

        if (deptEntity != null && deptEntity.getId() != null) {
            deptEntity.setStatus(Status.Delete);
            // The map is built after the status is set to Delete, so a soft delete writes that
            // status through the generic "update" statement.
            Map<String,Object> params = JaxbUtil.beanToMap(deptEntity);
            // 是否真删除
            if(Strategy.isRealDelete()){
                // Strategy makes a global choice. A real delete removes the record by id alone.
                deptService.deleteEntity(deptEntity.getId());
            }else{
                deptService.updateByMap("update", params);
            }

            // True means the service call returned without throwing. It does not show that any row
            // changed.
            flag = true;
        }
        deptEntity = null;
        deptEntity = new DeptEntity();
        deptEntity.setResult(String.valueOf(flag));

        // A new package is built, so the reply carries only the delete result and none of the
        // request's other slots.
        pack = new DeptPackage();
        pack.setDelete(deptEntity);

        String xmlResult = JaxbUtil.convertToXml(pack);
        return xmlResult;
    }

    /**
     * 修改
     * @param req
     * @return
     */
    @RequestMapping(value = "/Update", method = RequestMethod.POST)
    @ResponseBody
    public String modify(HttpServletRequest req) {
        // The flag stays false unless the update slot is present with an id.
        boolean flag = false;

        String xml = (String) req.getAttribute("xml");

        DeptPackage pack = JaxbUtil.converyToJavaBean(xml, DeptPackage.class);
        DeptEntity deptEntity = pack.getUpdate();

        if (deptEntity != null && deptEntity.getId() != null) {
            deptEntity.setStatus(Status.Update);
            Map<String,Object> params = JaxbUtil.beanToMap(deptEntity);

            // 设置自动清空字段
            String autoClearColumns = deptEntity.getAutoClearColumns();
            // A blank or whitespace-only list is ignored. Otherwise "name,remark" becomes the
            // columns ["name","remark"], passed to the update to clear. The split does not trim,
            // so "name, remark" yields " remark".
            if(autoClearColumns != null && autoClearColumns.trim().length() > 0){
                String[] cols = deptEntity.getAutoClearColumns().split(",");
                params.put("columns", cols);
            }

            // This runs the same "update" statement as a soft delete, with the Update status taken
            // from the entity map.
            deptService.updateByMap("update", params);
            flag = true;
        }
        deptEntity = null;
        deptEntity = new DeptEntity();
        deptEntity.setResult(String.valueOf(flag));

        pack = new DeptPackage();
        pack.setUpdate(deptEntity);

        String xmlResult = JaxbUtil.convertToXml(pack);
        return xmlResult;
    }


    /**
     * 查询
     * @param req
     * @param response
     * @return
     */
    @RequestMapping(value = "/Query", method = RequestMethod.POST)
    @ResponseBody
    public String query(HttpServletRequest req, HttpServletResponse response) {

        String xml = (String) req.getAttribute("xml");

        DeptPackage pack = JaxbUtil.converyToJavaBean(xml, DeptPackage.class);
        // There is no null check here, so the package must contain a select filter.
        SelectFilter select = pack.getSelectFilter();

        Map<String, String> selectMap = new HashMap<String, String>();
        // Both values pass to the service as raw strings under these exact keys.
        selectMap.put("selectColumns", select.getSelectColumns());
        selectMap.put("filter", select.getFilter());

        List<Map<String, Object>> temp = deptService.selectColumns(selectMap);
        // Each returned row map is turned into XML under the two names given here.
        String xmlResult = JaxbUtil.mapConvertToXml(temp,
                "DepartmentManager", "department");

        return xmlResult;
    }

    /**
     * 封存
     * @param req
     * @return
     */
    @RequestMapping(value = "/Seal", method = RequestMethod.POST)
    @ResponseBody
    public String seal(HttpServletRequest req) {

        boolean flag = false;

        String xml = (String) req.getAttribute("xml");

        DeptPackage pack = JaxbUtil.converyToJavaBean(xml,
                DeptPackage.class);
        DeptEntity deptEntity = pack.getSeal();
        // The seal slot is used without a null check, so the request must carry it. Only its id
        // and autoClearColumns are read.
        Long id = deptEntity.getId();
        if (id != null) {
            // The map is built by hand, not from the entity, so only id, status, modify_time and
            // the optional columns reach the DAO.
            Map<String, Object> map = new HashMap<String, Object>();
            // 设置自动清空字段
            String autoClearColumns = deptEntity.getAutoClearColumns();
            if(autoClearColumns != null && autoClearColumns.trim().length() > 0){
                String[] cols = deptEntity.getAutoClearColumns().split(",");
                map.put("columns", cols);
            }

            map.put("id", id);
            map.put("status", Status.Seal);
            map.put("modify_time", new Date());
            // Unlike update and delete, the flag here is the DAO's own boolean result.
            flag = deptService.seal(map);
        }
        deptEntity = null;
        deptEntity = new DeptEntity();
        deptEntity.setResult(String.valueOf(flag));

        pack = new DeptPackage();
        pack.setSeal(deptEntity);

        String xmlResult = JaxbUtil.convertToXml(pack);
        return xmlResult;

    }

    /**
     * 注销
     * @param req
     * @return
     */
    @RequestMapping(value = "/Logout", method = RequestMethod.POST)
    @ResponseBody
    public String logout(HttpServletRequest req) {

        boolean flag = false;

        String xml = (String) req.getAttribute("xml");

        DeptPackage pack = JaxbUtil.converyToJavaBean(xml,
                DeptPackage.class);
        DeptEntity deptEntity = pack.getLogout();
        // Same flow as seal, with the Logout status and the service's logout call.
        Long id = deptEntity.getId();
        if (id != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            // 设置自动清空字段
            String autoClearColumns = deptEntity.getAutoClearColumns();
            if(autoClearColumns != null && autoClearColumns.trim().length() > 0){
                String[] cols = deptEntity.getAutoClearColumns().split(",");
                map.put("columns", cols);
            }

            map.put("id", id);
            map.put("status", Status.Logout);
            map.put("modify_time", new Date());
            flag = deptService.logout(map);

        }
        deptEntity = null;
        deptEntity = new DeptEntity();
        deptEntity.setResult(String.valueOf(flag));

        pack = new DeptPackage();
        pack.setLogout(deptEntity);

        String xmlResult = JaxbUtil.convertToXml(pack);
        return xmlResult;

    }

    /**
     * 解封
     * @param req
     * @return
     */
    @RequestMapping(value = "/UnSeal", method = RequestMethod.POST)
    @ResponseBody
    public String unSeal(HttpServletRequest req) {

        boolean flag = false;

        String xml = (String) req.getAttribute("xml");

        DeptPackage pack = JaxbUtil.converyToJavaBean(xml,
                DeptPackage.class);
        DeptEntity deptEntity = pack.getUnSeal();
        Long id = deptEntity.getId();
        if (id != null) {
            // No columns key is set, so unsealing never clears fields, unlike seal and logout.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);
            map.put("status", Status.Unseal);
            map.put("modify_time", new Date());
            flag = deptService.unSeal(map);
        }
        deptEntity = null;
        deptEntity = new DeptEntity();
        deptEntity.setResult(String.valueOf(flag));

        pack = new DeptPackage();
        pack.setUnSeal(deptEntity);

        String xmlResult = JaxbUtil.convertToXml(pack);
        return xmlResult;

    }

}
