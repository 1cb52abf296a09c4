package firetv.remote

import app.responses.AcceptAllHostnameVerifier
import app.responses.TrustAllManager
import java.io.IOException
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The HTTP client of the Fire TV remote. The TV's remote API (HTTPS, port 8080) has a self-signed
 * certificate, so every certificate and host name is accepted.
 */
object HttpClientHolder {
    val instance: HttpClientHolder get() = this

    val client: OkHttpClient by lazy {
        val trustManager = TrustAllManager()
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), SecureRandom())
        OkHttpClient.Builder()
            .sslSocketFactory(context.socketFactory, trustManager)
            .hostnameVerifier(AcceptAllHostnameVerifier())
            .build()
    }

    /**
     * Sends a GET (isGet) or a POST with [body] (empty when null); [callback] gets the response, or
     * null and the IOException when the request failed.
     */
    fun send(isGet: Boolean, url: String, headers: Map<String, String>, body: RequestBody?, callback: (Any?, Any?) -> Any?) {
        val builder = Request.Builder().url(url)
        for ((name, value) in headers) builder.header(name, value)
        if (isGet) builder.get() else builder.post(body ?: ByteArray(0).toRequestBody(null))
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(null, e)
            }

            override fun onResponse(call: Call, response: Response) {
                callback(response, null)
            }
        })
    }

    fun request(isGet: Boolean, url: String, headers: Map<String, String>, body: RequestBody?, callback: (Any?, Any?) -> Any?) =
        send(isGet, url, headers, body, callback)
}
