/*
 * Defines before and after hooks around changes to visitors, their memberships, notes and
 * attribute values, and an adapter that approves every before hook with true and ignores every
 * after hook. Visitors have create and update hooks but no delete hooks here. Creation after hooks
 * receive an Int id along with the object. Two delete hooks differ from the rest:
 * afterDeleteMembershipsByVisitor and afterDeleteVisitorNote also receive an Int count after the
 * id.
 */
package com.pj.plugin;

import com.pj.bean.AttributeValue;
import com.pj.bean.Membership;
import com.pj.bean.Note;
import com.pj.bean.Visitor;

trait VisitorUpdatePlugin extends Plugin {
        
    def beforeCreateVisitor(v : Visitor) : Boolean;
    def afterCreateVisitor(v : Visitor, id : Int);
        
    def beforeUpdateVisitor(v : Visitor) : Boolean;
    def afterUpdateVisitor(v : Visitor);
        
    def beforeCreateMembership(m : Membership) : Boolean;
    def afterCreateMembership(m : Membership, id : Int);
        
    def beforeUpdateMembership(m : Membership) : Boolean;
    def afterUpdateMembership(m : Membership);
        
    /**
     * Keyed by a visitor id, unlike beforeDeleteMembership, which takes a single membership id.
     */
    def beforeDeleteMembershipsByVisitor(id : Int) : Boolean;
    /**
     * Takes an extra Int count after the visitor id, which the other delete hooks in this trait do
     * not.
     */
    def afterDeleteMembershipsByVisitor(id : Int, count : Int);
    
    def beforeDeleteMembership(mid : Int) : Boolean;
    def afterDeleteMembership(mid : Int);
       
    def beforeCreateVisitorNote(note : Note) : Boolean;
    def afterCreateVisitorNote(note : Note, id : Int);
        
    def beforeUpdateVisitorNote(note : Note) : Boolean;
    def afterUpdateVisitorNote(note : Note);
        
    /**
     * The before hook gets only the note id. The matching after hook adds a count.
     */
    def beforeDeleteVisitorNote(nid : Int) : Boolean;
    def afterDeleteVisitorNote(nid : Int, count : Int);
    
    def beforeCreateVisitorAttribute(av : AttributeValue) : Boolean;
    def afterCreateVisitorAttribute(av : AttributeValue, id : Int);
        
    def beforeUpdateVisitorAttribute(av : AttributeValue) : Boolean;
    def afterUpdateVisitorAttribute(av : AttributeValue);
        
    def beforeDeleteVisitorAttribute(id : Int) : Boolean;
    def afterDeleteVisitorAttribute(id : Int);
    
}

/**
 * Every hook has a default, so a subclass can override just the hooks a plugin needs and inherit
 * approval and no-op behaviour for the rest.
 */
class VisitorUpdatePluginAdapter(id : String) extends PluginAdapter(id) with VisitorUpdatePlugin  {
    def beforeCreateVisitor(v : Visitor) : Boolean = true;
    /**
     * The Int parameter id shadows the constructor's String id here and in every other hook that
     * takes an id.
     */
    def afterCreateVisitor(v : Visitor, id : Int) {}
        
    def beforeUpdateVisitor(v : Visitor) : Boolean = true;
    def afterUpdateVisitor(v : Visitor) {}
        
    def beforeCreateMembership(m : Membership) : Boolean = true;
    def afterCreateMembership(m : Membership, id : Int) {}
        
    def beforeUpdateMembership(m : Membership) : Boolean = true;
    def afterUpdateMembership(m : Membership) {}
        
    def beforeDeleteMembershipsByVisitor(id : Int) : Boolean = true;
    def afterDeleteMembershipsByVisitor(id : Int, count : Int) {}
    
    def beforeDeleteMembership(mid : Int) : Boolean = true;
    def afterDeleteMembership(mid : Int) {}
       
    def beforeCreateVisitorNote(note : Note) : Boolean = true;
    def afterCreateVisitorNote(note : Note, id : Int) {}
        
    def beforeUpdateVisitorNote(note : Note) : Boolean = true;
    def afterUpdateVisitorNote(note : Note) {}
        
    def beforeDeleteVisitorNote(nid : Int) : Boolean = true;
    /**
     * Ignores both nid and count, as every after hook in this adapter ignores its arguments.
     */
    def afterDeleteVisitorNote(nid : Int, count : Int) {}
    
    def beforeCreateVisitorAttribute(av : AttributeValue) : Boolean = true;
    def afterCreateVisitorAttribute(av : AttributeValue, id : Int) {}
        
    def beforeUpdateVisitorAttribute(av : AttributeValue) : Boolean = true;
    def afterUpdateVisitorAttribute(av : AttributeValue) {}
        
    def beforeDeleteVisitorAttribute(id : Int) : Boolean = true;
    def afterDeleteVisitorAttribute(id : Int) {}
}
