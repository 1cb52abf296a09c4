package app.cast.ui

import app.cast.roku.RokuSession
import com.connectsdk.service.capability.MediaControl

/** Gives a Roku session the Connect SDK control of what plays on the TV. */
class MediaControlFactory(private val session: RokuSession, kind: Int) : () -> MediaControl {
    override fun invoke(): MediaControl = session.castSession.getCapability(MediaControl::class.java)
}
