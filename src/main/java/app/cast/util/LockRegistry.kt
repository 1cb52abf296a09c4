/*
 * Hands out one lock object per video id. It creates the object on the first request under a
 * global lock, so callers asking for the same id share one object.
 */
package app.cast.util

@JvmField
val locks = mutableMapOf<String, Any>()

fun acquireLock(videoId: String): Any{
    synchronized(lock) {
        if (!locks.containsKey(videoId)){
            return Any().also { locks[videoId] = it }
        }
        return locks[videoId]!!
    }
}

@JvmField
val lock = Any()
