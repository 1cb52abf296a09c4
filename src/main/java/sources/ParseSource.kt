package sources

/**
 * Which extractor produced a result list: the generic one for any page, or a site's own.
 */
enum class ParseSource {
    Web,
    Youtube,
    Vimeo
}
