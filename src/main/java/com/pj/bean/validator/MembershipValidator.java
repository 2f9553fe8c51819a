/*
 * Checks a Membership's dates: both start and end are required, and when both are present the
 * start must come strictly before the end.
 */
package com.pj.bean.validator;

import com.pj.bean.Membership;

import java.util.Date;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class MembershipValidator implements Validator {

    /* (non-Javadoc)
     * @see org.springframework.validation.Validator#supports(java.lang.Class)
     */
    public boolean supports(Class clazz) {
        return Membership.class.equals(clazz);
    }

    /* (non-Javadoc)
     * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
     */
    public void validate(Object obj, Errors errors) {
        Membership membership = (Membership) obj;
        Date startDate = membership.getStartDate();
        Date endDate = membership.getEndDate();
        // For a Date field, rejectIfEmpty in practice rejects only null. It records errors without
        // stopping, so the comparison below still runs and needs its own null checks.
        ValidationUtils.rejectIfEmpty(errors, "startDate", "validation.required");
        ValidationUtils.rejectIfEmpty(errors, "endDate", "validation.required");
        // Equal dates are rejected too, so the start must fall strictly before the end.
        if (startDate != null && endDate != null && (startDate.after(endDate) || startDate.equals(endDate))) {
            // The order error is attached only to startDate, and this overload supplies a default
            // message without arguments.
            errors.rejectValue("startDate", "validation.membership.dateOrder", "The start date must precede the end date");
        }
    }

}
