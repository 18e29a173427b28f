/*
 * Holds one downloaded file's row as plain fields with getters and setters, plus an int overload
 * for the removal flag.
 */
package de.d360.android.sdk.v2.storage.db.model;

/** A downloaded file (table file); status is added, saved or deleted. */
public class FileModel extends AbstractModel {

    private String status;
    private String path;
    /**
     * An int, so a size above Integer.MAX_VALUE cannot be held.
     */
    private int size;
    private long createdAt;
    private long updatedAt;
    private boolean toRemove;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isToRemove() {
        return toRemove;
    }

    public void setToRemove(boolean toRemove) {
        this.toRemove = toRemove;
    }

    /**
     * Any nonzero value means true: 1 and -1 both set the flag and only 0 clears it.
     */
    public void setToRemove(int toRemove) {
        this.toRemove = toRemove != 0;
    }

    @Override
    public String toString() {
        // updatedAt and toRemove are not printed.
        return "FileModel[id=" + getId() + ", status=" + status + ", path=" + path + ", size=" + size + ", createdAt=" + createdAt + "]";
    }
}
