/*
 * Reasons a mirror session fails or ends on the receiver side.
 */
package com.dalvevan.cast.universal.mirror.firetv

enum class MirrorErrorType {
    /**
     * 接受端启动失败
     */
    RECEIVER_START_FAILED,

    /**
     * 接受端被占用
     */
    RECEIVER_OCCUPIED,

    CLOSED
}
