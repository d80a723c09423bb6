/*
 * Carries generated page text between the worker runnables and the UI, together with the entry's
 * autoWid. HtmlDetailRunnable sets html, and sets autoWid for word pages. Every field starts as
 * null and is a plain getter/setter pair.
 */
package cn.telleto.android.digitize.html;

/**
 * html使用说明 目前该类用于传递给页面HTML代码及自动化标识。
 */
public class HtmlObject {
    /**
     * 当前的自动化标识
     */
    private String autoWid = null;
    /**
     * 整个HTML的文本
     */
    private String html = null;

    /**
     * Separate slots for front and back HTML, independent of html.
     */
    private String foreHtml = null;
    private String backHtml = null;

    public String getAutoWid() {
        return autoWid;
    }

    public String getBackHtml() {
        return backHtml;
    }

    public String getForeHtml() {
        return foreHtml;
    }

    public String getHtml() {
        return html;
    }

    public void setAutoWid(String autoWid) {
        this.autoWid = autoWid;
    }

    public void setBackHtml(String backHtml) {
        this.backHtml = backHtml;
    }

    public void setForeHtml(String foreHtml) {
        this.foreHtml = foreHtml;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
