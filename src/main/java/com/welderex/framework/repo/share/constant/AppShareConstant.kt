/*
 * Holds the share channel identifiers, the share picture file name, the image size and the default
 * image URL. AppShareChannel limits annotated String values to the five channel identifiers, and
 * this is checked only at source level because its retention is SOURCE.
 */
package com.welderex.framework.repo.share.constant

import androidx.annotation.StringDef

class AppShareConstant {
	companion object {
		//微信朋友
		const val WECHAT_FRIENDS = "wechat_friends"

		//微信朋友圈
		const val WECHAT_MOMENTS = "wechat_moments"

		//qq
		const val QQ = "qq"

		//qq空间
		const val QQ_ZONE = "qq_zone"

		//sina微博
		const val SINA_WEIBO = "sina_weibo"

		const val SHARE_PICTURE_FILE_NAME = "share_picture.png"
		const val SHARE_IMAGE_SIZE = 150
		const val DEFAULT_SHARE_IMAGE_URL = "https://cdn.example/app/share/80.png"
	}

	@Retention(AnnotationRetention.SOURCE)
	@StringDef(
		WECHAT_FRIENDS, WECHAT_MOMENTS, QQ, QQ_ZONE, SINA_WEIBO
	)
	annotation class AppShareChannel
}
