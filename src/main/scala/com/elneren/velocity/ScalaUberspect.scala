package com.elneren.velocity

import scala.collection.JavaConversions._

import java.util.Iterator
import org.apache.velocity.util.introspection._
import UberspectImpl.VelGetterImpl

class ScalaUberspect extends UberspectImpl {
  override def getIterator(obj:Object, info:Info): Iterator[_] = {
    obj match {
      // Scala Iterables and Iterators are wrapped as Java iterators so templates can loop over
      // them. Everything else takes the default path.
      case x:scala.Iterable[_] => asJavaCollection(x).iterator
      case x:scala.Iterator[_] => asJavaIterator(x)
      case _ => super.getIterator(obj, info)
    }
  }

  override def getPropertyGet(obj:Object, identifier:String, info:Info):VelPropertyGet = {
    if (obj == null)
      return null

    val claz = obj.getClass()

    // Get a PropertyExecutor which will return us methods
    // as well as Scala method calls
    val executor = new ScalaPropertyExecutor(this.log,
      this.introspector, claz, identifier)

    // The executor is alive only if discover found a method, either a Scala accessor or a default
    // getter.
    if (executor.isAlive())
      return new VelGetterImpl(executor)

    // Otherwise, resort to default introspector (bean access, etc.)
    return super.getPropertyGet(obj, identifier, info) 
  }
}
