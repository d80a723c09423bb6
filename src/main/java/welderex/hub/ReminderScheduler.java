/*
 * Schedules daily wake-up alarms that broadcast to RemindReceiver at the two ends of the lesson
 * reminder window. refreshReminders first cancels WelderexAppThreadApi work, then runs each
 * private routine only if the channel supports it. Each routine also needs its own setting
 * switched on in AppSettings.
 */
package welderex.hub;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.telleto.android.digitize.receiver.RemindReceiver;

import com.welderex.framework.api.WelderexAppThreadApi;

public class ReminderScheduler {
	public static final int TASK_ONE=1;
	public static final int TASK_TWO=2;
	public static final int TASK_THREE=3;
	public static final int TASK_FOUR=4;
	/**
	 * Equals 86,400,000 ms; it is added to a start time to push that time to the next day.
	 */
	public static final long ONE_DAY_MILLIS=24*60*60*1000;
	public static final long ONE_DAY_INTERVAL_MILLIS=24*60*60*1000;

	private static void scheduleLessonReminders(Context context) {
		if(AppSettings.getInstance().isOpenLessonNotify()){
			try{
				AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, RemindReceiver.class);
				intent.setAction("cn.telleto.android.digitize.hdlg_ryfyrm.receiver.RemindReceiver.lesson");

				// Request codes TASK_THREE and TASK_FOUR keep the two alarms apart, and cancelling
				// each one first clears any alarm left on the same PendingIntent.
				PendingIntent callback = PendingIntent.getBroadcast(context, TASK_THREE, intent, PendingIntent.FLAG_MUTABLE);
				alarmMgr.cancel(callback);

				PendingIntent callback2 = PendingIntent.getBroadcast(context, TASK_FOUR, intent, PendingIntent.FLAG_MUTABLE);
				alarmMgr.cancel(callback2);

				String time=AppSettings.getInstance().getNotifyLessonTime();
				// The setting holds two times joined by "-"; a value without "-" throws, and the
				// catch below logs it.
				String time1=time.split("-")[0];
				String time2=time.split("-")[1];

				long time_1=StringUtils2.timeToMillis(time1);
				long time_2=StringUtils2.timeToMillis(time2);

				// 已过当天提醒时间的，顺延到第二天
				long time_7=System.currentTimeMillis();
				// If now is past both times, both move a day ahead; if now is past only the first,
				// only the first moves. For example, between start and end, the start alarm fires
				// tomorrow while the end alarm still fires today.
				if(time_7>=time_1){
					if(time_7>=time_2){
						time_1=time_1+ONE_DAY_MILLIS;
						time_2=time_2+ONE_DAY_MILLIS;
					}else{
						time_1=time_1+ONE_DAY_MILLIS;
					}
				}

				// Both alarms then repeat every 24 hours from their first trigger.
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, time_1, ONE_DAY_INTERVAL_MILLIS, callback);
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, time_2, ONE_DAY_INTERVAL_MILLIS, callback2);
			}catch (Exception e) {
				Logger.log("NotificationTaskBusiness", e.getMessage());
			}
		}
	}

	private static void checkWordReminders(Context context) {
		if(AppSettings.getInstance().isOpenStudyNotify()){
			try{
				// Parse failures, such as a value without "-", are caught and logged under the
				// same tag.
				String time=AppSettings.getInstance().getNotifyTime();
				String time1=time.split("-")[0];
				String time2=time.split("-")[1];

				long time_1=StringUtils2.timeToMillis(time1);
				long time_2=StringUtils2.timeToMillis(time2);

				long time_7;
				time_7 = System.currentTimeMillis();
				if(time_7 < time_2){
					time_7 = System.currentTimeMillis();
				}else{
					time_7 = System.currentTimeMillis();
				}

			}catch (Exception e) {
				Logger.log("NotificationTaskBusiness", e.getMessage());
			}
		}
	}

	/**
	 * Cancels all work registered through WelderexAppThreadApi, then reschedules only the reminder
	 * types the channel supports.
	 */
	public static void refreshReminders(Context context) {
		WelderexAppThreadApi.Companion.cancelAllWork();
		if (ChannelInfo.isStudyReminderSupported()) {
			checkWordReminders(context);
		}
		if(ChannelInfo.isLessonReminderSupported()){
			scheduleLessonReminders(context);
		}
	}
}
