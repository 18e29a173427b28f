/*
 * Persists queued asset display entries in the "assets" table, one row per asset carrying its file
 * id, click and close behavior, display trigger, campaign ids and callbacks. create keeps at most
 * one row per displayAt value by deleting earlier ones before inserting, then asks FileDataSource
 * to purge files no longer referenced by any asset row. Lookups return the newest row for a
 * displayAt value or the row tied to a file id. The two mapping methods convert between
 * AssetQueueModel and rows using the column order set in the constructor.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;

import java.sql.Timestamp;

public class AssetQueueDataSource extends AbstractDataSource {

    private AssetQueueDataSource() {
        // Positions here are the indexes cursorToModel reads, 0 for id through 24 for
        // campaignContext; inserting or reordering a column means shifting every later index
        // there.
        allColumns = new String[]{
                "id",
                "fileId",
                "closeAction",
                "closeValue",
                "clickAction",
                "clickValue",
                "displayAt",
                "indirectTimeout",
                "createdAt",
                "campaignId",
                "campaignStepId",
                "overlayId",
                "senderId",
                "notificationId",
                "announcerNotificationId",
                "fullCampaignStepId",
                "fullscreen",
                "backgroundColor",
                "scaleMode",
                "bannerSource",
                "bannerExternalCampaignUrl",
                "campaignOpenCallback",
                "campaignClickCallback",
                "campaignCloseCallback",
                "campaignContext"
        };

        this.tableName = "assets";
    }

    public static AssetQueueDataSource getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds a row from the arguments, replaces any rows with the same displayAt, inserts it and
     * returns the stored model re-read by id, or null when no database is available or the insert
     * fails. creativeId is stored in the fullCampaignStepId column and backgroundType in
     * fullscreen.
     */
    public synchronized AssetQueueModel create(long fileId, String closeAction, String closeValue,
                                               String clickAction, String clickValue, String displayAt,
                                               long indirectTimeout, String overlayId, String campaignId,
                                               String campaignStepId, String senderId, String notificationId,
                                               String announcerNotificationId, String creativeId, String backgroundType,
                                               int backgroundColor, String scaleMode, String bannerSource,
                                               String bannerExternalCampaignUrl, String campaignOpenCallback,
                                               String campaignClickCallback, String campaignCloseCallback,
                                               String campaignContext) {

        ContentValues values = new ContentValues();
        // createdAt is kept in whole seconds: the current time in milliseconds divided by 1000,
        // e.g. 90500 ms gives 90. Wrapping it in a Timestamp leaves the millisecond value
        // unchanged.
        long utime = D360Date.getCurrentDate().getTime();
        Timestamp timestamp = new Timestamp(utime);
        long createdAt = timestamp.getTime() / 1000;
        // Only these four ids are coerced from null to an empty string; every other string
        // argument is stored as given, null included.
        campaignId = (campaignId == null) ? "" : campaignId;
        campaignStepId = (campaignStepId == null) ? "" : campaignStepId;
        overlayId = (overlayId == null) ? "" : overlayId;
        senderId = (senderId == null) ? "" : senderId;

        values.put("fileId", fileId);
        values.put("closeAction", closeAction);
        values.put("closeValue", closeValue);
        values.put("clickAction", clickAction);
        values.put("clickValue", clickValue);
        values.put("displayAt", displayAt);
        values.put("indirectTimeout", indirectTimeout);
        values.put("createdAt", createdAt);
        values.put("overlayId", overlayId);
        values.put("campaignId", campaignId);
        values.put("campaignStepId", campaignStepId);
        values.put("senderId", senderId);
        values.put("notificationId", notificationId);
        values.put("announcerNotificationId", announcerNotificationId);
        values.put("fullCampaignStepId", creativeId);
        values.put("fullscreen", backgroundType);
        values.put("backgroundColor", backgroundColor);
        values.put("scaleMode", scaleMode);
        values.put("bannerSource", bannerSource);
        values.put("bannerExternalCampaignUrl", bannerExternalCampaignUrl);
        values.put("campaignOpenCallback", campaignOpenCallback);
        values.put("campaignClickCallback", campaignClickCallback);
        values.put("campaignCloseCallback", campaignCloseCallback);
        values.put("campaignContext", campaignContext);

        //remove older assets with the same displayAt before queueing the new one
        deleteAll(displayAt);

        // The delete above runs before the insert so the new row is not caught by it; insert then
        // re-reads the row by its new id.
        D360Log.i("(AssetQueueDataSource#create()) Values: " + values.toString());
        AssetQueueModel assetQueueModel = (AssetQueueModel) insert(values);

        // Runs after the insert so the new row's file counts as referenced, while files that only
        // the just-deleted rows pointed to are now unreferenced and get flagged and removed.
        FileDataSource.getInstance().removeUnused();

        return assetQueueModel;
    }

    /**
     * Returns the number of deleted rows. String.valueOf turns a null displayAt into the text
     * "null", so in that case only rows holding that text match.
     */
    public synchronized int deleteAll(String displayAt) {
        int affectedRows = 0;

        if (sqlHelper.getDatabase() != null) {
            affectedRows = sqlHelper.getDatabase().delete("assets", "displayAt = ?",
                    new String[]{String.valueOf(displayAt)});
        }

        D360Log.i("(AssetQueueDataSource#deleteAll()) Deleting " + affectedRows + " objects, type " + displayAt);
        return affectedRows;
    }

    public synchronized AssetQueueModel getLastRecord(String displayAt) {

        String selection;
        String[] selectionParameters;

        // A null displayAt drops the filter, so the newest row regardless of displayAt is
        // returned.
        if (displayAt != null) {
            selection = "displayAt = ?";
            selectionParameters = new String[]{displayAt};
        } else {
            selection = null;
            selectionParameters = null;
        }

        // Sorting by id descending with findOne's limit of one returns the row with the highest
        // id, or null when none match.
        AssetQueueModel assetQueueModel = (AssetQueueModel) findOne(selection, selectionParameters, "id DESC");

        if (assetQueueModel != null) {
            if (displayAt != null) {
                D360Log.i("(AssetQueueDataSource#getLastRecord()) last '" + displayAt + "' asset: " +
                        assetQueueModel.toString());
            } else {
                D360Log.i("(AssetQueueDataSource#getLastRecord()) last asset: " +
                        assetQueueModel.toString());
            }
        }

        return assetQueueModel;
    }

    public synchronized AssetQueueModel getByFileId(long fileId) {

        // If several rows share the file id, whichever the database returns first is used;
        // FileDataSource.removeUnused treats a non-null result as the file still being referenced.
        AssetQueueModel assetQueueModel = (AssetQueueModel) findOne("fileId=? ", new String[]{Long.toString(fileId)});

        return assetQueueModel;
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel abstractModel) {
        ContentValues values = new ContentValues();

        if (abstractModel != null && abstractModel instanceof AssetQueueModel) {
            values.put("fileId", ((AssetQueueModel) abstractModel).getFileId());
            values.put("closeAction", ((AssetQueueModel) abstractModel).getCloseAction());
            values.put("closeValue", ((AssetQueueModel) abstractModel).getCloseValue());
            values.put("clickAction", ((AssetQueueModel) abstractModel).getClickAction());
            values.put("clickValue", ((AssetQueueModel) abstractModel).getClickValue());
            values.put("displayAt", ((AssetQueueModel) abstractModel).getDisplayAt());
            values.put("indirectTimeout", ((AssetQueueModel) abstractModel).getIndirectTimeout());
            values.put("createdAt", ((AssetQueueModel) abstractModel).getCreatedAt());
            values.put("overlayId", ((AssetQueueModel) abstractModel).getOverlayId());
            values.put("campaignId", ((AssetQueueModel) abstractModel).getCampaignId());
            values.put("campaignStepId", ((AssetQueueModel) abstractModel).getCampaignStepId());
            values.put("senderId", ((AssetQueueModel) abstractModel).getSenderId());
            values.put("notificationId", ((AssetQueueModel) abstractModel).getNotificationId());
            values.put("announcerNotificationId", ((AssetQueueModel) abstractModel).getAnnouncerNotificationId());
            values.put("fullCampaignStepId", ((AssetQueueModel) abstractModel).getFullCampaignStepId());
            values.put("fullscreen", ((AssetQueueModel) abstractModel).getFullscreen());
            values.put("backgroundColor", ((AssetQueueModel) abstractModel).getBackgroundColor());
            values.put("scaleMode", ((AssetQueueModel) abstractModel).getScaleMode());
            values.put("bannerSource", ((AssetQueueModel) abstractModel).getBannerSource());
            values.put("bannerExternalCampaignUrl", ((AssetQueueModel) abstractModel).getBannerExternalCampaignUrl());
            values.put("campaignOpenCallback", ((AssetQueueModel) abstractModel).getCampaignOpenCallback());
            values.put("campaignClickCallback", ((AssetQueueModel) abstractModel).getCampaignClickCallback());
            values.put("campaignCloseCallback", ((AssetQueueModel) abstractModel).getCampaignCloseCallback());
            values.put("campaignContext", ((AssetQueueModel) abstractModel).getCampaignContext());
        }

        return values;
    }

    @Override
    protected AssetQueueModel cursorToModel(Cursor cursor) {

        boolean success = true;
        AssetQueueModel assetQueueModel = new AssetQueueModel();

        if (cursor != null) {
            try {
                assetQueueModel.setId(cursor.getInt(0));
                assetQueueModel.setFileId(cursor.getLong(1));
                assetQueueModel.setCloseAction(cursor.getString(2));
                assetQueueModel.setCloseValue(cursor.getString(3));
                assetQueueModel.setClickAction(cursor.getString(4));
                assetQueueModel.setClickValue(cursor.getString(5));
                assetQueueModel.setDisplayAt(cursor.getString(6));
                assetQueueModel.setIndirectTimeout(cursor.getLong(7));
                assetQueueModel.setCreatedAt(cursor.getLong(8));
                assetQueueModel.setCampaignId(cursor.getString(9));
                assetQueueModel.setCampaignStepId(cursor.getString(10));
                assetQueueModel.setOverlayId(cursor.getString(11));
                assetQueueModel.setSenderId(cursor.getString(12));
                assetQueueModel.setNotificationId(cursor.getString(13));
                assetQueueModel.setAnnouncerNotificationId(cursor.getString(14));
                assetQueueModel.setFullCampaignStepId(cursor.getString(15));
                assetQueueModel.setFullscreen(cursor.getString(16));
                assetQueueModel.setBackgroundColor(cursor.getInt(17));
                assetQueueModel.setScaleMode(cursor.getString(18));
                assetQueueModel.setBannerSource(cursor.getString(19));
                assetQueueModel.setBannerExternalCampaignUrl(cursor.getString(20));
                assetQueueModel.setCampaignOpenCallback(cursor.getString(21));
                assetQueueModel.setCampaignClickCallback(cursor.getString(22));
                assetQueueModel.setCampaignCloseCallback(cursor.getString(23));
                assetQueueModel.setCampaignContext(cursor.getString(24));
            } catch (CursorIndexOutOfBoundsException outOfBoundsException) {
                success = false;
                D360Log.e("(AssetQueueDataSource#cursorToQueueMessage()) " +
                        "CursorOutOfBoundsException caught. Message: " +
                        outOfBoundsException.getMessage());
            } catch (IllegalStateException illegalEx) {
                success = false;
                D360Log.e("(AssetQueueDataSource#cursorToQueueMessage()) " +
                        "IllegalStateException caught. Message: " +
                        illegalEx.getMessage());
            } catch (Exception ex) {
                success = false;
                D360Log.e("(AssetQueueDataSource#cursorToQueueMessage()) " +
                        "Exception caught. Message: " +
                        ex.getMessage());
            }
        } else {
            success = false;
        }

        // A partially filled model is discarded, because every catch branch clears success.
        return (success) ? assetQueueModel : null;
    }

    public class TriggerType {
        public static final String NOW = "now";
        public static final String NEXT_START = "nextStart";
        public static final String TRIGGER_FROM_NOTIFICATION = "triggerFromNotification";
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so a single
     * AssetQueueDataSource is built, and its inherited constructor resolves the default SQL helper
     * at that moment.
     */
    static class InstanceHolder {
        private static final AssetQueueDataSource instance = new AssetQueueDataSource();

        private InstanceHolder() {
        }
    }
}
