package device.connect

import java.util.concurrent.ConcurrentHashMap

class ValueCache {
    companion object{
        val cache:ConcurrentHashMap<Any,Any> = ConcurrentHashMap()
        /**
         * ConcurrentHashMap rejects null values, so null here only means the key is absent.
         */
        fun get(key:String):Any?{
            return if (cache.containsKey(key)) cache[key]
            else null
        }
    }

}
