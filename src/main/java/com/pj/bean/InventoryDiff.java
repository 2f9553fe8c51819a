package com.pj.bean;

/**
 * An InventoryDiff object represents the inventory delta
 * for a specific purchasable unit This is useful for
 * providing inventory updates to methods which update inventory.
 *
 */
public class InventoryDiff implements Comparable<InventoryDiff>
{
    /**
     * Immutable once built; add returns a new instance.
     */
    private int unitId;
    private int diff;

    /**
     * Constructor.
     * @param unitId The unit ID.
     * @param diff The inventory delta.
     */
    public InventoryDiff(int unitId, int diff)
    {
        this.unitId = unitId;
        this.diff = diff;
    }

    /**
     * Get the unit ID.
     * @return The unit ID.
     */        
    public int getUnitId()
    {
        return unitId;
    }

    /**
     * Get the inventory delta.
     * @return The inventory delta.
     */
    public int getDiff()
    {
        return diff;
    }

    /**
     * Return an InventoryDiff object which represents the result of this
     * instance added to the given parameter.
     * @param u The InventoryDiff instance whose diff value is to
     *     be added to this instance.
     * @return An InventoryDiff object representing the result of the
     *     addition.
     */
    public InventoryDiff add(InventoryDiff u)
    {
        // Only deltas for the same unit may be combined; a mismatch raises
        // IllegalArgumentException.
        if (u.getUnitId() != unitId)
            throw new IllegalArgumentException("Unit IDs are different");
        return new InventoryDiff(unitId, diff + u.getDiff());
    }

    /** {@inheritDoc} */
    public int compareTo(InventoryDiff u)
    {
        if (u == null)
            return 1;
        // Subtraction is safe only while unit IDs stay small enough that the difference does not
        // overflow int.
        return unitId - u.getUnitId();
    }
}
