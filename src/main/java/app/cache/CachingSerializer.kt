/*
 * Caches results per request, passes values through a function, and serializes event messages, all
 * through two untyped fields whose contents depend on the constructor. The no-argument form sets
 * up a reusable byte buffer and data stream for serialize. The one-argument form pairs a function
 * with a ValueCache for load. Each method casts store or delegate to the type it needs, so it only
 * works on an instance built to match.
 */
package app.cache

import app.caching.CacheKey
import app.caching.CacheSlot
import app.caching.CacheSource
import app.caching.ResultCache
import app.caching.ValueCache
import androidx.media3.extractor.metadata.emsg.EventMessage
import app.function.Func1
import app.function.Func2
import app.provider.ValueProvider
import app.provider.ValueScope
import app.core.Outcome
import app.core.Outcomes
import app.serial.EventSerializer
import app.keys.CacheKeyFactory
import app.request.CacheItem
import app.request.CacheRequest
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.ref.SoftReference

class CachingSerializer : CacheSource, ValueProvider<Any?, Any?>, EventSerializer {
    
    @JvmField
    var store: Any? = null
    @JvmField
    var delegate: Any? = null
    
    constructor() {
        val bout = ByteArrayOutputStream(512)
        this.store = bout
        this.delegate = DataOutputStream(bout)
    }
    
    constructor(store: Func2<Any?, Any?, Any?>, delegate: Func1<Any?, Any?>) {
        this.store = store
        this.delegate = delegate
    }
    
    constructor(store: Func2<Any?, Any?, Any?>) {
        this.store = store
        this.delegate = ValueCache<Any, Any>()
    }
    
    constructor(capacity: Int)
    
    override fun isCacheable(): Boolean = false
    
    @Suppress("UNCHECKED_CAST")
    override fun load(request: CacheRequest, items: ArrayList<CacheItem>): Any? {
        // 요청 클래스별 슬롯 가져오기
        val slot = (delegate as ValueCache<Any, Any>).get(CacheKeyFactory.keyOf(request)) as CacheSlot
        
        // SoftReference에서 ResultCache 가져오기 (getOrCreate 패턴)
        var resultCache = slot.ref.get()
        // The slot holds its ResultCache through a SoftReference. The collector may drop it under
        // memory pressure; a fresh empty cache is then made and earlier results are computed
        // again.
        if (resultCache == null) {
            synchronized(slot) {
                // Reading again under the slot lock stops two threads that both saw null from
                // installing separate caches and losing each other's results.
                resultCache = slot.ref.get()
                if (resultCache == null) {
                    resultCache = ResultCache()
                    slot.ref = SoftReference(resultCache)
                }
            }
        }
        
        // 결과가 없으면 계산해서 putIfAbsent로 저장
        val itemKeys = items.map { CacheKey(it) }
        val resultMap = (resultCache as ResultCache).map
        
        // Keys are lists of CacheKey in item order, so the same items in another order get their
        // own entry. A Throwable from store is stored as a failure value rather than thrown, so
        // that failure is cached and returned like any other result.
        val outcome = resultMap.getOrPut(itemKeys) {
            // Outcome 래퍼로 예외 처리
            val result = try {
                (store as Func2<Any?, Any?, Any?>).invoke(request, items)
            } catch (e: Throwable) {
                Outcomes.failure(e)
            }
            Outcome(result)
        } as Outcome
        
        return outcome.value
    }
    
    @Suppress("UNCHECKED_CAST")
    override fun provide(scope: ValueScope, value: Any?): Any? {
        return (store as Func2<Any?, Any?, Any?>).invoke(scope, value)
    }
    
    override fun getType(): Class<*> {
        return delegate as Class<*>
    }
    
    override fun getValue(): Any? {
        return store
    }
    
    override fun setValue(value: Any?) {
        store = value
    }
    
    /**
     * EventMessage를 바이트 배열로 직렬화
     */
    fun serialize(message: EventMessage): ByteArray {
        // 구조: schemeIdUri(null 종료), value(null 종료), durationMs, id, messageData
        val bout = store as ByteArrayOutputStream
        // The buffer is reused across calls, so it is cleared first. toByteArray then returns a
        // copy that later calls leave unchanged.
        bout.reset()
        val dout = delegate as DataOutputStream
        
        try {
            // writeBytes keeps only the low byte of each char. Example: schemeIdUri "ab" and a
            // null value give 61 62 00 00, then eight big-endian bytes each for durationMs and id,
            // then messageData, which is 20 bytes plus the data.
            dout.writeBytes(message.schemeIdUri)
            dout.writeByte(0) // null 종료
            dout.writeBytes(message.value ?: "")
            dout.writeByte(0) // null 종료
            dout.writeLong(message.durationMs)
            dout.writeLong(message.id)
            dout.write(message.messageData)
            dout.flush()
            
            return bout.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }
}
