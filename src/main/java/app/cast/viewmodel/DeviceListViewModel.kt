package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import device.DeviceEvent
import device.DeviceEventListener
import device.DeviceInfo
import app.devices.DeviceManager
import device.DeviceType
import repository.DeviceRepository

class DeviceListViewModel : ViewModel(), DeviceEventListener {

    val devicesLiveData = MutableLiveData<List<DeviceInfo>>()

    init {
        DeviceManager.eventListeners.add(this)
    }

    override fun onCleared() {
        DeviceManager.eventListeners.remove(this)
    }

    /**
     * Ordinals follow the declaration order of the event type enum, so reordering that enum
     * changes which events refresh the list.
     */
    override fun onDeviceEvent(event: DeviceEvent) {
        // only the event types with ordinals 0, 1 and 3 refresh the list
        when (event.type.ordinal) {
            0, 1, 3 -> {
                // Each refresh posts the full list for all device types, filtered by the pro flag.
                devicesLiveData.postValue(
                    DeviceRepository.getDevices(
                        DeviceType.ALL,
                        DeviceRepository.isProVersion()))
            }
            else -> {
                // do nothing
            }
        }
    }
}
