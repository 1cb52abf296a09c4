/*
 * Rebuilds the audio list shown by the activity after each edit of the search text, keeping items
 * whose title holds the typed characters in order, case-insensitive. It then refreshes the
 * adapter, the empty-state view, the scroll position and the action buttons.
 */
package com.dalvevan.cast.universal.ui.activity

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import remote.common.media.local.audio.AudioItem
import java.util.ArrayList
import java.util.regex.Pattern

class AudioFilterWatcher(val activity: AudioBrowseActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        activity.searchKeyword = s.toString()
        // With no items loaded yet, the result is an empty list, so the empty-state view shows.
        val list = if (activity.viewModel.audioItems == null) ArrayList<AudioItem>()
        else {
            // Fuzzy match: every typed character in order, anything in between
            val regex = ".*" + activity.searchKeyword?.indices?.joinToString("") { i -> Pattern.quote(activity.searchKeyword!![i].toString()) + ".*" }.orEmpty()
            // For input "ab" the pattern is .*\Qa\E.*\Qb\E.*, so "Cab Ride" matches. Quoting keeps
            // characters such as "." or "(" literal.
            val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
            // Items with a null title never match. An empty search gives ".*", which keeps every
            // titled item.
            activity.viewModel.audioItems!!.filter { i ->
                (activity.searchKeyword == null || i.title?.let { pattern.matcher(it).matches() } == true)
            }
        }
        activity.adapter.setList(list)
        activity.binding.clNoAudio.isVisible = list.isEmpty()
        if (s.isEmpty()) activity.binding.rvGrid.scrollToPosition(0)
        AudioBrowseActivity.updateActionButtons(activity)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
