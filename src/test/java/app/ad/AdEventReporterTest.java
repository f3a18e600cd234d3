/*
 * Checks, on Robolectric's application context, that reporting an ad load failure writes one
 * pending file of length-prefixed JSON records, with a basic record first and the ad event second.
 * It also checks that DataManager keeps its uploader when it is given an invalid URL.
 */
package app.ad;

import static org.junit.Assert.*;

import android.content.Context;

import app.upload.Uploader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void callbackLandsAfterBasicRecord() throws Exception {
        // The ad id contains a non-ASCII letter, two bytes in UTF-8, so a length counted in chars
        // instead of bytes would break the parsing below.
        new AdEventReporter(new DataManager(context), "admob", "ad-\u00e9").reportLoadFail(3);

        String[] files = context.fileList();
        // Robolectric starts each test with an empty files directory, so this file is the only
        // one.
        assertEquals(1, files.length);
        assertTrue(files[0].startsWith(".up_data_"));
        byte[] data = Files.readAllBytes(context.getFileStreamPath(files[0]).toPath());
        JSONObject[] records = new JSONObject[2];
        int pos = 0;
        for (int i = 0; i < 2; i++) {
            // Each record is a decimal byte count in ASCII, a newline, then that many bytes of
            // UTF-8 JSON; for example, 7 and a newline, followed by {"n":1}.
            int newline = pos;
            while (data[newline] != '\n') newline++;
            int length = Integer.parseInt(new String(data, pos, newline - pos, StandardCharsets.US_ASCII));
            records[i] = new JSONObject(new String(data, newline + 1, length, StandardCharsets.UTF_8));
            pos = newline + 1 + length;
        }
        // The two records must fill the file exactly, with nothing after the second one.
        assertEquals(data.length, pos);
        assertEquals("basic", records[0].getString("evt"));
        assertEquals(context.getPackageName(), records[0].getJSONObject("d").getString("pkg"));
        assertEquals("ad_load_fail", records[1].getString("evt"));
        assertEquals("admob", records[1].getString("ad_plt"));
        assertEquals("ad-\u00e9", records[1].getString("ad_id"));
        assertEquals(3, records[1].getInt("ad_error"));
        // Only a positive timestamp is asserted, not any particular time.
        assertTrue(records[1].getLong("ts") > 0);
    }

    @Test
    public void badServerUrlKeepsOldUploader() {
        DataManager manager = new DataManager(context);
        assertTrue(manager.setServerUrl("http://localhost/up"));
        Uploader old = manager.uploader;
        // A string that is not a URL is rejected, and the field must still hold the very same
        // uploader object.
        assertFalse(manager.setServerUrl("no url"));
        assertSame(old, manager.uploader);
    }
}
