/*
 * Tree node whose words are listed depth-first: its own values first, then each child's words in
 * order. getKey(int) and getPath walk the whole subtree on every call, with no cached list. The
 * setters replace null with an empty list, so the traversals never see null.
 */
package welderex.hub;

import java.util.ArrayList;
import java.util.List;

public class TermNodeImpl implements TermNode {

	private final String key;
	private List<TermNode> children = new ArrayList<TermNode>();
	private List<String> values = new ArrayList<String>();

	public TermNodeImpl(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public List<TermNode> getChildren() {
		return children;
	}

	@Override
	public void setChildren(List<TermNode> children) {
		this.children = children != null ? children : new ArrayList<TermNode>();
	}

	@Override
	public void setValues(List<String> values) {
		this.values = values != null ? values : new ArrayList<String>();
	}

	@Override
	public List<String> getWords() {
		List<String> words = new ArrayList<String>(values);
		for (TermNode child : children) {
			words.addAll(child.getWords());
		}
		return words;
	}

	@Override
	public String getKey(int index) {
		// The full list is rebuilt on each call. With values [a] and one child holding [b, c],
		// index 2 gives "c"; an out-of-range index gives null.
		List<String> words = getWords();
		return index >= 0 && index < words.size() ? words.get(index) : null;
	}

	@Override
	public String getPath(String word) {
		if (word == null) return null;
		// The node's own values are checked before its children, so a word held at several nodes
		// resolves to the first one in pre-order.
		if (values.contains(word)) return key;
		for (TermNode child : children) {
			String path = child.getPath(word);
			if (path != null) return path;
		}
		return null;
	}
}
