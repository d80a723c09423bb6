/*
 * Serializable set of options for listing words from a category: the table and category, sort
 * orders for two listings, a type code and the position of the word being viewed. It holds only
 * getters and setters. A value of -1 in a code field means it was never set.
 */
package cn.telleto.android.digitize.memo;

import java.io.Serializable;

public class CategoryFilter implements Serializable{
	/**
	 * Fixed so that instances serialized earlier still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -7887193364310724570L;
	private String auth = null;
	/**
	 * 表名
	 */
	private String tableName = null;
	/**
	 * 类型名
	 */
	private String cateName = null;
	/**
	 * 类型ID
	 */
	private int cateId = -1 ;
	/**
	 * 当为1时，则按添加时间排序 <br/>
	 * 当为2时，则按照字母顺序排序 <br/>
	 * 当为3时，则按熟悉/模糊程度 排序 <br/>
	 */
	private int sortBy = -1 ;
	
	/**
	 * 1为按添加时间排序<br/>
	 * 2为按照字母顺序 <br/>
	 * 3为按照熟悉模糊程度  <br/>
	 * 4为按照随机排序  <br/>
	 */
	private int markSortBy = -1 ;
	private boolean markDesc = false;
	
	/**
	 * Codes for type; type itself starts at -1, outside this range.
	 */
	public static final int TYPE_SCB = 1;
	public static final int TYPE_CET4 = 2;
	public static final int TYPE_CET6 = 3;
	public static final int TYPE_KAOYAN = 4;
	public static final int TYPE_GAOKAO = 5;
	private int type = -1;
	private boolean desc = false;
	private int index = 0; // 当前在生词本，点击查看的词-处于第几个位置
	/**
	 * Codes for sortBy and markSortBy, matching the values listed on those fields; only
	 * markSortBy's list includes 4.
	 */
	public static final int SORTBYDATE = 1;
	public static final int SORTBYLETTER = 2;
	public static final int SORTBYFAMILIAR = 3;
	public static final int SORTBYRANDOM = 4;

	
	
	public String getAuth() {
		return auth;
	}
	public int getCateId() {
		return cateId;
	}
	public String getCateName() {
		return cateName;
	}
	public int getIndex() {
		return index;
	}
	public int getMarkSortBy() {
		return markSortBy;
	}
	public int getSortBy() {
		return sortBy;
	}
	public String getTableName() {
		return tableName;
	}
	public int getType() {
		return type;
	}
	public boolean isDesc() {
		return desc;
	}
	public boolean isMarkDesc() {
		return markDesc;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public void setCateId(int cateId) {
		this.cateId = cateId;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public void setDesc(boolean desc) {
		this.desc = desc;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setMarkDesc(boolean markDesc) {
		this.markDesc = markDesc;
	}
	public void setMarkSortBy(int markSortBy) {
		this.markSortBy = markSortBy;
	}
	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setType(int type) {
		this.type = type;
	}
}
