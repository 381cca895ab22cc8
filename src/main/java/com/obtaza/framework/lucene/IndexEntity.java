/*
 * Describes one document of the search index. createDocument copies every declared field that has
 * a non-null value into a stored, untokenized field of the same name, and search rebuilds
 * instances by setting the properties named after those fields. Field names here are therefore
 * also the index field names that queries and sorting refer to.
 */
package com.obtaza.framework.lucene;

/**
 * 索引(索引库)实体
 */
public class IndexEntity {
	
    /**
     * deleteIndex removes the documents whose id equals this text exactly.
     */
    private String id;
	private String keyword = null; //搜索文字
	private String uploadType; //上传类型
	/**
	 * Compared as text by the time range and the default sort, so it should hold yyyyMMdd, e.g.
	 * 20200315.
	 */
	private String time; //文件时间
	private String educationType = null; //高等教育和继续教育
	private String belongItem = null; //所属项目
	private String itemName = null; //单位名称
	private String carrierType = null; //文件载体
	private String generation = null; //文件代次
	private String source = null; //来源部门
	
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getUploadType() {
		return uploadType;
	}
	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getEducationType() {
		return educationType;
	}
	public void setEducationType(String educationType) {
		this.educationType = educationType;
	}
	public String getBelongItem() {
		return belongItem;
	}
	public void setBelongItem(String belongItem) {
		this.belongItem = belongItem;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getCarrierType() {
		return carrierType;
	}
	public void setCarrierType(String carrierType) {
		this.carrierType = carrierType;
	}
	public String getGeneration() {
		return generation;
	}
	public void setGeneration(String generation) {
		this.generation = generation;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
}
