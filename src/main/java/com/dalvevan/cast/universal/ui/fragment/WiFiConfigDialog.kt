/*
 * Builds a small dialog in code for one TV: its name as a bold centred title, two tip lines and an
 * OK button. All content comes from the arguments bundle that newInstance fills, so the fragment
 * manager can recreate the dialog with the same data. OK calls connect, which looks the TV up
 * again by id among DeviceConnectionManager's devices.
 */
package com.dalvevan.cast.universal.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.device.connect.DeviceConnectionManager
import com.dalvevan.cast.universal.R

/**
 * Opened from a TV of the first-run guide's device page: the TV's name, the two things to check
 * (TV on, phone and TV on the same Wi-Fi) and a button that connects to it (or closes, when it is
 * the TV already connected).
 */
class WiFiConfigDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        // Both colour arguments are colour resource ids, resolved here against the current
        // context.
        val titleColor = ContextCompat.getColor(context, args.getInt(ARG_TITLE_COLOR))
        val tipColor = ContextCompat.getColor(context, args.getInt(ARG_TIP_COLOR))
        // 16 dp converted to pixels and truncated. At density 2.75 this gives 44 px, and each tip
        // line gets half of that, 22 px, as top padding.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = args.getString(ARG_NAME)
                setTextColor(titleColor)
                setTypeface(null, Typeface.BOLD)
                textSize = 18f
                gravity = Gravity.CENTER
            })
            // The first tip is shown above the second, even though newInstance takes the second
            // tip first.
            for (tip in listOf(args.getString(ARG_FIRST_TIP), args.getString(ARG_SECOND_TIP))) {
                addView(TextView(context).apply {
                    text = tip
                    setTextColor(tipColor)
                    setPadding(0, padding / 2, 0, 0)
                })
            }
            addView(Button(context).apply {
                setText(R.string.ok)
                setOnClickListener { connect() }
            })
        }
    }

    /** Connects to the TV (unless it is the one already connected) and closes. */
    private fun connect() {
        val args = requireArguments()
        // When this TV is already the connected one, no new connect is started and the dialog only
        // closes.
        if (!args.getBoolean(ARG_CONNECTED)) {
            // If no device in the list has the stored id, no connect runs and the dialog still
            // closes.
            DeviceConnectionManager.getDevices().firstOrNull { it.id == args.getString(ARG_ID) }?.let {
                DeviceConnectionManager.connect(it, true)
            }
        }
        // Allowing state loss lets the dismissal go through even after the host's state has been
        // saved.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_NAME = "name"
        private const val ARG_CONNECTED = "connected"
        private const val ARG_SECOND_TIP = "second_tip"
        private const val ARG_FIRST_TIP = "first_tip"
        private const val ARG_TIP_COLOR = "tip_color"
        private const val ARG_TITLE_COLOR = "title_color"

        fun newInstance(
            id: String,
            name: String,
            connected: Boolean,
            secondTip: String,
            firstTip: String,
            tipColor: Int,
            titleColor: Int
        ): WiFiConfigDialog = WiFiConfigDialog().apply {
            // Colours go in as resource ids rather than resolved values, because onCreateView
            // resolves them.
            arguments = bundleOf(
                ARG_ID to id,
                ARG_NAME to name,
                ARG_CONNECTED to connected,
                ARG_SECOND_TIP to secondTip,
                ARG_FIRST_TIP to firstTip,
                ARG_TIP_COLOR to tipColor,
                ARG_TITLE_COLOR to titleColor
            )
        }
    }
}
