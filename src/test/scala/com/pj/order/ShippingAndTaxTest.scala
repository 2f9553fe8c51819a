/*
 * Checks OrderService's shipping and tax prices against rows inserted straight into the fixed and
 * percentage shipping rate tables and tax_rates. Most tests run inside rolledBack, so the products
 * and rate rows a test writes are undone after it. Helpers build an unsaved address, a fresh
 * shipped and taxed unit priced 5.00 USD, and one-item lists. A test first writes the rows it
 * needs with the fixed, percentage and tax helpers, then asks for an amount in minor units through
 * shipping or the service.
 */
package com.pj.order

import java.util.Arrays

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp.rolledBack
import com.pj.bean._
import com.pj.order.Orders._
import com.pj.product.Catalogue
import com.pj.visitor.Fixture

/** Shipping and tax over rate rows each test writes in a transaction rolled back after it. */
class ShippingAndTaxTest {
  Catalogue.category // made outside the rolled back transactions, as later tests reuse it
  def country(code: String) = Fixture.addressQuery.findCountryByCode(code)
  def region(name: String, code: String) = Fixture.addressQuery.findRegionByNameAndCountry(name, country(code).getId)

  /**
   * With no region name the address has only a country, which is how tests reach country-level and
   * any-address rates; a given name is looked up within that same country.
   */
  def to(code: String, regionName: String = null): Address = {
    val a = new Address
    a.setCountry(country(code))
    if (regionName != null) a.setRegion(region(regionName, code))
    a
  }

  /** A unit priced 5.00 USD of a product with shipping applied and tax, with the given attributes. */
  def unit(attributes: (String, String)*): Unit = {
    // Each call makes a new product, so flags and attributes never carry over to another call's
    // unit. Attributes are added one at a time, so a name may repeat, as the by-country test
    // needs.
    val p = Catalogue.service.findProductById(Catalogue.product(5).getId, false, false)
    p.setShippingApplied(true); p.setTaxed(true)
    Catalogue.service.updateProductAndUnits(p, false)
    for ((n, v) <- attributes) Catalogue.service.createProductAttribute(p.getId, n, v)
    p.getUnits.get(0)
  }

  def items(u: Unit, quantity: Int) = Arrays.asList(item(u, quantity))
  def usd(minor: Int) = new CurrencyAmount(minor, "USD")
  /**
   * The inserted rate rows name no shipping type, so usps and astro get the same rate, as the
   * first test checks.
   */
  val usps = query.findShippingTypeByName("usps_priority")
  val astro = query.findShippingTypeByName("astro_mail")
  def shipping(u: Unit, quantity: Int, a: Address, t: ShippingType = usps) =
    service.getShippingAmount(items(u, quantity), a, t, 1).asCurrencyAmount

  /**
   * The table prefix and price column are joined into the SQL and every row is in USD. A null
   * country makes a row that matches any address, a null region makes it country-wide, and a null
   * max leaves the range open above.
   */
  def rate(table: String, price: String, country: Country, region: Region, min: Int, max: Integer, value: Any) =
    jdbc.update("INSERT INTO " + table + "_shipping_rates (country_id, region_id, min_price_amount, max_price_amount, currency, "
      + price + ") VALUES (?, ?, ?, ?, 'USD', ?)",
      if (country == null) null else Int.box(country.getId), if (region == null) null else Int.box(region.getId),
      Int.box(min), max, value.asInstanceOf[AnyRef])
  def fixed(country: Country, region: Region, min: Int, max: Integer, price: Int) =
    rate("fixed", "shipping_price_amount", country, region, min, max, price)
  def percentage(country: Country, region: Region, min: Int, max: Integer, pct: Double) =
    rate("percentage", "shipping_percentage", country, region, min, max, pct)
  /**
   * The country's id is read unconditionally, so a country is required; a null region makes a
   * country-wide rate.
   */
  def tax(country: Country, region: Region, r: Double) =
    jdbc.update("INSERT INTO tax_rates (country_id, region_id, tax_rate) VALUES (?, ?, ?)",
      Int.box(country.getId), if (region == null) null else Int.box(region.getId), Double.box(r))

