package com.pj.bean
import scala.reflect.BeanProperty

/**
 * Holds a reference to the given VariationType; null arguments are stored unchanged.
 */
class Variation(@BeanProperty var varType:VariationType, @BeanProperty var value:String)
