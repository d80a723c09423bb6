/*
 * Builds lesson HTML on a worker thread through LessonTool. It then posts one message to the
 * Handler: MSG_LESSON_SUCCESS with the HTML string in msg.obj, or MSG_LESSON_FAILED with no object
 * when the HTML is null or empty.
 */
package cn.telleto.android.digitize.html;

import android.os.Handler;
import android.os.Message;

import cn.telleto.android.digitize.lesson.LessonTool;

import welderex.hub.StringUtils2;

public class HtmlLessonRunnable implements Runnable {
    private static final String TAG = HtmlLessonRunnable.class.getSimpleName();


    /**
     * condition when load lesson
     */
    public static final int MSG_LESSON_SUCCESS = 0;
    public static final int MSG_LESSON_FAILED = 1;

    private String uid;
    private boolean authorization;
    private String lessonKey;
    private String learnLessonKey;
    private Handler handler = null;

    /**
     * The constructor takes learnLessonKey before lessonKey, but run() passes them to LessonTool
     * in the opposite order.
     */
    public HtmlLessonRunnable(String uid, boolean authorization, String learnLessonKey, String lessonKey, Handler hand) {
        this.uid = uid;
        this.authorization = authorization;
        this.learnLessonKey = learnLessonKey;
        this.lessonKey = lessonKey;
        this.handler = hand;

    }

    @Override
    public void run() {
        String lessonHtml = LessonTool.getLessonHtml(uid, authorization, lessonKey, learnLessonKey);

        Message msg = handler.obtainMessage();

        // Null and empty HTML are both treated as failure.
        if (!StringUtils2.isEmpty(lessonHtml)) {
            msg.what = MSG_LESSON_SUCCESS;
            msg.obj = lessonHtml;
        } else {
            msg.what = MSG_LESSON_FAILED;
        }

        handler.sendMessage(msg);
    }
}
