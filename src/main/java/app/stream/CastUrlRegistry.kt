package app.stream

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The media the app's own HTTP server ([StreamWebServer]) hands out: each cast registers the file
 * or remote address it shows and gets the path the TV fetches it under.
 */
object CastUrlRegistry {

    enum class UrlSource {
        /** A file on the phone. */
        localPath,
        /** A web address, fetched by the server with the entry's headers. */
        remoteUrL
    }

    /** The kind of TV that fetches the entry; DLNA renderers get the DLNA transfer headers. */
    enum class CastTarget {
        CHROMECAST,
        FIRE_TV,
        DLNA,
        WEB_OS,
        OTHER
    }

    /**
     * [path] is a file path or a URL, as [source] says; [headers] are sent with a remote fetch.
     */
    class CastMediaEntry @JvmOverloads constructor(
        val path: String,
        val source: UrlSource,
        val target: CastTarget,
        val mimeType: String,
        val headers: Map<String, String> = emptyMap()
    ) {
        /**
         * The Content-Type it is served with: [mimeType] when it is one ("video/mp4"); the
         * Chromecast path passes the item's title there, so otherwise it is guessed from [path] ("" when
         * unknown).
         */
        val contentType: String
            get() = if (mimeType.contains('/')) mimeType
            else java.net.URLConnection.guessContentTypeFromName("." + getExtension(path)) ?: ""
    }

    private val entries = ConcurrentHashMap<String, CastMediaEntry>()

    /** Registers [entry] and returns the path segment it is served under, ending in ".[extension]". */
    fun register(entry: CastMediaEntry, extension: String): String {
        val key = UUID.randomUUID().toString().replace("-", "")
        val segment = if (extension.isEmpty()) key else "$key.$extension"
        entries[segment] = entry
        return segment
    }

    /** [getExtension], as the Roku cast names it. */
    fun fileSuffix(path: String): String = getExtension(path)

    /** The extension of [path], the key Chromecast entries are registered under: [getExtension]. */
    fun makeEntryKey(path: String): String = getExtension(path)

    fun get(segment: String): CastMediaEntry? = entries[segment]

    /** The extension of a file path or of a URL's path, for example "mp4"; "" when it has none. */
    fun getExtension(path: String): String {
        val name = path.substringBefore('?').let { if ("://" in it) it.substringBefore('#') else it }.substringAfterLast('/')
        return if (name.contains('.')) name.substringAfterLast('.') else ""
    }
}
