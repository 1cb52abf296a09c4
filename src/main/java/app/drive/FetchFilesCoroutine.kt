/*
 * Lists one page of a Drive folder's direct children and reports it through the callback as a
 * FetchResult. Paging state for each folder lives in a DriveData on the controller's shared
 * folderStack. fetch finds or pushes that entry, sends its nextPageToken with the request, then
 * stores the new token and appends the kept items, so repeated calls for one folder move through
 * later pages. Children are kept only when their MIME type marks a folder, video or picture, and
 * names ending in tiff or jp2 are dropped.
 */
package app.drive

import app.consent.CastCompanionHelper
import app.mime.FileTypes
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.services.drive.model.FileList

internal class FetchFilesCoroutine(
    private val folderId: String,
    private val callback: (FetchResult<DriveItem>) -> Unit,
) {
    fun fetch() {
        val driveId = folderId
        // Reuse the paging state of this folder if it is already on the stack
        val item = GoogleDriveController.folderStack.findLast { driveData ->
            driveData.folder == driveId
        }
        // A folder seen for the first time gets a new entry pushed here, even if the network check
        // below then fails.
        val data = if (item == null) {
            val driveData = DriveData(driveId)
            GoogleDriveController.folderStack.push(driveData)
            driveData
        } else {
            item
        }

        // Fails without any network request when the network is down.
        if (!CastCompanionHelper.isAvailable(GoogleDriveController.context)) {
            callback.invoke(
                FetchResult<DriveItem>(FetchResult.FetchStatus.ERROR)
            )
            return
        }

        try {
            val content: FileList? = GoogleDriveController.driveService?.files()?.list()?.apply {
                // The query asks only for direct children of the folder. The field list trims the
                // response to the page token and the attributes read below. The order puts folders
                // first, then the most recently modified items.
                setQ("'$driveId' in parents")
                setSpaces("drive")
                setFields(
                    "nextPageToken, files(id, name, mimeType, modifiedTime, thumbnailLink, size, videoMediaMetadata, imageMediaMetadata)"
                )
                setOrderBy("folder,modifiedTime desc")
                // This is the token the previous call saved for this folder, so the request
                // continues where that page ended.
                setPageToken(
                    GoogleDriveController.folderStack.find { it.folder == driveId }?.nextPageToken ?: ""
                )
            }?.execute()

            // A null driveService also ends here, because content is then null. Returning before
            // the token is saved leaves the stored token unchanged.
            if (content?.files.isNullOrEmpty()) {
                callback.invoke(
                    FetchResult<DriveItem>(FetchResult.FetchStatus.SUCCESS_EMPTY)
                )
                return
            }

            val media = ArrayList<DriveItem>()
            content?.files?.forEach {
                val fileType = if (it.mimeType == ("application/vnd.google-apps.folder")) MediaType.Folder else if (
                    FileTypes.isVideo(it.mimeType ?: "")
                ) MediaType.Video else if (
                    FileTypes.isPicture(it.mimeType ?: "")
                ) MediaType.Pic else MediaType.Unknown
                // The size is read from the raw field map, and a missing key makes getValue throw
                // NoSuchElementException, so the size becomes 0.
                val fileSize = try {
                    it.getValue("size") as Long
                } catch (e: NoSuchElementException) {
                    0L
                }

                // Pictures, folders and missing metadata values get 0.
                val duration: Long? =
                    if (it.videoMediaMetadata != null) it.videoMediaMetadata.durationMillis else 0L
                // Width and height come from the image metadata for pictures and from the video
                // metadata for videos; folders get 0.
                val width: Int? = if (fileType == MediaType.Pic) {
                    if (it.imageMediaMetadata != null) it.imageMediaMetadata.width else 0
                } else if (fileType == MediaType.Video) {
                    if (it.videoMediaMetadata != null) it.videoMediaMetadata.width else 0
                } else 0
                val height: Int? = if (fileType == MediaType.Pic) {
                    if (it.imageMediaMetadata != null) it.imageMediaMetadata.height else 0
                } else if (fileType == MediaType.Video) {
                    if (it.videoMediaMetadata != null) it.videoMediaMetadata.height else 0
                } else 0
                // A file with no modified time gets 0.
                val time = it.modifiedTime?.value ?: 0L

                // Only folders, videos and pictures are listed
                if (fileType == MediaType.Folder || fileType == MediaType.Video || fileType == MediaType.Pic) {
                    media.add(
                        DriveItem(
                            it.id,
                            it.name,
                            fileType,
                            fileSize,
                            duration ?: 0L,
                            time,
                            width ?: 0,
                            height ?: 0,
                            it.mimeType,
                            it?.thumbnailLink ?: "",
                            "",
                            it,
                            CloudSource.GoogleDrive,
                            if (fileType == MediaType.Folder) DriveItem.ItemViewType.Folder else DriveItem.ItemViewType.STRIP_MEDIA
                        )
                    )
                }
            }
            // The filter runs after folders are added, so a folder named "scan.TIFF" is dropped as
            // well, since the match ignores case.
            val mediaFilter = media.filter {
                !it.name.endsWith("tiff", true) && !it.name.endsWith("jp2", true)
            }

            // Saving the token here sends the next call for this folder to the following page, and
            // files gathers every kept item loaded so far.
            data.nextPageToken = content?.nextPageToken
            data.files.addAll(mediaFilter)

            // A null or empty next token gives SUCCESS_NO_MORE. data carries only this page's
            // items, not the items gathered in files.
            callback.invoke(
                FetchResult(
                    (if (content?.nextPageToken.isNullOrEmpty()) FetchResult.FetchStatus.SUCCESS_NO_MORE else FetchResult.FetchStatus.SUCCESS),
                    data = mediaFilter
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // This exception means the account needs user action before Drive can be read, and it
            // is reported as ERROR_NO_BIND_ACCOUNT; any other failure is reported as ERROR.
            if (e is UserRecoverableAuthIOException) {
                callback.invoke(
                    FetchResult<DriveItem>(FetchResult.FetchStatus.ERROR_NO_BIND_ACCOUNT)
                )
            } else {
                callback.invoke(
                    FetchResult<DriveItem>(FetchResult.FetchStatus.ERROR)
                )
            }
        }
    }
}
