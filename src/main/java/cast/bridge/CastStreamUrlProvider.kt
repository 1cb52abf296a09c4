/*
 * Registers the target as a Chromecast entry in CastUrlRegistry and returns the local server's
 * base URL joined to the registered path.
 */
package cast.bridge

import app.stream.CastUrlRegistry
import app.url.UrlJoiner
import com.dalvevan.cast.universal.CastApp

/**
 * Provides stream URLs for the local web server by registering URLs in the CastUrlRegistry.
 */
class CastStreamUrlProvider : (String, String, Boolean) -> String {
    override fun invoke(targetUrl: String, ext: String, isRemote: Boolean): String {
        // isRemote decides whether targetUrl is registered as a remote URL or as a local path.
        val source = if (isRemote) CastUrlRegistry.UrlSource.remoteUrL else CastUrlRegistry.UrlSource.localPath
        val entry = CastUrlRegistry.CastMediaEntry(
            targetUrl,
            source,
            CastUrlRegistry.CastTarget.CHROMECAST,
            ""
        )
        val path = CastUrlRegistry.register(entry, ext)
        // Needs CastManager.streamWebServer to be assigned already.
        return UrlJoiner.join(CastManager.streamWebServer.getBaseUrl(CastApp.getInstance()), "/", path)
    }
}
