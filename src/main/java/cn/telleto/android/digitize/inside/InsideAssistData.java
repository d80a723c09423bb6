/*
 * Plain holder for an assist entry linked to a word, with optional JSON text.
 */
package cn.telleto.android.digitize.inside;

import welderex.hub.StringUtils2;

public class InsideAssistData {

	public String wid = null;
	public String key = null;
	public String word = null;
	public String mainId = null;
	public String parentId = null;
	public String assistJsonData = null;
	
	/**
	 * True when any of wid, key, word or mainId is non-empty; parentId and assistJsonData are not
	 * considered, so an object with only parentId set fails.
	 */
	public boolean check(){
		return !StringUtils2.isEmpty(wid) || !StringUtils2.isEmpty(key) || !StringUtils2.isEmpty(word) || !StringUtils2.isEmpty(mainId);
	}

	public String getAssistJsonData() {
		return assistJsonData;
	}

	public String getKey() {
		return key;
	}

	public String getMainId() {
		return mainId;
	}

	public String getParentId() {
		return parentId;
	}

	public String getWid() {
		return wid;
	}

	public String getWord() {
		return word;
	}

	public void setAssistJsonData(String assistJsonData) {
		this.assistJsonData = assistJsonData;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
