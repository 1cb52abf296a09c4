/*
 * Lists one Dropbox folder and passes the result to the continuation. It reuses or pushes the
 * folder's DriveData on the shared folder stack, pages through the listing until no more entries
 * remain, keeps folders, videos and pictures as DriveItems, and replaces the stored list with
 * them. The continuation gets SUCCESS_EMPTY, SUCCESS_NO_MORE with the items, or ERROR for any
 * exception.
 */
package app.drive

import app.mime.FileTypes
import com.dropbox.core.v2.files.FileMetadata

class DropboxFetchFilesCoroutine(
    private val folderPath: String,
    private val continuation: (file: FetchResult<DriveItem>) -> Unit
) {
    suspend fun fetchFiles() {
        try {
            var folder: DriveData? =
                DropboxController.folderStack.lastOrNull { it.folder == folderPath }
            if (folder == null) {
                folder = DriveData(folderPath)
                DropboxController.folderStack.push(folder)
            }

            val files = folder.files
            // With no client the folder is reported as SUCCESS_EMPTY, not as an error.
            var iterator = DropboxController.client?.files()
                ?.listFolder(folderPath)
                ?: return continuation(FetchResult(FetchResult.FetchStatus.SUCCESS_EMPTY))
            val result = arrayListOf<DriveItem>()
            do {
            iterator.entries?.forEach { e ->
                val fileType = DropboxController.classify(e)
                if (fileType == MediaType.Folder || fileType == MediaType.Video || fileType == MediaType.Pic) {
                    // The lower-cased path serves as id, which DriveFileCache encodes into the
                    // cache name, and for files again as the later path field; folders leave that
                    // empty and get 0 size and time.
                    val item = DriveItem(
                        e.pathLower ?: "",
                        e.name,
                        fileType,
                        if (e is FileMetadata) e.size else 0L,
                        0L,
                        if (e is FileMetadata) e.serverModified.time else 0L,
                        0,
                        0,
                        FileTypes.find(e.name)?.mimeType ?: "",
                        if (fileType == MediaType.Folder) "" else e.pathLower ?: "",
                        "",
                        e,
                        CloudSource.Dropbox,
                        if (fileType == MediaType.Folder) DriveItem.ItemViewType.Folder
                        else DriveItem.ItemViewType.STRIP_MEDIA
                    )
                    result.add(item)
                }
            }
            // Each further page is fetched with the previous cursor; no more entries, or a client
            // gone null, ends the loop.
            val next = if (iterator.hasMore) DropboxController.client?.files()?.listFolderContinue(iterator.cursor) else null
            if (next != null) iterator = next
            } while (next != null)

            // Drops names ending in "tiff" or "jp2"; the match is case-sensitive, so "scan.TIFF"
            // stays.
            val filteredResult = result.filterNot { item -> item.name.endsWith("tiff") || item.name.endsWith("jp2") }
            // Clearing and refilling keeps the same list object the stacked DriveData holds.
            files.clear()
            files.addAll(filteredResult)

            // Emptiness is judged from this folder's stored files.
            if (files.isEmpty()) {
                continuation(FetchResult(FetchResult.FetchStatus.SUCCESS_EMPTY))
            } else {
                continuation(
                    FetchResult(
                        FetchResult.FetchStatus.SUCCESS_NO_MORE,
                        filteredResult,
                    )
                )
            }
        } catch (e: Exception) {
            continuation(FetchResult(FetchResult.FetchStatus.ERROR))
        }
    }
}
