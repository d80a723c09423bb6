/*
 * Base dialog fragment that inflates its content from a layout resource and, once the view exists,
 * runs the view hooks, the data hook and onPostViewCreated in that order. It is also a coroutine
 * scope on the main dispatcher, and its job is cancelled in onDestroyView. In onStart the window
 * gets a transparent background and, when a size triple is supplied, that width, height and dim
 * amount. Permission results go to one-shot granted or denied callbacks.
 */
package com.welderex.framework.base

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.log.api.WelderexLogApi
import welderex.hub.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * DialogFragment 基类：布局加载、初始化流程与窗口大小
 */
abstract class AppBaseDialogFragment : DialogFragment(), CoroutineScope {

    /**
     * 日志标签，默认使用类名
     */
    val logTag: String by lazy { this::class.java.simpleName }

    fun logTag(): String = logTag

    /**
     * Created once and never replaced, so after onDestroyView cancels it, coroutines launched in
     * this scope are cancelled at once.
     */
    private val job by lazy { Job() }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private var contentView: View? = null

    /**
     * 权限申请通过回调
     */
    var permissionGrantedCallback: (() -> Unit)? = null

    /**
     * 权限申请拒绝回调
     */
    var permissionDeniedCallback: (() -> Unit)? = null

    /**
     * 布局资源ID
     */
    open fun getLayoutRes(): Int = 0

    /**
     * 对话框宽、高与背景暗度，为 null 时使用默认大小
     */
    open fun getDialogSize(): Triple<Int, Int, Float>? = null

    open fun getWindowParams(): Triple<Int, Int, Float>? = null

    open fun initView() {
    }

    open fun initViews() {
    }

    open fun initData() {
    }

    /**
     * 视图与数据初始化完成
     */
    open fun onPostViewCreated() {
    }

    /**
     * 对话框内容根视图
     */
    fun getRootView(): View = contentView!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme; the style only removes the title area.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        WelderexLogApi.nLog("[LIFECYCLE]=$logTag --> onCreateView()")
        contentView = createContentView(inflater, container)
        return contentView
    }

    protected open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // A layout id of zero or less gives a null view.
        return getLayoutRes().takeIf { it > 0 }?.let { inflater.inflate(it, container, false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitViews()
        onInitData()
        onPostViewCreated()
    }

    protected open fun onInitViews() {
        // Both spellings run, initView first, so a subclass may override either one.
        initView()
        initViews()
    }

    protected open fun onInitData() {
        initData()
    }

    protected open fun windowSize(): Triple<Int, Int, Float>? {
        // getDialogSize takes priority; getWindowParams is asked only when getDialogSize returns
        // null.
        return getDialogSize() ?: getWindowParams()
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog window, as when the fragment is not shown as a dialog, nothing is
        // styled.
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        windowSize()?.let { (width, height, dimAmount) ->
            window.setLayout(width, height)
            // The dim flag makes the amount take effect; for example, 0.5f darkens the content
            // behind by half.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(dimAmount)
        }
    }

    override fun onDestroyView() {
        WelderexLogApi.nLog("[LIFECYCLE]=$logTag --> onDestroyView()")
        job.cancel()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (activity as? AppDispatcherActivity)?.hidePermissionDescView()
        // Only the first result counts. An empty array, as from a cancelled request, is treated as
        // a denial and shows the default toast.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGrantedCallback?.invoke()
            // Each callback is cleared after running so a later result cannot fire it again.
            permissionGrantedCallback = null
        } else {
            permissionDeniedCallback?.invoke()
            permissionDeniedCallback = null
            WelderexAppUiApi.showToast(R.string.permission_denied_default)
        }
    }
}
