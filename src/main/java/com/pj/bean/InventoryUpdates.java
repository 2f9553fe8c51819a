package com.pj.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An InventoryUpdates object holds a list of InventoryDiff
 * objects.  This is used by update mechanisms which can
 * deal with collections of inventory-level updates in one
 * go.
 *
 */
public class InventoryUpdates
{
    /**
     * Holds at most one entry per unit ID as long as entries are added through add.
     */
    private List<InventoryDiff> updates = new ArrayList<InventoryDiff>();

    /**
     * Default constructor.
     */
    public InventoryUpdates()
    {
    }

    /**
     * Convenience constructor which just adds to the update list.
     * @param unitId The unit ID.
     * @param diff The delta.
     */
    public InventoryUpdates(int unitId, int diff)
    {
        this();
        updates.add(new InventoryDiff(unitId, diff));
    }

    /**
     * Add the given inventory update.
     * @param unitId The unit ID.
     * @param diff The inventory delta.
     */
    public void add(int unitId, int diff)
    {
        add(new InventoryDiff(unitId, diff));
    }

    /**
     * If this update regards the same purchasable unit ID
     * as something previously done, combine the two, otherwise
     * add to the list of updates.
     * @param iu An InventoryDiff representing the update to add.
     */
    public void add(InventoryDiff iu)
    {
        Iterator<InventoryDiff> i = updates.iterator();
        while (i.hasNext()) {
            InventoryDiff u = i.next();
            // compareTo is 0 exactly when unit IDs match, so this merges any earlier entry for the
            // same unit.
            if (iu.compareTo(u) == 0) {
                // Combine the two updates
                i.remove();
                // The merged delta replaces the removed entry and is appended at the end, so list
                // order follows the latest update.
                iu = iu.add(u);
            }
        }
        updates.add(iu);
    }

    /**
     * Sort this inventory update list.
     */
    public void sort()
    {
        // Orders by unit ID; the list starts in insertion order, so callers needing a set order
        // must call this.
        Collections.sort(updates);
    }

    /**
     * Get the inventory updates.
     * @return A list of inventory updates.
     */
    public List<InventoryDiff> getUpdates()
    {
        // Returns the live list; direct changes bypass the merging in add.
        return updates;
    }

    /**
     * Convenience method which returns a list of unit
     * IDs represented by this instance.
     * @return A List of unit IDs.
     */
    public List<Integer> unitIds()
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (InventoryDiff u: updates) {
            ids.add(u.getUnitId());
        }
        return ids;
    }
}
