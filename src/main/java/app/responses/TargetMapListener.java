/*
 * Parses a Sony TV reply into the service's jsonCache, mapping each item's target name to the item
 * object. Only a string reply whose first result is a non-empty array replaces the cache. Other
 * replies and errors leave it as it was.
 */
package app.responses;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TargetMapListener implements ResponseListener<Object> {

    public final SonyTvService device;

    public TargetMapListener(SonyTvService owner) {
        this.device = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof String) {
            final String jsonString = (String) obj;
            SonyTvService sonyTvService = this.device;
            final JSONArray resultArray = SonyTvService.parseResultArray(jsonString);

            if (resultArray != null && resultArray.length() != 0) {
                try {
                    JSONArray jsonArray = resultArray.optJSONArray(0);
                    if (jsonArray != null && jsonArray.length() != 0) {
                        final HashMap<String, JSONObject> jsonCache = sonyTvService.jsonCache;

                        try {
                            // The cache is cleared first. A non-object item throws on the cast,
                            // which stops the loop and leaves only the items before it.
                            jsonCache.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject item = (JSONObject) jsonArray.get(i);
                                // An item with no target key is stored under an empty string, and
                                // a repeated target keeps the last item.
                                jsonCache.put(item.optString("target"), item);
                            }
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void onError(ServiceCommandError error) {
        // nothing
    }
}
