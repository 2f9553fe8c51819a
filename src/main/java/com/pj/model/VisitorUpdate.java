/*
 * Declares the write side that pairs with VisitorQuery: creating, updating and deleting visitors,
 * memberships, notes, emails, email groups, templates and attribute values, plus recording merges
 * and unmerges. Every create method returns an int. Some deletes return an int and others return
 * nothing.
 */
package com.pj.model;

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

public interface VisitorUpdate {
	void updateVisitor(Visitor visitor);
	int createVisitor(Visitor visitor);
	void updateMembership(Membership membership);
	int createMembership(Membership membership);
	int deleteMembershipsByVisitor(int visitorId);
	void deleteMembership(int membershipId);
	int createVisitorNote(Note visitorNote);
	void updateVisitorNote(Note visitorNote);
	int deleteVisitorNote(int id);
	/**
	 * This is the only finder on the write interface, and it declares ObjectNotFoundException like
	 * the query-side id lookups.
	 */
	VisitorEmail findVisitorEmailByIdForUpdate(int id) throws ObjectNotFoundException;
	int createVisitorEmail(VisitorEmail visitorEmail);
	void updateVisitorEmail(VisitorEmail visitorEmail);
	void deleteVisitorEmail(int id);
	/**
	 * Takes a group id and clears that group's emails, as opposed to deleteVisitorEmail, which
	 * takes the id of a single email.
	 */
	void deleteVisitorEmailsByGroup(int id);
	int createVisitorEmailGroup(VisitorEmailGroup visitorEmailGroup);
	void updateVisitorEmailGroup(VisitorEmailGroup visitorEmailGroup);
	void deleteVisitorEmailGroup(int id);
	int createVisitorEmailTemplate(VisitorEmailTemplate visitorEmailTemplate);
	void updateVisitorEmailTemplate(VisitorEmailTemplate visitorEmailTemplate);
	void deleteVisitorEmailTemplate(int id);
	/**
	 * Takes no argument and yields the member number as an int.
	 */
	int getNextMemberNumber();
	int createVisitorAttribute(AttributeValue attributeValue);
	void updateVisitorAttribute(AttributeValue attributeValue);
	void deleteVisitorAttribute(int visitorAttributeId);
	int createAttribute(Attribute attribute);
	int createVisitorMerge(VisitorMerge visitorMerge);
	int createVisitorUnmerge(VisitorUnmerge visitorUnmerge);
}
