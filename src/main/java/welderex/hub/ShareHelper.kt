package welderex.hub

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppMarketApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.repo.share.constant.AppShareConstant
import com.welderex.log.api.WelderexLogApi

/**
 * 分享: 微信好友/朋友圈走微信 SDK(未安装微信时提示), 其他渠道用系统分享
 */
object ShareHelper {

    private const val TAG = "ShareHelper"

    private const val SHARE_TS_RADIX = 36

    /**
     * 各渠道对应的客户端包名
     */
    private val channelPackages = mapOf(
        AppShareConstant.WECHAT_FRIENDS to "com.tencent.mm",
        AppShareConstant.WECHAT_MOMENTS to "com.tencent.mm",
        AppShareConstant.QQ to "com.tencent.mobileqq",
        AppShareConstant.QQ_ZONE to "com.tencent.mobileqq",
        AppShareConstant.SINA_WEIBO to "com.sina.weibo"
    )

    fun encodeShareTs(paramsNumber: Long): String = java.lang.Long.toString(paramsNumber, SHARE_TS_RADIX)

    fun decodeShareTs(decompStr: String): Long = decompStr.toLongOrNull(SHARE_TS_RADIX) ?: 0L

    fun isShareChannelAvailable(shareChannel: String): Boolean {
        if (isWechat(shareChannel)) {
            return PayPlatform.getInstance().getWxApi()?.isWXAppInstalled == true
        }
        val pkg = channelPackages[shareChannel] ?: return false
        return WelderexAppMarketApi.isOtherAppInstalled(pkg)
    }

    fun shareText(shareChannel: String, context: Activity, content: String) {
        if (isWechat(shareChannel)) {
            val msg = WXMediaMessage(WXTextObject(content))
            msg.description = content
            sendToWechat(shareChannel, "text", msg)
            return
        }
        systemShare(shareChannel, context, Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, content)
        })
    }

    fun shareImage(shareChannel: String, context: Activity, shareImagePath: String) {
        shareImage(shareChannel, context, BitmapFactory.decodeFile(shareImagePath))
    }

    fun shareImage(shareChannel: String, context: Activity, bitmap: Bitmap?) {
        if (bitmap == null) {
            WelderexLogApi.eLog("$TAG shareImage() failed bitmap is null")
            return
        }
        if (isWechat(shareChannel)) {
            val msg = WXMediaMessage(WXImageObject(bitmap))
            msg.thumbData = thumbData(bitmap)
            sendToWechat(shareChannel, "img", msg)
            return
        }
        val uri = MediaStore.Images.Media.insertImage(
            context.contentResolver, bitmap, AppShareConstant.SHARE_PICTURE_FILE_NAME, null
        )
        if (uri == null) {
            WelderexLogApi.eLog("$TAG shareImage() failed to save the image")
            return
        }
        systemShare(shareChannel, context, Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
        })
    }

    fun shareWebPage(
        shareChannel: String, context: Activity, title: String, url: String,
        description: String?, shareImagePath: String?
    ) {
        val bitmap = if (shareImagePath.isNullOrEmpty()) null else BitmapFactory.decodeFile(shareImagePath)
        shareWebPage(shareChannel, context, title, url, description, bitmap)
    }

    fun shareWebPage(
        shareChannel: String, context: Activity, title: String, url: String,
        description: String?, bitmap: Bitmap?
    ) {
        if (isWechat(shareChannel)) {
            val msg = WXMediaMessage(WXWebpageObject(url))
            msg.title = title
            msg.description = description
            if (bitmap != null) msg.thumbData = thumbData(bitmap)
            sendToWechat(shareChannel, "webpage", msg)
            return
        }
        val text = listOfNotNull(title, description?.takeIf { it.isNotEmpty() }, url).joinToString("\n")
        systemShare(shareChannel, context, Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
        })
    }

    fun shareToMiniProgram(
        title: String?, description: String?, webpageUrl: String?, thumbBitmap: Bitmap?,
        appletId: String, path: String?, miniProgramType: String?
    ): Boolean {
        val api = wxApi() ?: return false
        val obj = WXMiniProgramObject()
        obj.webpageUrl = webpageUrl
        obj.userName = appletId
        obj.path = path
        obj.miniprogramType = miniProgramType?.toIntOrNull() ?: WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        val msg = WXMediaMessage(obj)
        msg.title = title
        msg.description = description
        if (thumbBitmap != null) msg.thumbData = thumbData(thumbBitmap)
        val req = SendMessageToWX.Req()
        req.transaction = "miniProgram" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        return send(api, req)
    }

    fun openApplets(appletId: String, deeplinkContent: String?, tinyGameFrameKey: String?): Boolean {
        val api = wxApi() ?: return false
        val req = WXLaunchMiniProgram.Req()
        req.userName = appletId
        req.path = deeplinkContent
        req.extData = tinyGameFrameKey
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        return send(api, req)
    }

    /**
     * 打开微信, 在微信中联系客服
     */
    fun openCustomerSession(): Boolean {
        val api = wxApi() ?: return false
        return api.openWXApp()
    }

    private fun isWechat(shareChannel: String): Boolean =
        shareChannel == AppShareConstant.WECHAT_FRIENDS || shareChannel == AppShareConstant.WECHAT_MOMENTS

    /**
     * 已安装微信时的微信 SDK 接口; 未安装时提示并返回 null
     */
    private fun wxApi(): IWXAPI? {
        val api = PayPlatform.getInstance().getWxApi()
        if (api == null || !api.isWXAppInstalled) {
            WelderexLogApi.nLog("$TAG wechat not installed")
            WelderexAppUiApi.showToast(R.string.install_weixin)
            return null
        }
        return api
    }

    private fun sendToWechat(shareChannel: String, type: String, msg: WXMediaMessage) {
        val api = wxApi() ?: return
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()
        req.message = msg
        req.scene = if (shareChannel == AppShareConstant.WECHAT_MOMENTS) {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }
        send(api, req)
    }

    private fun send(api: IWXAPI, req: BaseReq): Boolean {
        val sent = api.sendReq(req)
        WelderexLogApi.nLog("$TAG sendReq() type=${req.type} sent=$sent")
        return sent
    }

    private fun thumbData(bitmap: Bitmap): ByteArray? {
        val size = AppShareConstant.SHARE_IMAGE_SIZE
        val thumb = Bitmap.createScaledBitmap(bitmap, size, size, true)
        return WelderexAppFileApi.getBitmapBytes(thumb, Bitmap.CompressFormat.JPEG, thumb != bitmap)
    }

    private fun systemShare(shareChannel: String, context: Activity, intent: Intent) {
        val pkg = channelPackages[shareChannel]
        try {
            if (pkg != null && WelderexAppMarketApi.isOtherAppInstalled(pkg)) {
                intent.setPackage(pkg)
                context.startActivity(intent)
            } else {
                context.startActivity(Intent.createChooser(intent, null))
            }
        } catch (e: Exception) {
            WelderexLogApi.exception(TAG, e)
            WelderexAppUiApi.showToast(R.string.login_not_installed)
        }
    }
}
