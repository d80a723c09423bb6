/*
 * Holds one row of a list that is either a group row or an entry row, with optional child rows and
 * a parent IndexItem. Flags record whether the row can expand, is expanded, or is a leaf.
 * getKey/setKey and getValue/setValue share one field. So when InsideDataParser.fillIntroItem
 * stores a definition as the value, it also replaces the key.
 */
package welderex.hub;

import java.util.List;

/**
 * 词表右侧列表的一行：分组行（key 为索引 key，可展开）或词条行（key 为 uwid，查到后填上词条内容）
 */
public class IntroItem {
	private String dictName = null;
	private String query = null;
	/** 索引 key 或 uwid；查到词条后为释义 */
	private String value = null;
	private String word = null;
	private String text = null;
	private IndexItem parent = null;
	private List<IntroItem> children = null;
	private boolean expandable = false;
	private boolean expanded = false;
	private boolean leaf = false;
	private boolean lastChild = false;

	public IntroItem(String dictName, String query) {
		this.dictName = dictName;
		this.query = query;
	}

	/**
	 * Reads the same field as getValue.
	 */
	public String getKey() {
		return value;
	}

	public void setKey(String key) {
		this.value = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 分组行的标题：索引 key 的最后一段（字符串资源名）
	 */
	public String getTitle() {
		// Null or empty gives null. Otherwise the text after the last underscore is returned:
		// "a_b_title" gives "title", and a value with no underscore comes back whole.
		if (StringUtils2.isEmpty(value)) return null;
		String[] segments = value.split("_");
		return segments[segments.length - 1];
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 已查到的词条，未查时为 null
	 */
	public String getDetail() {
		return word;
	}

	public IndexItem getIndexItem() {
		return parent;
	}

	public void setParent(IndexItem parent) {
		this.parent = parent;
	}

	public List<IntroItem> getChildren() {
		return children;
	}

	public void setChildren(List<IntroItem> children) {
		this.children = children;
	}

	public boolean hasChildren() {
		return !StringUtils2.isEmpty(children);
	}

	/**
	 * Reports the flag set by setExpandable, not whether children exist; hasChildren checks the
	 * list.
	 */
	public boolean isParent() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Reports the flag set by setLeaf.
	 */
	public boolean isDataItem() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public void setLastChild(boolean lastChild) {
		this.lastChild = lastChild;
	}
}
