/*
 * Stores and reads rows of the urlMapping table, each tying a URL string to a file row id, through
 * one shared instance built by the holder class on the first getInstance call. create and getByUrl
 * hand values or a selection to the inherited insert and findOne and cast what comes back to
 * UrlMappingModel. cleanTable and removeUnused delete rows directly on the helper's database.
 * Every public method is synchronized on the single instance.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.UrlMappingModel;
import de.d360.android.sdk.v2.utils.D360Log;

/** Which stored file holds the download of a URL (table urlMapping). */
public class UrlMappingDataSource extends AbstractDataSource {

    private UrlMappingDataSource() {
        // cursorToModel reads columns by index 0, 1 and 2, so this order and those indexes must
        // change together.
        allColumns = new String[]{"id", "url", "fileId"};
        tableName = "urlMapping";
    }

    public static UrlMappingDataSource getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized UrlMappingModel create(String url, long fileId) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("fileId", fileId);
        // Returns null without inserting when the helper has no open database.
        return (sqlHelper.getDatabase() != null) ? (UrlMappingModel) insert(values) : null;
    }

    public synchronized UrlMappingModel getByUrl(String url) {
        // A null url returns null at once without querying.
        return (url == null) ? null : (UrlMappingModel) findOne("url = ?", new String[]{url});
    }

    public synchronized int cleanTable() {
        // The where clause 1=1 matches every row, so the result is the number of mappings deleted,
        // or 0 when there is no database.
        return (sqlHelper.getDatabase() != null) ? sqlHelper.getDatabase().delete(tableName, "1=1", null) : 0;
    }

    /** Drops the mappings whose file is gone. */
    public synchronized int removeUnused() {
        // Example: with file ids 1 and 3 left in the file table, mappings with fileId 2 are
        // deleted while those pointing at 1 and 3 stay.
        return (sqlHelper.getDatabase() != null)
                ? sqlHelper.getDatabase().delete(tableName, "fileId NOT IN (SELECT id FROM file)", null) : 0;
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();
        // Any other model type yields empty values.
        if (model instanceof UrlMappingModel) {
            values.put("url", ((UrlMappingModel) model).getUrl());
            values.put("fileId", ((UrlMappingModel) model).getFileId());
        }
        return values;
    }

    @Override
    protected AbstractModel cursorToModel(Cursor cursor) {
        UrlMappingModel model = new UrlMappingModel();
        // Any runtime failure while reading a column is logged and turns into a null model instead
        // of propagating.
        try {
            model.setId(cursor.getLong(0));
            model.setUrl(cursor.getString(1));
            model.setFileId(cursor.getLong(2));
        } catch (RuntimeException e) {
            D360Log.e("(UrlMappingDataSource#cursorToModel()) " + e.getMessage());
            return null;
        }
        return model;
    }

    static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the instance is
         * created then, once, with class initialization keeping concurrent first calls from
         * building two.
         */
        private static final UrlMappingDataSource instance = new UrlMappingDataSource();

        private InstanceHolder() {
        }
    }
}
