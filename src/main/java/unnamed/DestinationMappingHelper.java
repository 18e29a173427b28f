/*
 * Builds the line shown under a destination in place lists, choosing fields by the item's concrete
 * type. A location gives its type and country, an auto-completion location its category and
 * country, and a hotel its city and country; any other item gives an empty string.
 */
package unnamed;

import com.garnolor.android.common.autocompletion.model.AutoCompletionHotel;
import com.garnolor.android.common.autocompletion.model.AutoCompletionLocation;
import com.garnolor.android.common.autocompletion.model.DestinationItem;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

/** What a place list shows of a destination under its name: the kind of place and its country. */
public class DestinationMappingHelper {

    public String getSubtitle(DestinationItem item) {
        if (item instanceof HRSLocation) {
            return join(((HRSLocation) item).getLocationType(), ((HRSLocation) item).getIso3Country());
        }
        if (item instanceof AutoCompletionLocation) {
            return join(((AutoCompletionLocation) item).getCategory(), ((AutoCompletionLocation) item).getIso3Country());
        }
        if (item instanceof AutoCompletionHotel) {
            return join(((AutoCompletionHotel) item).getCity(), ((AutoCompletionHotel) item).getCountry());
        }
        return "";
    }

    private static String join(String first, String second) {
        // Skips null parts: (Berlin, null) gives Berlin, and (null, null) gives an empty string.
        return first == null ? (second == null ? "" : second) : second == null ? first : first + ", " + second;
    }
}
