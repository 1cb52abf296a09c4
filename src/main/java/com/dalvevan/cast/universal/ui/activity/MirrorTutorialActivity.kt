/*
 * Shows the two-step direct-mirror tutorial and checks the connected device when Start is tapped.
 * If the device is supported or absent, DirectMirrorActivity opens and this screen finishes. Any
 * other device type only gets a toast, and the user stays here.
 */
package com.dalvevan.cast.universal.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.device.connect.DeviceConnectionManager
import app.mirror.MirrorStateListener
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.TitleView

/**
 * How direct mirroring works (opened from the mirror hub): the steps, then Start opens the
 * direct-mirror screen, unless the connected TV is of a type direct mirroring does not support.
 */
class MirrorTutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mirror_tutorial)
        findViewById<TitleView>(R.id.title_view).setOnLeftClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<TextView>(R.id.tv_tutorial_title).setText(R.string.direct_mirror_title)
        // The two steps are numbered 1 and 2 and joined with a newline into one text.
        findViewById<TextView>(R.id.tv_tutorial_steps).text = listOf(
            R.string.screen_mirror_tips_2_text_1,
            R.string.screen_mirror_tips_3_text_1
        ).mapIndexed { index, id -> "${index + 1}. ${getString(id)}" }.joinToString("\n")
        findViewById<TextView>(R.id.tv_tutorial_start).setOnClickListener {
            val device = DeviceConnectionManager.getConnectedDevice()
            // With no device connected, the check is skipped and mirroring opens anyway. Otherwise
            // the device's type must be listed in MirrorStateListener.allowedModels.
            if (device == null || MirrorStateListener.allowedModels.contains(device.type)) {
                startActivity(Intent(this, DirectMirrorActivity::class.java))
                finish()
            } else {
                Toast.makeText(this, getString(R.string.not_support_mirror_tip), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
