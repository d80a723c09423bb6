/*
 * Moshi-serializable request body carrying a nullable list of strings named chars.
 */
package com.welderex.framework.repo.network.pojo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppHcrRequestData(val chars: List<String>?) : AppBaseRequestBean()
