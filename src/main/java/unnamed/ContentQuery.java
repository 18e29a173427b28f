/*
 * Holds a column projection built with Builder and runs it against a content URI with no
 * selection, arguments or sort order.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/** A content provider query: the columns to read. */
public final class ContentQuery {

    private final String[] projection;

    private ContentQuery(String[] projection) {
        this.projection = projection;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Cursor query(ContentResolver resolver, Uri uri) {
        // The cursor goes straight to the caller, who must close it. The resolver may also return
        // null.
        return resolver.query(uri, projection, null, null, null);
    }

    public static final class Builder {

        private String[] projection;

        public Builder projection(String... columns) {
            // Keeps the varargs array itself. Without this call the projection stays null, which
            // reads all columns.
            projection = columns;
            return this;
        }

        public ContentQuery build() {
            return new ContentQuery(projection);
        }
    }
}
