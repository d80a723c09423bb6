/*
 * Holds one lesson group as read from JSON: an id, a display word, a size string, a package name
 * and its list of OffLineCiku download items, with check deciding whether a parsed group is
 * complete enough to keep.
 */
package cn.telleto.android.digitize.lesson;

import cn.telleto.android.digitize.downloadnew.OffLineCiku;

import welderex.hub.StringUtils2;

import java.util.List;

public class LessonGroup {
	private String id = null;
	private String word = null;
	private String size = null;
	private String packagename = null;
	/**
	 * Backs getCikuList and setCikuList; LessonParser fills it from the "sub_id" array.
	 */
	private List<OffLineCiku> sub_id = null;

	// 构造方法
	public LessonGroup() {
	}

	// 公共方法
	public boolean check() {
		// Requires non-empty id, word and size and at least one item; packagename is not checked,
		// so a group without it still passes.
		if (StringUtils2.isEmptyString(this.id)) {
			return false;
		}
		if (StringUtils2.isEmptyString(this.word)) {
			return false;
		}
		if (StringUtils2.isEmptyString(this.size)) {
			return false;
		}
		if (StringUtils2.isEmptyList(this.sub_id)) {
			return false;
		}
		return true;
	}

	// get set 方法
	public List<OffLineCiku> getCikuList() {
		return sub_id;
	}

	public String getId() {
		return id;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getSize() {
		return size;
	}

	public String getWord() {
		return word;
	}

	public void setCikuList(List<OffLineCiku> cikuList) {
		this.sub_id = cikuList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
