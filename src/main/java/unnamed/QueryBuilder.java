/*
 * Builds content provider queries for a CursorLoader. The builder collects columns, a selection
 * with ? placeholders, their arguments in the same order, and a sort order. The private
 * constructor copies these into new arrays and strings, so later builder changes do not alter a
 * built query.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A content provider query: its columns and its selection, whose values are passed as selection
 * arguments.
 */
public final class QueryBuilder {

    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    private QueryBuilder(Builder builder) {
        // An empty projection becomes null, which asks the provider for all columns; an empty
        // selection likewise becomes null.
        projection = builder.projection.isEmpty() ? null : builder.projection.toArray(new String[0]);
        selection = builder.selection.length() == 0 ? null : builder.selection.toString();
        selectionArgs = builder.args.toArray(new String[0]);
        sortOrder = builder.sortOrder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public CursorLoader createLoader(Context context, Uri uri) {
        // Each call makes a new loader over the same arrays.
        return new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static final class Builder {
        private final List<String> projection = new ArrayList<>();
        private final StringBuilder selection = new StringBuilder();
        private final List<String> args = new ArrayList<>();
        private String column;
        private String sortOrder;

        public Builder orderBy(String sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public Builder select(String column) {
            projection.add(column);
            return this;
        }

        public Builder where(String column) {
            this.column = column;
            return this;
        }

        public Builder equalTo(String value) {
            return compare(" = ?", value);
        }

        public Builder notEqualTo(String value) {
            return compare(" != ?", value);
        }

        public Builder greaterThan(String value) {
            return compare(" > ?", value);
        }

        public Builder isNull() {
            selection.append(column).append(" IS NULL");
            return this;
        }

        public Builder and() {
            selection.append(" AND ");
            return this;
        }

        public Builder or() {
            selection.append(" OR ");
            return this;
        }

        /**
         * Nests another builder's selection in parentheses and appends its arguments after the
         * current ones, keeping placeholders and arguments aligned; its projection and sort order
         * are not taken. With g holding "b = ? OR c IS NULL" and ["2"],
         * where("a").equalTo("1").and().group(g) gives "a = ? AND (b = ? OR c IS NULL)" with ["1",
         * "2"].
         */
        public Builder group(Builder group) {
            selection.append('(').append(group.selection).append(')');
            args.addAll(group.args);
            return this;
        }

        public QueryBuilder build() {
            return new QueryBuilder(this);
        }

        private Builder compare(String operator, String value) {
            selection.append(column).append(operator);
            args.add(value);
            return this;
        }
    }
}
