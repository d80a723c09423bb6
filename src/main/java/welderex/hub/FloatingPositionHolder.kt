/*
 * One process-wide object, created eagerly in the companion, keeps where the floating search box
 * was left (x, y) and where the floating player was left (mediaX, mediaY). The search pair is
 * public and assigned directly. The player pair is written only through saveX and saveY, and reset
 * zeroes all four. The same object also forwards to shared services: it registers the WeChat app
 * id on the API held by PayPlatform, builds a Weibo API on first use, opens lexicons through
 * LexiconManager and reads binary pages from an app dictionary. The companion also owns one
 * ResourceManager and one GsonHolder, so every caller shares their caches and queue.
 */
package welderex.hub

import android.graphics.Typeface
import com.google.gson.Gson
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.welderex.framework.api.WelderexAppLexiconApi
import com.welderex.framework.base.AppBaseApplication

/**
 * Where the floating search and media views were last dropped, and the shared framework instances
 * handed out with it: lexicons, the WeChat and Weibo APIs, name lookups and one Gson.
 */
class FloatingPositionHolder private constructor() {

    // 悬浮搜索框位置
    var x: Float = 0f
    var y: Float = 0f

    // 悬浮播放器位置
    private var mediaX: Float = 0f
    private var mediaY: Float = 0f

    /**
     * Built on the first getApi call. `by lazy` keeps whatever comes back, including null, so
     * later calls never retry the factory.
     */
    private val weiboApi: IWBAPI? by lazy { WBAPIFactory.createWBAPI(AppBaseApplication.application) }

    fun searchViewX(): Float = x

    fun searchViewY(): Float = y

    fun mediaViewX(): Float = mediaX

    fun mediaViewY(): Float = mediaY

    /**
     * Writes the player coordinate, not x. Callers move the search box by assigning x and y
     * directly.
     */
    fun saveX(x: Float) {
        mediaX = x
    }

    fun saveY(y: Float) {
        mediaY = y
    }

    fun reset() {
        x = 0f
        y = 0f
        mediaX = 0f
        mediaY = 0f
    }

    /**
     * Registration happens only when PayPlatform already holds a WeChat API. A null API skips it
     * without any error.
     */
    fun init() {
        getWxApi()?.registerApp(WxConfig.getWxAppId())
    }

    fun getWxApi(): IWXAPI? = PayPlatform.getInstance().getWxApi()

    fun getHolder(): FloatingPositionHolder = this

    fun getApi(): IWBAPI? = weiboApi

    fun getManager(): FloatingPositionHolder = this

    fun openLexicon(name: String?, path: String?): LuaLexicon? = LexiconManager.getInstance().openLexicon(name, path)

    /**
     * Same lookup as openLexicon with the same arguments.
     */
    fun loadLexicon(name: String?, path: String?): LuaLexicon? = openLexicon(name, path)

    /**
     * A page the app ships in its "<atype>.ui_resources" lexicon, keyed by its url.
     */
    fun getBytes(atype: String, url: String, normalize: Boolean): ByteArray? {
        // With normalize true the url passes through StringUtils.normalize first. Either way,
        // atype "main" reads from the dictionary "main.ui_resources". The result is null when that
        // dictionary is absent or has no entry for the key.
        val key = if (normalize) StringUtils.normalize(url) else url
        return WelderexAppLexiconApi.getADict("$atype.ui_resources")?.getBinary(key)
    }

    /**
     * Resource lookups by name, as WelderexAppResApi hands them out.
     */
    class ResourceManager {

        /**
         * getUwidQueue hands out this list itself, so changes made by a caller are seen by every
         * other holder of the shared ResourceManager.
         */
        private val uwidQueue = ArrayList<String>()

        private val typefaces = HashMap<String, Typeface?>()

        fun getArrayId(name: String?): Int = ResourceUtils.getArrayId(name)

        fun getColorId(name: String?): Int = ResourceUtils.getColorId(name)

        fun getDrawableId(name: String?): Int = ResourceUtils.getDrawableId(name)

        /**
         * Resolves the name as a mipmap identifier against the application context, unlike the
         * other getters, which go through ResourceUtils helpers.
         */
        fun getMipmapId(name: String?): Int {
            val context = AppBaseApplication.application
            return ResourceUtils.getIdentifier(context, name, "mipmap")
        }

        fun getString(name: String?): String? = ResourceUtils.getString(name)

        /**
         * The font asset "font/<name>.ttf"; null when there is none.
         */
        fun getTypeface(name: String?): Typeface? {
            if (name.isNullOrEmpty()) return null
            // Locking the map means two threads asking for the same new name build at most one
            // Typeface. A failed load stores null, and getOrPut treats a null value as absent, so
            // a missing font is tried again on every later call.
            return synchronized(typefaces) {
                typefaces.getOrPut(name) {
                    try {
                        Typeface.createFromAsset(AppBaseApplication.application.assets, "font/$name.ttf")
                    } catch (e: RuntimeException) {
                        null
                    }
                }
            }
        }

        fun getUwidQueue(): ArrayList<String> = uwidQueue

        /**
         * The old contents are always dropped first, so passing null leaves the queue empty rather
         * than unchanged.
         */
        fun setUwidQueue(datas: List<String>?) {
            uwidQueue.clear()
            datas?.let { uwidQueue.addAll(it) }
        }
    }

    class GsonHolder {
        val gSon: Gson = Gson()
    }

    companion object {

        @JvmField
        val instance = FloatingPositionHolder()

        private val resources = ResourceManager()

        private val gsonHolder = GsonHolder()

        fun instance(): FloatingPositionHolder = instance

        fun getInstance(): FloatingPositionHolder = instance

        fun positions(): FloatingPositionHolder = instance

        fun resourceManager(): ResourceManager = resources

        fun getGsonHolder(): GsonHolder = gsonHolder
    }
}
