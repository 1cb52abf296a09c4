/*
 * Receiver progress and state callbacks; CastFireTv registers itself through
 * FireReceiverController.addCastStatusListener.
 */
package com.dalvevan.cast.universal.cast.firetv

interface CastStatusListener {
    fun onProgress(position: Long, duration: Long)
    fun onStatusChange(state: PlayerState)
}
