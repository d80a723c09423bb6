/*
 * Keeps the lexicon packs and hdb word stores opened through the app, keyed by name, so they can
 * be reused and released later. Every DictManager method is synchronized on the one lazily created
 * instance.
 */
package welderex.hub

import com.welderex.framework.repo.lexicon.dao.DaoAppLocalHdb

/**
 * 框架资源仓库：按名称持有打开的词典资源包和 hdb 词库
 */
object AppRepo {

    val dictManager by lazy { DictManager() }

    class DictManager {

        private val dictNames = HashSet<String>()
        private val hdbs = HashMap<String, DaoAppLocalHdb>()
        private var nextHdbHandle = 1

        /**
         * 资源包未安装时从 assetsDir 安装，再打开
         */
        @Synchronized
        fun getDict(assetsName: String?, assetsDir: String): LuaLexicon? {
            // A failed load returns null and the name is not recorded.
            val dict = LexiconLoader.loadLexiconForAdgz(assetsName, assetsDir) ?: return null
            dictNames.add(assetsName!!)
            return dict
        }

        @Synchronized
        fun releaseDict(cikuName: String) {
            dictNames.remove(cikuName)
            LexiconLoader.closeLexicon(cikuName)
        }

        @Synchronized
        fun releaseAllDicts() {
            dictNames.forEach { LexiconLoader.closeLexicon(it) }
            dictNames.clear()
        }

        /**
         * 每个 hdb 文件占一个句柄，加载失败返回 null
         */
        @Synchronized
        fun getHdb(name: String?): DaoAppLocalHdb? {
            if (name.isNullOrEmpty()) return null
            // An hdb that is already loaded is returned as is; a new one takes the next handle
            // number, and only a successful load is cached.
            hdbs[name]?.let { return it }
            val hdb = DaoAppLocalHdb(nextHdbHandle++, name)
            if (!hdb.loadHdb()) return null
            hdbs[name] = hdb
            return hdb
        }

        @Synchronized
        fun releaseHdb(hdbFileName: String) {
            hdbs.remove(hdbFileName)?.releaseHdb()
        }
    }
}
