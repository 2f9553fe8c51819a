/*
 * Checks that a VisitorEmailTemplate's name, sender, subject template and plain-text body template
 * are all given and not whitespace only.
 */
package com.pj.bean.validator;

import com.pj.bean.VisitorEmailTemplate;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class VisitorEmailTemplateValidator implements Validator {

    public boolean supports(Class clazz) {
        return VisitorEmailTemplate.class.equals(clazz);
    }

    /**
     * The object is never cast; the fields are read through Errors. The plain-text body is
     * required here, whereas the group check accepts an HTML body instead.
     */
    public void validate(Object obj, Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "validation.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "from", "validation.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "subjectTemplate", "validation.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "bodyTemplate", "validation.required");
    }
}
