/*
 * Checks a Batch for Spring validation: its name is required, must not be whitespace only, and may
 * be at most 64 characters.
 */
package com.pj.bean.validator;

import com.pj.bean.Batch;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class BatchValidator implements Validator {

    private static final int NAME_MAX_LENGTH = 64;

    public boolean supports(Class clazz) {
        return Batch.class.equals(clazz);
    }

    public void validate(Object obj, Errors errors) {
        Batch batch = (Batch) obj;
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "validation.required");
        // The null check is needed because the required check above only records an error and does
        // not stop the method. A 65-character name fails here, and 64 is passed as the message
        // argument.
        if (batch.getName() != null && batch.getName().length() > NAME_MAX_LENGTH) {
            errors.rejectValue("name", "validation.maxLengthExceeded", new Object[]{new Integer(NAME_MAX_LENGTH)}, "Name is too long");
        }
    }
}
