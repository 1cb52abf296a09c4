/*
 * Builds the Sony TV service's versionsByService table from a version reply. For each service name
 * it maps each API name to the lowest version that API lists. The table is cleared and rebuilt on
 * each usable reply, while non-string replies, empty result arrays and errors leave it untouched.
 * compareVersions orders the dotted version strings.
 */
package app.responses;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles response from getting service version.
 */
public final class ServiceVersionListener implements ResponseListener<Object> {

    public final SonyTvService device;

    public ServiceVersionListener(SonyTvService owner) {
        this.device = owner;
    }

    @Override
    public void onSuccess(Object resp) {
        if (resp instanceof String) {
            final String result = (String) resp;
            final SonyTvService service = this.device;
            final JSONArray resultArray = SonyTvService.parseResultArray(result);

            final HashMap<String, HashMap<String, String>> versions = service.versionsByService;
            if (resultArray != null && resultArray.length() > 0) {
                try {
                    // The first result must be an array. If it is not, getJSONArray throws before
                    // the clear, so the old table survives.
                    final JSONArray jsonArray = resultArray.getJSONArray(0);
                    versions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Entries without service or apis, or with an empty apis list, are
                        // skipped. A repeated service name replaces the earlier map.
                        if (jsonObject != null && jsonObject.has("service") && jsonObject.has("apis")) {
                            JSONArray apisArray = jsonObject.optJSONArray("apis");
                            if (apisArray != null && apisArray.length() > 0) {
                                HashMap<String, String> map = new HashMap<>();

                                for (int j = 0; j < apisArray.length(); j++) {
                                    // A non-object API entry throws here, and the outer catch ends
                                    // the rebuild with the table only partly filled.
                                    JSONObject apiObject = (JSONObject) apisArray.get(j);
                                    JSONArray versionsArray = apiObject.optJSONArray("versions");
                                    if (versionsArray != null && versionsArray.length() > 0) {
                                        String lowestVersion;
                                        String apiVersion = "1.0";
                                        try {
                                            // Example: versions 1.2, 1.10 and 1.0 give 1.0.
                                            // Segments compare as numbers, so 1.9 ranks below
                                            // 1.10.
                                            lowestVersion = "999.999";
                                            String highestVersion = "999.999";

                                            // keep the lowest version the API offers
                                            for (int k = 0; k < versionsArray.length(); k++) {
                                                JSONObject versionObject = (JSONObject) versionsArray.opt(k);
                                                String version = versionObject.optString("version");
                                                if (compareVersions(lowestVersion, version) > 0) {
                                                    lowestVersion = version;
                                                }
                                            }
                                            // If no listed version falls below the 999.999 start
                                            // value, the API keeps the default 1.0. A missing
                                            // version string reads as empty and compares below
                                            // digits, so it would be chosen. An exception while
                                            // scanning one API's versions keeps 1.0 for that API
                                            // only.
                                            apiVersion = !highestVersion.equals(lowestVersion) ? lowestVersion : apiVersion;
                                        } catch (Exception e) {
                                        }

                                        map.put(apiObject.optString("name"), apiVersion);
                                    }
                                }
                                versions.put(jsonObject.optString("service"), map);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onError(ServiceCommandError error) {
    }

    /**
     * Compares dotted versions segment by segment, padding the shorter one with 0, so 1.2 equals
     * 1.2.0. Segments that both parse as longs compare as numbers; otherwise they compare as
     * strings. The result is negative, zero or positive.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
