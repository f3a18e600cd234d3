package app.upload;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUploaderTest {
    private int code;
    private String reply;
    private String received;

    @Test
    public void trueOnlyOn200WithBodyStartingWith1() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HttpUploader uploader = new HttpUploader(
                    new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/up"), false);
            assertTrue(send(uploader, 200, "1 ok"));
            assertEquals("h=1\n\nbody", received);
            assertFalse(send(uploader, 200, "0"));
            assertFalse(send(uploader, 201, "1"));
        } finally {
            server.stop(0);
        }
    }

    private boolean send(HttpUploader uploader, int code, String reply) {
        this.code = code;
        this.reply = reply;
        return uploader.upload(new ByteArrayInputStream("body".getBytes(StandardCharsets.UTF_8)), "h=1");
    }
}
