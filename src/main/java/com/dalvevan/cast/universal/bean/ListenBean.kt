/*
 * Pairs a player state with a string-to-string data map and a message.
 */
package com.dalvevan.cast.universal.bean

import com.dalvevan.cast.universal.cast.firetv.PlayerState

data class ListenBean(
    val state: PlayerState,
    val data: Map<String, String>,
    val message: String
)
