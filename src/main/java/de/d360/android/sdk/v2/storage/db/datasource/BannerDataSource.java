/*
 * Stores banner configuration rows in the "banner" table, in practice one per placement: create
 * removes any rows for a placement before inserting the new one, and getByPlacement reads one
 * back. cleanTable empties the whole table. Rows are mapped to and from BannerModel by column
 * position, with the same null-on-failure reading used by the other data sources.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import de.d360.android.sdk.v2.utils.D360Log;

public class BannerDataSource extends AbstractDataSource {

    private BannerDataSource() {
        // cursorToModel reads these by index 0 to 7, so the order here and there must stay in
        // step.
        this.allColumns = new String[]{
                "id",
                "source",
                "placement",
                "externalCampaignUrl",
                "rotationOnFocusEnabled",
                "rotationOnEmpty",
                "authUser",
                "authPass"
        };

        this.tableName = "banner";
    }

    public static BannerDataSource getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the stored model re-read by its new id, or null when there is no database or the
     * insert fails; every value, rotation flags included, is stored as the string passed in.
     */
    public synchronized BannerModel create(String source, String placement, String externalCampaignUrl,
                                           String rotationOnFocusEnabled, String rotationOnEmpty,
                                           String authUser, String authPass) {

        ContentValues values = new ContentValues();

        values.put("source", source);
        values.put("placement", placement);
        values.put("externalCampaignUrl", externalCampaignUrl);
        values.put("rotationOnFocusEnabled", rotationOnFocusEnabled);
        values.put("rotationOnEmpty", rotationOnEmpty);
        values.put("authUser", authUser);
        values.put("authPass", authPass);

        // Deleting first keeps one row per placement through create, so the single-row read in
        // getByPlacement is unambiguous.
        deleteAll(placement);

        // The log line lists fields explicitly and leaves out authUser and authPass.
        D360Log.i("(BannerDataSource#create()) Values: source=" + source + ", placement=" + placement + ", externalCampaignUrl=" + externalCampaignUrl + ", rotationOnFocusEnabled=" + rotationOnFocusEnabled + ", rotationOnEmpty=" + rotationOnEmpty);
        BannerModel bannerModel = (BannerModel) insert(values);

        return bannerModel;
    }

    /**
     * Returns the number of deleted rows; String.valueOf turns a null placement into the text
     * "null", so only rows holding that text would match.
     */
    public synchronized int deleteAll(String placement) {
        int affectedRows = 0;

        if (sqlHelper.getDatabase() != null) {
            affectedRows = sqlHelper.getDatabase().delete("banner", "placement = ?",
                    new String[]{String.valueOf(placement)});
        }

        D360Log.i("(BannerDataSource#deleteAll()) Deleting " + affectedRows + " objects, placement: " + placement);
        return affectedRows;
    }

    public synchronized int cleanTable() {
        int affectedRows = 0;

        if (sqlHelper.getDatabase() != null) {
            // The where clause "1=1" matches every row, so the whole table is cleared and the
            // number of deleted rows returned.
            affectedRows = sqlHelper.getDatabase().delete("banner", "1=1", null);
        }

        return affectedRows;
    }

    public synchronized BannerModel getByPlacement(String placement) {

        // Returns null when no row has this placement or the row cannot be mapped.
        BannerModel bannerModel = (BannerModel) findOne("placement =? ", new String[]{placement});

        return bannerModel;
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();

        if (model != null && model instanceof BannerModel) {

            values.put("source", ((BannerModel) model).getSource());
            values.put("placement", ((BannerModel) model).getPlacement());
            values.put("externalCampaignUrl", ((BannerModel) model).getExternalCampaignUrl());
            values.put("rotationOnFocusEnabled", ((BannerModel) model).getRotationOnFocusEnabled());
            values.put("rotationOnEmpty", ((BannerModel) model).getRotationOnEmpty());
            values.put("authUser", ((BannerModel) model).getAuthUser());
            values.put("authPass", ((BannerModel) model).getAuthPass());
        }

        return values;
    }

    @Override
    protected BannerModel cursorToModel(Cursor cursor) {

        boolean success = true;
        BannerModel bannerModel = new BannerModel();

        if (cursor != null) {
            try {
                bannerModel.setId(cursor.getInt(0));
                bannerModel.setSource(cursor.getString(1));
                bannerModel.setPlacement(cursor.getString(2));
                bannerModel.setExternalCampaignUrl(cursor.getString(3));
                bannerModel.setRotationOnFocusEnabled(cursor.getString(4));
                bannerModel.setRotationOnEmpty(cursor.getString(5));
                bannerModel.setAuthUser(cursor.getString(6));
                bannerModel.setAuthPass(cursor.getString(7));
            } catch (CursorIndexOutOfBoundsException outOfBoundsException) {
                success = false;
                D360Log.e("(BannerDataSource#cursorToModel()) " +
                        "CursorOutOfBoundsException caught. Message: " +
                        outOfBoundsException.getMessage());
            } catch (IllegalStateException illegalEx) {
                success = false;
                D360Log.e("(BannerDataSource#cursorToModel()) " +
                        "IllegalStateException caught. Message: " +
                        illegalEx.getMessage());
            } catch (Exception ex) {
                success = false;
                D360Log.e("(BannerDataSource#cursorToModel()) " +
                        "Exception caught. Message: " +
                        ex.getMessage());
            }
        } else {
            success = false;
        }

        return (success) ? bannerModel : null;
    }

    /**
     * Initialized once, on the first getInstance call, which is also when the default SQL helper
     * is looked up.
     */
    static class InstanceHolder {
        private static final BannerDataSource instance = new BannerDataSource();

        private InstanceHolder() {
        }
    }
}
