/*
 * Writes visitor-related records (visitors and their notes, memberships, emails, email groups and
 * templates, attributes, and merge and unmerge entries) through named statements on the inherited
 * Spring iBATIS template. Create methods return the key produced by the insert statement, cast to
 * Integer. Several updates and deletes pass a required row count of 1, which makes the template
 * throw when the statement changes any other number of rows; the others accept any count.
 */
package com.pj.model.impl;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeValue;
import com.pj.bean.Membership;
import com.pj.bean.Note;
import com.pj.bean.Visitor;
import com.pj.bean.VisitorEmail;
import com.pj.bean.VisitorEmailGroup;
import com.pj.bean.VisitorEmailTemplate;
import com.pj.bean.VisitorMerge;
import com.pj.bean.VisitorUnmerge;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.VisitorUpdate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides updates (crud methods) for visitor domain classes.
 */
public class VisitorUpdateImpl extends ModelBase implements VisitorUpdate {

	
	static private final Log log = LogFactory.getLog(VisitorUpdateImpl.class);
		

	public void updateVisitor(Visitor visitor) {
		// The trailing 1 requires exactly one updated row, so updating a visitor id with no row
		// fails instead of silently doing nothing.
		getSqlMapClientTemplate().update("visitor.updateVisitor", visitor, 1);			
	}
	
	public int createVisitor(Visitor visitor) {
		// The key returned by the insert is the new visitor id, which the notes below need before
		// they can be stored.
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertVisitor", visitor);
		// Notes are optional, and a null list inserts the visitor alone.
		if (visitor.getNotes() != null) {
			for (Note note : visitor.getNotes()) {
				// Each note is linked to the new id and inserted, and its generated id is written
				// back into the caller's Note object, so after the call the visitor's notes carry
				// real ids.
				note.setVisitorId(id);
				int vnid = this.createVisitorNote(note);
				note.setId(vnid);
			}
		}
		return id;
	}
	
	public void updateMembership(Membership membership) {
		log.debug("Updating membership: " + membership.getId());
		getSqlMapClientTemplate().update("visitor.updateMembership", membership, 1);
	}

	public int createMembership(Membership membership) {
		log.debug("Creating membership");
		// Returns the generated membership id, and this method does not set the id on the
		// membership bean.
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertMembership", membership);
		return id;
	}
	
	public int deleteMembershipsByVisitor(int id) {
		// Returns how many membership rows were removed, which is 0 when the visitor has none.
		return getSqlMapClientTemplate().delete("visitor.deleteMembershipsByVisitor", id);
	}
	
	public void deleteMembership(int membershipId) {
		// Removal runs as an update statement with a required count of 1, so a missing membership
		// id raises an error.
		getSqlMapClientTemplate().update("visitor.deleteMembership", membershipId, 1);		
	}
	
	public int createVisitorNote(Note note) {
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertVisitorNote", note);
		return id;
	}
	
	public void updateVisitorNote(Note note) {
		getSqlMapClientTemplate().update("visitor.updateVisitorNote", note, 1);		
	}
	
	public int deleteVisitorNote(int visitorNoteId) {
		// Returns the number of deleted rows rather than requiring exactly one.
		return getSqlMapClientTemplate().delete("visitor.deleteVisitorNote", visitorNoteId);
	}
	
	public VisitorEmail findVisitorEmailByIdForUpdate(int id) throws ObjectNotFoundException {
		// Applies the same not-found rule as VisitorQueryImpl.findVisitorEmailById, but through
		// its own statement.
		VisitorEmail visitorEmail = (VisitorEmail)getSqlMapClientTemplate().queryForObject("visitor.findVisitorEmailByIdForUpdate", id);
		if (visitorEmail == null)
			throw new ObjectNotFoundException("Visitor email ID: " + id);
		else
			return visitorEmail;
	}
	
	public int createVisitorEmail(VisitorEmail visitorEmail) {
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertVisitorEmail", visitorEmail);
		return id;
	}

	public void updateVisitorEmail(final VisitorEmail visitorEmail) {
		// No required row count is given, so an email that matches no row is not reported.
		getSqlMapClientTemplate().update("visitor.updateVisitorEmail", visitorEmail);
	}

	public void deleteVisitorEmail(final int emailId) {
		getSqlMapClientTemplate().delete("visitor.deleteVisitorEmail", emailId);
	}

	public void deleteVisitorEmailsByGroup(int groupId) {
		// Removes all emails of the group in one statement, while deleting the group itself is a
		// separate call.
		getSqlMapClientTemplate().delete("visitor.deleteVisitorEmailsByGroup", groupId);
	}
	
	public int createVisitorEmailGroup(VisitorEmailGroup visitorEmailGroup) {
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertVisitorEmailGroup", visitorEmailGroup);
		return id;
	}

	public void updateVisitorEmailGroup(final VisitorEmailGroup visitorEmailGroup) {
		getSqlMapClientTemplate().update("visitor.updateVisitorEmailGroup", visitorEmailGroup);
	}

	public void deleteVisitorEmailGroup(int groupId) {
		getSqlMapClientTemplate().delete("visitor.deleteVisitorEmailGroup", groupId);
	}
	
	public int createVisitorEmailTemplate(final VisitorEmailTemplate visitorEmailTemplate) {
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertVisitorEmailTemplate", visitorEmailTemplate);
		return id;
	}

	public void updateVisitorEmailTemplate(final VisitorEmailTemplate visitorEmailTemplate) {
		getSqlMapClientTemplate().update("visitor.updateVisitorEmailTemplate", visitorEmailTemplate);		
	}

	public void deleteVisitorEmailTemplate(int id) {
		// The required count of 1 makes this fail unless exactly one template row is removed.
		getSqlMapClientTemplate().delete("visitor.deleteVisitorEmailTemplate", id, 1);
	}

	public int getNextMemberNumber() {
		// The next member number is obtained through an insert statement, and the key it generates
		// is returned as the number.
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.getNextMemberNumber");
		return id;		
	}
	
	public int createVisitorAttribute(AttributeValue av) {
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertVisitorAttribute", av);
		return id;		
	}

	public void updateVisitorAttribute(AttributeValue av) {
		getSqlMapClientTemplate().update("visitor.updateVisitorAttribute", av, 1);		
	}

	public void deleteVisitorAttribute(int id) {
		// Removes one attribute value by id and fails unless exactly one row is deleted.
		getSqlMapClientTemplate().delete("visitor.deleteVisitorAttributeById", id, 1);		
	}

	@Override
	public int createAttribute(Attribute attr) {
		// Creates an attribute definition in the "domain" namespace, the same one that
		// VisitorQueryImpl.findAttributeByName reads.
		Integer id = (Integer)getSqlMapClientTemplate().insert("domain.insertAttribute", attr);
		return id;
	}

	@Override
	public int createVisitorMerge(VisitorMerge merge) {
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertVisitorMerge", merge);
		return id;
	}

	@Override
	public int createVisitorUnmerge(VisitorUnmerge unmerge) {
		// An unmerge is stored as its own record, and this method does not change the merge row.
		Integer id = (Integer)getSqlMapClientTemplate().insert("visitor.insertVisitorUnmerge", unmerge);
		return id;
	}

}
