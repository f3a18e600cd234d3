/*
 * Checks an HTTP uploader against a loopback server, and a trust manager against a chain no
 * platform authority signed. The first test starts a JDK HttpServer on a free port. Its one
 * handler records the request body and answers with whatever status and text the fields hold. send
 * sets those fields just before each upload, so every upload is answered as its case intends. The
 * second test parses the embedded certificate and expects PlatformTrustManager, built with null,
 * to reject it.
 */
package app.upload;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUploaderTest {
    /** A self-signed certificate for self.example, which no platform authority signed. */
    private static final String SELF_SIGNED =
            "MIIBhjCCASugAwIBAgIUYQ2RYDqUN4AMDdk79rOOvssIxGgwCgYIKoZIzj0EAwIw"
            + "FzEVMBMGA1UEAwwMc2VsZi5leGFtcGxlMCAXDTI2MTIxMzAxNDE1NVoYDzIxMjYx"
            + "MTE5MDE0MTU1WjAXMRUwEwYDVQQDDAxzZWxmLmV4YW1wbGUwWTATBgcqhkjOPQIB"
            + "BggqhkjOPQMBBwNCAATB3KW+RCuHD3tsxUh7ylFIlQixUg4px46dTWMAUE7KGWj3"
            + "hWOIyx+LKqjOo2vLVinjdvOF3/womdV41BXVjTwro1MwUTAdBgNVHQ4EFgQUHzaZ"
            + "cwWWBpG+QaOuXoaWfzY53RIwHwYDVR0jBBgwFoAUHzaZcwWWBpG+QaOuXoaWfzY5"
            + "3RIwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNJADBGAiEAk28aSu6X4dcJ"
            + "EPg4g7xcBnsmh3Arn5cZYiOrRyUZyboCIQD+d9AahVnKgDjeTOFbDTDZEtiLrfJR"
            + "x5k8WbwxImEq3A==";
    /**
     * Written by send on the test thread before each upload and read by the server's handler
     * thread while it answers that upload.
     */
    private int code;
    private String reply;
    /**
     * Holds the last request body as UTF-8 text; the expected "h=1\n\nbody" shows the header
     * string, a blank line, then the stream's bytes.
     */
    private String received;

    @Test
    public void trueOnlyOn200WithBodyStartingWith1() throws Exception {
        // Port 0 makes the system pick a free port, read back through getAddress; backlog 0 takes
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Sends a fixed Content-Length equal to the reply's byte count before writing the
            // body.
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HttpUploader uploader = new HttpUploader(
                    new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/up"), false);
            // Together with the two checks below, shows both conditions are needed: 200 with "1
            // ok" gives true, 200 with "0" gives false, and 201 with "1" gives false.
            assertTrue(send(uploader, 200, "1 ok"));
            assertEquals("h=1\n\nbody", received);
            assertFalse(send(uploader, 200, "0"));
            assertFalse(send(uploader, 201, "1"));
        } finally {
            // Stops at once without waiting for exchanges, so a failed assertion never leaves the
            // port bound.
            server.stop(0);
        }
    }

    @Test
    public void trustManagerRefusesAChainThePlatformDoesNotTrust() throws Exception {
        X509Certificate self = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(SELF_SIGNED)));
        // The chain holds only the self-signed certificate, and "ECDHE_ECDSA" is the auth type
        // passed for an EC key.
        assertThrows(CertificateException.class,
                () -> new PlatformTrustManager(null).checkServerTrusted(new X509Certificate[]{self}, "ECDHE_ECDSA"));
    }

    private boolean send(HttpUploader uploader, int code, String reply) {
        this.code = code;
        this.reply = reply;
        return uploader.upload(new ByteArrayInputStream("body".getBytes(StandardCharsets.UTF_8)), "h=1");
    }
}
