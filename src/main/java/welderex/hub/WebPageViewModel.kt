package welderex.hub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.base.AppBaseApplication
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream

/**
 * Data of a web page shown in the app: the init data handed to its script and the page resources
 * the app ships itself.
 */
class WebPageViewModel : ViewModel() {

    private val initData = MutableLiveData<String>()

    /**
     * The user and environment parameters as a JSON string; account fields only for a logged-in
     * user.
     */
    fun getInitData(): LiveData<String> {
        // Built once. Later calls return the same string even if the login changes.
        if (initData.value == null) {
            val json = JSONObject()
            val userInfo = WelderexAppAccountApi.loginUserInfo
            if (WelderexAppAccountApi.isLogin(userInfo)) {
                json.put("uid", userInfo!!.uid)
                json.put("auth", userInfo.auth)
            }
            json.put("cid", WelderexAppEnvApi.getClientId())
            val atypeId = WelderexAppEnvApi.getAtypeId()
            json.put("atype", atypeId)
            // dtype carries the same value as atype.
            json.put("dtype", atypeId)
            json.put("ver", WelderexAppEnvApi.getVersion())
            initData.value = json.toString()
        }
        return initData
    }

    /**
     * A request for a file below the page's folder is answered from the assets folder named
     * [appTag] when the app ships that file; anything else loads from the network (null).
     */
    fun interceptRequest(url: String?, pageUrl: String?, appTag: String): InputStream? {
        if (url.isNullOrEmpty() || pageUrl.isNullOrEmpty()) return null
        // Example: page "a/b/page.html?x=1" gives base "a/b/", and url "a/b/js/m.js?v=2" gives
        // path "js/m.js".
        val base = pageUrl.substringBefore('?').substringBeforeLast('/') + "/"
        if (!url.startsWith(base)) return null
        val path = url.removePrefix(base).substringBefore('?')
        // A url equal to the base names no file.
        if (path.isEmpty()) return null
        return try {
            AppBaseApplication.application.assets.open("$appTag/$path")
        } catch (e: IOException) {
            null
        }
    }
}
