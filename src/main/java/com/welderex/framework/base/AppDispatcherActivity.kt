/*
 * Serves as an open base activity that times how long each page is shown, routes permission and
 * activity results to settable callbacks, and manages floating views laid over the window's decor
 * view. Lifecycle drives most of it. onCreate may relaunch the app when the activity is rebuilt,
 * and it adds a hidden floating media player. onResume stamps the resume time and restores saved
 * floating positions, and onStop reports the elapsed time off the main thread. Coroutines run on
 * Main with one lazily made job, and onDestroy cancels that job, unregisters the broadcast
 * receivers and removes the keyboard layout listener.
 */
package com.welderex.framework.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppKeyboardApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.constant.AppBaseConstant
import com.welderex.framework.constant.AppDeviceType
import com.welderex.framework.repo.extension.isVisible
import com.welderex.framework.repo.extension.setVisible
import com.welderex.framework.repo.media.AppMediaClient
import com.welderex.framework.repo.media.AppMediaPlayMode
import com.welderex.framework.ui.fragment.AppFloatingSearchFragment
import com.welderex.framework.ui.view.AppFloatingMediaPlayView
import com.welderex.framework.ui.view.AppFloatingSearchView
import com.welderex.framework.ui.view.AppLimitedTimePurchaseView
import com.welderex.log.api.WelderexLogApi

import welderex.hub.DailyPageStats
import welderex.hub.EventTracker
import welderex.hub.FloatingPositionHolder
import welderex.hub.PermissionDescBinding
import welderex.hub.PermissionManager
import welderex.hub.PurchaseViewFactory
import welderex.hub.AppStrings

import java.util.Arrays

import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as its own CoroutineScope, so launch calls inside it use coroutineContext below and belong
 * to the job that onDestroy cancels.
 */
