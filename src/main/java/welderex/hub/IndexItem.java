package welderex.hub;

/**
 * 用于标识每一项的构成，如：
 * <indexItems>
 * 		<indexItem>
 * 			<indexKey>wordindex8</indexKey>
 *         	<indexItems>
 *         		<indexItem>
 *            		<indexKey>wordindex8_f</indexKey>
 *            		<indexItems>
 *            			<indexItem>
 *            				<indexKey>wordindex8_f_a</indexKey>
 *            			</indexItem>
 *            			<indexItem>
 *            				<indexKey>wordindex8_f_b</indexKey>
 *            			</indexItem>
 *            			<indexItem>
 *            				<indexKey>wordindex8_f_c</indexKey>
 *            			</indexItem>
 *   				</indexItems>
 *  			</indexItem>
 *         	</indexItems>
 * 		</indexItem>
 */
public class IndexItem implements Comparable<IndexItem>{
	
	/** 索引标识，如wordindex8，wordindex8_f，wordindex8_f_a...*/
	private String  indexKey = null;
	/** 当前节点是展开还是收起状态 */
	private boolean expanded = false;
	/** 本条记录是否需要高亮显示 */
	private boolean highlighted = false;

	/**
	 * A longer key sorts after a shorter one regardless of letters, so deeper index levels follow
	 * their parents; keys of equal length compare case-insensitively.
	 */
	@Override
	public int compareTo(IndexItem another) {
		// 长者靠后，其余按忽略大小写的字母顺序
		if (this.getIndexKey().length() > another.getIndexKey().length()) return 1;
		if (this.getIndexKey().length() < another.getIndexKey().length()) return -1;
		return this.getIndexKey().toLowerCase().compareTo(another.getIndexKey().toLowerCase());
	}
	
	public int getDepth() {
		// Skips an 11-character prefix and counts "_" separators in the rest; an empty key reports
		// depth 1. A key shorter than 11 characters reports depth 0.
		return (!StringUtils2.isEmpty(indexKey)) ? (indexKey.substring(Math.min(11, indexKey.length())).split("_").length - 1) : 1;
	}
	
	/**
	 * Returns the text after the last "_", such as "a" for wordindex8_f_a, or the whole key when
	 * there is no "_".
	 */
	public String getLastSegment() {
		if (StringUtils2.isEmpty(indexKey)) return null;
		
		String[] segments = indexKey.split("_");
		return segments[segments.length-1];
	}
	
	@Override
	public String toString() {
		return "indexKey = " + indexKey + ",\tisExpanded = " + expanded;
	}

	// setter & getter methods group
	public String getIndexKey() {
		return indexKey;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setIndexKey(String indexKey) {
		this.indexKey = indexKey;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
}
