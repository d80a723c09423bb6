/*
 * Exposes permission checks and requests as calls on a companion object, and each one passes its
 * arguments unchanged to PermissionManager and returns whatever that returns. Callers pick the
 * variant that matches their host (AppDispatcherActivity, AppBaseFragment or
 * AppBaseDialogFragment) and whether they have a single permission string or an array. Request
 * results come back through the grant lambda and the optional denied lambda, not through return
 * values.
 */
package com.welderex.framework.api

import android.content.Context
import com.welderex.framework.base.AppBaseDialogFragment
import com.welderex.framework.base.AppBaseFragment
import com.welderex.framework.base.AppDispatcherActivity
import welderex.hub.PermissionManager

class WelderexAppPermissionApi {

    companion object {
        fun isNotificationPermissionsGranted(context: Context): Boolean {
            return PermissionManager.isNotificationPermissionsGranted(context)
        }

        fun openNotificationPermissionSettingPage(context: Context) {
            PermissionManager.openNotificationPermissionSettingPage(context)
        }

        /**
         * Unlike the check methods below, this one takes only a grant callback, so there is no
         * denied callback to pass.
         */
        fun requestNotificationPermission(activity: AppDispatcherActivity, permissionGrantCallBack: () -> Unit) {
            PermissionManager.requestNotificationPermission(activity, permissionGrantCallBack)
        }

        /**
         * permissionDeniedCallBack defaults to null, so callers may leave it out, and
         * PermissionManager decides what happens then.
         */
        fun doSomethingWithCheckPermissionInActivity(context: AppDispatcherActivity, permission: String, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)? = null) {
            PermissionManager.checkPermissionInActivity(context, permission, requestCode, permissionGrantCallBack, permissionDeniedCallBack)
        }

        /**
         * Array variant of the call above, forwarded to the plural checkPermissionsInActivity.
         */
        fun doSomethingWithCheckPermissionsInActivity(context: AppDispatcherActivity, permissions: Array<String>, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)? = null) {
            PermissionManager.checkPermissionsInActivity(context, permissions, requestCode, permissionGrantCallBack, permissionDeniedCallBack)
        }

        fun doSomethingWithCheckPermissionInFragment(baseFragment: AppBaseFragment, permission: String, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)? = null) {
            PermissionManager.checkPermissionInFragment(baseFragment, permission, requestCode, permissionGrantCallBack, permissionDeniedCallBack)
        }

        fun doSomethingWithCheckPermissionsInFragment(baseFragment: AppBaseFragment, permissions: Array<String>, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)? = null) {
            PermissionManager.checkPermissionsInFragment(baseFragment, permissions, requestCode, permissionGrantCallBack, permissionDeniedCallBack)
        }

        /**
         * This single-permission dialog variant shares its exact name with the array version
         * below, and Kotlin chooses between them by the String versus Array<String> parameter,
         * whereas the Activity and Fragment pairs use a plural name instead.
         */
        fun doSomethingWithCheckPermissionInDialogFragment(baseFragment: AppBaseDialogFragment, permission: String, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)? = null) {
            PermissionManager.checkPermissionInDialogFragment(baseFragment, permission, requestCode, permissionGrantCallBack, permissionDeniedCallBack)
        }

        /**
         * Chosen over the single-permission overload when permissions is an Array<String>, and
         * forwarded to checkPermissionsInDialogFragment.
         */
        fun doSomethingWithCheckPermissionInDialogFragment(baseFragment: AppBaseDialogFragment, permissions: Array<String>, requestCode: Int, permissionGrantCallBack: () -> Unit, permissionDeniedCallBack: (() -> Unit)? = null) {
            PermissionManager.checkPermissionsInDialogFragment(baseFragment, permissions, requestCode, permissionGrantCallBack, permissionDeniedCallBack)
        }

        /**
         * Takes only the permission string, and no Context or host is passed, unlike the
         * notification check above.
         */
        fun isPermissionGranted(permission: String): Boolean {
            return PermissionManager.isPermissionGranted(permission)
        }
    }

}
