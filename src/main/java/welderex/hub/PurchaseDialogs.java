/*
 * Enforces the daily free-use quota for unauthorised users and shows the purchase prompt. Counts
 * live in private shared preferences, and prefs() wipes them whenever the stored day differs from
 * today, so every read or write first drops stale counters. Lookups are counted per call. Stroke
 * order and sound are limited by the set of distinct words used today, so a word already used
 * stays available. The word checks and records are skipped entirely for authorised callers.
 */
package welderex.hub;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.base.AppBaseApplication;

/**
 * 未授权时的使用次数限制与购买提示
 * <p/>
 * 每日免费次数: 试用期(AppSettings startLine..deadLine)内为 validateSearchWordTime, 之后为
 * invalidateSearchWordTime。查词按次计数; 笔顺与发音按当天用过的词计数, 当天用过的词可以再用。
 */
public class PurchaseDialogs {

    private static final String PREFS_NAME = "hdlg_ryfyrm_quota";
    private static final String KEY_DAY = "day";
    private static final String KEY_QUERY_COUNT = "query_count";
    private static final String KEY_DAILY_WORDS = "daily_words";
    private static final String KEY_SOUND_WORDS = "sound_words";

    private static SharedPreferences prefs() {
        SharedPreferences prefs = AppBaseApplication.Companion.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // SimpleDateFormat uses the device's default time zone, so the day rolls over at local
        // midnight.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // 新的一天重新计数
        if (!today.equals(prefs.getString(KEY_DAY, null))) {
            // clear drops every count and word set, and the new day is stored in the same edit.
            prefs.edit().clear().putString(KEY_DAY, today).apply();
        }
        return prefs;
    }

    private static boolean isTrialExpired() {
        long deadLine = AppSettings.getInstance().getDeadLine();
        // A deadline of zero or less means no trial end is set, so the trial-period limit keeps
        // applying.
        return deadLine > 0 && System.currentTimeMillis() >= deadLine;
    }

    private static int dailyLimit() {
        AppSettings settings = AppSettings.getInstance();
        return isTrialExpired() ? settings.getInvalidateSearchWordTime() : settings.getValidateSearchWordTime();
    }

    private static boolean isWordAvailable(String setKey, String word) {
        Set<String> words = prefs().getStringSet(setKey, new HashSet<String>());
        // With a limit of 3 and today's words {a, b, c}, "a" is still allowed but "d" is not. With
        // only two words used, any word is allowed.
        return words.contains(word) || words.size() < dailyLimit();
    }

    private static void recordWord(String setKey, String word) {
        SharedPreferences prefs = prefs();
        // The stored set is copied before adding, so the instance returned by getStringSet is not
        // modified.
        Set<String> words = new HashSet<>(prefs.getStringSet(setKey, new HashSet<String>()));
        words.add(word);
        prefs.edit().putStringSet(setKey, words).apply();
    }

    public static void incrementDailyCount() {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(KEY_QUERY_COUNT, prefs.getInt(KEY_QUERY_COUNT, 0) + 1).apply();
    }

    /**
     * 查词次数限制是否生效: 今日免费查词次数已用完
     */
    public static boolean isQueryAllowed() {
        // Returns true once today's count has reached the limit. For example, a limit of 5 with a
        // count of 5 gives true, and a count of 4 gives false.
        return prefs().getInt(KEY_QUERY_COUNT, 0) >= dailyLimit();
    }

    public static boolean isDailyQuotaAvailable(boolean authorized, String word) {
        return authorized || isWordAvailable(KEY_DAILY_WORDS, word);
    }

    public static void recordDailyUse(boolean authorized, String word) {
        if (!authorized) {
            recordWord(KEY_DAILY_WORDS, word);
        }
    }

    public static boolean isSoundQuotaAvailable(boolean authorized, String word) {
        return authorized || isWordAvailable(KEY_SOUND_WORDS, word);
    }

    public static void recordSoundUse(boolean authorized, String word) {
        if (!authorized) {
            recordWord(KEY_SOUND_WORDS, word);
        }
    }

    /**
     * 次数用完页面的提示(HTML)
     */
    public static String buildDeadlineHint(Context context, boolean loggedIn, boolean hasTrialed) {
        // Either an expired trial or an earlier trial reported by the caller shows the expired
        // text. Otherwise the text states today's limit.
        String reason = isTrialExpired() || hasTrialed
                ? context.getString(R.string.purchase_trial_expired)
                : context.getString(R.string.purchase_quota_used_up, dailyLimit());
        String action = context.getString(loggedIn ? R.string.trade_license_note : R.string.login_activate_tip);
        // The reason is wrapped in red font markup, and the login-or-purchase note follows on a
        // new line, so the caller must render the result as HTML.
        return "<font color=#f03c3c>" + reason + "</font><br>" + action;
    }

    /**
     * 购买提示框: 购买; 未登录时另有登录
     */
    public static void showPurchaseDialog(final BaseActivity activity, boolean loggedIn, int type) {
        // Nothing is shown when the activity is null or finishing, because the dialog needs a live
        // window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Logger.info("PurchaseDialogs", "showPurchaseDialog type=" + type + " loggedIn=" + loggedIn);
        // type appears only in this log line. The dialog's content depends on loggedIn alone.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        View view = View.inflate(activity, R.layout.dialog_text, null);
        ((TextView) view.findViewById(R.id.dialog_title_text)).setText(R.string.category_item_tip04);
        ((TextView) view.findViewById(R.id.dialog_content_text))
                .setText(loggedIn ? R.string.trade_license_note : R.string.login_activate_tip);
        view.findViewById(R.id.dialog_content_image).setVisibility(View.GONE);
        Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
        sureBtn.setText(R.string.trade_title);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.openProductTrade();
            }
        });
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        // Logged-in users get a plain dismiss button. For other users the same button is
        // relabelled to open the login page.
        if (loggedIn) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            cancelBtn.setText(R.string.login);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DigitizeApplication.getInstance().openLoginPage(activity);
                }
            });
        }
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * show, showPrompt and showAltPrompt all open the same dialog with the same arguments.
     */
    public static void show(BaseActivity activity, boolean loggedIn, int type) {
        showPurchaseDialog(activity, loggedIn, type);
    }

    public static void showPrompt(BaseActivity activity, boolean loggedIn, int authLevel) {
        showPurchaseDialog(activity, loggedIn, authLevel);
    }

    public static void showAltPrompt(BaseActivity activity, boolean loggedIn, int authLevel) {
        showPurchaseDialog(activity, loggedIn, authLevel);
    }
}
