/*
 * Maps the FaceClient XML document onto one JAXB object with field access. Each field is one
 * optional child element, and the empty propOrder leaves their order open. A request normally
 * carries one child, and each controller endpoint reads only the child it expects; any other child
 * stays null. GetSetting and SetSetting both use SystemConfigEntity, and BackupDatabase and
 * RestoreDatabase both use OperateDataEntity. The settings endpoints change the unmarshalled
 * object in place and marshal it back as the reply, so the same instance serves as both request
 * and response.
 */
package com.sylelia.face.core.web.manage.login.domain;

import com.sylelia.face.core.web.comm.event.ErrorEvent;
import com.sylelia.face.core.web.comm.event.HeartBeatEvent;
import com.sylelia.face.core.web.comm.event.IdentifyHistoryUploadEvent;
import com.sylelia.face.core.web.comm.event.LogUploadEvent;
import com.sylelia.face.core.web.comm.event.PersonInfoEvent;
import com.sylelia.face.core.web.comm.event.SentDownEvent;
import com.sylelia.face.core.web.manage.configuration.domain.SystemConfigEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Sub-entities of the XML document root tag
 * FaceClient
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "FaceClient")
@XmlType(propOrder = {})
public class FaceClientEntity {

	/**
     * @fieldName: errorEvent
     * @fieldType: ErrorEvent
     * @Description: 错误处理事件
     */
	@XmlElement(name = "Error")
	private ErrorEvent errorEvent;
	
	/**
     * @fieldName: heartBeatEvent
     * @fieldType: HeartBeatEvent
     * @Description: 攝像機心跳事件
     */
	@XmlElement(name = "HeartBeat")
	private HeartBeatEvent heartBeatEvent;
	
	/**
     * @fieldName: identifyHistoryUploadEvent
     * @fieldType: IdentifyHistoryUploadEvent
     * @Description: 攝像機结果上传事件
     */
	@XmlElement(name = "IdentifyHistoryUpload")
	private IdentifyHistoryUploadEvent identifyHistoryUploadEvent;

	/**
     * @fieldName: logUploadEvent
     * @fieldType: LogUploadEvent
     * @Description: 日志批量上传事件
     */
	@XmlElement(name = "LogUpload")
	private LogUploadEvent logUploadEvent;
	
	
	/**
     * @fieldName: personInfoEvent
     * @fieldType: PersonInfoEvent
     * @Description: 人员事件
     */
	@XmlElement(name = "PersonInfoUpload")
	private PersonInfoEvent personInfoEvent;
	
	/**
     * @fieldName: sendEvent
     * @fieldType: SentDownEvent
     * @Description: 攝像機之間通訊事件
     */
	@XmlElement(name = "SentDown")
	private SentDownEvent sendEvent;
	
	/**
     * @fieldName: getConfig
     * @fieldType: SystemConfigEntity
     * @Description: 查询配置参数
     */
	@XmlElement(name = "GetSetting")
	private SystemConfigEntity getConfig;
	
	/**
     * @fieldName: setConfig
     * @fieldType: SystemConfigEntity
     * @Description: 设置配置参数
     */
	@XmlElement(name = "SetSetting")
	private SystemConfigEntity setConfig;
	
	/**
     * @fieldName: backup
     * @fieldType: OperateDataEntity
     * @Description: 备份
     */
	@XmlElement(name = "BackupDatabase")
	private OperateDataEntity backup;
	
	/**
     * @fieldName: restore
     * @fieldType: OperateDataEntity
     * @Description: 还原
     */
	@XmlElement(name = "RestoreDatabase")
	private OperateDataEntity restore;
	
	/**
	 * @return the backup
	 */
	public OperateDataEntity getBackup() {
		// Read by the BackupDatabase endpoint, which takes the file name from it; null when the
		// request had no BackupDatabase element.
		return backup;
	}

