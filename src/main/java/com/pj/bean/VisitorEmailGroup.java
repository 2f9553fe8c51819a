/*
 * Extends its gen-package base with a constructor that takes a name and with a conversion into a
 * VisitorEmailTemplate.
 */
package com.pj.bean;

public class VisitorEmailGroup extends com.pj.bean.gen.VisitorEmailGroup 
{
    public VisitorEmailGroup()
    {
    }
    
    public VisitorEmailGroup(String name)
    {
        this.name = name;
    }

    /**
     * Builds a new template on each call and copies in the current name, sender and the body, HTML
     * body and subject templates.
     */
    public VisitorEmailTemplate asTemplate()
    {
        VisitorEmailTemplate t = new VisitorEmailTemplate();
        t.setName(name);
        t.setFrom(from);
        t.setBodyTemplate(bodyTemplate);
        t.setHtmlBodyTemplate(htmlBodyTemplate);
        t.setSubjectTemplate(subjectTemplate);
        return t;
    }
}
