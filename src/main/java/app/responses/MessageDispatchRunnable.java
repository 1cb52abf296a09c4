/*
 * Parses one raw text message and routes it to the service. A message with only a "response" field
 * goes to handleResponse, and one with only a "notify" field goes to handleEvent.
 */
package app.responses;

import org.json.JSONObject;

public final class MessageDispatchRunnable implements Runnable {
    public final TizenMessageSource owner;

    public final String message;

    public MessageDispatchRunnable(TizenMessageSource source, String message) {
        this.owner = source;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String message = this.message;
        RokuMediaService rokuMediaService = this.owner.service;
        try {
            JSONObject jSONObject = new JSONObject(message);
            String notify = jSONObject.optString("notify");
            String response = jSONObject.optString("response");
            // Messages that carry both fields or neither are dropped, as is any message that fails
            // to parse, because every exception is swallowed.
            if (notify.isEmpty() && !response.isEmpty()) {
                rokuMediaService.handleResponse(response, jSONObject);
            } else if (!notify.isEmpty() && response.isEmpty()) {
                rokuMediaService.handleEvent(notify, jSONObject);
            }
        } catch (Exception e) {
        }
    }
}
