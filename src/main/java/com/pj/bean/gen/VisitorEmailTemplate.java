package com.pj.bean.gen;

import com.pj.bean.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * A reusable named email template; unlike the group, it carries a flag marking system templates.
 */
public class VisitorEmailTemplate implements Identifiable, com.rcc.beans.Identifiable, Serializable {

    /** Application-wide unique identifier */
    protected int id;

    /** Name of this email template, all emails templates must be unique */
    protected String name;

    /** Email body */
    protected String bodyTemplate;

    /** Email html body */
    protected String htmlBodyTemplate;

    /** Email subject */
    protected String subjectTemplate;

    /** This email will have this from address */
    protected String from;

    /** Flag to designate if this is a system template */
    protected boolean isSystemTemplate;

    /** Date visitor email template was created */
    protected Date creationDate;

    /** Date of last database update */
    protected Date lastUpdatedDate;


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
     * Set Name of this email template, all emails templates must be unique
     * @param value
     */
    public void setName(String value) {
        // The uniqueness stated for this name is not checked here; any string, or null, is
        // accepted.
        this.name = value;
    }


    /**
     * Get Name of this email template, all emails templates must be unique
     * @return String
     */
    public String getName() {
        return this.name;
    }


    /**
     * Does this bean have a Name of this email template, all emails templates must be unique value?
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
     * Set Flag to designate if this is a system template
     * @param value
     */
    public void setIsSystemTemplate(boolean value) {
        this.isSystemTemplate = value;
    }


    /**
     * Get Flag to designate if this is a system template
     * @return boolean
     */
    public boolean getIsSystemTemplate() {
        return this.isSystemTemplate;
    }


    /**
     * Alias of setIsSystemTemplate writing the same field; nothing in this class stops a system
     * template from being edited.
     */
    public void setSystemTemplate(boolean value) {
        this.isSystemTemplate = value;
    }


    /**
     * Same value as getIsSystemTemplate; false until set.
     */
    public boolean isSystemTemplate() {
        return this.isSystemTemplate;
    }

    /**
     * Set Date visitor email template was created
     * @param value
     */
    public void setCreationDate(Date value) {
        this.creationDate = value;
    }


    /**
     * Get Date visitor email template was created
     * @return Date
     */
    public Date getCreationDate() {
        return this.creationDate;
    }


    /**
     * Does this bean have a Date visitor email template was created value?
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
        
        // The system flag is always printed, between the from address and the dates, because it
        // cannot be null.
        buf.append("isSystemTemplate: [" + this.isSystemTemplate + "] ");
        
        if (this.creationDate != null) {
            buf.append("creationDate: [" + this.creationDate + "] ");
        }
        
        if (this.lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [" + this.lastUpdatedDate + "] ");
        }
        
        // Null text fields are left out, and each entry keeps its trailing space.
        return buf.toString();
    }


}
