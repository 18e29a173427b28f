/*
 * Each operation resolves its URI to a table name with table(), runs the matching SQLiteDatabase
 * call and then sends change notifications. Favorites and reservations share the hotel columns
 * listed in HOTEL. The helper made in onCreate creates the database and opens it on first use. A
 * version upgrade drops and recreates all three tables.
 */
package com.garnolor.android.common.myhrs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The user's myHRS data stored on the device, filled by the sync (myhrs/MyHrsSyncService): the
 * favourite hotels, the booking profiles and the bookings, each in its table, rows in the order
 * they were stored. The root CONTENT_URI stands for the bookings.
 */
public class MyHrsContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.garnolor.android.myhrs";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri FAVORITES_URI = Uri.withAppendedPath(CONTENT_URI, "favorites");
    public static final Uri PROFILES_URI = Uri.withAppendedPath(CONTENT_URI, "profiles");
    public static final Uri RESERVATIONS_URI = Uri.withAppendedPath(CONTENT_URI, "reservations");
    // the names the callers use for the same tables
    public static final Uri FAVORITES_CONTENT_URI = FAVORITES_URI;
    public static final Uri FAVORITES_QUERY_URI = FAVORITES_URI;
    public static final Uri CONTENT_URI_FAVORITES = FAVORITES_URI;
    public static final Uri CONTENT_URI_HOTEL_KEYS = FAVORITES_URI;
    public static final Uri CONTENT_URI_RESERVATIONS = RESERVATIONS_URI;

    /**
     * The favorites and reservations tables both use this column list. It only takes effect when
     * the tables are created, so a change here needs a higher database version to reach databases
     * already installed.
     */
    private static final String HOTEL = "hotel_key TEXT, hotel_name TEXT, street TEXT, postalcode TEXT, city TEXT, district TEXT, "
            + "country TEXT, category INTEGER, average_rating REAL, price REAL, main_media_url TEXT, utc_offset INTEGER, velsarel_hotel TEXT";

    private SQLiteOpenHelper database;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet. Raising
        // this version number makes onUpgrade run on existing installations.
        database = new SQLiteOpenHelper(getContext(), "myhrs.db", null, 3) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + HOTEL + ")");
                db.execSQL("CREATE TABLE profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, profile_name TEXT, is_default_profile INTEGER, "
                        + "guests TEXT, guest_first_name TEXT, guest_middle_name TEXT, guest_last_name TEXT, "
                        + "orderer_first_name TEXT, orderer_last_name TEXT, orderer_email TEXT, orderer_phone TEXT, "
                        + "billing_address_company TEXT, billing_address_first_name TEXT, billing_address_last_name TEXT, "
                        + "billing_address_street TEXT, billing_address_postal_code TEXT, billing_address_city TEXT, "
                        + "billing_address_iso3_country TEXT, credit_card_holder TEXT, credit_card_number TEXT, "
                        + "credit_card_organisation_type TEXT, credit_card_valid TEXT, confirmation_email TEXT, "
                        + "confirmation_sms TEXT, reservation_wish TEXT)");
                db.execSQL("CREATE TABLE reservations (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + HOTEL + ", process_key TEXT, "
                        + "process_password TEXT, reservation_status TEXT, arrival_date TEXT, departure_date TEXT, "
                        + "departure_date_in_millis INTEGER, is_current INTEGER, is_favorite INTEGER, is_non_myhrs INTEGER, "
                        + "check_in_earliest_time TEXT, reception1from TEXT, reception1to TEXT, reception2from TEXT, reception2to TEXT, "
                        + "receptionweekend1from TEXT, receptionweekend1to TEXT, receptionweekend2from TEXT, receptionweekend2to TEXT, "
                        + "latitude REAL, longitude REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Whatever the old and new version numbers, every table is dropped and recreated.
                // An upgrade therefore discards all favourites, profiles and bookings stored on
                // the device.
                db.execSQL("DROP TABLE IF EXISTS favorites");
                db.execSQL("DROP TABLE IF EXISTS profiles");
                db.execSQL("DROP TABLE IF EXISTS reservations");
                onCreate(db);
            }
        };
        return true;
    }

    /**
     * Resolves a URI by its path alone; the authority is not checked. The root URI maps to
     * "reservations". Any other URI must have exactly one segment naming a table: a path ending in
     * /profiles gives "profiles", while /profiles/4 has two segments and throws
     * IllegalArgumentException. The segment count is tested first, so a URI without a path throws
     * here too, before the null last segment is used.
     */
    private String table(Uri uri) {
        if (CONTENT_URI.equals(uri)) {
            return "reservations";
        }
        String table = uri.getLastPathSegment();
        if (uri.getPathSegments().size() != 1 || !(table.equals("favorites") || table.equals("profiles") || table.equals("reservations"))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    /**
     * Besides the changed URI, observers of the root URI are told of changes in every table.
     */
    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a sort order, rows come back ordered by _id. The cursor is registered for the
        // requested URI, so notifyChange on that URI reaches it.
        Cursor cursor = database.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
                sortOrder == null ? "_id" : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row cannot be stored. The returned URI then
        // ends in "-1", and observers are notified all the same.
        long id = database.getWritableDatabase().insert(table(uri), null, values);
        notifyChange(uri);
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = database.getWritableDatabase();
        // All rows go in one transaction. An exception, such as table() rejecting the URI, ends
        // the transaction without success, so nothing is stored. A row that insert cannot store
        // returns -1 instead of throwing, so it is skipped while the rest commit.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                db.insert(table(uri), null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        // The count is the number of rows offered, not the number stored. An empty array stores
        // nothing, still notifies and returns 0.
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = database.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = database.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Builds a directory MIME type from the table name, e.g.
        // "vnd.android.cursor.dir/vnd.com.garnolor.android.myhrs.favorites" for the favorites URI.
        // The root URI gets the reservations type.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }
}
