package welderex.hub

import android.content.Context

/**
 * Storage folders of the framework, made when the framework starts.
 */
object AppFileManager {

    private val dirs = arrayOf("database/", "image/", "audio/cache/", "audio/record/", "audio/evaluate/")

    /**
     * The return values are ignored, because each lookup is made only for the folder it creates.
     */
    fun init(context: Context) {
        for (dir in dirs) {
            FileUtil.instance.getFileStoragePath(context, dir)
        }
    }
}
