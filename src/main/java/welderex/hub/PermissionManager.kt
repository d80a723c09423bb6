package welderex.hub

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppBaseDialogFragment
import com.welderex.framework.base.AppBaseFragment
import com.welderex.framework.base.AppDispatcherActivity

/**
 * Runtime permissions. A permission already granted runs the grant callback at once; otherwise the
 * callbacks wait on the page that asked, whose onRequestPermissionsResult runs one of them, and the
 * page shows what the permission is for while the system asks.
 */
object PermissionManager {

    private const val REQUEST_CODE_NOTIFICATION = 1007

    private const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"

    private fun isGranted(context: Context, permissions: Array<String>): Boolean {
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun isPermissionGranted(permission: String): Boolean {
        return isGranted(AppBaseApplication.application, arrayOf(permission))
    }

    fun checkPermissionInActivity(activity: AppDispatcherActivity, permission: String, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)?) {
        checkPermissionsInActivity(activity, arrayOf(permission), requestCode, permissionGrantCallBack, permissionDeniedCallBack)
    }

    fun checkPermissionsInActivity(activity: AppDispatcherActivity, permissions: Array<String>, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)?) {
        if (isGranted(activity, permissions)) {
            permissionGrantCallBack()
            return
        }
        activity.permissionGrantedCallback = permissionGrantCallBack
        activity.permissionDeniedCallback = permissionDeniedCallBack
        activity.showPermissionDescView(requestCode)
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun checkPermissionInFragment(fragment: AppBaseFragment, permission: String, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)?) {
        checkPermissionsInFragment(fragment, arrayOf(permission), requestCode, permissionGrantCallBack, permissionDeniedCallBack)
    }

    fun checkPermissionsInFragment(fragment: AppBaseFragment, permissions: Array<String>, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)?) {
        val context = fragment.context ?: return
        if (isGranted(context, permissions)) {
            permissionGrantCallBack()
            return
        }
        fragment.permissionGrantedCallback = permissionGrantCallBack
        fragment.permissionDeniedCallback = permissionDeniedCallBack
        (fragment.activity as? AppDispatcherActivity)?.showPermissionDescView(requestCode)
        fragment.requestPermissions(permissions, requestCode)
    }

    fun checkPermissionInDialogFragment(fragment: AppBaseDialogFragment, permission: String, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)?) {
        checkPermissionsInDialogFragment(fragment, arrayOf(permission), requestCode, permissionGrantCallBack, permissionDeniedCallBack)
    }

    fun checkPermissionsInDialogFragment(fragment: AppBaseDialogFragment, permissions: Array<String>, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)?) {
        val context = fragment.context ?: return
        if (isGranted(context, permissions)) {
            permissionGrantCallBack()
            return
        }
        fragment.permissionGrantedCallback = permissionGrantCallBack
        fragment.permissionDeniedCallback = permissionDeniedCallBack
        (fragment.activity as? AppDispatcherActivity)?.showPermissionDescView(requestCode)
        fragment.requestPermissions(permissions, requestCode)
    }

    fun isNotificationPermissionsGranted(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * From Android 13 the app asks for the notification permission; before that, with
     * notifications off, the app's notification settings are opened instead.
     */
    fun requestNotificationPermission(activity: AppDispatcherActivity, permissionGrantCallBack: () -> Unit) {
        if (isNotificationPermissionsGranted(activity)) {
            permissionGrantCallBack()
        } else if (Build.VERSION.SDK_INT >= 33) {
            checkPermissionInActivity(activity, POST_NOTIFICATIONS, REQUEST_CODE_NOTIFICATION, permissionGrantCallBack, null)
        } else {
            openNotificationPermissionSettingPage(activity)
        }
    }

    fun openNotificationPermissionSettingPage(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openPermissionSettings(context: Context?) {
        context ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
