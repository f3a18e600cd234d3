/*
 * Stamps JSON event records with a time, encodes them as UTF-8 and appends them to a file store.
 * The store's files rotate every minute in debug builds and every day otherwise, and each is
 * capped at 1 MiB. The ContextCallback passed with each write lets the store start every new file
 * with a basic info record.
 */
package app.cache;

import android.content.Context;

import com.ads.sdk.core.AppConfig;

import java.nio.charset.Charset;
import java.util.Date;

import org.json.JSONObject;

public class EventLogger {

    public EventStore store;
    public EventStore.StoreCallback callback;

    public static int dayMillis = 24 * 60 * 60 * 1000;
    public static int minuteMillis = 60 * 1000;

    public static int maxFileBytes = 1024 * 1024;

    public EventLogger(Context context) {
        // store
        this.store = new FileEventStore(context,
                AppConfig.getInstance().isDebug() ? minuteMillis : dayMillis,
                maxFileBytes);

        // callback
        this.callback = new ContextCallback(context);
    }

    public static byte[] toBytes(JSONObject json) {
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Synchronized, so writes through this logger run one at a time. optLong yields 0 when ts is
     * missing or not numeric, so such records get the current time. Any failure while stamping or
     * encoding drops the record.
     */
    public synchronized void log(JSONObject data) {
        // ensure timestamp exist
        try {
            if (data.optLong("ts") <= 0) {
                data.put("ts", new Date().getTime());
            }
        } catch (Exception e) {
            return;
        }

        // encode data to bytes
        byte[] bytes;
        try {
            bytes = data.toString().getBytes(Charset.forName("UTF-8"));
        } catch (Exception e) {
            return;
        }
        // write bytes to the file store
        ((FileEventStore) this.store).write(bytes, this.callback);
    }

    // carries the context used for the basic info record
    static class ContextCallback implements EventStore.StoreCallback {
        final Context context;

        ContextCallback(Context context) {
            this.context = context;
        }
    }
}
