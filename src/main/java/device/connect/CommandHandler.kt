/*
 * Base for per-type device command handlers; the default onCommand ignores every command.
 */
package device.connect

import device.DeviceEvent

abstract class CommandHandler {
    open fun onCommand(device:DeviceEntry,command: DeviceEvent.Action?,arg:Any?){

    }
}
