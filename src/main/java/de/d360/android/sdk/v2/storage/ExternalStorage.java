/*
 * Stores small string values, such as device and person ids, as files in a hidden per-customer
 * directory on external storage and also keeps them in private shared preferences. Each key serves
 * both as the file name and as the preference key. When fallback is on, saves write to both
 * places. Reads prefer the file and fall back to preferences when the file is absent, unreadable
 * or empty, and removal clears both. External storage is used only if WRITE_EXTERNAL_STORAGE was
 * granted when the object was built and the medium is mounted.
 */
package de.d360.android.sdk.v2.storage;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import de.d360.android.sdk.v2.utils.D360Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class ExternalStorage {

    public static final String DEVICE_ID = "deviceId";

    public static final String PERSON_ID = "personId";

    private final String mDataDir = "/.d360data";

    private String mCustomerHash = "";

    private boolean mHaveWritePermission = false;

    private SharedPreferences mSharedPreferences;

    /**
     * A customer id of "a-b-c" gives the hash "/b", so data goes to <external>/.d360data/b. A null
     * id or one without a dash keeps the empty hash and uses the base directory.
     */
    public ExternalStorage(Context context, String customerId) {
        // Customer hash is the second dash-separated token of the customer id
        if (customerId != null) {
            String[] chunks = customerId.split("-");
            if (chunks.length >= 2) {
                mCustomerHash = "/" + chunks[1];
            }
        }

        mSharedPreferences = context.getSharedPreferences("D360Preferences",
                        Context.MODE_PRIVATE);

        // The permission is checked once here. A grant made later takes effect only for a new
        // instance.
        int permissionCheck = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mHaveWritePermission = (permissionCheck != PackageManager.PERMISSION_GRANTED) ? false : true;
    }

    public boolean fileExists(String fileName) {
        boolean fileExists = false;

        if (isExternalStorageReadable()) {
            File dataDir = new File(getAbsoluteDataDir());
            if (dataDir.exists()) {
                File file = new File(dataDir, fileName);
                fileExists = file.exists();
            }
        }

        return fileExists;
    }

    public void save(String fileName, String data) {
        save(fileName, data, true);
    }

    /**
     * The preferences copy is written whenever fallback is true, whether or not external storage
     * was available or the file write succeeded.
     */
    public void save(String fileName, String data, boolean fallback) {
        if (isExternalStorageWritable()) {
            File dataDir = new File(getAbsoluteDataDir());
            boolean dirExists = dataDir.exists();

            if (!dirExists) {
                boolean result = dataDir.mkdirs();

                if (result) {
                    dirExists = dataDir.exists();
                } else {
                    D360Log.e("(ExternalStorage#save()) Can't create new directory");
                }
            }

            if (dirExists) {
                File file = new File(dataDir, fileName);

                // A failed creation is only logged. FileOutputStream below still tries to open the
                // file, and it truncates any earlier content.
                if (!file.exists()) {
                    try {
                        boolean result = file.createNewFile();
                        if (!result) {
                            D360Log.e("(ExternalStorage#save()) Can't create new file");
                        }
                    } catch (IOException e) {
                        D360Log.e("(ExternalStorage#save()) IOException caught");
                    }
                }

                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    PrintWriter pw = new PrintWriter(fos);
                    pw.print(data);
                    pw.flush();
                    pw.close();
                    fos.close();
                } catch (FileNotFoundException e) {
                    D360Log.e("(ExternalStorage#save()) " + "Requested file not found");
                } catch (IOException e) {
                    D360Log.e("(ExternalStorage#save()) " + "Problem while writing file to storage");
                }
            }
        }

        if (fallback) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(fileName, data);
            editor.apply();
        }
    }

    /**
     * Only the first line of the file is returned. An empty file or empty first line counts as
     * null and so triggers the preferences lookup.
     */
    public String read(String fileName, boolean fallback) {
        String result = null;

        if (isExternalStorageReadable()) {
            File dataDir = new File(getAbsoluteDataDir());

            if (dataDir.canRead()) {
                File file = new File(dataDir, fileName);

                if (file.canRead()) {
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                        try {
                            result = br.readLine();
                        } finally {
                            br.close();
                        }
                        if (result != null && result.isEmpty()) {
                            result = null;
                        }
                    } catch (FileNotFoundException e) {
                        D360Log.e("(ExternalStorage#read()) " + "Requested file not found");
                    } catch (IOException e) {
                        D360Log.e("(ExternalStorage#read()) " + "Problem while writing file to storage");
                        result = null;
                    }
                } else {
                    D360Log.i("(ExternalStorage#read()) File not readable: " + fileName);
                }
            } else {
                D360Log.i("(ExternalStorage#read()) " + "Directory not found");
            }
        }

        // This also covers the case where external storage is unavailable and the file was never
        // read.
        if (result == null && fallback) {
            result = mSharedPreferences.getString(fileName, null);
        }

        return result;
    }

    public String read(String fileName) {
        return read(fileName, true);
    }

    public boolean remove(String fileName) {
        return remove(fileName, true);
    }

    /**
     * The preferences entry is removed whenever fallback is set. The return value reflects just
     * the file deletion.
     */
    public boolean remove(String fileName, boolean fallback) {
        boolean result = false;

        if (isExternalStorageWritable()) {
            File dataDir = new File(getAbsoluteDataDir());
            File file = new File(dataDir, fileName);

            // A missing file leaves the result false, even if a preferences entry is removed
            // below.
            if (file.exists()) {
                result = file.delete();
            }
        }

        if (fallback && mSharedPreferences.contains(fileName)) {
            mSharedPreferences.edit().remove(fileName).apply();
        }

        return result;
    }

    public String getAbsoluteDataDir() {
        // Builds the path as the external storage root, then /.d360data, then the customer hash.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + mDataDir + mCustomerHash;
    }

    public String getDeviceId() {
        return read(DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        save(DEVICE_ID, deviceId);
    }

    /**
     * Checks only the file, so this returns false when the id exists only in preferences or
     * storage is not readable.
     */
    public Boolean hasDeviceId() {
        return fileExists(DEVICE_ID);
    }

    public String getPersonId() {
        return read(PERSON_ID);
    }

    public void setPersonId(String personId) {
        save(PERSON_ID, personId);
    }

    public Boolean hasPersonId() {
        return fileExists(PERSON_ID);
    }

    /* Checks if external storage is available for read and write */
    public Boolean isExternalStorageWritable() {
        if (!mHaveWritePermission) {
            return false;
        }
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }

        return false;
    }

    /* Checks if external storage is available to at least read */
    public Boolean isExternalStorageReadable() {
        // Reading is also gated on the write permission, since that is the only permission
        // checked. Without it, every read goes straight to preferences.
        if (!mHaveWritePermission) {
            return false;
        }
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }

        return false;
    }

}
