package app.responses;

import com.connectsdk.discovery.DiscoveryFilterable;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRendererFilter implements SuccessContinuation, DiscoveryFilterable {

    public static List createSynchronizedList() {
        return Collections.synchronizedList(new ArrayList<>());
    }


    @Override
    public Task then(Object value) {
        // only checks the type of the value
        com.google.firebase.remoteconfig.internal.b_2 value2 = (com.google.firebase.remoteconfig.internal.b_2) value;

        return Tasks.forResult(null);
    }

    @Override
    public boolean willFilter(ServiceDescription description) {
        return description.getServiceFilter().equals("urn:schemas-upnp-org:device:MediaRenderer:1");
    }

}
