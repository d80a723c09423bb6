/*
 * Reads and writes account rows in one SQLite table through the library's database, choosing among
 * rows by loginTime. queryOne runs a filtered select that keeps only the newest row and maps it
 * with read; loginInfo, otherInfo and lastLoginInfo differ only in their filter. saveInfo and
 * saveAuth write the row for a uid, and clear signs out by blanking auth on every row. Database
 * errors are logged and read as no result.
 */
package welderex.hub

import android.content.ContentValues
import android.database.Cursor
import com.welderex.framework.repo.db.pojo.AppAccountInfo
import org.sqlite.database.sqlite.SQLiteDatabase

/**
 * 账号数据: table_framework_user_0000 (AppBaseApplication.onCreateDatabase)
 *
 * 当前登录账号是 auth 不为空且最近登录的一行; 退出登录清空该行的 auth, 行本身留作上次登录的账号。
 */
object AccountStore {

    private const val TAG = "AccountStore"

    private const val TABLE = "table_framework_user_0000"

    private fun database(): SQLiteDatabase? = DatabaseUtil.getDatabase()

    private fun queryOne(selection: String, args: Array<String>): AppAccountInfo? {
        // No database yields null, the same as no matching row.
        val db = database() ?: return null
        var info: AppAccountInfo? = null
        try {
            DatabaseUtil.safeQuery(
                db.rawQuery("SELECT * FROM $TABLE WHERE $selection ORDER BY CAST(loginTime AS INTEGER) DESC LIMIT 1", args)
            ) {
                if (it.moveToFirst()) info = read(it)
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
        return info
    }

    private fun read(c: Cursor): AppAccountInfo = AppAccountInfo().apply {
        // A missing column or SQL NULL reads as null text or 0, so a row lacking a column still
        // loads.
        fun text(name: String): String? = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) null else c.getString(it) }
        fun number(name: String): Int = c.getColumnIndex(name).let { if (it < 0 || c.isNull(it)) 0 else c.getInt(it) }
        uid = text("uid")
        openid = text("openid")
        username = text("username")
        name = text("name")
        password = text("password")
        nickname = text("nickname")
        accountType = number("accountType")
        auth = text("auth")
        mobile = text("mobile")
        email = text("email")
        mobile_binding = text("mobile_binding")
        refresh = text("refresh")
        type = number("type")
        loginTime = text("loginTime")
        iconUrl = text("iconUrl")
        thirdpart = text("thirdpart")
        haspwd = text("haspwd")
        gender = text("gender")
        birth = text("birth")
        grade = text("grade")
        province = text("province")
        city = text("city")
        district = text("district")
        school = text("school")
        education = text("education")
    }

    fun checkLogin(userInfo: AppAccountInfo?): Boolean =
        userInfo != null && !userInfo.uid.isNullOrEmpty() && userInfo.uid != "0" && !userInfo.auth.isNullOrEmpty()

    /**
     * Returns the newest row with a non-empty auth, or null after clear.
     */
    fun loginInfo(): AppAccountInfo? = queryOne("auth IS NOT NULL AND auth != ''", arrayOf())

    fun isLogin(): Boolean = checkLogin(loginInfo())

    fun authToken(): String = loginInfo()?.auth ?: ""

    fun uid(): String = loginInfo()?.uid ?: ""

    fun otherInfo(uid: String?): AppAccountInfo? {
        if (uid.isNullOrEmpty()) return null
        return queryOne("uid = ?", arrayOf(uid))
    }

    /**
     * Returns the newest row with any uid, signed in or not, so it still finds the account after
     * clear.
     */
    fun lastLoginInfo(): AppAccountInfo? = queryOne("uid IS NOT NULL AND uid != ''", arrayOf())

    fun saveInfo(info: AppAccountInfo) {
        val uid = info.uid
        // Rows without a uid are never written.
        if (uid.isNullOrEmpty()) return
        val db = database() ?: return
        val values = ContentValues().apply {
            put("uid", uid)
            put("openid", info.openid)
            put("username", info.username)
            put("name", info.name)
            put("password", info.password)
            put("nickname", info.nickname)
            put("accountType", info.accountType)
            put("auth", info.auth)
            put("mobile", info.mobile)
            put("email", info.email)
            put("mobile_binding", info.mobile_binding)
            put("refresh", info.refresh)
            put("type", info.type)
            // A missing loginTime becomes now, which makes the saved row the newest for later
            // reads.
            put("loginTime", info.loginTime ?: System.currentTimeMillis().toString())
            put("iconUrl", info.iconUrl)
            put("thirdpart", info.thirdpart)
            put("haspwd", info.haspwd)
            put("gender", info.gender)
            put("birth", info.birth)
            put("grade", info.grade)
            put("province", info.province)
            put("city", info.city)
            put("district", info.district)
            put("school", info.school)
            put("education", info.education)
        }
        try {
            // On a uniqueness conflict, REPLACE deletes the old row and inserts this one, so every
            // column is rewritten from info.
            db.insertWithOnConflict(TABLE, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    fun saveAuth(uid: String?, auth: String?) {
        if (uid.isNullOrEmpty()) return
        val db = database() ?: return
        try {
            val values = ContentValues().apply {
                put("auth", auth)
                put("loginTime", System.currentTimeMillis().toString())
            }
            // If no row was updated for this uid, a new row is inserted holding only uid, auth and
            // loginTime.
            if (db.update(TABLE, values, "uid = ?", arrayOf(uid)) <= 0) {
                values.put("uid", uid)
                db.insert(TABLE, null, values)
            }
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }

    fun clear() {
        val db = database() ?: return
        try {
            // Rows are kept and only auth is blanked, so loginInfo returns null and isLogin false
            // while lastLoginInfo still sees them.
            db.execSQL("UPDATE $TABLE SET auth = '' WHERE auth IS NOT NULL AND auth != ''")
        } catch (e: Exception) {
            Logger.exception(TAG, e)
        }
    }
}
