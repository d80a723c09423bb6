/*
 * Host callbacks for a wrong-question page: load data, set its title, fetch question JSON and
 * image URLs, and show images.
 */
package welderex.hub;

import org.json.JSONObject;

/**
 * 错题页面向宿主取数据
 */
public interface QuestionWebCallback {

	void loadData();

	void setQuestionTitle(String title);

	JSONObject getQuestionJson(String lastSub, String nextSub);

	String getImageUrl(String name, String subActiveId);

	void showImageDialog(String[] array, String name, String subActiveId);
}
