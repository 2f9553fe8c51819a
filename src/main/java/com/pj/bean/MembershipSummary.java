package com.pj.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A MembershipSummary object represents a list of Membership POJOs.<p>
 * 
 * Memberships have a lot of subtleties and this summary object tries
 * to make things easier without having to delve into the detail that
 * membership has.<p>
 * 
 * Memberships are ordered by endDate and then startDate. In this way,
 * the startDate will never be earlier than the active membership
 * which expires furtherest in the future.  Being ordered this way,
 * the default memberNumber will always be that of the latest date
 * items.<p>
 * 
 * Bear in mind that one &quot;may&quot; have multiple memberNumbers; for
 * example, one can be the primary for one group, and derive benefits, 
 * as a member, from a different group too.
 * 
 */
public class MembershipSummary implements Serializable
{
    private static final Log log = LogFactory.getLog(MembershipSummary.class);
    /**
     * Orders by start then end date, the reverse priority of Membership's natural order; null
     * dates throw NullPointerException.
     */
    private static final Comparator membershipStartDateComparator = new Comparator<Membership>()
    {
        public int compare(Membership m1, Membership m2)
        {
            int ret = m1.getStartDate().compareTo(m2.getStartDate());
            if (ret == 0)
                return m1.getEndDate().compareTo(m2.getEndDate());
            return ret;
        }
        public boolean equals(Object o)
        {
            return o == this;
        }
    };
    private int visitorId;
    private List<Membership> memberships;
    
    /**
     * Set the visitor ID belonging to this instance.
     * @param visitorId The visitor ID.
     */
    public void setVisitorId(int visitorId)
    {
        this.visitorId = visitorId;
    }
    
    /**
     * Get the visitor ID belonging to this instance.
     * @return The visitor ID.
     */    
    public int getVisitorId()
    {
        return visitorId;
    }

    /**
     * Set the Membership list.
     * @param memberships The Membership list.
     */
    public void setMemberships(List<Membership> memberships)
    {
        this.memberships = memberships;
        // Sorts the caller's list in place and keeps it; a null list throws NullPointerException
        // and an unmodifiable one throws.
        Collections.sort(this.memberships);
    }

    /**
     * Get the Membership list.
     * @return The Membership list.
     */
    public List<Membership> getMemberships()
    {
        return memberships;
    }

    public void sort()
    {
        if (memberships != null)
        	Collections.sort(memberships);
    }

    /**
     * Get the most relevant membership; it's the one expiring
     * furthest in the future.
     * @return The most relevant membership
     */
    public Membership lastMembership()
    {
        Membership last = null;
        // Re-sorts by natural order because firstMembership may have left the list in start-date
        // order.
        Collections.sort(memberships);
        // Walks from the latest end date backwards and returns the first active entry, or null if
        // none is active.
        for (int i = memberships.size() - 1; i >= 0; --i) {
            Membership m = memberships.get(i);
            if (m.isActive()) {
                last = m;
                break;
            }
        }
        return last;
    }

    public Date endDate()
    {
        Membership last = lastMembership();
        if (last == null)
            return null;
        return last.getEndDate();
    }

    /**
     * Get the first membership that starts earliest in time.
     * @return The first membership object.
     */
    public Membership firstMembership()
    {
        Membership first = null;
        // Sorts the shared list in place, changing the order later seen through getMemberships and
        // memberNumbers.
        Collections.sort(memberships, membershipStartDateComparator);
        for (int i = 0; i < memberships.size(); ++i) {
            Membership m = memberships.get(i);
            if (m.isActive()) {
                first = m;
                break;
            }
        }
        return first;
    }

    public Date startDate()
    {
        Membership first = firstMembership();
        if (first == null)
            return null;
        return first.getStartDate();
    }

    /**
     * Returns the member status for the given date.
     * @param date The date to get the member status for.
     * @return The member status for the given date.
     */
    public boolean isMember(Date date)
    {
        // Start, end and date are cut to local midnight, so the whole end day counts as inside.
        date = dayResolution(date);
        for (Membership m: memberships) {
            if (!m.isActive())
                continue;
            Date start = dayResolution(m.getStartDate());
            Date end = dayResolution(m.getEndDate());
            if (start.getTime() <= date.getTime() && end.getTime() >= date.getTime())
                return true;
        }
        return false;
    }

    /**
     * Returns the memberNumber for the given date.  This can be null if
     * no membership exists for the given date.
     * @param date The date to get the membership for.
     * @return The membership memberNumber for the given date if one exists, null otherwise.
     */
    public Integer memberNumber(Date date)
    {
        date = dayResolution(date);
        // Returns the first match in the current list order, which depends on the last sort
        // applied.
        for (Membership m: memberships) {
            if (!m.isActive())
                continue;
            Date start = dayResolution(m.getStartDate());
            Date end = dayResolution(m.getEndDate());
            if (start.getTime() <= date.getTime() && end.getTime() >= date.getTime())
                return m.getMemberNumber();
        }
        return null;
    }

