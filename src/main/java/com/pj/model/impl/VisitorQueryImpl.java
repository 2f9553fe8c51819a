/*
 * Reads visitor-related records (visitors, memberships, notes, emails, email groups and templates,
 * attributes and merges) by running named statements through the Spring iBATIS template inherited
 * from ModelBase, and returns the mapped beans unchanged. Single-row lookups by id either throw
 * the unchecked ObjectNotFoundException when no row comes back or return null, depending on the
 * method, so callers must know which kind they call. Paging is done two ways: some methods hand
 * offset and limit to the template's skip and max arguments, while others put them in a parameter
 * map for the mapped SQL to use. Apart from the logger the class holds no state.
 */
package com.pj.model.impl;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeType;
import com.pj.bean.AttributeValue;
import com.pj.bean.Login;
import com.pj.bean.Membership;
import com.pj.bean.Note;
import com.pj.bean.Revision;
import com.pj.bean.Visitor;
import com.pj.bean.VisitorEmail;
import com.pj.bean.VisitorEmailGroup;
import com.pj.bean.VisitorEmailGroupSummary;
import com.pj.bean.VisitorEmailTemplate;
import com.pj.bean.VisitorMerge;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.VisitorQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides query access for visitor domain classes.
 */
public class VisitorQueryImpl extends ModelBase implements VisitorQuery {

	
	static private final Log log = LogFactory.getLog(VisitorQueryImpl.class);
	
	@Override
	public int findVisitorCount() {
		// The statement must yield a value, because the Integer is unboxed to int on return.
		Integer i = (Integer) getSqlMapClientTemplate().queryForObject("visitor.findVisitorCount");
		return i;
	}
	
	public Visitor findVisitorById(int id) throws ObjectNotFoundException {
		// queryForObject returns null when no row matches, and that null becomes an
		// ObjectNotFoundException carrying the id, so callers never receive null here.
		Visitor visitor = (Visitor)getSqlMapClientTemplate().queryForObject("visitor.findVisitorById", id);		
		if (visitor == null)
			throw new ObjectNotFoundException("Visitor ID: " + id);
		else
			return visitor;
	}
	
	
	public List<Visitor> findAllVisitors(int offset, int limit) {
		// offset and limit go to the template as skip and max-results counts, so the SQL itself is
		// not paged; with offset 40 and limit 20 the caller gets rows 41 to 60 of the full result.
		return getSqlMapClientTemplate().queryForList("visitor.findAllVisitors", offset, limit);
	}

	public Visitor findVisitorByNameAndPassword(String username, String password) {
		// The credentials travel as a Login bean rather than a map, and unlike findVisitorById a
		// failed match gives null, not an exception.
		Login login = new Login(username, password);
		return (Visitor) getSqlMapClientTemplate().queryForObject("visitor.findVisitorByNameAndPassword", login);
	}
	
	@SuppressWarnings("unchecked")
	public List<Visitor> findVisitorsByEmailAndPassword(String email, String password) {
		// The keys "email" and "password" are the parameter names the mapped statement refers to,
		// so renaming either key breaks the query.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("password", password);		
		return getSqlMapClientTemplate().queryForList("visitor.findVisitorsByEmailAndPassword", params);
	}
	
	@SuppressWarnings("unchecked")
	public List<Visitor> findVisitorsByEmail(String email) {
		return getSqlMapClientTemplate().queryForList("visitor.findVisitorsByEmail", email);
	}
	
	@SuppressWarnings("unchecked")
	public List<Revision<Visitor>> findVisitorRevisionsById(int id) throws ObjectNotFoundException {
		// Each row is one stored version of the same visitor, kept in the order the statement
		// returns them.
		List<Visitor> visitors = (List<Visitor>)getSqlMapClientTemplate().queryForList("visitor.findVisitorRevisionsById", id);
		// An id with no versions is reported as not found instead of giving an empty list.
		if (visitors == null || visitors.isEmpty())
			throw new ObjectNotFoundException("Visitor ID: " + id);
		List<Revision<Visitor>> revisions = new ArrayList<Revision<Visitor>>(visitors.size());
		// Revision numbers start at 1 and follow list order, so three rows give revisions 1, 2 and
		// 3.
		int i = 1;
		for (Visitor v : visitors) {
			revisions.add(new Revision<Visitor>(i, v));
			i++;
		}
		return revisions;
	}
	
