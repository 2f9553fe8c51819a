/*
 * Builds VisitorSearch records by combining a visitor from VisitorQuery, a summary of that
 * visitor's memberships, the SKUs from OrderQuery and fields copied from the primary address. Both
 * collaborators are injected through setters and must be set before any finder runs, because every
 * path goes through toVisitorSearch. Each record costs several queries, so the paged and email
 * lookups first collect ids and then build one record per id.
 */
package com.pj.model.impl;

import com.pj.bean.Address;
import com.pj.bean.Membership;
import com.pj.bean.MembershipSummary;
import com.pj.bean.Visitor;
import com.pj.bean.VisitorSearch;
import com.pj.model.OrderQuery;
import com.pj.model.VisitorQuery;
import com.pj.model.VisitorSearchQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Query access for visitor summary/search data objects.
 */
public class VisitorSearchQueryImpl extends ModelBase implements VisitorSearchQuery {

	static private final Log log = LogFactory.getLog(VisitorSearchQueryImpl.class);

	/**
	 * Injected through setVisitorQuery, it supplies the visitor, its memberships and the total
	 * count.
	 */
	private VisitorQuery visitorQuery;
	private OrderQuery orderQuery;

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}

	public void setVisitorQuery(VisitorQuery visitorQuery) {
		this.visitorQuery = visitorQuery;
	}

	//
	// Implement Crud
	//
	public VisitorSearch findById(int id) {
		return toVisitorSearch(id);
	}

	public List<VisitorSearch> findAll() {
		// Listing every search record at once is not supported, so callers must page with
		// findAll(offset, limit).
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	public List<VisitorSearch> findAll(int offset, int limit) {
		// Only ids are fetched, with the template's skip and max paging, and each id is then
		// expanded by toVisitorSearch.
		List<Integer> vids = (List<Integer>)getSqlMapClientTemplate().queryForList(
				"visitor.findAllVisitorIds", offset, limit);
		List<VisitorSearch> vs = new ArrayList<VisitorSearch>(vids.size());
		for (Integer id : vids) {
			vs.add(toVisitorSearch(id));
		}
		return vs;
	}

	public int findCount() {
		return visitorQuery.findCount();
	}

	public List<VisitorSearch> findAllByEmail(final String email) {
		List<Visitor> vs = visitorQuery.findVisitorsByEmail(email);
		List<VisitorSearch> vss = new ArrayList<VisitorSearch>();
		for (Visitor v : vs) {
			// Each matching visitor is reloaded by id so that the result carries membership, SKU
			// and address data.
			vss.add(toVisitorSearch(v.getId()));
		}
		return vss;
	}
	
	//
	// Private methods
	//
	
	private VisitorSearch toVisitorSearch(int id) {
		// findVisitorById throws ObjectNotFoundException for an unknown id, so nothing further is
		// built for it.
		VisitorSearch v = new VisitorSearch(visitorQuery.findVisitorById(id));
		MembershipSummary membershipSummary = findMembershipSummaryByVisitor(id);
		if (membershipSummary != null) { 
			// The end date is set only when some membership is active.
			if (membershipSummary.hasActiveMemberships()) {
				v.setMembershipEndDate(membershipSummary.endDate());
			} 
			// The HashSet drops repeated member numbers, so 12, 12 and 7 become the two strings
			// "12" and "7", in no fixed order.
			Set<Integer> memberNumbers = new HashSet<Integer>(membershipSummary.memberNumbers());
			v.setMemberNumbers(new ArrayList<String>());
			for (Integer n : memberNumbers) {
				v.getMemberNumbers().add(n.toString());
			}
		}
		v.setSkus(orderQuery.findSkusByVisitor(id));
		Address address = v.getPrimaryAddress();
		// Without a primary address, the city, country, region and postal code are left unset.
		if (address == null) {
			return v;
		}
		v.setCity(address.getCity());
		v.setCountry(address.getCountry().getIso3166Code());
		if (address.getRegion() != null) {
			v.setRegion(address.getRegion().getAbbreviation());
		}
		if (address.getPostalCode() != null) {
			v.setPostalCode(address.getPostalCode());
		}
		return v;
	}
	
	private MembershipSummary findMembershipSummaryByVisitor(int visitorId) {
		List<Membership> memberships = visitorQuery.findMembershipsByVisitor(visitorId);
		// Returning null rather than an empty summary tells toVisitorSearch to skip all membership
		// fields.
		if (memberships == null || memberships.isEmpty()) return null;
		MembershipSummary summary = new MembershipSummary();
		summary.setVisitorId(visitorId);
		summary.setMemberships(memberships);
		return summary;
	}


}
