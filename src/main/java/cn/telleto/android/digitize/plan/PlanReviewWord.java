/*
 * A word to review, identified by wid, with a status of UNKNOWN or KNOWN; it implements
 * Serializable.
 */
package cn.telleto.android.digitize.plan;

import java.io.Serializable;

/**
 * 复习字词
 * 
 */
public class PlanReviewWord implements Serializable {
	private String wid;
	/**
	 * 0:生词;1:熟词
	 */
	private int status;
	/**
	 * 生词
	 */
	public static final int UNKNOWN = 0;
	/**
	 * 熟词
	 */
	public static final int KNOWN = 1;
	
	public PlanReviewWord(String wid) {
		this.wid = wid;
	}
	
	/**
	 * Equality and hashCode use only wid, so two instances with the same wid but different status
	 * count as equal in sets and maps.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof PlanReviewWord) && ((PlanReviewWord)o).getWid().equals(wid);
	}

	@Override
	public int hashCode() {
		return wid == null ? 0 : wid.hashCode();
	}

	public int getStatus() {
		return status;
	}

	public String getWid() {
		return wid;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	public void setWid(String wid) {
		this.wid = wid;
	}
}
