/*
 * Installs LuaLexicon packages by copying them from the app's assets, or from a downloaded zip,
 * into the lexicon directory, and opens them from there. An opened package is kept in a name-keyed
 * map until closeLexicon removes and closes it. decompressLexicon, decompressAssetsLexicons and
 * checkLexiconUpdateToDate call closeLexicon before they write. Each copy goes through copyTo,
 * which writes a temporary file and renames it over the target. hdb files are copied straight into
 * the pre-built data path and are never opened here.
 */
package welderex.hub

import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.log.api.WelderexLogApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipFile

/**
 * 词典资源包（LuaLexicon）的安装与加载。资源包安装在 files/lexicon/<name>.agdz，
 * 来源为 assets 中的 <name>.agdz（或 .adgz），或下载目录中的 <name>.zip（内含 <name>.agdz）。
 * hdb 词库安装到预置数据目录（WelderexAppFileApi.getEducationalDevicesPreBuildInDataPath）。
 */
object LexiconLoader {
    private const val TAG = "LexiconLoader"
    private const val LEXICON_SUFFIX = ".agdz"
    private const val ADGZ_SUFFIX = ".adgz"
    private const val ZIP_SUFFIX = ".zip"
    private const val HDB_SUFFIX = ".hdb"
    private const val ASSETS_LEXICON_DIR = "data/"

    private const val BASE_UI_RES_LEXICON = "base.uires"
    private const val CHUNK_LEXICON = "hdlg_ryfyrm.chunk"
    private const val LUA_LEXICON = "hdlg_ryfyrm.lua"

    /**
     * Guarded by synchronizing on the map itself, and holds at most one open LuaLexicon per name.
     */
    private val openedLexicons = HashMap<String, LuaLexicon>()

    private val lexiconDir: String
        get() = FileManagerTool.getBaseDir() + "lexicon" + File.separator

    private fun installedFile(name: String) = File(lexiconDir + name + LEXICON_SUFFIX)

    private fun downloadFile(name: String, isZipped: Boolean) =
        File(FileManagerTool.getDownloadDir() + name + if (isZipped) ZIP_SUFFIX else LEXICON_SUFFIX)

    /**
     * Null when the asset is missing or cannot be opened, so callers skip that package.
     */
    private fun openAsset(path: String): InputStream? = runCatching {
        AppBaseApplication.application.assets.open(path)
    }.getOrNull()

    /**
     * The input stream is closed after copying. The data goes to <dest>.temp first, and dest is
     * deleted and replaced only after the whole copy has succeeded, so a failed read leaves any
     * old dest as it was. The result is the outcome of renameTo, and any exception is logged and
     * gives false.
     */
    private fun copyTo(input: InputStream, dest: File): Boolean = runCatching {
        dest.parentFile?.mkdirs()
        val temp = File(dest.path + ".temp")
        input.use { inp -> FileOutputStream(temp).use { out -> inp.copyTo(out) } }
        dest.delete()
        temp.renameTo(dest)
    }.onFailure { WelderexLogApi.exception(TAG, it) }.getOrDefault(false)

    /**
     * 关闭已打开的同名资源包，安装或删除前调用
     */
    fun closeLexicon(name: String) {
        synchronized(openedLexicons) {
            // Because the package is removed before it is closed, a later openLexicon opens the
            // file anew.
            openedLexicons.remove(name)?.close()
        }
    }

    private fun openLexicon(name: String): LuaLexicon? {
        synchronized(openedLexicons) {
            // A cached package is returned without checking that its file still exists.
            openedLexicons[name]?.let { return it }
            val file = installedFile(name)
            if (!file.isFile) return null
            // A package that fails to open is logged and not cached, so the next call tries again.
            return runCatching { LuaLexicon(name, file.path) }
                .onFailure { WelderexLogApi.exception(TAG, it) }
                .getOrNull()
                ?.also { openedLexicons[name] = it }
        }
    }

    fun isLexiconHasInstall(assetsName: String?): Boolean {
        if (assetsName.isNullOrEmpty()) return false
        return installedFile(assetsName).isFile
    }

    fun deleteInstalledLexicon(assetsName: String?): Boolean {
        if (assetsName.isNullOrEmpty()) return false
        closeLexicon(assetsName)
        return installedFile(assetsName).delete()
    }

