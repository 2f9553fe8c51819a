package com.pj.bean.gen;

import com.pj.bean.Address;
import com.pj.bean.Attributable;
import com.pj.bean.Bean;
import com.pj.bean.VisitorMerge;

import java.util.Date;
import java.util.List;

/**
 * Inherits from Attributable and exposes its id through Bean; lists are held by reference, so a
 * caller changing the list it passed in also changes this visitor.
 */
public class Visitor extends Attributable implements Bean {

    /** Application-wide unique identifier */
    protected int id;

    /** Email address of the visitor */
    protected String email;

    /** Password of this user */
    protected String password;

    /** Auth token of user */
    protected String authToken;

    /** Visitors first name */
    protected String firstName;

    /** Visitors last name */
    protected String lastName;

    /** Phone number of this visitor */
    protected String phone;

    /** Primary address of this visitor */
    protected Address primaryAddress;

    /** Has this visitor opted in to receiving product emails? */
    protected boolean wantsProductEmails;

    /** Has this visitor opted in to receiving news emails? */
    protected boolean wantsNewsEmails;

    /**
     * Has this visitor logged in (a soft flag used when a visitor edits their account).
     * Visitor actions requiring authentication check this flag
     */
    protected boolean isAuthenticated;

    /** Notes attached to this visitor either by the admin or the visitor */
    protected List<com.pj.bean.Note> notes;

    /** Is this visitor active (true) or soft deleted (false)? */
    protected boolean isActive;

    /** Date visitor was created */
    protected Date creationDate;

    /** Date of last database update */
    protected Date lastUpdatedDate;

    /** List of merges that have been performed by this visitor */
    protected List<VisitorMerge> merges;


    /**
     * Set Application-wide unique identifier
     * @param value
     */
    public void setId(int value) {
        this.id = value;
    }


    /**
     * Get Application-wide unique identifier
     * @return int
     */
    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Set Email address of the visitor
     * @param value
     */
    public void setEmail(String value) {
        this.email = value;
    }


    /**
     * Get Email address of the visitor
     * @return String
     */
    public String getEmail() {
        return this.email;
    }


    /**
     * Does this bean have a Email address of the visitor value?
     * @return boolean
     */
    public boolean hasEmail() {
        return this.email != null;
    }

    /**
     * Set Password of this user
     * @param value
     */
    public void setPassword(String value) {
        this.password = value;
    }


    /**
     * Get Password of this user
     * @return String
     */
    public String getPassword() {
        return this.password;
    }


    /**
     * Does this bean have a Password of this user value?
     * @return boolean
     */
    public boolean hasPassword() {
        return this.password != null;
    }

    /**
     * Set Auth token of user
     * @param value
     */
    public void setAuthToken(String value) {
        this.authToken = value;
    }


    /**
     * Get Auth token of user
     * @return String
     */
    public String getAuthToken() {
        return this.authToken;
    }


    /**
     * Does this bean have a Auth token of user value?
     * @return boolean
     */
    public boolean hasAuthToken() {
        return this.authToken != null;
    }

    /**
     * Set Visitors first name
     * @param value
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }


    /**
     * Get Visitors first name
     * @return String
     */
    public String getFirstName() {
        return this.firstName;
    }


    /**
     * Does this bean have a Visitors first name value?
     * @return boolean
     */
    public boolean hasFirstName() {
        return this.firstName != null;
    }

    /**
     * Set Visitors last name
     * @param value
     */
    public void setLastName(String value) {
        this.lastName = value;
    }


    /**
     * Get Visitors last name
     * @return String
     */
    public String getLastName() {
        return this.lastName;
    }


    /**
     * Does this bean have a Visitors last name value?
     * @return boolean
     */
    public boolean hasLastName() {
        return this.lastName != null;
    }

    /**
     * Set Phone number of this visitor
     * @param value
     */
    public void setPhone(String value) {
        this.phone = value;
    }


    /**
     * Get Phone number of this visitor
     * @return String
     */
    public String getPhone() {
        return this.phone;
    }


    /**
     * Does this bean have a Phone number of this visitor value?
     * @return boolean
     */
    public boolean hasPhone() {
        return this.phone != null;
    }

    /**
     * Set Primary address of this visitor
     * @param value
     */
    public void setPrimaryAddress(Address value) {
        this.primaryAddress = value;
    }


    /**
     * Get Primary address of this visitor
     * @return Address
     */
    public Address getPrimaryAddress() {
        return this.primaryAddress;
    }


    /**
     * Does this bean have a Primary address of this visitor value?
     * @return boolean
     */
    public boolean hasPrimaryAddress() {
        return this.primaryAddress != null;
    }

    /**
     * Set Has this visitor opted in to receiving product emails?
     * @param value
     */
    public void setWantsProductEmails(boolean value) {
        this.wantsProductEmails = value;
    }


    /**
     * Get Has this visitor opted in to receiving product emails?
     * @return boolean
     */
    public boolean getWantsProductEmails() {
        return this.wantsProductEmails;
    }

    /**
     * Set Has this visitor opted in to receiving news emails?
     * @param value
     */
    public void setWantsNewsEmails(boolean value) {
        this.wantsNewsEmails = value;
    }


    /**
     * Get Has this visitor opted in to receiving news emails?
     * @return boolean
     */
    public boolean getWantsNewsEmails() {
        return this.wantsNewsEmails;
    }

