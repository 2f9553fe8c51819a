package com.pj.bean;

import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides the mechanism by which arbitrary strings
 * representing currency values can be converted into
 * their CurrencyAmount equivalents.  This is generally
 * used as part of a web application form binding
 * process.<p>
 * 
 * Here's an example:<p>
 * 
 * <pre>
    private class MyOwnPropertyEditorRegistrar implements PropertyEditorRegistrar {

        public void registerCustomEditors(PropertyEditorRegistry registry) {

            registry.registerCustomEditor(CurrencyAmount.class, new <b>CurrencyAmountEditor</b>());
        }

    }
 * </pre>
 * 
 * The format of the string representation of a currency value is:<p>
 * 
 * {@code <currency sign><integer part><decimal><fraction part> <currency code>}<p>
 * 
 * An example being:<p>
 * 
 * {@code £14.50 GBP}<p>
 * 
 * This is the string representation of the amount fourteen pounds and fifty pence and
 * the 3-letter currency code follows the formatted amount after a space.  The precision
 * of the fraction part is determined by the currency code.
 *
 */
public class CurrencyAmountEditor extends PropertyEditorSupport
{
    private static final Log log = LogFactory.getLog(CurrencyAmountEditor.class);
    /**
     * Text must end in a single space and exactly three uppercase letters; group 1 holds
     * everything before them.
     */
    private static final Pattern CURRENCY_PATTERN = Pattern.compile("^(.*) (\\p{Upper}{3})$");

    /**
     * Set the string representation of a currency which
     * will be interpreted as a CurrencyAmount and set via its value method.
     * @param text The currency string representation.
     */
    public void setAsText(String text)
    {
        try {
            // Null or empty text binds to the zero amount from Money rather than to null.
            if (text == null || text.length() == 0) {
                setValue(Money.zero().asCurrencyAmount());
                return;
            }
            Matcher matcher = CURRENCY_PATTERN.matcher(text);
            if (!matcher.matches())
                throw new IllegalArgumentException("Malformed currency: " + text);
            // numberPart is captured but parsing below uses the whole text, relying on
            // NumberFormat stopping at the trailing code.
            String numberPart = matcher.group(1);
            String currencyCode = matcher.group(2);
            java.util.Currency currency = java.util.Currency.getInstance(currencyCode);
            int fracDigs = currency.getDefaultFractionDigits();
            // Parsing follows the default locale's currency format, so the sign and separators
            // accepted depend on the JVM locale.
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(currency);
            // Going through double can carry binary error, e.g. 14.5 is exact but 0.1 is not; the
            // rounding below absorbs it.
            BigDecimal val = new BigDecimal(format.parse(text).doubleValue());
            // Rounds to the currency's own digit count before shifting by it, e.g. "£14.50 GBP"
            // gives 14.50 then 1450.
            val = val.setScale(fracDigs, BigDecimal.ROUND_HALF_UP);
            val = val.movePointRight(fracDigs);
            CurrencyAmount currencyAmount = new CurrencyAmount();
            // intValue truncates any digits left after the shift and wraps silently if the value
            // exceeds the int range.
            currencyAmount.setAmount(val.intValue());
            currencyAmount.setCurrency(currencyCode);
            setValue(currencyAmount);
        } catch (ParseException e) {
            // ParseException is rethrown as IllegalArgumentException, which form binding handles
            // as a conversion failure.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Get the CurrencyAmount via its getValue method and convert it
     * to its string representation.
     * @return The string representation of a CurrencyAmount value.
     */
    public String getAsText()
    {
        // Throws ClassCastException if the editor holds a value that is not a CurrencyAmount.
        CurrencyAmount ca = (CurrencyAmount)getValue();
        if (ca == null) {
            ca = Money.zero().asCurrencyAmount();
        }
        java.util.Currency currency = java.util.Currency.getInstance(ca.getCurrency());
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(currency);
        // Deal with pennies as well: dollars and cents
        double amount = ca.getAmount() / Math.pow(10.0, currency.getDefaultFractionDigits());
        // Appends " " and the code so the result matches CURRENCY_PATTERN and can be fed back to
        // setAsText.
        return format.format(amount) + " " + ca.getCurrency();
    }
}
