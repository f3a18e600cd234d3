/*
 * Exercises FileEventStore against the app's private files. Once the current file has grown too
 * large, a write renames it to the first unused numbered suffix and starts a new file that opens
 * with a basic record. Listing pending files zips every event file except the current one, lists
 * files that are already zipped as they are, and leaves files without the prefix alone.
 */
package app.cache;

import static org.junit.Assert.*;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileEventStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // a period of ~25 days: the current name stays the same through a test
    private final FileEventStore store = new FileEventStore(context, Integer.MAX_VALUE, 10);

    /**
     * Writes the text as the whole content of a private app file, replacing any earlier content.
     */
    private void put(String name, String text) throws Exception {
        try (java.io.OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String read(String name) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(context.getFileStreamPath(name).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void oversizedFileMovesToFirstFreeSuffix() throws Exception {
        String name = store.currentFileName();
        // Taking suffix _1 beforehand makes the store skip it, so the rollover must land on _2.
        put(name + "_1", "x");
        EventLogger.ContextCallback callback = new EventLogger.ContextCallback(context);
        // The first write into a new file puts the basic record before the event, so the file ends
        // with the length 7, a newline and the 7-byte event.
        store.write("{\"n\":1}".getBytes(StandardCharsets.UTF_8), callback);
        String first = read(name);
        assertTrue(first.contains("\"basic\"") && first.endsWith("7\n{\"n\":1}"));

        // The file now holds the basic record and one event and counts as oversized, so this write
        // moves it away before writing.
        store.write("{\"n\":2}".getBytes(StandardCharsets.UTF_8), callback);
        assertEquals("x", read(name + "_1"));
        // The moved file keeps its bytes unchanged, and _1 is left untouched.
        assertEquals(first, read(name + "_2"));
        String second = read(name);
        // The new current file again starts with a basic record.
        assertTrue(second.contains("\"basic\"") && second.endsWith("7\n{\"n\":2}"));
    }

    @Test
    public void pendingFilesAreZippedAndCurrentSkipped() throws Exception {
        String current = store.currentFileName();
        put(current, "now");
        put(".up_data_1000", "old");
        // A file that is already zipped is listed as it is, and "other" lacks the prefix, so
        // neither is zipped again.
        put(".up_data_2000.zip", "zipped");
        put("other", "-");

        List<String> pending = store.listPendingFiles();
        // Sorted because the order of the store's list is not what is being tested.
        pending.sort(null);
        assertEquals(Arrays.asList(".up_data_1000.zip", ".up_data_2000.zip"), pending);
        // Zipping removes the plain file.
        assertFalse(context.getFileStreamPath(".up_data_1000").exists());
        assertEquals("now", read(current));
        try (ZipInputStream zip = new ZipInputStream(store.openInput(".up_data_1000.zip"))) {
            // The zip holds one entry named after the plain file, containing its bytes.
            assertEquals(".up_data_1000", zip.getNextEntry().getName());
            assertEquals("old", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Given the plain name, discardFile removes the zipped file.
        store.discardFile(".up_data_1000");
        assertFalse(context.getFileStreamPath(".up_data_1000.zip").exists());
    }
}
