/*
 * Holds implicit conversions for importers: boxed Integer to Long, CurrencyAmount to Money via
 * asMoney, and String to a new SolrQuery.
 */
package com.elneren.util

import org.apache.solr.client.solrj.SolrQuery
import com.pj.bean.{CurrencyAmount,Money}

object Predef {
  implicit def javaIntegerToLong(i:java.lang.Integer) = i.longValue
  implicit def currencyAmountToMoney(a:CurrencyAmount):Money = a.asMoney
  implicit def stringToSolrQuery(q:String):SolrQuery = new SolrQuery(q)
}