open class AppDispatcherActivity : AppCompatActivity(),
    CoroutineScope, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Non-null means a receiver is registered with LocalBroadcastManager; onDestroy unregisters it
     * and sets the field back to null.
     */
    private var userLoginReceiver: BroadcastReceiver? = null
    /**
     * Filled once by addMiniProRespListener; onDestroy unregisters it and clears the field.
     */
    private var miniProRespReceiver: BroadcastReceiver? = null
    /**
     * Kept so onDestroy can remove it from the decor view's tree observer; onDestroy does not
     * clear the field.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last measured keyboard height, where 0 means hidden; checkKeyboardStatus fires its callback
     * only when this switches between 0 and non-zero.
     */
    private var keyboardHeight = 0
    val TAG: String by lazy { javaClass.simpleName }
    /**
     * Wall-clock milliseconds of the last onResume or label change; while it is 0, both duration
     * reporters skip.
     */
    private var lastResumeTime = 0L
    /**
     * Created on first access, which is usually the first launch through coroutineContext.
     */
    private val job: CompletableJob by lazy { Job() }

    var floatingSearchView: AppFloatingSearchView? = null
        private set

    var floatingMediaPlayView: AppFloatingMediaPlayView? = null
        private set

    private var floatingSearchFragment: AppFloatingSearchFragment? = null

    private var limitedTimePurchaseView: AppLimitedTimePurchaseView? = null

    /**
     * Returning true makes onResume create the purchase view on the first resume and call
     * onViewResume on later ones.
     */
    open fun isLimitedTimePurchaseSupported(): Boolean {
        return false
    }

    /**
     * Passed to DailyPageStats together with each stopped visit's duration.
     */
    var pageId: Int = 0
        get() = field

    private var permissionDescBinding: PermissionDescBinding? = null

    /**
     * Event prefix for duration events; null or empty turns off the events in both changePageLabel
     * and onStop.
     */
    var pageLabel: String? = null

    // Reports how long the previous label was shown before switching to the new one
    fun changePageLabel(newLabel: String) {
        val now = System.currentTimeMillis()
        val lastTime = lastResumeTime
        val duration = now - lastTime
        if (duration > 0L && lastTime > 0L) {
            if (!pageLabel.isNullOrEmpty()) {
                // Rounds up to whole seconds, so a partial second counts as a full one: 1500 ms
                // gives 2 and the event name label_2.
                val secondsValue = ceil((duration / 1000.0)).toInt()
                EventTracker.getTracker().onEvent(pageLabel + "_" + secondsValue)
            }
        }
        // Restarts the clock so the next report counts only the time under the new label.
        lastResumeTime = System.currentTimeMillis()
        pageLabel = newLabel
    }

    /**
     * Checked by both showFloatingMediaPlayView and relocateFloatingMediaView; overriding it to
     * return false keeps the player from being created or repositioned.
     */
    open fun isFloatingPlayerSupported(): Boolean {
        return true
    }

    // Lifecycle hooks
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.volumeControlStream = 3
        // The floating player is attached here, before any content a subclass sets, and it starts
        // hidden.
        showFloatingMediaPlayView()
        WelderexLogApi.debug(TAG, "intent action=" + intent?.action)
        // A non-null bundle means the system is rebuilding this activity. Unless the action is one
        // of the two home actions, the app's launch intent is started with NEW_TASK and CLEAR_TOP
        // and this instance finishes instead of showing the rebuilt page.
        savedInstanceState?.let { WelderexLogApi.nLog("[LIFECYCLE]=" + this.javaClass.simpleName + " --> activity rebuild() action=" + this.intent.action)
            if (this.intent.action == "action.dict.home" || this.intent.action == "action.dict.home.pad") {
                return@let
            } else {
                val intent = this.packageManager.getLaunchIntentForPackage(
                    this.packageName
                )
                intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.startActivity(intent)
                this.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the visit clock that onStop and changePageLabel measure against.
        lastResumeTime = System.currentTimeMillis()
        updateFloatingSearchView()
        relocateFloatingMediaView()
        if (isLimitedTimePurchaseSupported()) {
            if (limitedTimePurchaseView == null) {
                // Created only on the first resume; later resumes notify the existing view
                // instead.
                limitedTimePurchaseView = PurchaseViewFactory.createLimitedTimePurchaseView(this)
            } else {
                limitedTimePurchaseView?.onViewResume()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs in this scope on the IO dispatcher, so it still belongs to job. Example: resumed at
        // 10000 ms and stopped at 13200 ms records 3200 ms for pageId and sends label_4.
        launch(Dispatchers.IO) {
            val duration = System.currentTimeMillis() - lastResumeTime
            if (duration > 0L && lastResumeTime > 0L) {
                WelderexLogApi.debug(
                    TAG,
                    "addDailyPageDuration() duration=$duration time=" + System.currentTimeMillis()
                )
                DailyPageStats.addDailyPageDuration(pageId, duration)
                if (!pageLabel.isNullOrEmpty()) {
                    val secondsValue = ceil((duration / 1000.0)).toInt()
                    EventTracker.getTracker().onEvent(pageLabel + "_" + secondsValue)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The caller's pause hook runs before the keyboard is hidden.
        pauseCallback?.invoke()
        WelderexAppKeyboardApi.hideKeyboard(this.currentFocus)
        // Cancels the auto-hide that onUserInteraction schedules on each user event.
        floatingMediaPlayView?.cancelAutoHide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels this scope's coroutines first, including a duration report from onStop that has
        // not yet started.
        job.cancel()
        userLoginReceiver?.let {
            LocalBroadcastManager.getInstance(this@AppDispatcherActivity).unregisterReceiver(it)
            userLoginReceiver = null
        }
        miniProRespReceiver?.let {
            LocalBroadcastManager.getInstance(this@AppDispatcherActivity).unregisterReceiver(it)
            miniProRespReceiver = null
        }
        // Releases the search view and hides the media view; both fields keep their references.
        floatingSearchView?.releaseView2()
        floatingMediaPlayView?.hide()
        keyboardLayoutListener?.let {
            this@AppDispatcherActivity.window.decorView.viewTreeObserver
                ?.removeOnGlobalLayoutListener(it)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        floatingMediaPlayView?.scheduleAutoHide()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only views that are currently visible recompute their layout after the configuration
        // change.
        if (floatingMediaPlayView?.isVisible() == true) {
            floatingMediaPlayView?.updateDisplayMetrics()
        }
        if (limitedTimePurchaseView?.isVisible() == true) {
            limitedTimePurchaseView?.updatePosition()
        }
        if (floatingSearchView?.isVisible() == true) {
            floatingSearchView?.updatePosition()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        WelderexLogApi.nLog(this.javaClass.name + "->onActivityResult() requestCode=" + requestCode + " resultCode=" + resultCode)
        // Both listeners get the same arguments in this order; neither is cleared, so each keeps
        // firing for later results until it is reassigned.
        activityResultListener?.invoke(requestCode, resultCode, data)
        secondaryActivityResultListener?.invoke(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hides the rationale banner whatever the outcome.
        hidePermissionDescView()
        // Only the first entry decides the outcome: a first result of 0 takes the granted path,
        // and an empty result array takes the denied path.
        if (grantResults.isNotEmpty() && grantResults[0] == 0) {
            permissionGrantedCallback?.invoke()
            // Each callback fires once and is then cleared; the callback for the other outcome
            // stays set.
            permissionGrantedCallback = null
        } else {
            permissionDeniedCallback?.invoke()
            permissionDeniedCallback = null
            // The toast text depends on the request code; codes other than 1001 and 1003 get the
            // default text.
            if (requestCode == 1001) {
                WelderexAppUiApi.showToast(AppStrings.strings.permission_denied_1001)
            } else if (requestCode == 1003) {
                WelderexAppUiApi.showToast(AppStrings.strings.permission_denied_1003)
            } else {
                WelderexAppUiApi.showToast(AppStrings.strings.permission_denied_default)
            }
            // With no permission names, the method returns after the toast, skipping both the
            // settings redirect and the log line.
            if (permissions.isEmpty()) return
            if (WelderexAppUiApi.getDeviceType() == AppDeviceType.DEVICE_TYPE_PHONE.value || WelderexAppUiApi.getDeviceType() == AppDeviceType.DEVICE_TYPE_TABLET.value) {
                // Opens the permission settings when the platform says no rationale should be
                // shown for the first permission; this happens only on phone and tablet device
                // types.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    PermissionManager.openPermissionSettings(this)
                }
            }
            val formatted = Arrays.toString(permissions)
            WelderexLogApi.uLog("onRefuse permission: $formatted")
        }
    }

    // UI / utilities
    fun addFragment(containerId: Int, fragment: Fragment?) {
        WelderexAppUiApi.addFragment(this.supportFragmentManager, containerId, fragment, null)
    }

    fun addFragmentWithTag(containerId: Int, fragment: Fragment?, fragmentTag: String) {
        WelderexAppUiApi.addFragment(this.supportFragmentManager, containerId, fragment, fragmentTag)
    }

    fun removeFragment(fragment: Fragment?) {
        WelderexAppUiApi.removeFragment(this.supportFragmentManager, fragment)
    }

    /**
     * Registers at most one receiver: while one exists, a later call returns at once and its
     * listener is never used. Broadcasts with a null or empty event name are dropped.
     */
    fun addMiniProRespListener(listener: Function1<String, Unit>?) {
        if (miniProRespReceiver == null) {
            miniProRespReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action != AppBaseConstant.getMiniProRespReceiver()) return
                    val eventName = intent.getStringExtra("mini_pro_resp_event")
                    if (!eventName.isNullOrEmpty() && listener != null) {
                        listener.invoke(eventName)
                    }
                }
            }
            val filter = IntentFilter()
            filter.addAction(AppBaseConstant.getMiniProRespReceiver())
            LocalBroadcastManager.getInstance(this@AppDispatcherActivity).registerReceiver(miniProRespReceiver!!, filter)
        }
    }

    /**
     * Same register-once rule as addMiniProRespListener; a broadcast without the extra reports
     * false.
     */
    fun addUserLoginListener(listener: Function1<Boolean, Unit>?) {
        if (userLoginReceiver == null) {
            userLoginReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action != AppBaseConstant.getAccountStatusReceiver()) return
                    val isLogin = intent.getBooleanExtra("user_is_login", false)
                    listener?.invoke(isLogin)
                }
            }
            val filter = IntentFilter()
            filter.addAction(AppBaseConstant.getAccountStatusReceiver())
            LocalBroadcastManager.getInstance(this@AppDispatcherActivity).registerReceiver(userLoginReceiver!!, filter)
        }
    }

    fun replaceFragment(containerId: Int, fragment: Fragment?) {
        WelderexAppUiApi.replaceFragment(this.supportFragmentManager, containerId, fragment, null)
    }

    fun switchFragment(containerId: Int, fragment: Fragment?, fragmentTag: String?, addToBackStack: Boolean = false, transactionBlock: Function1<FragmentTransaction, Unit>? = null, allowStateLoss: Boolean = false) {
        // Looks up the container view by its id and passes the view itself, not the id, to the
        // switch along with the optional tag.
        val container = findViewById<ViewGroup>(containerId)
        WelderexAppUiApi.switchFragment(this.supportFragmentManager, container, fragment, fragmentTag, addToBackStack, transactionBlock, allowStateLoss)
    }

    fun switchFragment(containerId: Int, fragment: Fragment?, addToBackStack: Boolean = false, transactionBlock: Function1<FragmentTransaction, Unit>? = null, allowStateLoss: Boolean = false) {
        val container = findViewById<ViewGroup>(containerId)
        WelderexAppUiApi.switchFragment(this.supportFragmentManager, container, fragment, null, addToBackStack, transactionBlock, allowStateLoss)
    }

    /**
     * Creates the fragment once and returns that same instance afterwards, ignoring the arguments
     * of later calls; it does not add the fragment to any container.
     */
    fun showFloatingSearchFragment(pageMode: AppFloatingSearchFragment.AppFloatingSearchPageMode, onFloatingSearchListener: AppFloatingSearchFragment.FloatingSearchListener): AppFloatingSearchFragment? {
        if (floatingSearchFragment == null) {
            floatingSearchFragment = AppFloatingSearchFragment(onFloatingSearchListener, pageMode)
        }
        return floatingSearchFragment
    }

    fun isFloatingSearchShowing(): Boolean {
        // True only when the fragment is visible and its search is expanded.
        return floatingSearchFragment?.isVisible == true && floatingSearchFragment?.isSearchExpanded() == true
    }

    // Permission description handling
    private fun updatePermissionDescView(activity: AppDispatcherActivity, code: Int) {
        // Inflates the banner once and reuses it. The title and text are filled by request code,
        // and codes 1002 and 1004 reuse the titles of 1001 and 1003 with their own descriptions.
        // Any other code returns before the banner is attached or shown.
        if (activity.permissionDescBinding == null) {
            val inflater = LayoutInflater.from(activity)
            activity.permissionDescBinding = PermissionDescBinding.inflate(inflater, null, false)
        }
        val binding = activity.permissionDescBinding!!
        when (code) {
            1001 -> {
                binding.permissionTitle.setText(AppStrings.strings.permission_title_1001)
                binding.permissionDesc.text = activity.getString(AppStrings.strings.permission_desc_1001, activity.getString(AppStrings.strings.app_name))
            }
            1002 -> {
                binding.permissionTitle.setText(AppStrings.strings.permission_title_1001)
                binding.permissionDesc.text = activity.getString(AppStrings.strings.permission_desc_1002, activity.getString(AppStrings.strings.app_name))
            }
            1003 -> {
                binding.permissionTitle.setText(AppStrings.strings.permission_title_1003)
                binding.permissionDesc.text = activity.getString(AppStrings.strings.permission_desc_1003, activity.getString(AppStrings.strings.app_name))
            }
            1004 -> {
                binding.permissionTitle.setText(AppStrings.strings.permission_title_1003)
                binding.permissionDesc.text = activity.getString(AppStrings.strings.permission_desc_1004, activity.getString(AppStrings.strings.app_name))
            }
            1007 -> {
                binding.permissionTitle.setText(AppStrings.strings.permission_title_1007)
                binding.permissionDesc.text = activity.getString(AppStrings.strings.permission_desc_1007, activity.getString(AppStrings.strings.app_name))
            }
            else -> return
        }
        val decorView = activity.window.decorView
        val rootView = binding.root
        if (decorView is ViewGroup) {
            if (decorView.indexOfChild(rootView) == -1) {
                // Attached at full width and content height only if it is not already a child, so
                // repeated requests reuse one banner.
                decorView.addView(rootView, ViewGroup.LayoutParams(-1, -2))
            }
            rootView.setVisible(true)
        }
    }

    private fun hidePermissionDescViewOnUi(activity: AppDispatcherActivity) {
        activity.permissionDescBinding?.root?.setVisible(false)
    }

    fun hidePermissionDescView() {
        // Posted to the UI thread, so it can be called from any thread; if no banner was ever
        // inflated, nothing happens.
        runOnUiThread {
            hidePermissionDescViewOnUi(this)
        }
    }

    fun showPermissionDescView(code: Int) {
        runOnUiThread {
            updatePermissionDescView(this, code)
        }
    }

    // Floating media play view helpers
    private fun showFloatingMediaPlayView() {
        // Runs its checks in order: the protocol is agreed, the environment and this activity
        // support the player, playback is in background mode, and the intent is not the lesson
        // play action. The first failing check returns, and every check except the action check
        // logs first.
        if (!WelderexAppEnvApi.isAgreeWelderexProtocol()) {
            WelderexLogApi.dLog("${this.TAG}->isAgreeWelderexProtocol(false)")
            return
        }
        if (!WelderexAppEnvApi.isSupportFloatingMediaPlayView()) {
            WelderexLogApi.dLog("${this.TAG}->isSupportFloatingMediaPlayView(false)")
            return
        }
        if (!isFloatingPlayerSupported()) {
            WelderexLogApi.dLog("${this.TAG}->isSupportsFloatingPlayer(false)")
            return
        }
        if (AppMediaClient.obtain().playMode != AppMediaPlayMode.MEDIA_PLAY_MODE_BACKGROUND) {
            WelderexLogApi.dLog("${this.TAG}->showFloatingMediaPlayView() appMediaPlayMode not MEDIA_PLAY_MODE_BACKGROUND")
            return
        }
        if (intent.action == "action.dict.lesson.media.play") {
            return
        }
        // Reuses an existing view, though each call adds it to the decor view.
        if (floatingMediaPlayView == null) {
            floatingMediaPlayView = AppFloatingMediaPlayView(this)
        }
        val decorView = this.window.decorView
        if (decorView is ViewGroup) {
            decorView.addView(floatingMediaPlayView)
        }
        floatingMediaPlayView?.setVisible(false)
    }

    /**
     * Returns early unless the player is supported and playback is in background mode. It then
     * applies the shared saved position and reattaches the media listener, logging any throwable
     * instead of passing it up.
     */
    private fun relocateFloatingMediaView() {
        if (!isFloatingPlayerSupported()) {
            WelderexLogApi.dLog("${this.TAG}->relocationFloatingMediaView() isSupportsFloatingPlayer=false")
            return
        }
        if (AppMediaClient.obtain().playMode != AppMediaPlayMode.MEDIA_PLAY_MODE_BACKGROUND) {
            WelderexLogApi.dLog("${this.TAG}->relocationFloatingMediaView() appMediaPlayMode not MEDIA_PLAY_MODE_BACKGROUND")
            return
        }
        floatingMediaPlayView?.let { mediaView ->
            WelderexLogApi.error(this.TAG, "relocationFloatingMediaView()")
            try {
                // A saved point is applied only when either coordinate is positive, so (0, 0)
                // leaves the view in place, while (0, 120) moves it to x 0, y 120.
                if (FloatingPositionHolder.positions().mediaViewX() > 0.0f || FloatingPositionHolder.positions().mediaViewY() > 0.0f) {
                    mediaView.x = FloatingPositionHolder.positions().mediaViewX()
                    mediaView.y = FloatingPositionHolder.positions().mediaViewY()
                }
                mediaView.attachMediaListener()
            } catch (throwable: Throwable) {
                WelderexLogApi.exception(this.TAG, throwable)
            }
        }
    }

    private fun updateFloatingSearchView() {
        // Only a visible search view is moved, using the same positive-coordinate rule as the
        // media view.
        floatingSearchView?.let { searchView ->
            WelderexLogApi.error(this.TAG, "updateFloatingSearchView()")
            if (!searchView.isVisible()) {
                return
            }
            if (FloatingPositionHolder.positions().searchViewX() > 0.0f || FloatingPositionHolder.positions().searchViewY() > 0.0f) {
                searchView.x = FloatingPositionHolder.positions().searchViewX()
                searchView.y = FloatingPositionHolder.positions().searchViewY()
            }
        }
    }

    /**
     * Builds the layout listener once around the first callback. Each call adds that same listener
     * to the decor view's observer, and the callback from a later call is not used.
     */
    private fun setOnKeyboardStatusChangedListener(onStatusChanged: Function1<Boolean, Unit>) {
        WelderexLogApi.dLog(this.TAG + "->setOnKeyboardStatusChangedListener()")
        if (keyboardLayoutListener == null) {
            keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                checkKeyboardStatus(this@AppDispatcherActivity, onStatusChanged)
            }
        }
        val viewTreeObserver = this.window.decorView.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(keyboardLayoutListener)
    }

    /**
     * Treats the gap below the visible frame as the keyboard. Example: with screen height 2000 and
     * frame bottom 1100, the gap of 900 exceeds 300 (15%), so keyboardHeight becomes 900 and true
     * fires once. Further layouts while the keyboard stays open fire nothing. When the gap falls
     * to 300 or less, the height resets to 0 and false fires once.
     */
    private fun checkKeyboardStatus(activity: AppDispatcherActivity, onStatusChanged: Function1<Boolean, Unit>) {
        val rect = Rect()
        val windowView = activity.window.decorView
        windowView.getWindowVisibleDisplayFrame(rect)
        // A missing root view gives a height of 0, so the gap is never above the threshold and a
        // shown keyboard is reported as hidden.
        val screenHeight = windowView.rootView?.height ?: 0
        val heightDifference = screenHeight - rect.bottom
        WelderexLogApi.debug(
            activity.TAG,
            "initKeyboardStatusChangedListener() windowRootView=$windowView screenHeight=$screenHeight heightDifference=$heightDifference"
        )
        when {
            heightDifference > screenHeight * 0.15 -> {
                if (activity.keyboardHeight == 0) {
                    activity.keyboardHeight = heightDifference
                    onStatusChanged(true)
                }
            }
            activity.keyboardHeight != 0 -> {
                activity.keyboardHeight = 0
                onStatusChanged(false)
            }
            else -> {}
        }
    }

    fun showFloatingSearchView(collapsedView: View, rightMargin: Int, bottomMargin: Int, openSearchPageCallback: Function0<Unit>) {
        // Created once with the first margins and callback; later calls only rebind the collapsed
        // view, reset its collapsed state and make it visible.
        if (floatingSearchView == null) {
            floatingSearchView = AppFloatingSearchView(this, rightMargin, bottomMargin, SearchPageOpenListener(openSearchPageCallback))
        }
        floatingSearchView?.bindCollapsedView2(collapsedView)
        floatingSearchView?.updateCollapsedState(null)
        val decorView = this.window.decorView
        if (decorView is ViewGroup) {
            // The view is added to the decor view only while it has no parent, so repeated calls
            // on one instance reuse the attached view.
            if (floatingSearchView?.parent == null) {
                decorView.addView(floatingSearchView)
            }
        }
        floatingSearchView?.setVisible(true)
    }

    /**
     * Public hooks that callers assign; onActivityResult, onRequestPermissionsResult and onPause
     * read them.
     */
    var activityResultListener: Function3<Int, Int, Intent?, Unit>? = null
    var secondaryActivityResultListener: Function3<Int, Int, Intent?, Unit>? = null
    var permissionDeniedCallback: Function0<Unit>? = null
    var permissionGrantedCallback: Function0<Unit>? = null
    var pauseCallback: Function0<Unit>? = null

    /**
     * Adds 5, so 1001 becomes 1006; subclasses may override the offset.
     */
    protected open fun offsetCode(value: Int): Int {
        return value + 5
    }

    /**
     * Uses the main thread unless a launch names another dispatcher, as onStop does with IO; job
     * ties every launch to onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Adapts a Kotlin lambda to the search view's click interface, so a collapsed-view click runs
     * the callback passed to showFloatingSearchView.
     */
    class SearchPageOpenListener(private val listener: Function0<Unit>): AppFloatingSearchView.OnCollapsedViewClickListener {
        override fun onClick2() {
            listener()
        }
    }
}
