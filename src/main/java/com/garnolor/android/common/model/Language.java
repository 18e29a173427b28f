/*
 * Immutable, serializable pair of a language code and a country variant code, both set once in the
 * constructor and read back through getters.
 */
package com.garnolor.android.common.model;

import java.io.Serializable;

public class Language implements Serializable {

    /**
     * An explicit stream id keeps serialized instances compatible while it and the field layout
     * stay unchanged.
     */
    public static final long  serialVersionUID = 5091899947751337696L;
    public final String       iso3Language;
    public final String       variantISO3Country;

    public Language(final String iso3Language, final String variantISO3Country) {
        this.iso3Language = iso3Language;
        this.variantISO3Country = variantISO3Country;
    }

    /**
     * @return the iso3Language
     */
    public String getIso3Language() {
        return this.iso3Language;
    }

    /**
     * @return the variantISO3Country
     */
    public String getVariantISO3Country() {
        return this.variantISO3Country;
    }

}
