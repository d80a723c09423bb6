/*
 * Serializable record for one local dictionary entry. The raw JSON text in data is what
 * HtmlReviewRunnable parses into page data. The getDefault* methods all read from the first
 * pronunciation, and only when that pronunciation passes its own check.
 */
package cn.telleto.android.digitize.inside;

import welderex.hub.StringUtils2;

import java.io.Serializable;
import java.util.List;

public class InsideData implements Serializable {

	public String type = null;
	public String pword = null;

	public String parentID = null;
	public String wid = null;
	public String key = null;
	public String word = null;
	public String def = null;
	public String prev = null;
	public String next = null;

	public List<InsidePronounce> pronounceList = null;

	/**
	 * Unlike the other fields, the raw data text is private and reachable only through
	 * getData/setData.
	 */
	private String data = null;

	/**
	 * Only the first list element is examined: if it fails check(), null is returned even when
	 * later entries are valid.
	 */
	private InsidePronounce getDefaultInsidePronounce() {
		InsidePronounce insidePronounce = null;

		insidePronounce = (StringUtils2.isEmptyList(pronounceList) ? null : pronounceList
				.get(0));

		return insidePronounce != null && insidePronounce.check() ? insidePronounce
				: null;
	}

	/**
	 * Returns null regardless of any pronunciation's url.
	 */
	public String getDefaultUrl() {
		return null;
	}

	public String getDefaultAw() {
		InsidePronounce insidePronounce = getDefaultInsidePronounce();
		return insidePronounce == null ? null : insidePronounce.getAw();
	}

	public String getDefaultLang() {
		InsidePronounce insidePronounce = getDefaultInsidePronounce();
		return insidePronounce == null ? null : insidePronounce.getLang();
	}

	public String getDefaultScode() {
		InsidePronounce insidePronounce = getDefaultInsidePronounce();
		return insidePronounce == null ? null : insidePronounce.getScode();
	}

	public String getDefaultSymbol() {
		InsidePronounce insidePronounce = getDefaultInsidePronounce();
		return insidePronounce == null ? null : insidePronounce.getSymbol();
	}

	public String getDefaultVersion() {
		InsidePronounce insidePronounce = getDefaultInsidePronounce();
		return insidePronounce == null ? null : insidePronounce.getVersion();
	}

	/**
	 * @return the symbols of all pronunciations, joined by ","
	 */
	public String getSymbol() {
		// Symbols "a" and "b" give "a,b"; an empty or null list gives ""; a null symbol appends
		// the text "null".
		StringBuilder sb = new StringBuilder();
		if (!StringUtils2.isEmptyList(pronounceList)) {
			int size = pronounceList.size();
			for (int i = 0; i < size; i++) {
				sb.append(pronounceList.get(i).getSymbol());
				boolean isLastSymbol = i == size - 1;
				if (!isLastSymbol) {
					sb.append(",");
				}
			}

		}

		return sb.toString();
	}

	/**
	 * Requires both wid and word to be non-empty.
	 */
	public boolean check() {
		return !StringUtils2.isEmpty(wid) && !StringUtils2.isEmpty(word);
	}

	public String getData() {
		return data;
	}

	public String getDef() {
		return def;
	}

	public String getKey() {
		return key;
	}

	public String getNext() {
		return next;
	}

	public String getParentId() {
		return parentID;
	}

	public String getPrev() {
		return prev;
	}

	public List<InsidePronounce> getPronounceList() {
		return pronounceList;
	}

	public String getPword() {
		return pword;
	}

	public String getType() {
		return type;
	}

	public String getWid() {
		return wid;
	}

	public String getWord() {
		return word;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setParentId(String pid) {
		this.parentID = pid;
	}

	public void setPrev(String prev) {
		this.prev = prev;
	}

	public void setPronounceList(List<InsidePronounce> pronounceList) {
		this.pronounceList = pronounceList;
	}

	public void setPword(String pword) {
		this.pword = pword;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public void setWord(String word) {
		this.word = word;
	}

	/**
	 * @return true only for entries of type "word" or "phrase"
	 */
	public boolean supportDetail() {
		return "word".equals(type) || "phrase".equals(type);
	}

}
