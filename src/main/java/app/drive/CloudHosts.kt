package app.drive

import com.dropbox.core.http.OkHttp3Requestor
import com.google.api.services.drive.Drive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * Where the cloud clients send their requests. Each address is one system property, so a run can
 * point a client at a replacement server on this machine; unset, the clouds' own hosts are used.
 */
object CloudHosts {

    /** Root URL of the Drive API: the "cloud.drive.url" property, else Drive's own. */
    val driveRootUrl: String
        get() = System.getProperty("cloud.drive.url") ?: Drive.DEFAULT_ROOT_URL

    /**
     * HTTP client of the Dropbox SDK. With the "cloud.dropbox.url" property set, every Dropbox
     * request (API, content and sign-in token hosts) goes to that address, its path unchanged.
     */
    fun dropboxHttpClient(): OkHttpClient {
        val client = OkHttp3Requestor.defaultOkHttpClient()
        val base = System.getProperty("cloud.dropbox.url")?.toHttpUrl() ?: return client
        return client.newBuilder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder()
                .scheme(base.scheme).host(base.host).port(base.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
    }
}
