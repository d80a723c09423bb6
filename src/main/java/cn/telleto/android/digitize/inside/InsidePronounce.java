/*
 * Serializable holder for one pronunciation of a dictionary entry.
 */
package cn.telleto.android.digitize.inside;

import welderex.hub.StringUtils2;

import java.io.Serializable;

public class InsidePronounce implements Serializable {

	private String lang = null;
	private String symbol = null;
	private String scode = null;
	private String version = null;
	private String aw = null;
	private String url = null;

	/**
	 * Counts as usable when any of symbol, scode or url is non-empty; lang, version and aw alone
	 * do not qualify. InsideData relies on this to pick a default.
	 */
	public boolean check() {
		return !StringUtils2.isEmpty(symbol) || !StringUtils2.isEmpty(scode)
				|| !StringUtils2.isEmpty(url);
	}

	public String getAw() {
		return aw;
	}

	public String getLang() {
		return lang;
	}

	public String getScode() {
		return scode;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public void setAw(String aw) {
		this.aw = aw;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
