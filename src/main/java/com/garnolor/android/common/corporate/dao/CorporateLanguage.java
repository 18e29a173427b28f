/*
 * Holds a language code and a country variant as two nullable strings, with no format checks.
 * equals, hashCode and toString are value-based over both, and Java serialization uses a fixed
 * serialVersionUID. The no-argument constructor uses mask 3 to start both fields null, and the
 * public fields can then be set through Lombok setters or directly.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import java.io.Serializable;

import lombok.Setter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CorporateLanguage implements Gsonable, Serializable {
    public static final long serialVersionUID = 1L;
    public static final Companion Companion = new Companion(null);
    public @Setter
    String iso3Language;

    public @Setter
    String variantISO3Country;

    public CorporateLanguage(String iso3Language, String variantISO3Country) {
        this.iso3Language = iso3Language;
        this.variantISO3Country = variantISO3Country;
    }

    // Every argument whose bit is set in defaultsMask is replaced by its default value.
    public CorporateLanguage(String iso3Language, String variantISO3Country, int defaultsMask, DefaultConstructorMarker marker) {
        // Mask 1 nulls only iso3Language, mask 2 only variantISO3Country, and mask 3 both; the
        // marker is not read.
        this((defaultsMask & 1) != 0 ? null : iso3Language, (defaultsMask & 2) != 0 ? null : variantISO3Country);
    }

    public CorporateLanguage() {
        this((String) null, (String) null, 3, (DefaultConstructorMarker) null);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CorporateLanguage) {
                CorporateLanguage language = (CorporateLanguage) o;
                // Both strings compare through Intrinsics.areEqual, so case matters: a lowercase
                // and an uppercase code are not equal, while two nulls are.
                if (Intrinsics.areEqual(this.iso3Language, language.iso3Language) && Intrinsics.areEqual(this.variantISO3Country, language.variantISO3Country)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        String value = this.iso3Language;
        int countryHash = 0;
        int languageHash;
        if (value != null) {
            languageHash = value.hashCode();
        } else {
            languageHash = 0;
        }

        value = this.variantISO3Country;
        if (value != null) {
            countryHash = value.hashCode();
        }

        // Example: iso3Language with hash h and a null variant gives h * 31 + 0. Because the
        // language hash is scaled and the country hash is not, swapping the two values generally
        // changes the result.
        return (languageHash * 31 + countryHash);
    }

    public String toString() {
        return "CorporateLanguage(iso3Language=" + this.iso3Language + ", variantISO3Country=" + this.variantISO3Country + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