    fun isLexiconHasDownload(assetsName: String?, isZipped: Boolean): Boolean {
        if (assetsName.isNullOrEmpty()) return false
        return downloadFile(assetsName, isZipped).isFile
    }

    /**
     * 安装资源包：isDownloadCacheZip 时取下载目录中的 zip，否则取 assets/data/ 中的资源包。
     * md5 不为空时校验安装后的文件。
     */
    fun decompressLexicon(
        forceOverwrite: Boolean, assetsName: String?, md5: String?,
        isDownloadCacheZip: Boolean, autoDeleteZip: Boolean
    ): Boolean {
        if (assetsName.isNullOrEmpty()) return false
        val dest = installedFile(assetsName)
        // An existing install is kept unless forceOverwrite is set, and that path returns true
        // without the md5 check.
        if (dest.isFile && !forceOverwrite) return true
        // Drops the cached package so the next openLexicon reads the newly written file.
        closeLexicon(assetsName)
        var ok = false
        if (isDownloadCacheZip) {
            val zip = downloadFile(assetsName, true)
            if (zip.isFile) {
                ok = runCatching {
                    ZipFile(zip).use { zf ->
                        val entry = zf.getEntry(assetsName + LEXICON_SUFFIX)
                            ?: zf.entries().asSequence().firstOrNull { !it.isDirectory }
                        entry != null && copyTo(zf.getInputStream(entry), dest)
                    }
                }.onFailure { WelderexLogApi.exception(TAG, it) }.getOrDefault(false)
                // The zip is removed once the copy succeeds, which is before the md5 check below.
                if (ok && autoDeleteZip) zip.delete()
            }
        } else {
            // Only the .agdz name under assets/data/ is tried here.
            val input = openAsset(ASSETS_LEXICON_DIR + assetsName + LEXICON_SUFFIX)
            ok = input != null && copyTo(input, dest)
        }
        // The comparison ignores case, so an upper-case hex md5 also matches. On a mismatch the
        // installed file is deleted and false is returned.
        if (ok && !md5.isNullOrEmpty() && !md5.equals(StringUtils2.getFileMd5(dest.path), true)) {
            WelderexLogApi.eLog("$TAG->decompressLexicon() md5 mismatch name=$assetsName")
            dest.delete()
            ok = false
        }
        return ok
    }

    private fun listAssetLexicons(path: String?): List<String> {
        // Defaults to data/. Trailing slashes are stripped before listing, and only names ending
        // in .agdz are kept. A failed listing gives an empty list.
        val dir = (path ?: ASSETS_LEXICON_DIR).trimEnd('/')
        val names = runCatching { AppBaseApplication.application.assets.list(dir) }.getOrNull() ?: return emptyList()
        return names.filter { it.endsWith(LEXICON_SUFFIX) }
    }

    /**
     * 安装 assets 目录中尚未安装的全部资源包，fh(已完成数, 总数)
     */
    fun decompressAssetsLexicons(path: String?, fh: ((Int, Int) -> Unit)?) {
        // The same directory with exactly one trailing slash, used to open each listed file.
        val dir = (path ?: ASSETS_LEXICON_DIR).trimEnd('/') + "/"
        val names = listAssetLexicons(path)
        names.forEachIndexed { index, fileName ->
            val name = fileName.removeSuffix(LEXICON_SUFFIX)
            // Installed packages are skipped, and a failed copy is neither retried nor reported to
            // the caller.
            if (!isLexiconHasInstall(name)) {
                closeLexicon(name)
                openAsset(dir + fileName)?.let { copyTo(it, installedFile(name)) }
            }
            // Called for each listed file, installed or not, so the last call is (n, n). With no
            // files, fh is never called.
            fh?.invoke(index + 1, names.size)
        }
    }

    /**
     * Runs the same work on the IO dispatcher and suspends the caller until every package is
     * handled, so fh is invoked on an IO thread.
     */
    suspend fun blockDecompressAssetsLexicons(path: String?, fh: ((Int, Int) -> Unit)?) {
        withContext(Dispatchers.IO) {
            decompressAssetsLexicons(path, fh)
        }
    }

