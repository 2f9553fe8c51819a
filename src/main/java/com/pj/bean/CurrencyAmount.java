package com.pj.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;

import org.springframework.core.style.ToStringCreator;

/**
 * Represents an amount of some currency.<p>
 * 
 * The JSON serialized form of this object is
 * as follows:<p>
 * 
 * <pre>
 * { "amount": integer,  // This is the amount in minor units as defined by the ISO-4217 specification
 *   "currency": string  // This is the currency string.  See also <a href="http://en.wikipedia.org/wiki/ISO_4217">http://en.wikipedia.org/wiki/ISO_4217</a>
 * }
 * </pre><p>
 * 
 * For example, GBP is the currency for Poundsterling and £1.00 would result in the following:<p>
 *
 * <pre>
 * { "amount": 100, "currency": "GBP" }
 * </pre>
 *
 */
public class CurrencyAmount implements Serializable
{
    /**
     * Amount is in minor units of the currency, e.g. 1450 with "GBP" is 14.50; int limits it to
     * about 21 million major units at two decimals.
     */
    private int amount;
    private String currency;

    /**
     * Default constructor.
     */
    public CurrencyAmount()
    {
    }

    /**
     * Constructor with amount and currency set.
     * @param amount The amount.
     * @param currency The currency.
     */
    public CurrencyAmount(int amount, String currency)
    {
        this.amount = amount;
        this.currency = currency;
    }

    /**
     * Copy constructor.
     * @param ca The CurrencyAmount to copy from.
     */
    public CurrencyAmount(CurrencyAmount ca)
    {
        amount = ca.amount;
        currency = ca.currency;
    }

    /**
     * Set the amount.
     * @param amount The amount value.
     */
    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    /**
     * Get the amount.
     * @return The amount value.
     */
    public int getAmount()
    {
        return amount;
    }

    /**
     * Set the currency.
     * @param currency The currency.
     */
    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    /**
     * Get the currency.
     * @return The currency.
     */
    public String getCurrency()
    {
        return currency;
    }

    /**
     * Add the specified instance to this instance and return the
     * result of the addition.
     * @param ca The CurrencyAmount to add to this instance.
     * @return The result of the addition.
     */
    public CurrencyAmount add(CurrencyAmount ca)
    {
        // Throws NullPointerException if this currency is null; a null currency on the argument
        // makes equals false and so raises IllegalArgumentException.
        if (!currency.equals(ca.currency))
            throw new IllegalArgumentException("Currencies do not match: " + currency + " " + ca.currency);
        else
            return new CurrencyAmount(amount + ca.amount, currency);
    }

    /**
     * Subtract the specified instance from this instance and
     * return the result of the subtraction.
     * @param ca The CurrencyAmount to subtract from this instance.
     * @return The result of the subtraction.
     */
    public CurrencyAmount minus(CurrencyAmount ca)
    {
        if (!currency.equals(ca.currency))
            throw new IllegalArgumentException("Currencies do not match: " + currency + " " + ca.currency);
        else
            return new CurrencyAmount(amount - ca.amount, currency);
    }

    /**
     * Multiply the amount of this instance by the specified factor
     * returning a CurrencyAmount result of the multiplication.
     * @param n The multiplication factor.
     * @return A CurrencyAmount result of the multiplication.
     */
    public CurrencyAmount multiply(int n)
    {
        // Plain int multiplication; a product beyond the int range wraps silently, unlike the
        // BigDecimal overload.
        return new CurrencyAmount(amount * n, currency);
    }

    /**
     * Multiply the amount of this instance by the specified factor
     * returning a CurrencyAmount result of the multiplication.
     * @param m The multiplication factor.
     * @return A CurrencyAmount result of the multiplication.
     */
    public CurrencyAmount multiply(BigDecimal m)
    {
        // Half-up rounding to whole minor units, e.g. 333 * 0.5 = 166.5 becomes 167, and -166.5
        // becomes -167.
        BigDecimal d = new BigDecimal(amount);
        d = d.multiply(m);
        d = d.setScale(0, BigDecimal.ROUND_HALF_UP);
        // intValueExact throws ArithmeticException when the rounded result does not fit in an int
        // rather than wrapping.
        return new CurrencyAmount(d.intValueExact(), currency);
    }

    /**
     * Multiply the amount of this instance by the specified factor
     * returning a CurrencyAmount result of the multiplication.
     * @param s The multiplication factor.
     * @return A CurrencyAmount result of the multiplication.
     */
    public CurrencyAmount multiply(String s)
    {
        // new BigDecimal throws NumberFormatException on text that is not a decimal number.
        return multiply(new BigDecimal(s));
    }

    /**
     * Multiply the amount of this instance by the specified factor
     * returning a CurrencyAmount result of the multiplication.
     * @param d The multiplication factor.
     * @return A CurrencyAmount result of the multiplication.
     */
    public CurrencyAmount multiply(double d)
    {
        // Goes through String.valueOf so 0.1 is used as the short decimal "0.1", not the binary
        // expansion new BigDecimal(double) would give.
        return multiply(String.valueOf(d));
    }

    /**
     * Format as a currency string.
     * @return A currency string.
     */
    public String format()
    {
        // Currency.getInstance throws for an unknown code and throws NullPointerException when
        // currency is null.
        java.util.Currency currency = java.util.Currency.getInstance(this.currency);
        // Minor-unit divisor, e.g. 100 for two fraction digits; a currency reporting -1 digits
        // gives pow(10,-1) cast to int, which is 0.
        int factor = (int)Math.pow(10.0, currency.getDefaultFractionDigits());
        // Uses the default locale, so symbol placement and separators vary with the JVM locale.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(currency);
        return format.format((double)amount / (double)factor);
    }

    /** {@inheritDoc} */
    public int hashCode()
    {
        int hc = 17;
        hc = 37 * hc + amount;
        hc = 37 * hc + (currency == null ? 0 : currency.hashCode());
        return hc;
    }

    /** {@inheritDoc} */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof CurrencyAmount))
            return false;
        CurrencyAmount v = (CurrencyAmount)o;
        return v.amount == amount &&
                (v.currency == null ? currency == null : v.currency.equals(currency));
    }

    /** {@inheritDoc} */
    public String toString()
    {
        ToStringCreator c = new ToStringCreator(this);
        c.append("amount", amount);
        c.append("currency", currency);
        return c.toString();
    }

    /**
     * Passes the minor-unit amount straight through as pence together with the currency code.
     */
    public Money asMoney()
    {
        return Money.fromPence(amount, currency);
    }
}
