package de.d360.android.sdk.v2.storage.db.model;

/** A row of one of the SDK's tables, keyed by its id. */
public abstract class AbstractModel {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
