/*
 * Holds a mutable name and description, exposed through JavaBean getters and setters.
 */
package com.pj.bean
import scala.beans.BeanProperty

class VariationType(@BeanProperty var name:String, @BeanProperty var description:String) extends Identable
