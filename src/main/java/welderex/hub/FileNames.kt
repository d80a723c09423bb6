package welderex.hub

import android.net.Uri
import java.io.File
import java.security.MessageDigest

/**
 * File name for caching what this address points at: the MD5 of the address, with the extension
 * of its last path segment.
 */
fun String.toCacheName(): String {
    val digest = MessageDigest.getInstance("MD5").digest(toByteArray())
    val name = digest.joinToString("") { String.format("%02x", it) }
    // The query and fragment are cut before the extension is read, and dot > 0 gives ".hidden" no
    // extension. The digest covers the whole address, query included.
    val segment = substringBefore('?').substringBefore('#').substringAfterLast('/')
    val dot = segment.lastIndexOf('.')
    return if (dot > 0) name + segment.substring(dot) else name
}

fun String.toFileUri(): Uri = Uri.fromFile(File(this))
