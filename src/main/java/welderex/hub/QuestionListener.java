/*
 * Host callbacks for a question page: fetch question JSON and image URLs, show an image viewer,
 * and submit the paper result.
 */
package welderex.hub;

import org.json.JSONObject;

/**
 * 做题页面向宿主取数据和交卷
 */
public interface QuestionListener {

	JSONObject getQuestionJson(String uwid, String key);

	String getImageUrl(String imageName, String pictureFolderName);

	void showImageDialog(String[] imageNameList, String currentImageName, String pictureFolderName);

	void onPaperSubmit(String result);
}
