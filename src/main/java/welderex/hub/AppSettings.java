/*
 * Keeps the app's persisted settings in one lazily created singleton that mirrors a private
 * SharedPreferences file. getInstance creates the object and, while the static prefs handle is
 * still null, calls loadPreferences. That method opens the file through DigitizeApplication and
 * copies the stored keys it knows into fields, substituting a hard-coded or resource default for
 * any absent key. Most getters then answer from those fields without touching storage. Most
 * setters assign their field and write the same key back through a putXValue helper, which commits
 * synchronously. Dictionary entries have no fields and are read and written straight from the file
 * under keys built from a dictionary name.
 */
package welderex.hub;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class AppSettings
{

	/**
	 * Key names in the preferences file. Other classes can pass the public ones to getStringValue,
	 * getBooleanValue, putStringValue and putBooleanValue. A value written that way reaches the
	 * file but not the matching field here. That field keeps its loaded value for the life of this
	 * instance, because loadPreferences runs again only while prefs is null.
	 */
	public static final String SERVER_TIME_KEY = "server_time";
    private static final String DNS_ENABLE_KEY = "dns_enable";
    public static final String APP_START_TIME_KEY = "app_start_time";
    private static final String STTL_TIME_KEY = "stttl_time";
    public static final String EMAIL_KEY = "email";
    private static final String DNSTTL_TIME_KEY = "dnsttl_time";
    public static final String ORDER_ID_KEY = "orderId";
	private static final String LAST_STTL_TIME_KEY = "last_stttl_time";
	private static final String LAST_SEND_LOG_TIME_KEY = "last_send_log_time";
	private static final String SHOW_MAGNIFIER_TIP_KEY = "show_magnifier_tip";
	private static final String SEND_LOG_GAP_KEY = "send_log_gap";
	private static final String CHACI_URL_KEY = "chaci_url";
	private static final String SEND_LOG_TYPE_KEY = "send_log_type";
	private static final String IS_SEND_LOG_KEY = "is_send_log";
	private static final String SEND_LOG_VER_KEY = "send_log_ver";
	private static final String DOWN_LOAD_NOTICE_KEY = "down_load_notice";
	private static final String PLAY_SOUND_TIME_KEY = "play_sound_time";
	private static final String PLAY_STROKE_TIME_KEY = "play_stroke_time";
	private static final String STATUS_PHONE_REGISTER_KEY = "status_phone_register";
	public static final String PREFS_FILE_NAME = "hdlg_ryfyrm";
    private static final String RECENT_USER_TYPE_KEY = "recent_user_type";
    public static final String CLIENT_ID_KEY = "clientid";
    private static final String RECENT_USER_NAME_KEY = "recent_user_name";
    public static final String APP_SECRET_ID_KEY = "app_secret_id";
    private static final String BUY_USER_TYPE_KEY = "buy_user_type";
    public static final String CONNECT_WORD_KEY = "connect_word";
    private static final String BUY_USER_NAME_KEY = "buy_user_name";
    public static final String VERSION_CODE_KEY = "version_code";
    private static final String DATABASE_MIGRATE_VERSION_KEY = "database_migrate_version";
    public static final String DICT_STOP_FLAG_KEY = "dict_stop_flag";
    private static final String OPEN_STUDY_NOTIFY_KEY = "open_study_notify";
    public static final String NOTICE_MESSAGE_KEY = "notice_message";
    private static final String NOTIFY_TIME_KEY = "notify_time";
    public static final String NOTICE_URL_KEY = "notice_url";
    private static final String PROGRESS_TABLE_ID_KEY = "progress_table_id";
    public static final String LAST_CLOSE_NOTICE_TIME_KEY = "last_close_notice_time";
    private static final String LAST_SEND_SDK_LOG_TIME_KEY = "last_send_sdk_log_time";
    public static final String LAST_NOTICE_MESSAGE_KEY = "last_notice_message";
    private static final String QUIT_APP_TIMES_KEY = "quit_app_times";
    public static final String IS_NEW_VERSION_KEY = "is_new_version";
    private static final String IS_SHOW_FEATURE_KEY = "is_show_feature";
    public static final String LAST_UPDATE_TIME_KEY = "last_update_time";
    private static final String HAS_SDK_START_KEY = "has_sdk_start";
    public static final String TIME_GAP_KEY = "time_gap";
    private static final String HAS_SDK_DETAIL_INIT_KEY = "has_sdk_detail_init";
    public static final String DEFAULT_CATEGORY_ID_KEY = "default_categoryid";
    private static final String HAS_WORD_DETAIL_GUIDE_KEY = "has_word_detail_guide";
    public static final String DEFAULT_ID_FOR_CREATE_KEY = "defaultid_for_create";
    private static final String IS_DOWNLOAD_CIKU_KEY = "is_download_ciku";
    public static final String LAST_VERIFY_TIME_KEY = "last_verify_time";
    private static final String IS_NOTICE_MESSAGE_KEY = "is_notice_message";
    public static final String LAST_SEND_STATISTICS_TIME_KEY = "last_send_statistics_time";
    private static final String MARKET_TIMES_KEY = "market_times";
    public static final String START_LINE_KEY = "start_line";
    private static final String WEIXIN_TIMES_KEY = "weixin_times";
    public static final String DEAD_LINE_KEY = "dead_line";
    private static final String WEIXIN_NOTICE_KEY = "weixin_notice";
    public static final String VALIDATE_SEARCH_WORD_TIME_KEY = "validate_search_word_time";
    private static final String USER_NOT_ACTIVE_TIME_KEY = "user_not_active_time";
    public static final String INVALIDATE_SEARCH_WORD_TIME_KEY = "invalidate_search_word_time";
    private static final String TRADE_MD5_KEY = "trade_md5";
    public static final String SEARCH_WORD_TIME_KEY = "search_word_time";
    private static final String SYNC_ORDER_KEY = "sync_order";
    public static final String RECOMMEND_VER_KEY = "recommend_ver";
    private static final String GOOGLE_PLAY_NOTIFY_DATA_KEY = "google_play_notify_data";
    public static final String SINA_OPEN_ID_KEY = "sina_open_id";
    private static final String START_IMAGE_URL_KEY = "start_image_url";
    public static final String SINA_TOKEN_KEY = "sina_token";
    private static final String START_IMAGE_TIME_KEY = "start_image_time";
    public static final String SINA_EXPIRES_IN_KEY = "sina_expires_in";
    private static final String START_IMAGE_SVER_KEY = "start_image_sver";
    public static final String QQ_TOKEN_KEY = "qq_token";
    private static final String START_IMAGE_REQUEST_TIME_KEY = "start_image_request_time";
    public static final String QQ_EXPIRES_IN_KEY = "qq_expires_in";
    private static final String IS_DEV_WEB_KEY = "is_dev_web";
    public static final String QQ_OPENID_KEY = "qq_openid";
    private static final String WEB_FONT_SIZE_KEY = "web_font_size";
    public static final String CIKU_MD5_KEY = "ciku_md5";
    private static final String OPEN_LESSON_NOTIFY_KEY = "open_lesson_notify";
    public static final String SHOW_QUICK_SEARCH_KEY = "show_quick_search";
    private static final String NOTIFY_LESSON_TIME_KEY = "notify_lesson_time";
    public static final String SERVICE_PHONE_KEY = "service_phone";
    private static final String INDEX_CATEGORY_KEY_KEY = "index_category_key";
    public static final String SERVICE_TIME_KEY = "service_time";
    private static final String USER_IP_KEY = "user_ip";
    public static final String EXPIRE_DATE_KEY = "expire_date";
    private static final String IS_FIRST_DO_PAPER_KEY = "is_first_do_paper";
    public static final String AUTHORITY_SM_KEY = "authority_sm";
    private static final String LAST_TIME_CHECK_ROLE_KEY = "last_time_ckeck_role";
    public static final String AUTHORITY_ROLE1_KEY = "authority_role1";
    private static final String LAST_DATE_PLAY_SOUND_KEY = "last_date_play_sound";
    public static final String AUTHORITY_ROLE2_KEY = "authority_role2";
    private static final String USERNAME_KEY = "username";
    public static final String AUTHORITY_ROLE3_KEY = "authority_role3";
    private static final String ORDER_SEASONING_KEY = "order_seasoning";
    public static final String AUTHORITY_ROLE4_KEY = "authority_role4";
    private static final String LAST_TIME_CHECK_LOGIN_KEY = "last_time_ckeck_login";
    private static final String DICT_PREFIX_KEY = "dict_prefix";
    /**
     * Fields with no initializer stay at 0, false or null until loadPreferences runs, and keep
     * those values if loading returns early. For example, lastSendSdkLogTime is then null, and
     * getLastSendSdkLogTime returns null.
     */
    private long sttlTtl;
    private long dnsTtl;
    private long lastSttlTime;
    private boolean showMagnifierTip;
    private long lastSendLogTime;
    private long sendLogGap;
    private String sendLogType;
    private boolean isSendLog;
    private String sendLogVer;
    private String downLoadNotice;
    private int playSoundTime;
    private int playSoundTimeAlt;
    private int statusPhoneRegister;
    private Long lastSendSdkLogTime;
    private int quitAppTimes;
    private String searchWordTime;

    /**
     * These initializers matter only until a load happens, because loadPreferences overwrites each
     * of these fields. Mostly it uses the same default, but a few differ when the key is absent:
     * clientId starts null but loads as empty, recommendVer starts null but loads as "0",
     * dnsEnableFlag starts false but loads as true, and userNotActiveTime starts 0 but loads as 1.
     */
    private long orderSeasoning = 0;
    private String clientId = null;
    private String email = null;
    private String connectWord = null;
    private int versionCode = 0;
    private boolean dictStopFlag = false;
    private String noticeMessage = null;
    private String noticeUrl = null;
    private long lastCloseNoticeTime = 0L;
    private String lastNoticeMessage = null;
    private boolean isNewVersion = false;
    private long lastUpdateTime = 0L;
    private long timeGap = 0L;
    private int defaultCategoryId = -999999;
    private int defaultIdForCreate = -1;
    private long lastVerifyTime = 0L;
    private long lastSendStatisticsTime = 0L;
    private long startLine = 0L;
    private long deadLine = 0L;
    private int validateSearchWordTime = 3;  //查询限制次数
    private int invalidateSearchWordTime = 3;
    private String recommendVer = null;

    private String sinaOpenId = null;
    private String sinaToken = null;
    private String sinaExpiresIn = null;

    private String qqToken = null;
    private String qqExpiresIn = null;
    private String qqOpenid = null;

    private String cikuMd5 = null;
    private boolean showQuickSearch = false;

    private String servicePhone = "";
    private String serviceTime = "";
    private String expireDate = "";
    private String authoritySm = "";
    private String authorityRole1 = "";
    private String authorityRole2 = "";
    private String authorityRole3 = "";
    private String authorityRole4 = "";

    private long serverTime = 0L;
    private long appStartTime = 0L;

    private boolean openStudyNotify = true;
    private String notifyTime = "09:00-21:00";
    private String progressTableId = "1001";
    private boolean isShowFeature = false;
    private boolean hasSdkStart = false;
    private boolean hasSdkDetailInit = false;
    private boolean hasWordDetailGuide = false;
    private int marketTimes = 0;
    private int weixinTimes = 0;
    private String weixinNotice = "";
    private int userNotActiveTime = 0; //用户不活跃时长
    private boolean isDownloadCiku = true;
    private boolean isNoticeMessage = false; //是否发通知
    private String tradeMd5 = "";
    private boolean syncOrder = false;
    private String googlePlayNotifyData = "";
    private String startImageUrl = "";
    private String startImageTime = "";
    private String startImageSver = "";
    private long startImageRequestTime = 0L;
    private boolean isDevWeb = false;
    private int webFontSize = 14;
    private boolean openLessonNotify = true;
    private String notifyLessonTime = "09:00-21:00";
    private String indexCategoryKey = "";
    private boolean isFirstDoPaper = true;
    private long lastTimeCheckRole = 0L;
    private String lastDatePlaySound = "";
    private boolean dnsEnableFlag = false;

    private String username = "";
    private String orderId = "";
    private long lastTimeCheckLogin = 0L;
    private int appSecretId = 948873246;
    private String chaciUrl = "";
    private String userIp = "";

	//singleton instance
	private static AppSettings instance;
	//preferences file
	private static SharedPreferences prefs;

	/**
	 * Private, so getInstance is the only way to obtain the object. It does no work, because
	 * loading is deferred to getInstance, where it may need to be retried.
	 */
	private AppSettings() {

	}

	/**
	 * Load values from shared preferences.
	 */
	private void loadPreferences()
	{
        // DigitizeApplication.getInstance can return null. Returning here leaves prefs null, so
        // the next getInstance call runs loadPreferences again, and until then every field keeps
        // its initializer value.
        Application app = DigitizeApplication.getInstance();
        if (app == null)
        {
            return;
        }
		// Setting the static prefs is what stops getInstance from calling this method again, and
		// what lets the put and get helpers reach the file instead of silently doing nothing.
		prefs = app.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        this.clientId = prefs.getString(CLIENT_ID_KEY, "");
        this.connectWord = prefs.getString(CONNECT_WORD_KEY, "");
        this.versionCode = prefs.getInt(VERSION_CODE_KEY, 0);
        this.appSecretId = prefs.getInt(APP_SECRET_ID_KEY, 948873246);
        this.dictStopFlag = prefs.getBoolean(DICT_STOP_FLAG_KEY, false);
        this.noticeMessage = prefs.getString(NOTICE_MESSAGE_KEY , null);
        this.noticeUrl = prefs.getString(NOTICE_URL_KEY , null);
        this.lastCloseNoticeTime = prefs.getLong(LAST_CLOSE_NOTICE_TIME_KEY, 0L);
        this.lastNoticeMessage = prefs.getString(LAST_NOTICE_MESSAGE_KEY, null);
        this.isNewVersion = prefs.getBoolean(IS_NEW_VERSION_KEY, false);
        this.lastUpdateTime = prefs.getLong(LAST_UPDATE_TIME_KEY, 0L);
        this.chaciUrl = prefs.getString(CHACI_URL_KEY, "");
        this.timeGap = prefs.getLong(TIME_GAP_KEY, 0L);
        this.defaultCategoryId = prefs.getInt(DEFAULT_CATEGORY_ID_KEY, -999999);
        this.defaultIdForCreate = prefs.getInt(DEFAULT_ID_FOR_CREATE_KEY, -1);
        this.lastVerifyTime = prefs.getLong(LAST_VERIFY_TIME_KEY, 0L);
        this.lastSendStatisticsTime = prefs.getLong(LAST_SEND_STATISTICS_TIME_KEY, 0L);
        this.startLine = prefs.getLong(START_LINE_KEY, 0L);
        this.deadLine = prefs.getLong(DEAD_LINE_KEY, 0L);
        this.validateSearchWordTime = prefs.getInt(VALIDATE_SEARCH_WORD_TIME_KEY, 3);
        this.invalidateSearchWordTime = prefs.getInt(INVALIDATE_SEARCH_WORD_TIME_KEY, 3);
        this.searchWordTime = prefs.getString(SEARCH_WORD_TIME_KEY, "");
        this.recommendVer = prefs.getString(RECOMMEND_VER_KEY, "0");

        this.sinaOpenId = prefs.getString(SINA_OPEN_ID_KEY, "");
        this.sinaToken = prefs.getString(SINA_TOKEN_KEY, "");
        this.sinaExpiresIn = prefs.getString(SINA_EXPIRES_IN_KEY, "0");

        this.qqToken = prefs.getString(QQ_TOKEN_KEY, "");
        this.qqExpiresIn = prefs.getString(QQ_EXPIRES_IN_KEY, "0");
        this.qqOpenid = prefs.getString(QQ_OPENID_KEY, "");

        this.cikuMd5 = prefs.getString(CIKU_MD5_KEY, "");
        this.showQuickSearch = prefs.getBoolean(SHOW_QUICK_SEARCH_KEY, false);

        // Resource defaults are looked up on every load, because Java evaluates the argument
        // before getString checks whether the key exists. The resource text is used only when the
        // key is absent.
        this.servicePhone = prefs.getString(SERVICE_PHONE_KEY, app.getString(R.string.account_phone_number));
        this.serviceTime = prefs.getString(SERVICE_TIME_KEY, app.getString(R.string.account_server_time));
        this.expireDate = prefs.getString(EXPIRE_DATE_KEY, "");
        // Html.fromHtml parses the resource string as HTML, and toString keeps only its text, so
        // the default authoritySm carries no markup tags.
        this.authoritySm = prefs.getString(AUTHORITY_SM_KEY, Html.fromHtml(app.getString(R.string.account_attention)).toString());
        this.authorityRole1 = prefs.getString(AUTHORITY_ROLE1_KEY, "");
        this.authorityRole2 = prefs.getString(AUTHORITY_ROLE2_KEY, "");
        this.authorityRole3 = prefs.getString(AUTHORITY_ROLE3_KEY, app.getString(R.string.trade_license_note));
        this.authorityRole4 = prefs.getString(AUTHORITY_ROLE4_KEY, "");

        this.serverTime = prefs.getLong(SERVER_TIME_KEY, 0L);
        this.appStartTime = prefs.getLong(APP_START_TIME_KEY, 0L);
        this.lastSendLogTime  = prefs.getLong(LAST_SEND_LOG_TIME_KEY, 0L);
        // The default send-log gap is 3600 * 1000 = 3600000. The product fits in an int before it
        // is widened to long.
        this.sendLogGap  = prefs.getLong(SEND_LOG_GAP_KEY, 3600 * 1000);
        this.sendLogType  = prefs.getString(SEND_LOG_TYPE_KEY, "all");
        this.isSendLog  = prefs.getBoolean(IS_SEND_LOG_KEY, true);
        this.sendLogVer = prefs.getString(SEND_LOG_VER_KEY, "");
        this.downLoadNotice = prefs.getString(DOWN_LOAD_NOTICE_KEY, "");
        this.playSoundTime = prefs.getInt(PLAY_SOUND_TIME_KEY, 1);
        // Both playSoundTime and playSoundTimeAlt are read from PLAY_SOUND_TIME_KEY. After a load
        // they hold the same stored value, or 1 when the key is absent.
        this.playSoundTimeAlt = prefs.getInt(PLAY_SOUND_TIME_KEY, 1);
        this.statusPhoneRegister = prefs.getInt(STATUS_PHONE_REGISTER_KEY, 0);
        this.openStudyNotify = prefs.getBoolean(OPEN_STUDY_NOTIFY_KEY, true);
        this.notifyTime = prefs.getString(NOTIFY_TIME_KEY, "09:00-21:00");
        this.progressTableId = prefs.getString(PROGRESS_TABLE_ID_KEY, "1001");
        this.lastSendSdkLogTime = prefs.getLong(LAST_SEND_SDK_LOG_TIME_KEY, 0L);
        this.quitAppTimes = prefs.getInt(QUIT_APP_TIMES_KEY, 0);
        this.isShowFeature = prefs.getBoolean(IS_SHOW_FEATURE_KEY, false);
        this.hasSdkStart = prefs.getBoolean(HAS_SDK_START_KEY, false);
        this.hasSdkDetailInit = prefs.getBoolean(HAS_SDK_DETAIL_INIT_KEY, false);
        this.hasWordDetailGuide = prefs.getBoolean(HAS_WORD_DETAIL_GUIDE_KEY, false);
        this.marketTimes = prefs.getInt(MARKET_TIMES_KEY, 0);
        this.weixinTimes = prefs.getInt(WEIXIN_TIMES_KEY, 0);
        this.weixinNotice = prefs.getString(WEIXIN_NOTICE_KEY, "");
        // An absent key loads as 1, not the 0 of the field initializer.
        this.userNotActiveTime = prefs.getInt(USER_NOT_ACTIVE_TIME_KEY, 1);
        this.isDownloadCiku = prefs.getBoolean(IS_DOWNLOAD_CIKU_KEY, true);
        this.isNoticeMessage = prefs.getBoolean(IS_NOTICE_MESSAGE_KEY, false);
        this.tradeMd5 = prefs.getString(TRADE_MD5_KEY, "");
        this.syncOrder = prefs.getBoolean(SYNC_ORDER_KEY, false);
        this.googlePlayNotifyData = prefs.getString(GOOGLE_PLAY_NOTIFY_DATA_KEY, "");
        this.startImageUrl = prefs.getString(START_IMAGE_URL_KEY, "");
        this.startImageTime = prefs.getString(START_IMAGE_TIME_KEY, "");
        this.startImageSver = prefs.getString(START_IMAGE_SVER_KEY, "");
        this.startImageRequestTime = prefs.getLong(START_IMAGE_REQUEST_TIME_KEY, 0L);
        this.isDevWeb = prefs.getBoolean(IS_DEV_WEB_KEY, false);
        // The default comes from AppConfig.getDefaultWebFontSize rather than the field's 14, so an
        // absent key yields whatever AppConfig returns.
        this.webFontSize = prefs.getInt(WEB_FONT_SIZE_KEY, AppConfig.getDefaultWebFontSize());
        this.openLessonNotify = prefs.getBoolean(OPEN_LESSON_NOTIFY_KEY, true);
        this.notifyLessonTime = prefs.getString(NOTIFY_LESSON_TIME_KEY, "09:00-21:00");
        this.indexCategoryKey = prefs.getString(INDEX_CATEGORY_KEY_KEY, "");
        // After a load, DNS use defaults to enabled even though the field starts false. The two
        // TTLs that follow default to 86400 when absent.
        this.dnsEnableFlag = prefs.getBoolean(DNS_ENABLE_KEY, true);
        this.sttlTtl = prefs.getLong(STTL_TIME_KEY, 86400);
        this.dnsTtl = prefs.getLong(DNSTTL_TIME_KEY, 86400);
        this.lastSttlTime = prefs.getLong(LAST_STTL_TIME_KEY, 0l);
        this.showMagnifierTip = prefs.getBoolean(SHOW_MAGNIFIER_TIP_KEY, true);
        this.userIp = prefs.getString(USER_IP_KEY, "");
        this.isFirstDoPaper = prefs.getBoolean(IS_FIRST_DO_PAPER_KEY, true);
        this.lastTimeCheckRole = prefs.getLong(LAST_TIME_CHECK_ROLE_KEY, 0l);
        this.lastDatePlaySound = prefs.getString(LAST_DATE_PLAY_SOUND_KEY, "");
        this.orderSeasoning = prefs.getLong(ORDER_SEASONING_KEY, 0L);
        this.username = prefs.getString(USERNAME_KEY, "");
        this.email = prefs.getString(EMAIL_KEY, "");
        this.orderId = prefs.getString(ORDER_ID_KEY, "");
        this.lastTimeCheckLogin = prefs.getLong(LAST_TIME_CHECK_LOGIN_KEY, 0L);
	}

	/**
	 * Pattern shared by the put helpers. While prefs is null the write is skipped silently;
	 * otherwise the helper opens an editor, writes one key and commits synchronously on the
	 * calling thread. A skipped write still leaves the caller's field updated, so the value lives
	 * only in memory and is lost when the process ends. The parameter named clientId is simply the
	 * int written under key.
	 */
	private void putIntValue(String key, int clientId)
	{
		if (prefs == null){
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, clientId);
		editor.commit();
	}

	/**
	 * Long counterpart of putIntValue. A key stored with putLong must be read back with getLong,
	 * as loadPreferences does, because SharedPreferences throws ClassCastException when a value is
	 * read as the wrong type.
	 */
	private void putLongValue(String key, long value) 
	{
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Get shared instance of app settings.
	 * @return AppSettings instance
	 */
	public static  AppSettings getInstance() 
	{
		// The object is created on the first call and reused after that.
		if (instance == null) {
			instance = new AppSettings();
		}
		// Checked separately from the instance test, so a load that returned early for lack of an
		// application instance is retried on each later call until prefs is set. Once prefs is
		// set, the fields are never reloaded.
		if (prefs == null) {
			instance.loadPreferences();
		}
		return instance;
	}

	/**
	 * Setters follow one pattern: update the in-memory field that the getters return, then persist
	 * it under the matching key. When prefs is null, only the field changes.
	 */
	public void setIsNoticeMessage(boolean isNoticeMessage) 
	{
        this.isNoticeMessage = isNoticeMessage;
        putBooleanValue(IS_NOTICE_MESSAGE_KEY, isNoticeMessage);
	}

	public void setTimeGap(long timeGap) 
	{
        this.timeGap = timeGap;
        putLongValue(TIME_GAP_KEY, timeGap);
	}

	public void setIsNewVersion(boolean isNewVersion)
	{
        this.isNewVersion = isNewVersion;
        putBooleanValue(IS_NEW_VERSION_KEY, isNewVersion);
	}

	public void setTradeMd5(String md5) 
	{
		this.tradeMd5 = md5;
		putStringValue(TRADE_MD5_KEY, md5);
	}

	public void setIsSendLog(boolean isSendLog) 
	{
		this.isSendLog = isSendLog;
		putBooleanValue(IS_SEND_LOG_KEY, isSendLog);
	}

	public void setUserIp(String userIp) 
	{
		this.userIp = userIp;
		putStringValue(USER_IP_KEY, userIp);
	}

	/**
	 * Here the write comes before the field assignment. On a single thread the order makes no
	 * difference to what isShowFeature returns afterwards.
	 */
	public void setIsShowFeature(boolean showFeature) 
	{
		putBooleanValue(IS_SHOW_FEATURE_KEY, showFeature);
		this.isShowFeature = showFeature;
	}

	public void setUserNotActiveTime(int userNotActiveTime) 
	{
		this.userNotActiveTime = userNotActiveTime;
        this.putIntValue(USER_NOT_ACTIVE_TIME_KEY, userNotActiveTime);
	}

	/**
	 * Takes a boxed Long, which is unboxed into the long field. Passing null therefore throws
	 * NullPointerException before anything is stored.
	 */
	public void setLastTimeCheckLogin(Long lastTimeCheckLogin) 
	{
		this.lastTimeCheckLogin = lastTimeCheckLogin;
		putLongValue(LAST_TIME_CHECK_LOGIN_KEY, lastTimeCheckLogin);
	}

	public void setUsername(String username) 
	{
		this.username = username;
		this.putStringValue(USERNAME_KEY, username);
	}

	public void setLastTimeCheckRole(long role) 
	{
        this.lastTimeCheckRole = role;
		this.putLongValue(LAST_TIME_CHECK_ROLE_KEY, role);
	}

	public void setValidateSearchWordTime(int validateSearchWordTime) 
	{
		this.validateSearchWordTime = validateSearchWordTime;
		this.putIntValue(VALIDATE_SEARCH_WORD_TIME_KEY, validateSearchWordTime);
	}

	public void setLastCloseNoticeTime(long lastCloseNoticeTime) 
	{
		this.lastCloseNoticeTime = lastCloseNoticeTime;
		putLongValue(LAST_CLOSE_NOTICE_TIME_KEY, lastCloseNoticeTime);
	}

	public void setVersionCode(int versionCode) 
	{
		this.versionCode = versionCode;
		putIntValue(VERSION_CODE_KEY, versionCode);
	}
    public void setLastDatePlaySound(String lastDatePlaySound){
        this.lastDatePlaySound = lastDatePlaySound;
        putStringValue(LAST_DATE_PLAY_SOUND_KEY,lastDatePlaySound);
    }
	/**
	 * No range check is made; the size passed in is kept and persisted as is.
	 */
	public void setWebFontSize(int size) 
	{
		this.webFontSize = size;
		putIntValue(WEB_FONT_SIZE_KEY, size);
	}

	public void setLastNoticeMessage(String lastNoticeMessage)
	{
		this.lastNoticeMessage = lastNoticeMessage;
		this.putStringValue(LAST_NOTICE_MESSAGE_KEY, lastNoticeMessage);
	}

	public void setWeixinNotice(String weixinNotice) 
	{
		this.putStringValue(WEIXIN_NOTICE_KEY, weixinNotice);
		this.weixinNotice = weixinNotice;
	}

	/**
	 * Falls back to the same 09:00-21:00 window that loadPreferences uses as its default. This
	 * covers a value set to empty or null through setNotifyTime, which the field keeps until a
	 * reload. getNotifyLessonTime has no such fallback.
	 */
	public String getNotifyTime() 
	{
		if (StringUtils2.isEmpty(notifyTime)) {
			return "09:00-21:00";
		} else {
			return notifyTime;
		}
	}

	public void setLastSendLogTime(long lastSendLogTime) 
	{
		this.lastSendLogTime = lastSendLogTime;
		this.putLongValue(LAST_SEND_LOG_TIME_KEY, lastSendLogTime);
	}
	

	public void setWeixinTimes(int weixinTimes) {
		putIntValue(WEIXIN_TIMES_KEY, weixinTimes);
		this.weixinTimes = weixinTimes;
	}

	/**
	 * The argument is unboxed in the putLongValue call before the field is assigned. A null
	 * argument therefore throws NullPointerException and leaves both the field and the file
	 * unchanged.
	 */
	public void setLastSendSdkLogTime(Long lastSendSdkLogTime) 
	{
		putLongValue(LAST_SEND_SDK_LOG_TIME_KEY, lastSendSdkLogTime);
		this.lastSendSdkLogTime = lastSendSdkLogTime;
	}

	public void setConnectWord(String connectWord) 
	{
		this.connectWord = connectWord;
		putStringValue(CONNECT_WORD_KEY, connectWord);
	}

	public void setLastSendStatisticsTime(long lastSendStatisticsTime) 
	{
		this.lastSendStatisticsTime = lastSendStatisticsTime;
		putLongValue(LAST_SEND_STATISTICS_TIME_KEY, lastSendStatisticsTime);
	}

	public void setLastSttlTime(long lastStttlTime) 
	{
		this.lastSttlTime = lastStttlTime;
		this.putLongValue(LAST_STTL_TIME_KEY, lastStttlTime);
	}

	public void setLastUpdateTime(long lastUpdateTime) 
	{
		this.lastUpdateTime = lastUpdateTime;
		this.putLongValue(LAST_UPDATE_TIME_KEY, lastUpdateTime);
	}

	public void setLastVerifyTime(long lastVerifyTime) 
	{
		this.lastVerifyTime = lastVerifyTime;
		putLongValue(LAST_VERIFY_TIME_KEY, lastVerifyTime);
	}

	/**
	 * Replaces the stored count with the number passed in; it does not increment anything itself.
	 */
	public void setMarketTimes(int marketTimes) 
	{
		putIntValue(MARKET_TIMES_KEY, marketTimes);
		this.marketTimes = marketTimes;
	}

	public void setNoticeMessage(String noticeMessage)
	{
		this.noticeMessage = noticeMessage;
		this.putStringValue(NOTICE_MESSAGE_KEY, noticeMessage);
	}

	public void setNoticeUrl(String noticeUrl) 
	{
		this.noticeUrl = noticeUrl;
		this.putStringValue(NOTICE_URL_KEY, noticeUrl);
	}

	public void setNotifyTime(String notifyTime) 
	{
		this.notifyTime = notifyTime;
		putStringValue(NOTIFY_TIME_KEY, notifyTime);
	}

	/**
	 * Removes the key from the file only; any field mirroring that key keeps its value. It calls
	 * prefs.edit directly, so it needs prefs to have been set by a completed load.
	 */
	public void removePreference(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	public void setNotifyLessonTime(String notifyLessonTime) 
	{
		this.putStringValue(NOTIFY_LESSON_TIME_KEY, notifyLessonTime);
		this.notifyLessonTime = notifyLessonTime;
	}

	/**
	 * Public, so other classes can store boolean keys of their own. Such writes bypass the fields,
	 * and the null-prefs skip applies here too.
	 */
	public void putBooleanValue(String key, boolean clientId)
	{
		if (prefs == null){
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, clientId);
		editor.commit();
	}

	public void setOpenStudyNotify(boolean openStudyNotify) 
	{
		this.openStudyNotify = openStudyNotify;
		this.putBooleanValue(OPEN_STUDY_NOTIFY_KEY, openStudyNotify);
	}

	public void setOpenLessonNotify(boolean openLessonNotify) 
	{
		this.putBooleanValue(OPEN_LESSON_NOTIFY_KEY, openLessonNotify);
		this.openLessonNotify = openLessonNotify;
	}

	public void setOrderId(String orderId) 
	{
		this.orderId = orderId;
		this.putStringValue(ORDER_ID_KEY, this.orderId);
	}

	/**
	 * Under the SharedPreferences contract, putString with a null value removes the key. For
	 * example, setNoticeMessage(null) deletes NOTICE_MESSAGE_KEY, and the next load falls back to
	 * that key's default.
	 */
	public void putStringValue(String key, String clientId)
	{
		if (prefs == null){
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, clientId);
		editor.commit();
	}

	public void setOrderSeasoning(long orderSeasoning) 
	{
		this.orderSeasoning = orderSeasoning;
		putLongValue(ORDER_SEASONING_KEY, orderSeasoning);
	}

	public void setAppSecretId(int appSecretId) 
	{
		this.appSecretId = appSecretId;
		putIntValue(APP_SECRET_ID_KEY, appSecretId);
	}

	/**
	 * Only playSoundTime changes in memory. playSoundTimeAlt keeps its value until a fresh load
	 * reads this same key into both fields.
	 */
	public void setPlaySoundTime(int playSoundTime)
	{
		this.playSoundTime = playSoundTime;
		this.putIntValue(PLAY_SOUND_TIME_KEY, playSoundTime);
	}
    public void setAppStartTime(long appStartTime){
        this.appStartTime = appStartTime;
        this.putLongValue(APP_START_TIME_KEY, appStartTime);
    }

	/**
	 * Dictionary entries live under dictName + ".telleto", the same scheme used by putDictSetting
	 * and getDictSetting. An empty name does nothing.
	 */
	public void clearDictSetting(String dictName)
	{
		if (StringUtils2.isEmpty(dictName)){
			return;
		}
		this.removePreference( dictName + ".telleto");
	}

	public void setAuthorityRole1(String authorityRole1) 
	{
		this.authorityRole1 = authorityRole1;
		putStringValue(AUTHORITY_ROLE1_KEY, authorityRole1);
	}

	public void setProgressTableId(String progressTableId) 
	{
		this.progressTableId = progressTableId;
		putStringValue(PROGRESS_TABLE_ID_KEY, progressTableId);
	}

	public void setAuthorityRole2(String authorityRole2) 
	{
		this.authorityRole2 = authorityRole2;
		putStringValue(AUTHORITY_ROLE2_KEY, authorityRole2);
	}

	public void setQqExpiresIn(String qqExpiresIn) 
	{
		this.qqExpiresIn = qqExpiresIn;
		this.putStringValue(QQ_EXPIRES_IN_KEY, qqExpiresIn);
	}

	/**
	 * Reads straight from the file rather than from a field. Before prefs is set, it returns the
	 * given default.
	 */
	public boolean getBooleanValue(String key, boolean bool) 
	{
		if (prefs != null) {
			return prefs.getBoolean(key, bool);
		}
		return bool;
	}

	public void setAuthorityRole3(String authorityRole3) {
		this.authorityRole3 = authorityRole3;
		putStringValue(AUTHORITY_ROLE3_KEY, authorityRole3);
	}

	public void setQqOpenid(String qqOpenid)
	{
		this.qqOpenid = qqOpenid;
		putStringValue(QQ_OPENID_KEY, qqOpenid);
	}

	/**
	 * String counterpart of getBooleanValue, also used by getDictSetting. It returns val when the
	 * key is absent or prefs is null.
	 */
	public String getStringValue(String key, String val) 
	{
		if (prefs != null) {
			return prefs.getString(key, val);
		}
		return val;
	}

	public void setAuthorityRole4(String authorityRole4)
	{
		this.authorityRole4 = authorityRole4;
		putStringValue(AUTHORITY_ROLE4_KEY, authorityRole4);
	}

	public void setQqToken(String qqToken) {
		this.qqToken = qqToken;
		this.putStringValue(QQ_TOKEN_KEY, qqToken);
	}

	public void setAuthoritySm(String authoritySm) 
	{
		this.authoritySm = authoritySm;
		putStringValue(AUTHORITY_SM_KEY, authoritySm);
	}

	public void setQuitAppTimes(int times) 
	{
		this.putIntValue(QUIT_APP_TIMES_KEY, times);
		this.quitAppTimes = times;
	}

	public void setChaciUrl(String url) 
	{
		this.putStringValue(CHACI_URL_KEY, url);
		this.chaciUrl = url;
	}

	public void setRecommendVer(String recommendVer) 
	{
		this.recommendVer = recommendVer;
		this.putStringValue(RECOMMEND_VER_KEY, recommendVer);
	}

	/**
	 * Stores one dictionary entry under dictName + ".telleto". An empty name or an empty value
	 * stores nothing and leaves any existing entry in place; clearDictSetting is the way to remove
	 * one.
	 */
	public void putDictSetting(String dictName,String dictValue, String dictDes)
	{
		if (StringUtils2.isEmpty(dictName)) {
			return;
		}
		if (StringUtils2.isEmpty(dictValue)){
			return;
		}
		// value and description are stored tab-separated
		String val = dictValue;
		// The description is appended after a tab only when it is non-empty. Example:
		// putDictSetting("abc", "1", "note") stores 1, a tab, then note under abc.telleto, while a
		// null or empty description stores just 1.
		if (!StringUtils2.isEmpty(dictDes)){
			val += "\t" + dictDes;
		}
		// Goes through putStringValue, so the write is skipped silently while prefs is null.
		this.putStringValue(dictName + ".telleto", val);
	}

	public void setSearchWordTime(String searchWordTime) 
	{
		this.searchWordTime = searchWordTime;
		this.putStringValue(SEARCH_WORD_TIME_KEY, searchWordTime);
	}

	public void setCikuMd5(String cikuMd5) 
	{
		this.cikuMd5 = cikuMd5;
		this.putStringValue(CIKU_MD5_KEY, cikuMd5);
	}

	public void setSendLogGap(long sendLogGap) 
	{
		this.sendLogGap = sendLogGap;
		this.putLongValue(SEND_LOG_GAP_KEY, sendLogGap);
	}

	public void setDeadLine(long deadLine) 
	{
		this.deadLine = deadLine;
		this.putLongValue(DEAD_LINE_KEY, deadLine);
	}

	public void setSendLogType(String sendLogType) 
	{
		this.sendLogType = sendLogType;
		this.putStringValue(SEND_LOG_TYPE_KEY, sendLogType);
	}

	/**
	 * Returns the raw stored string, with the value and any tab-separated description together,
	 * and leaves splitting to the caller. It returns null for an empty name, a missing entry, or
	 * prefs not yet loaded.
	 */
	public String getDictSetting(String dictName)
	{
		if (StringUtils2.isEmpty(dictName)){
			return null;
		}
		return this.getStringValue(dictName + ".telleto", null);
	}

	public void setDefaultCategoryId(int defaultCategoryId)
	{
		this.defaultCategoryId = defaultCategoryId;
		this.putIntValue(DEFAULT_CATEGORY_ID_KEY, defaultCategoryId);
	}

	public void setSendLogVer(String sendlogVer) 
	{
		this.sendLogVer = sendlogVer;
		this.putStringValue(SEND_LOG_VER_KEY, sendlogVer);
	}

	public void setDefaultIdForCreate(int defaultIdForCreate) 
	{
		this.defaultIdForCreate = defaultIdForCreate;
		this.putIntValue(DEFAULT_ID_FOR_CREATE_KEY, defaultIdForCreate);
	}

	public void setServerTime(long serverTime) 
	{
		this.serverTime = serverTime;
		this.putLongValue(SERVER_TIME_KEY, serverTime);
	}

	public void setDictStopFlag(boolean flag) 
	{
		this.dictStopFlag = flag;
		this.putBooleanValue(DICT_STOP_FLAG_KEY, flag);
	}

	public void setServicePhone(String servicePhone) 
	{
		this.servicePhone = servicePhone;
		this.putStringValue(SERVICE_PHONE_KEY, servicePhone);
	}

	public void setDnsEnable(boolean isDnsEnable) 
	{
		this.dnsEnableFlag = isDnsEnable;
		this.putBooleanValue(DNS_ENABLE_KEY, isDnsEnable);
	}

	public void setServiceTime(String serviceTime) 
	{
		this.serviceTime = serviceTime;
		this.putStringValue(SERVICE_TIME_KEY, serviceTime);
	}

	public void setDnsTtl(long dnsTtl) 
	{
		this.dnsTtl = dnsTtl;
		this.putLongValue(DNSTTL_TIME_KEY, dnsTtl);
	}

	public void setShowMagnifierTip(boolean flag) 
	{
		this.showMagnifierTip = flag;
		this.putBooleanValue(SHOW_MAGNIFIER_TIP_KEY, flag);
	}

	public void setDownLoadNotice(String downLoadNotice) 
	{
		this.downLoadNotice = downLoadNotice;
		putStringValue(DOWN_LOAD_NOTICE_KEY, downLoadNotice);
	}

	public void setShowQuickSearch(boolean showQuickSearch) 
	{
		this.showQuickSearch = showQuickSearch;
		this.putBooleanValue(SHOW_QUICK_SEARCH_KEY, showQuickSearch);
	}

	public void setEmail(String email) 
	{
		this.email = email;
		this.putStringValue(EMAIL_KEY, this.email);
	}

	public void setSinaExpiresIn(String sinaExpiresIn) 
	{
		this.sinaExpiresIn = sinaExpiresIn;
		this.putStringValue(SINA_EXPIRES_IN_KEY, sinaExpiresIn);
	}

	public void setExpireDate(String expireDate) 
	{
		this.expireDate = expireDate;
		this.putStringValue(EXPIRE_DATE_KEY, expireDate);
	}

	public void setSinaOpenId(String sinaOpenId) 
	{
		this.sinaOpenId = sinaOpenId;
		putStringValue(SINA_OPEN_ID_KEY, sinaOpenId);
	}

	public void setGooglePlayNotifyData(String googlePlayNotifyData) 
	{
		this.googlePlayNotifyData = googlePlayNotifyData;
		this.putStringValue(GOOGLE_PLAY_NOTIFY_DATA_KEY, googlePlayNotifyData);
	}

	public void setSinaToken(String sinaToken) 
	{
		this.sinaToken = sinaToken;
		putStringValue(SINA_TOKEN_KEY, sinaToken);
	}

	public void setHasSdkDetailInit(boolean hasInit) 
	{
		this.putBooleanValue(HAS_SDK_DETAIL_INIT_KEY, hasInit);
		this.hasSdkDetailInit = hasInit;
	}

	public void setStartImageRequestTime(long startImageRequestTime) 
	{
		this.startImageRequestTime = startImageRequestTime;
		this.putLongValue(START_IMAGE_REQUEST_TIME_KEY, startImageRequestTime);
	}

	public void setHasSdkStart(boolean hasStart) 
	{
		this.putBooleanValue(HAS_SDK_START_KEY, hasStart);
		this.hasSdkStart = hasStart;
	}

	public void setStartImageSver(String startImageSver) 
	{
		this.startImageSver = startImageSver;
		this.putStringValue(START_IMAGE_SVER_KEY, startImageSver);
	}

	public void setHasWordDetailGuide(boolean hasGuide) 
	{
		this.putBooleanValue(HAS_WORD_DETAIL_GUIDE_KEY, hasGuide);
		this.hasWordDetailGuide = hasGuide;
	}

	public void setStartImageTime(String startImageTime) 
	{
		this.startImageTime = startImageTime;
		this.putStringValue(START_IMAGE_TIME_KEY, startImageTime);
	}

	public void setIndexCategoryKey(String indexCategoryKey) 
	{
		this.putStringValue(INDEX_CATEGORY_KEY_KEY, indexCategoryKey);
		this.indexCategoryKey = indexCategoryKey;
	}

	public void setStartImageUrl(String startImageUrl) 
	{
		this.startImageUrl = startImageUrl;
		this.putStringValue(START_IMAGE_URL_KEY, startImageUrl);
	}

	public void setInvalidateSearchWordTime(int invalidateSearchWordTime) 
	{
		this.invalidateSearchWordTime = invalidateSearchWordTime;
		this.putIntValue(INVALIDATE_SEARCH_WORD_TIME_KEY, invalidateSearchWordTime);
	}

	public void setStartLine(long startLine) 
	{
		this.startLine = startLine;
		this.putLongValue(START_LINE_KEY, startLine);
	}

	public void setIsFirstDoPaper(boolean isFirst) 
	{
		this.isFirstDoPaper = isFirst;
		this.putBooleanValue(IS_FIRST_DO_PAPER_KEY, isFirst);
	}

	public void setStatusPhoneRegister(int statusPhoneRegister) 
	{
		this.statusPhoneRegister = statusPhoneRegister;
		this.putIntValue(STATUS_PHONE_REGISTER_KEY, statusPhoneRegister);
	}

	public void setIsDevWeb(boolean isDevWeb) 
	{
		this.isDevWeb = isDevWeb;
		this.putBooleanValue(IS_DEV_WEB_KEY, isDevWeb);
	}

	public void setSttlTtl(long sttlTtl) 
	{
		this.sttlTtl = sttlTtl;
		this.putLongValue(STTL_TIME_KEY, sttlTtl);
	}

	public void setIsDownloadCiku(boolean isDownloadCiku) 
	{
		this.isDownloadCiku = isDownloadCiku;
		this.putBooleanValue(IS_DOWNLOAD_CIKU_KEY, isDownloadCiku);
	}

	public void setSyncOrder(boolean syncOrder) 
	{
		this.syncOrder = syncOrder;
		this.putBooleanValue(SYNC_ORDER_KEY, syncOrder);
	}

	public long getLastSendLogTime() 
	{
		return lastSendLogTime;
	}

	public Long getLastSendSdkLogTime() 
	{
		return lastSendSdkLogTime;
	}

	public boolean isDictStopFlag() 
	{
		return dictStopFlag;
	}

	public long getLastSendStatisticsTime() 
	{
		return lastSendStatisticsTime;
	}

	public boolean isDnsEnable() {
		return dnsEnableFlag;
	}

	public long getLastSttlTime() {
		return lastSttlTime;
	}

    public boolean isFirstDoPaper() {
        return isFirstDoPaper;
    }

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public boolean hasSdkDetailInit() {
		return hasSdkDetailInit;
	}

	public long getLastVerifyTime() 
	{
		return lastVerifyTime;
	}

	public boolean hasSdkStart() 
	{
		return hasSdkStart;
	}

	public int getMarketTimes() 
	{
		return marketTimes;
	}

	public boolean hasWordDetailGuide()
	{
		return hasWordDetailGuide;
	}

	/**
	 * Null when nothing was ever stored, because the load default for this key is null;
	 * getLastNoticeMessage behaves the same way.
	 */
	public String getNoticeMessage() 
	{
		return noticeMessage;
	}

	public boolean isDevWeb() 
	{
		return isDevWeb;
	}

	public String getNoticeUrl() 
	{
		return noticeUrl;
	}

	public boolean isDownloadCiku() 
	{
		return isDownloadCiku;
	}

	public boolean isNoticeMessage() 
	{
		return isNoticeMessage;
	}

	/**
	 * Returned as stored. An empty or null value set through setNotifyLessonTime reaches the
	 * caller unchanged until a reload substitutes the default.
	 */
	public String getNotifyLessonTime() 
	{
		return notifyLessonTime;
	}

	public boolean isNewVersion() {
		return isNewVersion;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public boolean isSendLog()
	{
		return isSendLog;
	}

	public long getOrderSeasoning() 
	{
		return orderSeasoning;
	}

	public boolean isShowFeature() 
	{
		return isShowFeature;
	}

	public int getPlaySoundTime()
	{
		return playSoundTime;
	}
    /**
     * True when the gap from lastTimeCheckRole to DateUtils.currentTimeMillis exceeds 10 * 60 *
     * 1000 = 600000. Math.abs also counts a stored time that lies ahead of the current one.
     * Example: stored 1000000 and now 1500000 give 500000, which is not due; now 1700001 gives
     * 700001, which is due. With the initial 0, the check is due immediately.
     */
    public boolean isRoleCheckDue(){
        return Math.abs(DateUtils.currentTimeMillis() - lastTimeCheckRole ) > (10 * 60 * 1000);
    }

    /**
     * Returns the value last set by setPlaySoundTimeAlt, or else the value loaded from
     * PLAY_SOUND_TIME_KEY.
     */
    public int getPlaySoundTimeAlt() {
        return playSoundTimeAlt;
    }

    /**
     * Uses DateUtils.now and a threshold of 60 * 1000 = 60000, with no Math.abs. A stored time
     * later than now gives a negative difference and reports not due. Example: stored 100000 and
     * now 170000 give 70000, which is due.
     */
    public boolean isLoginCheckDue() {
        return DateUtils.now() - lastTimeCheckLogin> (60 * 1000);
    }

    public String getProgressTableId() {
        return progressTableId;
    }

    public boolean isOpenLessonNotify() {
        return openLessonNotify;
    }


	public String getQqExpiresIn() {
		return qqExpiresIn;
	}


	public boolean isShowMagnifierTip() 
	{
		return showMagnifierTip;
	}

	public boolean isShowQuickSearch() 
	{
		return showQuickSearch;
	}

	public String getQqOpenid() 
	{
		return qqOpenid;
	}

	public boolean isSyncOrder() 
	{
		return syncOrder;
	}

	public String getQqToken() 
	{
		return qqToken;
	}

	public int getQuitAppTimes() 
	{
		return quitAppTimes;
	}

	public String getRecommendVer() 
	{
		return recommendVer;
	}

	public String getSearchWordTime()
	{
		return searchWordTime;
	}

	public long getSendLogGap() 
	{
		return sendLogGap;
	}

	public String getSendLogType()
	{
		return sendLogType;
	}

	public String getSendLogVer() 
	{
		return sendLogVer;
	}

	public long getServerTime() 
	{
		return serverTime;
	}

    /**
     * Changes only the in-memory value and writes nothing. A fresh load reads PLAY_SOUND_TIME_KEY
     * into this field instead.
     */
    public void setPlaySoundTimeAlt(int playSoundTimeAlt){
        this.playSoundTimeAlt = playSoundTimeAlt;
    }

	public String getServicePhone() 
	{
		return servicePhone;
	}

	public int getAppSecretId() {
		return appSecretId;
	}

	public String getServiceTime() 
	{
		return serviceTime;
	}

	public long getAppStartTime() 
	{
		return appStartTime;
	}

	public String getAuthorityRole1() 
	{
		return authorityRole1;
	}

	public String getAuthorityRole2() 
	{
		return authorityRole2;
	}

	public String getSinaExpiresIn() 
	{
		return sinaExpiresIn;
	}

	public String getAuthorityRole3() 
	{
		return authorityRole3;
	}

	public String getSinaOpenId() 
	{
		return sinaOpenId;
	}

	public String getAuthorityRole4() 
	{
		return authorityRole4;
	}

	public String getSinaToken() 
	{
		return sinaToken;
	}

	public String getAuthoritySm()
	{
		return authoritySm;
	}

	public long getStartImageRequestTime() 
	{
		return startImageRequestTime;
	}

	public String getChaciUrl()
	{
		return chaciUrl;
	}

	public String getStartImageSver() 
	{
		return startImageSver;
	}

	public String getStartImageTime()
	{
		return startImageTime;
	}

	public String getCikuMd5() 
	{
		return cikuMd5;
	}

	public String getStartImageUrl() 
	{
		return startImageUrl;
	}

	/**
	 * An empty string after a load with no stored id, but null if loading has not happened yet.
	 */
	public String getClientId()
	{
		return clientId;
	}

	public long getStartLine() 
	{
		return startLine;
	}

	public long getDeadLine() 
	{
		return deadLine;
	}

	public int getStatusPhoneRegister()
	{
		return statusPhoneRegister;
	}

	public int getDefaultCategoryId() 
	{
		return defaultCategoryId;
	}

	/**
	 * 86400 after a load with the key absent, but 0 before any load.
	 */
	public long getSttlTtl() 
	{
		return sttlTtl;
	}

	public int getDefaultIdForCreate() 
	{
		return defaultIdForCreate;
	}

	public long getTimeGap() 
	{
		return timeGap;
	}

	public long getDnsTtl() 
	{
		return dnsTtl;
	}

	public String getTradeMd5() 
	{
		return tradeMd5;
	}

	public String getDownLoadNotice() 
	{
		return downLoadNotice;
	}

	public String getUserIp() 
	{
		return userIp;
	}

	public String getEmail() 
	{
		return email;
	}

	public int getUserNotActiveTime() 
	{
		return userNotActiveTime;
	}

	public String getExpireDate() 
	{
		return expireDate;
	}

	public int getValidateSearchWordTime() 
	{
		return validateSearchWordTime;
	}

	public String getGooglePlayNotifyData()
	{
		return googlePlayNotifyData;
	}

	public int getVersionCode() 
	{
		return versionCode;
	}

	public String getIndexCategoryKey() 
	{
		return indexCategoryKey;
	}

	public int getWebFontSize() 
	{
		return webFontSize;
	}

	public String getWeixinNotice() 
	{
		return weixinNotice;
	}

	public int getInvalidateSearchWordTime() 
	{
		return invalidateSearchWordTime;
	}

	public int getWeixinTimes()
	{
		return weixinTimes;
	}

	public long getLastCloseNoticeTime() 
	{
		return lastCloseNoticeTime;
	}

	public String getConnectWord()
	{
		return connectWord;
	}

    public String getLastDatePlaySound(){
        return lastDatePlaySound;
    }
	public boolean isOpenStudyNotify() 
	{
		return openStudyNotify;
	}

	public String getLastNoticeMessage()
	{
		return lastNoticeMessage;
	}

	public String getUsername() 
	{
		return username;
	}

	/**
	 * Writes the prefix under DICT_PREFIX_KEY, which has no matching field. loadPreferences does
	 * not read this key and no getter here returns it, so only a direct getStringValue read of the
	 * same key name sees it.
	 */
	public void savePrefix(String prefix)
	{
		this.putStringValue(DICT_PREFIX_KEY, prefix);
	}
}
