/*
 * Base class for the app's fragments. It manages two loading dialogs, each created lazily and
 * dropped on dismiss so the next show builds a new one. On every resume it takes the shared audio
 * player from the host activity. Its account and session accessors cast the host to BaseActivity
 * and return null or false on any exception, including when the fragment is detached. Subclasses
 * must name themselves through getFragmentName and may override handleKeyDown, which by default
 * consumes no key.
 */
package cn.telleto.android.digitize.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.audio.DigitAudio;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.BlackLoadingDialog;
import cn.telleto.android.digitize.view.LoadingDialog;

import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppUiApi;
import com.welderex.framework.repo.db.pojo.AppAccountInfo;

public abstract class BaseFragment extends Fragment {

    /**
     * 页面加载等待框
     */
    private LoadingDialog loadingDialog;

    /**
     * Created by the first showBlackLoading with that call's text. Later calls reuse it and ignore
     * their text until dismissBlackLoading clears the field.
     */
    private BlackLoadingDialog blackLoadingDialog;

    /**
     * Null until the first onResume, then replaced from the host activity on each resume.
     */
    protected DigitAudio audio;

    /**
     * 重登录-确认
     */
    private void onReloginConfirmed(DialogInterface dialog, int whichButton) {
        DigitizeApplication.getInstance().relogin(getActivity());
    }

    /**
     * 关闭Dialog
     */
    private static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    /**
     * The account is quit and the broadcast sent before the dialog appears, so the user is already
     * signed out even if they press cancel. Only the confirm button starts the relogin.
     */
    public void showReloginDialog() {
        WelderexAppAccountApi.Companion.quitCurrentAccount();
        DigitizeApplication.getInstance().requestBroadcast();
        WelderexAppUiApi.Companion.showNativeCommonDialog(getActivity(), null, getString(R.string.home_relogin),
                getString(R.string.title_cancel), BaseFragment::dismissDialog, getString(R.string.title_relogin),
                this::onReloginConfirmed);
    }

    public void showBlackLoading(String text) {
        if (blackLoadingDialog == null) {
            blackLoadingDialog = new BlackLoadingDialog(getActivity(), R.style.MyDialog, true, text);
        }
        blackLoadingDialog.showIfActive();
    }

    public void showLoading(String text) {
        // A dialog that is showing is hidden and dropped here, so a new one is built with the new
        // text. A dialog that exists but is not showing is kept, and its earlier text is reused.
        dismissLoading();

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, text);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This cast is not caught, so a host that is not a BaseActivity fails here, unlike the
        // accessors below.
        audio = ((BaseActivity) getActivity()).getAudioPlayer();
    }

    public void dismissBlackLoading() {
        // The field is cleared only when the dialog is showing, so a created but hidden dialog is
        // kept for reuse.
        if (blackLoadingDialog != null && blackLoadingDialog.isShowing()) {
            blackLoadingDialog.dismissIfActive();
            blackLoadingDialog = null;
        }
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        // 检测登录
        try {
            // Any exception, such as a host that is not a BaseActivity or a null activity after
            // detach, is reported as not logged in.
            return ((BaseActivity) getActivity()).isLogin();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isBlackLoadingShowing() {
        return blackLoadingDialog != null && blackLoadingDialog.isShowing();
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.hideLoading();
                loadingDialog = null;
        }
    }

    /**
     * 按键事件处理
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Returning false tells the caller the key was not handled.
        return false;
    }

    public void showLoadingRes(int resId) {
        showLoading(getString(resId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getSessionId() {
        try {
            // Returns the host's auth value, or null if the host is missing or not a BaseActivity.
            return ((BaseActivity)getActivity()).getAuth();
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * 获取当前Fragement名称
     */
    abstract String getFragmentName();

    public String getUserUwid() {
        try {
            return ((BaseActivity) getActivity()).getUid();
        } catch(Exception e) {
            return null;
        }
    }

    public AppAccountInfo getAccountInfo() {
        try {
            return ((BaseActivity) getActivity()).getAccountInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isVip() {
        try {
            return ((BaseActivity) getActivity()).isAuthorized();
        } catch (Exception e) {
            return false;
        }
    }
}
