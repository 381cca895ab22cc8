/*
 * Carries the search conditions that LuceneUtil.searchTopDocs turns into one query. A filter is
 * applied only when StringUtil.isEmpty reports it non-empty, and every applied filter must match.
 * keyword is matched as a substring of the stored keyword, and each other filter against the whole
 * stored value; * and ? typed into any of them act as wildcards.
 */
package com.obtaza.framework.lucene;

public class ConditionEntity {

	private String keyword = null; //搜索文字
	private String uploadType = null; //上传类型
	/**
	 * Name of the stored field used to order hits, as text in descending order, after score; the
	 * default "time" puts the newest yyyyMMdd date first among equal scores.
	 */
	private String sorter = "time";
	/**
	 * The time range applies only when both this and endTime are non-empty; both ends are
	 * included.
	 */
	private String startTime = "";
	private String endTime = "";
	/**
	 * Each of these six filters is compared against the whole stored value of the IndexEntity
	 * field with the same name.
	 */
	private String educationType = null; //高等教育和继续教育
	private String belongItem = null; //所属项目
	private String itemName = null; //单位名称
	private String carrierType = null; //文件载体
	private String generation = null; //文件代次
	private String source = null; //来源部门
	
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
	public String getSorter() {
		return sorter;
	}
	public void setSorter(String sorter) {
		this.sorter = sorter;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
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
