/*
 * Static facade that forwards login checks, token and uid reads, and account saving or clearing to
 * AccountStore, plus one preference read through PrefDelegate. saveUserInfo is the path that
 * stores a full account, and it first resets FloatingPositionHolder.
 */
package com.welderex.framework.api

import com.welderex.framework.repo.db.pojo.AppAccountInfo
import welderex.hub.AccountStore
import welderex.hub.FloatingPositionHolder
import welderex.hub.PrefDelegate

class WelderexAppAccountApi {

    companion object {

        fun isLogin(): Boolean {
            return AccountStore.isLogin()
        }

        fun isLogin(userInfo: AppAccountInfo?): Boolean {
            return AccountStore.checkLogin(userInfo)
        }

        val currentLoginUserAuth: String
            get() {
                return AccountStore.authToken()
            }

        val currentLoginUserUid: String
            get() {
                return AccountStore.uid()
            }

        /**
         * The holder reset runs even when the argument is null; only non-null info is saved,
         * followed by its uid and auth pair.
         */
        fun saveUserInfo(userInfoEntity: AppAccountInfo?) {
            FloatingPositionHolder.instance().reset()
            userInfoEntity?.let {
                val store = AccountStore
                store.saveInfo(it)
                store.saveAuth(it.uid, it.auth)
            }
        }

        val loginUserInfo: AppAccountInfo?
            get() {
                return AccountStore.loginInfo()
            }

        fun getOtherUserInfo(uid: String?): AppAccountInfo? {
            return AccountStore.otherInfo(uid)
        }

        /**
         * Stores only the uid and token pair, with no AppAccountInfo.
         */
        fun cacheUserInfoWithL2(uid: String?, authToken: String?) {
            AccountStore.saveAuth(uid, authToken)
        }

        //退出当前账号
        fun quitCurrentAccount() {
            AccountStore.clear()
        }

        val lastLoginUserInfo: AppAccountInfo?
            get() {
                return AccountStore.lastLoginInfo()
            }

        fun getUserSchoolLogo(): String {
            // A local delegated property, so the delegate's getValue runs when schoolLogo is
            // returned.
            val schoolLogo by PrefDelegate(0, "1208", "")
            return schoolLogo
        }

    }
}
