/*
 * Membership record ordered by end date and then start date, with a copy constructor that copies
 * six inherited fields one by one.
 */
package com.pj.bean;

/**
 * Represents the Membership object.
 *
 */
public class Membership extends com.pj.bean.gen.Membership implements Comparable<Membership>
{
    public Membership() {}

    public Membership(Membership m)
    {
        this.id = m.id;
        this.visitorId = m.visitorId;
        this.startDate = m.startDate;
        this.endDate = m.endDate;
        this.memberNumber = m.memberNumber;
        this.isActive = m.isActive;
    }

    /** {@inheritDoc} */
    public int compareTo(Membership m)
    {
        // A null argument always sorts before this membership.
        if (m == null)
            return 1;
        if (m == this)
            return 0;
        // Both end dates must be set, or the comparison fails with IllegalStateException.
        if (endDate == null || m.endDate == null)
            throw new IllegalStateException("Cannot compare with null endDate");
        int ret = endDate.compareTo(m.endDate);
        // Equal end dates fall back to start dates, so two memberships ending the same day order
        // by which began first.
        if (ret == 0)
            return startDate.compareTo(m.startDate);
        return ret;
    }
}
