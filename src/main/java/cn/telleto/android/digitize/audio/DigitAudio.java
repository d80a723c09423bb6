/*
 * Plays a word's pronunciation from, in turn, a cached sound file, an offline dictionary package,
 * a preinstalled educational lexicon or a network download. A caller first calls a load method,
 * which resets state through release and derives the key, language, version-specific sound key and
 * sound id; then into starts playback. playSound(view, url) instead plays a direct mp3 URL.
 * Results come back through the AudioPlayer.Listener and HttpListener callbacks, which drive the
 * loading dialog, the icon animation and the isAudioing flag. Each play is gated by a
 * PurchaseDialogs quota keyed on sound id plus key, and refused plays are reported to the
 * registered listeners.
 */
package cn.telleto.android.digitize.audio;

import android.content.Context;
import android.text.TextUtils;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.LocalFileSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.inside.InsideData;
import cn.telleto.android.digitize.tools.DigitizeTool;
import cn.telleto.android.digitize.view.FontImageView;
import cn.telleto.android.digitize.view.LoadingDialog;

import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppFileApi;

import welderex.hub.ApiUrls;
import welderex.hub.AudioPlayer;
import welderex.hub.DataBusiness;
import welderex.hub.DialogHelper;
import welderex.hub.DictTypeHelper;
import welderex.hub.FileManagerTool;
import welderex.hub.FloatingPositionHolder;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LuaLexicon;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.PurchaseDialogs;
import welderex.hub.StringUtils2;

import java.io.File;
import java.io.Serializable;

/**
 * The same instance is both the playback listener and the HTTP listener, so every callback works
 * on the fields left by the last load or playSound call.
 */
public class DigitAudio implements AudioPlayer.Listener, HttpListener, Serializable {
    private static final String TAG = DigitAudio.class.getSimpleName();
    /**
     * Used for toasts and for building the loading dialog, so it must be able to show UI.
     */
    private Context mContext;
    /**
     * Icon whose animation follows playback; release and into(view) reset it, so a view from an
     * earlier play is not animated again.
     */
    private FontImageView mImageView;

    /**
     * 是否已授权
     */
    private boolean mAuthorization = false;

    /**
     * 由单词生成的发音KEY
     */
    private String mKey = null;

    /**
     * 该词典（key）对应的版本
     */
    private String mVersion = null;

    /**
     * 拼接发音ID所用的关键字，根据版本区分取值
     */
    private String mSoundKey = null;

    /**
     * 发音的ID
     */
    private String mSoundId = null;

    /**
     * 该词典（key）对应的语言
     */
    private String mLang = null;

    /**
     * 发音地址
     */
    private String mUrl = null;

    /**
     * 发音请求Task
     */
    private HttpRequest mSoundTask = null;
    /**
     * 发音加载框LoadingDialog
     */
    private LoadingDialog mLoadingDialog = null;

    /**
     * Gates the loading dialog and most failure toasts; it starts true in the constructor and
     * setShowLoading changes it.
     */
    private boolean isShowTip;

    /**
     * Set true when a download or playback starts and false on every end, error or HTTP result,
     * including when a request fails.
     */
    private boolean isAudioing = false;
    /**
     * Only notified when the quota check refuses a play; the web listener's rejection callback is
     * only reached if this listener is also set.
     */
    private OnPlayListener mPlayListener = null;
    private WebAudioPlayListener mWebAudioPlayListener = null;

    public interface WebAudioPlayListener {
        void onSoundStart(String word);
        void onSoundStop(String word);
        void onWebPlayRejected();
    }

    public interface OnPlayListener {
        void onPlayRejected();
    }

    public DigitAudio(Context context) {
        mContext = context;
        isShowTip = true;
    }

