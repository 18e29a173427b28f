/*
 * Describes a loyalty program entry as a type string, an icon resource id and a name, and exposes
 * the icon and name to IconLabelList through getIconRes and getLabel. Instances come from the
 * constructor or from the Builder, whose chained setters fill the fields before build.
 */
package com.garnolor.android.common.model.loyaltyprogram;

import java.io.Serializable;

import unnamed.IconLabelList;

public class HRSLoyaltyProgram implements IconLabelList.Item, Serializable {

    public String programType;

    public int iconResId;

    public String programName;

    public static class Builder {
        /**
         * Fields start as null and 0, so build() without setters gives a null type and name and
         * icon id 0.
         */
        public String programType;

        public int iconResId;

        public String programName;

        public Builder setIconResId(final int pIconResId) {
            iconResId = pIconResId;
            return this;
        }

        public Builder setProgramType(final String pProgramType) {
            programType = pProgramType;
            return this;
        }

        public Builder setProgramName(final String pProgramName) {
            programName = pProgramName;
            return this;
        }

        public HRSLoyaltyProgram build() {
            return new HRSLoyaltyProgram(programType, iconResId, programName);
        }
    }

    public HRSLoyaltyProgram(final String pProgramType,
                             final int pIconResId,
                             final String pProgramName) {
        this.programType = pProgramType;
        this.iconResId = pIconResId;
        this.programName = pProgramName;
    }

    public String getProgramType() {
        return programType;
    }

    @Override
    public int getIconRes() {
        // Returns the same value as getIconResId; the interface method and the plain getter both
        // read iconResId.
        return iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public String getLabel() {
        return programName;
    }

    public String getProgramName() {
        return programName;
    }
}
