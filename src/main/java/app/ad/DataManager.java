/*
 * Holds the event logger, created from a Context, and an HTTP uploader built from a server URL
 * string.
 */
package app.ad;

import app.cache.EventLogger;
import app.upload.HttpUploader;
import app.upload.Uploader;

import android.content.Context;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

public class DataManager {
    public Uploader uploader;
    public EventLogger eventLogger;

    public DataManager(Context context) {
        this.eventLogger = new EventLogger(context);
    }

    /**
     * An invalid URL returns false and leaves any earlier uploader in place. Until a call
     * succeeds, the uploader stays null.
     */
    public boolean setServerUrl(String url) {
        try {
            URL realUrl = new URL(url);
            this.uploader = new HttpUploader(realUrl, false);
            return true;
        } catch (MalformedURLException e) {
            Log.e("DataManager", String.format("invalid server url %s", url), e);
            return false;
        }
    }
}
