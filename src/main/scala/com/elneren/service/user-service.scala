/*
 * Deletes a user by first removing its role links and its attribute values through userUpdate,
 * then the user itself; the Int returned is deleteUser's result.
 */
package com.elneren.service

import scala.beans.BeanProperty

import com.elneren.model.{UserQuery,UserUpdate}

trait UserService {
  def delete(id:Int):Int
}
class UserServiceImpl extends UserService {
  @BeanProperty var userQuery:UserQuery = null
  @BeanProperty var userUpdate:UserUpdate = null

  /**
   * Delete a user
   */
  def delete(id:Int) = {
    // Remove from roles. 
    userUpdate.deleteAllUserRolesByUser(id)

    // Delete attributes
    userUpdate.deleteAttributeValuesByObject(id)

    // Delete user
    userUpdate.deleteUser(id)
  }
}
