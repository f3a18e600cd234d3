package app.upload;

import java.io.InputStream;

/**
 * Sends the header and the input stream to a server. Returns true when the server accepts them.
 */
public interface Uploader {
    /**
     * Returns false rather than throwing, since no checked exception is declared.
     */
    boolean upload(InputStream input, String header);
}
