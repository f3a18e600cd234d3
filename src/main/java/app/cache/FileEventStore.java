/*
 * Keeps event records in app-private files named after the start of the current time period. Each
 * record is appended as a decimal byte length, a newline and the bytes. write moves an oversized
 * current file aside under a numbered suffix and starts each new file with a basic info record.
 * listPendingFiles zips every finished file and returns the names for upload, and discardFile
 * removes a file together with its zipped copy.
 */
package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.json.JsonEncoder;
import app.io.IoUtils;

import org.json.JSONObject;

public class FileEventStore implements EventStore {
    public Context context;
    public int rotationMillis;
    public int maxFileBytes;


    public FileEventStore(Context context, int rotationMillis, int maxFileBytes) {
        this.context = context;
        this.rotationMillis = rotationMillis;
        this.maxFileBytes = maxFileBytes;
    }

    /**
     * Returns null when the file cannot be opened, and the caller closes the stream it gets.
     */
    public InputStream openInput(String fileName) {
        FileInputStream stream = null;
        try {
            stream = this.context.openFileInput(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    public List<String> listPendingFiles() {
        List<String> result = new ArrayList<String>();

        String[] files = this.context.fileList();
        if (files == null) {
            return result;
        }
        String currentFileName = currentFileName();
        for (String fileName : files) {
            // scan ".up_data_" prefix
            if (!fileName.startsWith(".up_data_")) {
                continue;
            }

            // filter out current
            if (fileName.startsWith(currentFileName)) {
                continue;
            }

            // zip if needed
            if (!fileName.endsWith(".zip")) {
                boolean compressed = false;
                String compressedName = fileName + ".zip";
                FileInputStream fileInputStream = null;
                ZipOutputStream outputStream = null;
                try {
                    fileInputStream = this.context.openFileInput(fileName);
                    outputStream = new ZipOutputStream(this.context.openFileOutput(compressedName, Context.MODE_PRIVATE));

                    ZipEntry entry = new ZipEntry(fileName);
                    outputStream.putNextEntry(entry);

                    IoUtils.copy(fileInputStream, outputStream);
                    outputStream.closeEntry();
                    compressed = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.close(fileInputStream);
                    IoUtils.close(outputStream);
                }

                // remove non-compressed file
                if (compressed) {
                    this.context.deleteFile(fileName);
                    fileName = compressedName;
                } else {
                    this.context.deleteFile(compressedName);
                }
            }
            result.add(fileName);
        }

        return result;
    }

    public void write(byte[] bytes, StoreCallback callback) {
        String fileName = currentFileName();
        File file = this.context.getFileStreamPath(fileName);
        // A current file past maxFileBytes is renamed to the first free numbered name, for example
        // .up_data_120000_2 when _1 already exists. The append below then starts a fresh file
        // under the period name.
        if (file.exists() && file.length() > this.maxFileBytes) {
            int index = 1;
            while (true) {
                String newName = fileName + "_" + index;
                File newFile = this.context.getFileStreamPath(newName);
                if (!newFile.exists()) {
                    file.renameTo(newFile);
                    break;
                }
                index++;
            }
        }

        // basic info record at the start of a new or empty file
        if (callback != null) {
            File f = this.context.getFileStreamPath(fileName);
            if (!f.exists() || f.length() <= 0) {
                // create
                byte[] descript = null;
                try {
                    JSONObject json = new JSONObject();
                    json.put("ts", new Date().getTime());
                    json.put("evt", "basic");
                    json.put("d", new JsonEncoder().encode(((EventLogger.ContextCallback) callback).context));
                    descript = EventLogger.toBytes(json);
                } catch (Exception e) {
                    // ignore error
                    e.printStackTrace();
                }
                if (descript != null) {
                    // The null callback keeps this nested call from adding another basic record,
                    // and writing it first puts it at the head of the new file.
                    write(descript, null);
                }
            }
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = this.context.openFileOutput(fileName, Context.MODE_APPEND);
            // Each record is framed by its byte length, for example "57\n" before 57 bytes of
            // JSON. No separator follows the bytes, so the length alone marks where the next
            // record starts.
            String length = bytes.length + "\n";
            outputStream.write(length.getBytes());
            outputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(outputStream);
        }
    }

    public final String currentFileName() {
        long now = new Date().getTime();
        // Floors the time to a multiple of rotationMillis. With one-minute periods, now = 125000
        // gives 120000 and the name .up_data_120000, so writes within the same minute share a
        // file.
        long time = now - (now % this.rotationMillis);

        StringBuilder builder = new StringBuilder(".up_data_");
        builder.append(time);
        return builder.toString();
    }

    public void discardFile(String fileName) {
        if (this.context.getFileStreamPath(fileName).exists()) {
            this.context.deleteFile(fileName);
        }

        // Passing a raw name also deletes its .zip copy, while passing a .zip name deletes only
        // that file.
        if (!fileName.endsWith(".zip")) {
            fileName = fileName + ".zip";

            if (this.context.getFileStreamPath(fileName).exists()) {
                this.context.deleteFile(fileName);
            }
        }
    }
}
