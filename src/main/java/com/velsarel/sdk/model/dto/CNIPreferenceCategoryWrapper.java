/*
 * Wraps a CNIPreferenceCategory in a mutable, serializable node that can be linked into a category
 * tree through parent and subcategories. The constructor copies the scalar fields and starts an
 * empty child list, but it leaves parent null, so whoever builds the tree must set parent and add
 * children afterward. Equality and hashing use only the copied scalar fields and never the links.
 */
package com.velsarel.sdk.model.dto;

import com.velsarel.sdk.model.CNIPreferenceCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Preconditions;

public class CNIPreferenceCategoryWrapper implements Serializable {
    public boolean allowsCustomItems;
    public String code;
    public int displayOrder;
    public String name;
    public String id;
    public String parentId;
    /**
     * The constructor does not set this, so it is null until a caller assigns it.
     */
    public CNIPreferenceCategoryWrapper parent;
    public List<CNIPreferenceCategoryWrapper> subcategories;

    public CNIPreferenceCategoryWrapper(CNIPreferenceCategory category) {
        super();
        Preconditions.checkNotNull(category);

        this.id = category.getId();
        this.allowsCustomItems = category.isAllowsCustomItems();
        this.code = category.getCode();
        this.displayOrder = category.getDisplayOrder();
        this.name = category.getName();
        this.parentId = category.getParentId();
        // Starts empty rather than null, so callers can add children without a null check.
        this.subcategories = new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores parent and subcategories, so comparing two nodes never walks the tree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CNIPreferenceCategoryWrapper that = (CNIPreferenceCategoryWrapper) o;

        if (allowsCustomItems != that.allowsCustomItems) return false;
        if (displayOrder != that.displayOrder) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        return parentId != null ? parentId.equals(that.parentId) : that.parentId == null;
    }

    @Override
    public int hashCode() {
        // Folds the same six fields as equals, multiplying by 31 at each step; a null string
        // counts as 0 and the boolean as 1 or 0. Example: with every string null,
        // allowsCustomItems true and displayOrder 2, result goes 0, 0, 0, 1, 33, then 1023.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (allowsCustomItems ? 1 : 0);
        result = 31 * result + displayOrder;
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        return result;
    }
}
