package app.responses;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

/**
 * The Connect SDK service under the name the app's handlers give it: they read its
 * {@code listener} and report to its {@code ServiceListener}.
 */
public abstract class ConnectableService extends DeviceService {
    public ConnectableService(ServiceDescription description, ServiceConfig config) {
        super(description, config);
    }
}
