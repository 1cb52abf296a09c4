/*
 * Singleton SSDP client. start opens an SsdpSocket on the Wi-Fi network's first IPv4 address,
 * schedules rounds of M-SEARCH messages for every search target, and starts the receive and
 * response threads. Each reply passes through handleSearchResponse, which filters it, records
 * WAKEUP MAC addresses per host and starts one DescriptionLoader per new uuid. stop cancels the
 * timer, interrupts the threads and closes the socket. networkListener restarts the whole cycle
 * when a Wi-Fi network appears.
 */
package ssdp.discovery

import android.net.NetworkCapabilities
import com.connectsdk.core.Util
import network.NetworkMonitor
import ssdp.discovery.DiscoveryListener as GsonProvider
import java.net.Inet4Address
import java.net.InetAddress
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

object SsdpDiscovery {
    /**
     * Captures the text after "uuid:" up to "::" or the end, so "uuid:abc::urn:x" yields "abc".
     */
    val uuidPattern = Pattern.compile("(?<=uuid:)(.+?)(?=(::)|$)")
    /**
     * Insertion order decides the order in which targets are searched in each round.
     */
    val searchTargets = LinkedHashSet<String>()
    val descriptions = ConcurrentHashMap<String, DeviceDescription>()
    val responses = ConcurrentHashMap<String, SsdpResponse>()
    val listeners = CopyOnWriteArrayList<GsonProvider>()
    /**
     * Keyed by the sender's host address, holding a MAC taken from the WAKEUP header.
     */
    val wakeupMacs = ConcurrentHashMap<String, String>()

    var ssdpSocket: SsdpSocket? = null

    /**
     * Makes repeated start calls do nothing until stop clears it.
     */
    var started = false

    var searchEnabled: Boolean = false

    var searchTimer: Timer? = null

    var receiveThread: Thread? = null

    var responseThread: Thread? = null

    fun handleSearchResponse(
        response: SsdpResponse
    ) {
        val headers = response.headers()
        // Packets with no headers or an empty start line are dropped.
        if (headers.isEmpty() || response.startLine().length == 0) {
            return
        }
        // NOTIFY announcements carry their type in NT, while search replies carry it in ST.
        val st = if ("NOTIFY * HTTP/1.1" == response.startLine()) {
            headers["NT"]
        } else {
            headers["ST"]
        }
        // Search requests from other clients and messages without a type are dropped.
        if (st != null && "M-SEARCH * HTTP/1.1" != response.startLine()) {
            if (!st.contains(st, false)) {
                return
            }
        } else {
            return
        }

        val usn = headers["USN"]
        if (usn == null || usn.isEmpty()) {
            return
        }

        // A USN without a "uuid:" part is dropped.
        val matcher = uuidPattern.matcher(usn)
        val uuid: String
        if (!matcher.find()) {
            return
        } else {
            uuid = matcher.group()
        }

        val nts = headers["NTS"]
        // Devices announcing ssdp:byebye are leaving the network, so they are not recorded.
        val response2 = "ssdp:byebye" != nts
        if (!response2) {
            return
        }

        val location = headers["LOCATION"]
        if (location == null || location.isEmpty()) {
            return
        }

        val hostAddress = response.sourcePacket().address?.hostAddress
        val wakeupHeader = headers["WAKEUP"]
        // Matches MACs such as "AA:BB:CC:DD:EE:FF" or the same with dashes. Each match overwrites
        // the last, so the last MAC in the header wins for that host.
        val wakeupRegex = "([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})"
        val matcher2 = Pattern.compile(wakeupRegex).matcher(wakeupHeader ?: "")
        if (hostAddress != null) {
            while (matcher2.find()) {
                val wakeupMac = matcher2.group()
                if (wakeupMac.isNotEmpty()) {
                    wakeupMacs[hostAddress] = wakeupMac
                } else {
                    break
                }
            }
        }
        // Only the first response per uuid is kept, so each device's description is loaded once,
        // in the background.
        if (!responses.containsKey(uuid)) {
            responses[uuid] = response
            Util.runInBackground(DescriptionLoader(location, uuid, st, 0))
        }
    }

    fun start() {
        if (!started) {
            started = true
            // A new socket is built only when there is none or it is not fully bound. It is built
            // only on a Wi-Fi network with an IPv4 address; otherwise ssdpSocket stays null and
            // SearchSender sends nothing.
            if (ssdpSocket == null || ssdpSocket?.isReady() == false) {
                try {
                    var address: InetAddress? = null
                    val network = NetworkMonitor.network
                    if (network != null) {
                        val capabilities = NetworkMonitor.connectivityManager?.getNetworkCapabilities(network)
                        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            address = NetworkMonitor.connectivityManager?.getLinkProperties(network)
                                ?.linkAddresses
                                ?.firstOrNull { it.address is Inet4Address }
                                ?.address
                        }
                    }
                    if (address != null) {
                        ssdpSocket = SsdpSocket(address)
                    }
                } catch (e: Exception) {
                }
            }
            val timer = Timer()
            searchTimer = timer

            // The first round runs after 100 ms, then again every 10 s.
            searchTimer?.schedule(object : TimerTask() {
                override fun run() {
                    for (searchTarget in searchTargets) {
                        // MX 5 lets devices delay their reply by up to 5 s. The UDAP user agent is
                        // added only for targets containing "udap", ignoring case.
                        val searchMessage =
                            "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nST: " +
                                searchTarget + "\r\nMX: 5\r\n" +
                                (if (searchTarget.contains("udap", true)) "USER-AGENT: UDAP/2.0\r\n" else "") +
                                "\r\n"
                        // Each target gets its own timer, which sends the same search three times,
                        // at 0, 1 and 2 s, since UDP datagrams can be lost.
                        val timer = Timer()
                        for (i in 0 until 3) {
                            timer.schedule(
                                SearchSender(searchMessage),
                                i.toLong() * 1000L
                            )
                        }
                    }
                }
            }, 100L, 10000L)

            // New threads are made on every start, because stop interrupts and drops the old ones.
            receiveThread = Thread(receiveTask)
            responseThread = Thread(responseTask)
            receiveThread?.start()
            responseThread?.start()
        }
    }

    /**
     * started is cleared first so a later start runs again. Closing the socket last makes any
     * blocked receive on it fail.
     */
    fun stop() {
        started = false
        searchTimer?.cancel()
        searchTimer = null
        receiveThread?.interrupt()
        receiveThread = null
        responseThread?.interrupt()
        responseThread = null
        ssdpSocket?.close()
        ssdpSocket = null
    }

    /**
     * The same task objects are reused by the threads created on each start.
     */
    val receiveTask = SsdpReceiveTask()
    val responseTask = SsdpResponseTask()
    val networkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkLost() {}

        // Restarting rebinds the socket to the new Wi-Fi address, and without Wi-Fi discovery
        // stays stopped.
        override fun onNetworkAvailable() {
            if (NetworkMonitor.isWifiConnected()) {
                stop()
                start()
            } else {
                stop()
            }
        }
    }
}
