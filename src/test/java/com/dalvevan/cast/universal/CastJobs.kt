package com.dalvevan.cast.universal

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device.connect.DeviceConnectionManager
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContentResolver
import standin.tv.cast.PlaybackRecord
import tvstandin.SsdpStandIn
import tvstandin.TvStandIn
import java.io.File
import java.net.InetAddress
import java.net.URL

/**
 * What the cast tests share: the phone's media store filled with real files, the phone on Wi-Fi
 * at 127.0.0.1 (the address the app's stream server hands to the TVs), TV stand-ins found through
 * SSDP, and the user's taps (connect a TV from the home screen, pick a row of a list).
 */
object CastJobs {

    /** Starts [tvs] and points the app's discovery at them. */
    fun startTvs(vararg tvs: TvStandIn): SsdpStandIn {
        val ssdp = SsdpStandIn()
        for (tv in tvs) {
            tv.start()
            ssdp.tvs.add(tv)
        }
        System.setProperty("cast.discovery.host", ssdp.start())
        return ssdp
    }

    /**
     * The phone is on Wi-Fi with the address 127.0.0.1 and may read its media. Frames are drawn
     * as the clock advances (the spinners turn without end, so an idle that draws every frame at
     * once never ends).
     */
    fun phone() {
        ShadowChoreographer.setPaused(true)
        TestApp.wifi()
        val wifi = TestApp.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = WifiInfo.Builder().build()
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(wifi).setConnectionInfo(info)
        shadowOf(TestApp.context as android.app.Application).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        MediaStoreStandIn.attachInfo(TestApp.context, android.content.pm.ProviderInfo().apply { authority = MediaStore.AUTHORITY })
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, MediaStoreStandIn)
    }

    /**
     * Puts a file of [size] bytes in the media store under [uri] (Images/Video/Audio), with the
     * [columns] of its row; returns the file.
     */
    fun addMedia(uri: Uri, name: String, size: Int, vararg columns: Pair<String, Any?>): File {
        val file = File(TestApp.context.getExternalFilesDir(null), name)
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(size) { (it * 31 + name.length).toByte() })
        val id = (MediaStoreStandIn.rows.size + 1).toLong()
        MediaStoreStandIn.rows += Triple(uri, id, mapOf(
            "_id" to id, "_data" to file.path, "_display_name" to name, "_size" to size,
            "date_added" to id, *columns
        ))
        return file
    }

    /** A real JPEG of [width] x [height] in the media store's album [album]. */
    fun photo(name: String, album: String, width: Int = 64, height: Int = 48): File {
        val image = java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, (x * 4 shl 16) or (y * 5 shl 8) or name.length * 20)
        val bytes = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "jpg", it) }.toByteArray()
        val file = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, bytes.size,
            "bucket_display_name" to album, "mime_type" to "image/jpeg", "width" to width, "height" to height, "orientation" to 0)
        file.writeBytes(bytes)
        return file
    }

    /**
     * Issue 4 as the user does it: the photo card, a photo of the album (the TV must get a URL on
     * the phone that serves its bytes), a swipe to the next one, a turn (the turned JPEG is
     * served), stop.
     */
    fun castPhotos(tv: TvStandIn, record: () -> PlaybackRecord?, pin: String? = null) {
        tvRecord = record
        phone()
        val photos = listOf(photo("beach.jpg", "Holiday"), photo("dunes.jpg", "Holiday"))
        val home = TestApp.home()
        connect(home, tv.name, pin)

        tap(home.binding.rvList, 3)
        val browse = next(home) as ImageBrowseActivity
        waitUntil("the photos listed") { browse.adapter.value.data.size == 2 }
        tap(browse.binding.rvGrid, 0)
        val player = next(browse) as ImagePlayActivity
        assertServes(record, photos[0], 1)

        player.binding.vpImages.currentItem = 1
        assertServes(record, photos[1], 2)

        player.binding.ivTurnLeft.performClick()
        waitUntil("the turned photo") { record()!!.media().size == 3 && record()!!.lastMedia().fetchDone }
        assertFalse(URL(record()!!.lastMedia().url).readBytes().contentEquals(photos[1].readBytes()))

        player.binding.tvStopCasting.performClick()
        waitUntil("stop") { record()!!.commandNames().contains("stop") }
        assertTrue(player.isFinishing)
    }

    /** The TV got its [count]th address, on the phone, and it serves [file]'s bytes. */
    fun assertServes(record: () -> PlaybackRecord?, file: File, count: Int) {
        waitUntil("${file.name} on the TV") { record()?.media()?.size == count && record()!!.lastMedia().fetchDone }
        val url = record()!!.lastMedia().url
        assertTrue(url, url.startsWith("http://127.0.0.1:"))
        assertArrayEquals(file.readBytes(), URL(url).readBytes())
    }

    /**
     * Taps the home screen's connect icon and, on the connect screen, the TV named [name]; a TV
     * that asks for a PIN gets [pin].
     */
    fun connect(home: MainActivity, name: String, pin: String? = null) {
        home.binding.ivConnect.performClick()
        val screen = TestApp.follow(home, 10) as ConnectActivity
        waitUntil("$name in the TV list") { screen.deviceAdapter.data.any { it.name == name } }
        tap(screen.binding.rvDeviceList, screen.deviceAdapter.data.indexOfFirst { it.name == name })
        if (pin != null) {
            waitUntil("the PIN dialog") { screen.supportFragmentManager.fragments.any { it is EnterPinDialog } }
            val dialog = screen.supportFragmentManager.fragments.first { it is EnterPinDialog } as EnterPinDialog
            dialog.binding!!.etPin.setText(pin)
            dialog.binding!!.tvOk.performClick()
        }
        waitUntil("$name connected") { DeviceConnectionManager.getConnectedDevice()?.name == name }
        TestApp.idle(1000)
    }

    /** Taps the row at [position] of [list], as a finger does. */
    fun tap(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The TV whose playback [waitUntil] shows when it times out. */
    var tvRecord: () -> PlaybackRecord? = { null }

    /** Lets the main looper run with the clock until [done], for up to 30 s. */
    fun waitUntil(what: String, done: () -> Boolean) {
        repeat(300) {
            TestApp.idle(100)
            if (done()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what; the TV: ${tvRecord()}")
    }

    /** Opens the activity [from] started, waiting for it up to 10 s. */
    fun next(from: Activity): Activity {
        repeat(100) {
            TestApp.follow(from, 100)?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no screen opened from $from")
    }

    /** The phone's media store: rows of files put there by [addMedia]. */
    object MediaStoreStandIn : ContentProvider() {
        val rows = ArrayList<Triple<Uri, Long, Map<String, Any?>>>()

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val mine = rows.filter { it.first == uri || uri.toString().startsWith("${it.first}/${it.second}") }
            val columns = projection ?: mine.flatMap { it.third.keys }.distinct().toTypedArray()
            return MatrixCursor(columns).apply { for (row in mine) addRow(columns.map { row.third[it] }) }
        }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val row = rows.first { uri.toString() == "${it.first}/${it.second}" }
            return ParcelFileDescriptor.open(File(row.third["_data"] as String), ParcelFileDescriptor.MODE_READ_ONLY)
        }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
