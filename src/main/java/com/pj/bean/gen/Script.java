package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain mutable bean with no constructor logic; every field starts at its Java default (0, null or
 * false) until a setter runs, so an unsaved instance reports id 0.
 */
public class Script implements Identifiable, Serializable {

    /** Application unique identifier */
    protected int id;

    /** Mime type of file */
    protected String mimeType;

    /** JavaScript file */
    protected String script;

    /** Date script was created */
    protected Date creationDate;

    /** Date of last database update */
    protected Date lastUpdatedDate;


    /**
     * Set Application unique identifier
     * @param value
     */
    public void setId(int value) {
        this.id = value;
    }


    /**
     * Get Application unique identifier
     * @return int
     */
    public int getId() {
        return this.id;
    }


    /**
     * Set Mime type of file
     * @param value
     */
    public void setMimeType(String value) {
        this.mimeType = value;
    }


    /**
     * Get Mime type of file
     * @return String
     */
    public String getMimeType() {
        return this.mimeType;
    }


    /**
     * Does this bean have a Mime type of file value?
     * @return boolean
     */
    public boolean hasMimeType() {
        return this.mimeType != null;
    }

    /**
     * Set JavaScript file
     * @param value
     */
    public void setScript(String value) {
        this.script = value;
    }


    /**
     * Get JavaScript file
     * @return String
     */
    public String getScript() {
        return this.script;
    }


    /**
     * Does this bean have a JavaScript file value?
     * @return boolean
     */
    public boolean hasScript() {
        return this.script != null;
    }

    /**
     * Set Date script was created
     * @param value
     */
    public void setCreationDate(Date value) {
        this.creationDate = value;
    }


    /**
     * Get Date script was created
     * @return Date
     */
    public Date getCreationDate() {
        return this.creationDate;
    }


    /**
     * Does this bean have a Date script was created value?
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
        // The id is always printed, even when it is still 0, while null object fields are left out
        // entirely, so a missing entry in the output means null rather than empty.
        buf.append("id: [" + this.id + "] ");
        
        if (this.mimeType != null) {
            buf.append("mimeType: [" + this.mimeType + "] ");
        }
        
        if (this.script != null) {
            // The whole script text is appended unabridged, so the string grows with the size of
            // the stored file.
            buf.append("script: [" + this.script + "] ");
        }
        
        if (this.creationDate != null) {
            buf.append("creationDate: [" + this.creationDate + "] ");
        }
        
        if (this.lastUpdatedDate != null) {
            buf.append("lastUpdatedDate: [" + this.lastUpdatedDate + "] ");
        }
        
        // Each entry ends with a trailing space, so the result is never trimmed; an instance with
        // only an id gives "id: [0] ".
        return buf.toString();
    }


}
