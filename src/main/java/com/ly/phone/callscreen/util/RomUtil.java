/*
 * Identifies the device's system ROM by reading vendor system properties through the getprop
 * command, and caches the result for the process. isRom tries each property in order and takes the
 * first with a non-empty value. Failing that, it checks the build display string and then falls
 * back to the manufacturer name. isOppo and isVivo are shortcuts over isRom.
 */
package com.ly.phone.callscreen.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtil {

    private static final String TAG;
    private static String romName;
    private static String romInfo;

    static {
        TAG = "v";
    }

    /**
     * Runs getprop in a child process and returns the first line of its output, or null if
     * starting the process or reading fails. The reader is closed and the process destroyed on
     * both paths.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = input.readLine();
        } catch (IOException ex) {
            Log.e(TAG, "fail to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    public static boolean isRom(String name) {
        // Detection runs only on the first call; later calls just compare against the cached
        // romName. The order of keys matters, since the first key with a value wins.
        if (romName == null) {
            String[] spKeys = {
                "ro.miui.ui.version.name",//miui
                "ro.build.version.emui",//EMUI
                "ro.build.version.opporom",//oppo
                "ro.vivo.os.version",//vivo
                "ro.smartisan.version"// 锤子
            };

            String[] spValues = {
                "MIUI",
                "EMUI",
                "OPPO",
                "VIVO",
                "SMARTISAN"
            };

            for (int i = 0; i < spKeys.length; i++) {
                romInfo = getSystemProperty(spKeys[i]);
                if (!TextUtils.isEmpty(romInfo)) {
                    romName = spValues[i];
                    break;
                }
            }

            // When no property matched, a display string containing "FLYME" in any letter case
            // selects that name; otherwise the manufacturer is used, upper-cased.
            if (romName == null) {
                romInfo = Build.DISPLAY;
                if (romInfo.toUpperCase().contains("FLYME")) {
                    romName = "FLYME";
                } else {
                    romInfo = "unknown";
                    romName = Build.MANUFACTURER.toUpperCase();
                }
            }
        }
        // romName is always upper-case and name is upper-cased here, so isRom("oppo") and
        // isRom("OPPO") give the same answer.
        return romName.equals(name.toUpperCase());
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isVivo() {
        return isRom("VIVO");
    }
}
