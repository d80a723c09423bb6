/*
 * Base activity that, when the subclass returns a positive layout id, sets that layout as content
 * and then calls initView followed by initData. Subclasses can override setupContentView to supply
 * content another way. It also colors the status bar for a light or dark theme and tracks at most
 * one loading dialog, closing any shown dialog before showing another and again in onDestroy.
 * Several public methods only forward to applyThemeStyle, showLoadingDialog or
 * dismissLoadingDialog.
 */
package com.welderex.framework.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.ui.dialog.BaseLoadingDialog
import com.welderex.log.api.WelderexLogApi

/**
 * Activity 基类：布局加载与初始化流程、主题样式、加载对话框
 */
open class AppBaseActivity : AppDispatcherActivity() {

    /**
     * 状态栏主题样式
     */
    enum class ThemeStyle {
        STYLE_DARK_THEME,
        STYLE_LIGHT_THEME
    }

    /**
     * 日志标签，默认使用类名
     */
    val logTag: String by lazy { javaClass.simpleName }

    fun logTag(): String = logTag

    private var loadingDialog: BaseLoadingDialog? = null

    private var stringCallback: ((String) -> Unit)? = null

    private var booleanCallback: ((Boolean) -> Unit)? = null

    /**
     * 布局ID，大于0时在[onCreate]中加载并依次回调[initView]、[initData]
     */
    open fun getLayoutId(): Int = 0

    /**
     * 初始化视图
     */
    open fun initView() {
    }

    /**
     * 初始化数据，在[initView]之后执行
     */
    open fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WelderexLogApi.nLog("[LIFECYCLE]=$logTag --> onCreate()")
        // A false result means no content was set, so both init hooks are skipped.
        if (setupContentView()) {
            initView()
            initData()
        }
    }

    /**
     * 设置页面内容，未设置时返回 false
     */
    protected open fun setupContentView(): Boolean {
        val layoutId = getLayoutId()
        // Zero, the default, and negative ids mean no layout.
        if (layoutId <= 0) {
            return false
        }
        setContentView(layoutId)
        return true
    }

    override fun onDestroy() {
        // The dialog is closed and released before the framework's own destroy work runs.
        dismissLoadingDialog()
        super.onDestroy()
    }

    /**
     * 设置状态栏样式：浅色主题为白底深色图标，深色主题为主题色底浅色图标
     */
    fun applyThemeStyle(style: ThemeStyle) {
        val decorView = window.decorView
        if (style == ThemeStyle.STYLE_LIGHT_THEME) {
            WelderexAppUiApi.setStatusBarColor(this, Color.WHITE)
            // The light-status-bar flag, which asks for dark icons, exists from API 23 (M); older
            // devices only get the white color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
            // parsed.
            WelderexAppUiApi.setStatusBarColor(this, Color.parseColor(WelderexAppEnvApi.getThemeColor()))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A bitwise and with the inverted flag clears only that bit and keeps every other
                // system UI flag.
                decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    fun setThemeStyle(style: ThemeStyle) {
        applyThemeStyle(style)
    }

    fun applyTheme(style: ThemeStyle) {
        applyThemeStyle(style)
    }

    fun setStatusBarStyle(style: ThemeStyle) {
        applyThemeStyle(style)
    }

    /**
     * 显示 Loading 对话框，已显示时先关闭
     * @param messageRes 提示文字资源
     * @param cancelable 是否可点击消失
     */
    @JvmOverloads
    fun showLoadingDialog(messageRes: Int, cancelable: Boolean = true): BaseLoadingDialog? {
        return showLoadingDialog(getString(messageRes), cancelable)
    }

    /**
     * 显示 Loading 对话框，已显示时先关闭
     * @param message 提示消息
     * @param cancelable 是否可点击消失
     */
    @JvmOverloads
    fun showLoadingDialog(message: String?, cancelable: Boolean = true): BaseLoadingDialog? {
        dismissLoadingDialog()
        // A finishing activity gets no dialog and null is returned, after any old dialog was
        // already closed.
        if (isFinishing) {
            return null
        }
        // as? leaves the field null when the shown dialog is not a BaseLoadingDialog, and
        // isLoadingDialogShowing then reports false.
        loadingDialog = WelderexAppUiApi.showLoadingDialog(this, message, cancelable) as? BaseLoadingDialog
        return loadingDialog
    }

    fun showLoadingDialogWithMessage(message: String, cancelable: Boolean): BaseLoadingDialog? {
        return showLoadingDialog(message, cancelable)
    }

    fun showLoading(messageRes: Int, cancelable: Boolean): BaseLoadingDialog? {
        return showLoadingDialog(messageRes, cancelable)
    }

    fun showLoading(message: String?, cancelable: Boolean): BaseLoadingDialog? {
        return showLoadingDialog(message, cancelable)
    }

    fun showProgressDialogWithTip(messageId: Int, cancelable: Boolean): BaseLoadingDialog? {
        return showLoadingDialog(messageId, cancelable)
    }

    fun isLoadingDialogShowing(): Boolean {
        // Comparing with true makes a null dialog count as not showing.
        return loadingDialog?.isShowing == true
    }

    /**
     * 关闭 Loading 对话框
     */
    fun dismissLoadingDialog() {
        loadingDialog?.let {
            // Dismiss is skipped for a hidden dialog or a destroyed activity, but the field is
            // cleared either way.
            if (it.isShowing && !isDestroyed) {
                it.dismiss()
            }
        }
        loadingDialog = null
    }

    open fun dismissLoading() {
        dismissLoadingDialog()
    }

    fun hideLoading() {
        dismissLoadingDialog()
    }

    fun hideLoadingDialog() {
        dismissLoadingDialog()
    }

    fun hideProgressDialog() {
        dismissLoadingDialog()
    }

    /**
     * 绑定字符串参数回调
     */
    fun bindStringCallback(callback: ((String) -> Unit)?) {
        stringCallback = callback
    }

    /**
     * 绑定布尔参数回调
     */
    fun bindBooleanCallback(callback: ((Boolean) -> Unit)?) {
        booleanCallback = callback
    }

    /**
     * 刷新Activity界面
     */
    fun refreshActivity() {
        WelderexLogApi.nLog("$logTag->refreshActivity()")
        // recreate destroys and rebuilds the activity, so onCreate, initView and initData run
        // again.
        recreate()
    }
}
