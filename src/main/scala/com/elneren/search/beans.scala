/*
 * Wraps Solr search output for callers. Results carries the paging window, total hit count, the
 * SolrQuery that produced it and the hits. Each Result reads typed fields straight from its
 * SolrDocument. On demand, a Result loads the matching domain object through its BeanQuery by the
 * document's id and keeps it for later calls.
 */
package com.elneren.search

import java.util.Collections

import com.elneren.bean.Searchable
import com.rcc.model.BeanQuery
import org.apache.solr.common.SolrDocument

import scala.beans.BeanProperty
import scala.collection.JavaConversions._

class Results[T <: Searchable](
  @BeanProperty val offset:Long,
  @BeanProperty val limit:Int,
  @BeanProperty val totalSize:Long,
  @BeanProperty val query:org.apache.solr.client.solrj.SolrQuery,
  @BeanProperty val results:Seq[Result[T]]
) {
  /**
   * Gives Java callers the hits as a java.util.List view of the Scala sequence.
   */
  def javaResults():java.util.List[Result[T]] = seqAsJavaList(results)
}

class Result[T <: Searchable](
  @BeanProperty val solrDoc:SolrDocument,
  val beanQuery:BeanQuery[T]
) {
  def score() = solrDoc.getFieldValue("score").asInstanceOf[Float]
  /**
   * The stored value must be a boxed Integer; if the field is absent, Scala unboxes null to 0.
   */
  def id() = solrDoc.getFieldValue("id").asInstanceOf[Int]
  def lastUpdatedDate() = solrDoc.getFieldValue("lastUpdatedDate").asInstanceOf[java.util.Date]

  private var bean:Option[T] = None

  /**
    * Fetch the domain object for this search result, loading it on first use.
    */
  def obj():T = {
    // The first call runs findById with the Solr id and caches the result; later calls return the
    // cached bean.
    bean match {
      case Some(b) => b
      case None =>
        val b = beanQuery.findById(id)
        bean = Some(b)
        b
    }
  }

  def value(field:String) = solrDoc.getFieldValue(field)
  /**
   * Solr returns null for an absent field, so it is mapped to an empty collection.
   */
  def values(field:String):java.util.Collection[Object] = solrDoc.getFieldValues(field) match {
    case null => Collections.emptyList.asInstanceOf[java.util.Collection[Object]]
    case v => v
  }
}
