// Stand-in for Connect SDK (not served): reads a UPnP device description (the XML at an SSDP reply's
// LOCATION) into a ServiceDescription.
package com.connectsdk.discovery.provider.ssdp;

import com.connectsdk.service.config.ServiceDescription;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public final class DeviceDescriptionParser {
    private DeviceDescriptionParser() {
    }

    public static void parse(String xml, ServiceDescription description) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Element device = first(document.getDocumentElement(), "device");
        if (device == null) return;
        description.setFriendlyName(text(device, "friendlyName"));
        description.setManufacturer(text(device, "manufacturer"));
        description.setModelName(text(device, "modelName"));
        description.setModelNumber(text(device, "modelNumber"));
        description.setModelDescription(text(device, "modelDescription"));
        description.setSecondProductCap(text(device, "ProductCap"));
        String udn = text(device, "UDN");
        if (description.getUUID() == null && udn != null) description.setUUID(udn.replace("uuid:", ""));
        List<Service> services = new ArrayList<>();
        NodeList nodes = document.getElementsByTagNameNS("*", "service");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            Service service = new Service();
            service.serviceType = text(element, "serviceType");
            service.serviceId = text(element, "serviceId");
            service.SCPDURL = text(element, "SCPDURL");
            service.controlURL = text(element, "controlURL");
            service.eventSubURL = text(element, "eventSubURL");
            services.add(service);
        }
        description.setServiceList(services);
        description.setLocationXML(xml);
    }

    private static Element first(Element parent, String localName) {
        NodeList nodes = parent.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    private static String text(Element parent, String localName) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && localName.equals(child.getLocalName())) return child.getTextContent().trim();
        }
        return null;
    }
}