  @Test def pricesShippingFromRatesAndFixedPricesAndTaxesTheItemsAndShipping() = rolledBack {
    val u = unit("fixed_shipping_price" -> "$1.50 USD")
    val california = to("US", "California")
    fixed(country("US"), null, 0, null, 700)
    tax(country("US"), region("California", "US"), 0.1)

    // Items are 2 × 500 = 1000, all taxable. Shipping is the 700 fixed rate plus the unit's 1.50
    // per unit, 700 + 300 = 1000, under either type. Tax is California's 10% of items plus the 700
    // shipping passed in: 0.1 × 1700 = 170.
    assertEquals(usd(1000), service.getShippingTotal(items(u, 2)))
    assertEquals(usd(1000), service.getTaxableTotal(items(u, 2)).asCurrencyAmount)
    assertEquals(usd(700 + 2 * 150), shipping(u, 2, california))
    assertEquals(usd(700 + 2 * 150), shipping(u, 2, california, astro))
    assertEquals(usd(170), service.getTaxAmount(items(u, 2), california, new Money(usd(700))).asCurrencyAmount)
  }

  /**
   * KWD is read with three decimals, so 1.125 becomes 1125 minor units.
   */
  @Test def aFixedPriceKeepsEveryMinorDigitOfItsCurrency() {
    val editor = new CurrencyAmountEditor
    editor.setAsText("KWD1.125 KWD")
    assertEquals(new CurrencyAmount(1125, "KWD"), editor.getValue)
  }

  @Test def aRateHoldsFromItsMinimumUpToButNotIncludingItsMaximumInItsOwnCurrency() = rolledBack {
    val u = unit()
    // Quantity 1 totals 500, below 1000, so 700 applies. Quantity 2 totals exactly 1000, so the
    // maximum is exclusive and the open row's 300 applies, as it does for 10000 at quantity 20.
    fixed(country("US"), null, 0, 1000, 700)
    fixed(country("US"), null, 1000, null, 300)
    assertEquals(usd(700), shipping(u, 1, to("US")))
    assertEquals(usd(300), shipping(u, 2, to("US")))
    assertEquals(usd(300), shipping(u, 20, to("US")))
    // With every fixed row in CAD no USD rate matches, so the fallback is 15% of 1000 = 150.
    jdbc.update("UPDATE fixed_shipping_rates SET currency = 'CAD'")
    assertEquals(usd(150), shipping(u, 2, to("US")))
  }

  @Test def shippingRatesGoFixedBeforePercentageAndRegionBeforeCountryBeforeAnyAddressElseFifteenPercent() = rolledBack {
    val u = unit()
    fixed(country("US"), region("California", "US"), 0, null, 100)
    fixed(country("US"), null, 0, null, 200)
    percentage(country("US"), null, 0, null, 0.5)
    percentage(country("CA"), region("Ontario", "CA"), 0, null, 0.2)
    percentage(country("CA"), null, 0, null, 0.3)
    // California takes its region's fixed 100. Texas has no region row, so the US fixed 200 beats
    // the US 50%. Ontario has no fixed row and takes its region's 20% of 1000 = 200. Canada
    // without a region gets 30% = 300, and GB matches nothing and gets 15% = 150.
    assertEquals(usd(100), shipping(u, 2, to("US", "California")))
    assertEquals(usd(200), shipping(u, 2, to("US", "Texas")))
    assertEquals(usd(200), shipping(u, 2, to("CA", "Ontario"), astro))
    assertEquals(usd(300), shipping(u, 2, to("CA"), astro))
    assertEquals(usd(150), shipping(u, 2, to("GB"), astro))
    // A percentage row with no country reaches GB at 40% of 1000 = 400. A fixed row with no
    // country then wins at 50.
    percentage(null, null, 0, null, 0.4)
    assertEquals(usd(400), shipping(u, 2, to("GB"), astro))
    fixed(null, null, 0, null, 50)
    assertEquals(usd(50), shipping(u, 2, to("GB"), astro))
  }

