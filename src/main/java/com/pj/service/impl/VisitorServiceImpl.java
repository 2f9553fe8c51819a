package com.pj.service.impl;

import com.elneren.bean.BareVisitor;
import com.pj.bean.Address;
import com.pj.bean.AttributeValue;
import com.pj.bean.Membership;
import com.pj.bean.MembershipSummary;
import com.pj.bean.Note;
import com.pj.bean.Order;
import com.pj.bean.Revision;
import com.pj.bean.Visitor;
import com.pj.bean.VisitorMerge;
import com.pj.bean.VisitorUnmerge;
import com.pj.model.AddressQuery;
import com.pj.model.AddressUpdate;
import com.pj.model.DataModelException;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.OrderQuery;
import com.pj.model.OrderUpdate;
import com.pj.model.VisitorQuery;
import com.pj.model.VisitorUpdate;
import com.pj.service.OrderService;
import com.pj.service.VisitorService;
import com.pj.util.ContextUtil;
import com.pj.util.RequestContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Visitor service that runs its reads and writes through the injected query and update objects;
 * all setters must be called before any method is used, as no field is checked for null.
 */
public class VisitorServiceImpl implements VisitorService {

	private static final Log log = LogFactory.getLog(VisitorServiceImpl.class);

	private AddressQuery addressQuery;
	private AddressUpdate addressUpdate;
	private OrderQuery orderQuery;
	private OrderUpdate orderUpdate;
	private OrderService orderService;
	private VisitorQuery visitorQuery;
	private VisitorUpdate visitorUpdate;

	public void setAddressQuery(AddressQuery addressQuery) {
		this.addressQuery = addressQuery;
	}

