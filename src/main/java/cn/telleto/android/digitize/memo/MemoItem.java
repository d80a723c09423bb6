/*
 * One row of the memo list, either a word entry or a group header, and Serializable. setData
 * stores the raw text and parses it into InsideData. The word, explanation, language, scode and
 * symbol getters read from that parsed object and return null when there is none. Header rows use
 * isHeader and headContent instead. The fields are public, so assigning data directly skips
 * parsing and leaves insideData unchanged.
 */
package cn.telleto.android.digitize.memo;

import cn.telleto.android.digitize.inside.InsideData;

import welderex.hub.InsideDataParser;

import java.io.Serializable;

public class MemoItem implements Serializable {

	/**
	 * Prints the raw fields, including the full data string and insideData's own toString output.
	 */
	@Override
	public String toString() {
		return "MemoItem{" +
				"wid='" + wid + '\'' +
				", key='" + key + '\'' +
				", data='" + data + '\'' +
				", insideData=" + insideData +
				", stat=" + stat +
				", familiar=" + familiar +
				", addTime=" + addTime +
				", updateTime=" + updateTime +
				", categoryID=" + categoryID +
				", auth='" + auth + '\'' +
				", showExplain=" + showExplain +
				", checked=" + checked +
				", isHeader=" + isHeader +
				", headContent='" + headContent + '\'' +
				", level=" + level +
				'}';
	}

	public String wid = null;

	public String key = null;

	public String data = null;// 词条具体信息的原始数据
	/**
	 * Replaced on each setData call; while it is null the five derived getters all return null.
	 */
	public InsideData insideData = null;//词条具体信息
	public int stat;

	/**
	 * MemoListAdapter reads this value to choose the level icon, so 0 here shows no icon.
	 */
	public int familiar = 0;

	public long addTime = 0;
	public long updateTime = 0;
	public int categoryID = -1;
	public String auth;

	/**
	 * Per-item list UI state held on the model, so it survives view recycling.
	 */
	public boolean showExplain = false;
	public boolean checked = false;
	public boolean isHeader = false;
	public String headContent = null;

	/**
	 * Defaults to 1, unlike familiar, which defaults to 0.
	 */
	public int level = 1;

	public String getExplain() {
		return insideData != null ? insideData.getDef() : null;
	}

	public String getLang() {
		return insideData != null ? insideData.getDefaultLang() : null;
	}

	public String getScode() {
		return insideData != null ? insideData.getDefaultScode() : null;
	}

	public String getSymbol() {
		return insideData != null ? insideData.getSymbol() : null;
	}

	public String getWord() {
		return insideData != null ? insideData.getWord() : null;
	}

	/**
	 * Re-parses on each call, so data and insideData match only when this setter is used.
	 */
	public void setData(String data) {
		this.data = data;
		insideData = InsideDataParser.parse(data);
	}

	public long getAddTime() {
		return addTime;
	}

	public String getAuth() {
		return auth;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public boolean getChecked() {
		return checked;
	}

	public String getData() {
		return data;
	}

	public int getFamiliar() {
		return familiar;
	}

	public String getHeadContent() {
		return headContent;
	}

	public InsideData getInsideData() {
		return insideData;
	}

	public String getKey() {
		return key;
	}

	public int getLevel() {
		return level;
	}

	public int getStat() {
		return stat;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getWid() {
		return wid;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public boolean isShowExplain() {
		return showExplain;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setFamiliar(int familiar) {
		this.familiar = familiar;
	}

	public void setHeadContent(String headContent) {
		this.headContent = headContent;
	}

	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setShowExplain(boolean showExplain) {
		this.showExplain = showExplain;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

}
