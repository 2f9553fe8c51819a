/*
 * Validates a Unit by running the inventory checks on its inventory, if it has one; a unit with no
 * inventory gets no errors.
 */
package com.pj.bean.validator;

import com.pj.bean.Unit;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class UnitValidator implements Validator {
    
    /**
     * InventoryValidator keeps no state, so one shared instance serves every call.
     */
    InventoryValidator inventoryValidator = new InventoryValidator();

    /* (non-Javadoc)
     * @see org.springframework.validation.Validator#supports(java.lang.Class)
     */
    public boolean supports(Class clazz) {
        return Unit.class.equals(clazz);
    }

    /* (non-Javadoc)
     * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
     */
    public void validate(Object obj, Errors errors) {
        Unit unit = (Unit) obj;
        if (unit.getInventory() != null) {
            // Pushing "inventory" makes the inner rejectValue("inStock") register as
            // "inventory.inStock". The pop restores the path so later errors on this unit bind to
            // the right field.
            errors.pushNestedPath("inventory");
            inventoryValidator.validate(unit.getInventory(), errors);
            errors.popNestedPath();
        }
    }
    
}
