/*
 * Sealed class with no members of its own that only nests a Moshi model holding offline package
 * records and an md5 string.
 */
package com.welderex.framework.repo.network.pojo

import com.welderex.framework.repo.db.pojo.AppOffLinePackageInfo
import com.squareup.moshi.JsonClass

sealed class AppRequestResult {
    @JsonClass(generateAdapter = true)
    data class AppOfflineLexiconRequestData(val packages: List<AppOffLinePackageInfo>?, val md5: String?) : AppBaseRequestBean()
}