	public void setAddressUpdate(AddressUpdate addressUpdate) {
		this.addressUpdate = addressUpdate;
	}

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}

	public void setOrderUpdate(OrderUpdate orderUpdate) {
		this.orderUpdate = orderUpdate;
	}

	public void setOrderService(OrderService orderService) {
		this.orderService = orderService;
	}

	public void setVisitorQuery(VisitorQuery visitorQuery) {
		this.visitorQuery = visitorQuery;
	}

	public void setVisitorUpdate(VisitorUpdate visitorUpdate) {
		this.visitorUpdate = visitorUpdate;
	}

	@Override
	public VisitorQuery getVisitorQuery() {
		return visitorQuery;
	}

	@Override
	public VisitorUpdate getVisitorUpdate() {
		return visitorUpdate;
	}

	@Override
	public Visitor findVisitorById(int visitorId)
	throws ObjectNotFoundException
	{
		return visitorQuery.findVisitorById(visitorId);
	}

	@Override
	public List<Visitor> findVisitorsByEmail(String email) {
		return visitorQuery.findVisitorsByEmail(email);
	}

	/**
	 * Preconditions before any write: the address must belong to the visitor and be active. The
	 * owner check throws the checked DataModelException, the active check an unchecked
	 * RuntimeException.
	 */
	@Override
	public void setVisitorPrimaryAddress(int visitorId, int addressId, boolean updateSearchIndex)
	throws DataModelException
	{
		Address address = addressQuery.findAddressById(addressId);
		if (address.getVisitorId() != visitorId)
			throw new DataModelException("Cannot set primary address for visitor because the address is not owned by visitor [address ID=" + addressId + "] [visitor ID=" + visitorId + "]");

		if (!address.isActive())
			throw new RuntimeException("Primary address must be active: " + addressId);

		Visitor visitor = visitorQuery.findVisitorById(visitorId);
		visitor.setPrimaryAddress(address);
		updateVisitor(visitor, updateSearchIndex);
	}

	@Override
	public void updateVisitor(Visitor visitor, boolean updateSearchIndex) {
		log.debug("Updating visitor: " + visitor.getId());
		visitorUpdate.updateVisitor(visitor);
			
	}
	
	
	/**
	 * Ordering matters: the visitor row is created first so its ID can be set on the primary
	 * address, and the address must exist before the second update can record it on the visitor. A
	 * visitor with no primary address fails at the address step with the visitor row already
	 * created.
	 */
	@Override
	public int createVisitor(Visitor visitor, boolean updateSearchIndex) {
		// create the visitor
		int visitorId = visitorUpdate.createVisitor(visitor);
		visitor.setId(visitorId);
		// create primary address for visitor
		visitor.getPrimaryAddress().setVisitorId(visitorId);
		int addressId = addressUpdate.createAddress(visitor.getPrimaryAddress());
		visitor.getPrimaryAddress().setId(addressId);
		// update the visitor with primary address
		visitorUpdate.updateVisitor(visitor);
		return visitorId;
	}

	@Override
	public int createVisitorNote(Note note, boolean updateSearchIndex) {
		return visitorUpdate.createVisitorNote(note);
	}

	@Override
	public void updateVisitorNote(Note note, boolean updateSearchIndex) {
		visitorUpdate.updateVisitorNote(note);
	}

	@Override
	public void deleteVisitorNote(int visitorNoteId, boolean updateSearchIndex) {
		// The note is looked up only when updateSearchIndex is set; otherwise visitorId stays 0.
		int visitorId = 0;
		if (updateSearchIndex) {
			Note note = visitorQuery.findVisitorNoteById(visitorNoteId);
			visitorId = note.getVisitorId();
		}
		visitorUpdate.deleteVisitorNote(visitorNoteId);
	}

	@Override
	public int createMembership(Membership membership, boolean updateSearchIndex) {
		return visitorUpdate.createMembership(membership);
	}

	@Override
	public void updateMembership(Membership membership, boolean updateSearchIndex) {
		visitorUpdate.updateMembership(membership);
	}

	@Override
	public void deleteMembership(int membershipId, boolean updateSearchIndex) {
		visitorUpdate.deleteMembership(membershipId);
	}

	/**
	 * Reactivates the stored membership as it is; its dates and member number are left unchanged.
	 */
	@Override
	public void undeleteMembership(int membershipId, boolean updateSearchIndex) {
		Membership membership = visitorQuery.findMembershipById(membershipId);
		membership.setActive(true);
		visitorUpdate.updateMembership(membership);
	}

	/**
	 * Returns null, not an empty summary, when the visitor has no memberships, so callers must
	 * check for null.
	 */
	@Override
	public MembershipSummary findMembershipSummaryByVisitor(int visitorId) {

		// get all memberships for specified visitor
		List<Membership> memberships = visitorQuery.findMembershipsByVisitor(visitorId);

		// if no memberships for visitor, return null
		if ((memberships == null) || (memberships.isEmpty()))
			return null;

		// create new summary object
		MembershipSummary summary = new MembershipSummary();
		summary.setVisitorId(visitorId);
		summary.setMemberships(memberships);
		return summary;
		
	}

	/**
	 * Renews within a three-month grace period of the latest end date. For example, an end date of
	 * 10 Jan with today 1 Mar (before 10 Apr) starts the new term on 10 Jan and keeps the last
	 * member number; today 20 Apr starts a fresh term today with a new number.
	 */
	@Override
	public int addMembership(int visitorId, int years, boolean updateSearchIndex) {		
		MembershipSummary membershipSummary = findMembershipSummaryByVisitor(visitorId);
		Membership membership = new Membership();
		membership.setVisitorId(visitorId);
		membership.setActive(true);
		// do we have active memberships?
		if (membershipSummary != null && membershipSummary.hasActiveMemberships()) {			
			Date endDate = membershipSummary.endDate();
			// if the membership expired more than three months ago...
			Calendar cal = new GregorianCalendar();
			// Both dates are taken to the start of their day so the grace comparison ignores time
			// of day.
			dayResolution(cal);
			Date now = cal.getTime();
			cal.setTime(new Date(endDate.getTime()));
			dayResolution(cal);
			cal.add(Calendar.MONTH, MEMBERSHIP_GRACE_MONTHS);
			Date exprDate = cal.getTime();
			if (now.after(exprDate)) {
				// ... they get a new membership.
				cal = new GregorianCalendar();
				// set start date to now
				membership.setStartDate(new Date(cal.getTime().getTime()));
				// set end date to now plus years added
				cal.add(Calendar.YEAR, years);
				membership.setEndDate(new Date(cal.getTime().getTime()));
				// give new membership number
				membership.setMemberNumber(visitorUpdate.getNextMemberNumber());
			} else {
				// start at the current end date
				membership.setStartDate(new Date(endDate.getTime()));
				// end years added after start
				cal.setTime(new Date(endDate.getTime()));
				cal.add(Calendar.YEAR, years);
				membership.setEndDate(new Date(cal.getTime().getTime()));
				// use last membership number
				membership.setMemberNumber(membershipSummary.lastMembership().getMemberNumber());
			}
		// no active memberships for this visitor
		} else {
			// With no active memberships the term always starts now and takes a new member number.
			Calendar cal = new GregorianCalendar();
			// set start date to now
			membership.setStartDate(new Date(cal.getTime().getTime()));
			// set end date to now plus years added
			cal.add(Calendar.YEAR, years);
			membership.setEndDate(new Date(cal.getTime().getTime()));
			// give new membership number
			membership.setMemberNumber(visitorUpdate.getNextMemberNumber());
		}
		return createMembership(membership, updateSearchIndex);
	}
	
	/**
	 * Emails are deleted before their group so no email is left pointing to a removed group.
	 */
	@Override
	public void deleteVisitorEmailGroup(int groupId) {
		// delete visitor email objects in group
		visitorUpdate.deleteVisitorEmailsByGroup(groupId);
		// delete group
		visitorUpdate.deleteVisitorEmailGroup(groupId);
	}

	/**
	 * Soft delete: the row stays and is only flagged inactive.
	 */
	@Override
	public void deleteVisitor(int visitorId, boolean updateSearchIndex) {
		Visitor visitor = visitorQuery.findVisitorById(visitorId);
		visitor.setActive(false);
		visitorUpdate.updateVisitor(visitor);
	}

	@Override
	public void undeleteVisitor(int visitorId, boolean updateSearchIndex) {
		Visitor visitor = visitorQuery.findVisitorById(visitorId);
		visitor.setActive(true);
		visitorUpdate.updateVisitor(visitor);
	}

	@Override
	public int createVisitorAttribute(int visitorId, String attrName, String value) {
		AttributeValue av = new AttributeValue();
		av.setObjectId(visitorId);
		av.setAttribute(visitorQuery.findAttributeByName(attrName));
		av.setValue(value);
		return visitorUpdate.createVisitorAttribute(av);
	}

	/**
	 * Every existing value under this name is overwritten; a new one is created only when none
	 * exist.
	 */
	@Override
	public void createOrUpdateVisitorAttribute(int visitorId, String attrName,
			String value) {
		List<AttributeValue> avs = visitorQuery.findVisitorAttributesByVisitorAndAttributeName(visitorId, attrName);
		if (avs.isEmpty()) {
			createVisitorAttribute(visitorId, attrName, value);
			return;
		}
		for (AttributeValue av : avs) {
			av.setValue(value);
			visitorUpdate.updateVisitorAttribute(av);
		}
	}

	/**
	 * Returns how many values were found and deleted, 0 when none.
	 */
	@Override
	public int deleteVisitorAttributesByUserAndName(int id, String name) {
		List<AttributeValue> avs = visitorQuery.findVisitorAttributesByVisitorAndAttributeName(id, name);
		for (AttributeValue v : avs)
			visitorUpdate.deleteVisitorAttribute(v.getId());
		return avs.size();
	}

	/**
	 * Moves orders, addresses, notes and memberships from source to destination, deactivates the
	 * source and records the merge. The request-context flag is set first so code reached later in
	 * this request can tell a merge is in progress.
	 */
	@Override
	public int mergeVisitors(int sourceVisitorId,
			int destVisitorId, boolean updateSearchIndex) {
		RequestContext requestContext = ContextUtil.getRequestContext();
		requestContext.putAttribute("com.pj.max.visitor.merge", true);
		
		// lookup visitor [source]
		Visitor sourceVisitor = visitorQuery.findVisitorById(sourceVisitorId);
		// lookup visitor [dest]
		Visitor destVisitor = visitorQuery.findVisitorById(destVisitorId);

		// update all orders [source] with visitor [dest]
		List<Order> sourceOrders = orderQuery.findOrdersByVisitor(sourceVisitorId);
		for (Order o : sourceOrders) {
			// update visitor on the order to dest visitor
			o.getVisitor().setId(destVisitorId);
			orderUpdate.updateOrder(o);
		}

		// update all addresses [source] with visitor [dest]
		List<Address> sourceAddresses = addressQuery.findAddressesByVisitor(sourceVisitorId);
		// Addresses are copied as new rows for the destination, not moved. Only the copy of the
		// source's primary address is given its new ID and made the destination's primary address.
		for (Address a : sourceAddresses) {
			a.setVisitorId(destVisitorId);
			int aid = addressUpdate.createAddress(a);
			if ((sourceVisitor.getPrimaryAddress() != null) && (sourceVisitor.getPrimaryAddress().getId() == a.getId())) {
				a.setId(aid);
				destVisitor.setPrimaryAddress(a);
			}
		}
		
		// move the source email to the dest email
		destVisitor.setEmail(sourceVisitor.getEmail());
		// The suffix keeps the source email distinct from the destination, which now holds the
		// same address.
		sourceVisitor.setEmail(sourceVisitor.getEmail() + "_merged");
		
		// if dest first name is empty then replace with source
		if (!destVisitor.hasFirstName() || ("".equals(destVisitor.getFirstName()) && sourceVisitor.hasFirstName()))
			destVisitor.setFirstName(sourceVisitor.getFirstName());
		// add last name only if dest is empty
		if (!destVisitor.hasLastName() || ("".equals(destVisitor.getLastName()) && sourceVisitor.hasLastName()))
			destVisitor.setLastName(sourceVisitor.getLastName());
		// add phone only if dest is empty
		if (!destVisitor.hasPhone() || ("".equals(destVisitor.getPhone()) && sourceVisitor.hasPhone()))
			destVisitor.setPhone(sourceVisitor.getPhone());
		
		// add all source notes to dest
		for (Note n : sourceVisitor.getNotes()) {
			n.setVisitorId(destVisitorId);
			updateVisitorNote(n, false);
		}

		// get all source memberships
		List<Membership> sourceMemberships = visitorQuery.findMembershipsByVisitor(sourceVisitorId);
		List<Membership> destMemberships = visitorQuery.findMembershipsByVisitor(destVisitorId);
		// Source memberships are stored as inactive, then flagged active again in memory only, so
		// the copies below join the destination list as active.
		for (Membership m : sourceMemberships) {
			if (!m.isActive())
				continue;
			// deactivate the old membership record
			m.setActive(false);
			visitorUpdate.updateMembership(m);
			// reverse the 'active' flag on the object so we can add it to the dest visitor
			m.setActive(true);
		}
		// copy all source memberships to the dest user
		List<Membership> memberships = new ArrayList<Membership>();
		for (Membership m : sourceMemberships) {
			if (m.isActive())
				memberships.add(m);
		}
		for (Membership m : destMemberships) {
			if (m.isActive())
				memberships.add(m);
		}
		// sort by start date
		Collections.sort(memberships, new Comparator<Membership>() {
			@Override
			public int compare(Membership m1, Membership m2) {
				return m1.getStartDate().compareTo(m2.getStartDate());
			}
			@Override
			public boolean equals(Object o) {
				return this == o;
			}
		});
		// normalize the membership dates
		Date prevEnd = null;
		// Each overlapping term is shifted to start at the previous end, keeping its length. With
		// a previous end of 1 Mar and a start of 20 Feb, diffDays is 9 and both dates move forward
		// 9 days. Integer division drops part days, so a gap shorter than a day is not shifted.
		for (int i = 0; i < memberships.size(); i++) {
			Membership m = memberships.get(i);
			// if there was an overlap...
			if ((prevEnd != null) && (m.getStartDate().before(prevEnd))) {
				// ... correct the dates to follow the previous membership record
				long diffMillis = prevEnd.getTime() - m.getStartDate().getTime();
				long diffDays = diffMillis / (24 * 60 * 60 * 1000);
				Calendar cal = new GregorianCalendar();
				cal.setTime(m.getStartDate());
				cal.add(Calendar.DATE, (int)diffDays);
				m.setStartDate(cal.getTime());
				cal.setTime(m.getEndDate());
				cal.add(Calendar.DATE, (int)diffDays);
				m.setEndDate(cal.getTime());
			}
			prevEnd = m.getEndDate();
		}
		// update the member numbers
		prevEnd = null;
		Set<Integer> numbers = new HashSet<Integer>();
		// idx is the index in memberships where this series of contiguous membership records begin
		int idx = 0;
		// Terms whose start equals the previous end form one run. When a run holds more than one
		// member number, all its terms take the smallest number in the run.
		for (int i = 0; i < memberships.size(); i++) {
			Membership m = memberships.get(i);
			log.debug(String.format("Normalize membership: %d %d %s %s", i, m.getMemberNumber(), m.getStartDate(), m.getEndDate()));
			// non-contiguity...
			if ((prevEnd != null) && (!prevEnd.equals(m.getStartDate()))) {
				// ... requires a new series of contiguous numbers
				if (numbers.size() > 1) {
					// update membership records that this merge touched (ones from idx to i)
					int number = Integer.MAX_VALUE;
					for (int n : numbers) {
						if (n < number)
							number = n;
					}
					log.debug(String.format("Updating member numbers: %d %d", idx, number));
					for (int j = idx; j < i; j++) {
						Membership mj = memberships.get(j);
						mj.setMemberNumber(number);
					}
				}
				idx = i;
				numbers.clear();
			}
			prevEnd = m.getEndDate();
			numbers.add(m.getMemberNumber());
		}
		// update last series, if necessary
		if (idx < (memberships.size() - 1) && (numbers.size() > 1)) {
			// update membership records that this merge touched (ones from idx to the end)
			int number = Integer.MAX_VALUE;
			for (int n : numbers) {
				if (n < number)
					number = n;
			}
			log.debug(String.format("Updating member numbers: %d %d", idx, number));
			for (int j = idx; j < memberships.size(); j++) {
				Membership mj = memberships.get(j);
				mj.setMemberNumber(number);
			}
		}
		// update the memberships on the destination
		visitorUpdate.deleteMembershipsByVisitor(destVisitorId);
		for (Membership m : memberships) {
			m.setVisitorId(destVisitorId);
			visitorUpdate.createMembership(m);
		}

		// deactivate source visitor
		sourceVisitor.setActive(false);
		updateVisitor(sourceVisitor, updateSearchIndex);

		updateVisitor(destVisitor, updateSearchIndex);

		// add a visitor_merge record
		return createVisitorMerge(sourceVisitorId, destVisitorId, new Date());

	}

	
	@Override
	public int unmergeVisitors(int visitorMergeId) {
		VisitorMerge merge = visitorQuery.findVisitorMergeById(visitorMergeId);
		Visitor sourceVisitor = visitorQuery.findVisitorById(merge.getSourceVisitor().getId());
		Visitor destVisitor = visitorQuery.findVisitorById(merge.getDestVisitor().getId());

		sourceVisitor.setActive(true);

		// reassign orders to source visitor
		List<Order> destOrders = orderQuery.findOrdersByVisitor(destVisitor.getId());
		int orderCount = 0;
		for (Iterator<Order> i = destOrders.iterator(); i.hasNext(); ) {
			Order o = i.next();
			List<Revision<Order>> orderRevs = orderQuery.findOrderRevisionsById(o.getId());
			for (Revision<Order> r : orderRevs) {
				if (r.getObject().getVisitor().getId() == sourceVisitor.getId()) {
					o.setVisitor(sourceVisitor);
					orderUpdate.updateOrder(o);
					orderCount++;
				}
			}
		}

		updateVisitor(sourceVisitor, true);
		updateVisitor(destVisitor, true);

		// add a visitor_unmerge record
		VisitorUnmerge unmerge = new VisitorUnmerge();
		unmerge.setUnmergeDate(new Date());
		unmerge.setVisitorMergeId(visitorMergeId);
		return visitorUpdate.createVisitorUnmerge(unmerge);
	}

	public int createVisitorMerge(int sourceVisitorId, int destVisitorId, Date mergeDate) {
		VisitorMerge merge = new VisitorMerge();
		merge.setMergeDate(mergeDate);
		BareVisitor sbv = new BareVisitor();
		sbv.setId(sourceVisitorId);
		merge.setSourceVisitor(sbv);
		BareVisitor dbv = new BareVisitor();
		dbv.setId(destVisitorId);
		merge.setDestVisitor(dbv);
		// add merge record
		return visitorUpdate.createVisitorMerge(merge);
	}

	/**
	 * Scrub the time from the date.
	 * @param cal
	 */
	private void dayResolution(Calendar cal) {
		cal.set(Calendar.AM_PM, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR, 0);
	}

	/**
	 * Scrub the time from the date.
	 * @param date
	 */
	private Date dayResolution(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.set(Calendar.AM_PM, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR, 0);
		return cal.getTime();
	}

}