    /**
     * Set Has this visitor logged in (a soft flag used when a visitor edits their account).
     * Visitor actions requiring authentication check this flag
     * @param value
     */
    public void setIsAuthenticated(boolean value) {
        this.isAuthenticated = value;
    }


    /**
     * Get Has this visitor logged in (a soft flag used when a visitor edits their account).
     * Visitor actions requiring authentication check this flag
     * @return boolean
     */
    public boolean getIsAuthenticated() {
        return this.isAuthenticated;
    }


    /**
     * Alias of setIsAuthenticated over the same field; the flag is only held here and nothing in
     * this class sets it from the password or token.
     */
    public void setAuthenticated(boolean value) {
        this.isAuthenticated = value;
    }


    /**
     * Same value as getIsAuthenticated; starts false for a new instance.
     */
    public boolean isAuthenticated() {
        return this.isAuthenticated;
    }

    /**
     * Set Notes attached to this visitor either by the admin or the visitor
     * @param value
     */
    public void setNotes(List<com.pj.bean.Note> value) {
        // Stores the caller's list itself, not a copy; null and empty stay distinct, and hasNotes
        // is true for an empty list.
        this.notes = value;
    }


    /**
     * Get Notes attached to this visitor either by the admin or the visitor
     * @return List<Note>
     */
    public List<com.pj.bean.Note> getNotes() {
        return this.notes;
    }


    /**
     * Does this bean have a Notes attached to this visitor either by the admin or the visitor value?
     * @return boolean
     */
    public boolean hasNotes() {
        return this.notes != null;
    }

    /**
     * Set Is this visitor active (true) or soft deleted (false)?
     * @param value
     */
    public void setIsActive(boolean value) {
        this.isActive = value;
    }


    /**
     * Get Is this visitor active (true) or soft deleted (false)?
     * @return boolean
     */
    public boolean getIsActive() {
        return this.isActive;
    }


    /**
     * Alias of setIsActive; both names write the one isActive field.
     */
    public void setActive(boolean value) {
        this.isActive = value;
    }


    /**
     * False means soft deleted, and a freshly built visitor is false until set.
     */
    public boolean isActive() {
        return this.isActive;
    }

    /**
     * Set Date visitor was created
     * @param value
     */
    public void setCreationDate(Date value) {
        this.creationDate = value;
    }


    /**
     * Get Date visitor was created
     * @return Date
     */
    public Date getCreationDate() {
        return this.creationDate;
    }


    /**
     * Does this bean have a Date visitor was created value?
     * @return boolean
     */
    public boolean hasCreationDate() {
        return this.creationDate != null;
    }

    /**
     * Set Date of last database update
     * @param value
     */
    public void setLastUpdatedDate(Date value) {
        this.lastUpdatedDate = value;
    }


    /**
     * Get Date of last database update
     * @return Date
     */
    public Date getLastUpdatedDate() {
        return this.lastUpdatedDate;
    }


    /**
     * Does this bean have a Date of last database update value?
     * @return boolean
     */
    public boolean hasLastUpdatedDate() {
        return this.lastUpdatedDate != null;
    }

    /**
     * Set List of merges that have been performed by this visitor
     * @param value
     */
    public void setMerges(List<VisitorMerge> value) {
        // Keeps the given list reference; hasMerges checks only for null, so an empty list still
        // counts as present.
        this.merges = value;
    }


    /**
     * Get List of merges that have been performed by this visitor
     * @return List<VisitorMerge>
     */
    public List<VisitorMerge> getMerges() {
        return this.merges;
    }


    /**
     * Does this bean have a List of merges that have been performed by this visitor value?
     * @return boolean
     */
    public boolean hasMerges() {
        return this.merges != null;
    }


    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("id: [" + this.id + "] ");
        
        if (this.email != null) {
            buf.append("email: [" + this.email + "] ");
        }
        
        if (this.password != null) {
            // Only that a password is set is written, never its value.
            buf.append("password: [PROTECTED] ");
        }
        
        if (this.authToken != null) {
            buf.append("authToken: [PROTECTED] ");
        }
        
        if (this.firstName != null) {
            buf.append("firstName: [" + this.firstName + "] ");
        }
        
        if (this.lastName != null) {
            buf.append("lastName: [" + this.lastName + "] ");
        }
        
        if (this.phone != null) {
            buf.append("phone: [" + this.phone + "] ");
        }
        
        if (this.primaryAddress != null) {
            // The address, notes and merges are expanded through their own toString, so the output
            // can grow as large as those objects.
            buf.append("primaryAddress: [" + this.primaryAddress + "] ");
        }
        
        // The three boolean flags always appear, even when false, because a primitive cannot be
        // left out as null.
        buf.append("wantsProductEmails: [" + this.wantsProductEmails + "] ");
        
        buf.append("wantsNewsEmails: [" + this.wantsNewsEmails + "] ");
        
        buf.append("isAuthenticated: [" + this.isAuthenticated + "] ");
        
        if (this.notes != null) {
            buf.append("notes: [" + this.notes + "] ");
        }
        
        buf.append("isActive: [" + this.isActive + "] ");
        
        if (this.creationDate != null) {
            buf.append("creationDate: [" + this.creationDate + "] ");
        }
        
        if (this.lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [" + this.lastUpdatedDate + "] ");
        }
        
        if (this.merges != null) {
            buf.append("merges: [" + this.merges + "] ");
        }
        
        // Entries follow field declaration order, each followed by a space.
        return buf.toString();
    }


}
