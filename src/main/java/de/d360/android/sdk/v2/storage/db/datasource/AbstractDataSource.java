/*
 * Generic SQLite table access shared by the data-source singletons: subclasses set tableName and
 * allColumns in their constructors and supply the two mapping methods, while this class builds the
 * queries, inserts, updates and deletes keyed on the "id" column. Reads go through query and then
 * cursorToModel for each row; writes go through modelToContentValues. Every method first checks
 * that the helper returns a database and falls back to null, zero, false or an empty list when it
 * does not.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;

import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.SQLHelpersManager;
import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.ArrayList;

public abstract class AbstractDataSource {

    protected SQLHelper sqlHelper;
    protected String tableName;
    /**
     * Column order matters: subclasses read cursor values by position, so index n in cursorToModel
     * must match entry n here.
     */
    protected String[] allColumns;

    /**
     * Resolves the helper once, at construction; for the singleton subclasses that is the first
     * getInstance call, so a helper registered later is never seen and a missing one leaves
     * sqlHelper null.
     */
    protected AbstractDataSource() {
        sqlHelper = SQLHelpersManager.getInstance().getHelper(SQLHelpersManager.DEFAULT_SQL_HELPER);
    }

    protected AbstractDataSource(SQLHelper sqlHelper) {
        this.sqlHelper = sqlHelper;
    }

    public synchronized AbstractModel getById(long id) {

        AbstractModel model = findOne("id =? ", new String[]{Long.toString(id)});

        return model;
    }

    protected synchronized AbstractModel findOne(String selection, String[] selectionParameters) {
        return findOne(selection, selectionParameters, null);
    }

    protected synchronized AbstractModel findOne(String selection, String[] selectionParameters, String orderBy) {

        AbstractModel model = null;

        if (sqlHelper.getDatabase() != null) {
            // Limit "1" fetches at most one row; orderBy lets the caller choose which one, e.g.
            // "id DESC" yields the row with the highest id.
            Cursor cursor = sqlHelper.getDatabase().query(tableName, allColumns,
                    selection, selectionParameters,
                    null, null, orderBy, "1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    model = cursorToModel(cursor);
                }
                cursor.close();
            }
        }

        if (model != null)
            D360Log.i("(AbstractDataSource#get()) model: " + model.toString());

        return model;
    }

    protected AbstractModel insert(ContentValues values) {

        if (sqlHelper.getDatabase() == null) {
            return null;
        }

        // SQLiteDatabase.insert returns the new row id, or -1 on failure, in which case the lookup
        // normally finds nothing and null is returned.
        long insertId = sqlHelper.getDatabase().insert(tableName, null, values);

        return getById(insertId);
    }

    public synchronized int delete(AbstractModel model) {

        int affectedRows = 0;

        if (sqlHelper.getDatabase() != null && model != null) {
            affectedRows = sqlHelper.getDatabase().delete(tableName, "id=?",
                    new String[]{Long.toString(model.getId())});
        }

        return affectedRows;
    }

    public synchronized boolean update(AbstractModel model) {

        int affectedRows = 0;

        if (model != null) {

            ContentValues values = modelToContentValues(model);

            if (sqlHelper.getDatabase() != null) {
                affectedRows = sqlHelper.getDatabase().update(tableName, values, "id=?",
                        new String[]{Long.toString(model.getId())});
            }
        }

        // Only exactly one changed row counts as success; no match, a null model or no database
        // all give false.
        return 1 == affectedRows;
    }

    public ArrayList<? extends AbstractModel> findAll(String selection, String[] selectionParameters,
                                                      String orderField, int limit) {

        // Page 0 means no offset.
        return findAll(selection, selectionParameters, orderField, 0, limit);
    }

    public ArrayList<? extends AbstractModel> findAll(String selection, String[] selectionParameters,
                                                      String orderField, int page, int limit) {

        ArrayList<AbstractModel> modelArrayList = new ArrayList<AbstractModel>();
        String sLimit = null;
        Cursor cursor = null;

        // Builds the SQL LIMIT clause: limit 0 means no limit at all; otherwise page is
        // zero-based, e.g. limit 10 and page 2 give "20,10", skipping 20 rows and returning the
        // next 10.
        if (limit != 0) {
            if (page != 0) {
                sLimit = String.format("%d,%d", limit * page, limit);
            } else {
                sLimit = Integer.toString(limit);
            }
        }

        if (sqlHelper.getDatabase() != null) {
            cursor = sqlHelper.getDatabase().query(tableName, allColumns, selection,
                    selectionParameters, null, null, orderField, sLimit);
        }

        if (cursor != null) {

            while (cursor.moveToNext()) {

                // Rows the subclass fails to map come back null and are skipped rather than added.
                AbstractModel model = cursorToModel(cursor);

                if (model != null)
                    modelArrayList.add(model);
            }
            cursor.close();
        }

        return modelArrayList;
    }

    public int getCount(String selection, String[] selectionParameters) {

        int count = 0;
        // Selects count(*) instead of the real columns, so the single result row holds the number
        // of matches in column 0.
        String[] countColumn = new String[]{"count(*)"};
        Cursor cursor = null;

        if (sqlHelper.getDatabase() != null) {
            cursor = sqlHelper.getDatabase().query(tableName, countColumn, selection,
                    selectionParameters, null, null, null, null);
        }

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            cursor.close();
        }

        return count;
    }

    protected abstract ContentValues modelToContentValues(AbstractModel model);

    protected abstract AbstractModel cursorToModel(Cursor cursor);
}
