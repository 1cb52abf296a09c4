// TV stand-in (test side): one request or message a TV stand-in received, kept so a test can show
// what reached the TV.
package tvstandin;

import java.util.Map;

public final class Recorded {
    public final String method;
    public final String path;
    public final Map<String, String> headers;
    public final String body;

    public Recorded(String method, String path, Map<String, String> headers, String body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        return method + " " + path + (body == null || body.isEmpty() ? "" : " " + body);
    }
}