    /**
     * assets 中的资源包与已安装的不同（大小）时重新安装
     */
    fun checkLexiconUpdateToDate(assetPath: String) {
        val dir = assetPath.trimEnd('/') + "/"
        for (fileName in listAssetLexicons(assetPath)) {
            val name = fileName.removeSuffix(LEXICON_SUFFIX)
            val installed = installedFile(name)
            val assetSize = runCatching {
                // openFd gives the size without reading the asset, but it fails for assets stored
                // compressed. The fallback then reads the whole asset to count its bytes.
                AppBaseApplication.application.assets.openFd(dir + fileName).use { it.length }
            }.getOrNull() ?: openAsset(dir + fileName)?.use { it.readBytes().size.toLong() }
            // Example: an installed file of 1,000 bytes against an asset of 1,200 bytes is
            // reinstalled. Content that differs at the same size is not detected.
            if (!installed.isFile || (assetSize != null && assetSize != installed.length())) {
                closeLexicon(name)
                openAsset(dir + fileName)?.let { copyTo(it, installed) }
            }
        }
    }

    fun loadLexiconForAdgz(assetsAdgz: String?, assetsDir: String): LuaLexicon? {
        if (assetsAdgz.isNullOrEmpty()) return null
        // The source is assetsDir + name + .adgz joined without a separator, so assetsDir needs
        // its own trailing "/". The file is installed as <name>.agdz, and an existing install is
        // used as it is.
        if (!isLexiconHasInstall(assetsAdgz)) {
            val input = openAsset(assetsDir + assetsAdgz + ADGZ_SUFFIX) ?: return null
            if (!copyTo(input, installedFile(assetsAdgz))) return null
        }
        return openLexicon(assetsAdgz)
    }

    /**
     * 预置数据目录中免安装的资源包
     */
    fun loadFreeInstallLexicon(filename: String?): LuaLexicon? {
        if (filename.isNullOrEmpty()) return null
        val path = WelderexAppFileApi.getEducationalDevicesPreBuildInDataPath(filename)
        if (path.isNullOrEmpty() || !File(path).isFile) return null
        // The result is not kept in openedLexicons, so each call opens a new LuaLexicon and
        // closeLexicon never reaches it.
        return runCatching { LuaLexicon(filename, path) }
            .onFailure { WelderexLogApi.exception(TAG, it) }
            .getOrNull()
    }

    private fun hdbFile(name: String): File? {
        val path = WelderexAppFileApi.getEducationalDevicesPreBuildInDataPath(name)
        return if (path.isNullOrEmpty()) null else File(path)
    }

    fun isHdbHasInstall(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        return hdbFile(name)?.isFile == true
    }

    fun deleteInstalledHdb(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        // False when the path is unknown or the delete fails.
        return hdbFile(name)?.delete() == true
    }

    /**
     * 把 assets 中的 hdb 词库复制到预置数据目录，fh(已完成数, 总数)
     */
    fun decompressAssetsHdbs(assetsDir: String, fh: ((Int, Int) -> Unit)?) {
        val dir = assetsDir.trimEnd('/')
        // A failed listing yields no names, in which case fh is not called.
        val names = (runCatching { AppBaseApplication.application.assets.list(dir) }.getOrNull() ?: emptyArray())
            .filter { it.endsWith(HDB_SUFFIX) }
        names.forEachIndexed { index, name ->
            if (!isHdbHasInstall(name)) {
                val dest = hdbFile(name)
                val input = openAsset("$dir/$name")
                // Skipped without notice when the path or the asset is unavailable, though fh
                // still counts the file.
                if (dest != null && input != null) copyTo(input, dest)
            }
            fh?.invoke(index + 1, names.size)
        }
    }

    /**
     * 安装已下载到下载目录的资源包（<name>.zip），安装后删除 zip
     */
    fun downloadAndInstallCiku(cikuName: String?) {
        if (cikuName.isNullOrEmpty()) return
        if (isLexiconHasDownload(cikuName, true)) {
            // Forces a reinstall from the zip with no md5 check, and deletes the zip after a
            // successful copy.
            decompressLexicon(true, cikuName, null, true, true)
        } else {
            WelderexLogApi.eLog("$TAG->downloadAndInstallCiku() $cikuName$ZIP_SUFFIX not downloaded")
        }
    }

    /**
     * Each of these fixed names is opened from lexicon/<name>.agdz and cached. The result is null
     * when the package is not installed.
     */
    fun getBaseUiResLexicon(): LuaLexicon? = openLexicon(BASE_UI_RES_LEXICON)

    fun getChunkLexicon(): LuaLexicon? = openLexicon(CHUNK_LEXICON)

    fun getLuaLexicon(): LuaLexicon? = openLexicon(LUA_LEXICON)
}
