/*
 * Holds one urlMapping row: the URL text and the id of the file row that stores its download.
 */
package de.d360.android.sdk.v2.storage.db.model;

/** Which stored file holds a URL's download (table urlMapping). */
public class UrlMappingModel extends AbstractModel {

    private String url;
    private long fileId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    @Override
    public String toString() {
        // Prints every field, since the model has only these three.
        return "UrlMappingModel[id=" + getId() + ", url=" + url + ", fileId=" + fileId + "]";
    }
}
