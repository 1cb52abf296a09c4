package loader

import android.content.Context
import android.database.Cursor
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.common.media.local.LocalMediaItem

/**
 * Reads one kind of media (photos, videos or audio) from the media store. [load] queries the
 * columns it is given, each read as its type (String, Long or Int), turns every row into an item
 * ([toItem]), leaves out the items [mapper] returns true for, and hands the rest to the callback.
 */
abstract class MediaLoader<T : LocalMediaItem>(protected val context: Context, private val contentUri: Uri) {

    fun interface Callback<T> {
        fun onLoaded(list: ArrayList<T>)
    }

    /** Leaves out every item it returns true for (for example the app's own transcoded copies). */
    var mapper: ((Any?) -> Any?)? = null

    protected abstract fun toItem(row: Map<String, Any?>): T

    suspend fun load(columns: Map<String, Class<*>?>, callback: Callback<T>) {
        val items = withContext(Dispatchers.IO) {
            val list = ArrayList<T>()
            context.contentResolver.query(contentUri, columns.keys.toTypedArray(), null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val row = HashMap<String, Any?>()
                    for ((name, type) in columns) {
                        row[name] = read(cursor, name, type)
                    }
                    val item = toItem(row)
                    if (mapper?.invoke(item) != true) list.add(item)
                }
            }
            list
        }
        callback.onLoaded(items)
    }

    private fun read(cursor: Cursor, name: String, type: Class<*>?): Any? {
        val index = cursor.getColumnIndex(name)
        if (index < 0 || cursor.isNull(index)) return null
        return when (type) {
            java.lang.Long.TYPE, java.lang.Long::class.java -> cursor.getLong(index)
            java.lang.Integer.TYPE, java.lang.Integer::class.java -> cursor.getInt(index)
            else -> cursor.getString(index)
        }
    }

    protected fun Map<String, Any?>.string(name: String): String = this[name] as? String ?: ""

    protected fun Map<String, Any?>.long(name: String): Long = (this[name] as? Number)?.toLong() ?: 0L

    protected fun Map<String, Any?>.int(name: String): Int = (this[name] as? Number)?.toInt() ?: 0
}
