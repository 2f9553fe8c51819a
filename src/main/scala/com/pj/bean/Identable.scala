/*
 * Mixes a mutable integer id into a bean, starting at zero.
 */
package com.pj.bean

import scala.beans.BeanProperty

trait Identable {
  @BeanProperty var id:Int = 0
}
