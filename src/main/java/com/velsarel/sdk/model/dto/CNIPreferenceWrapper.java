/*
 * Holds a flat, editable copy of a CNIPreference that records its category only by id, in
 * parentId. The copying constructor leaves rootCategory and category null, so callers must assign
 * those public fields; with the no-arg constructor they set every field themselves. Equality and
 * hashing combine the scalar fields with rootCategory, and rootCategory's own equals compares only
 * its scalar fields.
 */
package com.velsarel.sdk.model.dto;

import com.velsarel.sdk.model.CNIPreference;

import unnamed.Preconditions;

public class CNIPreferenceWrapper {
    public CNIPreferenceCategoryWrapper rootCategory;
    public CNIPreferenceCategoryWrapper category;
    public String id;
    public String name;
    public String code;
    public boolean isPublic;
    public boolean isPopular;
    public boolean isSelected;
    public String parentId;

    /**
     * Leaves every field at its default: null references and false flags.
     */
    public CNIPreferenceWrapper() {
    }

    public CNIPreferenceWrapper(CNIPreference preference) {
        super();
        Preconditions.checkNotNull(preference);

        this.id = preference.getId();
        this.name = preference.getName();
        this.code = preference.getCode();
        this.isPublic = preference.isPublic();
        this.isPopular = preference.isPopular();
        // preference.getCategory() must not return null here, or this chained call throws
        // NullPointerException.
        this.parentId = preference.getCategory().getId();
        this.isSelected = preference.isSelected();
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Compares rootCategory but not category, so two wrappers that differ only in category are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CNIPreferenceWrapper that = (CNIPreferenceWrapper) o;

        if (isPublic != that.isPublic) return false;
        if (isPopular != that.isPopular) return false;
        if (isSelected != that.isSelected) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (parentId != null ? !parentId.equals(that.parentId) : that.parentId != null) return false;
        return rootCategory != null ? rootCategory.equals(that.rootCategory) : that.rootCategory == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, in this order: id, name, code, the three flags as 1 or
        // 0, parentId and rootCategory, multiplying by 31 before each step.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (isPublic ? 1 : 0);
        result = 31 * result + (isPopular ? 1 : 0);
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (rootCategory != null ? rootCategory.hashCode() : 0);
        return result;
    }
}