	/**
	 * @param backup the backup to set
	 */
	public void setBackup(OperateDataEntity backup) {
		// Set by JAXB during unmarshalling through field access, so this setter is not needed for
		// parsing.
		this.backup = backup;
	}

	/**
	 * @return the restore
	 */
	public OperateDataEntity getRestore() {
		// Read by the RestoreDatabase endpoint for its file name; null without a RestoreDatabase
		// element.
		return restore;
	}

	/**
	 * @param restore the restore to set
	 */
	public void setRestore(OperateDataEntity restore) {
		this.restore = restore;
	}

	/**
	 * @return the errorEvent
	 */
	public ErrorEvent getErrorEvent() {
		// Holds the Error element; no endpoint in the controller reads it.
		return errorEvent;
	}

	/**
	 * @param errorEvent the errorEvent to set
	 */
	public void setErrorEvent(ErrorEvent errorEvent) {
		this.errorEvent = errorEvent;
	}

	/**
	 * @return the heartBeatEvent
	 */
	public HeartBeatEvent getHeartBeatEvent() {
		// The HeartBeat endpoint reads this and forwards it only when it is non-null.
		return heartBeatEvent;
	}

	/**
	 * @param heartBeatEvent the heartBeatEvent to set
	 */
	public void setHeartBeatEvent(HeartBeatEvent heartBeatEvent) {
		this.heartBeatEvent = heartBeatEvent;
	}

	/**
	 * @return the identifyHistoryUploadEvent
	 */
	public IdentifyHistoryUploadEvent getIdentifyHistoryUploadEvent() {
		// Maps the IdentifyHistoryUpload element.
		return identifyHistoryUploadEvent;
	}

	/**
	 * @param identifyHistoryUploadEvent the identifyHistoryUploadEvent to set
	 */
	public void setIdentifyHistoryUploadEvent(
			IdentifyHistoryUploadEvent identifyHistoryUploadEvent) {
		this.identifyHistoryUploadEvent = identifyHistoryUploadEvent;
	}

	/**
	 * @return the logUploadEvent
	 */
	public LogUploadEvent getLogUploadEvent() {
		// Maps the LogUpload element.
		return logUploadEvent;
	}

	/**
	 * @param logUploadEvent the logUploadEvent to set
	 */
	public void setLogUploadEvent(LogUploadEvent logUploadEvent) {
		this.logUploadEvent = logUploadEvent;
	}

	/**
	 * @return the personInfoEvent
	 */
	public PersonInfoEvent getPersonInfoEvent() {
		// The field is bound to the PersonInfoUpload element, not PersonInfo.
		return personInfoEvent;
	}

	/**
	 * @param personInfoEvent the personInfoEvent to set
	 */
	public void setPersonInfoEvent(PersonInfoEvent personInfoEvent) {
		this.personInfoEvent = personInfoEvent;
	}

	/**
	 * @return the sendEvent
	 */
	public SentDownEvent getSendEvent() {
		// Backs the SentDown element, even though the field is named sendEvent.
		return sendEvent;
	}

	/**
	 * @param sendEvent the sendEvent to set
	 */
	public void setSendEvent(SentDownEvent sendEvent) {
		this.sendEvent = sendEvent;
	}

	// Holds GetSetting, whose name and defaultValue are the inputs; the handler then writes value
	// into this same object and clears defaultValue before replying.
	public SystemConfigEntity getGetConfig() {
		return getConfig;
	}

	public void setGetConfig(SystemConfigEntity getConfig) {
		this.getConfig = getConfig;
	}

	// Holds SetSetting, whose name and value are inputs; the handler replaces it with a fresh
	// entity before replying.
	public SystemConfigEntity getSetConfig() {
		return setConfig;
	}

	// The SetSetting handler calls this to swap in a new entity that carries only the result flag.
	public void setSetConfig(SystemConfigEntity setConfig) {
		this.setConfig = setConfig;
	}
}
