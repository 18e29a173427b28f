/*
 * Maps requestQueue rows to QueueMessageModel objects through the base class's insert and findAll,
 * with the two overrides converting in each direction in allColumns order. Rows enter through
 * create and are picked up by findReadyToSend. sliceExtraItemsFromDB, refreshStatuses and
 * cleanTable keep the table in bounds. create and those three do nothing, or return null or 0,
 * when the helper has no database.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.ArrayList;

/**
 * The requests waiting to be sent (table requestQueue). Statuses 0 (new), 1 (waiting for the CRM
 * registration) and 4 (failed, retried after nextTryAfter) are waiting; 2 is being sent.
 */
public class QueueMessageDataSource extends AbstractDataSource {

    private static final String WAITING = "status IN (0, 1, 4)";

    /** The queue keeps at most this many rows; older ones are dropped first. */
    private static final int MAX_ROWS = 1000;

    /** A send that has not finished after this many seconds is taken as failed. */
    private static final long SENDING_TIMEOUT = 120;

    private QueueMessageDataSource() {
        // Order matters: cursorToModel reads columns by these positions, so a new column must go
        // at the same index in both places.
        allColumns = new String[]{"id", "uri", "method", "payload", "status", "responseCode", "errorCount",
                "nextTryAfter", "createdAt", "updatedAt", "sendBefore"};
        tableName = "requestQueue";
    }

    public static QueueMessageDataSource getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Times are in seconds. nextTryAfter 0 makes the row ready at once. sendBefore is the creation
     * time plus eventsDelay, so with now 1000 and a delay of 30 it is 1030.
     */
    public synchronized QueueMessageModel create(String uri, String method, String payload, int eventsDelay) {
        long now = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        values.put("method", method);
        values.put("payload", payload);
        values.put("status", 0);
        values.put("errorCount", 0);
        values.put("nextTryAfter", 0);
        values.put("createdAt", now);
        values.put("updatedAt", now);
        values.put("sendBefore", now + eventsDelay);
        return (sqlHelper.getDatabase() != null) ? (QueueMessageModel) insert(values) : null;
    }

    /**
     * Counts every waiting row, whether due or not, unlike findReadyToSend.
     */
    public int getCountWaitingEvents() {
        return getCount(WAITING, null);
    }

    /** The waiting messages whose retry time has come, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized ArrayList<QueueMessageModel> findReadyToSend(int limit) {
        // A row with status 4 and nextTryAfter 1030 is skipped at now 1000 and returned from 1030
        // on. At most limit rows come back, by id ascending.
        return (ArrayList<QueueMessageModel>) findAll(WAITING + " AND nextTryAfter <= ?",
                new String[]{Long.toString(System.currentTimeMillis() / 1000)}, "id ASC", limit);
    }

    /**
     * Keeps the 1000 highest ids whatever their status, so with 1005 rows the five lowest are
     * deleted.
     */
    public synchronized void sliceExtraItemsFromDB() {
        if (sqlHelper.getDatabase() != null) {
            sqlHelper.getDatabase().delete(tableName,
                    "id NOT IN (SELECT id FROM requestQueue ORDER BY id DESC LIMIT " + MAX_ROWS + ")", null);
        }
    }

    /**
     * With now 1000, rows at status 2 whose updatedAt is below 880 go back to 4; nextTryAfter is
     * left alone.
     */
    public synchronized void refreshStatuses() {
        if (sqlHelper.getDatabase() != null) {
            ContentValues values = new ContentValues();
            values.put("status", 4);
            sqlHelper.getDatabase().update(tableName, values, "status = 2 AND updatedAt < ?",
                    new String[]{Long.toString(System.currentTimeMillis() / 1000 - SENDING_TIMEOUT)});
        }
    }

    /**
     * "1=1" rather than a null clause, so delete reports how many rows it removed.
     */
    public synchronized int cleanTable() {
        return (sqlHelper.getDatabase() != null) ? sqlHelper.getDatabase().delete(tableName, "1=1", null) : 0;
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();
        if (model instanceof QueueMessageModel) {
            QueueMessageModel message = (QueueMessageModel) model;
            // Every conversion stamps the model with the current time, which is what
            // refreshStatuses measures from; id and createdAt are not written.
            message.setUpdatedAt(System.currentTimeMillis() / 1000);
            values.put("uri", message.getUri());
            values.put("method", message.getMethod());
            values.put("payload", message.getPayload());
            values.put("status", message.getStatus());
            values.put("responseCode", message.getResponseCode());
            values.put("errorCount", message.getErrorCount());
            values.put("nextTryAfter", message.getNextTryAfter());
            values.put("updatedAt", message.getUpdatedAt());
            values.put("sendBefore", message.getSendBefore());
        }
        return values;
    }

    @Override
    protected AbstractModel cursorToModel(Cursor cursor) {
        QueueMessageModel message = new QueueMessageModel();
        try {
            message.setId(cursor.getLong(0));
            message.setUri(cursor.getString(1));
            message.setMethod(cursor.getString(2));
            message.setPayload(cursor.getString(3));
            message.setStatus(cursor.getInt(4));
            message.setResponseCode(cursor.getInt(5));
            message.setErrorCount(cursor.getInt(6));
            message.setNextTryAfter(cursor.getLong(7));
            message.setCreatedAt(cursor.getLong(8));
            message.setUpdatedAt(cursor.getLong(9));
            message.setSendBefore(cursor.getLong(10));
        } catch (RuntimeException e) {
            D360Log.e("(QueueMessageDataSource#cursorToModel()) " + e.getMessage());
            return null;
        }
        return message;
    }

    /**
     * The instance is built the first time getInstance touches this class, through the JVM's class
     * initialization.
     */
    static class InstanceHolder {
        private static final QueueMessageDataSource instance = new QueueMessageDataSource();

        private InstanceHolder() {
        }
    }
}
