/*
 * Cancels the UPnP event subscriptions of an AudioCaptureSupport, on whatever thread runs this
 * task. For each service with an event URL it sends UNSUBSCRIBE with the SID stored for that
 * service type. The stored SID is dropped only when the device answers with status 200.
 */
package app.responses;

import com.connectsdk.discovery.provider.ssdp.Service;
import com.connectsdk.etc.helper.HttpConnection;

import java.net.URI;
import java.util.List;

/**
 * Task to send unsubscription commands to the device.
 */
public final class UnsubscribeRunnable implements Runnable {

    public final AudioCaptureSupport owner;

    public UnsubscribeRunnable(AudioCaptureSupport owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List services = owner.upnpService.getServiceList();

        if (services != null) {
            for (int i = 0; i < services.size(); i++) {
                Service service = (Service) services.get(i);
                // The event URL is joined with a leading slash; a null result skips the service.
                String eventSubURL = AudioCaptureSupport.joinPath("/", service.eventSubURL);

                if (eventSubURL != null) {
                    String sid = (String) owner.subscriptionIds.get(service.serviceType);

                    try {
                        URI uri = new URI("http", "", owner.upnpService.getIpAddress(), owner.upnpService.getPort(), eventSubURL, "", "");
                        HttpConnection connection = HttpConnection.newSubscriptionInstance(uri);
                        connection.setMethod(HttpConnection.Method.UNSUBSCRIBE);
                        connection.setHeader("SID", sid);
                        // this will send the unsubscription request
                        connection.execute();

                        // handle response
                        if (connection.getResponseCode() == 200) {
                            // Any other status keeps the SID in subscriptionIds.
                            owner.subscriptionIds.remove(service.serviceType);
                        }
                    } catch (Exception e) {
                        // A failure for one service is printed, and the remaining services are
                        // still tried.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
