/*
 * Downloads a device description XML from location inside the constructor, so creating one blocks
 * on the network. The raw text is kept in xmlContent, and the SAX parser runs it through a
 * DeviceDescriptionHandler that is given this object. The handler's attributes map is copied in
 * only if attributes is still null afterwards. Errors while reading or parsing are swallowed and
 * leave the defaults, but opening the connection happens before the try and can throw out of the
 * constructor. host is taken from the URL last.
 */
package ssdp.discovery

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.net.URL
import java.util.Scanner
import javax.xml.parsers.SAXParserFactory

class DeviceDescription(
    val location: URL,
    val usn: String,
    val searchTarget: String
) {
    var attributes: HashMap<String, String>? = null
    var xmlContent = ""
    var host = ""
    var manufacturer: String? = null
    var modelName: String? = null
    var serialNumber: String? = null
    var udn: String? = null
    var presentationUrl: String? = null
    var friendlyName: String? = null

    init {
        val bufferedInputStream = BufferedInputStream(location.openConnection().getInputStream())
        var scanner: Scanner? = null
        try {
            // The delimiter "\\A" matches only at the start of input, so next() returns the whole
            // stream as one token.
            scanner = Scanner(bufferedInputStream).useDelimiter("\\A")
            val xmlContent = if (scanner.hasNext()) scanner.next() else ""
            this.xmlContent = xmlContent
            val deviceDescriptionHandler = DeviceDescriptionHandler(this)
            val parserFactory = SAXParserFactory.newInstance()
            // The description comes from a device on the network, so external entities are not resolved
            try {
                // setFeature throws on parsers that do not support the feature. That failure is
                // ignored and parsing goes on.
                parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: Exception) {
            }
            val newSAXParser = parserFactory.newSAXParser()
            val byteArrayInputStream = ByteArrayInputStream(
                this.xmlContent.toByteArray()
            )
            newSAXParser.parse(byteArrayInputStream, deviceDescriptionHandler)
            // Only filled when the handler has not already set attributes on this object.
            if (this.attributes == null) {
                val attributes = deviceDescriptionHandler.attributes
                val hashMap: HashMap<String, String> = HashMap<String, String>(attributes)
                this.attributes = hashMap
            }
        } catch (e: Exception) {
        } finally {
            bufferedInputStream.close()
            scanner?.close()
        }
        // Falls back to an empty string when the URL has no host.
        this.host = location.host ?: ""
    }
}
