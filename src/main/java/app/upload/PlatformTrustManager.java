/*
 * Puts the platform trust store behind an X509TrustManager, so it can be installed wherever a
 * custom trust manager is expected. The delegate is looked up once, in the constructor, and every
 * check reuses it.
 */
package app.upload;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks client and server certificate chains with the platform's default trust manager and
 * reports its accepted issuers.
 */
public class PlatformTrustManager implements X509TrustManager {
    private final X509TrustManager platform;

    public PlatformTrustManager(HttpUploader uploader) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory fall back to the platform's default trust store. The
        // first manager it returns is taken as the X509 delegate.
        factory.init((KeyStore) null);
        platform = (X509TrustManager) factory.getTrustManagers()[0];
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the platform rejects throws CertificateException into the TLS handshake, which
        // then fails.
        platform.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
