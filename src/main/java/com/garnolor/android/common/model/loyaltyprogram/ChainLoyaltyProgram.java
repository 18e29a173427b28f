/*
 * Represents a hotel chain's loyalty program as a ChainLoyaltyProgramType paired with a name, both
 * rejected when null at construction. toString returns just the name, and the shared static
 * comparator orders programs by that string, ignoring case. equals and hashCode combine type and
 * name.
 */
package com.garnolor.android.common.model.loyaltyprogram;

import java.io.Serializable;
import java.util.Comparator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChainLoyaltyProgram implements Serializable {
    public static final long serialVersionUID = 8274768905757811954L;

    public ChainLoyaltyProgramType programType;

    public String programName;

    public final ChainLoyaltyProgramType getProgramType() {
        return this.programType;
    }

    public final String getProgramName() {
        return this.programName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof ChainLoyaltyProgram) {
            ChainLoyaltyProgram program = (ChainLoyaltyProgram) other;
            return Intrinsics.areEqual(this.programType, program.programType)
                    && Intrinsics.areEqual(this.programName, program.programName);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        ChainLoyaltyProgramType type = this.programType;
        int result = type != null ? type.hashCode() : 0;
        String name = this.programName;
        return result * 31 + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Returns only the name; the comparator sorts on this string, so changing what it returns
        // changes the sort order.
        return this.programName;
    }

    public ChainLoyaltyProgram(ChainLoyaltyProgramType programType, String programName) {
        Intrinsics.checkNotNullParameter(programType, "programType");
        Intrinsics.checkNotNullParameter(programName, "programName");
        this.programType = programType;
        this.programName = programName;
    }

    // Uses an empty program name when bit 2 of the mask is set
    public ChainLoyaltyProgram(ChainLoyaltyProgramType programType, String programName, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bit 2 of the mask counts: mask 2 yields an empty name, while mask 0 passes
        // programName through, which must then be non-null.
        this(programType, (defaultsMask & 2) != 0 ? "" : programName);
    }

    /**
     * One shared instance; the comparator keeps no state, so it can be reused for every sort.
     */
    public static final ChainLoyaltyProgram.ProgramComparator comparator = new ChainLoyaltyProgram.ProgramComparator(null);

    /**
     * Orders programs by name, ignoring case.
     */
    public static final class ProgramComparator implements Comparator<ChainLoyaltyProgram> {
        public ProgramComparator() {
        }

        @Override
        public int compare(ChainLoyaltyProgram a, ChainLoyaltyProgram b) {
            Intrinsics.checkNotNullParameter(a, "a");
            Intrinsics.checkNotNullParameter(b, "b");
            // Compares toString results case-insensitively: "hilton" against "Hilton" gives 0, and
            // "hilton" sorts before "Marriott". Two programs with the same name but different
            // types compare as 0 even though equals returns false for them.
            return StringsKt.compareTo(a.toString(), b.toString(), true);
        }

        public ProgramComparator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
