/*
 * Holds a tree of named categories, each with its own items and child categories set once at
 * construction; collectItems flattens a branch into one new list.
 */
package com.garnolor.android.velsarel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of deliverables, with its subcategories.
 */
public class VelsarelDeliverableCategory {

    private final String name;
    private final List<VelsarelDeliverableItem> items;
    private final List<VelsarelDeliverableCategory> children;

    public VelsarelDeliverableCategory(String name, List<VelsarelDeliverableItem> items, List<VelsarelDeliverableCategory> children) {
        this.name = name;
        this.items = items;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    /** The items of the category and of all its subcategories. */
    public static List<VelsarelDeliverableItem> collectItems(VelsarelDeliverableCategory category) {
        // Pre-order: own items first, then each child's in turn, so A{a1; B{b1}, C{c1}} gives a1,
        // b1, c1. Null lists count as empty.
        List<VelsarelDeliverableItem> collected = new ArrayList<>();
        if (category.items != null) {
            collected.addAll(category.items);
        }
        if (category.children != null) {
            for (VelsarelDeliverableCategory child : category.children) {
                collected.addAll(collectItems(child));
            }
        }
        return collected;
    }
}
