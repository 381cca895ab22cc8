/*
 * Runs device-face reads and writes through the inherited sqlSession. Each method packs its
 * arguments into a map keyed by parameter name and calls a statement id built by createSqlKeyName.
 * Generic create, read, update and delete come from BaseDao, configured by getNameSpace and
 * getResultMapId. Both update paths first split the entity's comma-separated auto-clear text into
 * an array and pass it on with the data.
 */
package com.sylelia.face.core.web.manage.deviceface.dao;

import com.sylelia.face.core.web.manage.deviceface.domain.DeviceFace;
import com.obtaza.framework.orm.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("deviceFaceDao")
public class DeviceFaceDaoImpl extends BaseDao<DeviceFace> implements
        IDeviceFaceDao {
    @Override
    public String getNameSpace() {
        return "com.obtaza.manage.deviceface";
    }

    @Override
    public String getResultMapId() {
        return "DeviceFace_temp";
    }

    @Override
    public List<Map<String, Object>> selectColumns(String selectColumns, String filter) {
        Map<String, Object> conditionMap = new HashMap<String, Object>();
        conditionMap.put("selectColumns", selectColumns);
        // A null filter and the literal text "null" are both left out, so the statement sees no
        // filter key at all; for example, filter "null" leaves a map holding only selectColumns.
        if (filter != null && !filter.equals("null")) {
            conditionMap.put("filter", filter);
        }
        return this.sqlSession.selectList(
                this.createSqlKeyName("selectColumns"), conditionMap);
    }

    public List<DeviceFace> findByDCNId(Long dcn200_device_id) {
        Map<String, Object> conditionMap = new HashMap<String, Object>();
        conditionMap.put("dcn200_device_id", dcn200_device_id);
        return this.sqlSession.selectList(this.createSqlKeyName("findByDCNId"),
                conditionMap);
    }

    @Override
    public void updateEntity(DeviceFace entity) {
        String autoClearColumns = entity.getAutoClearColumns();
        if (autoClearColumns != null) {
            // The split does no trimming, and it drops trailing empty parts: "a, b," gives "a" and
            // " b".
            String[] columns = autoClearColumns.split(",");
            // When autoClearColumns is null, columns keeps whatever value the entity already had
            // before the base update.
            entity.setColumns(columns);
        }
        super.updateEntity(entity);
    }

    @Override
    public void updateSeal(DeviceFace deviceFace) {
        Map<String, Object> conditionMap = new HashMap<String, Object>();
        // Only id, status, modify_time and the optional columns array reach the statement; other
        // fields of deviceFace are ignored.
        conditionMap.put("id", deviceFace.getId());
        conditionMap.put("status", deviceFace.getStatus());
        conditionMap.put("modify_time", deviceFace.getModify_time());
        String autoClearColumns = deviceFace.getAutoClearColumns();
        if (autoClearColumns != null) {
            String[] columns = autoClearColumns.split(",");
            conditionMap.put("columns", columns);
        }
        this.sqlSession.update(this.createSqlKeyName("updateSeal"), conditionMap);
    }

    public List<DeviceFace> findByGroupId(Long device_group_id) {
        Map<String, Object> conditionMap = new HashMap<String, Object>();
        conditionMap.put("device_group_id", device_group_id);
        return this.sqlSession.selectList(this.createSqlKeyName("findByGroupId"),
                conditionMap);
    }

    public List<Map<String, Object>> findByGid(Long device_group_id, String selectColumns, String filter) {
        Map<String, Object> conditionMap = new HashMap<String, Object>();
        conditionMap.put("device_group_id", device_group_id);
        conditionMap.put("selectColumns", selectColumns);
        if (filter != null && !filter.equals("null")) {
            conditionMap.put("filter", filter);
        }
        // This method runs the statement id "getAllPerson", not one named after the method.
        return this.sqlSession.selectList(this.createSqlKeyName("getAllPerson"),
                conditionMap);
    }

    @Override
    public DeviceFace selByDeviceNumber(String deviceNumber) {
        // The device number itself is the statement parameter, with no wrapping map.
        return this.sqlSession.selectOne(this.createSqlKeyName("selByDeviceNumber"), deviceNumber);
    }

    @Override
    public List<DeviceFace> findAllEasen() {
        return this.sqlSession.selectList(this.createSqlKeyName("findAllEasen"));
    }
}
