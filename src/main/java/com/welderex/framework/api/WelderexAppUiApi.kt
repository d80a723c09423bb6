/*
 * Gathers the app's UI helpers into one companion object: device-type checks, screen size and
 * density, fragment transactions, snackbars, toasts, loading and alert dialogs, and image, bitmap
 * and notification calls. The device type is read again from a stored setting on every check. The
 * tablet, folding and landscape tests read the application's current resources, so their results
 * follow configuration changes. Every fragment helper works through a FragmentManager given or
 * owned by the caller, and the visibility lookups share one test that ties a fragment to a
 * container through its view's parent. scaleScreenDisplay rewrites density values in shared
 * DisplayMetrics, and most remaining members forward straight to the hub utility objects.
 */
package com.welderex.framework.api

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppDispatcherActivity
import com.welderex.framework.constant.AppDeviceType
import com.welderex.framework.ui.dialog.BaseLoadingDialog
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppSetting
import welderex.hub.AppStrings
import welderex.hub.BitmapUtils
import welderex.hub.DialogUtils
import welderex.hub.DisplayUtils
import welderex.hub.ImageLoader
import welderex.hub.NotificationUtils

/**
 * Has no instance state; every member sits in the companion object, so callers reach them as
 * WelderexAppUiApi.member without creating an instance.
 */
