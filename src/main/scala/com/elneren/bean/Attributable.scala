/*
 * Name-based lookups over the attribute list that the implementing class supplies: hasAttribute
 * tests for a match, attribute returns the first one, and attributes(name) returns every match in
 * list order.
 */
package com.elneren.bean

import com.pj.bean.AttributeValue
import java.util.{List => JList}
import scala.collection.JavaConversions._

trait Attributable {
	def attributes: JList[AttributeValue]
	def attributes_=(value: JList[AttributeValue])
	
	def hasAttribute(name: String) = attributes.exists(_.getAttribute.getName == name)
	
	def attribute(name: String): Option[AttributeValue] = attributes.find(_.getAttribute.getName == name)
	
	def attributes(name: String): Seq[AttributeValue] = attributes.filter(_.getAttribute.getName == name)
	
	def getAttributes: JList[AttributeValue]
}
