/*
 * Handles a reminder broadcast by running up to two checks, each switched on by ChannelInfo: a
 * review-plan reminder and a lesson reminder. Each check also needs its own notify setting in
 * AppSettings. Each posts a notification only when ActivityStackManager reports no current
 * activity. Before counting the logged-in user's words to review for the current date, the
 * review-plan check refreshes the stored start time and server time.
 */
package cn.telleto.android.digitize.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.telleto.android.digitize.app.DigitizeApplication;

import com.welderex.framework.api.WelderexAppAccountApi;

import welderex.hub.StringUtils;
import welderex.hub.FileUtil;
import welderex.hub.AppSettings;
import welderex.hub.ChannelInfo;
import welderex.hub.ActivityStackManager;
import welderex.hub.Logger;
import welderex.hub.NotificationHelper2;

/**
 * 本广播用于发送通知消息
 *
 */
public class RemindReceiver extends BroadcastReceiver {
    private static final String TAG = RemindReceiver.class.getSimpleName();

    private void remindCourseStudy() {
        // 开启课程学习通知
        if (AppSettings.getInstance().isOpenLessonNotify()) {
            //后台才显示通知
            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
            // With an activity in front, the lesson notification is skipped entirely.
            if (activity == null) {
                NotificationHelper2.showLessonNotification(DigitizeApplication.getInstance().getApplicationContext());
            }
        }
    }

    /**
     * 提醒复习计划
     */
    private void remindReviewPlan() {
        // 开启学习通知
        if (AppSettings.getInstance().isOpenStudyNotify()) {
            AppSettings as = AppSettings.getInstance();
            //更新APP启动时间
            as.setAppStartTime(SystemClock.elapsedRealtime());
            // The stored server time only moves forward. A stored 1000 against a current 1500
            // becomes 1500, while a stored 2000 stays 2000.
            long currentTimeMillis = System.currentTimeMillis();
            if(as.getServerTime() < currentTimeMillis){
                //服务器时间早于系统时间时，改用系统时间
                as.setServerTime(currentTimeMillis);
            }
            //获取要复习的单词数量
            int waitCount = FileUtil.getReviewWordCount(WelderexAppAccountApi.Companion.getCurrentLoginUserUid(), StringUtils.getCurrentDate());
            // A count of zero or less posts nothing.
            if (waitCount > 0) {
                Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
                if (activity == null) {
                    NotificationHelper2.showProgressNotification(waitCount, DigitizeApplication.getInstance().getApplicationContext());
                }
            }
        }
    }

    /**
     * The two checks are independent, so one broadcast can post both notifications.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "onReceive");
        //学习提醒——复习计划
        if (ChannelInfo.isReviewPlanRemind()) {
            Logger.debug(TAG, "\u5f00\u59cb\u63d0\u9192\u590d\u4e60\u8ba1\u5212");
            remindReviewPlan();
        }
        //学习提醒——课程学习
        if (ChannelInfo.isLessonRemind()) {
            Logger.debug(TAG, "\u5f00\u59cb\u63d0\u9192\u8bfe\u7a0b\u5b66\u4e60");
            remindCourseStudy();
        }
    }
}
