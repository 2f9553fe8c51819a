package com.pj.service;

import com.pj.bean.Membership;
import com.pj.bean.MembershipSummary;
import com.pj.bean.Note;
import com.pj.bean.Visitor;
import com.pj.model.ObjectNotFoundException;
import com.pj.model.VisitorQuery;
import com.pj.model.VisitorUpdate;

import java.util.List;

/**
 * This service does non workflow-related work for visitors.
 */
public interface VisitorService {

	/**
	 * Shared constant counted in months; changing it alters how long a membership stays valid
	 * after it ends for every implementation that reads it.
	 */
	public static final int MEMBERSHIP_GRACE_MONTHS = 3;

	/**
	 * @return a visitor query
	 */
	VisitorQuery getVisitorQuery();

	/**
	 * @return a visitor update
	 */
	VisitorUpdate getVisitorUpdate();

	/**
	 * Creates a visitor
	 * @param visitor new visitor to create
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @return id of the visitor created
	 */
	public int createVisitor(Visitor visitor, boolean notify);

	/**
	 * Retrieves a visitor by id
	 * @param visitorId id of the visitor to retrieve
	 * @return the visitor
	 */
	Visitor findVisitorById(int visitorId) throws ObjectNotFoundException;

	/**
	 * Finds visitors by email
	 * @param email the visitor's email
	 * @return a list of visitors mapped to the email
	 */
	List<Visitor> findVisitorsByEmail(String email);

	/**
	 * Updates a visitor, does not update primary credit card, since that requires calling the gateway.
	 * This is for ancilary logic, not primary business logic (like someone updating the visitor point count
	 * manually or someone changing their email address, it doe *NOT* update the primary credit card (like a 
	 * removing or changing a primary credit card, which requires calling the gateway)
	 * @param visitor visitor with updates to apply
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	public void updateVisitor(Visitor visitor, boolean notify);

	/**
	 * Deletes a visitor
	 * @param visitorId id of the visitor to delete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @throws ObjectNotFoundException if the visitor could not be found
	 */
	void deleteVisitor(int visitorId, boolean notify);

	/**
	 * Undeletes a visitor
	 * @param visitorId id of the visitor to undelete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @throws ObjectNotFoundException if the visitor could not be found
	 */
	void undeleteVisitor(int visitorId, boolean notify);

	/**
	 * Sets a visitor's primary address. This will automatically activate the address.
	 * This is because we don't allow un-deleting an address that parsed through our AVS / standardization
	 * @param visitorId id of the visitor whose primary address we're changing
	 * @param addressId id of the address to make the visitor's primary address
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void setVisitorPrimaryAddress(int visitorId, int addressId, boolean notify);

	/**
	 * Creates a visitor note
	 * @param note visitor note to create
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @return id of the visitor note created
	 */
	int createVisitorNote(Note note, boolean notify);

	/**
	 * Updates a visitor note
	 * @param note visitor note to update
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void updateVisitorNote(Note note, boolean notify);

	/**
	 * Deletes a visitor note
	 * @param noteId id of the note to delete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void deleteVisitorNote(int noteId, boolean notify);

	/**
	 * Creates a membership (inserts the membership into the database)
	 * @param membership membership to create
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @return id of the membership created
	 */
	int createMembership(Membership membership, boolean notify);

	/**
	 * Updates a membership (just updates non-finanncial data)
	 * @param membership membership to update
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void updateMembership(Membership membership, boolean notify);
	
	/**
	 * Deletes a membership
	 * @param membershipId id of membership to delete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void deleteMembership(int membershipId, boolean notify);

	/**
	 * Undeletes a membership
	 * @param membershipId id of membership to undelete
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	void undeleteMembership(int membershipId, boolean notify);

	/**
	 * Finds a membership summary
	 * @param visitorId id of the visitor to get the membership summary for
	 * @return membership summary for the visitor
	 */
	MembershipSummary findMembershipSummaryByVisitor(int visitorId);

	/**
	 * Adds a membership to a visitor
	 * @param visitorId id of the visitor to add the membership to
	 * @param years number of years of membership to add
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 * @return id of the membership added
	 */
	int addMembership(int visitorId, int years, boolean notify);

	/**
	 * Merges two visitor objects into a main visitor; the main visitor is kept
	 * the alias attribute is used to set up User relations to the alias
	 * Kind of like the unix alias, it's a pointer to the alias visitor. 
	 * means that if you create a new account (with a different login), but
	 * later decide you want all notes and orders up to that point to now be
	 * yours, you can.
	 * @param visitorId id of the visitor whose addresses to move
	 * @param aliasId id of the visitor to look up during searches for credit cards, carrots and addresses
	 * @param notify Specifies whether to notify. If notify is not specified, no
	 * notification events will be sent out
	 */
	int mergeVisitors(int visitorId, int aliasId, boolean notify);
	
	/**
	 * Unmerges two visitor objects into a main visitor 
	 * @param visitorMergeId id of the visitor merge to undo
	 */
	int unmergeVisitors(int visitorMergeId);
	
	/**
	 * Deletes a mailchimp group (where a mailchimp group is defined as a list of
	 * valid visitors selected from database order by date created, with a given limit
	 * and a numeric attribute to identify the chunk )
	 * @param groupId id of the group to delete
	 */
	void deleteVisitorEmailGroup(int groupId);

	/**
	 * Creates an attribute for a visitor
	 * 
	 * @param userId
	 *            id of the visitor to create the attribute for
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 * @return id of the attribute created, for validation
	 */
	int createVisitorAttribute(int userId, String name, String value);

	/**
	 * Upserts an attribute for a visitor
	 * 
	 * @param userId
	 *            id of the user to create the attribute for
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 */
	void createOrUpdateVisitorAttribute(int userId, String name, String value);

	/**
	 * Deletes all the attributes of a user by user and name
	 * @param userId 
	 *            id of the user to delete attributes for
	 * @param name
	 *            name of the attribute to delete
	 * @return rows affected, for validation
	 */
	int deleteVisitorAttributesByUserAndName(int userId, String name);

}
