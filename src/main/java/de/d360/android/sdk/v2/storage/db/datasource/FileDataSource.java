/*
 * Tracks downloaded files in the "file" table with a status such as "added", "saved" or "deleted",
 * plus path, size, timestamps and a toRemove flag. create starts a row as "added"; removeUnused
 * flags saved files that no asset row references and every file still "added", deletes the flagged
 * files from disk and from the table, then triggers the URL mapping cleanup. Timestamps are whole
 * seconds.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.io.File;
import java.util.ArrayList;

public class FileDataSource extends AbstractDataSource {

    private FileDataSource() {

        // Index order used by cursorToModel, 0 for id through 6 for toRemove.
        allColumns = new String[]{
                "id",
                "status",
                "path",
                "size",
                "createdAt",
                "updatedAt",
                "toRemove"
        };

        tableName = "file";
    }

    public static FileDataSource getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * New rows start as "added" with size 0 and toRemove 0, created and updated in the same
     * second; returns the re-read model or null.
     */
    public synchronized FileModel create(String path) {

        ContentValues values = new ContentValues();

        long createdAt = System.currentTimeMillis() / 1000;
        long updatedAt = createdAt;

        values.put("status", "added");
        values.put("path", path);
        values.put("size", 0);
        values.put("createdAt", createdAt);
        values.put("updatedAt", updatedAt);
        values.put("toRemove", 0);

        FileModel fileModel = (FileModel) insert(values);

        return fileModel;
    }

    public synchronized FileModel getByPath(String path) {

        FileModel fileModel = (FileModel) findOne("path =? ", new String[]{path});

        return fileModel;
    }

    public synchronized ArrayList<FileModel> findAllSaved() {

        // Limit 0 means no LIMIT clause, so every saved, unflagged row is returned; the cast
        // relies on cursorToModel producing FileModel instances.
        ArrayList<FileModel> fileList = (ArrayList<FileModel>) findAll("status=?  AND toRemove=0  ",
                new String[]{"saved"}, null, 0);

        return fileList;
    }

    public synchronized ArrayList<FileModel> findAllToRemove() {

        ArrayList<FileModel> fileList = (ArrayList<FileModel>) findAll("toRemove=1  ", null, null, 0);

        return fileList;
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();

        if (model != null && model instanceof FileModel) {

            // Writing a model also stamps it: updatedAt is set on the passed object itself to now
            // in seconds. createdAt and id are not written, so update never changes them.
            long updatedAt = System.currentTimeMillis() / 1000;
            ((FileModel) model).setUpdatedAt(updatedAt);

            values.put("status", ((FileModel) model).getStatus());
            values.put("path", ((FileModel) model).getPath());
            values.put("size", ((FileModel) model).getSize());
            values.put("updatedAt", ((FileModel) model).getUpdatedAt());
            values.put("toRemove", (((FileModel) model).isToRemove()) ? 1 : 0);
        }

        return values;
    }

    @Override
    protected AbstractModel cursorToModel(Cursor cursor) {

        boolean success = true;
        FileModel fileModel = new FileModel();

        if (cursor != null) {
            try {
                fileModel.setId(cursor.getLong(0));
                fileModel.setStatus(cursor.getString(1));
                fileModel.setPath(cursor.getString(2));
                fileModel.setSize(cursor.getInt(3));
                fileModel.setCreatedAt(cursor.getLong(4));
                fileModel.setUpdatedAt(cursor.getLong(5));
                // toRemove is stored as 0 or 1, and modelToContentValues writes it back the same
                // way.
                fileModel.setToRemove(cursor.getInt(6));
            } catch (CursorIndexOutOfBoundsException outOfBoundsException) {
                success = false;
                D360Log.e("(FileDataSource#cursorToModel()) " +
                        "CursorOutOfBoundsException caught. Message: " +
                        outOfBoundsException.getMessage());
            } catch (IllegalStateException illegalEx) {
                success = false;
                D360Log.e("(FileDataSource#cursorToModel()) " +
                        "IllegalStateException caught. Message: " +
                        illegalEx.getMessage());
            } catch (Exception ex) {
                success = false;
                D360Log.e("(FileDataSource#cursorToModel()) " +
                        "Exception caught. Message: " +
                        ex.getMessage());
            }
        } else {
            success = false;
        }

        return (success) ? fileModel : null;
    }

    /**
     * Set flag on files which need to be removed and remove them
     * from database. Physical files will be removed too.
     *
     * @return int - number of removed files
     */
    public int removeUnused() {
        int removedFiles = 0;
        // Step one: each saved file with no asset row pointing at its id is flagged and written
        // back.
        ArrayList<FileModel> fileArray = getInstance().findAllSaved();

        for (FileModel fileModel : fileArray) {
            if (AssetQueueDataSource.getInstance().getByFileId(fileModel.getId()) == null) {
                fileModel.setToRemove(true);
                getInstance().update(fileModel);
            }
        }

        //files still in the "added" state are marked for removal
        if (sqlHelper.getDatabase() != null) {
            ContentValues values = new ContentValues();
            values.put("toRemove", 1);
            sqlHelper.getDatabase().update(tableName, values, "status=?",
                    new String[]{"added"});
        }

        // Reloads from the table so rows flagged by both earlier steps are included.
        fileArray = getInstance().findAllToRemove();

        for (FileModel fileModel : fileArray) {
            if (fileModel.getPath() != null) {
                // The disk file is deleted first; the result of File.delete is not checked, so the
                // row is removed either way.
                new File(fileModel.getPath()).delete();
            }

            // The row is set to "deleted" and then removed, so it no longer exists once the loop
            // ends; removedFiles counts rows handled, e.g. three flagged rows give 3.
            fileModel.setStatus("deleted");
            getInstance().update(fileModel);
            getInstance().delete(fileModel);
            removedFiles++;
        }

        // The URL mapping cleanup is called only after the flagged file rows have been removed.
        UrlMappingDataSource.getInstance().removeUnused();

        return removedFiles;
    }

    /**
     * Initialized once, on the first getInstance call, which is also when the default SQL helper
     * is looked up.
     */
    static class InstanceHolder {
        private static final FileDataSource instance = new FileDataSource();

        private InstanceHolder() {
        }
    }
}
