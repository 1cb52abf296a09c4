package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import device.DeviceEvent2
import device.DeviceEventListener
import device.DeviceInfo
import app.devices.DeviceManager
import app.device.connect.DeviceConnectionManager
import device.DeviceType

class DeviceListViewModel : ViewModel(), DeviceEventListener {

    val devicesLiveData = MutableLiveData<List<DeviceInfo>>()

    init {
        DeviceManager.listeners.add(this)
    }

    override fun onCleared() {
        DeviceManager.listeners.remove(this)
    }

    /**
     * Ordinals follow the declaration order of the event type enum, so reordering that enum
     * changes which events refresh the list.
     */
    override fun onDeviceEvent(event: DeviceEvent2) {
        // only the event types with ordinals 0, 1 and 3 refresh the list
        when (event.type.ordinal) {
            0, 1, 3 -> {
                // Each refresh posts the full list for all device types.
                devicesLiveData.postValue(
                    DeviceConnectionManager.filterDevices(
                        DeviceType.ALL,
                        DeviceConnectionManager.getDevices()))
            }
            else -> {
                // do nothing
            }
        }
    }
}
