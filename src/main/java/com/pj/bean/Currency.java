package com.pj.bean;

/**
 * A currency row of the shop, keyed by its ISO 4217 code (not java.util.Currency).
 */
public class Currency extends com.pj.bean.gen.Domain {

    private String code;

    /** @return the ISO 4217 code of this currency row. */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
