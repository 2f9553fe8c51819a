package com.pj.bean
import scala.reflect.BeanProperty

class VariationType(@BeanProperty var name:String, @BeanProperty var description:String) extends Identable
