/*
 * Turns ad lifecycle callbacks into JSON event records and hands them to the shared event logger.
 * Each callback picks an event name, and sendEvent builds a record with that name plus the
 * platform and ad id. The load-failure callback builds the same record itself and adds the error
 * code. When no DataManager is set, events are dropped without being logged.
 */
package app.ad;

import com.ads.sdk.core.AdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventReporter implements AdListener {
    /**
     * Read on every event, and null turns every report into a no-op.
     */
    public DataManager dataManager;
    public String adId;
    public String platform;

    public AdEventReporter(DataManager dataManager, String platform, String adId) {
        this.adId = adId;
        this.platform = platform;
        this.dataManager = dataManager;
    }
    @Override
    public void reportLoad() {
        sendEvent("ad_load");
    }

    @Override
    public void reportLoadFail(int reason) {
        if (dataManager == null) {
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("evt", "ad_load_fail");
            data.put("ad_plt", this.platform);
            data.put("ad_id", this.adId);
            data.put("ad_error", reason);
            dataManager.eventLogger.log(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Platform and ad id are read at send time, so changes to these public fields affect later
     * events. A JSONException prints its trace and drops the event.
     */
    public final void sendEvent(String event) {
        if (dataManager == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("evt", event);
            data.put("ad_plt", this.platform);
            data.put("ad_id", this.adId);
            dataManager.eventLogger.log(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportLoadDone() {
        sendEvent("ad_load_done");
    }

    @Override
    public void reportShow() {
        sendEvent("ad_show");
    }

    @Override
    public void reportShowUp() {
        sendEvent("ad_show_up");
    }

    @Override
    public void reportClick() {
        sendEvent("ad_clicked");
    }

    @Override
    public void reportClose() {
        sendEvent("ad_closed");
    }
}