class WelderexAppUiApi {
    companion object {
        /**
         * Used as the log tag for the fragment and container errors below; lazy, so the class name
         * is looked up once, on first use.
         */
        private val TAG: String by lazy { WelderexAppUiApi::class.java.simpleName }

        /** 当前设备类型 */
        fun getDeviceType(): String {
            // A local delegated property, so AppSetting is queried on every call rather than
            // cached. The phone value is passed as the default, and every isXxxDevice property
            // below compares against this one result.
            val deviceType: String by AppSetting("0065", AppDeviceType.DEVICE_TYPE_PHONE.value)
            return deviceType
        }

        /** 当前设备类型是否是手机 */
        val isPhoneDevice: Boolean get() = getDeviceType() == AppDeviceType.DEVICE_TYPE_PHONE.value

        /** 当前设备类型是否是Pen */
        val isPenDevice: Boolean get() = getDeviceType() == AppDeviceType.DEVICE_TYPE_PEN.value

        /** 当前设备类型是否是Wear */
        val isWearDevice: Boolean get() = getDeviceType() == AppDeviceType.DEVICE_TYPE_WEAR.value

        /** 当前设备类型是否是墨水屏设备 */
        val isInkScreenDevice: Boolean get() = getDeviceType() == AppDeviceType.DEVICE_TYPE_INK_SCREEN.value

        /** 当前设备类型是否是可折叠设备 */
        val isFoldingScreenDevice: Boolean
            get() {
                // Phones never pass, because only tablets reach the ratio test. Pixels come from
                // the application's metrics, and taking long over short side makes the result the
                // same in either orientation.
                val displayMetrics = AppBaseApplication.application.resources.displayMetrics
                // isTabletDevice uses smallestScreenWidthDp, which does not change with rotation:
                // 1600x2560 px at density 2.0 gives 800dp, which is at least 600, so it counts as
                // a tablet.
                if (isTabletDevice) {
                    val widthPixels = displayMetrics.widthPixels
                    val heightPixels = displayMetrics.heightPixels

                    // 计算屏幕的宽高比（长边/短边）
                    val shortSide = widthPixels.coerceAtMost(heightPixels)
                    val longSide = widthPixels.coerceAtLeast(heightPixels)
                    // Long side over short side, so a 1600x2560 tablet gives 2560 / 1600 = 1.6.
                    val aspectRatio = longSide.toFloat() / shortSide

                    var foldableThreshold  = 1.2f // 阈值可以调整
                    // The test is strict: 2000x1800 gives 1.11, below 1.2, so the result is true,
                    // while 2208x1840 gives exactly 1.2 and returns false.
                    if (aspectRatio < foldableThreshold) {
                        return true
                    }
                }
                return false
            }

        /** 当前设备类型是否是可折叠设备 */
        val isFoldableDevice: Boolean
            get() {
                // Runs the same tablet check and the same 1.2 threshold as isFoldingScreenDevice,
                // so the two currently agree; a threshold change made in only one of them would
                // make them differ.
                val displayMetrics = AppBaseApplication.application.resources.displayMetrics
                if (isTabletDevice) {
                    val widthPixels = displayMetrics.widthPixels
                    val heightPixels = displayMetrics.heightPixels

                    // 计算屏幕的宽高比（长边/短边）
                    val shortSide = widthPixels.coerceAtMost(heightPixels)
                    val longSide = widthPixels.coerceAtLeast(heightPixels)
                    val aspectRatio = longSide.toFloat() / shortSide

                    var foldableThreshold  = 1.2f // 阈值可以调整
                    if (aspectRatio < foldableThreshold) {
                        return true
                    }
                }
                return false
            }

        /** 当前设备类型是否是平板 */
        val isTabletDevice: Boolean get() = AppBaseApplication.application.resources.configuration.smallestScreenWidthDp >= 600

        /**
         * 获取设备屏幕的高度
         */
        fun getScreenHeight(context: Context, isDp: Boolean): Int {
            // If the service is not a WindowManager, outMetrics keeps its zeroed fields. The px
            // branch then returns 0, and the dp branch divides 0 by 0f, whose NaN converts to 0,
            // so both branches give 0.
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: null
            val outMetrics = DisplayMetrics()
            windowManager?.defaultDisplay?.getMetrics(outMetrics)
            val screenHeightPx = outMetrics.heightPixels
            // The dp result is truncated, not rounded: 2400 px at density 2.75 is 872.7, returned
            // as 872.
            return if (!isDp) screenHeightPx else (screenHeightPx / outMetrics.density).toInt()
        }

        /**
         * Mirrors getScreenHeight but reads widthPixels; 1080 px at density 2.75 gives 392.7,
         * returned as 392 dp, and a missing WindowManager gives 0.
         */
        fun getScreenWidth(context: Context, isDp: Boolean): Int {
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: null
            val outMetrics = DisplayMetrics()
            windowManager?.defaultDisplay?.getMetrics(outMetrics)
            val screenWidthPx = outMetrics.widthPixels
            return if (!isDp) screenWidthPx else (screenWidthPx / outMetrics.density).toInt()
        }

        /**
         * 设置图片着色
         */
        fun setTint(imageView: ImageView?, tintColor: Int?) {
            welderex.hub.ImageLoader.setTint(imageView, tintColor)
        }

        /**
         * 获取当前屏幕是否为横屏显示
         */
        val isScreenLandscape: Boolean
            get() = AppBaseApplication.application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        /**
         * Adds on top of whatever the container already holds, without hiding or removing
         * anything, so several fragments can stack in one view.
         */
        fun addFragment(
            fragmentManager: FragmentManager,
            id: Int,
            fragment: Fragment?,
            fragmentTag: String?
        ) {
            // A fragment that is already added is skipped, because adding it again would make the
            // transaction throw.
            if (fragment == null || fragment.isAdded) {
                return
            }
            // A null or empty tag falls back to the class name, so two untagged instances of the
            // same class end up sharing one tag.
            val tag = if (fragmentTag.isNullOrEmpty()) fragment.javaClass.name else fragmentTag
            WelderexLogApi.nLog("[fragment] $TAG->addFragment() id=$id fragmentTag=$tag")
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(id, fragment, tag)
            // The commit is scheduled, not run at once, so the fragment is not attached when this
            // returns. Because state loss is allowed, the add can be dropped if the activity is
            // later restored from saved state.
            fragmentTransaction.commitAllowingStateLoss()
        }

        fun removeFragment(
            fragmentManager: FragmentManager,
            fragment: Fragment?,
        ) {
            // Only fragments currently added are removed; null, detached or never-added fragments
            // are ignored without logging.
            if (fragment == null || !fragment.isAdded) {
                return
            }
            WelderexLogApi.nLog("[fragment] $TAG->removeFragment() fragmentTag=${fragment.javaClass.name}")
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.remove(fragment)
            // Asynchronous like addFragment, so fragment.isAdded may still be true right after
            // this call.
            fragmentTransaction.commitAllowingStateLoss()
        }


        /**
         * 获取 FragmentActivity 中当前正在显示的 Child Fragment
         *
         * @param containerViewId Fragment 容器控件的 ID。如果为 null，则查找任何当前可见的子 Fragment。
         * @return 当前可见的 Child Fragment，如果未找到则返回 null。
         */
        fun FragmentActivity.getCurrentFragment(containerViewId: Int?): Fragment? {
            // 如果指定了容器ID，进行更精确的查找
            return if (containerViewId != null) {
                // 使用辅助函数查找指定容器内的可见Fragment
                getVisibleFragmentInContainer(containerViewId)
            } else {
                // 如果未指定特定容器，查找任何可见的子Fragment
                supportFragmentManager.fragments.firstOrNull { fragment ->
                    isCurrentVisible(fragment)
                }
            }
        }

        /**
         * 获取 Fragment 中当前正在显示的 Child Fragment
         *
         * @param containerViewId Child Fragment 容器控件的 ID。如果为 null，则查找任何当前可见的子 Fragment。
         * @return 当前可见的 Child Fragment，如果未找到则返回 null。
         */
        fun Fragment.getCurrentFragment(containerViewId: Int?): Fragment? {
            // 如果指定了容器ID，进行更精确的查找
            return if (containerViewId != null) {
                // 使用辅助函数查找指定容器内的可见Fragment
                getVisibleFragmentInContainer(containerViewId)
            } else {
                // 如果未指定特定容器，查找任何可见的子Fragment
                childFragmentManager.fragments.firstOrNull { fragment ->
                    isCurrentVisible(fragment)
                }
            }
        }

        /**
         * 检查给定的 Fragment 是否当前可见。
         *
         * 对于 FragmentActivity，一个 Fragment 被认为是当前可见的，如果它的视图
         * 当前是其容器的子视图。
         *
         * 对于 Fragment，一个子 Fragment 被认为是当前可见的，如果它的视图
         * 当前是其容器的子视图。
         *
         * @param fragment 要检查的 Fragment。
         * @param parentViewGroup 父 Fragment 的容器 ViewGroup，用于子 Fragment 可见性检查。
         * @return 如果 Fragment 可见，则返回 true，否则返回 false。
         */
        private fun isCurrentVisible(
            fragment: Fragment,
            parentViewGroup: ViewGroup? = null
        ): Boolean {
            // 确保 Fragment 已添加并为其创建了视图
            if (!fragment.isAdded || !fragment.isVisible || fragment.view == null) {
                // fragment.isVisible already requires the fragment to be added and not hidden,
                // with its view attached to a window and VISIBLE. Fragments hidden by
                // switchFragment therefore never count as visible.
                return false
            }

            // With a container given, the fragment's view must be a direct child of it; a view
            // nested deeper inside the container does not match.
            return if (parentViewGroup != null) {
                fragment.view?.parent == parentViewGroup
            } else {
                // With no container, any attached parent counts, so the caller gets the first
                // visible fragment in the manager's list order, whatever container it is in.
                fragment.view?.parent != null
            }
        }

        /**
         * 在 FragmentActivity 中，获取指定容器中当前可见的 Fragment。
         * @param containerViewId 容器的 ID。
         * @return 当前可见的 Fragment，如果未找到则返回 null。
         */
        fun FragmentActivity.getVisibleFragmentInContainer(containerViewId: Int): Fragment? {
            // The typed findViewById throws ClassCastException if the id belongs to a view that is
            // not a ViewGroup.
            val containerView: ViewGroup? = this.findViewById(containerViewId)

            if (containerView == null) {
                WelderexLogApi.error(
                    TAG,
                    "Container view not found for id: $containerViewId"
                )
                return null
            }

            // Searches only the activity's supportFragmentManager; fragments held by a nested
            // fragment's childFragmentManager are never returned here.
            return supportFragmentManager.fragments.firstOrNull { fragment ->
                isCurrentVisible(fragment, containerView)
            }
        }

        /**
         * 在 Fragment 中，获取其 Child Fragment Manager 中指定容器内当前可见的 Child Fragment。
         * @param containerViewId Child Fragment 容器的 ID。
         * @return 当前可见的 Child Fragment，如果未找到则返回 null。
         */
        fun Fragment.getVisibleFragmentInContainer(containerViewId: Int): Fragment? {
            // this.view is null before onCreateView and after the view is destroyed, so calls made
            // outside that window log the error and return null.
            val containerView: ViewGroup? = this.view?.findViewById(containerViewId)

            if (containerView == null) {
                WelderexLogApi.error(
                    TAG,
                    "Container view not found for id: $containerViewId"
                )
                return null
            }

            // Looks only at this fragment's childFragmentManager, so sibling fragments in the
            // parent manager are not considered.
            return childFragmentManager.fragments.firstOrNull { fragment ->
                isCurrentVisible(fragment, containerView)
            }
        }

        /**
         * 替换Fragment
         */
        fun replaceFragment(
            fragmentManager: FragmentManager,
            containerViewId: Int,
            fragment: Fragment?,
            fragmentTag: String?
        ) {
            // Unlike addFragment and switchFragment, a null tag is passed through as is, with no
            // class-name fallback.
            if (fragment == null) return
            WelderexLogApi.nLog("[fragment] $TAG->replaceFragment() id=$containerViewId fragmentTag=$fragmentTag")
            val transaction = fragmentManager.beginTransaction()
            // replace removes every fragment this manager has added to the container, then adds
            // the new one.
            transaction.replace(containerViewId, fragment, fragmentTag)
            // commitNow runs the transaction synchronously and does not allow state loss. It
            // throws if the manager's state is already saved, and nothing here catches that, so
            // call it only while the host is active.
            transaction.commitNow()
        }

        /**
         * 切换Fragment
         */
        fun switchFragment(
            fragmentManager: FragmentManager,
            containerView: ViewGroup?,
            fragment: Fragment?,
            fragmentTag: String?,
            addToBackStack: Boolean,
            onTransaction: (FragmentTransaction.() -> Unit)? = null,
            commitNow: Boolean = false
        ) {
            // Each precondition failure is logged and returns without starting a transaction.
            if (fragment == null) {
                WelderexLogApi.eLog("$TAG->switchFragment() Target fragment is null")
                return
            }

            if (containerView == null) {
                WelderexLogApi.eLog("$TAG->switchFragment() Container view not found")
                return
            }

            // add() locates its container by id, so a container view without an id cannot be
            // targeted.
            if (containerView.id == View.NO_ID) {
                WelderexLogApi.eLog("$TAG->switchFragment() Container view must have a valid ID")
                return
            }

            // Only a null tag falls back to the class name; an empty string is used as the tag as
            // given.
            val finalTag = fragmentTag ?: fragment.javaClass.name
            WelderexLogApi.nLog("[fragment] $TAG->switchFragment() id=${containerView.id} fragmentTag=$finalTag isToBackStack=$addToBackStack")

            try {
                // setReorderingAllowed lets the manager optimise the operations in this
                // transaction. onTransaction runs before show, add and hide, so options such as
                // custom animations apply to all of them.
                val ft = fragmentManager.beginTransaction().apply {
                    setReorderingAllowed(true)
                    onTransaction?.invoke(this)
                }

                // 查找已存在的同tag fragment
                val existingFragment = fragmentManager.findFragmentByTag(finalTag)
                // When the tag already exists, the existing fragment is shown and the fragment
                // passed in is ignored. For example, switching A to B adds B and hides A;
                // switching back to A's tag shows A and hides B.
                val targetFragment = if (existingFragment != null) {
                    ft.show(existingFragment)
                    WelderexLogApi.debug(
                        TAG,
                        "switchFragment() showed existing: $finalTag"
                    )
                    existingFragment
                } else {
                    ft.add(containerView.id, fragment, finalTag)
                    WelderexLogApi.debug(
                        TAG,
                        "switchFragment() added new: $finalTag"
                    )
                    // A back stack entry is recorded only when a new fragment is added, so
                    // returning to an existing one adds nothing to the back stack.
                    if (addToBackStack) ft.addToBackStack(finalTag)
                    fragment
                }

                // 遍历所有Fragment并隐藏非目标可见Fragment
                fragmentManager.fragments.forEach { otherFragment ->
                    if (otherFragment != null && otherFragment != targetFragment) {
                        // 检查是否属于相同container且未被隐藏
                        if (otherFragment.isAdded && !otherFragment.isHidden && otherFragment.view?.parent == containerView) {
                            // Only fragments whose view's direct parent is this container are
                            // hidden; fragments in other containers are left alone. A newly added
                            // target has no view yet and is excluded by identity anyway.
                            WelderexLogApi.debug(
                                TAG,
                                "switchFragment() hide: $otherFragment"
                            )
                            ft.hide(otherFragment)
                        }
                    }
                }

                // commitNow applies the changes before returning, while the default schedules
                // them; both tolerate state loss.
                if (commitNow) ft.commitNowAllowingStateLoss() else ft.commitAllowingStateLoss()
            } catch (e: Exception) {
                // Any exception from building or committing is logged and swallowed, so the caller
                // gets no signal that the switch failed.
                WelderexLogApi.exception(TAG, e)
            }
        }

        /**
         * 缩放屏幕显示密度
         */
        fun scaleScreenDisplay(
            activity: Activity?,
            newDensity: Float,
            fitWidthOrHeight: Int = 2
        ) {
            // A null activity returns before anything is changed, leaving both sets of metrics
            // untouched.
            if (activity == null) return
            val applicationDisplayMetrics =
                AppBaseApplication.application.resources.displayMetrics
            val density = applicationDisplayMetrics.density
            val scallDensity = applicationDisplayMetrics.scaledDensity
            val widthPixels = applicationDisplayMetrics.widthPixels
            val heightPixels = applicationDisplayMetrics.heightPixels
            // The default of 2 picks heightPixels, and any other value picks widthPixels.
            val targetWidth =
                if (fitWidthOrHeight == 2) heightPixels.toFloat() else widthPixels.toFloat()
            val targetHeight = newDensity * heightPixels / widthPixels
            // With the default, targetDensity works out to widthPixels / newDensity: for 1080x2340
            // and newDensity 360, targetHeight is 360*2340/1080 = 780 and targetDensity is
            // 2340/780 = 3.0. Any other fitWidthOrHeight gives 1080/780, about 1.385.
            val targetDensity = targetWidth / targetHeight
            // Keeps the font-scale ratio: scaledDensity 3.3 over density 2.75 is a 1.2 scale, so a
            // target of 3.0 gives 3.6.
            val targetScallDensity = scallDensity / density * targetDensity
            val targetDensityDpi = applicationDisplayMetrics.densityDpi * targetDensity
            // These writes change the application's shared DisplayMetrics in place, so every later
            // reader of the application resources sees the new density.
            applicationDisplayMetrics.density = targetDensity
            applicationDisplayMetrics.scaledDensity = targetScallDensity
            applicationDisplayMetrics.densityDpi = targetDensityDpi.toInt()
            WelderexLogApi.nLog("scaleScreenDisplay() targetDensity=$targetDensity targetScallDensity=$targetScallDensity targetDensityDpi=$targetDensityDpi")

            // 同步设置页面自身的显示尺寸
            val activityDisplayMetrics = activity.resources.displayMetrics
            // The activity's own metrics get the same values; otherwise views inflated in it would
            // keep the old density.
            activityDisplayMetrics.density = targetDensity
            activityDisplayMetrics.scaledDensity = targetScallDensity
            activityDisplayMetrics.densityDpi = targetDensityDpi.toInt()
        }

        /**
         * 把[dpValue]转换成px
         */
        fun dip2px(dpValue: Float, context: Context? = AppBaseApplication.application): Int {
            // The default context is evaluated on each call, so after scaleScreenDisplay has
            // rewritten the application metrics, a conversion that reads them from this context
            // uses the new density.
            return DisplayUtils.dip2px(context, dpValue)
        }

        /**
         * 把[pxValue]转换成dip
         */
        fun px2dip(pxValue: Float, context: Context? = AppBaseApplication.application): Int {
            return DisplayUtils.px2dip(context, pxValue)
        }

        fun px2sp(pxValue: Float, context: Context? = AppBaseApplication.application): Float {
            // The only conversion here that returns a Float; the other three return Int.
            return DisplayUtils.px2sp(context, pxValue)
        }

        fun sp2px(spValue: Float, context: Context? = AppBaseApplication.application): Int {
            return DisplayUtils.sp2px(context, spValue)
        }

        /**
         * 设置状态栏颜色
         */
        fun setStatusBarColor(activity: Activity?, @ColorInt color: Int) {
            DisplayUtils.setStatusBarColor(activity, color)
        }

        fun setNavigationBarColor(activity: Activity?, color: Int) {
            DisplayUtils.setNavigationBarColor(activity, color)
        }

        /**
         * Unlike the other bar helpers, this one accepts only an AppDispatcherActivity.
         */
        fun setStatusBarTranslucent(activity: AppDispatcherActivity?) {
            DisplayUtils.setStatusBarTranslucent(activity)
        }

        fun getStatusBarHeight(context: Context?): Int {
            return DisplayUtils.getStatusBarHeight(context)
        }

        fun getNavigationBarHeight(activity: Activity?): Int {
            return DisplayUtils.getNavigationBarHeight(activity)
        }

        /**
         * 获取状态栏View对象
         */
        fun getStatusBarView(activity: Activity?): View? {
            return DisplayUtils.getStatusBarView(activity)
        }

        fun quitFullScreen(activity: Activity?) {
            DisplayUtils.quitFullScreen(activity)
        }

        fun switch2FullScreen(activity: Activity?) {
            DisplayUtils.switch2FullScreen(activity)
        }

        /**
         * 回收位图<br></br>
         * 禁止对调用复用或缓存的Bitmap的方法调用此方法
         */
        fun recycleBitmap(bitmap: Bitmap?) {
            BitmapUtils.recycleBitmap(bitmap)
        }

        fun showSnackbar(window: Window?, messageId: Int) {
            // The id is resolved before the String overload's try block, so an unknown id throws
            // Resources.NotFoundException to the caller.
            showSnackbar(window, AppBaseApplication.application.getString(messageId))
        }

        fun showSnackbar(window: Window?, message: String?) {
            try {
                // A null or empty message and a null window both return silently, with no log.
                if (message == null || message.isEmpty()) return
                if (window == null) return
                // The keyboard is hidden from the window's focused view first, and the snackbar is
                // then attached to the decor view, so it needs no particular layout in the
                // activity.
                WelderexAppThreadApi.executeUiTask {
                    WelderexAppKeyboardApi.hideKeyboard(window.currentFocus)
                    Snackbar.make(window.decorView, message, Snackbar.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // The exception is logged with an empty tag, as in showToast.
                WelderexLogApi.exception("", e)
            }
        }

        fun showToast(messageId: Int) {
            // As in showSnackbar, an unknown id throws before the String overload's try block is
            // reached.
            showToast(AppBaseApplication.application.getString(messageId))
        }

        fun showToast(message: String?) {
            try {
                if (message == null || message.isEmpty()) return

                // 在主线程中显示Toast
                WelderexAppThreadApi.executeUiTask {
                    // The toast uses the application context, so it can be shown with no activity
                    // in front.
                    val toast = Toast.makeText(AppBaseApplication.application, message, Toast.LENGTH_SHORT)

                    // Pen 设备：增加字体大小
                    if (isPenDevice) {
                        // toast.view can be null, as it is for text toasts on newer platform
                        // versions; the safe calls then skip the resize, and the toast shows with
                        // default styling.
                        val textView = toast.view?.let { view ->
                            (view as? ViewGroup)?.getChildAt(0) as? TextView
                        }
                        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    }

                    // Wear 设备：居中显示并设置字体大小
                    else if (isWearDevice) {
                        // Only one branch runs, because the device type is a single stored value.
                        // Wear centres the toast on screen and its text inside it, at 20sp, while
                        // Pen only enlarges the text to 24sp.
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.view?.findViewById<TextView>(android.R.id.message)?.apply {
                            gravity = Gravity.CENTER
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                        }
                    }

                    toast.show()
                }
            } catch (e: Exception) {
                WelderexLogApi.exception("", e)
            }
        }

        /**
         * 显示圆圈样式加载对话框
         */
        fun showLoadingDialog(
            context: Activity?,
            messageId: Int?,
            isCancelable: Boolean = true
        ): AppCompatDialog? {
            // Only ids above 0 are resolved; null, 0 and negative ids log and return null. A
            // positive id that does not exist still throws from getString.
            return if (messageId != null && messageId > 0) {
                val message = AppBaseApplication.application.getString(messageId)
                showLoadingDialog(context, message, isCancelable)
            } else {
                WelderexLogApi.eLog("showLoadingDialog() activity=${context?.javaClass?.simpleName} messageId=${messageId} exception!")
                null
            }
        }

        /**
         * 显示圆圈样式加载对话框
         */
        fun showLoadingDialog(
            context: Activity?,
            message: String?,
            isCancelable: Boolean = true
        ): AppCompatDialog? {
            // Needs both a non-null activity and a non-empty message; otherwise it logs and
            // returns null, and no dialog is shown.
            return if (message != null && message.isNotEmpty() && context != null) {
                val loadingDialog = BaseLoadingDialog(
                    context, AppStrings.style.loading_dialog,
                    isCancelable, message
                )
                // The dialog is shown before it is returned, so the caller keeps the reference
                // only to dismiss it later; a null result means nothing is on screen.
                loadingDialog.show()
                loadingDialog
            } else {
                WelderexLogApi.eLog("showLoadingDialog() activity=${context?.javaClass?.simpleName} message=${message} exception!")
                null
            }
        }

        /**
         * 显示图片
         */
        fun loadResImage(
            imageView: ImageView?,
            defaultResourceId: Int,
            centerCrop: Boolean = false,
            isCircle: Boolean = false,
            roundRadius: Int = 0,
            showDialog: Boolean = false
        ) {
            // Forwards every option unchanged; the defaults are no crop, no circle, radius 0 and
            // no dialog.
            welderex.hub.ImageLoader.loadResImage(
                imageView, defaultResourceId,
                centerCrop, isCircle, roundRadius, showDialog
            )
        }

        /**
         * 显示网络图片
         */
        fun loadNetImage(
            imageView: ImageView?,
            url: String?,
            defaultResourceId: Int,
            centerCrop: Boolean = false,
            isCircle: Boolean = false,
            roundRadius: Int = 0,
            showDialog: Boolean = false,
            width: Int = 0,
            height: Int = 0
        ) {
            // width and height default to 0 and are passed through as given; any meaning of 0
            // belongs to ImageLoader.
            welderex.hub.ImageLoader.loadNetImage(
                imageView, url, defaultResourceId, centerCrop,
                isCircle, roundRadius, showDialog, width, height
            )
        }

        /**
         * 显示图片
         */
        fun loadBitmapImage(
            imageView: ImageView?,
            bitmap: Bitmap?,
            defaultResourceId: Int,
            centerCrop: Boolean = false,
            isCircle: Boolean = false,
            roundRadius: Int = 0,
            showDialog: Boolean = false
        ) {
            welderex.hub.ImageLoader.loadBitmapImage(
                imageView, bitmap, defaultResourceId,
                centerCrop, isCircle, roundRadius,
                showDialog
            )
        }

        fun loadBitmapImage(
            imageView: ImageView?,
            bitmap: Bitmap?,
            defaultResourceId: Int,
            centerCrop: Boolean = false,
            isCircle: Boolean = false,
            roundRadius: Int = 0,
            showDialog: Boolean = false,
            width: Int = 0,
            height: Int = 0
        ) {
            // Same as the seven-argument overload, plus the width and height passed through to
            // ImageLoader.
            welderex.hub.ImageLoader.loadBitmapImage(
                imageView, bitmap, defaultResourceId,
                centerCrop, isCircle, roundRadius,
                showDialog, width, height
            )
        }

        /**
         * 显示图片
         */
        fun loadFileImage(
            imageView: ImageView?,
            filePath: String?,
            defaultResourceId: Int,
            centerCrop: Boolean = false,
            isCircle: Boolean = false,
            roundRadius: Int = 0,
            showDialog: Boolean = false
        ) {
            welderex.hub.ImageLoader.loadFileImage(
                imageView, filePath, defaultResourceId,
                centerCrop, isCircle, roundRadius, showDialog
            )
        }

        /**
         * 显示文件缩略图
         */
        fun loadFileThumbnail(
            imageView: ImageView?,
            filePath: String?,
            videoWidth: Int,
            videoHeight: Int,
            centerCrop: Boolean = false,
            roundRadius: Int = 0,
            videoBlur: Boolean = false
        ) {
            // The video width and height are required here, unlike the optional sizes on the other
            // image loaders.
            welderex.hub.ImageLoader.loadFileThumbnail(
                imageView, filePath, videoWidth, videoHeight,
                centerCrop, roundRadius, videoBlur
            )
        }

        /**
         * 暂停网络图片加载
         */
        fun pauseImageLoad(context: Context?) {
            // Intended to pair with resumeImageLoad for the same context, for example while a list
            // is scrolling.
            welderex.hub.ImageLoader.pauseImageLoad(context)
        }

        /**
         * 恢复网络图片加载
         */
        fun resumeImageLoad(context: Context?) {
            welderex.hub.ImageLoader.resumeImageLoad(context)
        }

        /**
         * 获取图片文件尺寸
         */
        fun getFileImageSize(filePath: String?): Point? {
            return welderex.hub.ImageLoader.getFileImageSize(filePath)
        }

        /**
         * 获取view截图
         */
        fun getViewScreenShot(view: View?): Bitmap? {
            return BitmapUtils.getViewScreenShot(view)
        }

        /**
         * 根据尺寸参数解析图片
         */
        fun decodeBitmapFromResource(
            resources: Resources,
            resId: Int,
            reqWidth: Int,
            reqHeight: Int
        ): Bitmap {
            // Returns a non-null Bitmap, unlike the buffer variant, which takes a nullable buffer
            // and may return null.
            return BitmapUtils.decodeBitmapFromResource(resources, resId, reqWidth, reqHeight)
        }

        fun decodeBitmapFromBuffer(
            buffer: ByteArray?,
            reqWidth: Int,
            reqHeight: Int
        ): Bitmap? {
            return BitmapUtils.decodeBitmapFromBuffer(buffer, reqWidth, reqHeight)
        }

        /**
         * 发送通知
         */
        fun sendNotification(
            context: Context,
            id: Int,
            title: String,
            msg: String,
            iconResId: Int,
            onTapIntent: PendingIntent?,
            shouldStartPlaySoundForeground: Boolean,
            shouldStartPlaySoundBackground: Boolean
        ) {
            // All arguments are forwarded unchanged, including the separate foreground and
            // background sound flags.
            NotificationUtils.sendNotification(
                context,
                id,
                title,
                msg,
                iconResId,
                onTapIntent,
                shouldStartPlaySoundForeground,
                shouldStartPlaySoundBackground
            )
        }

        /**
         * 取消通知
         *
         * @param notificationId 通知Id
         */
        fun cancelNotification(context: Context, notificationId: Int) {
            NotificationUtils.cancelNotification(context, notificationId)
        }

        /**
         * 获取颜色值
         */
        fun getCompatColor(@ColorRes colorId: Int): Int {
            // The color is resolved through the application context, so theme-dependent colors
            // follow the application theme, not an activity's.
            return ContextCompat.getColor(AppBaseApplication.application, colorId)
        }

        /**
         * 渐隐渐现动画
         */
        fun startAlphaAnimation(view: View?, startOffset: Long, visibility: Int) {
            // A null view returns without starting an animation.
            if (view == null) return
            // Only VISIBLE fades in; INVISIBLE, GONE or any other value fades out.
            val alphaAnimation = if (visibility == View.VISIBLE)
                AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)
            // startOffset is used as the duration in milliseconds, not as a delay: 300 gives a 300
            // ms fade that starts immediately.
            alphaAnimation.duration = startOffset
            // fillAfter keeps the final alpha after the animation ends, but the view's visibility
            // property is never changed, so a faded-out view still takes layout space and still
            // receives clicks.
            alphaAnimation.fillAfter = true
            view.startAnimation(alphaAnimation)
        }

        /**
         * 获取图片的旋转角度
         */
        fun getBitmapDegree(path: String?): Int {
            return BitmapUtils.getBitmapDegree(path)
        }

        /**
         * 创建二维码
         */
        fun createQrCodeBitmap(
            content: String?,
            widthPx: Int,
            heightPx: Int,
            logoBitmap: Int
        ): Bitmap? {
            return BitmapUtils.createQrCodeBitmap(content, widthPx, heightPx, logoBitmap)
        }

        /**
         * 智能生成二维码
         */
        fun smartGenerateQrCode(content: String?): Bitmap? {
            return BitmapUtils.smartGenerateQrCode(content)
        }

        /**
         * 根据图片路径 和 旋转角度旋转 图片
         */
        fun rotateBitmapByDegree(path: String?, angle: Int): Bitmap? {
            return BitmapUtils.rotateBitmapByDegree(path, angle)
        }

        /**
         * 根据图片和 旋转角度旋转 图片
         */
        fun rotateBitmapByDegree(bitmap: Bitmap?, angle: Int): Bitmap? {
            return BitmapUtils.rotateBitmapByDegree(bitmap, angle)
        }

        /**
         * 返回带旋转角度的uri
         */
        fun getRotatedUri(activity: Activity, srcPath: String?): Uri? {
            return BitmapUtils.getRotatedUri(activity, srcPath)
        }

        /**
         * 保存图片到相册
         */
        fun saveImageToGallery(bitmap: Bitmap?): Boolean {
            return BitmapUtils.saveImageToGallery(bitmap)
        }

        /**
         * 保存截图
         */
        fun saveShareBitmap(bitmap: Bitmap?, imagePath: String): Boolean {
            return BitmapUtils.saveShareBitmap(bitmap, imagePath)
        }

        /**
         * 合成图片
         */
        fun stitchingBitmap(background: Bitmap?, foreground: Bitmap?, drawable: Bitmap?): Bitmap? {
            // The application context is added here, so callers supply only the three bitmaps.
            return BitmapUtils.stitchingBitmap(
                AppBaseApplication.application,
                background, foreground, drawable
            )
        }

        fun stitchingAnyBitmap(vararg bitmaps: Bitmap): Bitmap? {
            // The vararg is spread back out, so the bitmaps reach BitmapUtils in the order given.
            return BitmapUtils.stitchingAnyBitmap(*bitmaps)
        }

        /**
         * 显示通用弹窗
         */
        fun showNativeCommonDialog(
            context: Context?,
            dialogTitle: String?,
            hintContent: String?,
            positiveText: String,
            positiveClickListener: DialogInterface.OnClickListener,
            negativeButton: String? = null,
            negativeSubscribe: DialogInterface.OnClickListener? = null
        ): androidx.appcompat.app.AlertDialog? {
            // With a null context no builder is created, and the method returns null.
            if (context == null) return null

            // 创建AlertDialog
            val alertDialog = androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(dialogTitle ?: "")
                .setMessage(WelderexAppStringApi.text2Html(hintContent))
                .setPositiveButton(positiveText, positiveClickListener)
                .setNegativeButton(negativeButton, negativeSubscribe ?: DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss() // 默认的取消点击事件
                })
                .show()
            // This runs after show(), because getButton returns a usable button only once the
            // dialog has been shown.
            val colorForeground =
                getCompatColor(AppStrings.color.dialog_negative_text)
            alertDialog.apply {
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorForeground)
                // An explicit GONE keeps the negative button hidden whenever no text is given,
                // even though a default dismiss listener is still attached to it.
                getButton(AlertDialog.BUTTON_NEGATIVE).visibility =
                    if (negativeButton.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            return alertDialog
        }

        /**
         * 显示自定义通用弹窗
         */
        fun showWelderexCommonDialog(
            context: Context?,
            dialogTitle: String?,
            hintContent: String?,
            positiveButton: String?,
            positiveSubscribe: ((DialogInterface) -> Unit)?,
            negativeButton: String? = null,
            negativeSubscribe: ((DialogInterface) -> Unit)? = null,
            @ColorRes colorPositive: Int? = null,
            colorNegative: Int? = null
        ): androidx.appcompat.app.AlertDialog? {
            // Unlike showNativeCommonDialog, the callbacks take only the DialogInterface, and the
            // button colors can be overridden.
            return welderex.hub.DialogUtils.showWelderexCommonDialog(
                context, dialogTitle, hintContent, positiveButton,
                positiveSubscribe, negativeButton,
                negativeSubscribe, colorPositive, colorNegative
            )
        }
    }
}
