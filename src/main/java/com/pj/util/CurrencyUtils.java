package com.pj.util;

import com.pj.bean.CurrencyAmount;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utilities for currency type, parsing, etc.
 *
 */
public class CurrencyUtils {

    private static final Log log = LogFactory.getLog(CurrencyUtils.class);

    /**
     * One leading character (the currency symbol), digits with an optional point, one space, then
     * three uppercase letters, as in '$1123.32 USD'.
     */
    private static final Pattern CURRENCY_PATTERN = Pattern.compile("^.(\\d*\\.?\\d*) (\\p{Upper}{3})$");

    

    /**
     * A currency formatted string.  E.g., '$1123.32 USD'
     * @param s string to be parsed
     * @return CurrencyAmount object, or null if unparsable
     */
    public static CurrencyAmount parseCurrency(String s) {
        Matcher matcher = CURRENCY_PATTERN.matcher(s);
        if (!matcher.matches()) {
            log.debug("String does not match: " + s);
            return null;
        }
        String amountStr = matcher.group(1);
        String currencyCode = matcher.group(2);
        // An unknown code makes Currency.getInstance throw IllegalArgumentException instead of
        // returning null.
        Currency currency = Currency.getInstance(currencyCode);
        BigDecimal bd = new BigDecimal(amountStr);
        // The amount becomes minor units: '$1123.32 USD' with 2 fraction digits gives 112332.
        bd = bd.movePointRight(currency.getDefaultFractionDigits());
        // intValue drops any fraction that is left, so '$1.239 USD' gives 123.
        int amount = bd.intValue();
        return new CurrencyAmount(amount, currencyCode);
    }
}
