/*
 * Pairs a lookup key with the Word found for it; the key can be read back, while the word can only
 * be set.
 */
package welderex.hub;

import cn.telleto.android.digitize.dictionary.Word;

/**
 * 批量查词的一项：查询的 key（单词或 uwid）和查到的词条
 */
public class WordListItem {
	private String key = null;
	private Word word = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setWord(Word word) {
		this.word = word;
	}
}
