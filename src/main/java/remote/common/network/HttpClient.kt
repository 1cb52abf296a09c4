/*
 * Each service from create gets its own Retrofit, but all share one OkHttp client.
 * LiveDataCallAdapterFactory claims only methods returning LiveData<ResponseBean<X>> and hands
 * Retrofit X as the type Gson decodes. Each LiveData then sends its call once and posts one
 * ResponseBean.
 */
package remote.common.network

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services for the TV receivers' HTTP APIs. A service method returns
 * LiveData<ResponseBean<T>>: the request is sent once the LiveData becomes active, and its outcome
 * is posted as the single value. Bodies are JSON (Gson).
 */
object HttpClient {
    /**
     * Connect timeout is 5 s and read timeout 10 s; a timeout reaches onFailure.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Retrofit rejects a baseUrl whose path does not end in "/".
     */
    fun <T> create(baseUrl: String, service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(LiveDataCallAdapterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)

    private object LiveDataCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null lets Retrofit try other adapter factories for this method.
            if (getRawType(returnType) != LiveData::class.java) return null
            val beanType = getParameterUpperBound(0, returnType as ParameterizedType)
            if (getRawType(beanType) != ResponseBean::class.java) return null
            // For LiveData<ResponseBean<Status>>, bodyType is Status.
            return LiveDataCallAdapter<Any>(getParameterUpperBound(0, beanType as ParameterizedType))
        }
    }

    private class LiveDataCallAdapter<R>(private val bodyType: Type) : CallAdapter<R, LiveData<ResponseBean<R>>> {
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<R>): LiveData<ResponseBean<R>> = object : LiveData<ResponseBean<R>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                // A Retrofit Call can run only once, so reactivation after all observers left must
                // not enqueue it again.
                if (!started.compareAndSet(false, true)) return
                call.enqueue(object : Callback<R> {
                    override fun onResponse(call: Call<R>, response: Response<R>) {
                        val body = response.body()
                        // A 2xx answer with no body counts as failure; a 404 gives "HTTP 404 "
                        // plus the reason phrase.
                        postValue(
                            if (response.isSuccessful && body != null) ResponseBean(true, body, "")
                            else ResponseBean(false, null, "HTTP ${response.code()} ${response.message()}")
                        )
                    }

                    override fun onFailure(call: Call<R>, t: Throwable) {
                        // Network errors, timeouts and bodies Gson cannot parse all end here.
                        postValue(ResponseBean(false, null, t.message ?: t.toString()))
                    }
                })
            }
        }
    }
}
