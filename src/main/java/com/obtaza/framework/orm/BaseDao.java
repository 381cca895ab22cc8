/*
 * DAO base that wraps the inserts, updates and deletes of AncestorDao with a business operation
 * log. Each write uses a BizLogHandler: it stamps the handler with the operation type, asks it for
 * an OperationLogEntity and, if one comes back, saves it through OperationLogService. The service
 * is fetched lazily from the Spring context. The default handler reads the entity class's BizLog
 * annotation, while the SQL-key and condition variants need a handler from the caller.
 */
package com.obtaza.framework.orm;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.log.biz.BizLog;
import com.obtaza.framework.log.biz.OperTypeEnum;
import com.obtaza.framework.log.biz.OperationLogEntity;
import com.obtaza.framework.log.biz.service.OperationLogService;
import com.obtaza.framework.spring.SpringContextHolder;
import com.obtaza.framework.system.RequestContext;
import com.obtaza.framework.util.ReflectionUtil;
import com.obtaza.framework.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 基础dao 操作数据库
 */
public abstract class BaseDao<T extends BaseEntity> extends AncestorDao<T> {
    /**
     * Looked up on the first logged write and cached afterwards; it stays null for a DAO that
     * never writes a log.
     */
    private OperationLogService logService;

    /**
     * Subclass this to log writes the annotation cannot describe by supplying the entity type and
     * the remark; the DAO sets the operation type before it calls getLogMsg.
     */
    public static abstract class BizLogHandler {
        protected OperTypeEnum operType;

        // 获取日志记录对象
        public OperationLogEntity getLogMsg() {
            // setOperType must run first, because operType.ordinal() is read here, and the log
            // stores that ordinal. The current request must carry a user that is a
            // NamedBaseEntity, whose id and name are recorded as the operator.
            OperationLogEntity operLog = new OperationLogEntity();
            operLog.setEntityType(getEntityType());
            operLog.setOperType(operType.ordinal());
            operLog.setOperTime(new Date());
            NamedBaseEntity user = (NamedBaseEntity) (RequestContext.get().getUser());
            operLog.setOperator(user.getId());
            operLog.setOperatorName(user.getName());
            operLog.setRemark(getRemark());
            return operLog;
        }

        // 要记录的实体类名
        public abstract String getEntityType();

        // 记录的需要单独设置的信息
        public abstract String getRemark();

        public void setOperType(OperTypeEnum operType) {
            this.operType = operType;
        }
    }

    // 默认的日志记录处理类，根据使用者注解进行
    private static class DefaultBizLogHandler extends BizLogHandler {
        private BizLog bizLog;
        private Log log = Log.getInstance(this.getClass());

        // 内部引用
        private BaseEntity entity;

        /**
         * A null entity, as when deleteEntity finds no row, leaves bizLog null, so getLogMsg
         * returns null and nothing is written.
         */
        public DefaultBizLogHandler(BaseEntity entity) {
            this.entity = entity;
            // 记录不存在（entity为null）时不写日志
            bizLog = entity == null ? null : ReflectionUtil.getAnnotation(entity.getClass(), BizLog.class, true, false);
        }

        /**
         * Pairs each annotated field with the label at the same index and joins the pairs with
         * commas. For example, fields {"name","age"} with labels {"Name","Age"} on an entity whose
         * name is "Tom" and age is 3 give "Name:Tom,Age:3". Empty or unequal arrays give an empty
         * remark plus a debug message.
         */
        @Override
        public String getRemark() {
            if (bizLog == null) {
                return "";
            }
            String[] fields = bizLog.fields();
            String[] fieldNames = bizLog.fieldNames();
            if (fields.length == 0 || fieldNames.length == 0 || fields.length != fieldNames.length) {
                log.debug("Biz log fields warn: Entity [" + entity.getClass().getName()
                        + "]'s fields [" + fields + "]  fieldNames [" + fieldNames + "]");
                return "";
            }

            String[] msgs = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                Object fieldValue = ReflectionUtil.getFieldValue(entity, fields[i]);
                String fieldName = fieldNames[i];
                msgs[i] = fieldName + ":" + fieldValue;
            }
            return StringUtil.combineToString(msgs, ",");
        }

        @Override
        public String getEntityType() {
            if (bizLog == null) {
                return "";
            }
            return bizLog.type();
        }

        /**
         * A log entity is built only when the annotation exists and its write flag is true;
         * otherwise null tells saveOperationLog to skip.
         */
        @Override
        public OperationLogEntity getLogMsg() {
            if (bizLog == null) {
                return null;
            }
            if (bizLog.write() == true) {
                return super.getLogMsg();
            }
            return null;
        }
    }

    @Override
    public void addEntity(T t) {
        this.addEntity(t, new DefaultBizLogHandler(t));
    }

    public void addEntity(T t, BizLogHandler handler) {
        // The row is written first and logged afterwards, so a failed insert leaves no log entry.
        super.addEntity(t);
        handler.setOperType(OperTypeEnum.INSERT);
        this.saveOperationLog(handler.getLogMsg());
    }

    public <O> void addEntity(String sqlKey, O t, BizLogHandler handler) {
        super.addEntity(sqlKey, t);
        handler.setOperType(OperTypeEnum.INSERT);
        this.saveOperationLog(handler.getLogMsg());
    }

    @Override
    public void updateEntity(T t) {
        this.updateEntity(t, new DefaultBizLogHandler(t));
    }

    public void updateEntity(T t, BizLogHandler handler) {
        super.updateEntity(t);
        handler.setOperType(OperTypeEnum.UPDATE);
        this.saveOperationLog(handler.getLogMsg());
    }

    public <O> void updateEntity(String sqlKey, O t, BizLogHandler handler) {
        super.updateEntity(sqlKey, t);
        handler.setOperType(OperTypeEnum.UPDATE);
        this.saveOperationLog(handler.getLogMsg());
    }

    @Override
    public void deleteEntity(Serializable id) {
        // The entity is loaded before deletion so the default handler can still read its annotated
        // fields; if no row is found, the delete still runs, just without a log.
        T t = findById(id);
        this.deleteEntity(id, new DefaultBizLogHandler(t));
    }

    public void deleteEntity(Serializable id, BizLogHandler handler) {
        // Unlike add and update, the log is saved before the delete, while the row still exists.
        handler.setOperType(OperTypeEnum.DELETE);
        this.saveOperationLog(handler.getLogMsg());
        super.deleteEntity(id);
    }

    public void deleteByCondition(String sqlKey, Object params, BizLogHandler handler) {
        super.deleteByCondition(sqlKey, params);
        handler.setOperType(OperTypeEnum.DELETE);
        this.saveOperationLog(handler.getLogMsg());
    }

    public void updateByCondition(String sqlKey, Object params, BizLogHandler handler) {
        super.updateByCondition(sqlKey, params);
        handler.setOperType(OperTypeEnum.UPDATE);
        this.saveOperationLog(handler.getLogMsg());
    }

    /**
     * A null log entity means the handler chose not to log.
     */
    private void saveOperationLog(OperationLogEntity operLog) {
        if (operLog == null) {
            return;
        }
        if (logService == null) {
            logService = SpringContextHolder.getBean(OperationLogService.class);
        }
        logService.addEntity(operLog);
    }

}
