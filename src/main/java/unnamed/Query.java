/*
 * Builds an immutable content provider query: the builder gathers a projection, a selection string
 * and its positional arguments, and build freezes them for execute, which queries a
 * ContentResolver with no sort order.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A content provider query built step by step: the columns, then conditions on columns joined by
 * and; the values go as selection arguments.
 */
public final class Query {

    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;

    private Query(String[] projection, String selection, String[] selectionArgs) {
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public static Builder create() {
        return new Builder();
    }

    public Cursor execute(ContentResolver resolver, Uri uri) {
        return resolver.query(uri, projection, selection, selectionArgs, null);
    }

    public static final class Builder {

        private String[] projection;
        private final StringBuilder selection = new StringBuilder();
        private final List<String> args = new ArrayList<>();
        /**
         * The column the next condition applies to, set by where and reused by each following
         * condition until where is called again.
         */
        private String column;

        public Builder select(String... columns) {
            projection = columns;
            return this;
        }

        public Builder where(String column) {
            this.column = column;
            return this;
        }

        public Builder isNotNull() {
            selection.append(column).append(" IS NOT NULL");
            return this;
        }

        public Builder notEqualTo(String value) {
            return condition(" != ?", value);
        }

        public Builder greaterThanOrEqualTo(long value) {
            return condition(" >= ?", String.valueOf(value));
        }

        /**
         * Conditions are appended as written, so and must sit between them:
         * where("a").isNotNull().and().where("b").greaterThanOrEqualTo(5) gives "a IS NOT NULL AND
         * b >= ?" with arguments ["5"].
         */
        public Builder and() {
            selection.append(" AND ");
            return this;
        }

        private Builder condition(String operator, String value) {
            selection.append(column).append(operator);
            args.add(value);
            return this;
        }

        public Query build() {
            // No conditions give a null selection; projection stays null if select was never
            // called, which the resolver takes as all columns.
            return new Query(projection, selection.length() == 0 ? null : selection.toString(), args.toArray(new String[0]));
        }
    }
}
