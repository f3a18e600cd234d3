/*
 * Builds a flat JSON object of app and device facts from the package manager, the Build constants
 * and the default locale. The single method keeps no state, so each call reads every value afresh.
 */
package app.json;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEncoder {

    /**
     * The app and device facts of the basic record: package, app version, OS version, device and
     * locale.
     */
    public JSONObject encode(Context context) throws JSONException, PackageManager.NameNotFoundException {
        // Flag 0 asks for no optional package details, since only versionName and versionCode are
        // read. NameNotFoundException is not caught here and goes to the caller.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        JSONObject json = new JSONObject();
        json.put("pkg", context.getPackageName());
        json.put("ver_name", info.versionName);
        json.put("ver_code", info.versionCode);
        json.put("os_ver", Build.VERSION.RELEASE);
        json.put("sdk", Build.VERSION.SDK_INT);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        // Locale.toString joins language and country with an underscore, for example en_US.
        json.put("locale", Locale.getDefault().toString());
        return json;
    }
}
