/*
 * Parses a JSON property reply for a Roku service into its name-to-value propertyMap. Success is
 * posted with the map size only when STATUS.RESULT is SUCCESS, in any case, and at least one item
 * has a non-empty CNAME. Every other outcome, including parse exceptions, falls through to an
 * error built from the raw response.
 */
package app.responses;

import app.text.ErrorFormatter;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PropertyMapListener implements ResponseListener<Object> {

    public final RokuService service;

    public PropertyMapListener(RokuService owner) {
        this.service = owner;
    }

    @Override
    public void onSuccess(Object response) {
        final RokuService service = this.service;
        if (response instanceof String) {
            try {
                JSONObject jsonObj = new JSONObject((String) response);
                JSONObject status = jsonObj.optJSONObject("STATUS");

                if (status != null && "SUCCESS".equalsIgnoreCase(status.optString("RESULT"))) {

                    JSONArray itemArray = jsonObj.optJSONArray("ITEMS");
                    if (itemArray != null && itemArray.length() > 0) {
                        if (service.propertyMap == null) {
                            service.propertyMap = new HashMap<>();
                        }

                        // The old map is cleared before filling, so a reply whose items all lack
                        // CNAME leaves it empty and ends in the error path.
                        service.propertyMap.clear();

                        for (int i = 0; i < itemArray.length(); i++) {

                            Object item = itemArray.get(i);

                            // A repeated CNAME overwrites the earlier value. Example: items {CNAME
                            // a, VALUE 1}, {CNAME empty, VALUE 2}, {CNAME a, VALUE 3} leave {a=3}
                            // and post size 1.
                            if (item instanceof JSONObject && !((JSONObject) item).optString("CNAME").isEmpty()) {
                                service.propertyMap.put(((JSONObject) item).optString("CNAME"), ((JSONObject) item).optString("VALUE"));
                            }
                        }

                        if (!service.propertyMap.isEmpty()) {
                            Util.postSuccess(null, service.propertyMap.size());
                            return;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Reached for non-string responses, a failed status, missing or empty ITEMS, an empty map,
        // or any exception above.
        ServiceCommandError errorResponse = new ServiceCommandError(ErrorFormatter.format(response, "response error: "));
        Util.postError(null, errorResponse);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(null, error);
    }
}
