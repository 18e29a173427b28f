package com.garnolor.android.common.search;

import java.io.Serializable;

/**
 * The language of a place's name (ISO 639-2) and the country of its variant (ISO 3166 alpha-3).
 */
public class SearchParameterLanguage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String iso3Language;
    public String variantIso3Country;
}
