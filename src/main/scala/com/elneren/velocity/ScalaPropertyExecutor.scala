package com.elneren.velocity

import org.apache.velocity.util.introspection.Introspector
import org.apache.velocity.runtime.parser.node.PropertyExecutor
import org.apache.velocity.runtime.log.Log

/**
 * <p>
 * ScalaPropertyExecutor gets specified methods from classes,
 * as well as Scala method calls.
 * </p>
 */
class ScalaPropertyExecutor(log:Log, introspector:Introspector, clazz:Class[_], property:String) extends PropertyExecutor(log, introspector, clazz, property) {
  override def discover(clazz:Class[_], property:String) {
    val empty = Array[Object]()
    // First tries a no-argument method named exactly like the property, which matches Scala
    // accessors such as name rather than getName.
    setMethod(introspector.getMethod(clazz, property, empty))

    // fall back to the default property lookup
    if (! isAlive()) {
      super.discover(clazz, property)
    }
  }

  /**
   *  execute a method against the specified object.
   *  FIXME: Should return JBoolean for those that ask for is methods
   *
   *  @param o
   *  @return Object
   */
  override def execute(o:Object):Object = super.execute(o)
}
