/*
 * Recursive size and delete for directory trees, an array resize helper and a map from file
 * extension to MIME type. The recursive helpers treat a null file or an unlistable directory as
 * empty, and they print exceptions instead of throwing them.
 */
package app.cast.util

import java.io.File

fun folderSize(file: File?): Long {
    // A null file skips this branch, because null == false is false. A missing file also reports
    // isDirectory as false, so length() gives 0 for it.
    if (file?.isDirectory == false) {
        return file.length()
    }
    var size: Long = 0
    try {
        // A null file or a null result from listFiles gives a size of 0.
        val files = file?.listFiles() ?: return 0
        for (child in files) {
            size += folderSize(child)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return size
}

fun deleteRecursively(file: File?, logging: Boolean = true) {
    if (file?.isDirectory == false) {
        file.delete()
        return
    }
    try {
        val files = file?.listFiles() ?: return
        for (child in files) {
            deleteRecursively(child, true)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The directory itself is deleted only after its children, and only when logging is true;
    // nested calls always pass true.
    if (logging) file?.delete()
}

// Reuses the array when it is large enough, marking the end with null; otherwise allocates one of the same type
fun <T> resizeArray(newSize: Int, array: Array<T?>): Array<T?> {
    @Suppress("UNCHECKED_CAST")
    val replacement: Array<T?> = when {
        // The new array starts with every slot null, and the old elements are not copied into it.
        array.size < newSize -> java.lang.reflect.Array.newInstance(
            array.javaClass.componentType, newSize
        ) as Array<T?>
        array.size > newSize -> {
            array[newSize] = null
            array
        }
        else -> array
    }
    return replacement
}


/**
 * Matching ignores case, so "MP4" gives video/mp4. An unknown extension comes back unchanged:
 * "mkv" returns "mkv".
 */
fun mimeTypeFor(ext: String): String = when (ext.lowercase()) {
    "ts" -> "video/mp2ts"
    "3gp" -> "video/3gpp"
    "f4v" -> "video/x-f4v"
    "flv" -> "video/x-flv"
    "m4a" -> "audio/mp4"
    "mp4" -> "video/mp4"
    "m3u8" -> "application/vnd.apple.mpegurl"
    "mpeg" -> "video/mpeg"
    "webm" -> "video/webm"
    else -> ext
}