  @Test def aPercentageRateChargesTheExactShareOfTheShippingTotal() = rolledBack {
    val i = item(unit(), 2)
    // The price override gives 2 × 525 = 1050. 5% of that is 52.5, which the amount holds exactly
    // as 0.525 dollars but which becomes 52 minor units once converted.
    i.setPricePerUnit(usd(525))
    percentage(country("US"), null, 0, null, 0.05)
    val amount = service.getShippingAmount(Arrays.asList(i), to("US"), usps, 1)
    assertEquals((0, usd(52)), (amount.getAmount.compareTo(new java.math.BigDecimal("0.525")), amount.asCurrencyAmount))
  }

  @Test def aFixedPriceForTheShippingCountryReplacesTheFixedPriceOnceForEachOfItsAttributes() = rolledBack {
    // For US, both US prices add per unit, 3.00 + 0.25 = 3.25, replacing 1.50. Canada's 9.00
    // replaces it alone, and GB has none and keeps 1.50. The zero any-address row keeps the rate
    // part at 0.
    val u = unit("fixed_shipping_price" -> "$1.50 USD", "fixed_shipping_price_by_country" -> "US $3.00 USD",
      "fixed_shipping_price_by_country" -> "US $0.25 USD", "fixed_shipping_price_by_country" -> "CA $9.00 USD")
    fixed(null, null, 0, null, 0)
    assertEquals(usd(2 * 325), shipping(u, 2, to("US")))
    assertEquals(usd(2 * 900), shipping(u, 2, to("CA"), astro))
    assertEquals(usd(2 * 150), shipping(u, 2, to("GB"), astro))
  }

  @Test def shippingIsFreeWithoutShippedItemsAndNeedsItemsOfOneCurrencyAndAKnownType() = rolledBack {
    // A plain catalogue unit has no shipping applied, so even GB, which would otherwise fall back
    // to 15%, ships free.
    val unshipped = Catalogue.product(5).getUnits.get(0)
    assertEquals(usd(0), shipping(unshipped, 2, to("GB"), astro))
    val u = unit()
    val other = item(u, 1)
    other.setPricePerUnit(new CurrencyAmount(500, "CAD"))
    // Both an empty list and a list mixing USD and CAD prices must throw IllegalStateException.
    for (f <- Seq(() => service.getShippingTotal(new java.util.ArrayList[OrderItem]),
                  () => service.getShippingTotal(Arrays.asList(item(u, 1), other))))
      try { f(); fail() } catch { case e: IllegalStateException => }
    // A shipping type built in memory, never found by name, is refused with
    // IllegalArgumentException.
    val pigeon = new ShippingType
    pigeon.setName("pigeon")
    try { shipping(u, 1, to("US"), pigeon); fail() } catch { case e: IllegalArgumentException => }
  }

  @Test def taxComesFromTheRegionsRateElseTheCountrysElseIsZero() = rolledBack {
    tax(country("US"), region("California", "US"), 0.1)
    tax(country("US"), null, 0.05)
    val hundred = new Money(usd(10000))
    // On 100.00, California's 10% gives 1000. Texas and a region-less US address fall to the
    // country's 5% for 500, and Ontario, with no Canadian rows, gives 0.
    def taxOn(a: Address) = service.calculateTaxAmount(hundred, a.getRegion, a.getCountry).asCurrencyAmount
    assertEquals(usd(1000), taxOn(to("US", "California")))
    assertEquals(usd(500), taxOn(to("US", "Texas")))
    assertEquals(usd(500), taxOn(to("US")))
    assertEquals(usd(0), taxOn(to("CA", "Ontario")))
  }
}
