/*
 * Keeps at most one value per object and attribute name. It creates the value when none exists,
 * updates it when exactly one exists, and throws when several exist. The query and update
 * collaborators are abstract vars that the implementing class fills through setters before use.
 */
package com.elneren.service

import com.elneren.util.Logger
import com.elneren.model.{AttributeUpdate, AttributeQuery}
import com.pj.bean.AttributeValue

trait AttributeService[T] extends Logger
{
  var attrQuery: AttributeQuery[T]

  var attrUpdate: AttributeUpdate[T]

  def createOrUpdateAttributeValue(objectId: Int, name: String, value: String): Int =
  {
    val avs = attrQuery.findAttributeValuesByAttributeNameAndObject(name, objectId)
    // No value yet for this object and attribute, so a new one is created.
    if (avs.isEmpty)
    {
      createAttributeValue(objectId, name, value)
    }
    else
    {
      // More than one value means there is no single row to update, so the call fails instead of
      // picking one.
      if (avs.size > 1)
      {
        log.error(String.format("Attempted to create or update attribute with multiple values. objectId: %d, attrName: %s", objectId.asInstanceOf[AnyRef], name))
        throw new RuntimeException("Cannot create or update attribute with multiple values: ")
      }

      // update existing value
      val av = avs.get(0)
      av.setValue(value)
      attrUpdate.updateAttributeValue(av)
      // Returns the id of the existing value that was updated, which matches the id returned by
      // the create path.
      av.getId
    }
  }

  def createAttributeValue(objectId: Int, name: String, value: String): Int =
  {
    // Looks up the attribute definition by name, which the new value must reference.
    val attr = attrQuery.findAttributeByName(name)
    val av = new AttributeValue(objectId, attr, value)
    // The id of the new value comes from the update collaborator.
    attrUpdate.createAttributeValue(av)
  }
}

class AttributeServiceImpl[T] extends Logger with AttributeService[T]
{
  /**
   * Both collaborators stay null until their setters are called. Any service call before that will
   * fail.
   */
  var attrQuery: AttributeQuery[T] = null
  var attrUpdate: AttributeUpdate[T] = null

  def setAttrQuery(q: AttributeQuery[T])
  {
    attrQuery = q
  }

  def setAttrUpdate(q: AttributeUpdate[T])
  {
    attrUpdate = q
  }
}
