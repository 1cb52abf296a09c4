/*
 * SAX callbacks that gather each element's text and, when it closes, record it by name with any
 * namespace prefix dropped, filling a few device fields from their first value.
 */
package ssdp.discovery

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads a UPnP device description: the root device's fields go onto [description], and every
 * element's text (the last one of each name wins) into [attributes].
 */
class DeviceDescriptionHandler(private val description: DeviceDescription) : DefaultHandler() {
    val attributes = HashMap<String, String>()
    private val text = StringBuilder()

    override fun startElement(uri: String?, localName: String?, qName: String?, atts: Attributes?) {
        // A child's start clears the buffer, and so does its end, so a parent element keeps only
        // the text after its last child.
        text.setLength(0)
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        // For example "dlna:X_DLNADOC" is stored as "X_DLNADOC"; an element with no name at all is
        // skipped.
        val name = (qName ?: localName ?: return).substringAfter(':')
        val value = text.toString().trim()
        attributes[name] = value
        // Each field is set once, so the first matching element in the document wins and later
        // embedded devices do not overwrite it.
        when (name) {
            "friendlyName" -> if (description.friendlyName == null) description.friendlyName = value
            "manufacturer" -> if (description.manufacturer == null) description.manufacturer = value
            "modelName" -> if (description.modelName == null) description.modelName = value
            "modelNumber" -> if (description.serialNumber == null) description.serialNumber = value
            "UDN" -> if (description.udn == null) description.udn = value
            "presentationURL" -> if (description.presentationUrl == null) description.presentationUrl = value
        }
        text.setLength(0)
    }
}
