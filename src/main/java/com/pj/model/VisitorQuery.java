/*
 * Declares the read side for visitors and the records hung off them: memberships, notes, queued
 * emails and their send groups, email templates, attribute definitions and values, and merges. It
 * extends BeanQuery typed on Visitor, so the generic findById, findAll and findCount sit beside
 * the visitor-specific finders. The id lookups that declare ObjectNotFoundException report absence
 * that way, while the rest carry no such contract. ObjectNotFoundException is unchecked, since
 * BatchQueryImpl throws it without declaring it, so the throws clauses here document the case
 * rather than force callers to catch it.
 */
package com.pj.model;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeType;
import com.pj.bean.AttributeValue;
import com.pj.bean.Membership;
import com.pj.bean.Note;
import com.pj.bean.Revision;
import com.pj.bean.Visitor;
import com.pj.bean.VisitorEmail;
import com.pj.bean.VisitorEmailGroup;
import com.pj.bean.VisitorEmailGroupSummary;
import com.pj.bean.VisitorEmailTemplate;
import com.pj.bean.VisitorMerge;
import com.rcc.model.BeanQuery;

import java.util.List;
import java.util.Map;

public interface VisitorQuery extends BeanQuery<Visitor> {
	int findVisitorCount();
	Visitor findVisitorById(int id) throws ObjectNotFoundException;
	Visitor findVisitorByNameAndPassword(String name, String password);
	/**
	 * start and limit page the result, in the same way as the offset/limit pairs elsewhere in the
	 * model.
	 */
	List<Visitor> findAllVisitors(int start, int limit);
	List<Visitor> findVisitorsByEmailAndPassword(String email, String password);
	List<Visitor> findVisitorsByEmail(String email);
	/**
	 * Each duplicate comes back as a column-name-to-value map rather than as a bean.
	 */
	List<Map<String,Object>> findDuplicateEmails();
	List<Revision<Visitor>> findVisitorRevisionsById(int id) throws ObjectNotFoundException;
	List<Integer> findAllVisitorIds(int start, int limit);
	List<Integer> findAllActiveVisitorIds(int start, int limit);
	/**
	 * The generic BeanQuery-style accessors follow; unlike findVisitorById, findById declares no
	 * exception.
	 */
	Visitor findById(int id);
	List<Visitor> findAll();
	List<Visitor> findAll(int offset,int amount);
	int findCount();
	
	Membership findMembershipById(int id) throws ObjectNotFoundException;
	List<Membership> findMembershipsByVisitor(int visitorId);
	List<Membership> findActiveMembershipsByVisitor(int visitorId);
	Membership findCurrentMembershipByVisitor(int visitorId);
	Membership findCurrentActiveMembershipByVisitor(int visitorId);
	Note findVisitorNoteById(int id) throws ObjectNotFoundException;
	VisitorEmail findVisitorEmailById(int id) throws ObjectNotFoundException;
	List<VisitorEmail> findVisitorEmailsByGroup(int groupId);
	/**
	 * Paged overload of the group lookup, taking an offset and an amount of rows.
	 */
	List<VisitorEmail> findVisitorEmailsByGroup(int groupId, int offset, int amount);
	List<Integer> findVisitorEmailIdsByGroup(int groupId);
	/**
	 * Narrows the group's email ids to those whose sent flag matches the argument.
	 */
	List<Integer> findVisitorEmailIdsByGroupAndSent(int groupId, boolean sent);
	List<VisitorEmail> findVisitorEmailsByVisitor(int visitorId);
	VisitorEmailGroup findVisitorEmailGroupById(int id) throws ObjectNotFoundException;
	VisitorEmailGroupSummary findVisitorEmailGroupSummaryById(int id) throws ObjectNotFoundException;
	List<VisitorEmailGroup> findAllVisitorEmailGroups(int offset, int amount);
	List<VisitorEmailGroupSummary> findAllVisitorEmailGroupSummaries(int offset, int amount);
	VisitorEmailTemplate findVisitorEmailTemplateById(int id) throws ObjectNotFoundException;
	List<VisitorEmailTemplate> findAllVisitorEmailTemplates();
	VisitorEmailTemplate findVisitorEmailTemplateByName(String name);
	int findVisitorEmailGroupCount();
	int findVisitorEmailTemplateCount();
	int findVisitorEmailCountByGroup(int groupId);
	List<Attribute> findAllVisitorAttributes();
	/**
	 * Unlike the other id lookups above, this one declares no ObjectNotFoundException.
	 */
	AttributeValue findVisitorAttributeById(int id);
	/**
	 * One attribute name can match several values.
	 */
	List<AttributeValue> findVisitorAttributesByVisitorAndAttributeName(int visitorId, String attributeName);
	List<AttributeValue> findVisitorAttributesByVisitor(int visitorId);
	Attribute findAttributeByName(String attributeName);
	AttributeType findAttributeTypeByName(String attributeTypeName);
	boolean doesAttributeExist(String name);
	VisitorMerge findVisitorMergeById(int id);
	List<VisitorMerge> findVisitorMergesByVisitor(int id);
}
