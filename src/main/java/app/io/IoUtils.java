package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * Copies the input to the output until the input ends. Neither stream is closed.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        // Each read fills at most 8192 bytes and is written out before the next read, so memory
        // use stays fixed whatever the input size.
        byte[] buffer = new byte[8192];
        int count;
        // Only -1 ends the loop; a read that returns 0 bytes just loops again.
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }

    /**
     * Closes the stream if there is one, ignoring errors.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
