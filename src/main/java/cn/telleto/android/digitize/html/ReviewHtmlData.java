/*
 * Holds the front and back HTML of a review card; both stay null until set.
 */
package cn.telleto.android.digitize.html;

public class ReviewHtmlData {
	
	private String frontHtml = null;
	
	private String backHtml = null;
	

	public String getBackHtml() {
		return backHtml;
	}

	public String getFrontHtml() {
		return frontHtml;
	}

	public void setBackHtml(String backHtml) {
		this.backHtml = backHtml;
	}

	public void setFrontHtml(String frontHtml) {
		this.frontHtml = frontHtml;
	}
}
