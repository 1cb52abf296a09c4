/*
 * Converts a channel-list reply into ChannelInfo objects for a TVControl listener. onSuccess reads
 * the "channelList" array from the JSON reply, converts each entry with the service's
 * toChannelInfo helper, and posts the whole list as a success. Command errors pass through
 * unchanged.
 */
package app.responses;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.Util;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListResponseListener implements ResponseListener<Object> {
    public final WebAppSessionService service;
    public final TVControl.ChannelListListener listener;

    public ChannelListResponseListener(WebAppSessionService webAppSessionService, TVControl.ChannelListListener channelListListener) {
        this.service = webAppSessionService;
        this.listener = channelListListener;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
        Util.postError(this.listener, serviceCommandError);
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        // Only JSONException is caught, so a missing "channelList" key is posted as an error with
        // code 0 and the parser's message, while a failed cast is not caught here.
        try {
            JSONObject response = (JSONObject) obj;
            // Entries keep the order of the reply array, and an empty array posts an empty list.
            ArrayList<ChannelInfo> channels = new ArrayList<>();
            JSONArray channelList = (JSONArray) response.get("channelList");
            for (int i = 0; i < channelList.length(); i++) {
                JSONObject channelJson = (JSONObject) channelList.get(i);
                channels.add(WebAppSessionService.toChannelInfo(service, channelJson));
            }
            Util.postSuccess(listener, channels);
        } catch (JSONException e) {
            e.printStackTrace();
            Util.postError(listener, new ServiceCommandError(0, e.getMessage(), null));
        }
    }
}
