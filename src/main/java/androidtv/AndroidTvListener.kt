package androidtv

import app.devices.DeviceManager

/**
 * The sink the optional Android TV remote module (loaded by CastApp through reflection) reports
 * its devices to.
 */
interface AndroidTvListener : DeviceManager.DeviceListener
