/*
 * Builds question or lesson HTML on a worker thread through QuestionTool. The type code, JSON
 * data, authorization flag and autoUwid are handed over unchanged. Exactly one message is posted:
 * MSG_LESSON_SUCCESS with the HTML in msg.obj, or MSG_LESSON_FAILED when the result is null or
 * empty.
 */
package cn.telleto.android.digitize.html;

import android.os.Handler;
import android.os.Message;

import cn.telleto.android.digitize.lesson.QuestionTool;

import welderex.hub.StringUtils2;

import org.json.JSONObject;

public class HtmlQuestionRunnable implements Runnable {
    private static final String TAG = HtmlQuestionRunnable.class.getSimpleName();

    /**
     * condition when create html
     */
    public static final int HTML_TYPE_DETAIL_NOMAL = 0;
    /**
     * These are the page types passed to QuestionTool as htmlType; this class does not interpret
     * them itself.
     */
    public static final int HTML_TYPE_RESULT = 1;
    public static final int HTML_TYPE_CTJ = 2;
    public static final int HTML_TYPE_LIST = 3;
    public static final int HTML_TYPE_CARD = 4;

    public static final int HTML_TYPE_TRAIN = 5;
    public static final int HTML_TYPE_SKIPLEVEL = 6;
    public static final int HTML_TYPE_PRACTICE = 7;

    public static final int HTML_TYPE_CONVERSATION = 8;

    /**
     * condition when load lesson
     */
    public static final int MSG_LESSON_SUCCESS = 0;
    /**
     * These are the reply codes run() sets on the message.
     */
    public static final int MSG_LESSON_FAILED = 1;

    public static final int TEST_OFFLINE_DGZ = 2;

    private boolean authorization;
    /**
     * The initial 0 equals HTML_TYPE_DETAIL_NOMAL, but the constructor always sets the type.
     */
    private int htmlType = 0;
    private JSONObject htmlJsonData;
    private Handler handler = null;

    private String mAutoUwid;

    public HtmlQuestionRunnable(boolean authorization, JSONObject jsonData, int type, String autoUWid, Handler hand) {
        this.authorization = authorization;
        this.htmlJsonData = jsonData;
        this.handler = hand;
        this.htmlType = type;
        this.mAutoUwid = autoUWid;
    }

    @Override
    public void run() {
        // Runs on the calling thread, so this should be submitted to a background executor; the
        // result then reaches the handler's thread through the message.
        String lessonHtml = QuestionTool.getLessonHtml(authorization, htmlType, htmlJsonData, mAutoUwid);
        Message msg = handler.obtainMessage();
        // Null and empty HTML both count as failure.
        if (!StringUtils2.isEmpty(lessonHtml)) {
            msg.what = MSG_LESSON_SUCCESS;
            msg.obj = lessonHtml;
        } else {
            msg.what = MSG_LESSON_FAILED;
        }
        handler.sendMessage(msg);
    }

}
