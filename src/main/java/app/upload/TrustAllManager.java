package app.upload;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts every client and server certificate chain without checks and reports null accepted
 * issuers.
 */
public class TrustAllManager implements X509TrustManager {
    public TrustAllManager(HttpUploader uploader) { }

    public void checkClientTrusted(X509Certificate[] chain, String authType) { }

    public void checkServerTrusted(X509Certificate[] chain, String authType) { }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
