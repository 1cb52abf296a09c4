// Stand-in for the Dropbox API v2 and its sign-in token endpoint, which this machine can't reach:
// files/list_folder lists the folder a run fills, files/download and files/get_thumbnail serve
// file bytes, users/get_current_account names the account, and oauth2/token completes a sign-in
// with any code. The app's Dropbox client sends every request here when the system property below
// names this server (app.drive.CloudHosts).
package standin.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Answers each Dropbox endpoint by switching on the request URI. find turns a path into a file
 * under root, and metadata describes that file or folder; list_folder, download and get_thumbnail
 * all use both.
 */
public class DropboxServer extends CloudServer {

    /** The app sends its Dropbox requests to the address this property names. */
    public static final String PROPERTY = "cloud.dropbox.url";

    /** The token every sign-in gets. */
    public static final String ACCESS_TOKEN = "stand-in-dropbox-token";

    public DropboxServer(File root) {
        super(root);
    }

    @Override
    protected Response handle(IHTTPSession session) throws Exception {
        switch (session.getUri()) {
            case "/2/files/list_folder": {
                // Only path is read; recursive and limit are ignored. Every child comes back in
                // one page with has_more false, where Dropbox may split a large folder over
                // several pages and lists subfolders too when recursive is set.
                JsonObject args = JsonParser.parseString(body(session)).getAsJsonObject();
                File folder = find(args.get("path").getAsString());
                if (folder == null || !folder.isDirectory()) return notFound();
                List<Map<String, Object>> entries = new ArrayList<>();
                for (File child : children(folder)) entries.add(metadata(child));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("entries", entries);
                result.put("cursor", "cursor-" + relative(folder));
                result.put("has_more", false);
                return json(result);
            }
            case "/2/files/download":
            case "/2/files/get_thumbnail": {
                body(session);
                JsonObject args = JsonParser.parseString(session.getHeaders().get("dropbox-api-arg")).getAsJsonObject();
                File file = find(args.get("path").getAsString());
                if (file == null || file.isDirectory()) return notFound();
                // get_thumbnail gets the file itself here, not the resized image Dropbox returns.
                Response response = bytes(session, file);
                // The SDK reads this header by its lower-case name.
                response.addHeader("dropbox-api-result", GSON.toJson(metadata(file)));
                return response;
            }
            case "/2/users/get_current_account": {
                body(session);
                return json(account());
            }
            case "/oauth2/token": {
                body(session);
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("access_token", ACCESS_TOKEN);
                token.put("token_type", "bearer");
                token.put("expires_in", 14400);
                token.put("refresh_token", "stand-in-refresh-token");
                token.put("scope", "account_info.read files.content.read");
                token.put("uid", "12345");
                token.put("account_id", accountId());
                return json(token);
            }
            default:
                return notFound();
        }
    }

    /** Dropbox paths are matched without regard to case; "" is the root. */
    private File find(String path) throws Exception {
        File current = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            File next = null;
            for (File child : children(current)) {
                if (child.getName().equalsIgnoreCase(part)) next = child;
            }
            if (next == null) return null;
            current = next;
        }
        return current;
    }

    private Map<String, Object> metadata(File file) throws Exception {
        String path = "/" + relative(file);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put(".tag", file.isDirectory() ? "folder" : "file");
        entry.put("name", file.getName());
        entry.put("path_lower", path.toLowerCase(Locale.ROOT));
        entry.put("path_display", path);
        entry.put("id", "id:" + Integer.toHexString(path.hashCode()));
        if (!file.isDirectory()) {
            String modified = date(file.lastModified());
            entry.put("client_modified", modified);
            entry.put("server_modified", modified);
            entry.put("rev", String.format(Locale.ROOT, "%012x", file.lastModified()));
            entry.put("size", file.length());
            entry.put("is_downloadable", true);
        }
        return entry;
    }

    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String accountId() {
        // Dropbox account ids are exactly 40 characters.
        return "dbid:AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
    }

    private static Map<String, Object> account() {
        Map<String, Object> name = new LinkedHashMap<>();
        name.put("given_name", "Stand");
        name.put("surname", "In");
        name.put("familiar_name", "Stand");
        name.put("display_name", "Stand In");
        name.put("abbreviated_name", "SI");
        Map<String, Object> type = new LinkedHashMap<>();
        type.put(".tag", "basic");
        Map<String, Object> rootInfo = new LinkedHashMap<>();
        rootInfo.put(".tag", "user");
        rootInfo.put("root_namespace_id", "1");
        rootInfo.put("home_namespace_id", "1");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("account_id", accountId());
        account.put("name", name);
        account.put("email", "user@example.com");
        account.put("email_verified", true);
        account.put("disabled", false);
        account.put("locale", "en");
        account.put("referral_link", "https://www.dropbox.com/referrals/stand-in");
        account.put("is_paired", false);
        account.put("account_type", type);
        account.put("root_info", rootInfo);
        return account;
    }
}
