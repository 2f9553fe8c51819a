/*
 * Extends Identifiable, requiring an integer id and a last-update date.
 */
package com.elneren.bean

import java.util.Date
import com.rcc.beans.Identifiable

trait Searchable extends Identifiable {
  def getId(): Int
  def getLastUpdatedDate(): Date
}
