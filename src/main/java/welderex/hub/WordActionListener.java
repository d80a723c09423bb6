/*
 * Callbacks that scripts on the answering page use to act on words and fetch word data.
 */
package welderex.hub;

import org.json.JSONObject;

/**
 * 答题页面里由 JS 发起的单词操作
 */
public interface WordActionListener {

	void handleWords(String words);

	String queryDefinition(String definition, String placeId);

	JSONObject queryWordJson(String uwid, String placeId);

	void handleSpells(String[] spells, String type, String tag);
}
