/*
 * Takes a string reply, parses it with SonyTvService.parseResultArray, and overwrites values in
 * the store's irccCodes map with matching name/value pairs from it. Only names already present as
 * keys are updated, so a reply never adds new codes. Errors are ignored, and any exception while
 * walking the JSON ends the loop silently, keeping the entries updated before it.
 */
package app.responses;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParamsResponseListener implements ResponseListener<Object> {

    public final SonyTvService store;

    public ParamsResponseListener(SonyTvService store) {
        this.store = store;
    }


    @Override
    public final void onSuccess(Object response) {

        if (response instanceof String) {
            HashMap<String, String> irccCodes = this.store.irccCodes;

            JSONArray array = SonyTvService.parseResultArray((String) response);
            if (array != null && array.length() != 0) {
                try {
                    for (int i = 0, length = array.length(); i < length; i++) {
                        Object input = array.get(i);

                        if (input instanceof JSONArray) {
                            JSONArray inputArray = (JSONArray) input;

                            // Only the first element is checked for name and value; a non-object
                            // first element makes optJSONObject return null, and the resulting
                            // exception ends parsing.
                            if (inputArray.length() > 0 && inputArray.optJSONObject(0).has("name") && inputArray.optJSONObject(0).has("value")) {
                                for (int j = 0, inputArrayLength = inputArray.length(); j < inputArrayLength; j++) {
                                    JSONObject object = (JSONObject) inputArray.opt(j);

                                    if (object != null) {
                                        String name = object.optString("name");

                                        // Empty names are skipped; for example,
                                        // {"name":"Home","value":"X"} replaces the Home entry only
                                        // if Home was already a key.
                                        if (!name.isEmpty() && irccCodes.containsKey(object.optString("name"))) {
                                            irccCodes.remove(name);
                                            irccCodes.put(name, object.optString("value"));
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }

    @Override
    public final void onError(ServiceCommandError error) {

    }

}
