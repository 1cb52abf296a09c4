/*
 * Timer task that renews the UPnP event subscriptions of an AudioCaptureSupport. Each run moves
 * the work to a background thread. It then sends a SUBSCRIBE request, asking for a 300-second
 * timeout, with the stored SID for every service that has an event URL.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.discovery.provider.ssdp.Service;
import com.connectsdk.etc.helper.HttpConnection;

import java.net.URI;
import java.util.List;
import java.util.TimerTask;

public final class SubscriptionRenewTask extends TimerTask {
    public final AudioCaptureSupport owner;

    public SubscriptionRenewTask(AudioCaptureSupport owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The HTTP requests run through Util.runInBackground, so the timer thread is not held up
        // by network calls.
        Util.runInBackground(new Runnable() {
            @Override
            public void run() {
                List services = owner.upnpService.getServiceList();

                if (services != null) {
                    for (int i = 0; i < services.size(); i++) {
                        Service service = (Service) services.get(i);

                        String eventSubURL = service.eventSubURL;
                        // The event URL is joined with a leading slash; a null result skips the
                        // service.
                        eventSubURL = AudioCaptureSupport.joinPath("/", eventSubURL);

                        if (eventSubURL != null) {
                            // The SID is looked up in subscriptionIds by service type.
                            String sid = (String) owner.subscriptionIds.get(service.serviceType);

                            try {
                                URI uri = new URI("http", "", owner.upnpService.getIpAddress(), owner.upnpService.getPort(), eventSubURL, "", "");
                                HttpConnection connection = HttpConnection.newSubscriptionInstance(uri);
                                connection.setMethod(HttpConnection.Method.SUBSCRIBE);
                                connection.setHeader("TIMEOUT", "Second-" + 300);
                                connection.setHeader("SID", sid);
                                connection.execute();
                            } catch (Exception e) {
                                // A failure for one service is printed and the loop moves on. The
                                // reply is not inspected, so no IDs are updated here.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
