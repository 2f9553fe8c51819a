/*
 * Money pairs a BigDecimal amount with a java.util.Currency and does arithmetic, comparison and
 * conversion on it. Amounts move to and from whole minor units (pence) by shifting the decimal
 * point by the currency's default fraction digits, so 1234 pence in USD becomes 12.34. Arithmetic
 * returns new Money values, and plus and minus first require matching currencies. The no-argument
 * constructor and the one-shot setters let an empty instance be filled later; setCurrency must
 * come before setPence.
 */
package com.pj.bean;

import com.elneren.Config;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

public class Money implements Comparable<Money>, Serializable {
	/**
	 * Thrown by checkCurrenciesMatch; the two-currency constructor puts both codes in the message,
	 * e.g. "USD EUR".
	 */
	private static class MismatchCurrencyException extends RuntimeException {

		public MismatchCurrencyException(final Currency c1, final Currency c2) {
			super(String.format("%s %s", c1.getCurrencyCode(), c2.getCurrencyCode()));
		}

		public MismatchCurrencyException(final String message) {
			super(message);
		}
	}

	/**
	 * Builds Money from minor units: 1234 with code "USD" (two fraction digits) gives 12.34.
	 * Currency.getInstance throws IllegalArgumentException for an unknown code.
	 */
	public static Money fromPence(final int pence, final String code) {
		final Currency currency = Currency.getInstance(code);
		BigDecimal d = new BigDecimal(pence);
		d = d.movePointLeft(currency.getDefaultFractionDigits());
		return new Money(d, currency);
	}

	public static Money fromPence(final int pence, final Currency currency) {
		BigDecimal d = new BigDecimal(pence);
		d = d.movePointLeft(currency.getDefaultFractionDigits());
		return new Money(d, currency);
	}

	/**
	 * Zero in whatever currency Config.currency() returns; the sums in Order start from this
	 * value.
	 */
	public static Money zero() {
		return new Money(0, Config.currency());
	}

	/**
	 * HALF_EVEN is used for every rounding in this class, so 2.5 rounds to 2 and 3.5 rounds to 4.
	 */
	private static RoundingMode DEFAULT_ROUNDING = RoundingMode.HALF_EVEN;
	/**
	 * Read only by setPence, and only when no currency has been set yet.
	 */
	private static Currency     DEFAULT_CURRENCY = Currency.getInstance("USD");

	private BigDecimal          amount;
	private Currency            currency;

	/**
	 * Leaves amount and currency null for the setters below to fill. Most other methods
	 * dereference both fields, so both must be set before those methods are called.
	 */
	public Money() {
	}

	/**
	 * Shares the amount and currency references. This is enough because BigDecimal and Currency
	 * are immutable.
	 */
	public Money(final Money m) {
		amount = m.amount;
		currency = m.currency;
	}

	public Money(final BigDecimal amount, final Currency currency) {
		if (amount == null) throw new IllegalArgumentException("Amount must be non-null");
		if (currency == null) throw new IllegalArgumentException("Currency must be non-null");
		this.amount = amount;
		this.currency = currency;
	}

	public Money(final BigDecimal amount, final String code) {
		this(amount, Currency.getInstance(code));
	}

	/**
	 * CurrencyAmount holds minor units, so its amount is shifted left as in fromPence. This path
	 * does not go through the null checks of the main constructor.
	 */
	public Money(final CurrencyAmount ca) {
		currency = Currency.getInstance(ca.getCurrency());
		BigDecimal d = new BigDecimal(ca.getAmount());
		d = d.movePointLeft(currency.getDefaultFractionDigits());
		amount = d;
	}

	public Money(final String amount, final String code) {
		this(new BigDecimal(amount), Currency.getInstance(code));
	}

	public Money(final String amount, final Currency currency) {
		this(new BigDecimal(amount), currency);
	}

	public Money(final int amount, final String code) {
		this(new BigDecimal(amount), Currency.getInstance(code));
	}

	public Money(final int amount, final Currency currency) {
		this(new BigDecimal(amount), currency);
	}

	public Money(final long amount, final String code) {
		this(new BigDecimal(amount), Currency.getInstance(code));
	}

	public Money(final long amount, final Currency currency) {
		this(new BigDecimal(amount), currency);
	}

	/**
	 * Each of these setters works only once. It throws UnsupportedOperationException if the field
	 * is already set, so a value cannot change after it is filled.
	 */
	public void setAmount(final long amount) {
		if (this.amount != null) throw new UnsupportedOperationException();
		this.amount = new BigDecimal(amount);
	}

