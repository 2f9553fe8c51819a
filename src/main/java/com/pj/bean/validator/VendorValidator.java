/*
 * Checks that a Vendor has a name and a description that are neither empty nor whitespace only. At
 * debug level it then logs every error held in the Errors object.
 */
package com.pj.bean.validator;

import com.pj.bean.Vendor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class VendorValidator implements Validator {

    private static final Log log = LogFactory.getLog(VendorValidator.class);

    public boolean supports(Class clazz) {
        return Vendor.class.equals(clazz);
    }

    public void validate(Object obj, Errors errors) {
        Vendor vendor = (Vendor) obj;
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "validation.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "description", "validation.required");
        // getAllErrors returns everything recorded on this Errors object, which can include errors
        // that other validators added before this one ran.
        if (log.isDebugEnabled()) {
            log.debug("Errors after vendor validation");
            for (ObjectError oe : errors.getAllErrors()) {
                log.debug("Error: " + oe);
            }
        }
    }

}
