/*
 * Stores one LocalReservationInformation per process key as Gson JSON in a private
 * SharedPreferences file, and reads it back. A read returns null when the key has no entry. A
 * write replaces any earlier entry for that key and is committed in the background through apply.
 */
package com.garnolor.android.myhrs.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class LocalReservationInformationProvider {

    private static final String PREFS_NAME = "com.garnolor.android.local_reservation_information";

    /**
     * The private constructor blocks instantiation, and every method is static.
     */
    private LocalReservationInformationProvider() {
    }

    public static LocalReservationInformation getLocalReservationInformation(Context context, String processKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(processKey, null);
        LocalReservationInformation result = null;
        if (value != null) {
            Gson gson = new Gson();
            result = gson.fromJson(value, LocalReservationInformation.class);
        }
        return result;
    }

    public static void persistLocalReservationInformation(Context context, String processKey, LocalReservationInformation info) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A null info is written as the JSON text null, which reads back as a null object.
        String json = gson.toJson(info);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(processKey, json);
        editor.apply();
    }
}