	public void setCurrency(final String code) {
		if (currency != null) throw new UnsupportedOperationException();
		currency = Currency.getInstance(code);
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public Currency getCurrency() {
		return currency;
	}

	/**
	 * Rounds to whole major units, e.g. 12.50 becomes 12. longValueExact throws
	 * ArithmeticException when the value is outside long range.
	 */
	public long longAmount() {
		final BigDecimal d = amount.setScale(0, DEFAULT_ROUNDING);
		return d.longValueExact();
	}

	public boolean isSameCurrencyAs(final Money m) {
		if (m == null) return false;
		return currency.equals(m.currency);
	}

	public boolean isPlus() {
		return amount.compareTo(BigDecimal.ZERO) > 0;
	}

	public boolean isMinus() {
		return amount.compareTo(BigDecimal.ZERO) < 0;
	}

	public boolean isZero() {
		return amount.compareTo(BigDecimal.ZERO) == 0;
	}

	/**
	 * m must be non-null. plus and minus call this first, so mixing currencies fails immediately
	 * instead of adding unlike amounts.
	 */
	public void checkCurrenciesMatch(final Money m) {
		if (!currency.equals(m.currency)) throw new MismatchCurrencyException(currency, m.currency);
	}

	public Money plus(final Money m) {
		checkCurrenciesMatch(m);
		return new Money(amount.add(m.amount), currency);
	}

	public Money minus(final Money m) {
		checkCurrenciesMatch(m);
		return new Money(amount.subtract(m.amount), currency);
	}

	public Money times(final int n) {
		return new Money(amount.multiply(new BigDecimal(n)), currency);
	}

	public Money times(final BigDecimal m) {
		return new Money(amount.multiply(m), currency);
	}

	public Money times(final String s) {
		return times(new BigDecimal(s));
	}

	/**
	 * Goes through String.valueOf, so 0.1 becomes the decimal 0.1 rather than the exact binary
	 * value of the double.
	 */
	public Money times(final double d) {
		return times(String.valueOf(d));
	}

	/**
	 * The result keeps the scale of this amount: 10.00 / 3 gives 3.33, but 10 / 3 gives 3.
	 */
	public Money divide(final BigDecimal d) {
		return new Money(amount.divide(d, DEFAULT_ROUNDING), currency);
	}

	public Money divide(final int d) {
		return divide(new BigDecimal(d));
	}

	public Money divide(final double d) {
		return divide(new BigDecimal(d));
	}

	public Money divide(final String d) {
		return divide(new BigDecimal(d));
	}

	/**
	 * These comparisons look only at amounts and ignore currency. BigDecimal compareTo also
	 * ignores scale, so 1.0 equals 1.00.
	 */
	public boolean eq(final Money m) {
		return compareAmount(m) == 0;
	}

	public boolean lt(final Money m) {
		return compareAmount(m) < 0;
	}

	public boolean gt(final Money m) {
		return compareAmount(m) > 0;
	}

	public boolean lte(final Money m) {
		return compareAmount(m) <= 0;
	}

	public boolean gte(final Money m) {
		return compareAmount(m) >= 0;
	}

	/**
	 * With no currency set, the shift uses USD's two fraction digits. Call setCurrency first for
	 * any other currency.
	 */
	public void setPence(final long pence) {
		if (currency != null) {
			BigDecimal d = new BigDecimal(pence);
			amount = d.movePointLeft(currency.getDefaultFractionDigits());
		} else {
			BigDecimal d = new BigDecimal(pence);
			amount = d.movePointLeft(DEFAULT_CURRENCY.getDefaultFractionDigits());
		}
	}

	/**
	 * 12.345 USD shifts to 1234.5 and rounds half-even to 1234. longValueExact throws if the
	 * result does not fit in a long.
	 */
	public long getPence() {
		BigDecimal d = amount.movePointRight(currency.getDefaultFractionDigits());
		d = d.setScale(0, DEFAULT_ROUNDING);
		return d.longValueExact();
	}

	/**
	 * Rounds to the currency's minor unit, e.g. 3.335 USD becomes 3.34.
	 */
	public Money scale() {
		final BigDecimal d = amount.setScale(currency.getDefaultFractionDigits(), DEFAULT_ROUNDING);
		return new Money(d, currency);
	}

	/* Comparable interface */

	@Override
	public int compareTo(final Money m) {
		// Orders by amount first and uses the currency code only to break ties, so 5 EUR sorts
		// after 3 USD.
		if (this == m) return 0;

		final int ret = amount.compareTo(m.amount);
		if (ret != 0) return ret;

		return currency.getCurrencyCode().compareTo(m.currency.getCurrencyCode());
	}

	/* Helpers */

	public CurrencyAmount asCurrencyAmount() {
		BigDecimal d = amount.movePointRight(currency.getDefaultFractionDigits());
		d = d.setScale(0, DEFAULT_ROUNDING);
		// intValueExact throws ArithmeticException when the count of minor units exceeds int
		// range, e.g. above 21474836.47 in USD.
		return new CurrencyAmount(d.intValueExact(), currency.getCurrencyCode());
	}

	public String format() {
		final BigDecimal d = amount.setScale(currency.getDefaultFractionDigits(), DEFAULT_ROUNDING);
		// getCurrencyInstance takes grouping and symbol placement from the default locale;
		// setCurrency then swaps in this money's currency.
		final NumberFormat format = NumberFormat.getCurrencyInstance();
		format.setCurrency(currency);
		return format.format(d);
	}

	@Override
	public String toString() {
		final BigDecimal d = amount.setScale(currency.getDefaultFractionDigits(), DEFAULT_ROUNDING);
		// Prints the symbol, the plain amount and the code, e.g. $12.30 USD for 12.3 in a US
		// locale.
		return String.format("%s%s %s", currency.getSymbol(), d.toPlainString(), currency.getCurrencyCode());
	}

	/* Private */

	private int compareAmount(final Money m) {
		return amount.compareTo(m.getAmount());
	}

}
