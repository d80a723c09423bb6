/*
 * Answers feature questions from AppConfig product switches, and for the two reminder checks also
 * from the user's AppSettings choices. Both reminders need the notification setting enabled. Study
 * reminders also need the study notice not hidden and the plan enabled; lesson reminders need
 * lesson mode. isReviewPlanRemind and isLessonRemind only repeat the two reminder checks.
 */
package welderex.hub;

import com.welderex.log.api.WelderexLogApi;

/**
 * 本渠道(产品配置 AppConfig)支持的功能, 提醒类还要看用户设置(AppSettings)
 */
public class ChannelInfo {

    public static boolean supportsFontSize() {
        return AppConfig.isSettingEnabled();
    }

    public static boolean supportsStudyNotify() {
        return AppConfig.isNotificationSettingEnabled() && !AppConfig.isStudyNotifyHidden() && AppConfig.isPlanEnabled();
    }

    public static boolean supportsLessonNotify() {
        return AppConfig.isNotificationSettingEnabled() && AppConfig.isLessonMode();
    }

    public static boolean isStudyReminderSupported() {
        return supportsStudyNotify() && AppSettings.getInstance().isOpenStudyNotify();
    }

    public static boolean isLessonReminderSupported() {
        return supportsLessonNotify() && AppSettings.getInstance().isOpenLessonNotify();
    }

    /**
     * 复习计划提醒
     */
    public static boolean isReviewPlanRemind() {
        return isStudyReminderSupported();
    }

    /**
     * 课程学习提醒
     */
    public static boolean isLessonRemind() {
        return isLessonReminderSupported();
    }

    public static boolean isMagnifierEnabled() {
        return AppConfig.isWordDetailEnabled();
    }

    public static boolean isPopupDictEnabled() {
        return AppConfig.isSearchEnabled();
    }

    /**
     * 调试版本可调试查词页面
     */
    public static boolean isWebDebugEnabled() {
        return WelderexLogApi.INSTANCE.isDebuggable();
    }
}
