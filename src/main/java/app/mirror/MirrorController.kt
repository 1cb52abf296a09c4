/*
 * Start, stop and audio controls that each mirroring backend implements.
 */
package app.mirror

import androidx.fragment.app.FragmentActivity
import device.DeviceInfo

interface MirrorController {
    fun stopMirror()

    fun enableAudio()

    fun startMirror(activity: FragmentActivity, device: DeviceInfo)
}
