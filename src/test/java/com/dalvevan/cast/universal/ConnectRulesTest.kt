/*
 * Exercises the discovery and connection chain by feeding Connect SDK devices straight into
 * ConnectSdkController's discovery listener. Before each test, wire links ConnectSdkController
 * into DeviceManager and DeviceManager into DeviceConnectionManager. Afterwards, unwire clears the
 * shared singleton collections so no TV carries over to the next test. DeviceManager's handler is
 * on the main looper, so each step idles that looper before reading the list or the events the
 * screen listener collected in heard.
 */
package com.dalvevan.cast.universal

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Base64
import app.cast.codec.InfoDecoder
import app.device.connect.DeviceConnectionManager
import app.devices.DeviceManager
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.DeviceService
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.config.ServiceDescription
import device.ConnectionState
import device.DeviceEvent
import device.DeviceEvent2
import device.DeviceInfo
import device.DeviceType
import device.ErrorType
import device.connect.ConnectSdkController
import network.NetworkMonitor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The rules the connect screen rests on: how found TVs become the sorted list, how the family of
 * a TV is read, which TVs the filters keep, what pairing and refused connections report, and how
 * an app link's info decodes. The discovery chain is wired as CastApp wires it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectRulesTest {
    /**
     * Holds the events in arrival order; the tests read the last one or filter by type.
     */
    private val heard = ArrayList<DeviceEvent2>()
    private val screen = object : DeviceConnectionManager.DeviceEventListener {
        override fun onDeviceEvent(event: DeviceEvent2) {
            heard += event
        }
    }

    @Before
    fun wire() {
        DeviceManager.handler = Handler(Looper.getMainLooper())
        DeviceManager.listeners += DeviceConnectionManager
        DeviceManager.addController(ConnectSdkController)
        ConnectSdkController.listener = DeviceManager.eventListener
        // The VIZIO found in the first test is absent from the expected list.
        ConnectSdkController.supportedTypes += listOf(DeviceType.ROKU, DeviceType.SAMSUNG_TIZEN, DeviceType.LG_WEBOS, DeviceType.LG_NetCAST)
        NetworkMonitor.connectivityManager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        DeviceConnectionManager.addListener(screen)
    }

    @After
    fun unwire() {
        // These objects outlive a single test, so every collection the wiring filled is emptied,
        // along with both lookup maps and the virtual device.
        listOf(DeviceManager.devices, DeviceManager.listeners, DeviceManager.controllers, DeviceConnectionManager.devices,
            DeviceConnectionManager.listeners, ConnectSdkController.supportedTypes).forEach { it.clear() }
        ConnectSdkController.devicesByUuid.clear()
        ConnectSdkController.devicesByIp.clear()
        DeviceConnectionManager.virtualDevice = null
    }

    private fun tv(name: String, maker: String, model: String, ip: String) = ConnectableDevice(ServiceDescription().apply {
        // The uuid comes from the address, so an update for the same address matches the TV that
        // is already listed.
        uuid = "uuid-$ip"
        friendlyName = name
        manufacturer = maker
        modelName = model
        ipAddress = ip
    })

    private fun found(vararg tvs: ConnectableDevice) {
        tvs.forEach { ConnectSdkController.discoveryListener.onDeviceAdded(null, it) }
        // Runs whatever discovery posted to the main looper, before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun listed() = DeviceConnectionManager.getDevicesByStatus().map { "${it.type} ${it.name}" }

    @Test
    fun tvsFoundAreListedByFamilyRenamedOnUpdateAndDroppedWhenLost() {
        val roku = tv("Den", "Roku", "3930X", "127.0.0.2")
        val lg = tv("Hall", "LG Electronics", "webOS TV UN7000", "127.0.0.3")
        val vizio = tv("Attic", "VIZIO", "V505", "127.0.0.4")
        val samsung = tv("Lounge", "Samsung Electronics", "Tizen QN60", "127.0.0.5")
        found(roku, lg, vizio, samsung)
        // The expected order is Samsung, then LG, then Roku.
        assertEquals(listOf("SAMSUNG_TIZEN Lounge", "LG_WEBOS Hall", "ROKU Den"), listed())

        // The same address under a new name renames Den to Bar, and the LG reported lost leaves
        // the list.
        ConnectSdkController.discoveryListener.onDeviceUpdated(null, tv("Bar", "Roku", "3930X", "127.0.0.2"))
        ConnectSdkController.discoveryListener.onDeviceRemoved(null, lg)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("SAMSUNG_TIZEN Lounge", "ROKU Bar"), listed())
        assertEquals(DeviceEvent2.Type.DEVICE_LIST, heard.last().type)
    }

    @Test
    fun legacyTvsShowAsDlnaAndTheFilterKeepsOnlyTheAskedFamilies() {
        found(tv("Den", "Roku", "3930X", "127.0.0.2"), tv("Hall", "LG Electronics", "42LN5700", "127.0.0.3"))
        val all = DeviceConnectionManager.getDevices()

        // Filtering for DLNA keeps the LG whose model names no webOS and lists it as DLNA, while
        // the unfiltered list keeps its LG_NetCAST type.
        val dlna = DeviceConnectionManager.filterDevices(listOf(DeviceType.DLNA), all)
        assertEquals(listOf("DLNA Hall"), dlna.map { "${it.type} ${it.name}" })
        assertEquals(DeviceType.LG_NetCAST, all.first { it.name == "Hall" }.type)
        // ALL keeps both TVs.
        assertEquals(2, DeviceConnectionManager.filterDevices(DeviceType.ALL, all).size)
    }

    @Test
    fun aTvAskingForAPinIsPairingAndARefusalReachesTheScreenAsItsError() {
        val lg = tv("Hall", "LG Electronics", "webOS TV UN7000", "127.0.0.3")
        found(lg)
        DeviceConnectionManager.connect(DeviceConnectionManager.getDevices().single(), true)
        // A PIN request puts the TV in the pairing state and sends REQUIRE_PAIRING to the screen
        // as a custom event.
        lg.onPairingRequired(null, DeviceService.PairingType.PIN_CODE, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Hall"), DeviceManager.getDevices(ConnectionState.PAIRING).map { it.name })
        assertEquals(DeviceEvent.CustomEvent.REQUIRE_PAIRING, heard.last { it.type == DeviceEvent2.Type.DEVICE_CUSTOM_EVENT }.value)

        // The pairing timeout and the refused connection become TIME_OUT and CONNECT_FAILED
        // errors, in that order. Each error carries the TV's info, and the TV ends up
        // disconnected.
        lg.onPairingFailed(null, ServiceCommandError("TIME_OUT"))
        lg.onConnectionFailure(null, ServiceCommandError("socket closed"))
        shadowOf(Looper.getMainLooper()).idle()
        val errors = heard.filter { it.type == DeviceEvent2.Type.ERROR }
        assertEquals(listOf(ErrorType.TIME_OUT, ErrorType.CONNECT_FAILED), errors.map { it.value })
        assertEquals(listOf("Hall", "Hall"), errors.map { (it.data as DeviceInfo).name })
        assertEquals(ConnectionState.DISCONNECTED, DeviceManager.getDevices().single().status)
    }

    @Test
    fun appLinkInfoDecodesFromEitherBase64AlphabetAndNothingElse() {
        val info = "192.168.1.20##8060##Kid's TV >?"
        // The same text is encoded twice, once with the URL-safe alphabet unpadded and once with
        // the standard one, and both decode back to it.
        val urlSafe = Base64.encodeToString(info.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        assertEquals(info, InfoDecoder.decode(urlSafe))
        assertEquals(info, InfoDecoder.decode(Base64.encodeToString(info.toByteArray(), Base64.NO_WRAP)))
        // Blank input decodes to null.
        assertNull(InfoDecoder.decode(" "))
        // Five characters can't be Base64: a length that leaves 1 over after groups of 4 never
        // encodes whole bytes, so the result is null.
        assertNull(InfoDecoder.decode("abcde"))
    }
}
