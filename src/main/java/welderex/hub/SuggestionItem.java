/*
 * Wraps one InsideData entry together with an int type. Each accessor returns null when no data is
 * set, except getText, which returns "".
 */
package welderex.hub;

import cn.telleto.android.digitize.inside.InsideData;

/**
 * 联想词：type 0 词头匹配，1 辅助词，2 同义词，3/4 其它索引匹配
 */
public class SuggestionItem {

	private int type = 0;
	private InsideData data = null;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public InsideData getData() {
		return data;
	}

	public void setData(InsideData data) {
		this.data = data;
	}

	public String getWord() {
		return data != null ? data.getWord() : null;
	}

	/**
	 * 用于匹配搜索词：词条的 key，没有时为词头
	 */
	public String getText() {
		if (data == null) return "";
		return StringUtils2.isEmpty(data.getKey()) ? StringUtils2.nullToEmpty(data.getWord()) : data.getKey();
	}

	public String getMainDefine() {
		return data != null ? data.getDef() : null;
	}

	/**
	 * The sub-definition is the entry's symbol field, not a second definition.
	 */
	public String getSubDefine() {
		return data != null ? data.getSymbol() : null;
	}
}
