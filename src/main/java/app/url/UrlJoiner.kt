package app.url

/** Builds a URL from its parts, for example the server address, "/" and a registered path. */
object UrlJoiner {
    fun join(vararg parts: String): String = parts.joinToString("")
}