    /**
     * 隐藏Loading窗口
     */
    private void hideLoading() {
        // Dismissal also depends on isShowTip, so setting it to false after the dialog is shown
        // leaves that dialog to be dismissed elsewhere.
        try {
            if (isShowTip) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismissLoading();
                    // Cleared so showLoading builds a new dialog with the current message text.
                    mLoadingDialog = null;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * The request type 1 is what OnHttpResponse and OnHttpError check for; the target file path
     * goes in the param array and is read back from result.params[0] in the response.
     */
    private void requestSoundData(final String filePath, final String key, final String id, String version, String lang) {
        if (!NetworkUtil.isNetworkAvailable()) {
            DialogHelper.getInstance().showToast(mContext, R.string.no_network_playsound, 1000);
            return;
        }
        // Cancelling any pending task first keeps at most one download running, so a late response
        // from an earlier word cannot play over the new one.
        if (mSoundTask != null) {
            mSoundTask.cancel();
            mSoundTask = null;
        }
        showLoading(R.string.sound_requesting);
        setAudioing(true);
        mSoundTask = new HttpRequest(1, new Object[]{filePath}, this);
        // Version "5" builds the URL from language and key; every other version, null included,
        // uses key and sound id.
        if ("5".equals(version)) {
            mSoundTask.execute(ApiUrls.getAudioWelderexUrl(lang, key));
        } else {
            mSoundTask.execute(ApiUrls.getAudioUrl(key, id));
        }
    }

    /**
     * Same flow as the overload above, but for a URL that is already complete, used by
     * playSound(view, url).
     */
    private void requestSoundData(String filePath, String url) {
        if (!NetworkUtil.isNetworkAvailable()) {
            DialogHelper.getInstance().showToast(mContext, R.string.no_network_playsound, 1000);
            return;
        }
        if (mSoundTask != null) {
            mSoundTask.cancel();
            mSoundTask = null;
        }
        showLoading(R.string.sound_requesting);
        setAudioing(true);
        mSoundTask = new HttpRequest(1, new Object[]{filePath}, this);
        mSoundTask.execute(url);
    }

    /**
     * 显示Loading
     */
    private void showLoading(int resId) {
        // Any existing dialog is dismissed first, so the new message from resId replaces the old
        // one.
        hideLoading();

        if (isShowTip) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(mContext,
                        R.style.MyDialog,
                        mContext.getString(resId));
            }
            mLoadingDialog.showLoading();
        }
    }

    /** 发音的动画效果 */
    private void startSoundAnimation() {
        // Both the key and the URL are reported when set, so a web listener may get two start
        // events for one play.
        if (mWebAudioPlayListener != null) {
            if (!StringUtils2.isEmpty(mKey)) {
                mWebAudioPlayListener.onSoundStart(mKey);
            }
            if (!StringUtils2.isEmpty(mUrl)) {
                mWebAudioPlayListener.onSoundStart(mUrl);
            }
        }

        if (mImageView == null) {
            return;
        }
        mImageView.startAnimation();
    }

    /** 停止发音的动画效果 */
    private void stopSoundAnimation() {
        if (mWebAudioPlayListener != null) {
            if (!StringUtils2.isEmpty(mKey)) {
                mWebAudioPlayListener.onSoundStop(mKey);
            }
            if (!StringUtils2.isEmpty(mUrl)) {
                mWebAudioPlayListener.onSoundStop(mUrl);
            }
        }

        if (mImageView == null) {
            return;
        }
        mImageView.stopAnimation();
    }

    @Override
    public void OnHttpError(int type) {
        hideLoading();
    
        // Only type 1 requests show the failure toast, but audioing and the task reference are
        // reset for any type.
        if (type == 1) {
            Logger.d(TAG, "请求网络声音失败");
            if (isShowTip) {
                DialogHelper.getInstance().showToast(mContext, R.string.sound_requesting_fail, 1000);
            }
        }
        setAudioing(false);
        mSoundTask = null;
    }

