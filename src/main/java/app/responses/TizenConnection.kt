package app.responses

import com.connectsdk.discovery.DiscoveryFilter
import com.connectsdk.service.config.ServiceConfig
import com.connectsdk.service.config.ServiceDescription

/** Samsung TVs from before Tizen: reached as DLNA renderers (SamsungRendererFilter picks them). */
class TizenConnection(description: ServiceDescription, config: ServiceConfig) : SonyServiceBase(description, config) {
    companion object {
        fun discoveryFilter(): DiscoveryFilter =
            DiscoveryFilter("Samsung", "urn:schemas-upnp-org:device:MediaRenderer:1", SamsungRendererFilter())
    }
}
