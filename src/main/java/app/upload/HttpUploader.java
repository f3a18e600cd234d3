/*
 * Sends a header and a data stream to one fixed URL. An upload counts as accepted only when the
 * server answers HTTP 200 with a body whose first byte is 0x31. upload writes the request body and
 * then calls readResponse, which returns the body bytes, or null for any other status or a read
 * failure.
 */
package app.upload;

import app.io.IoUtils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUploader implements Uploader {

    public URL url;

    public HttpUploader(URL url, boolean compress) {
        this.url = url;
    }

    public static byte[] readResponse(HttpURLConnection conn) {
        InputStream input = null;
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e("Uploader", "server response: " + code);
                return null;
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            input = conn.getInputStream();
            IoUtils.copy(input, stream);
            return stream.toByteArray();
        } catch (IOException e) {
            Log.e("Uploader", "read server response fail", e);
        } finally {
            IoUtils.close(input);
        }
        return null;
    }

    public boolean upload(InputStream input, String header) {
        HttpURLConnection conn = null;

        // make connection
        try {
            conn = (HttpURLConnection) this.url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (conn == null) {
            Log.e("Uploader", "make connection fail");
            return false;
        }

        // config connection
        conn.setReadTimeout(10000);
        // Connecting and each read are each limited to ten seconds, so a stalled server cannot
        // hold the caller without end.
        conn.setConnectTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);

        boolean writeOk = true;
        boolean res = false;
        OutputStream output = null;
        try {
            // write data
            try {
                output = new BufferedOutputStream(conn.getOutputStream());
                // The body is the header text, a blank line made of two newlines, then the input
                // copied to its end. The header bytes use the platform default charset.
                output.write(header.getBytes());
                output.write("\n\n".getBytes());

                IoUtils.copy(input, output);

                output.flush();
            } catch (IOException e) {
                Log.e("Uploader", "write data to connection fail", e);
                writeOk = false;
            } finally {
                IoUtils.close(output);
            }

            // get response
            if (writeOk) {
                byte[] responseBytes = readResponse(conn);
                res = (responseBytes != null) && (responseBytes.length > 0) && (0x31 == responseBytes[0]);
            }
        } finally {
            // disconnect connection
            conn.disconnect();
        }

        return res;
    }
}