    @Override
    public void OnHttpResponse(int type, HttpResponse result) {
        if (type == 1) {
            hideLoading();
            String filePath = String.valueOf(result.params[0]);
            Logger.d(TAG, "请求网络声音成功，soundPath = " + filePath);
            // Playback needs both a success code and the file on disk; otherwise result.data is
            // shown as the error text.
            if (DataBusiness.RESULT_SUCCESS.equals(result.resultCode) && FileManagerTool.fileExists(filePath)) {
                AudioPlayer.play(filePath, this);
            } else {
                if (isShowTip) {
                    DialogHelper.getInstance().showToastText(mContext, String.valueOf(result.data), 1000);
                }
            }
        }
        setAudioing(false);
        mSoundTask = null;
    }

    /**
     * 播放已加载的发音
     */
    public void into() {
        into(null);
    }

    /**
     * Looks up the word by its uwid; if no word is found, state is only reset and into will show
     * the failure toast.
     */
    public DigitAudio load(String uwid) {
        LocalDictSearch mLocalDictSearch = LocalDictSearch.getInstance();
        Word word = mLocalDictSearch.searchByUwid(uwid);
        return load(word);
    }

    @Override
    public void onAudioEnd(String path, boolean isLoad) {
        // isLoad marks the loading stage rather than real playback, so only the latter stops the
        // animation and counts toward the quota.
        if (isLoad) {
            hideLoading();
        } else {
            stopSoundAnimation();

            if (!mAuthorization) {
                // 未授权时记录本次发音的播放
                String playWord = mSoundId + mKey;
                PurchaseDialogs.recordSoundUse(mAuthorization, playWord);
            }
        }
        setAudioing(false);
    }

    @Override
    public void onAudioError(String path, boolean isLoad) {
        if (isLoad) {
            hideLoading();

            if (isShowTip) {
                DialogHelper.getInstance().showToast(mContext, R.string.sound_fail, 1000);
            }
        } else {
            stopSoundAnimation();
        }

        // The file at path is removed after any playback error, in the loading stage or in
        // playback.
        FileManagerTool.deletePath(path);
        setAudioing(false);
    }

    @Override
    public void onAudioStart(String path, boolean isLoad) {
        setAudioing(true);
        if (isLoad) {
            showLoading(R.string.sound_requesting);
        } else {
            startSoundAnimation();
        }
    }

    /**
     * A null view keeps the current mImageView, unlike into, which clears it first.
     */
    public void playSound(FontImageView fontImageView, String url) {
        if (fontImageView != null) {
            mImageView = fontImageView;
        }

        if (StringUtils2.isEmpty(url)) {
            return;
        } else {
            // 播放声音仅支持音频格式 MP3
            if (!url.endsWith("mp3")) {
                Logger.i(TAG, "发音地址 url = " + url);
                DialogHelper.getInstance().showToast(mContext, R.string.sound_requesting_fail1, 1000);
                return;
            }
        }

        mUrl = url;
        // Sound id is the name between the last separator and the last dot, so
        // ".../audio/hello_en.mp3" gives "hello_en"; a URL without a separator starts at index 0.
        mSoundId = mUrl.substring(mUrl.lastIndexOf(File.separator) + 1, mUrl.lastIndexOf("."));
        Logger.d(TAG, "mSoundId = " + mSoundId);
        String filePath = FileManagerTool.findTypedFile(mSoundId, 1);
        // Stops any current playback before the quota check, so a refused play still silences the
        // old sound.
        AudioPlayer.stop();

        String playWord = mSoundId + mKey;
        if (PurchaseDialogs.isSoundQuotaAvailable(mAuthorization, playWord)) {
            // 可以播放
            if (!StringUtils2.isEmpty(filePath)) {
                // 本地存在声音文件，开始播放
                Logger.d(TAG, "本地存在声音文件，开始播放");
                AudioPlayer.play(filePath, this);
            } else {
                Logger.d(TAG, "请求网络声音");

                // Unlike playSound(), this offline lookup does not check mAuthorization.
                if (LocalFileSearch.getInstance().isSupportByType(DictTypeHelper.getDictType())) {
                    //查找离线词库包中的语音文件，有则播放
                    String offlinePath = LocalFileSearch.getInstance().searchForFilePath(
                            DictTypeHelper.getDictType(), mSoundId);
                    Logger.d(TAG, "从离线词库包中获得语音文件路径=" + offlinePath);
                    if (WelderexAppFileApi.Companion.isFileExist(offlinePath)) {

                        Logger.d(TAG, "本地存在离线声音文件，开始播放");
                        AudioPlayer.play(offlinePath, this);
                        return;
                    }
                }

                //请求网络音频
                requestSoundData(FileManagerTool.getSoundDir() + mSoundId, url);
            }
        } else {
            // 不可以播放
            if (mPlayListener != null) {
                mPlayListener.onPlayRejected();

                if (mWebAudioPlayListener != null) {
                    mWebAudioPlayListener.onWebPlayRejected();
                }
            }
        }
    }

