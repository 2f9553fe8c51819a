/*
 * Checks a VisitorEmailGroup: name, sender and subject template are required, plus at least one of
 * the plain-text or HTML body templates.
 */
package com.pj.bean.validator;

import com.pj.bean.VisitorEmailGroup;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class VisitorEmailGroupValidator implements Validator {

    public boolean supports(Class clazz) {
        return VisitorEmailGroup.class.equals(clazz);
    }

    public void validate(Object obj, Errors errors) {
        VisitorEmailGroup veg = (VisitorEmailGroup) obj;
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "validation.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "from", "validation.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "subjectTemplate", "validation.required");
        // Either body alone is enough. When both are absent, the same code is put on both fields
        // so a form can flag whichever one it shows.
        if (!veg.hasBodyTemplate() && !veg.hasHtmlBodyTemplate()) {
            errors.rejectValue("bodyTemplate", "email.group.body.required");
            errors.rejectValue("htmlBodyTemplate", "email.group.body.required");
        }
    }
}
