package com.pj.bean.gen;

import com.pj.bean.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Repeats the group's fields and adds emailCount and successCount; nothing here fills those counts
 * or keeps them consistent with any group.
 */
public class VisitorEmailGroupSummary implements Identifiable, com.rcc.beans.Identifiable, Serializable {

    /** Application-wide unique identifier */
    protected int id;

    /** Name of this email group, all emails in this group must be unique */
    protected String name;

    /** Email body */
    protected String bodyTemplate;

    /** Email html body */
    protected String htmlBodyTemplate;

    /** Email subject */
    protected String subjectTemplate;

    /** This email will have this from address */
    protected String from;

    /** Date visitor email group was created */
    protected Date creationDate;

    /** Date of last database update */
    protected Date lastUpdatedDate;

    /** Number of emails in template */
    protected int emailCount;

    /** Number of emails send successfully so far */
    protected int successCount;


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
     * Set Name of this email group, all emails in this group must be unique
     * @param value
     */
    public void setName(String value) {
        this.name = value;
    }


    /**
     * Get Name of this email group, all emails in this group must be unique
     * @return String
     */
    public String getName() {
        return this.name;
    }


    /**
     * Does this bean have a Name of this email group, all emails in this group must be unique value?
     * @return boolean
     */
    public boolean hasName() {
        return this.name != null;
    }

    /**
     * Set Email body
     * @param value
     */
    public void setBodyTemplate(String value) {
        this.bodyTemplate = value;
    }


    /**
     * Get Email body
     * @return String
     */
    public String getBodyTemplate() {
        return this.bodyTemplate;
    }


    /**
     * Does this bean have a Email body value?
     * @return boolean
     */
    public boolean hasBodyTemplate() {
        return this.bodyTemplate != null;
    }

    /**
     * Set Email html body
     * @param value
     */
    public void setHtmlBodyTemplate(String value) {
        this.htmlBodyTemplate = value;
    }


    /**
     * Get Email html body
     * @return String
     */
    public String getHtmlBodyTemplate() {
        return this.htmlBodyTemplate;
    }


    /**
     * Does this bean have a Email html body value?
     * @return boolean
     */
    public boolean hasHtmlBodyTemplate() {
        return this.htmlBodyTemplate != null;
    }

    /**
     * Set Email subject
     * @param value
     */
    public void setSubjectTemplate(String value) {
        this.subjectTemplate = value;
    }


    /**
     * Get Email subject
     * @return String
     */
    public String getSubjectTemplate() {
        return this.subjectTemplate;
    }


    /**
     * Does this bean have a Email subject value?
     * @return boolean
     */
    public boolean hasSubjectTemplate() {
        return this.subjectTemplate != null;
    }

    /**
     * Set This email will have this from address
     * @param value
     */
    public void setFrom(String value) {
        this.from = value;
    }


    /**
     * Get This email will have this from address
     * @return String
     */
    public String getFrom() {
        return this.from;
    }


    /**
     * Does this bean have a This email will have this from address value?
     * @return boolean
     */
    public boolean hasFrom() {
        return this.from != null;
    }

    /**
     * Set Date visitor email group was created
     * @param value
     */
    public void setCreationDate(Date value) {
        this.creationDate = value;
    }


    /**
     * Get Date visitor email group was created
     * @return Date
     */
    public Date getCreationDate() {
        return this.creationDate;
    }


    /**
     * Does this bean have a Date visitor email group was created value?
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
     * Set Number of emails in template
     * @param value
     */
    public void setEmailCount(int value) {
        // Any int is stored; no check stops successCount from exceeding this value or either count
        // from being negative.
        this.emailCount = value;
    }


    /**
     * Get Number of emails in template
     * @return int
     */
    public int getEmailCount() {
        return this.emailCount;
    }

    /**
     * Set Number of emails send successfully so far
     * @param value
     */
    public void setSuccessCount(int value) {
        // Stored as given; for example emailCount 10 with successCount 4 is held as is, and the
        // difference is never computed here.
        this.successCount = value;
    }


    /**
     * Get Number of emails send successfully so far
     * @return int
     */
    public int getSuccessCount() {
        return this.successCount;
    }


    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("id: [" + this.id + "] ");
        
        if (this.name != null) {
            buf.append("name: [" + this.name + "] ");
        }
        
        if (this.bodyTemplate != null) {
            buf.append("bodyTemplate: [" + this.bodyTemplate + "] ");
        }
        
        if (this.htmlBodyTemplate != null) {
            buf.append("htmlBodyTemplate: [" + this.htmlBodyTemplate + "] ");
        }
        
        if (this.subjectTemplate != null) {
            buf.append("subjectTemplate: [" + this.subjectTemplate + "] ");
        }
        
        if (this.from != null) {
            buf.append("from: [" + this.from + "] ");
        }
        
        if (this.creationDate != null) {
            buf.append("creationDate: [" + this.creationDate + "] ");
        }
        
        if (this.lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [" + this.lastUpdatedDate + "] ");
        }
        
        // Both counts are always printed, showing 0 when never set, because primitives have no
        // null state.
        buf.append("emailCount: [" + this.emailCount + "] ");
        
        buf.append("successCount: [" + this.successCount + "] ");
        
        // Entries follow declaration order and the output keeps its trailing space.
        return buf.toString();
    }


}
