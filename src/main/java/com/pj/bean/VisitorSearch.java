/*
 * Extends the gen-package search bean with a constructor that fills its inherited fields from a
 * Visitor.
 */
package com.pj.bean;

public class VisitorSearch extends com.pj.bean.gen.VisitorSearch {

    public VisitorSearch() {
    }

    /**
     * Copies sixteen values, one getter at a time, into the matching inherited fields; a null v
     * throws NullPointerException at the first getter.
     */
    public VisitorSearch(Visitor v) {
        id = v.getId();
        email = v.getEmail();
        password = v.getPassword();
        authToken = v.getAuthToken();
        firstName = v.getFirstName();
        lastName = v.getLastName();
        phone = v.getPhone();
        primaryAddress = v.getPrimaryAddress();
        wantsProductEmails = v.getWantsProductEmails();
        wantsNewsEmails = v.getWantsNewsEmails();
        isAuthenticated = v.getIsAuthenticated();
        notes = v.getNotes();
        attributes = v.getAttributes();
        isActive = v.getIsActive();
        creationDate = v.getCreationDate();
        lastUpdatedDate = v.getLastUpdatedDate();
    }
}
