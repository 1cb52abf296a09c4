/*
 * Fetches one page of Google Photos media items through the service held by
 * GooglePhotosController, turns pictures and videos into DriveItem entries and reports the outcome
 * through onResult. The page token stored on the controller is sent with each request and replaced
 * by the response's token, so successive run calls move forward through the library and share that
 * cursor with any other user of the controller. When a response arrives, onResult receives one
 * result. Exceptions are mapped to a rate-limit, an unbound-account or a generic error status.
 */
package app.drive

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest
import com.google.api.client.util.DateTime
import com.google.api.services.photoslibrary.v1.model.MediaItem
import com.google.api.services.photoslibrary.v1.model.SearchMediaItemsRequest
import com.google.api.services.photoslibrary.v1.model.SearchMediaItemsResponse
import app.mime.FileTypes

/**
 * With includeEmptyCheck set, a page without items is reported as SUCCESS_EMPTY rather than as a
 * success carrying an empty list.
 */
class FetchFilesBlock(
    private val onResult: (FetchResult<DriveItem>) -> Unit,
    private val includeEmptyCheck: Boolean
) {

    suspend fun run() {
        val request = SearchMediaItemsRequest()
            .setPageSize(99)
            .setPageToken(GooglePhotosController.nextPageToken)
        try {
            // With no photosService set, nothing is requested and onResult is never called.
            GooglePhotosController.photosService?.let {
                val rq: AbstractGoogleClientRequest<SearchMediaItemsResponse> =
                    it.mediaItems()
                        .search(request)
                val list = mutableListOf<DriveItem>()
                // The request runs synchronously on the caller's dispatcher, and any exception it
                // throws reaches the catch block below.
                val response = rq.execute()
                response?.let { res ->
                    if (includeEmptyCheck && res.mediaItems.isNullOrEmpty()) {
                        onResult.invoke(
                            FetchResult(
                                FetchResult.FetchStatus.SUCCESS_EMPTY
                            )
                        )
                        return
                    }
                    res.mediaItems?.let { items: List<MediaItem> ->
                        for (item in items) {
                            // A null mime type is passed as an empty string. Video is tested
                            // first, so a type accepted by both checks counts as Video.
                            val mt = when {
                                FileTypes.isVideo(item.mimeType.orEmpty()) -> MediaType.Video
                                FileTypes.isPicture(item.mimeType.orEmpty()) -> MediaType.Pic
                                else -> MediaType.Unknown
                            }
                            // Items of Unknown type are dropped here and never reach the result
                            // list.
                            if (mt == MediaType.Pic || mt == MediaType.Video) {
                                // Width and height fall back to 0 without metadata. Videos get
                                // suffixes appended to baseUrl, while pictures use baseUrl
                                // unchanged for both URLs.
                                list.add(DriveItem(
                                    id = item.id,
                                    fileName = item["filename"].toString(),
                                    type = mt,
                                    size = item.size.toLong(),
                                    duration = 0L,
                                    timestamp = DateTime(item.mediaMetadata.creationTime).value,
                                    w = item.mediaMetadata?.width?.toInt() ?: 0,
                                    h = item.mediaMetadata?.height?.toInt() ?: 0,
                                    mime = item.mimeType,
                                    thumbUrl = if (mt == MediaType.Video) (item.baseUrl + "=d") else item.baseUrl,//Should we append  "=w202-h240" ?
                                    downloadUrl = if (mt == MediaType.Video) (item.baseUrl + "=dv") else item.baseUrl,
                                    sourceData = item,
                                    cloudSource = CloudSource.GooglePhotos,
                                    viewType = DriveItem.ItemViewType.SQUARE_MEDIA
                                ))
                            }
                        }
                    }
                    // Remove tiff and jp2 files
                    val filtered = mutableListOf<DriveItem>()
                    // The suffix match ignores case, so "scan.TIFF" and "map.Jp2" are removed, as
                    // is any name that merely ends in those letters.
                    list.forEach { dr ->
                        if (!dr.fileName.endsWith("tiff", true) && !dr.fileName.endsWith("jp2", true)) {
                            filtered.add(dr)
                        }
                    }
                    // A null token is stored as an empty string, and the token is saved before the
                    // callback runs, so a callback that starts another run uses the new token.
                    GooglePhotosController.nextPageToken = res.nextPageToken.orEmpty()
                    // A null or empty next token yields SUCCESS_NO_MORE; any other token yields
                    // SUCCESS.
                    onResult.invoke(
                        FetchResult(
                            if (res.nextPageToken.isNullOrEmpty()) FetchResult.FetchStatus.SUCCESS_NO_MORE else FetchResult.FetchStatus.SUCCESS,
                            filtered
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Both tests must pass: the body must contain "RATE_LIMIT_EXCEEDED" with matching
            // case, and the status message must equal "Too Many Requests" exactly. Otherwise the
            // exception falls through to the generic ERROR.
            if (e is GoogleJsonResponseException && e.content.contains(
                    "RATE_LIMIT_EXCEEDED",
                    false
                ) && e.statusMessage.equals("Too Many Requests")
            ) {
                onResult.invoke(
                    FetchResult(FetchResult.FetchStatus.ERROR_RATE_LIMIT_EXCEEDED)
                )
            } else if (e is UserRecoverableAuthIOException) {
                onResult.invoke(FetchResult(FetchResult.FetchStatus.ERROR_NO_BIND_ACCOUNT))
            } else onResult.invoke(FetchResult(FetchResult.FetchStatus.ERROR))
        }
    }
}
