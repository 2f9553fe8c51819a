package com.pj.util;

import com.pj.attribute.MalformedAttributeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts attribute values, which are stored as text, to typed values. The formats are those the
 * search index writes: "Y" for true, yyyy-MM-dd for dates, yyyy-MM-dd HH:mm:ss for datetimes.
 */
public class AttributeUtils {

    public static int intValueToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new MalformedAttributeException("Not an integer: " + value);
        }
    }

    public static boolean booleanValueToBoolean(String value) {
        return "Y".equals(value);
    }

    public static Date dateValueToDate(String value) {
        return parse(value, "yyyy-MM-dd");
    }

    public static Date datetimeValueToDate(String value) {
        return parse(value, "yyyy-MM-dd HH:mm:ss");
    }

    private static Date parse(String value, String format) {
        try {
            return new SimpleDateFormat(format).parse(value);
        } catch (ParseException e) {
            throw new MalformedAttributeException("Not a date of format " + format + ": " + value);
        }
    }
}
