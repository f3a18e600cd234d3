package app.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts every hostname, whatever the session presents.
 */
public class AllowAllHostnameVerifier implements HostnameVerifier {
    public AllowAllHostnameVerifier(HttpUploader uploader) { }

    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