    /**
     * 取消发音任务，释放发音资源
     */
    public void release() {
        // Clears key, id and language, but mSoundKey, mVersion and mUrl keep their old values
        // until the next load or playSound.
        mKey = null;
        mSoundId = null;
        mLang = null;
        if (mSoundTask != null) {
            mSoundTask.cancel();
            mSoundTask = null;
        }
        stopSoundAnimation();
        hideLoading();
        AudioPlayer.stop();
        mImageView = null;
        setAudioing(false);
    }

    public void into(FontImageView imageView) {
        mImageView = null;

        // Fails only when both pairs are incomplete: with key "a" but no id, it still plays if
        // language and sound key are set.
        if ((StringUtils2.isEmpty(mKey) || StringUtils2.isEmpty(mSoundId)) && (StringUtils2.isEmpty(mLang) || StringUtils2.isEmpty(mSoundKey))) {
            if (isShowTip) {
                DialogHelper.getInstance().showToast(mContext, R.string.sound_requesting_fail, 1000);
            }
            return;
        }

        if (imageView != null) {
            mImageView = imageView;
        }

        // 判断是否可以播放发音
        String playWord = mSoundId + mKey;
        // Uses the same key as onAudioEnd, so the quota check and the recorded use refer to one
        // sound.
        if (PurchaseDialogs.isSoundQuotaAvailable(mAuthorization, playWord)) {
            // 可以播放
            playSound();
        } else {
            // 不可以播放
            if (mPlayListener != null) {
                mPlayListener.onPlayRejected();

                if (mWebAudioPlayListener != null) {
                    mWebAudioPlayListener.onWebPlayRejected();
                }
            }
        }
    }

    /**
     * 根据单词加载发音
     */
    private DigitAudio load(Word word) {
        // Each load overload calls release, so any earlier request, animation and playback are
        // stopped before new data is read.
        release();
        if (word != null) {
            load(word.getInsideData());
        }
        return this;
    }

    /**
     * 根据数据资料加载发音
     */
    private DigitAudio load(InsideData data) {
        // Reads the default symbol, sound code, language, version and aw from the data and passes
        // them on as soundKey2, id, lang, version and soundKey3.
        release();
        if (data != null) {
            String key = data.getWord();
            String soundKey2 = data.getDefaultSymbol();
            String id = data.getDefaultScode();
            String lang = data.getDefaultLang();
            String version = data.getDefaultVersion();
            String soundKey3 = data.getDefaultAw();
            load(key, id, soundKey2, lang, version, soundKey3);
        }
        return this;
    }


