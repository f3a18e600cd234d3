// Server setting shared by the stand-ins for the HTTP request library (OkGo, com.lzy.okgo) and
// the image loader (com.b.a): not outside code. When the system property "callscreen.server" is
// set (for example http://127.0.0.1:8080, no trailing slash), every request URL's scheme, host
// and port are replaced with it, keeping path and query; unset, URLs are used as given.
package standin;

import java.util.regex.Matcher;

public final class ServerUrl {
    public static final String PROPERTY = "callscreen.server";

    private ServerUrl() {
    }

    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) return url;
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(server));
    }
}
