/*
 * Holds a weight as a double amount and a unit; add and multiply return new Weight objects and
 * leave this one as it was. Units are never converted, so add accepts only weights in the same
 * unit.
 */
package com.pj.bean;

import java.io.Serializable;

import org.springframework.core.style.ToStringCreator;

public class Weight implements Serializable {

    private double amount;

    public enum WeightUnit {
        OZ, LB, KG, G;
    }

    private WeightUnit unit;

    public Weight() {
    }

    public Weight(Weight weight) {
        this.unit = weight.unit;
        this.amount = weight.amount;
    }

    public Weight(double amount, WeightUnit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setUnit(WeightUnit unit) {
        this.unit = unit;
    }

    /**
     * The name must match a constant exactly, so "LB" works while "lb" throws
     * IllegalArgumentException; null throws NullPointerException.
     */
    public void setUnitName(String unitName) {
        this.unit = Enum.valueOf(WeightUnit.class, unitName);
    }

    public String getUnitName() {
        return unit != null ? unit.name() : null;
    }

    public WeightUnit getUnit() {
        return unit;
    }

    public Weight add(Weight other) {
        // Units are compared by identity, so two weights whose units are both null pass.
        if (other.getUnit() != unit) {
            throw new IllegalArgumentException("Cannot add weights with differing units");
        }
        // Returns a new weight and leaves this one unchanged. For example, a.add(b) with a at 2 LB
        // and b at 3 LB returns 5 LB and a stays at 2 LB.
        return new Weight(amount + other.amount, other.unit);
    }

    /**
     * For example, 2 LB multiplied by 3 gives 6.0 LB.
     */
    public Weight multiply(int n) {
        return new Weight(amount * n, unit);
    }

    @Override
    public String toString() {
        ToStringCreator c = new ToStringCreator(this);
        c.append("amount", amount);
        c.append("unit", unit);
        return c.toString();
    }
}
