/*
 * Shows a three-step tutorial for mirroring through the TV's own screen cast, reusing
 * MirrorTutorialActivity's layout with a different title and different steps. Start opens
 * SmartTVActivity and finishes this screen, so going back does not return here.
 */
package com.dalvevan.cast.universal.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.TitleView

/**
 * How to mirror through the TV's own screen cast (type 1, opened from the mirror hub): the steps,
 * then Start leads to the smart-TV mirroring screen.
 */
class GuideTutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mirror_tutorial)
        findViewById<TitleView>(R.id.title_view).setOnLeftClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<TextView>(R.id.tv_tutorial_title).setText(R.string.screen_mirror_title)
        // Each string is numbered from 1 and the lines are joined with newlines, so the text reads
        // "1. ", "2. ", "3. " followed by each step.
        findViewById<TextView>(R.id.tv_tutorial_steps).text = listOf(
            R.string.smarttv_page_type1_tips,
            R.string.smarttv_page_type2_tips,
            R.string.smarttv_page_type3_tips
        ).mapIndexed { index, id -> "${index + 1}. ${getString(id)}" }.joinToString("\n")
        findViewById<TextView>(R.id.tv_tutorial_start).setOnClickListener {
            startActivity(Intent(this, SmartTVActivity::class.java))
            finish()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        /**
         * Callers start the screen through this, and the type travels as the type extra.
         */
        fun open(context: Context, type: Int) {
            context.startActivity(Intent(context, GuideTutorialActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
