/*
 * A base fragment that inflates its view from getLayoutId(), runs onLayoutReady() on every view
 * creation and initOnce() only once per instance, and acts as a main-thread coroutine scope whose
 * running children are cancelled in onDestroyView. Promotion views registered through
 * bindAppPromotionView are kept in fields and refreshed again on each onResume, with a full
 * refresh at most once per 30-minute window and lighter per-slot refreshes in between. onResume
 * records a timestamp that onStop turns into a page-duration event. Permission results fire
 * one-shot granted or denied callbacks, and child-fragment helpers delegate to WelderexAppUiApi
 * using childFragmentManager.
 */
package com.welderex.framework.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.constant.AppDeviceType
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import com.welderex.framework.repo.extension.setVisible
import com.welderex.framework.ui.dialog.BaseLoadingDialog
import com.welderex.log.api.WelderexLogApi

import welderex.hub.AppStrings
import welderex.hub.EventTracker
import welderex.hub.PermissionManager
import welderex.hub.PurchaseViewFactory

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment 基类
 */
abstract class AppBaseFragment : Fragment(), CoroutineScope,
    ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * 日志标签，默认使用类名
     */
    val logTag: String by lazy {
        // Uses the runtime subclass, so every concrete fragment gets its own tag; computed once on
        // first access.
        this::class.java.simpleName
    }

    /**
     * 协程Job
     */
    private val job by lazy { Job() }

    /**
     * 协程作用域，默认在主线程
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * 页面Key
     */
    var pageKey: String? = null

    /**
     * [onResume]事件记录的时间戳，配合[onStop]可以计算当前页面停留时间
     */
    private var resumeTime: Long = 0L

    /**
     * 权限申请通过回调
     */
    var permissionGrantedCallback: (() -> Unit)? = null

    /**
     * 权限申请拒绝回调
     */
    var permissionDeniedCallback: (() -> Unit)? = null

    /**
     * 是否已执行过[initOnce]
     */
    private var initialized: Boolean = false

    /**
     * 视图是否由[getLayoutId]提供的布局加载
     */
    private var inflatedFromLayout = false

    /**
     * 应用推广业务-上一次完整刷新推广的时间戳
     */
    private var lastPromotionCheckTime = 0L

    /**
     * 应用推广业务-两次完整刷新推广的最小间隔（30分钟）
     */
    private val promotionIntervalMs: Long = 1800000L

    /**
     * 应用推广业务-推广绑定回调
     */
    private var promotionBinder: ((View, AppPromotionInfo) -> Unit)? = null

    /**
     * 应用推广业务-内容推广容器
     */
    private var promotionContainer: ViewGroup? = null

    /**
     * 应用推广业务-横幅推广容器
     */
    private var bannerContainer: ViewGroup? = null

    /**
     * 应用推广业务-弹窗推广容器
     */
    private var popupContainer: ViewGroup? = null

    /**
     * 应用推广业务-内容推广其他位置容器
     */
    private var homeOtherContainer: ViewGroup? = null

    /**
     * 应用推广业务-内容推广通知栏位置内容View
     */
    private var contentView: View? = null

    /**
     * 应用推广业务-内容推广通知栏位置底部内容View
     */
    private var bottomView: View? = null

    /**
     * 应用推广业务-当前登录用户信息
     */
    private var loginUid: String? = null

    /**
     * Returns early only when binder, content, banner and popup containers are all null;
     * homeOtherContainer is not part of this check. fromResume=true comes from onResume and false
     * from bindAppPromotionView. Both the resume-visibility update and the full-versus-partial
     * choice below run on each call.
     */
    private fun refreshPromotions(fromResume: Boolean) {
        if (promotionBinder == null && promotionContainer == null && bannerContainer == null && popupContainer == null) {
            WelderexLogApi.debug(logTag, "current page bindAppPromotionView() not called!")
            return
        }

        if(fromResume) {
            launch {
                val delay = withContext(Dispatchers.IO) {
                    PurchaseViewFactory.isContentViewVisible()
                }

                // The flag is read on the IO dispatcher but applied here on Main, because this
                // launch uses the fragment's own scope; onDestroyView cancels it if it is still
                // pending.
                contentView?.setVisible(delay)
            }
        }

        // lastPromotionCheckTime starts at 0, so the first call always takes the full path.
        // Example: last check at T, call at T+20 min gives 1,200,000 < 1,800,000, so the partial
        // branch runs; at T+31 min the full refresh runs and resets the mark. abs() also lets a
        // clock set backwards by 30 minutes or more trigger a full refresh.
        if (abs(System.currentTimeMillis() - lastPromotionCheckTime) >= promotionIntervalMs) {
            lastPromotionCheckTime = System.currentTimeMillis()
            val activity = activity
            if (activity is AppDispatcherActivity) {
                // Launched on the host activity's scope, not the fragment's, so onDestroyView's
                // cancelChildren does not stop it. The fields are read when the coroutine runs,
                // not when it is launched. Nothing is launched when the host is not an
                // AppDispatcherActivity.
                activity.launch(Dispatchers.IO) {
                    PurchaseViewFactory.refreshAllPromotions(
                        activity,
                        promotionBinder,
                        promotionContainer,
                        bannerContainer,
                        popupContainer,
                        contentView = contentView,
                        bottomView = bottomView
                    )
                }
            }
        } else {
            val activity = activity
            if (activity is AppDispatcherActivity) {
                activity.launch(Dispatchers.IO) {
                    if (fromResume) {
                        kotlin.run{
                            // On resume, a change of logged-in user since binding or the last
                            // resume clears promotion state before the resume promotion is shown,
                            // and the new uid is stored. This write happens on the IO thread.
                            val loginUserUid = WelderexAppAccountApi.currentLoginUserUid
                            if (this@AppBaseFragment.loginUid != loginUserUid) {
                                PurchaseViewFactory.resetPromotions()
                                this@AppBaseFragment.loginUid = loginUserUid
                            }
                            PurchaseViewFactory.showResumePromotion(activity, promotionBinder)
                        }
                    } else {
                        kotlin.run{
                            // Reached from bindAppPromotionView within the interval: content,
                            // banner and popup slots are shown in that order, one after another in
                            // the same IO coroutine.
                            PurchaseViewFactory.showContentPromotion(
                                activity,
                                promotionContainer,
                                promotionBinder
                            )
                        }
                        kotlin.run{
                            PurchaseViewFactory.showBannerPromotion(activity, bannerContainer, promotionBinder)
                        }
                        kotlin.run{
                            PurchaseViewFactory.showPopupPromotion(
                                activity,
                                popupContainer,
                                promotionBinder
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 绑定应用推广绑定回调 [promotionBinder]
     *
     * 调用后立即刷新推广：
     * 1、【内容推广】容器：[promotionContainer]；
     * 2、【横幅推广】容器：[bannerContainer]；
     * 3、【弹窗推广】容器：[popupContainer]；
     * 之后在[onResume]时再次刷新。
     */
    fun bindAppPromotionView(
        promotionBinder: ((promotionView: View, promotionInfo: AppPromotionInfo) -> Unit)?,
        promotionContainer: ViewGroup?,
        bannerContainer: ViewGroup?,
        popupContainer: ViewGroup?,
        contentView: View? = null,
        bottomView: View? = null
    ) {
        // Each call replaces all six references, so passing null clears a slot. Recording the uid
        // here means the next onResume resets promotions only if the user actually changed.
        this.promotionBinder = promotionBinder
        this.promotionContainer = promotionContainer
        this.bannerContainer = bannerContainer
        this.popupContainer = popupContainer
        this.contentView = contentView
        this.bottomView = bottomView
        loginUid = WelderexAppAccountApi.currentLoginUserUid
        // Often takes the full-refresh path, because the interval mark is still 0 on a fresh
        // fragment.
        refreshPromotions(false)
    }

    /**
     * Shares promotionBinder with bindAppPromotionView and overwrites it, so later
     * refreshPromotions calls use this binder. Unlike refreshPromotions, it always resets
     * promotions and is not throttled by the interval.
     */
    fun bindAppHomeOtherPromotionView(
        promotionBinder: ((promotionView: View, promotionInfo: AppPromotionInfo) -> Unit)?,
        homeOtherContainer: ViewGroup?
    ) {
        this.promotionBinder = promotionBinder
        this.homeOtherContainer = homeOtherContainer

        // Both fields are already assigned at this point, so passing two nulls still clears the
        // stored binder before returning.
        if (promotionBinder == null && homeOtherContainer == null) {
            WelderexLogApi.debug(logTag, "current page bindAppHomeOtherPromotionView() not called!")
            return
        }

        val activity = activity
        if (activity is AppDispatcherActivity) {
            activity.launch(Dispatchers.IO) {
                PurchaseViewFactory.resetPromotions()
                PurchaseViewFactory.showHomeOtherPromotion(
                    activity,
                    this@AppBaseFragment.homeOtherContainer,
                    this@AppBaseFragment.promotionBinder
                )
            }
        }
    }

    /**
     * 获取布局ID，大于0时由本类加载布局，并在[onViewCreated]中回调[onLayoutReady]、[initOnce]
     */
    abstract fun getLayoutId(): Int

    /**
     * Fragment布局加载完成
     */
    abstract fun onLayoutReady()

    /**
     * 初始化仅一次
     */
    abstract fun initOnce()

    /**
     * 添加子Fragment
     */
    fun addFragment(containerId: Int, fragment: Fragment?) {
        // Uses childFragmentManager, so the added fragment is nested inside this one and follows
        // its lifecycle.
        WelderexAppUiApi.addFragment(
            fragmentManager = childFragmentManager,
            id = containerId,
            fragment = fragment,
            fragmentTag = null
        )
    }

    /**
     * 添加带标签的子Fragment
     */
    fun addFragmentWithTag(containerId: Int, fragment: Fragment?, tag: String) {
        WelderexAppUiApi.addFragment(
            fragmentManager = childFragmentManager,
            id = containerId,
            fragment = fragment,
            fragmentTag = tag
        )
    }


    /**
     * 切换Fragment操作
     * @param containerId 容器ID
     * @param fragment 新Fragment
     * @param tag Fragment标签
     * @param remove 是否执行移除动作
     * @param beforeCommit 事务提交前执行的内容
     * @param enableDuplication 是否允许根据非Class名称添加
     */
    fun switchFragment(
        containerId: Int,
        fragment: Fragment?,
        tag: String?,
        remove: Boolean = false,
        beforeCommit: ((ft: FragmentTransaction) -> Unit)? = null,
        enableDuplication: Boolean = false,
    ) {
        // The container is searched in this fragment's view first, then in the whole activity
        // hierarchy. requireActivity() throws when the fragment is detached; that case is logged
        // and a null container is passed on.
        val targetView = try {
            view?.findViewById<ViewGroup>(containerId) ?: requireActivity().findViewById<ViewGroup>(containerId)
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag, e)
            null
        }

        // remove is passed as addToBackStack and enableDuplication as commitNow; their effect is
        // decided by WelderexAppUiApi.switchFragment.
        WelderexAppUiApi.switchFragment(
            fragmentManager = childFragmentManager,
            containerView = targetView,
            fragment = fragment,
            fragmentTag = tag,
            addToBackStack = remove,
            onTransaction = beforeCommit,
            commitNow = enableDuplication,
        )
    }

    /**
     * 切换Fragment操作
     * @param containerId 容器ID
     * @param fragment 新Fragment
     * @param remove 是否执行移除动作
     * @param beforeCommit 事务提交前执行的内容
     * @param enableDuplication 是否允许根据非Class名称添加
     */
    fun switchFragment(
        containerId: Int,
        fragment: Fragment?,
        remove: Boolean = false,
        beforeCommit: ((ft: FragmentTransaction) -> Unit)? = null,
        enableDuplication: Boolean = false,
    ) {
        // Same lookup and mapping as the tagged overload, with the fragment tag fixed to null.
        val targetView = try {
            view?.findViewById<ViewGroup>(containerId) ?: requireActivity().findViewById<ViewGroup>(containerId)
        } catch (e: Exception) {
            WelderexLogApi.exception(logTag, e)
            null
        }

        WelderexAppUiApi.switchFragment(
            fragmentManager = childFragmentManager,
            containerView = targetView,
            fragment = fragment,
            fragmentTag = null,
            addToBackStack = remove,
            onTransaction = beforeCommit,
            commitNow = enableDuplication,
        )
    }

    /**
     * 替换Fragment容器内容
     */
    fun replaceFragment(containerId: Int, fragment: Fragment?) {
        // Passes the container id directly, without the view lookup that switchFragment performs,
        // and with a null tag.
        WelderexAppUiApi.replaceFragment(childFragmentManager, containerId, fragment, null)
    }

    /**
     * 移除Fragment
     */
    fun removeFragment(fragment: Fragment?) {
        // Removal goes through childFragmentManager, so only nested child fragments can be removed
        // here.
        WelderexAppUiApi.removeFragment(childFragmentManager, fragment)
    }

    /**
     * 绑定字符串参数回调
     */
    fun bindStringCallback(callback: ((String) -> Unit)?) {
        (activity as AppBaseActivity).bindStringCallback(callback)
    }

    /**
     * 绑定布尔参数回调
     */
    fun bindBooleanCallback(callback: ((Boolean) -> Unit)?) {
        (activity as AppBaseActivity).bindBooleanCallback(callback)
    }

    /**
     * 显示 Loading 对话框
     * @param messageRes Loading 提示文字
     * @param cancelable 是否可点击消失
     */
    fun showLoadingDialog(messageRes: Int, cancelable: Boolean): BaseLoadingDialog? {
        // The safe cast returns null when the fragment is detached or the host is not an
        // AppBaseActivity, so no dialog is shown.
        return (activity as? AppBaseActivity)?.showLoadingDialog(messageRes, cancelable)
    }

    /**
     * 显示 Loading 对话框
     * @param message 提示消息
     * @param cancelable 是否可点击消失
     */
    fun showLoadingDialogWithMessage(message: String, cancelable: Boolean): BaseLoadingDialog? {
        // Same null result as showLoadingDialog when there is no suitable host.
        return (activity as? AppBaseActivity)?.showLoadingDialogWithMessage(message, cancelable)
    }

    /**
     * [onResume]方法被调用时，将当前时间戳记录在[resumeTime]中
     */
    override fun onResume() {
        super.onResume()
        WelderexLogApi.debug(logTag, "onResume()")
        // Read by onStop; a value of 0 means onResume never ran, and onStop then skips the
        // duration event.
        resumeTime = System.currentTimeMillis()

        // Always refreshes with fromResume=true; it returns early unless a promotion view was
        // bound before.
        refreshPromotions(true)
    }

    /**
     * 当前Fragment首次已附加到Activity时调用
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        WelderexLogApi.nLog("[LIFECYCLE]=${this@AppBaseFragment.javaClass.simpleName} --> onAttach(${activity?.javaClass?.simpleName})")
    }

    /**
     * 当Fragment从Activity分离或被销毁时调用
     */
    override fun onDetach() {
        super.onDetach()
        WelderexLogApi.nLog("[LIFECYCLE]=${this@AppBaseFragment.javaClass.simpleName} --> onDetach(${activity?.javaClass?.simpleName})")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        WelderexLogApi.nLog("[LIFECYCLE]=${this@AppBaseFragment.javaClass.simpleName} --> onCreateView()")
        // attachToRoot is false because the fragment manager attaches the returned view. With the
        // no-arg Fragment constructor, the default branch yields null unless a subclass overrides
        // onCreateView.
        return getLayoutId().takeIf { it > 0 }?.let {
            inflatedFromLayout = true
            inflater.inflate(it, container, false)
        } ?: run {
            inflatedFromLayout = false
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onLayoutReady repeats on every view recreation, for example after returning from the
        // back stack. initialized is never reset, so initOnce runs once per fragment instance.
        // Both are skipped when the subclass supplies its own view.
        if (inflatedFromLayout) {
            onLayoutReady()
            if (!initialized) {
                initOnce()
                initialized = true
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // No event is logged without a page key, or when the key equals the host's pageLabel. A
        // host that is not an AppDispatcherActivity compares against null and so still logs.
        if (pageKey.isNullOrEmpty()) return
        if (pageKey != (activity as? AppDispatcherActivity)?.pageLabel) {
            launch(Dispatchers.IO) {
                val elapsedTime = System.currentTimeMillis() - resumeTime
                if (elapsedTime > 0 && resumeTime > 0) {
                    // Seconds are rounded up. Example: resumed at 10,000 and stopped at 12,500
                    // gives 2,500 ms, then 2.5 s, then ceil gives 3, so the event is
                    // "<pageKey>_3".
                    EventTracker.getInstance().logEvent("${pageKey}_${ceil(elapsedTime / 1000.0).toInt()}")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        WelderexLogApi.debug(logTag, "onPause()")
    }

    override fun onDestroyView() {
        WelderexLogApi.nLog("[LIFECYCLE]=${this@AppBaseFragment.javaClass.simpleName} --> onDestroyView()")
        // The job is lazy and belongs to the fragment, not the view; only its running children are
        // cancelled here, so later launch calls on this scope, including those from onStop and from
        // onResume after the view is recreated, still run.
        job.cancelChildren()
        super.onDestroyView()
    }

    /**
     * 关闭Activity界面
     */
    fun finishActivity() {
        // Does nothing when the fragment is not attached.
        activity?.finish()
    }

    /**
     * 刷新Activity界面
     */
    fun refreshActivity() {
        (activity as? AppBaseActivity)?.refreshActivity()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only grantResults[0] decides the outcome. An empty result array, as in an interrupted
        // request, counts as a denial. Each callback is cleared only when it fires, so the other
        // one stays set for the next request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        (activity as? AppDispatcherActivity)?.hidePermissionDescView()

        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGrantedCallback?.invoke()
            permissionGrantedCallback = null
        } else {
            permissionDeniedCallback?.invoke()
            permissionDeniedCallback = null

            // Request codes 1001 and 1003 get their own toast texts; every other code gets the
            // general denial text.
            when (requestCode) {
                1001 -> {
                    WelderexAppUiApi.showToast(AppStrings.Text.permissionDenied1001)
                }
                1003 -> {
                    WelderexAppUiApi.showToast(AppStrings.Text.permissionDenied1003)
                }
                else -> {
                    WelderexAppUiApi.showToast(AppStrings.Text.permissionDenied)
                }
            }

            // An empty permissions array returns after the toast, skipping the settings prompt and
            // the refusal log.
            if (permissions.isEmpty()) return

            // 用户已选择不再提示时，引导前往权限设置
            if ((WelderexAppUiApi.getDeviceType() == AppDeviceType.DEVICE_TYPE_PHONE.value
                        || WelderexAppUiApi.getDeviceType() == AppDeviceType.DEVICE_TYPE_TABLET.value)
                && !shouldShowRequestPermissionRationale(permissions[0])) {
                // Settings open only on phone or tablet device types, and only the first
                // permission's rationale flag is checked.
                PermissionManager.openPermissionSettings(context)
            }
            // Logged for every denial with a non-empty permissions array, whether or not settings
            // were opened.
            WelderexLogApi.uLog("onRefuse permission: ${permissions.contentToString()}")
        }
    }
}
