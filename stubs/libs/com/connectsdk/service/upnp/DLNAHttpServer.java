// Stand-in for Connect SDK (not served): the local server a DLNA service would take UPnP event
// notifications on. Only handed to a service's constructor here.
package com.connectsdk.service.upnp;

public class DLNAHttpServer {
}
