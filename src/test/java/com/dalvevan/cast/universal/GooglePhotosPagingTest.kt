/*
 * Checks how the Google Photos fetch block pages through a library served by the local Photos
 * replacement. Each test builds a temporary library, points the controller at it through a system
 * property and a fresh PhotosLibrary client, and runs one fetch per page. It then reads the single
 * result that fetch reports. The controller's static nextPageToken carries the paging state from
 * one fetch to the next, so library() clears it before the first page.
 */
package com.dalvevan.cast.universal

import android.app.Application
import app.drive.DriveItem
import app.drive.FetchFilesBlock
import app.drive.FetchResult
import app.drive.FetchResult.FetchStatus
import app.drive.GooglePhotosController
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.photoslibrary.v1.PhotosLibrary
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.cloud.PhotosServer
import java.io.File
import java.nio.file.Files

/** Google Photos paging: pages of 99 follow the server's token until the last page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GooglePhotosPagingTest {

    /**
     * Files are named v000.mp4 upward, so in a library of 100 the last one is v099.mp4, which the
     * last-page check expects.
     */
    private fun library(files: Int): PhotosServer {
        val root = Files.createTempDirectory("library").toFile()
        repeat(files) { File(root, "v%03d.mp4".format(it)).writeBytes(ByteArray(16)) }
        val server = PhotosServer(root).apply { begin() }
        System.setProperty(PhotosServer.PROPERTY, server.rootUrl())
        GooglePhotosController.photosService = PhotosLibrary.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), null).build()
        // Cleared so that no token left by an earlier test carries into this one.
        GooglePhotosController.nextPageToken = ""
        return server
    }

    private fun page(firstPage: Boolean): FetchResult<DriveItem> {
        val results = ArrayList<FetchResult<DriveItem>>()
        // runBlocking waits until the block's run returns, and single() then fails if the block
        // reported no result or more than one.
        runBlocking { FetchFilesBlock({ results.add(it) }, firstPage).run() }
        return results.single()
    }

    @Test
    fun aLibraryOf100ComesInAPageOf99ThenTheLastOne() {
        val server = library(100)
        val first = page(true)
        assertEquals(FetchStatus.SUCCESS, first.status)
        assertEquals(99, first.items!!.size)
        // The second fetch resumes from the token the first one stored in the controller; out of
        // 100 files only the 100th is left.
        val last = page(false)
        assertEquals(FetchStatus.SUCCESS_NO_MORE, last.status)
        assertEquals(listOf("v099.mp4"), last.items!!.map { it.name })
        assertEquals("", GooglePhotosController.nextPageToken)
        server.stop()
    }

    @Test
    fun anEmptyLibraryIsEmptyAndAnUnreachableOneIsAnError() {
        val server = library(0)
        assertEquals(FetchStatus.SUCCESS_EMPTY, page(true).status)
        server.stop()
        // The server is already stopped, so the request cannot reach it and the block reports
        // ERROR as its one result.
        assertEquals(FetchStatus.ERROR, page(true).status)
    }
}
