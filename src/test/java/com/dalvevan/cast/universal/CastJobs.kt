package com.dalvevan.cast.universal

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.control.PlaybackItemState
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import app.device.connect.DeviceConnectionManager
import app.devices.DeviceManager
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import com.dalvevan.cast.universal.ui.view.RemindDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.tv.cast.PlaybackRecord
import tvstandin.SsdpStandIn
import tvstandin.TvStandIn
import java.io.File
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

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

    /** A real JPEG of [width] x [height] in the media store's album [album], listed as [mime]. */
    fun photo(name: String, album: String, mime: String = "image/jpeg", width: Int = 64, height: Int = 48): File {
        val image = java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, (x * 4 shl 16) or (y * 5 shl 8) or name.length * 20)
        val bytes = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "jpg", it) }.toByteArray()
        val file = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, bytes.size,
            "bucket_display_name" to album, "mime_type" to mime, "width" to width, "height" to height, "orientation" to 0)
        file.writeBytes(bytes)
        return file
    }

    /**
     * As the user does it: the photo card, a photo of the album (while the phone's screen
     * is cast to a TV, a reminder comes instead; then the TV must get a URL on the phone that
     * serves its bytes), a swipe to the next one, a HEIC photo (a JPEG made from it is served), a
     * turn (the turned JPEG is served), a tap on the first thumbnail, stop. With [refuse] (the TV
     * is made to refuse photos), a tap on a thumbnail shows the play error's message first. With
     * [drop] (the TV is made to drop its connection at the next photo), that tap shows the play
     * error's message and stops loading; the next tap opens the connect screen and, the TV
     * connected again, its photo reaches the TV.
     */
    fun castPhotos(tv: TvStandIn, record: () -> PlaybackRecord?, pin: String? = null, drop: (() -> Unit)? = null,
                   refuse: (() -> Unit)? = null) {
        tvRecord = record
        phone()
        val photos = listOf(photo("beach.jpg", "Holiday"), photo("dunes.heic", "Holiday", "image/heic"))
        val home = TestApp.home()
        connect(home, tv.name, pin)

        TestApp.tapRow(home.binding.rvList, 3)
        val browse = next(home) as ImageBrowseActivity
        waitUntil("the photos listed") { browse.adapter.value.data.size == 2 }
        val screenCast = ShadowDisplayManager.addDisplay("", Display.TYPE_WIFI)
        TestApp.tapRow(browse.binding.rvGrid, 0)
        waitUntil("the mirroring reminder") { browse.supportFragmentManager.fragments.any { it is RemindDialog } }
        assertTrue(record()?.media().isNullOrEmpty())
        ShadowDisplayManager.removeDisplay(screenCast)
        (browse.supportFragmentManager.fragments.first { it is RemindDialog } as RemindDialog).binding!!.btnOk.performClick()
        TestApp.tapRow(browse.binding.rvGrid, 0)
        val player = next(browse) as ImagePlayActivity
        assertServes(record, photos[0], 1)

        player.binding.vpImages.currentItem = 1
        waitUntil("the HEIC photo as a JPEG") { record()!!.media().size == 2 && record()!!.lastMedia().fetchDone }
        assertEquals("image/jpeg", record()!!.lastMedia().fetchContentType)
        assertFalse(URL(record()!!.lastMedia().url).readBytes().contentEquals(photos[1].readBytes()))

        player.binding.ivTurnLeft.performClick()
        waitUntil("the turned photo") { record()!!.media().size == 3 && record()!!.lastMedia().fetchDone }
        assertFalse(URL(record()!!.lastMedia().url).readBytes().contentEquals(photos[1].readBytes()))

        TestApp.tapRow(player.binding.rvImageList, 0)
        assertServes(record, photos[0], 4)
        if (drop != null) {
            drop()
            TestApp.tapRow(player.binding.rvImageList, 1)
            waitUntil("the play error shown") { ShadowToast.getTextOfLatestToast() == player.getString(R.string.media_play_image_error) }
            assertFalse(player.binding.ivLoading.isShown)
            TestApp.tapRow(player.binding.rvImageList, 0)
            val asked = shadowOf(player).nextStartedActivity
            val screen = TestApp.start(asked) as ConnectActivity
            pickTv(screen, tv.name, pin)
            waitUntil("the connect screen closed") { screen.isFinishing }
            shadowOf(player).receiveResult(asked, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            assertServes(record, photos[0], 5)
        }
        if (refuse != null) {
            refuse()
            TestApp.tapRow(player.binding.rvImageList, 1)
            waitUntil("the play error shown") { ShadowToast.getTextOfLatestToast() == player.getString(R.string.media_play_image_error) }
        }

        player.binding.tvStopCasting.performClick()
        waitUntil("stop") { record()!!.commandNames().contains("stop") }
        assertTrue(player.isFinishing)
    }

    /**
     * A video of [size] bytes lasting [duration] ms in the media store's album [album]; the
     * platform's metadata reader finds that length in the file.
     */
    fun video(name: String, album: String, size: Int = 200_000, duration: Long = 60_000): File =
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, size, "album" to album, "mime_type" to "video/mp4",
            "duration" to duration, "width" to 1280, "height" to 720).also {
            ShadowMediaMetadataRetriever.addMetadata(it.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "$duration")
        }

    /** A song of [size] bytes by [artist] in the media store. */
    fun song(name: String, artist: String, size: Int = 100_000): File =
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, name, size, "album" to "Singles", "artist" to artist,
            "album_id" to 1L, "duration" to 180_000L, "mime_type" to "audio/mpeg")

    /**
     * As the user does it: the video card (each video's cover, cropped to its cell, takes
     * the place of the placeholder), a video of the album (its bytes are served to the TV), then
     * the player's controls: pause, and resume where the TV reports that it paused ([reportsState]);
     * where the TV offers them, forward 10 s, the seek bar and back 10 s ([seeks]), the volume bar,
     * volume keys and mute ([volume]); next and previous cast the neighbouring videos, a tap on the
     * playlist casts that video; with [unreadable], a tap on a video whose file the phone can't read
     * reports a play error and the TV gets nothing; stop ends the cast. A TV with the volume pad
     * ([volume]) is unmuted from its mute button; [pad] runs a TV's own pad steps.
     */
    fun castVideos(tv: TvStandIn, record: () -> PlaybackRecord?, pin: String? = null, reportsState: Boolean = true, seeks: Boolean, volume: Boolean,
                   unreadable: Boolean = false, pad: (VideoAudioPlayActivity) -> Unit = {}) {
        tvRecord = record
        phone()
        val videos = listOf(video("trip.mp4", "Trips"), video("party.mp4", "Trips"))
        val home = TestApp.home()
        connect(home, tv.name, pin)

        TestApp.tapRow(home.binding.rvList, 2)
        val browse = next(home) as VideoBrowseActivity
        waitUntil("the videos listed") { browse.adapter.data.size == 2 }
        val order = browse.adapter.data.map { item -> videos.first { it.name == item.title } }
        layOut(browse)
        for (row in order.indices) {
            val cover = browse.binding.rvGrid.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<ImageView>(R.id.iv_cover)
            waitUntil("the cover of ${order[row].name}") {
                (cover.drawable as? BitmapDrawable)?.bitmap?.let { it.width == cover.width && it.height == cover.height } == true
            }
        }
        TestApp.tapRow(browse.binding.rvGrid, 0)
        val player = next(browse) as VideoAudioPlayActivity
        layOut(player)
        assertServes(record, order[0], 1)
        pauseAndResume(player, record, "video", reportsState)
        if (seeks) {
            val position = CastPlayerHolder.player.activeSession()!!.position
            val sent = sends(record, "seek") { player.binding.ivForward.performClick() }!!.toLong()
            assertEquals((position + 10_000) / 1000, sent / 1000)
            layOut(player)
            val bar = player.binding.seekBar
            assertEquals("15000", sends(record, "seek") { drag(bar, bar.width / 4f) })
            val at = CastPlayerHolder.player.activeSession()!!.position
            val back = sends(record, "seek") { player.binding.ivBackward.performClick() }!!.toDouble()
            assertEquals((at - 10_000).coerceAtLeast(0).toDouble(), back, 2000.0)
        }
        if (volume) {
            player.binding.ivVolume.performClick()
            layOut(player)
            drag(player.binding.volumeBar, player.binding.volumeBar.width / 2f)
            waitUntil("volume 50") { record()!!.volume() == 50 }
            player.binding.ivVolumeUp.performClick()
            waitUntil("volume up") { record()!!.volume() > 50 }
            val louder = record()!!.volume()
            player.binding.ivVolumeDown.performClick()
            waitUntil("volume down") { record()!!.volume() < louder }
            player.binding.ivMute.performClick()
            waitUntil("muted") { record()!!.muted() }
            assertTrue(player.binding.clVolumePad.isShown)
            player.binding.ivMutePad.performClick()
            waitUntil("unmuted on the pad") { !record()!!.muted() }
        }
        pad(player)
        val afterNext = record()!!.media().size + 1
        player.binding.ivNext.performClick()
        assertServes(record, order[1], afterNext)
        player.binding.ivPrev.performClick()
        assertServes(record, order[0], afterNext + 1)
        val picked = videos.first { it.name == player.adapter.data[1].title }
        val count = record()!!.media().size + 1
        TestApp.tapRow(player.binding.rvItemList, 1)
        assertServes(record, picked, count)
        if (unreadable) {
            val broken = videos.first { it != picked }
            ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.absolutePath), IllegalArgumentException("setDataSource failed"))
            val errors = CopyOnWriteArrayList<String?>()
            val listener = object : PlayStateListener.Listener<UniversalSession> {
                override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
                    if (event.type == PlayEvent.EventType.PLAY_ERROR) errors += event.state?.mediaItem?.title
                }
            }
            CastPlayerHolder.sessions.addListener(listener)
            TestApp.tapRow(player.binding.rvItemList, player.adapter.data.indexOfFirst { it.title == broken.name })
            waitUntil("the play error for ${broken.name}") { broken.name in errors }
            CastPlayerHolder.sessions.removeListener(listener)
            assertEquals(count, record()!!.media().size)
        }
        sends(record, "stop") { player.binding.tvStopCasting.performClick() }
    }

    /**
     * Once the [what] plays, pause reaches the TV; where the TV [reportsState], the player shows
     * paused and the next tap sends play.
     */
    fun pauseAndResume(player: VideoAudioPlayActivity, record: () -> PlaybackRecord?, what: String, reportsState: Boolean = true) {
        val state = { player.viewModel.getPlaybackStream()?.state }
        waitUntil("the $what playing") { state() == PlaybackItemState.PlaybackState.PLAYING }
        sends(record, "pause") { player.binding.ivPlayPause.performClick() }
        if (reportsState) {
            waitUntil("the $what paused") { state() == PlaybackItemState.PlaybackState.PAUSE }
            sends(record, "play") { player.binding.ivPlayPause.performClick() }
        }
    }

    /** Runs [action] and waits for the TV's next command named [name]; returns its value. */
    fun sends(record: () -> PlaybackRecord?, name: String, action: () -> Unit): String? {
        val before = record()!!.commands().size
        action()
        waitUntil(name) { record()!!.commands().drop(before).any { it.name == name } }
        return record()!!.commands().drop(before).first { it.name == name }.value
    }

    /** A finger put down on [view] at [x] and lifted there. */
    fun drag(view: View, x: Float) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1f, 0))
        }
    }

    /** Lays the screen out at 1080 x 1920, as the phone draws it. */
    fun layOut(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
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
        pickTv(TestApp.follow(home, 10) as ConnectActivity, name, pin)
    }

    /** On the connect [screen], taps the TV named [name] and, once it asks and the PIN is read, types [pin]. */
    fun pickTv(screen: ConnectActivity, name: String, pin: String? = null) {
        waitUntil("$name in the TV list") { screen.deviceAdapter.data.any { it.name == name } }
        TestApp.tapRow(screen.binding.rvDeviceList, screen.deviceAdapter.data.indexOfFirst { it.name == name })
        if (pin != null) {
            waitUntil("the PIN dialog") { pinDialog(screen) != null }
            TestApp.idle(1000)
            pinDialog(screen)!!.binding!!.etPin.setText(pin)
            pinDialog(screen)!!.binding!!.tvOk.performClick()
        }
        waitUntil("$name connected") { DeviceConnectionManager.getConnectedDevice()?.name == name }
        TestApp.idle(1000)
    }

    private fun pinDialog(screen: ConnectActivity) =
        screen.supportFragmentManager.fragments.filterIsInstance<EnterPinDialog>().firstOrNull { it.dialog?.isShowing == true }

    /** The TV whose playback [waitUntil] shows when it times out. */
    var tvRecord: () -> PlaybackRecord? = { null }

    /** Lets the main looper run with the clock until [done], for at least 60 s. */
    fun waitUntil(what: String, done: () -> Boolean) = try {
        TestApp.waitUntil(what, 60, done)
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; the TV: ${tvRecord()}; found: " +
            DeviceManager.devices.map { "${it.name} ${it.type} ${it.status}" })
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
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
            if (rows.removeAll { uri.toString() == "${it.first}/${it.second}" }) 1 else 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
