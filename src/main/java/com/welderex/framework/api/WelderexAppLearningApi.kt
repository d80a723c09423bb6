/*
 * Exposes static learning helpers in three groups. Check-in camp state is read by reflection from
 * a class located by name. Camp registration data is kept per user in KeyValueDelegate storage.
 * Learning and check-in records are forwarded to AppLearningRecordManager. Storage keys and sync
 * calls use WelderexAppAccountApi.currentLoginUserUid at call time, so results follow whichever
 * user is logged in.
 */
package com.welderex.framework.api

import com.welderex.framework.repo.db.pojo.AppLearningRecordInfo
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppLearningRecordManager
import welderex.hub.JsonUtil
import welderex.hub.KeyValueDelegate
import org.json.JSONObject

/**
 * 学习管理 Api，提供（学习记录、签到、打卡营）一系列相关操作
 */
class WelderexAppLearningApi {
    companion object {
        private val tagDelegate = lazy { WelderexAppLearningApi::class.simpleName }
        val TAG by tagDelegate

        fun clearUserCheckinCampReviewData() {
            WelderexLogApi.dLog("clearUserCheckinCampReviewData()")
            try {
                // The class is loaded by name and the method is invoked with a null receiver, so
                // it must be static. A missing class or method is caught, logged and ignored.
                val cls = Class.forName("cn.telleto.android.digitize.module.exam.vm.ExamIndexViewModel")
                val method = cls.getMethod("clearUserCheckinCampReviewData")
                method.invoke(null)
            } catch (e: Exception) {
                WelderexLogApi.exception(TAG, e)
            }
        }

        fun getUserCheckinCampProgress(): String? {
            WelderexLogApi.dLog("getUserCheckinCampProgress()")
            try {
                val cls = Class.forName("cn.telleto.android.digitize.module.exam.vm.ExamIndexViewModel")
                val method = cls.getMethod("getUserCheckinCampProgress")
                // as? gives null for a result that is not a String, and a caught exception also
                // yields null.
                return method.invoke(null) as? String
            } catch (e: Exception) {
                WelderexLogApi.exception(TAG, e)
                return null
            }
        }

        fun isCheckinCampNewWordsLearned(): Boolean {
            // 只返回是否学完 新词题
            WelderexLogApi.dLog("isCheckinCampNewWordsLearned()")
            try {
                val cls = Class.forName("cn.telleto.android.digitize.module.exam.vm.ExamIndexViewModel")
                val method = cls.getMethod("isCheckinCampNewWordsLearned")
                // A null or non-Boolean result counts as false, as does any caught exception.
                return method.invoke(null) as? Boolean ?: false
            } catch (e: Exception) {
                WelderexLogApi.exception(TAG, e)
                return false
            }
        }

        fun setCheckInCampRegisterInfo(checkInCampRegisterInfoJo: JSONObject?) {
            // The value is stored under the same per-user key that getCheckInCampRegisterInfo
            // reads. A null object is saved as an empty string.
            KeyValueDelegate.put(
                0,
                "1216_${WelderexAppAccountApi.currentLoginUserUid}",
                checkInCampRegisterInfoJo?.toString() ?: ""
            )
        }

        fun getCheckInCampQwUrl(): String {
            // The local delegated property reads the stored value when it is returned and defaults
            // to an empty string.
            val qwUrl by KeyValueDelegate(0, "1217_${WelderexAppAccountApi.currentLoginUserUid}", "")
            return qwUrl
        }

        fun getCheckInCampRegisterInfo(): JSONObject? {
            // 打卡营报名信息
            val registerInfo by KeyValueDelegate(0, "1216_${WelderexAppAccountApi.currentLoginUserUid}", "")
            var jo: JSONObject? = null
            // Only a string that JsonUtil recognises as a JSON object is parsed; otherwise the
            // method returns null.
            if (JsonUtil.isJsonObject(registerInfo)) {
                jo = JsonUtil.toJsonObject(registerInfo)
            }
            return jo
        }

        fun isCheckInCampRegisterActive(): Boolean {
            // 当前时间小于最后时间戳，返回为还在有效期内
            val nowSecond = WelderexAppEnvApi.getServertime() / 1000
            val jo = getCheckInCampRegisterInfo()
            // Elvis binds tighter than <, so missing registration info compares against 0 and
            // yields false for any positive time. Example: 1_700_000_000_000 / 1000 =
            // 1_700_000_000, which against a lasted value of 1_700_000_100 gives true.
            return nowSecond < jo?.optLong("lasted") ?: 0L
        }

        fun addLearningCheckInRecord() {
            AppLearningRecordManager.addCheckInRecord()
        }

        /**
         * This is synchronized on the companion object, so record additions and deletions through
         * this class run one at a time. The read methods below are not synchronized.
         */
        @Synchronized
        fun addLearningRecord(gid: String, type: String, uwid: String, volume: String? = "0", siteid: String? = "0") {
            AppLearningRecordManager.addRecord(gid, type, uwid, volume, siteid)
        }

        @Synchronized
        fun deleteLearningRecord(gid: String, type: String, uwid: String, volume: String? = "0") {
            AppLearningRecordManager.deleteRecord(gid, type, uwid, volume)
        }

        @Synchronized
        fun deleteLearningRecordWithType(type: String) {
            AppLearningRecordManager.deleteRecordsWithType(type)
        }

        fun getLearningRecordList(gid: String, type: String): List<AppLearningRecordInfo?>? {
            return AppLearningRecordManager.getRecordList(gid, type)
        }

        fun hasBeenLearned(gid: String, type: String, uwid: String, isVolume: Boolean? = null): Boolean {
            return AppLearningRecordManager.hasBeenLearned(gid, type, uwid, isVolume)
        }

        fun getLearningCheckInDays(ftime: Long? = null, ttime: Long? = null): Int {
            return AppLearningRecordManager.getCheckInDays(ftime, ttime)
        }

        fun isTodayCheckIn(): Boolean {
            return AppLearningRecordManager.isTodayCheckIn()
        }

        fun getLearningDataForSync(dataTag: String): JSONObject {
            // Sync data is fetched and applied for the current login user and is tagged by
            // dataTag.
            return AppLearningRecordManager.getDataForSync(WelderexAppAccountApi.currentLoginUserUid, dataTag)
        }

        fun handlerLearningDataSyncData(sdata: JSONObject, dataTag: String) {
            AppLearningRecordManager.handleSyncData(WelderexAppAccountApi.currentLoginUserUid, sdata, dataTag)
        }
    }
}
