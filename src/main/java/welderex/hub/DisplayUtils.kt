/*
 * Converts between dp, sp and pixels using a context's display metrics. It reads system bar
 * heights from framework dimension resources and sets window flags and colors for the status and
 * navigation bars. Each helper that reads or changes the window does nothing, or returns null,
 * when the activity is null.
 */
package welderex.hub

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Unit conversion and system bar helpers. A null context converts with the system metrics.
 */
object DisplayUtils {

    private fun resourcesOf(context: Context?): Resources = context?.resources ?: Resources.getSystem()

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val density = resourcesOf(context).displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input.
        // Example: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (dpValue * density + 0.5f).toInt()
    }

    @JvmStatic
    fun px2dip(context: Context?, pxValue: Float): Int {
        val density = resourcesOf(context).displayMetrics.density
        // Uses the same rounding in reverse: 28 px at density 2.75 is about 10.18, which gives 10.
        return (pxValue / density + 0.5f).toInt()
    }

    @JvmStatic
    fun sp2px(context: Context?, spValue: Float): Int {
        // applyDimension scales by the font-scaled density and toInt truncates. Example: 14 sp at
        // 2.75 is 38.5, which becomes 38, not rounded up as dip2px would.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, resourcesOf(context).displayMetrics).toInt()
    }

    @JvmStatic
    fun px2sp(context: Context?, pxValue: Float): Float {
        return pxValue / resourcesOf(context).displayMetrics.scaledDensity
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = resourcesOf(context)
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the framework has no such resource, and the height is reported as 0.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getNavigationBarHeight(activity: Activity?): Int {
        val res = resourcesOf(activity)
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        // The height comes from the resource alone, whatever bars the window currently shows.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        val window = activity?.window ?: return
        // statusBarColor is drawn only when the translucent flag is cleared and the window draws
        // bar backgrounds, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    @JvmStatic
    fun setNavigationBarColor(activity: Activity?, color: Int) {
        val window = activity?.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = color
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    @JvmStatic
    fun setStatusBarTranslucent(activity: Activity?) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // OR-ing keeps the flags already set. The two layout flags let content extend under the
        // status bar, which the transparent color then shows.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * The view drawn behind the status bar, when the decor view has one.
     */
    @JvmStatic
    fun getStatusBarView(activity: Activity?): View? {
        val decor = activity?.window?.decorView as? ViewGroup ?: return null
        // findViewById gives null when the decor holds no view with that id.
        return decor.findViewById(android.R.id.statusBarBackground)
    }

    @JvmStatic
    fun switch2FullScreen(activity: Activity?) {
        val window = activity?.window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Reassigning attributes makes the window apply the new cutout mode, which lets
            // full-screen content extend into the display cutout on the short edges.
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    @JvmStatic
    fun quitFullScreen(activity: Activity?) {
        val window = activity?.window ?: return
        // Only the full-screen flag is cleared; a cutout mode set by switch2FullScreen stays in
        // place.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
