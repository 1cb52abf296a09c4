package app.responses

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Base64
import model.AppEntry
import app.dispatch.DelegateTask
import app.dispatch.NetworkTaskRunnable
import com.connectsdk.core.ExternalInputInfo
import com.connectsdk.core.Util
import com.connectsdk.discovery.DiscoveryFilter
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.CapabilityMethods.CapabilityPriorityLevel
import com.connectsdk.service.capability.ChannelControl
import com.connectsdk.service.capability.ExternalInputControl
import com.connectsdk.service.capability.ExternalInputControl.ExternalInputListListener
import com.connectsdk.service.capability.KeyValueControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ExtendFromServiceCommand
import com.connectsdk.service.command.ServiceCommand
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.command.ServiceSubscription
import com.connectsdk.service.config.ServiceConfig
import com.connectsdk.service.config.ServiceDescription
import com.connectsdk.service.sessions.LaunchSession
import com.connectsdk.service.upnp.DLNAHttpServer
import device.connect.ValueCache
import java.nio.charset.StandardCharsets
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SonyTvService : SonyServiceBase, ChannelControl, KeyValueControl, TextInputControl, ExternalInputControl {

    @JvmField
    var pendingText: String = ""
    @JvmField
    var paired = false
    @JvmField
    var subscribed = false
    var requestCounter = 0
    var nickname = ""
    @JvmField
    var statusText = ""
    val channelList = ArrayList<AppEntry>()
    @JvmField
    val jsonCache = HashMap<String, JSONObject>()
    // Versions des méthodes par service : service -> (méthode -> version)
    @JvmField
    val versionsByService = HashMap<String, HashMap<String, String>>()
    // Clé = nom du bouton (ex: "Num1"), Valeur = code IRCC base64
    @JvmField
    val irccCodes = HashMap<String, String>()
    // Liste des entrées externes (HDMI, etc.)
    val externalInputList = ArrayList<ExternalInputInfo>()

    override fun sendText(text: String?) {
        text ?: return
        // Incremented before each call so each request gets its own id. No listener is attached,
        // so the outcome is never reported.
        requestCounter++
        val request = buildRequest("appControl", "setTextForm", requestCounter, JSONArray().put(text))

        val cmd = ExtendFromServiceCommand<Any?>(this, buildServiceUrl("appControl"), request, null)
        cmd.setHttpMethod("POST")
        cmd.send()
    }


    /**
     * Construit le payload JSON d'enregistrement pour le pairing SonyIP.
     * Crée un tableau contenant les métadonnées du client et les paramètres de pairing.
     * @return String non-null représentant le payload JSON d'enregistrement
     */
    fun registrationPayload(): String {
        // deviceId and nickname are inserted without escaping, so neither may contain a double
        // quote or backslash. Otherwise the text is not a valid JSON array, parseJsonArray returns
        // null and buildRequest produces an empty body. The result has two elements: the client
        // object with level "private", and a one-entry array granting the "WOL" function.
        return StringBuilder("[{\"clientid\":\"")
            .append(deviceId)
            .append("\",\"nickname\":\"")
            .append(nickname)
            .append("\",\"level\":\"private\"},[{\"clientid\":\"")
            .append(deviceId)
            .append("\",\"nickname\":\"")
            .append(nickname)
            .append("\",\"value\":\"yes\",\"function\":\"WOL\"}]]")
            .toString()
    }

    /**
     * Construit une requête JSON-RPC formatée avec méthode, ID, version et paramètres.
     * @param service Le nom du service SonyIP cible
     * @param method Le nom de la méthode RPC à appeler
     * @param id Le numéro d'ID unique de cette requête
     * @param params Le paramètres JSONArray à passer à la méthode
     * @return String représentant la requête JSON-RPC sérialisée, ou "" si params est null
     */
    fun buildRequest(service: String, method: String, id: Int, params: JSONArray?): String {
        // params is null when parseJsonArray failed. The body is then empty rather than a request
        // without params.
        if (params == null) return ""

        // Produces one JSON-RPC call, e.g. method "setTextForm", id 5, version "1.0", params
        // ["hi"].
        return JSONObject().run {
            try {
                put("method", method)
                put("id", id)
                put("version", getMethodVersion(service, method))
                put("params", params)
            } catch (e: Exception) {
            }

            toString()
        }
    }

    /**
     * Construit l'URL complète d'un service SonyIP.
     * Formate le chemin /sony/{service} avec l'adresse IP du device.
     * @param service Le nom du service (ex: "appControl", "audio")
     * @return String non-null URL du service au format http://{ip}/sony/{service}
     */
    fun buildServiceUrl(service: String): String {
        return "http://${description.getIpAddress()}/sony/$service"
    }

    /**
     * Récupère la version de méthode pour un service et une méthode donnés.
     * Permet la gestion de versions variables pour les méthodes API.
     * @param service Le nom du service
     * @param method Le nom de la méthode
     * @return String non-null version de la méthode (défaut "1.0" si non trouvée)
     */
    fun getMethodVersion(service: String, method: String): String {
        // A version is used only when both the service entry and its method entry exist and are
        // non-empty. Any other case falls back to "1.0".
        if (versionsByService.isNotEmpty()) versionsByService[service]?.takeIf { it.isNotEmpty() }?.run {
            get(method)?.takeIf { it.isNotEmpty() }?.run {
                return this
            }
        }
        return "1.0"
    }

    constructor(description: ServiceDescription, config: ServiceConfig) : super(
        description,
        config
    ) {
        fetchSupportedApis()
    }

    constructor(description: ServiceDescription, config: ServiceConfig, context: Context, server: DLNAHttpServer) : super(
        description,
        config, context, server
    ) {
        fetchSupportedApis()
    }

    /**
     * Récupère les APIs supportées par le device SonyIP.
     * Initialise le pairing et interroge le service "guide" pour découvrir les APIs disponibles.
     */
    fun fetchSupportedApis() {
        // Runs from both constructors, so every new instance sets PIN pairing and sends the API
        // discovery request immediately.
        pairingType = DeviceService.PairingType.PIN_CODE

        // deviceId lives in the companion object, so every new instance overwrites the id used by
        // all instances. With an application context the id becomes Base64(uniqueID +
        // packageName); without one it stays the raw uniqueID.
        deviceId = Util.uniqueID()
        (ValueCache.get("PARAMS_APPLICATION_CONTEXT_TO_SUBMODULE") as? Application)?.let {
            deviceId = "$deviceId${it.packageName}"

            val bytes = deviceId.toByteArray(StandardCharsets.UTF_8)

            // Base64.DEFAULT wraps long output and ends with a line break, so both "\r" and "\n"
            // are stripped to keep the id on one line inside the JSON registration payload.
            deviceId = Base64.encodeToString(bytes, Base64.DEFAULT).replace("\r", "").replace("\n", "")
        }

        val listener = ServiceVersionListener(this)

        val array = JSONArray()
        array.put("system")
        array.put("IRCC")
        array.put("accessControl")
        array.put("audio")
        array.put("avContent")
        array.put("appControl")

        // This call always uses id 1 rather than requestCounter. Its params become
        // [{"services":["system","IRCC","accessControl","audio","avContent","appControl"]}].
        val request = buildRequest("guide", "getSupportedApiInfo", 1, parseJsonArray("[{\"services\":$array}]"))

        val cmd = ExtendFromServiceCommand(this, buildServiceUrl("guide"), request, listener)
        cmd.setHttpMethod("POST")
        cmd.send()
    }

    /**
     * Charge la liste des applications installées sur le device SonyIP.
     * Requête le service appControl pour récupérer les apps disponibles avec leurs icônes et URIs.
     * Filtre les apps de mirroring d'écran.
     */
    fun loadApplicationList() {
        val callback = object : ResponseListener<Any?> {
            override fun onError(error: ServiceCommandError?) {}

            override fun onSuccess(response: Any?) {
                if (response is String) {

                    val arr = parseResultArray(response)
                    val combined = mutableListOf<AppEntry>()

                    if (arr != null && arr.length() != 0) {
                        try {
                            val jsonArray = arr.optJSONArray(0)
                            if (jsonArray != null) {
                                for (i in 0 until jsonArray.length()) {
                                    // Every element of result[0] must be a JSON object. A
                                    // different element throws, which ends the loop but keeps the
                                    // apps already collected.
                                    val jsonObject = jsonArray.get(i) as JSONObject
                                    if (!jsonObject.optString("uri").contains("com.sony.dtv.screnmirroring")) AppEntry(
                                        description.getUUID(),
                                        jsonObject.optString("uri"),
                                        jsonObject.optString("title"),
                                        jsonObject.optString("icon")
                                    ).let {
                                        combined.add(it)
                                    }
                                    else continue
                                }
                            }
                        } catch (e: Exception) {
                            // Nothing
                        }
                    }
                    // The old list is kept unless at least one app was parsed, so an empty or
                    // failed reply never clears the channels. Entries added before an exception in
                    // the loop are still applied.
                    if (combined.isNotEmpty()) with(channelList.apply { clear() }) {
                        addAll(combined)
                    }
                }
            }
        }
        requestCounter++
        val request =
            buildRequest("appControl", "getApplicationList", requestCounter, JSONArray())
        val cmd = ExtendFromServiceCommand(this, buildServiceUrl("appControl"), request, callback)
        cmd.setHttpMethod("POST")
        cmd.send()
    }

    /**
     * Récupère les informations système du device SonyIP via une requête HTTP.
     * Envoie la requête et passe la réponse au callback.
     * @param callback SystemInfoCallback appelé avec le résultat de la requête
     */
    fun fetchSystemInfo(callback: SubscribeRetryListener) {
        val listener = ModelNameListener(this, callback)
        val request = buildRequest(
            "system",
            "getSystemInformation",
            ++requestCounter,
            parseJsonArray("[{\"level\": \"private\"}]")
        )
        val cmd = ExtendFromServiceCommand(this, buildServiceUrl("system"), request, listener)
        cmd.setHttpMethod("POST")
        cmd.send()
    }

    /**
     * Récupère la liste des entrées externes (HDMI, Component, etc.) du device SonyIP.
     * Requête le service avContent pour obtenir les sources externes disponibles et leur statut de connexion.
     * Filtre les entrées WiFi Display.
     * @param listener ExternalInputListListener optionnel pour recevoir la liste via callback
     */
    fun fetchExternalInputs(listener: ExternalInputListListener?) {
        val callback = object : ResponseListener<Any?> {
            override fun onError(error: ServiceCommandError?) {
                Util.postError(listener, error)
            }

            override fun onSuccess(response: Any?) {
                if (response is String) {

                    val arr = parseResultArray(response)
                    val inputs = mutableListOf<ExternalInputInfo>()
                    if (arr != null && arr.length() > 0) {
                        val jsonArray = arr.optJSONArray(0)
                        if (jsonArray != null && jsonArray.length() > 0) try {
                            for (i in 0 until jsonArray.length()) {
                                val obj = jsonArray.optJSONObject(i)
                                // An entry is dropped only when its uri contains "extInput:widi"
                                // and its icon also contains "wifidisplay". An entry matching just
                                // one of the two is kept.
                                if (obj != null && (!obj.optString("uri")
                                        .contains("extInput:widi") || !obj.optString("icon")
                                        .contains("wifidisplay"))
                                ) ExternalInputInfo().apply {
                                    id = obj.optString("uri")
                                    name = obj.optString("title")
                                    setConnected(obj.optBoolean("connection"))
                                }.let {
                                    inputs.add(it)
                                }
                            }
                        } catch (e: Exception) {
                            // Nothing
                        }
                    }
                    // The shared list is replaced and success reported only when at least one
                    // input was parsed. An empty result, a non-string response or a parse failure
                    // keeps the old list and reports an error quoting the raw response.
                    if (inputs.isNotEmpty()) {
                        with(externalInputList.apply { clear() }) {
                            addAll(inputs)
                            Util.postSuccess(listener, this)
                            // Leaves onSuccess so the error below is not posted after a success.
                            return
                        }
                    }
                }
                val error = ServiceCommandError("error get external inputs : $response")
                Util.postError(listener, error)
            }
        }
        requestCounter++
        val request =
            buildRequest("avContent", "getCurrentExternalInputsStatus", requestCounter, JSONArray())
        val cmd = ExtendFromServiceCommand(this, buildServiceUrl("avContent"), request, callback)
        cmd.setHttpMethod("POST")
        cmd.send()
    }


    /**
     * Initialise l'enregistrement du service SonyIP en préparant les données client.
     * Charge la table des codes IRCC si elle est vide.
     * Configure le nickname depuis le nom de l'application et le modèle du device.
     * Initie la requête d'enregistrement au service accessControl avec actRegister.
     */
    override fun register() {
        // Only PIN pairing registers through accessControl. Any other pairing mode is left to the
        // base class.
        if (pinPairing) {
            // The key table is parsed only once per instance. Later registrations reuse irccCodes,
            // and a parse failure leaves it empty so sendKeyValue sends nothing.
            if (irccCodes.isEmpty()) try {
                val irccArray =
                    JSONArray("[{\"name\":\"Num1\",\"value\":\"AAAAAQAAAAEAAAAAAw==\"},{\"name\":\"Num2\",\"value\":\"AAAAAQAAAAEAAAABAw==\"},{\"name\":\"Num3\",\"value\":\"AAAAAQAAAAEAAAACAw==\"},{\"name\":\"Num4\",\"value\":\"AAAAAQAAAAEAAAADAw==\"},{\"name\":\"Num5\",\"value\":\"AAAAAQAAAAEAAAAEAw==\"},{\"name\":\"Num6\",\"value\":\"AAAAAQAAAAEAAAAFAw==\"},{\"name\":\"Num7\",\"value\":\"AAAAAQAAAAEAAAAGAw==\"},{\"name\":\"Num8\",\"value\":\"AAAAAQAAAAEAAAAHAw==\"},{\"name\":\"Num9\",\"value\":\"AAAAAQAAAAEAAAAIAw==\"},{\"name\":\"Num0\",\"value\":\"AAAAAQAAAAEAAAAJAw==\"},{\"name\":\"Num11\",\"value\":\"AAAAAQAAAAEAAAAKAw==\"},{\"name\":\"Num12\",\"value\":\"AAAAAQAAAAEAAAALAw==\"},{\"name\":\"Enter\",\"value\":\"AAAAAQAAAAEAAAALAw==\"},{\"name\":\"GGuide\",\"value\":\"AAAAAQAAAAEAAAAOAw==\"},{\"name\":\"ChannelUp\",\"value\":\"AAAAAQAAAAEAAAAQAw==\"},{\"name\":\"ChannelDown\",\"value\":\"AAAAAQAAAAEAAAARAw==\"},{\"name\":\"VolumeUp\",\"value\":\"AAAAAQAAAAEAAAASAw==\"},{\"name\":\"VolumeDown\",\"value\":\"AAAAAQAAAAEAAAATAw==\"},{\"name\":\"Mute\",\"value\":\"AAAAAQAAAAEAAAAUAw==\"},{\"name\":\"TvPower\",\"value\":\"AAAAAQAAAAEAAAAVAw==\"},{\"name\":\"Audio\",\"value\":\"AAAAAQAAAAEAAAAXAw==\"},{\"name\":\"MediaAudioTrack\",\"value\":\"AAAAAQAAAAEAAAAXAw==\"},{\"name\":\"Tv\",\"value\":\"AAAAAQAAAAEAAAAkAw==\"},{\"name\":\"Input\",\"value\":\"AAAAAQAAAAEAAAAlAw==\"},{\"name\":\"TvInput\",\"value\":\"AAAAAQAAAAEAAAAlAw==\"},{\"name\":\"TvAntennaCable\",\"value\":\"AAAAAQAAAAEAAAAqAw==\"},{\"name\":\"WakeUp\",\"value\":\"AAAAAQAAAAEAAAAuAw==\"},{\"name\":\"PowerOff\",\"value\":\"AAAAAQAAAAEAAAAvAw==\"},{\"name\":\"Sleep\",\"value\":\"AAAAAQAAAAEAAAAvAw==\"},{\"name\":\"Right\",\"value\":\"AAAAAQAAAAEAAAAzAw==\"},{\"name\":\"Left\",\"value\":\"AAAAAQAAAAEAAAA0Aw==\"},{\"name\":\"SleepTimer\",\"value\":\"AAAAAQAAAAEAAAA2Aw==\"},{\"name\":\"Analog2\",\"value\":\"AAAAAQAAAAEAAAA4Aw==\"},{\"name\":\"TvAnalog\",\"value\":\"AAAAAQAAAAEAAAA4Aw==\"},{\"name\":\"Display\",\"value\":\"AAAAAQAAAAEAAAA6Aw==\"},{\"name\":\"Jump\",\"value\":\"AAAAAQAAAAEAAAA7Aw==\"},{\"name\":\"PicOff\",\"value\":\"AAAAAQAAAAEAAAA+Aw==\"},{\"name\":\"PictureOff\",\"value\":\"AAAAAQAAAAEAAAA+Aw==\"},{\"name\":\"Teletext\",\"value\":\"AAAAAQAAAAEAAAA\\/Aw==\"},{\"name\":\"Video1\",\"value\":\"AAAAAQAAAAEAAABAAw==\"},{\"name\":\"Video2\",\"value\":\"AAAAAQAAAAEAAABBAw==\"},{\"name\":\"AnalogRgb1\",\"value\":\"AAAAAQAAAAEAAABDAw==\"},{\"name\":\"Home\",\"value\":\"AAAAAQAAAAEAAABgAw==\"},{\"name\":\"Exit\",\"value\":\"AAAAAQAAAAEAAABjAw==\"},{\"name\":\"PictureMode\",\"value\":\"AAAAAQAAAAEAAABkAw==\"},{\"name\":\"Confirm\",\"value\":\"AAAAAQAAAAEAAABlAw==\"},{\"name\":\"Up\",\"value\":\"AAAAAQAAAAEAAAB0Aw==\"},{\"name\":\"Down\",\"value\":\"AAAAAQAAAAEAAAB1Aw==\"},{\"name\":\"ClosedCaption\",\"value\":\"AAAAAgAAAKQAAAAQAw==\"},{\"name\":\"Component1\",\"value\":\"AAAAAgAAAKQAAAA2Aw==\"},{\"name\":\"Component2\",\"value\":\"AAAAAgAAAKQAAAA3Aw==\"},{\"name\":\"Wide\",\"value\":\"AAAAAgAAAKQAAAA9Aw==\"},{\"name\":\"EPG\",\"value\":\"AAAAAgAAAKQAAABbAw==\"},{\"name\":\"PAP\",\"value\":\"AAAAAgAAAKQAAAB3Aw==\"},{\"name\":\"TenKey\",\"value\":\"AAAAAgAAAJcAAAAMAw==\"},{\"name\":\"BSCS\",\"value\":\"AAAAAgAAAJcAAAAQAw==\"},{\"name\":\"Ddata\",\"value\":\"AAAAAgAAAJcAAAAVAw==\"},{\"name\":\"Stop\",\"value\":\"AAAAAgAAAJcAAAAYAw==\"},{\"name\":\"Pause\",\"value\":\"AAAAAgAAAJcAAAAZAw==\"},{\"name\":\"Play\",\"value\":\"AAAAAgAAAJcAAAAaAw==\"},{\"name\":\"Rewind\",\"value\":\"AAAAAgAAAJcAAAAbAw==\"},{\"name\":\"Forward\",\"value\":\"AAAAAgAAAJcAAAAcAw==\"},{\"name\":\"DOT\",\"value\":\"AAAAAgAAAJcAAAAdAw==\"},{\"name\":\"Rec\",\"value\":\"AAAAAgAAAJcAAAAgAw==\"},{\"name\":\"Return\",\"value\":\"AAAAAgAAAJcAAAAjAw==\"},{\"name\":\"Blue\",\"value\":\"AAAAAgAAAJcAAAAkAw==\"},{\"name\":\"Red\",\"value\":\"AAAAAgAAAJcAAAAlAw==\"},{\"name\":\"Green\",\"value\":\"AAAAAgAAAJcAAAAmAw==\"},{\"name\":\"Yellow\",\"value\":\"AAAAAgAAAJcAAAAnAw==\"},{\"name\":\"SubTitle\",\"value\":\"AAAAAgAAAJcAAAAoAw==\"},{\"name\":\"CS\",\"value\":\"AAAAAgAAAJcAAAArAw==\"},{\"name\":\"BS\",\"value\":\"AAAAAgAAAJcAAAAsAw==\"},{\"name\":\"Digital\",\"value\":\"AAAAAgAAAJcAAAAyAw==\"},{\"name\":\"Options\",\"value\":\"AAAAAgAAAJcAAAA2Aw==\"},{\"name\":\"Media\",\"value\":\"AAAAAgAAAJcAAAA4Aw==\"},{\"name\":\"Prev\",\"value\":\"AAAAAgAAAJcAAAA8Aw==\"},{\"name\":\"Next\",\"value\":\"AAAAAgAAAJcAAAA9Aw==\"},{\"name\":\"DpadCenter\",\"value\":\"AAAAAgAAAJcAAABKAw==\"},{\"name\":\"CursorUp\",\"value\":\"AAAAAgAAAJcAAABPAw==\"},{\"name\":\"CursorDown\",\"value\":\"AAAAAgAAAJcAAABQAw==\"},{\"name\":\"CursorLeft\",\"value\":\"AAAAAgAAAJcAAABNAw==\"},{\"name\":\"CursorRight\",\"value\":\"AAAAAgAAAJcAAABOAw==\"},{\"name\":\"ShopRemoteControlForcedDynamic\",\"value\":\"AAAAAgAAAJcAAABqAw==\"},{\"name\":\"FlashPlus\",\"value\":\"AAAAAgAAAJcAAAB4Aw==\"},{\"name\":\"FlashMinus\",\"value\":\"AAAAAgAAAJcAAAB5Aw==\"},{\"name\":\"DemoMode\",\"value\":\"AAAAAgAAAJcAAAB8Aw==\"},{\"name\":\"Analog\",\"value\":\"AAAAAgAAAHcAAAANAw==\"},{\"name\":\"Mode3D\",\"value\":\"AAAAAgAAAHcAAABNAw==\"},{\"name\":\"DigitalToggle\",\"value\":\"AAAAAgAAAHcAAABSAw==\"},{\"name\":\"DemoSurround\",\"value\":\"AAAAAgAAAHcAAAB7Aw==\"},{\"name\":\"*AD\",\"value\":\"AAAAAgAAABoAAAA7Aw==\"},{\"name\":\"AudioMixUp\",\"value\":\"AAAAAgAAABoAAAA8Aw==\"},{\"name\":\"AudioMixDown\",\"value\":\"AAAAAgAAABoAAAA9Aw==\"},{\"name\":\"PhotoFrame\",\"value\":\"AAAAAgAAABoAAABVAw==\"},{\"name\":\"Tv_Radio\",\"value\":\"AAAAAgAAABoAAABXAw==\"},{\"name\":\"SyncMenu\",\"value\":\"AAAAAgAAABoAAABYAw==\"},{\"name\":\"Hdmi1\",\"value\":\"AAAAAgAAABoAAABaAw==\"},{\"name\":\"Hdmi2\",\"value\":\"AAAAAgAAABoAAABbAw==\"},{\"name\":\"Hdmi3\",\"value\":\"AAAAAgAAABoAAABcAw==\"},{\"name\":\"Hdmi4\",\"value\":\"AAAAAgAAABoAAABdAw==\"},{\"name\":\"TopMenu\",\"value\":\"AAAAAgAAABoAAABgAw==\"},{\"name\":\"PopUpMenu\",\"value\":\"AAAAAgAAABoAAABhAw==\"},{\"name\":\"OneTouchTimeRec\",\"value\":\"AAAAAgAAABoAAABkAw==\"},{\"name\":\"OneTouchView\",\"value\":\"AAAAAgAAABoAAABlAw==\"},{\"name\":\"DUX\",\"value\":\"AAAAAgAAABoAAABzAw==\"},{\"name\":\"FootballMode\",\"value\":\"AAAAAgAAABoAAAB2Aw==\"},{\"name\":\"iManual\",\"value\":\"AAAAAgAAABoAAAB7Aw==\"},{\"name\":\"Netflix\",\"value\":\"AAAAAgAAABoAAAB8Aw==\"},{\"name\":\"Assists\",\"value\":\"AAAAAgAAAMQAAAA7Aw==\"},{\"name\":\"FeaturedApp\",\"value\":\"AAAAAgAAAMQAAABEAw==\"},{\"name\":\"FeaturedAppVOD\",\"value\":\"AAAAAgAAAMQAAABFAw==\"},{\"name\":\"GooglePlay\",\"value\":\"AAAAAgAAAMQAAABGAw==\"},{\"name\":\"ActionMenu\",\"value\":\"AAAAAgAAAMQAAABLAw==\"},{\"name\":\"Help\",\"value\":\"AAAAAgAAAMQAAABNAw==\"},{\"name\":\"TvSatellite\",\"value\":\"AAAAAgAAAMQAAABOAw==\"},{\"name\":\"WirelessSubwoofer\",\"value\":\"AAAAAgAAAMQAAAB+Aw==\"},{\"name\":\"AndroidMenu\",\"value\":\"AAAAAgAAAMQAAABPAw==\"}]")
                if (irccArray.length() > 0) {
                    irccCodes.clear()
                    for (i in 0 until irccArray.length()) {
                        val obj = irccArray[i] as JSONObject
                        // The button name is the key. If a name repeated, the later value would
                        // win.
                        irccCodes[obj.optString("name")] = obj.optString("value")
                    }
                }
            } catch (_: Exception) {
            }


            pendingText = ""
            // Resets the id counter, so actRegister below is sent with id 4.
            requestCounter = 3
            nickname = ""
            (ValueCache.get("PARAMS_APP_NAME") as? String)?.let {
                nickname += "$it "
            }
            // Example: app name "Remote" and brand "sony", model "X1" give "Remote SONY X1".
            // Without an app name, only "SONY X1" remains.
            nickname += Build.BRAND.uppercase(Locale.ROOT) + " " + Build.MODEL

            val listener = SwitchResponseListener(this, 1)
            val payload = registrationPayload()
            val payloadArray = parseJsonArray(payload)

            requestCounter++

            val cmd = ExtendFromServiceCommand(
                this,
                buildServiceUrl("accessControl"),
                buildRequest("accessControl", "actRegister", requestCounter, payloadArray),
                listener
            )
            cmd.setHttpMethod("POST")
            cmd.send()

            return
        }
        super.register()
    }

    /**
     * Ferme le sélecteur d'entrée (stub - non implémenté pour SonyIP).
     */
    override fun closeInputPicker(p0: LaunchSession?, p1: ResponseListener<Any?>?) {}

    /**
     * Récupère la liste de toutes les entrées (HDMI, etc.) disponibles.
     * Charge les entrées si vide.
     * @return MutableList<ExternalInputInfo> comprenant HDMI, Component, etc.
     */
    override fun getAllExternalInputList(): MutableList<ExternalInputInfo> {
        // The fetch is asynchronous, so the first call returns the still-empty list. Later results
        // are written into this same list object.
        if (externalInputList.isEmpty()) fetchExternalInputs(null)
        return externalInputList
    }

    /**
     * Récupère la liste non-nulle des canaux/apps installées.
     * @return MutableList<AppEntry> liste des applications disponibles
     */
    override fun getChannel(): MutableList<AppEntry> {
        // Returns the live list, not a copy. Callers see its later clears and refills.
        return channelList
    }

    override fun getChannelControl(): ChannelControl {
        return this
    }

    override fun getChannelControlCapabilityLevel(): CapabilityPriorityLevel? {
        return CapabilityPriorityLevel.HIGH
    }

    override fun getExternalInput(): ExternalInputControl {
        return this
    }

    override fun getExternalInputControlPriorityLevel(): CapabilityPriorityLevel {
        return CapabilityPriorityLevel.HIGH
    }

    override fun getExternalInputList(p0: ExternalInputListListener?) {
        fetchExternalInputs(p0)
    }

    override fun getKeyValueControl(): KeyValueControl? {
        return this
    }

    override fun getKeyValueControlCapabilityLevel(): CapabilityPriorityLevel {
        return CapabilityPriorityLevel.HIGH
    }

    override fun getTextInputControl(): TextInputControl {
        return this
    }

    override fun getTextInputControlCapabilityLevel(): CapabilityPriorityLevel {
        return CapabilityPriorityLevel.HIGH
    }

    /**
     * Complète le processus de pairing SonyIP avec un code PIN.
     * Construit l'authentification Basic Auth et envoie la requête actRegister avec les headers appropriés.
     * @param pin String le code PIN affiché sur le device, ou null si non fourni
     */
    override fun pairWithPin(pin: String?) {
        // A null PIN reports an error on the UI thread and sends nothing to the device.
        if (pin == null) {
            Util.runOnUI(
                DelegateTask(
                    2,
                    this,
                    ServiceCommandError("error PIN code")
                )
            );
            return
        }
        val callback = SubscribeListener(this)
        val payload = registrationPayload()
        val payloadArray = parseJsonArray(payload)

        // Sends the same actRegister payload as register(), now authenticated with the PIN.
        requestCounter++

        val cmd = ExtendFromServiceCommand(
            this,
            buildServiceUrl("accessControl"),
            buildRequest("accessControl", "actRegister", requestCounter, payloadArray),
            callback
        )
        cmd.setHttpMethod("POST")

        // The Basic credential has an empty user name and the PIN as password. For example, PIN
        // "123" gives ":123", which encodes to "OjEyMw==". Flag 0 is Base64.DEFAULT, hence the
        // same line-break stripping as for deviceId.
        val auth = ":$pin".toByteArray(StandardCharsets.UTF_8)

        cmd.setHeaders(hashMapOf("Authorization" to "Basic ${Base64.encodeToString(auth, 0).replace("\n", "").replace("\r", "")}"))
        cmd.send()
    }

    override fun launchInputPicker(p0: Launcher.AppLaunchListener?) {}

    /**
     * Ouvre une chaîne/application spécifique sur le device.
     * Envoie une requête setActiveApp avec l'URI de l'application.
     * @param entry AppEntry contenant l'URI de l'application à ouvrir
     * @param listener ResponseListener<Any?> optionnel appelé avec le résultat
     */
    override fun openChannel(
        entry: AppEntry?,
        listener: ResponseListener<Any?>?
    ) {
        entry?.run {
            requestCounter++
            val request = buildRequest(
                "appControl",
                "setActiveApp",
                requestCounter,
                parseJsonArray("[{\"uri\":${JSONObject.quote(uri)}}]")
            )
            val cmd = ExtendFromServiceCommand(this@SonyTvService, buildServiceUrl("appControl"), request, listener)
            cmd.setHttpMethod("POST")
            cmd.send()
        }
    }

    override fun openEManual() {}

    /**
     * Demande la liste des canaux du device.
     * Charge la liste si elle est vide.
     */
    override fun requestChannel() {
        // Only an empty list triggers a load; a filled list is never refreshed here.
        if (getChannel().isEmpty()) loadApplicationList()
    }

    /**
     * Envoie une commande au device SonyIP.
     * Exécute en arrière-plan les commandes ExtendFromServiceCommand, délègue à super pour les autres.
     * @param command La commande à envoyer (peut être null)
     */
    override fun sendCommand(command: ServiceCommand<*>?) {
        command ?: return

        // Only ExtendFromServiceCommand is run on a background thread through NetworkTaskRunnable.
        // Every other command type goes through the base class.
        if (command is ExtendFromServiceCommand<*>) {
            Util.runInBackground(NetworkTaskRunnable(1, this, command))
        } else super.sendCommand(command)
    }

    override fun sendDelete() {}

    override fun sendEnter() {}

    /**
     * Envoie une touche de la télécommande du device SonyIP.
     * Récupère le code IRCC correspondant au nom de la touche et l'envoie via le service IRCC.
     * Construit une enveloppe SOAP contenant le code IRCC.
     * @param keyName String le nom de la touche (ex: "Num1", "VolumeUp")
     * @param p1 ResponseListener<Any?> non utilisé
     */
    override fun sendKeyValue(keyName: String?, p1: ResponseListener<Any?>?) {
        // Empty names, unknown names and names with an empty code send nothing. The listener is
        // never called on any path.
        keyName?.takeIf { it.isNotEmpty() }?.run {
            irccCodes[this]?.takeIf { it.isNotEmpty() }?.run {
                // IRCC is a SOAP call, not JSON-RPC, so it gets an XML body and no request id. The
                // code is inserted as stored, in Base64 form.
                val content = """<?xml version="1.0"?><s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" s:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/">    <s:Body>        <u:X_SendIRCC xmlns:u="urn:schemas-sony-com:service:IRCC:1">            <IRCCCode>$this</IRCCCode>        </u:X_SendIRCC>    </s:Body></s:Envelope>"""
                val cmd = ExtendFromServiceCommand<Any?>(this@SonyTvService, buildServiceUrl("IRCC"), content, null)
                cmd.setHttpMethod("POST")
                // The SOAPACTION value keeps its surrounding double quotes inside the header.
                cmd.setHeaders(hashMapOf("SOAPACTION" to "\"urn:schemas-sony-com:service:IRCC:1#X_SendIRCC\""))
                cmd.send()
            }
        }
    }

    /**
     * Définit l'entrée externe active du device.
     * Change la source vers l'entrée spécifiée via setPlayContent.
     * @param input ExternalInputInfo contenant l'URI de l'entrée externe cible
     * @param listener ResponseListener<Any?> optionnel appelé avec le résultat
     */
    override fun setExternalInput(
        input: ExternalInputInfo?,
        listener: ResponseListener<Any?>?
    ) {
        input?.run {
            requestCounter++
            val request = buildRequest(
                "avContent",
                "setPlayContent",
                requestCounter,
                parseJsonArray("[{\"uri\":\"$id\"}]")
            )
            val cmd = ExtendFromServiceCommand(this@SonyTvService, buildServiceUrl("avContent"), request, listener)
            cmd.setHttpMethod("POST")
            cmd.send()
        }
    }

    override fun subscribeTextInputStatus(p0: TextInputControl.TextInputStatusListener?): ServiceSubscription<TextInputControl.TextInputStatusListener?>? {
        return null
    }

    companion object {

        // Identifiant unique du client pour le pairing SonyIP
        @JvmField
        var deviceId = ""

        /**
         * Parse une chaîne JSON en JSONArray.
         * @param json Chaîne JSON à parser
         * @return JSONArray ou null si la chaîne n'est pas un tableau JSON valide
         */
        @JvmStatic
        fun parseJsonArray(json: String): JSONArray? {
            // Invalid JSON, or JSON that is not an array, yields null instead of throwing.
            return try {
                JSONArray(json)
            } catch (ignored: JSONException) {
                null
            }
        }

        /**
         * Parse une réponse JSON et extrait le champ "result" (qui doit être un JSONArray).
         * @param response Réponse JSON en chaîne
         * @return JSONArray du résultat ou null
         */
        @JvmStatic
        fun parseResultArray(response: String): JSONArray? {
            return try {
                // Returns null for text that is not JSON, and for a reply whose "result" is
                // missing or not an array.
                val result = JSONObject(response).optJSONArray("result")
                result
            } catch (ignored: Exception) {
                null
            }
        }

        /**
         * Retourne un DiscoveryFilter pour la découverte SSDP de devices SonyIP.
         * @return DiscoveryFilter avec ServiceId "Sony Legacy"
         */
        fun discoveryFilter(): DiscoveryFilter {
            return DiscoveryFilter("Sony Legacy", "urn:schemas-upnp-org:device:MediaRenderer:1", SonyRendererFilter(1))
        }

        /**
         * Récupère l'état complet du device SonyIP.
         * Exécute plusieurs requêtes successives vers différentes APIs pour obtenir :
         * - Informations du contrôleur distant (getRemoteControllerInfo)
         * - État audio et volume (getVolumeInformation)
         * - État d'alimentation (getPowerStatus)
         * - Liste des applications (loadApplicationList)
         * - Entrées externes (fetchExternalInputs)
         * - État d'activité général (refreshStatus)
         * @param service The SonyTvService instance to query
         */
        @JvmStatic
        fun requestDeviceState(service: SonyTvService) {
            // Get remote controller info
            var listener = ParamsResponseListener(service)
            // Each request takes the next id. All three are sent without waiting, so their replies
            // may arrive in any order.
            service.requestCounter++
            var cmd = ExtendFromServiceCommand<Any?>(service, service.buildServiceUrl("system"),
                service.buildRequest("system", "getRemoteControllerInfo", service.requestCounter, JSONArray()), listener)
            cmd.setHttpMethod("POST")
            cmd.send()

            // Get audio volume
            var volumeListener = TargetMapListener(service)
            service.requestCounter++
            cmd = ExtendFromServiceCommand<Any?>(service, service.buildServiceUrl("audio"),
                service.buildRequest("audio", "getVolumeInformation", service.requestCounter, JSONArray()), volumeListener)
            cmd.setHttpMethod("POST")
            cmd.send()

            // Get power status
            var powerListener = ActiveStatusListener(service)
            service.requestCounter++
            cmd = ExtendFromServiceCommand<Any?>(service, service.buildServiceUrl("system"),
                service.buildRequest("system", "getPowerStatus", service.requestCounter, JSONArray()), powerListener)
            cmd.setHttpMethod("POST")
            cmd.send()

            // Load app list
            service.loadApplicationList()

            // Fetch external inputs
            service.fetchExternalInputs(null as ExternalInputControl.ExternalInputListListener?)

            // Refresh overall status
            service.notifyConnected()
        }
    }
}
