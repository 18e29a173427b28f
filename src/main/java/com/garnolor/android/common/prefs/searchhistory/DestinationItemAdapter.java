package com.garnolor.android.common.prefs.searchhistory;

import com.garnolor.android.common.autocompletion.model.AutoCompletionHotel;
import com.garnolor.android.common.autocompletion.model.AutoCompletionLocation;
import com.garnolor.android.common.autocompletion.model.DestinationItem;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;

import java.lang.reflect.Type;

import unnamed.eye;
import unnamed.eyf;
import unnamed.eyg;
import unnamed.eyi;
import unnamed.eyk;
import unnamed.eyl;

/**
 * Converter for DestinationItem instances, tagged with a "type" field.
 */

public final class DestinationItemAdapter implements eyf<DestinationItem>, eyl<DestinationItem> {

    /**
     * Interface callback that delegates to deserializeDestinationItem.
     */
    @Override
    public DestinationItem a(final eyg json, final Type type, final eye context) {
        return deserializeDestinationItem(json, type, context);
    }

    @Override
    public eyg serialize(final DestinationItem src, final Type typeOfSrc, final eyk context) {
        return serializeDestinationItem(src, typeOfSrc, context);
    }

    /**
     * Serializes through the context, then tags the object with the "type" that
     * deserializeDestinationItem reads back. Any null step returns null. Subtypes not listed get
     * no tag and so deserialize to null.
     */
    public eyi serializeDestinationItem(final DestinationItem src,
                                                   final Type type,
                                                   final eyk context) {

        if (context == null) {
            return null;
        }
        final eyg jsonElement = context.a(src);
        if (jsonElement == null) {
            return null;
        }
        eyi jsonObject = jsonElement.k();
        if (jsonObject == null) {
            return null;
        }
        // If src matches several of these types, the order of the branches decides which tag it
        // gets.
        if (src instanceof HRSLocation) {
            jsonObject.a("type", "hrsLocation");
        } else if (src instanceof AutoCompletionHotel) {
            jsonObject.a("type", "autocompletionHotel");
        } else if (src instanceof AutoCompletionLocation) {
            jsonObject.a("type", "autocompletionLocation");
        }
        return jsonObject;
    }

    /**
     * Returns null for null input, a missing or unknown "type", or a null context. The type string
     * picks the concrete class.
     */
    public DestinationItem deserializeDestinationItem(final eyg json,
                                                   final Type typeOfT,
                                                   final eye context) {
        if (json == null) {
            // invalid DestinationItem representation, return null
            return null;
        }
        DestinationItem result = null;

        final eyi jsonObject = json.k();
        if (jsonObject == null) {
            return null;
        }
        final eyg typeJsonElement = jsonObject.a("type");
        final String type = typeJsonElement != null ? typeJsonElement.b() : null;

        if (type != null) {
            switch (type) {
            case "hrsLocation":
                if (context != null) {
                    result = context.a(jsonObject, HRSLocation.class);
                }
                break;
            case "autocompletionHotel":
                if (context != null) {
                    result = context.a(jsonObject, AutoCompletionHotel.class);
                }
                break;
            case "autocompletionLocation":
                if (context != null) {
                    result = context.a(jsonObject, AutoCompletionLocation.class);
                }
                break;
            // An unknown tag leaves the result null instead of failing.
            default:
                break;
            }
        }

        return result;
    }
}
