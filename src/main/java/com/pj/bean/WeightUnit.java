package com.pj.bean;

/**
 * A weight unit row, named like the Weight.WeightUnit constants (OZ, LB, KG, G).
 */
public class WeightUnit extends com.pj.bean.gen.Domain {

    private double kgConversion;

    /** @return how many of this unit make one kilogram. */
    public double getKgConversion() {
        return kgConversion;
    }

    public void setKgConversion(double kgConversion) {
        this.kgConversion = kgConversion;
    }
}
