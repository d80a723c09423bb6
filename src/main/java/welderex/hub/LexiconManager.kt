/*
 * Keeps one open LuaLexicon per name in a single lazily created instance; openLexicon checks the
 * cache, then the path, then opens the package.
 */
package welderex.hub

import com.welderex.log.api.WelderexLogApi

import java.io.File

/**
 * 按名称缓存打开的词典资源包，同名再次打开时返回已打开的
 */
class LexiconManager private constructor() {

    private val lexicons = HashMap<String, LuaLexicon>()

    @Synchronized
    fun openLexicon(name: String?, path: String?): LuaLexicon? {
        if (name.isNullOrEmpty() || path.isNullOrEmpty()) return null
        // A cached name wins before the path is checked, so opening the same name with a second
        // path returns the first package.
        lexicons[name]?.let { return it }
        if (!File(path).isFile) return null
        // A constructor failure is logged and nothing is cached, so a later call tries again.
        return runCatching { LuaLexicon(name, path) }
            .onFailure { WelderexLogApi.exception(TAG, it) }
            .getOrNull()
            ?.also { lexicons[name] = it }
    }

    companion object {
        private const val TAG = "LexiconManager"

        private val manager by lazy { LexiconManager() }

        fun getInstance(): LexiconManager = manager
    }
}
