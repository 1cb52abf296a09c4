/*
 * Response shape with an optional string-keyed map, an integer status and an optional error
 * message.
 */
package com.dalvevan.cast.universal.bean

import androidx.annotation.Keep

@Keep
data class FireReceiverResponseBean(
    val data: Map<String, Any>?,
    val status: Int,
    val errorMessage: String?
)
