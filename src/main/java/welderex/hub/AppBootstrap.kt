/*
 * Prepares the app after the user has agreed. initApplication starts the framework module with
 * this app's fixed type id, name and grant, then starts the account module and makes the storage
 * folders. It stores three values for the rating prompt, optionally loads the local dictionaries
 * and finally reports the app ready. Each call is made in turn, and the elapsed time is logged at
 * the end.
 */
package welderex.hub

import android.content.Context
import cn.telleto.android.digitize.app.DigitizeApplication
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R
import com.welderex.account.api.WelderexAccountModuleApi
import com.welderex.framework.api.WelderexAppAuthApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppLaunchApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi
import org.sqlite.database.sqlite.SQLiteDatabase

/**
 * 应用启动准备：框架模块、账号模块与本地词典，在用户同意协议后于后台线程执行
 */
object AppBootstrap {

    private const val TAG = "AppBootstrap"

    private const val ATYPE_ID = 12008

    private const val ATYPE_NAME = "hdlg_ryfyrm"

    /**
     * Passed both to the framework start and to isAuthorize, so the stored purchase flag is
     * checked against the same grant.
     */
    private const val GRANT = "3074048"

    // 应用不在框架数据库中建表
    private val databaseCallback = object : AppDatabaseManager.Companion.DatabaseCallback {
        override fun onCreateDatabase(db: SQLiteDatabase?) {
        }

        // Upgrade and corruption reports are ignored as well.
        override fun onUpgradeDatabase(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        }

        override fun onCorruption(db: SQLiteDatabase?) {
        }
    }

    /**
     * @param loadLocalData 是否同时加载本地词典
     */
    @JvmStatic
    fun initApplication(context: Context, loadLocalData: Boolean) {
        val start = System.currentTimeMillis()
        WelderexLogApi.nLog("$TAG->initApplication() context=${context.javaClass.simpleName} loadLocalData=$loadLocalData")
        WelderexAppLaunchApi.initAppFrameworkModule(
            atypeId = ATYPE_ID,
            atypeName = ATYPE_NAME,
            grant = GRANT,
            isShangdi = false,
            serverTag = null,
            enableDebug = false,
            dbLoadListener = databaseCallback
        )
        WelderexAccountModuleApi.initWelderexAccountModule(
            isSupportOtherLogin = true,
            isSupportAccountLogin = true,
            isSupportOption2 = false,
            code = R.drawable.app_icon_new
        )
        FileManagerTool.ensureDirectories()
        // 评分提示(AppProductHelper)读取的首次启动时间(秒)、启动次数与是否已购买
        context.getSharedPreferences(ATYPE_NAME, Context.MODE_PRIVATE).edit()
            .putLong("080", WelderexAppEnvApi.getAppInstallTime() / 1000)
            .putInt("081", WelderexAppEnvApi.getAppLaunchCount())
            .putBoolean("082", WelderexAppAuthApi.isAuthorize(GRANT))
            .apply()
        // With false, only the dictionaries are skipped; every other step still runs.
        if (loadLocalData) {
            DigitizeApplication.getInstance().loadLocalDictionaries()
        }
        // Called last, after every step above has returned.
        AppBaseApplication.application.onAppReady()
        WelderexLogApi.nLog("$TAG->initApplication() time=${System.currentTimeMillis() - start}")
    }
}
