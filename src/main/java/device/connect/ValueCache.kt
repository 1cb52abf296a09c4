/*
 * Holds one process-wide ConcurrentHashMap behind static get and put. get returns null for absent
 * keys, and put overwrites earlier values.
 */
package device.connect

import java.util.concurrent.ConcurrentHashMap

class ValueCache {
    companion object{
        val cache:ConcurrentHashMap<Any,Any> = ConcurrentHashMap()
        @JvmStatic
        fun get(key:String):Any?{
            return if (cache.containsKey(key)) cache[key]
            else null
        }

        @JvmStatic
        fun put(key: String, value: Any) {
            cache[key] = value
        }
    }

}