    /**
     * 加载发音
     *
     * @param key       关键字
     * @param id        对应发音key
     */
    public DigitAudio load(String key, String id, String soundKey2,
                           String lang, String version,String soundKey3) {
        // Returns this even when inputs are missing, so load(...).into(view) can be chained; empty
        // key, language or id leaves fields null and into then refuses.
        release();
        if (!StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(lang) && !StringUtils2.isEmpty(id)) {
            try {
                mKey = DigitizeTool.getSoundKey(key);
                mLang = lang;
                // Sound key falls back to the converted key; version "2" takes soundKey2, "3" and
                // "5" take soundKey3, and any other version keeps the key.
                mSoundKey = mKey;
                mVersion = version;

                if (!StringUtils2.isEmpty(version)) {
                    if ("2".equals(version)) {
                        mSoundKey = soundKey2;
                    } else if ("3".equals(version) || "5".equals(version)) {
                        mSoundKey = soundKey3;
                    }
                }

                mSoundId = StringUtils2.buildSoundId(mSoundKey, id, mLang);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        return this;
    }

    /**
     * 播放发音
     */
    private void playSound() {
        String filePath = FileManagerTool.findTypedFile(mSoundId, 1);
        // The offline dictionary package is searched only when the dictionary type supports it and
        // the instance is authorized.
        if (LocalFileSearch.getInstance().isSupportByType(DictTypeHelper.getDictType()) && isAuthorization()) {
            //查找离线词库包中的语音文件，有则播放
            if (StringUtils2.isEmpty(filePath)) {
                filePath = LocalFileSearch.getInstance().searchForFilePath(
                        DictTypeHelper.getDictType(), mSoundId);
                Logger.d(TAG, "从离线词库包中获得语音文件路径=" + filePath);
            }
        }

        // 教育设备免费版：从预装词库中读取发音
        if (StringUtils2.isEmpty(filePath) && WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            // Lexicon name is the fixed prefix followed by the dictionary type; the bytes stored
            // under the sound id are written out and their saved path is played.
            String dataName = "hdlg_ryfyrm" +
                    DictTypeHelper.getDictType();
            String dataPath = WelderexAppFileApi.Companion.getEducationalDevicesPreBuildInDataPath(dataName);
            if (!TextUtils.isEmpty(dataPath)) {
                LuaLexicon mFileManager = FloatingPositionHolder.instance.getManager().loadLexicon(dataName, dataPath);
                if (mFileManager != null) {
                    byte[] data = mFileManager.readData(mSoundId);

                    if (data != null) {
                        filePath = LocalFileSearch.getInstance().saveLocalFileData(DictTypeHelper.getDictType(), mSoundId, data);
                    }
                }
            }
        }
        // Any playback still running is stopped before the new file plays or a download starts.
        AudioPlayer.stop();
        if (!StringUtils2.isEmpty(filePath)) {
            // 本地存在声音文件，开始播放
            Logger.d(TAG, "本地存在声音文件，开始播放");
            AudioPlayer.play(filePath, this);
        } else {
            Logger.d(TAG, "请求网络声音");
            // 本地不存在声音文件，请求服务器获取
            requestSoundData(FileManagerTool.getSoundDir() + mSoundId, mSoundKey, mSoundId, mVersion, mLang);
        }
    }

    public String getLang() {
        return mLang;
    }

    public String getSoundId() {
        return mSoundId;
    }

    public String getSoundKey() {
        return mSoundKey;
    }

    /**
     * 是否已授权
     */
    public boolean isAuthorization() {
        return mAuthorization;
    }

    public boolean isAudioing() {
        return isAudioing;
    }

    /**
     * Also called by the callbacks; setting it from outside does not start or stop anything.
     */
    public void setAudioing(boolean audioing) {
        isAudioing = audioing;
    }


    public void setAuthorization(boolean authorization) {
        this.mAuthorization = authorization;
    }

    public void setOnAudioPlayListener(OnPlayListener l) {
        mPlayListener = l;
    }

    /**
     * Controls the loading dialog and most failure toasts.
     */
    public void setShowLoading(boolean show) {
        isShowTip = show;
    }

    public void setWebAudioPlayListener(WebAudioPlayListener webAudioPlayListener) {
        this.mWebAudioPlayListener = webAudioPlayListener;
    }
}
