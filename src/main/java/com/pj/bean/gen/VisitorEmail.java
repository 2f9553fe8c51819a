package com.pj.bean.gen;

import com.pj.bean.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one outgoing message; the recipient visitor and group are stored as object references, not
 * ids.
 */
public class VisitorEmail implements Identifiable, com.rcc.beans.Identifiable, Serializable {

    /** Application-wide unique identifier */
    protected int id;

    /** Visitor email group this is part of */
    protected com.pj.bean.VisitorEmailGroup visitorEmailGroup;

    /** Visitor email will be/was sent to */
    protected com.pj.bean.Visitor visitor;

    /** Email body */
    protected String body;

    /** Email html body */
    protected String htmlBody;

    /** Email subject */
    protected String subject;

    /** Email address to */
    protected String to;

    /** Email address from */
    protected String from;

    /** Has the email been sent yet? */
    protected boolean isSent;

    /** Date of last send attempt */
    protected Date lastAttemptedDate;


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
     * Set Visitor email group this is part of
     * @param value
     */
    public void setVisitorEmailGroup(com.pj.bean.VisitorEmailGroup value) {
        this.visitorEmailGroup = value;
    }


    /**
     * Get Visitor email group this is part of
     * @return VisitorEmailGroup
     */
    public com.pj.bean.VisitorEmailGroup getVisitorEmailGroup() {
        return this.visitorEmailGroup;
    }


    /**
     * Does this bean have a Visitor email group this is part of value?
     * @return boolean
     */
    public boolean hasVisitorEmailGroup() {
        return this.visitorEmailGroup != null;
    }

    /**
     * Set Visitor email will be/was sent to
     * @param value
     */
    public void setVisitor(com.pj.bean.Visitor value) {
        this.visitor = value;
    }


    /**
     * Get Visitor email will be/was sent to
     * @return Visitor
     */
    public com.pj.bean.Visitor getVisitor() {
        return this.visitor;
    }


    /**
     * Does this bean have a Visitor email will be/was sent to value?
     * @return boolean
     */
    public boolean hasVisitor() {
        return this.visitor != null;
    }

    /**
     * Set Email body
     * @param value
     */
    public void setBody(String value) {
        this.body = value;
    }


    /**
     * Get Email body
     * @return String
     */
    public String getBody() {
        return this.body;
    }


    /**
     * Does this bean have a Email body value?
     * @return boolean
     */
    public boolean hasBody() {
        return this.body != null;
    }

    /**
     * Set Email html body
     * @param value
     */
    public void setHtmlBody(String value) {
        this.htmlBody = value;
    }


    /**
     * Get Email html body
     * @return String
     */
    public String getHtmlBody() {
        return this.htmlBody;
    }


    /**
     * Does this bean have a Email html body value?
     * @return boolean
     */
    public boolean hasHtmlBody() {
        return this.htmlBody != null;
    }

    /**
     * Set Email subject
     * @param value
     */
    public void setSubject(String value) {
        this.subject = value;
    }


    /**
     * Get Email subject
     * @return String
     */
    public String getSubject() {
        return this.subject;
    }


    /**
     * Does this bean have a Email subject value?
     * @return boolean
     */
    public boolean hasSubject() {
        return this.subject != null;
    }

    /**
     * Set Email address to
     * @param value
     */
    public void setTo(String value) {
        this.to = value;
    }


    /**
     * Get Email address to
     * @return String
     */
    public String getTo() {
        return this.to;
    }


    /**
     * Does this bean have a Email address to value?
     * @return boolean
     */
    public boolean hasTo() {
        return this.to != null;
    }

    /**
     * Set Email address from
     * @param value
     */
    public void setFrom(String value) {
        this.from = value;
    }


    /**
     * Get Email address from
     * @return String
     */
    public String getFrom() {
        return this.from;
    }


    /**
     * Does this bean have a Email address from value?
     * @return boolean
     */
    public boolean hasFrom() {
        return this.from != null;
    }

    /**
     * Set Has the email been sent yet?
     * @param value
     */
    public void setIsSent(boolean value) {
        this.isSent = value;
    }


    /**
     * Get Has the email been sent yet?
     * @return boolean
     */
    public boolean getIsSent() {
        return this.isSent;
    }


    /**
     * Alias of setIsSent over the same field; a new instance reads false.
     */
    public void setSent(boolean value) {
        this.isSent = value;
    }


    /**
     * Same value as getIsSent.
     */
    public boolean isSent() {
        return this.isSent;
    }

    /**
     * Set Date of last send attempt
     * @param value
     */
    public void setLastAttemptedDate(Date value) {
        // Setting the attempt date does not change isSent, so a failed attempt can have a date
        // while isSent stays false.
        this.lastAttemptedDate = value;
    }


    /**
     * Get Date of last send attempt
     * @return Date
     */
    public Date getLastAttemptedDate() {
        return this.lastAttemptedDate;
    }


    /**
     * Does this bean have a Date of last send attempt value?
     * @return boolean
     */
    public boolean hasLastAttemptedDate() {
        return this.lastAttemptedDate != null;
    }


    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("id: [" + this.id + "] ");
        
        if (this.visitorEmailGroup != null) {
            // The group and visitor are rendered in full through their own toString, so this
            // output includes the whole visitor string.
            buf.append("visitorEmailGroup: [" + this.visitorEmailGroup + "] ");
        }
        
        if (this.visitor != null) {
            buf.append("visitor: [" + this.visitor + "] ");
        }
        
        if (this.body != null) {
            // Both the plain and the html bodies are appended whole when set.
            buf.append("body: [" + this.body + "] ");
        }
        
        if (this.htmlBody != null) {
            buf.append("htmlBody: [" + this.htmlBody + "] ");
        }
        
        if (this.subject != null) {
            buf.append("subject: [" + this.subject + "] ");
        }
        
        if (this.to != null) {
            buf.append("to: [" + this.to + "] ");
        }
        
        if (this.from != null) {
            buf.append("from: [" + this.from + "] ");
        }
        
        // isSent always appears; the last attempt date appears only once one was recorded.
        buf.append("isSent: [" + this.isSent + "] ");
        
        if (this.lastAttemptedDate != null) {
            buf.append("lastAttemptedDate: [" + this.lastAttemptedDate + "] ");
        }
        
        // Each entry ends with a space, including the last one.
        return buf.toString();
    }


}
