/*
 * Serves as the HostnameVerifier for HTTPS connections. It holds no state, so one instance can
 * check any number of connections, and the uploader argument is not stored.
 */
package app.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the hostname with the platform's default verifier.
 */
public class PlatformHostnameVerifier implements HostnameVerifier {
    public PlatformHostnameVerifier(HttpUploader uploader) { }

    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
