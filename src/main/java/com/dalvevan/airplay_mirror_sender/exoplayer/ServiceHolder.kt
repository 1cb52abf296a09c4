/*
 * Wraps a CastMediaSessionService reference in a plain Java field.
 */
package com.dalvevan.airplay_mirror_sender.exoplayer

class ServiceHolder(@JvmField val service: CastMediaSessionService)
