/*
 * Media kind that CastFireTv passes to FireReceiverController.playMedia, each with its string
 * value.
 */
package com.dalvevan.cast.universal.cast.firetv

enum class CastType(val value: String) {
    VIDEO("VIDEO"), IMAGE("IMAGE"), AUDIO("AUDIO")
}
