/*
 * Owns the SDK's SQLite database. It defines five tables, rebuilds them on upgrade and keeps one
 * cached writable connection. Callers get the connection through getDatabase, which opens it on
 * first use and returns null if opening failed. An upgrade drops every table with its rows and
 * then recreates the schema, so stored requests, assets and file records are lost.
 * closeDbConnection clears the cache so that the next getDatabase opens a fresh connection.
 */
package de.d360.android.sdk.v2.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.d360.android.sdk.v2.utils.D360Log;

public class SQLHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes existing installs run onUpgrade, which deletes all stored data.
     */
    protected final static int DEFAULT_DATABASE_VERSION = 13;

    protected final static String DEFAULT_DATABASE_NAME = "db360dialog.db";

    private SQLiteDatabase database;

    public SQLHelper(Context context) {
        super(context, DEFAULT_DATABASE_NAME, null, DEFAULT_DATABASE_VERSION);
    }

    public SQLHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The not-null columns (uri, method, status, errorCount, nextTryAfter, createdAt,
        // updatedAt, sendBefore) must be set on every insert, or the insert fails.
        db.execSQL("CREATE TABLE requestQueue("
                + "id integer primary key autoincrement, "
                + "uri text not null, "
                + "method text not null, "
                + "payload text, "
                + "status integer not null, "
                + "responseCode integer, "
                + "errorCount integer not null, "
                + "nextTryAfter integer not null, "
                + "createdAt integer not null, "
                + "updatedAt integer not null, "
                + "sendBefore integer not null "
                + "); ");

        db.execSQL("CREATE TABLE assets("
                + "id integer primary key autoincrement, "
                + "fileId integer, "
                + "closeAction text, "
                + "closeValue text, "
                + "clickAction text, "
                + "clickValue text, "
                + "displayAt text not null, "
                + "indirectTimeout integer, "
                + "createdAt integer not null, "
                + "overlayId text, "
                + "campaignId text, "
                + "campaignStepId text, "
                + "senderId text, "
                + "notificationId text,"
                + "announcerNotificationId text,"
                + "fullCampaignStepId text,"
                + "fullscreen text,"
                + "backgroundColor integer,"
                + "scaleMode text,"
                + "bannerSource text,"
                + "bannerExternalCampaignUrl text, "
                + "campaignOpenCallback text, "
                + "campaignClickCallback text, "
                + "campaignCloseCallback text, "
                + "campaignContext text"
                + "); ");

        db.execSQL("CREATE TABLE banner("
                + "id integer primary key autoincrement, "
                + "source text, "
                + "placement text, "
                + "externalCampaignUrl text, "
                + "rotationOnFocusEnabled text, "
                + "rotationOnEmpty text, "
                + "authUser text, "
                + "authPass text"
                + "); ");

        // url here and path in the file table are UNIQUE. Inserting a duplicate fails with a
        // constraint error instead of adding a second row.
        db.execSQL("CREATE TABLE urlMapping("
                + "id integer primary key autoincrement, "
                + "url text UNIQUE, "
                + "fileId integer "
                + "); ");

        db.execSQL("CREATE TABLE file("
                + "id integer primary key autoincrement, "
                + "status text, "
                + "path text UNIQUE, "
                + "size integer, "
                + "createdAt integer, "
                + "updatedAt integer, "
                + "toRemove integer "
                + "); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        D360Log.d("(SQLHelper#onUpgrade()) Updating D360 SDK DB from version " + oldVersion + " to " + newVersion);
        // Tables are dropped in full before onCreate rebuilds them, so no column-level migration
        // happens for any version step.
        db.execSQL("DROP TABLE IF EXISTS requestQueue");
        db.execSQL("DROP TABLE IF EXISTS assets");
        db.execSQL("DROP TABLE IF EXISTS banner");
        db.execSQL("DROP TABLE IF EXISTS urlMapping");
        db.execSQL("DROP TABLE IF EXISTS file");
        this.onCreate(db);
    }

    /**
     * Open db connection.
     * Prefer getDatabase, which opens the connection when needed.
     */
    public void openDbConnection() {
        // Also reopens when the cached instance exists but was closed. On an exception the failure
        // is only logged, and the field keeps its previous null or closed value.
        if (this.database == null || !this.database.isOpen()) {
            try {
                this.database = getWritableDatabase();
            } catch (SQLiteException e) {
                D360Log.e("(SQLHelper#openDbConnection()) SQLiteException: " + e.getMessage());
            } catch (RuntimeException e) {
                D360Log.e("(SQLHelper#openDbConnection()) RuntimeException: " + e.getMessage());
            }
        }
    }

    /**
     * Close db connection
     */
    public void closeDbConnection() {
        if (this.database != null && this.database.isOpen()) {
            // close() closes the helper's database. Setting the field to null then lets
            // getDatabase open it again.
            this.close();
            this.database = null;
        }
    }

    /**
     * @return db instance. If instance is null the method will try to open connection.
     */
    public synchronized SQLiteDatabase getDatabase() {
        // Only a null field triggers opening; a non-null instance is returned as it is. Callers
        // must handle a null result when opening fails.
        if (null == this.database) {
            this.openDbConnection();
            // log if db instance is still null
            if (null == this.database) {
                D360Log.e("(SQLHelper#getDatabase()) Database instance is NULL!");
            }
        }
        return this.database;
    }
}
