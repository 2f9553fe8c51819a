package com.elneren.model

import com.ibatis.sqlmap.client.extensions.{ParameterSetter, ResultGetter, TypeHandlerCallback}
import org.apache.commons.lang.SerializationUtils

/**
 * The object store's values (namespace os): a Serializable value is written as the bytes of its
 * Java serialization and read back as the object.
 */
class SerializableTypeHandler extends TypeHandlerCallback {
  def setParameter(setter: ParameterSetter, value: AnyRef) {
    setter.setBytes(SerializationUtils.serialize(value.asInstanceOf[java.io.Serializable]))
  }

  def getResult(getter: ResultGetter): AnyRef = SerializationUtils.deserialize(getter.getBytes)

  def valueOf(s: String): AnyRef = s
}
