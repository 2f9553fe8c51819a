/*
 * Declares a class-level Bean Validation constraint; RUNTIME retention lets the provider find it,
 * and the TYPE target allows it only on type declarations.
 */
package com.pj.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Checks a CartTimeout with CartTimeoutValidator.
 */
@Constraint(validatedBy = CartTimeoutValidator.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CartTimeoutConstraint {
    /**
     * These are the three members Bean Validation requires; a failure reports Invalid unless the
     * use site sets its own message.
     */
    String message() default "Invalid";
    Class<?>[] groups() default {};
    Class<? extends Payload>[] payload() default {};
}
