/*
 * Handles the model-name query for a Sony TV service. It stores the model from the reply in the
 * service's statusText and then reports that text to the retry listener. Every success path
 * reports statusText, even when parsing fails, so the listener gets the previous value when
 * nothing new is found.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles response of retrieving model name.
 */
public final class ModelNameListener implements ResponseListener<Object> {

    public final SonyTvService device;
    public final SubscribeRetryListener callback;

    public ModelNameListener(SonyTvService owner, SubscribeRetryListener whorespond) {
        this.device = owner;
        this.callback = whorespond;
    }

    @Override
    public void onSuccess(Object response) {
        SonyTvService sonyTvService = this.device;
        if (response instanceof String) {
            String result = (String) response;
            final SonyTvService service = sonyTvService;
            JSONArray resultArray = SonyTvService.parseResultArray(result);

            // An empty or unparsable result array reports the current statusText unchanged.
            if (resultArray == null || resultArray.length() == 0) {
                Util.postSuccess(callback, sonyTvService.statusText);
                return;
            }
            try {
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) resultArray.get(i);
                    // The first item with either key wins. If that item has only generation,
                    // optString returns an empty string, so statusText becomes empty. A non-object
                    // item throws on the cast and ends the loop, keeping the earlier text.
                    if (jsonObject.has("model") || jsonObject.has("generation")) {
                        service.statusText = jsonObject.optString("model");
                        jsonObject.optString("generation");
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        Util.postSuccess(callback, sonyTvService.statusText);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(callback, error);
    }
}
