package com.dalvevan.cast.universal

import android.content.Intent
import android.os.Environment
import android.view.View
import com.dalvevan.cast.universal.transcode.TranscodeCache
import com.dalvevan.cast.universal.ui.view.ClearConfirmDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import remote.common.ui.BaseBindingActivity
import tvstandin.RokuStandIn
import java.io.File
import kotlin.concurrent.thread

/**
 * The storage bar shows the app's cache and the rest of the used space; each settings row
 * does its job as the user taps it: the pages open at their addresses,
 * share sends the store page, contact us opens the feedback form, clear cache empties the cache
 * after the confirmation, restore finds no purchase, back closes the screen.
 * The feedback form names each TV connected in this run, once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class SettingsTest {
    companion object {
        val study = RokuStandIn("127.0.0.2", "Study Roku")
        val den = RokuStandIn("127.0.0.3", "Den Roku")
        val ssdp by lazy { CastJobs.startTvs(study, den) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            listOf(study, den).forEach { it.stop() }
        }
    }

    @Test
    fun settingsRowsOpenTheirPagesEmptyTheCacheAndRestoreNothing() {
        ShadowChoreographer.setPaused(true)
        // The phone's storage is 60% in use; the app has a cached file.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400)
        File(TestApp.context.cacheDir, "logo.png").writeBytes(ByteArray(4096))
        ssdp
        TestApp.wifi()
        val home = TestApp.home()
        CastJobs.connect(home, study.name)
        val settings = SettingsSteps.open(home)
        val rows = settings.binding
        TestApp.waitUntil("the storage measured") { rows.storageBar.primaryRatio > 0 }
        assertEquals(0.6, rows.storageBar.primaryRatio + rows.storageBar.secondaryRatio, 1e-9)
        val pkg = settings.packageName
        fun tap(view: View) = SettingsSteps.tap(settings, view)

        assertEquals(BaseBindingActivity.PRIVACY_POLICY_URL, tap(rows.llPrivatePolicy)!!.dataString)
        assertEquals(BaseBindingActivity.TERMS_OF_USE_URL, tap(rows.llTermsOfUse)!!.dataString)
        assertEquals("https://www.castapp.example/troubleshoot/", tap(rows.llTroubleshoot)!!.dataString)
        assertEquals("https://play.google.com/store/account/subscriptions?package=$pkg", tap(rows.llManagerSubscription)!!.dataString)
        val share = tap(rows.llShare)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=$pkg",
            share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The recommended apps, in the order remote config gives.
        assertEquals("com.dalvevan.roku.remote", settings.recommendAdapter.data[0].packageName)
        assertEquals(9, settings.recommendAdapter.data.size)
        TestApp.tapRow(rows.rvRecommendList, 1)
        assertTrue(shadowOf(settings).nextStartedActivity.dataString!!.startsWith("https://play.google.com/store/apps/details?id=tv.remote.control.firetv&"))

        assertEquals(null, tap(rows.llContactUs))
        assertEquals(SettingsSteps.feedbackForm("Study+Roku"), SettingsSteps.confirmAlert(settings)!!.dataString)

        // Clear cache: a cached file and a transcode cache row are gone after the confirmation.
        TestApp.waitUntil("the transcode cache opened") { runCatching { TranscodeCache.db }.isSuccess }
        fun cachedRows(): Int { var n = 0; thread { n = TranscodeCache.db.transcodeDao.getAll().size }.join(); return n }
        thread {
            TranscodeCache.db.openHelper.writableDatabase.execSQL(
                "INSERT INTO transcode_cache (localPath, transcodePath) VALUES (?, ?)", arrayOf("/sdcard/a.heic", "/cache/a.jpg"))
        }.join()
        assertEquals(1, cachedRows())
        val cached = File(settings.cacheDir, "thumbs/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        tap(rows.tvClearCache)
        val confirm = settings.supportFragmentManager.fragments.filterIsInstance<ClearConfirmDialog>().single()
        assertTrue(cached.exists())
        confirm.binding!!.tvOk.performClick()
        TestApp.waitUntil("the cache emptied") { !cached.exists() && cachedRows() == 0 }

        tap(rows.llRestorePurchase)
        TestApp.waitUntil("the restore result") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.restore_purchase_none) }
        assertEquals(View.GONE, rows.ivRestoring.visibility)

        assertFalse(settings.isFinishing)
        ReflectionHelpers.getField<View>(rows.toolbar, "mNavButtonView").performClick()
        assertTrue(settings.isFinishing)

        CastJobs.connect(home, den.name)
        CastJobs.connect(home, study.name)
        val again = SettingsSteps.open(home)
        assertEquals(null, SettingsSteps.tap(again, again.binding.llContactUs))
        assertEquals(SettingsSteps.feedbackForm("Study+Roku,+Den+Roku"), SettingsSteps.confirmAlert(again)!!.dataString)
    }
}
