/*
 * Holds a variation type and its string value in mutable fields.
 */
package com.pj.bean
import scala.beans.BeanProperty

/**
 * BeanProperty adds JavaBean getters and setters such as getVarType and setValue.
 */
class Variation(@BeanProperty var varType:VariationType, @BeanProperty var value:String)
