/*
 * Checks an Inventory's counts: in-stock and reserved may not be negative, and reserved may not
 * exceed in-stock.
 */
package com.pj.bean.validator;

import com.pj.bean.Inventory;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class InventoryValidator implements Validator {

    /* (non-Javadoc)
     * @see org.springframework.validation.Validator#supports(java.lang.Class)
     */
    public boolean supports(Class clazz) {
        return Inventory.class.equals(clazz);
    }

    /* (non-Javadoc)
     * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
     */
    public void validate(Object obj, Errors errors) {
        Inventory inv = (Inventory) obj;
        // Zero passes; only values below zero are rejected.
        if (inv.getInStock() < 0) {
            errors.rejectValue("inStock", "validation.inventory.inStock.mustBeGreaterThanZero",
                    null, "Must be greater than zero");
        }
        if (inv.getReserved() < 0) {
            errors.rejectValue("reserved", "validation.inventory.reserved.mustBeGreaterThanZero",
                    null, "Must be greater than zero");
        }
        // The checks are independent, so one field can collect several errors. With inStock -1 and
        // reserved 0, both fields are rejected. Equal counts such as 5 and 5 pass, and inStock 3
        // with reserved 5 fails here.
        if (inv.getInStock() < inv.getReserved()) {
            errors.rejectValue("reserved", "validation.inventory.reserved.mustBeLessThanInStock",
                    null, "Reserved inventory must be less than the in stock inventory");
        }
    }
    
    
}