    /**
     * This is handy for obtaining the currently active membership.
     * It returns null if no active currently active membership is found.
     * @return The most relevant membership or null if none found.
     */
    public Membership currentMembership()
    {
        // Today at local midnight, so a membership ending today still counts as current.
        Date now = dayResolution(new Date());
        for (Membership m: memberships) {
            if (!m.isActive())
                continue;
            Date start = dayResolution(m.getStartDate());
            Date end = dayResolution(m.getEndDate());
            if (start.getTime() <= now.getTime() && end.getTime() >= now.getTime()) {
                return m;
            }
        }
        return null;
    }

    /**
     * Returns true if there is a current membership.
     * @return true if there is a current membership.
     */
    public boolean isCurrent()
    {
        return currentMembership() != null;
    }

    public int currentMemberNumber()
    {
        Membership current = currentMembership();
        if (current == null)
            return 0;
        return current.getMemberNumber();
    }

    /**
     * This is handy for obtaining the default member number,
     * irrespective of whether the membership is current or not.
     * This can be 0 in the event that memberships exist, however
     * active flags are set false.
     * @return The member number from the most relevant membership.
     */
    public int lastMemberNumber()
    {
        Membership last = lastMembership();
        if (last == null)
            return 0;
        return last.getMemberNumber();
    }

    /**
     * Return a list of all member numbers (in the membership order).
     * @return A list of all member numbers.
     */
    public List<Integer> memberNumbers()
    {
        List<Integer> list = new ArrayList<Integer>();
        for (Membership m: memberships) {
            list.add(m.getMemberNumber());
        }
        return list;
    }

    /**
     * Return a set of  unique member numbers.
     * @return A Set of unique member numbers.
     */
    public Set<Integer> uniqueMemberNumbers()
    {
        // Includes numbers from inactive memberships too.
        Set<Integer> set = new HashSet<Integer>();
        for (Membership m: memberships) {
            set.add(m.getMemberNumber());
        }
        return set;
    }

    /**
     * Get a Membership object for the given membernumber which
     * has the earliest start date and is active.
     * @param memberNumber A member number.
     * @return A Membership object with the earliest start date and is
     *     active.
     */
    public Membership firstMembership(int memberNumber)
    {
        List<Membership> ml = new ArrayList<Membership>();
        for (Membership m: memberships) {
            if (m.isActive() && m.getMemberNumber() == memberNumber)
                ml.add(m);
        }
        if (ml.size() == 0)
            return null;
        // Sorts a private copy, leaving the shared list's order alone.
        Collections.sort(ml, membershipStartDateComparator);
        return ml.get(0);
    }

    /**
     * Return the earliest start date for the
     * given member number.
     * @param memberNumber A member number.
     * @return The earliest start date for the
     *     given member number.
     */
    public Date startDate(int memberNumber)
    {
        Membership m = firstMembership(memberNumber);
        if (m == null)
            return null;
        return m.getStartDate();
    }

    /**
     * Get the last Membership object for the given member number (latest end date).
     * @param memberNumber A member number.
     * @return The last Membership object for the given member number (latest end date).
     */
    public Membership lastMembership(int memberNumber)
    {
        List<Membership> ml = new ArrayList<Membership>();
        for (Membership m: memberships) {
            if (m.isActive() && m.getMemberNumber() == memberNumber)
                ml.add(m);
        }
        if (ml.size() == 0)
            return null;
        // Natural order puts the latest end date last.
        Collections.sort(ml);
        return ml.get(ml.size() - 1);
    }

    /**
     * Return the latest end date for the
     * given member number.
     * @param memberNumber A member number.
     * @return The latest end date for the
     *     given member number.
     */
    public Date endDate(int memberNumber)
    {
        Membership m = lastMembership(memberNumber);
        if (m == null)
            return null;
        return m.getEndDate();
    }

    public boolean hasActiveMemberships()
    {
        for (Membership m: memberships) {
            if (m.isActive())
                return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    public int hashCode()
    {
        int hc = 17;
        // List hash depends on element order and on Membership.hashCode.
        hc = 37 * hc + (memberships == null ? 0 : memberships.hashCode());
        hc = 37 * hc + visitorId;
        return hc;
    }

    /** {@inheritDoc} */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof MembershipSummary))
            return false;
        MembershipSummary v = (MembershipSummary)o;
        return (v.memberships == null ? memberships == null : v.memberships.equals(memberships)) &&
               v.visitorId == visitorId;
    }

    /**
     * Convenience method for comparing effective dates only.  This results in a Date object being
     * returned which is a new Date object with its time components set to be (ALWAYS) zero (AM),
     * and only the date components restored thereby giving the day resolution.
     * @param date The date to &quot;lose&quot;
     * @return A date set to zero at day resolution.
     */
    private Date dayResolution(Date date)
    {
        // Uses the default time zone, so the day boundary follows the JVM zone.
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Setting AM_PM to AM with HOUR 0 gives midnight, e.g. 15:42 becomes 00:00 of the same
        // day.
        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR, 0);
        return cal.getTime();
    }
}
