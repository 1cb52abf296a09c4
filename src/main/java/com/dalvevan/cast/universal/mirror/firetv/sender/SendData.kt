/*
 * Holds a frame buffer with its size, pts and decode timestamp.
 */
package com.dalvevan.cast.universal.mirror.firetv.sender

data class SendData(val buffer: ByteArray, val size: Int, val pts: Long, val decodeTime: Long)
