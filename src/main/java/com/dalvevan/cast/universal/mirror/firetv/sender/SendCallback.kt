/*
 * Called when a sender's socket write fails; isVideo tells which stream failed.
 */
package com.dalvevan.cast.universal.mirror.firetv.sender

interface SendCallback {
    fun onSendFailed(isVideo: Boolean)
}
