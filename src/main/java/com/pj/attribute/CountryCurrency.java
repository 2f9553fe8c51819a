/*
 * Parses and holds a two-letter country code paired with a currency amount. fromString needs
 * exactly two uppercase letters, one space, then the amount text, which CurrencyAmountEditor
 * converts. If the pattern fails to match, or the editor throws IllegalArgumentException, the
 * result is a MalformedAttributeException that carries the whole input.
 */
package com.pj.attribute;

import com.pj.bean.CurrencyAmount;
import com.pj.bean.CurrencyAmountEditor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountryCurrency {
	private String countryCode;
	private CurrencyAmount amount;
	
	/**
	 * Group 1 is the country code. Group 2 is everything after the first space; for "US 10.00",
	 * group 1 is "US" and group 2 is "10.00".
	 */
	private static final Pattern PATTERN = Pattern.compile("^(\\p{Upper}{2}) (.*)$");
	
	public static CountryCurrency fromString(String s) throws MalformedAttributeException {
		Matcher matcher = PATTERN.matcher(s);
		if (!matcher.matches())
			throw new MalformedAttributeException("CountryCurrency: " + s);

		String cc = matcher.group(1);
		CurrencyAmountEditor cae = new CurrencyAmountEditor();
		try {
			cae.setAsText(matcher.group(2));
		} catch (IllegalArgumentException e) {
			throw new MalformedAttributeException("CountryCurrency: " + s);
		}

		// The editor's value is cast to CurrencyAmount, so the editor must produce that type.
		return new CountryCurrency(cc, (CurrencyAmount)cae.getValue());
	}
	
	public CountryCurrency() {}
	
	public CountryCurrency(String countryCode, CurrencyAmount amount) {
		this.countryCode = countryCode;
		this.amount = amount;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	public void setAmount(CurrencyAmount amount) {
		this.amount = amount;
	}
	
	public CurrencyAmount getAmount() {
		return amount;
	}
}
