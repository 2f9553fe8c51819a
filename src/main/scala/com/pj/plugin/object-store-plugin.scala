/*
 * Defines a keyed store of serializable values scoped to one domain, and a database-backed store
 * that passes its fixed domain on every call. Writes and deletes go to objectStoreUpdate and reads
 * go to objectStoreQuery. Both start null and must be set through their bean setters before any
 * store call.
 */
package com.pj.plugin;

import scala.beans.BeanProperty

import com.elneren.model.ObjectStoreQuery
import com.elneren.model.ObjectStoreUpdate

abstract trait ObjectStore[T <: java.io.Serializable] extends Plugin {
  def getDomain() : String;
  def put(key : String, value : T) : Boolean;
  def delete(key : String) : Boolean;
  def get(key : String) : Option[T];
}

class DatabaseObjectStore[T <: java.io.Serializable](id : String, private val domain : String) extends PluginAdapter(id) with ObjectStore[T] {
  
  @BeanProperty var objectStoreQuery : ObjectStoreQuery = null;
  @BeanProperty var objectStoreUpdate : ObjectStoreUpdate = null;
  
  override def getDomain() : String = domain;
  override def put(key : String, value : T) : Boolean = objectStoreUpdate.put(domain, key, value);
  override def delete(key : String) : Boolean = objectStoreUpdate.delete(domain, key);
  override def get(key : String) : Option[T] = {
    val res = objectStoreQuery.get(domain, key);
    res match {
      case Some(x) => {
        // The cast to T is unchecked because of erasure, so a wrongly typed value only fails where
        // the caller uses it.
        return Some(x.asInstanceOf[T]);
      }
      case None => {
        return None;
      }
    }
  }
 
}
