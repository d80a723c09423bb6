/*
 * Base activity whose content comes from the view binding type argument rather than a layout id.
 * It replaces setupContentView to inflate the binding and call initListener, then splits initView
 * and initData into fixed sequences of empty hooks for subclasses. It also releases resources
 * before destruction and asks for the storage permission, reporting the outcome through one
 * Boolean callback.
 */
package com.welderex.framework.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.welderex.framework.repo.extension.getViewBinding

/**
 * ViewBinding Activity 基类，页面内容由泛型参数的 ViewBinding 加载
 */
abstract class AppBaseViewBindingActivity<VB : ViewBinding> : AppBaseActivity() {

    private lateinit var viewBindingInstance: VB

    @get:JvmName("bindingValue")
    val binding: VB
        get() = viewBindingInstance

    fun getBinding(): VB = viewBindingInstance

    fun viewBinding(): VB = binding

    fun requireBinding(): VB = binding

    override fun setupContentView(): Boolean {
        // With no binding this returns false, so the base onCreate skips initView and initData and
        // binding stays uninitialized.
        val viewBinding = getViewBinding<VB>(layoutInflater) ?: return false
        viewBindingInstance = viewBinding
        // 监听与页面视图在 initView 之前创建, initView 中即可使用
        initListener()
        return true
    }

    override fun initView() {
        initViews()
        setupWebView()
        initWebView()
        setupViewsInternal()
    }

    override fun initData() {
        initWebContent()
        loadIndexPage()
        onViewReady()
        onViewReady2()
        onReady()
        showCouponExposure()
    }

    open fun initViews() {
    }

    open fun setupWebView() {
    }

    open fun initWebView() {
    }

    open fun setupViewsInternal() {
    }

    open fun initListener() {
    }

    open fun initWebContent() {
    }

    open fun loadIndexPage() {
    }

    open fun onViewReady() {
    }

    open fun onViewReady2() {
    }

    open fun onReady() {
    }

    open fun showCouponExposure() {
    }

    /**
     * 释放页面资源，在[onDestroy]中执行
     */
    open fun releaseResources() {
    }

    override fun onDestroy() {
        // releaseResources runs before the base class closes its loading dialog.
        releaseResources()
        super.onDestroy()
    }

    /**
     * 申请存储权限，结果通过回调返回
     */
    fun requestPermission(callback: (Boolean) -> Unit) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Below API 23 (M) permissions are granted at install, so the callback gets true at once,
        // just as it does when the permission is already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        ) {
            callback(true)
            return
        }
        permissionGrantedCallback = { callback(true) }
        permissionDeniedCallback = { callback(false) }
        // The description view gets the same request code 1004 as the system request that follows.
        showPermissionDescView(REQUEST_CODE_STORAGE)
        ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_CODE_STORAGE)
    }

    companion object {
        private const val REQUEST_CODE_STORAGE = 1004
    }
}
