/*
 * Copies a search by writing it to a Parcel and reading a new object back through its CREATOR. The
 * copy goes as deep as the fields the class writes to the parcel.
 */
package unnamed;

import android.os.Parcel;

import com.garnolor.android.common.search.SearchParameter;

/** A copy of a search to edit without touching the original. */
public final class SearchParameterMapper {

    private SearchParameterMapper() {
    }

    public static SearchParameter map(SearchParameter searchParameter) {
        Parcel parcel = Parcel.obtain();
        try {
            searchParameter.writeToParcel(parcel, 0);
            // Rewinds to the start. Without this, reading would begin after the written data.
            parcel.setDataPosition(0);
            return SearchParameter.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the pooled parcel even when reading throws.
            parcel.recycle();
        }
    }
}