	@SuppressWarnings("unchecked")
	public List<Integer> findAllVisitorIds(int offset, int limit) {
		// Uses the same skip and max paging as findAllVisitors but returns only ids.
		return getSqlMapClientTemplate().queryForList("visitor.findAllVisitorIds", offset, limit);
	}
	
	@SuppressWarnings("unchecked")
	public List<Integer> findAllActiveVisitorIds(int offset, int limit) {
		return getSqlMapClientTemplate().queryForList("visitor.findAllActiveVisitorIds", offset, limit);
	}

	//
	// Crud implementation
	//
	@Override
	public Visitor findById(int id) {
		// Delegating makes the generic lookup share findVisitorById's not-found exception.
		return findVisitorById(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Visitor> findAll() {
		// Runs the same statement as findAllVisitors without skip or max, so every visitor is
		// loaded.
		return getSqlMapClientTemplate().queryForList("visitor.findAllVisitors");
	}
	
	@SuppressWarnings("unchecked")
	public List<Visitor> findAll(int offset, int limit) {
		return findAllVisitors(offset, limit);
	}
	
	@Override
	public int findCount() {
		// Runs the same statement as findVisitorCount and unboxes the result the same way.
		Integer count = (Integer)getSqlMapClientTemplate().queryForObject("visitor.findVisitorCount");
		return count;
	}

	@Override
	public Membership findMembershipById(int id) throws ObjectNotFoundException {
		// Applies the same not-found rule as findVisitorById, here to memberships.
		Membership membership = (Membership)getSqlMapClientTemplate().queryForObject("visitor.findMembershipById", id);
		if (membership == null)
			throw new ObjectNotFoundException("Membership ID: " + id);
		else
			return membership;
	}
	
	@SuppressWarnings("unchecked")
	public List<Membership> findMembershipsByVisitor(int visitorId) {
		return getSqlMapClientTemplate().queryForList("visitor.findMembershipsByVisitor", visitorId);
	}

	@SuppressWarnings("unchecked")
	public List<Membership> findActiveMembershipsByVisitor(int visitorId) {
		return getSqlMapClientTemplate().queryForList("visitor.findActiveMembershipsByVisitor", visitorId);
	}
	
	public Membership findCurrentActiveMembershipByVisitor(int visitorId) {
		// There is no null check, so when the statement matches nothing the caller gets null.
		return (Membership) getSqlMapClientTemplate().queryForObject("visitor.findCurrentActiveMembershipByVisitor", visitorId);
	}
	
	public Membership findCurrentMembershipByVisitor(int visitorId) {
		return (Membership) getSqlMapClientTemplate().queryForObject("visitor.findCurrentMembershipByVisitor", visitorId);		
	}
	
	public Note findVisitorNoteById(int id) throws ObjectNotFoundException {
		Note note = (Note)getSqlMapClientTemplate().queryForObject("visitor.findVisitorNoteById", id);
		if (note == null)
			throw new ObjectNotFoundException("Visitor note ID: " + id);
		else
			return note;
	}

	public VisitorEmail findVisitorEmailById(int id) throws ObjectNotFoundException {
		VisitorEmail visitorEmail = (VisitorEmail)getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailById", id);
		if (visitorEmail == null)
			throw new ObjectNotFoundException("Visitor email ID: " + id);
		else
			return visitorEmail;
	}
	
	@SuppressWarnings("unchecked")
	public List<VisitorEmail> findVisitorEmailsByGroup(int groupId) {
		return getSqlMapClientTemplate().queryForList("visitor.findVisitorEmailsByGroup", groupId);
	}
	
	@SuppressWarnings("unchecked")
	public List<VisitorEmail> findVisitorEmailsByGroup(int groupId, int offset, int size) {
		// Unlike the visitor lists, paging here is passed into the statement as the parameters
		// "offset" and "limit", so the mapped SQL applies it; note that size is stored under the
		// key "limit".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupId", groupId);
		params.put("offset", offset);
		params.put("limit", size);
		return getSqlMapClientTemplate().queryForList("visitor.findPagedVisitorEmailsByGroup", params);
	}
	
	@SuppressWarnings("unchecked")
	public List<VisitorEmail> findVisitorEmailsByVisitor(int visitorId) {
		return getSqlMapClientTemplate().queryForList("visitor.findVisitorEmailsByVisitor", visitorId);
	}
	
	@SuppressWarnings("unchecked")
	public List<Integer> findVisitorEmailIdsByGroup(int groupId) {
		return getSqlMapClientTemplate().queryForList("visitor.findVisitorEmailIdsByGroup", groupId);
	}

	@SuppressWarnings("unchecked")
	public List<Integer> findVisitorEmailIdsByGroupAndSent(int groupId, boolean isSent) {
		// isSent is boxed to Boolean and stored under "isSent", so the statement can select the
		// group's email ids by their sent flag.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("groupId", groupId);
		params.put("isSent", isSent);
		return getSqlMapClientTemplate().queryForList("visitor.findVisitorEmailIdsByGroupAndSent", params);
	}

	public VisitorEmailGroup findVisitorEmailGroupById(int id) throws ObjectNotFoundException {
		VisitorEmailGroup visitorEmailGroup = (VisitorEmailGroup)getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailGroupById", id);
		if (visitorEmailGroup == null)
			throw new ObjectNotFoundException("Visitor email group ID: " + id);
		else
			return visitorEmailGroup;
	}

	public VisitorEmailGroupSummary findVisitorEmailGroupSummaryById(int id) throws ObjectNotFoundException {
		// The summary view of a group uses its own statement but gives the same not-found message
		// as findVisitorEmailGroupById.
		VisitorEmailGroupSummary visitorEmailGroupSummary = (VisitorEmailGroupSummary)getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailGroupSummaryById", id);
		if (visitorEmailGroupSummary == null)
			throw new ObjectNotFoundException("Visitor email group ID: " + id);
		else
			return visitorEmailGroupSummary;
	}

	@SuppressWarnings("unchecked")
	public List<VisitorEmailGroup> findAllVisitorEmailGroups(int offset, int size) {
		// Uses the same offset and limit parameter map as the paged email lookup, with size again
		// stored as "limit".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("offset", offset);
		params.put("limit", size);
		return getSqlMapClientTemplate().queryForList("visitor.findAllVisitorEmailGroups", params);
	}

	@SuppressWarnings("unchecked")
	public List<VisitorEmailGroupSummary> findAllVisitorEmailGroupSummaries(int offset, int size) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("offset", offset);
		params.put("limit", size);
		return getSqlMapClientTemplate().queryForList("visitor.findAllVisitorEmailGroupSummaries", params);
	}

	public VisitorEmailTemplate findVisitorEmailTemplateById(int id) throws ObjectNotFoundException {
		VisitorEmailTemplate visitorEmailTemplate = (VisitorEmailTemplate)getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailTemplateById", id);
		if (visitorEmailTemplate == null)
			throw new ObjectNotFoundException("Visitor email template ID: " + id);
		else
			return visitorEmailTemplate;
	}

	@SuppressWarnings("unchecked")
	public List<VisitorEmailTemplate> findAllVisitorEmailTemplates() {
		// The statement takes no parameter, so null is passed explicitly.
		return getSqlMapClientTemplate().queryForList("visitor.findAllVisitorEmailTemplates", null);
	}

	public VisitorEmailTemplate findVisitorEmailTemplateByName(String name) {
		// Returns null when no template has this name.
		return (VisitorEmailTemplate) getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailTemplateByName", name);
	}
	
	public List<Map<String, Object>> findDuplicateEmails() {
		// Each row comes back as a map from column name to value rather than as a bean.
		return getSqlMapClientTemplate().queryForList("visitor.findDuplicateEmails", null);		
	}

	@Override
	public int findVisitorEmailGroupCount() {
		Integer count = (Integer)getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailGroupCount");
		return count;
	}

	@Override
	public int findVisitorEmailTemplateCount() {
		Integer count = (Integer)getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailTemplateCount");
		return count;
	}
	
	@Override
	public int findVisitorEmailCountByGroup(int groupId) {
		// Counts the emails in one group, and its result is unboxed like the other counts.
		Integer count = (Integer)getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailCountByGroup", groupId);
		return count;
	}

	@SuppressWarnings("unchecked")
	public List<Attribute> findAllVisitorAttributes() {
		return getSqlMapClientTemplate().queryForList("visitor.findAllVisitorAttributes");		
	}
	
	@Override
	public AttributeValue findVisitorAttributeById(int id) {
		// A missing id raises the exception; because the method declares no throws clause,
		// ObjectNotFoundException must be unchecked.
		AttributeValue av = (AttributeValue) getSqlMapClientTemplate().queryForObject("visitor.findVisitorAttributeById", id);
		if (av == null) {
			throw new ObjectNotFoundException("Visitor attribute ID: " + id);
		}
		return av;
	}

	@SuppressWarnings("unchecked")
	public List<AttributeValue> findVisitorAttributesByVisitorAndAttributeName(int visitorId, String attributeName) {
		// The keys "visitorId" and "attributeName" must match the parameter names in the mapped
		// statement.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("visitorId", visitorId);
		map.put("attributeName", attributeName);
		return getSqlMapClientTemplate().queryForList("visitor.findVisitorAttributesByVisitorAndAttributeName", map);
	}
	
	@SuppressWarnings("unchecked")
	public List<AttributeValue> findVisitorAttributesByVisitor(int id) {
		return getSqlMapClientTemplate().queryForList("visitor.findVisitorAttributesByVisitor", id);		
	}

	public Attribute findAttributeByName(String name) {
		// Reads from the "domain" namespace, not "visitor", so it returns the attribute definition
		// itself, while the visitor attribute methods above return values.
		Attribute attribute = (Attribute)getSqlMapClientTemplate().queryForObject("domain.findAttributeByName", name);
		if (attribute == null)
			throw new ObjectNotFoundException("Attribute name: " + name);
		else
			return attribute;
	}

	public AttributeType findAttributeTypeByName(String name) {
		AttributeType type = (AttributeType)getSqlMapClientTemplate().queryForObject("domain.findAttributeTypeByName", name);
		if (type == null)
			throw new ObjectNotFoundException("Attribute type name: " + name);
		else
			return type;
	}

	/**
	 * Determines whether an attribute exists.
	 * @return true if an attribute with the specified name exists, false otherwise.
	 */
	public boolean doesAttributeExist(String name) {
		// Runs the same statement as findAttributeByName, but a missing row yields false instead
		// of an exception.
		Attribute attribute = (Attribute)getSqlMapClientTemplate().queryForObject("domain.findAttributeByName", name);
		if (attribute != null)
			return true;
		else
			return false;		
	}
	
	public VisitorMerge findVisitorMergeById(int id) {
		// An unknown merge id raises ObjectNotFoundException rather than returning null.
		VisitorMerge merge = (VisitorMerge) getSqlMapClientTemplate().queryForObject("visitor.findVisitorMergeById", id);
		if (merge == null)
			throw new ObjectNotFoundException("Visitor merge ID: " + id);
		else
			return merge;
	}
	
	@SuppressWarnings("unchecked")
	public List<VisitorMerge> findVisitorMergesByVisitor(int id) {
		// Returns every merge record tied to the visitor id.
		return (List<VisitorMerge>) getSqlMapClientTemplate().queryForList("visitor.findVisitorMergesByVisitor", id);
	}
	
}
