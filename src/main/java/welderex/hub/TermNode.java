package welderex.hub;

import java.util.List;

/**
 * 索引树的节点：key 为索引键，叶节点保存词条（values）
 */
public interface TermNode {

	/**
	 * A tree of keyed nodes whose leaves hold words, read in depth-first order.
	 */
	String getKey();

	List<TermNode> getChildren();

	void setChildren(List<TermNode> children);

	void setValues(List<String> values);

	/**
	 * 按顺序列出此节点下所有叶节点的词条
	 */
	List<String> getWords();

	/**
	 * getWords() 中第 index 个词条
	 */
	String getKey(int index);

	/**
	 * 含有该词条的叶节点的 key，没有时为 null
	 */
	String getPath(String word);
}
