/*
 * Response handler for the device active-status query made during connection. A string response is
 * parsed into a result array and scanned for a status object. Non-string responses and errors are
 * ignored, and no state on the owning service changes either way.
 */
package app.responses;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for active status retrieved from device during connection.
 */
public final class ActiveStatusListener implements ResponseListener<Object> {

    public final SonyTvService device;

    public ActiveStatusListener(SonyTvService owner) {
        this.device = owner;
    }

    @Override
    public void onSuccess(Object resp) {
        // Only string bodies are parsed; any other response type goes straight to the end.
        if (resp instanceof String) {
            String respString = (String) resp;
            final SonyTvService service = this.device;
            final JSONArray resultArray = SonyTvService.parseResultArray(respString);

            if (resultArray != null && resultArray.length() != 0) {
                try {
                    for (int i = 0; i < resultArray.length(); i++) {
                        Object result = resultArray.get(i);
                        // Items that are not objects or have no status key are passed over. The
                        // scan stops at the first status of active or standby, compared without
                        // case, and any JSON exception is swallowed.
                        if (result instanceof JSONObject && ((JSONObject) result).has("status")) {
                            String status = ((JSONObject) result).optString("status");

                            if (status.equalsIgnoreCase("active")
                                    || status.equalsIgnoreCase("standby")) {
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
        // note that nothing happen here regardless of result
    }

    @Override
    public void onError(ServiceCommandError error) {
        // do nothing
    }
}
