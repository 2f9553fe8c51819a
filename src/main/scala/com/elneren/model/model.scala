/*
 * Maps domain objects to iBATIS statements through Spring's SqlMapClientTemplate. Each repository
 * class pairs a statement namespace or a table name with generic read and write traits. Entity
 * repositories extend Base, which fixes a namespace such as "task" and picks a read-only or
 * read-write template on each call. The shared traits build statement ids by appending names like
 * ".findById" to that namespace. Attribute repositories instead pass a tableName inside a
 * parameter map, so one set of "attr." statements serves several attribute tables.
 */
package com.elneren.model

import com.pj.model.impl.ModelBase
import org.springframework.orm.ibatis.SqlMapClientTemplate
import com.elneren.bean._
import com.pj.bean.{Region, Country, AttributeValue, Attribute, Visitor}
import com.pj.util.ContextUtil
import java.io.Serializable
import scala.collection.JavaConversions._

//-----------------------------------------------------------------------------
// Exceptions
//-----------------------------------------------------------------------------

class NotFoundException(val namespace:String, val id: Int)
  extends RuntimeException(namespace +": "+id)

/**
 * Raised by findByName when the lookup returns no row; the message joins namespace and name with
 * ": ".
 */
class NotFoundByNameException(val namespace: String, val name:String)
  extends RuntimeException(namespace+": "+name)

//-----------------------------------------------------------------------------
// Base model traits
//-----------------------------------------------------------------------------

trait AttributeModel[T] extends ModelBase {
  /**
   * Target attribute table. Every map built by initParams carries it, so the same statements hit
   * "user_attributes" or "visitor_attributes" depending on the concrete class.
   */
  val tableName:String

  /**
   * Returns a new map on each call, so entries added by one method never carry over into another
   * call. Callers add their own keys after "tableName".
   */
  protected def initParams(): java.util.Map[String,Object] = {
    val params = new java.util.HashMap[String,Object]
    params.put("tableName", tableName)
    params
  }
}

trait AttributeUpdate[T] extends AttributeModel[T] {

  /**
   * Inserts the value into this instance's table and returns the key the insert reports, unboxed
   * from Integer to int.
   */
  def createAttributeValue(av:AttributeValue) = {
    val params = initParams
    params.put("av", av)
    getSqlMapClientTemplate.insert("attr.insertAttributeValue", params).asInstanceOf[Integer].intValue
  }

  def updateAttributeValue(av:AttributeValue) {
    val params = initParams
    params.put("av", av)
    getSqlMapClientTemplate.update("attr.updateAttributeValue", params)
  }

  /**
   * Returns the number of rows the delete removed.
   */
  def deleteAttributeValue(id:Int) = {
    val params = initParams
    params.put("id", id.asInstanceOf[AnyRef])
    getSqlMapClientTemplate.delete("attr.deleteAttributeValue", params)
  }

  /**
   * Removes every value attached to the object with this id, unlike deleteAttributeValue, which
   * targets one value row; returns the affected row count.
   */
  def deleteAttributeValuesByObject(id:Int) = {
    val params = initParams
    params.put("id", id.asInstanceOf[AnyRef])
    getSqlMapClientTemplate.delete("attr.deleteAttributeValuesByObject", params)
  }

}

/**
 * Trait for easier getting attribute values from different models
 */
trait AttributeQuery[T] extends AttributeModel[T] {

  /**
   * Looks up the attribute definition by name alone. No tableName is passed, so the result does
   * not depend on which attribute table this instance serves.
   */
  def findAttributeByName(name:String) = getSqlMapClientTemplate.
          queryForObject("attr.findAttributeByName", name).asInstanceOf[Attribute]

  def findAttributeValuesByAttributeNameAndObject(name:String, objectId:Int) = {
    val params = initParams
    params.put("name", name)
    params.put("objectId", objectId.asInstanceOf[AnyRef])
    getSqlMapClientTemplate.queryForList("attr.findAttributeValuesByAttributeNameAndObject", params).
            asInstanceOf[java.util.List[AttributeValue]]
  }

  /**
   * offset and limit go to the template, which skips offset rows and returns at most limit. For
   * example, offset 20 with limit 10 gives rows 21 to 30.
   */
  def findAttributeValuesByAttributeName(name:String, offset:Int, limit:Int) = {
    val params = initParams
    params.put("name", name)
    getSqlMapClientTemplate.queryForList("attr.findAttributeValuesByAttributeName", params, offset, limit).
    asInstanceOf[java.util.List[AttributeValue]]
  }

  /**
   * The count is unboxed with asInstanceOf[Int]; in Scala a null result unboxes to 0.
   */
  def findAttributeValueCountByAttributeNameAndValue(name:String, value:String): Int = {
    val params = initParams
    params.put("name", name)
    params.put("value", value)
    getSqlMapClientTemplate.queryForObject("attr.findAttributeValueCountByAttributeNameAndValue", params).
            asInstanceOf[Int]
  }

  def findAttributeValueCountByAttributeName(name:String): Int = {
    val params = initParams
    params.put("name", name)
    getSqlMapClientTemplate.queryForObject("attr.findAttributeValueCountByAttributeName", params).
            asInstanceOf[Int]
  }

  def findAttributeValueCountByObjectAndAttributeName(objectId:Int, name:String):Int = {
    val params = initParams
    params.put("name", name)
    // Int.box boxes the id just as asInstanceOf[AnyRef] does in the sibling methods.
    params.put("objectId", Int.box(objectId))
    getSqlMapClientTemplate.queryForObject("attr.findAttributeValueCountByObjectAndAttributeName", params).
            asInstanceOf[Int]
  }

}

//-----------------------------------------------------------------------------
// Attribute aware classes
//-----------------------------------------------------------------------------

class AttributeQueryImpl[T](val tableName:String) extends ModelBase with AttributeQuery[T]

/**
 * Supplies AttributeUpdate's tableName through the constructor; the subclasses below only choose
 * the table.
 */
class AttributeUpdateImpl[T](val tableName:String) extends ModelBase with AttributeUpdate[T]

class VisitorAttributeQueryImpl extends AttributeQueryImpl[Visitor]("visitor_attributes")

class UserAttributeQueryImpl extends AttributeQueryImpl[User]("user_attributes")

class UserAttributeUpdateImpl extends AttributeUpdateImpl[User]("user_attributes")

//-----------------------------------------------------------------------------
// Common model traits
//-----------------------------------------------------------------------------

class Base (val namespace: String){

  /**
   * Read-write template. Both template fields stay null until their setters run, and every query
   * dereferences the chosen one, so both must be set before the first call.
   */
  var sqlMapClientTemplate: SqlMapClientTemplate = null
  var sqlMapClientTemplateRO: SqlMapClientTemplate = null

  def setSqlMapClientTemplate(sqlMapClientTemplate: SqlMapClientTemplate) {
    this.sqlMapClientTemplate = sqlMapClientTemplate
  }

  def setSqlMapClientTemplateRO(sqlMapClientTemplate: SqlMapClientTemplate) {
    this.sqlMapClientTemplateRO = sqlMapClientTemplate
  }

  /**
   * Chosen on each call rather than once. During a request that ContextUtil marks read-only, the
   * same instance uses the read-only template, and this includes any write statement issued in
   * that request.
   */
  def getSqlMapClientTemplate() = if(ContextUtil.isRequestReadOnly) sqlMapClientTemplateRO else sqlMapClientTemplate

  /**
   * Short alias used by the generic traits below.
   */
  def template() = getSqlMapClientTemplate
}

trait IdentifiedUpdate[T<:HasId] extends Base  {

  /**
   * Runs "<namespace>.findByIdForUpdate" and throws instead of returning null, so callers always
   * get an entity. For example, namespace "task" with id 7 runs "task.findByIdForUpdate"; if no
   * row matches, it throws with the message "task: 7".
   */
  def findByIdForUpdate(id:Int) = {
    val x = template.queryForObject(namespace+".findByIdForUpdate", id).asInstanceOf[T]
    if(x == null) throw new NotFoundException(namespace, id)
    else x
  }

  /**
   * Returns the key reported by the namespace's insert statement, cast to Int.
   */
  def create(t:T) = template.insert(namespace+".insert", t).asInstanceOf[Int]

  def update(t:T) {template.update(namespace+".update", t)}

  /**
   * True only when exactly one row was deleted; zero rows, or more than one, yields false.
   */
  def delete(id:Int) = template.delete(namespace+".delete", id) == 1
  /**
   * Same result as delete, under a second name.
   */
  def deleteObject(id:Int) = delete(id)
}

trait UniqueNameUpdate[T<:HasUniqueName] extends Base {

  /**
   * Like delete, this is true only when exactly one row was removed.
   */
  def deleteByName(name:String) = template.delete(namespace+".deleteByName", name) == 1

}

trait IdentifiedQuery[T<:HasId] extends Base  {

  /**
   * The cast through AnyRef lets the null check compile for a generic result. A missing row
   * becomes NotFoundException rather than a null return.
   */
  def findById(id:Int) : T = {
    val x = template.queryForObject(namespace+".findById", id).asInstanceOf[T]
    if(x.asInstanceOf[AnyRef] == null) throw new NotFoundException(namespace, id)
    else x
  }
}

trait UniqueNameQuery[T <: HasUniqueName] extends Base {

  /**
   * Throws NotFoundByNameException when no row matches. findOptionByName runs the same statement
   * but returns None, so the caller chooses how a miss is reported by picking the method.
   */
  def findByName(name:String) = {
    val x = template.queryForObject(namespace+".findByName", name).asInstanceOf[T]
    if(x.asInstanceOf[AnyRef] == null) throw new NotFoundByNameException(namespace, name)
    else x
  }

  def findOptionByName(name:String) = {
    val x = template.queryForObject(namespace+".findByName", name).asInstanceOf[T]
    if(x.asInstanceOf[AnyRef] == null) None else Some(x)
  }

}

trait Query[T] extends Base  {

  /**
   * Unpaged list of every row; the overload below runs the same statement with offset and limit.
   */
  def findAll() = template.queryForList(namespace+".findAll").asInstanceOf[java.util.List[T]]

  def findAll(offset:Int, limit:Int) = template.queryForList(namespace+".findAll", offset, limit).asInstanceOf[java.util.List[T]]

  /**
   * Unboxes the count; a null result would unbox to 0.
   */
  def findCount() = template.queryForObject(namespace+".findCount").asInstanceOf[Int]

}

//-----------------------------------------------------------------------------
// Entity traits
//-----------------------------------------------------------------------------

trait TaskUpdate extends IdentifiedUpdate[Task]
trait TaskQuery extends IdentifiedQuery[Task] with Query[Task] {

  /**
   * With the "task" namespace this runs "task.findAllByUser", passing the user id.
   */
  def findAllTasksByUser(id:Int) = template.queryForList(namespace+".findAllByUser", id).asInstanceOf[java.util.List[Task]]
}
/**
 * The query and update classes share the "task" namespace, so both resolve to statements under
 * "task.".
 */
class TaskQueryImpl extends Base("task") with TaskQuery
class TaskUpdateImpl extends Base("task") with TaskUpdate

trait ProductAttachmentUpdate extends IdentifiedUpdate[ProductAttachment]
trait ProductAttachmentQuery extends IdentifiedQuery[ProductAttachment] with Query[ProductAttachment] {

  /**
   * Same method name as in RelatedProductQuery, but a different statement runs, because the prefix
   * differs: "prodAttach.findAllByProduct" versus "relatedProduct.findAllByProduct".
   */
  def findAllByProduct(productId:Int) = template.
      queryForList(namespace + ".findAllByProduct", productId).asInstanceOf[java.util.List[ProductAttachment]]

}
class ProductAttachmentQueryImpl extends Base("prodAttach") with ProductAttachmentQuery
class ProductAttachmentUpdateImpl extends Base("prodAttach") with ProductAttachmentUpdate

trait RelatedProductUpdate extends IdentifiedUpdate[RelatedProduct]
trait RelatedProductQuery extends IdentifiedQuery[RelatedProduct] with Query[RelatedProduct] {

  def findAllByProduct(productId:Int) = template.
      queryForList(namespace + ".findAllByProduct", productId).asInstanceOf[java.util.List[RelatedProduct]]

}
class RelatedProductQueryImpl extends Base("relatedProduct") with RelatedProductQuery
class RelatedProductUpdateImpl extends Base("relatedProduct") with RelatedProductUpdate

/**
 * Unlike the other update traits, this one also mixes in Query and UniqueNameUpdate, so the update
 * instance can list rows and delete by name.
 */
trait AppVariableUpdate extends IdentifiedUpdate[AppVariable]
  with Query[AppVariable] with UniqueNameUpdate[AppVariable]
trait AppVariableQuery extends IdentifiedQuery[AppVariable]
  with Query[AppVariable]
  with UniqueNameQuery[AppVariable] {

  /**
   * The pattern is passed on unchanged; the caller or the mapped statement decides what counts as
   * a match.
   */
  def findByNameLike(like:String) = template.queryForList(namespace+".findByNameLike", like).asInstanceOf[java.util.List[AppVariable]]

}
class AppVariableQueryImpl extends Base("appVar") with AppVariableQuery
class AppVariableUpdateImpl extends Base("appVar") with AppVariableUpdate

trait AccountUpdate extends IdentifiedUpdate[Account]
trait AccountQuery extends IdentifiedQuery[Account] with Query[Account] {

  /**
   * Matches on the raw result: no row gives None and an Account gives Some. A result of any other
   * type would throw a MatchError.
   */
  def findByEmail(email:String) = template.queryForObject(namespace+".findByEmail", email) match {
    case null => None
    case x:Account => Some(x)
  }
}
class AccountQueryImpl extends Base("account") with AccountQuery
class AccountUpdateImpl extends Base("account") with AccountUpdate

trait CartDiscountUpdate extends IdentifiedUpdate[CartDiscount]{
  /**
   * Returns the number of rows removed for the cart; zero is a valid result.
   */
  def deleteAllByCart(id:Int) = template.delete(namespace+".deleteAllByCart", id)
}
trait CartDiscountQuery extends IdentifiedQuery[CartDiscount] with Query[CartDiscount]
class CartDiscountQueryImpl extends  Base("cartDiscount") with CartDiscountQuery
class CartDiscountUpdateImpl extends Base("cartDiscount") with CartDiscountUpdate

trait CartItemDiscountUpdate extends IdentifiedUpdate[CartItemDiscount]{
  def deleteAllByCart(id:Int) = template.delete(namespace+".deleteAllByCart", id)
}
trait CartItemDiscountQuery extends IdentifiedQuery[CartItemDiscount] with Query[CartItemDiscount]
class CartItemDiscountQueryImpl extends  Base("cartItemDiscount") with CartItemDiscountQuery
class CartItemDiscountUpdateImpl extends Base("cartItemDiscount") with CartItemDiscountUpdate

trait BatchUpdate extends IdentifiedUpdate[Batch]
trait BatchQuery extends IdentifiedQuery[Batch] with Query[Batch]
class BatchQueryImpl extends Base("batch") with BatchQuery
class BatchUpdateImpl extends Base("batch") with BatchUpdate

trait CountryQuery extends IdentifiedQuery[Country] with Query[Country]
class CountryQueryImpl extends Base("country") with CountryQuery

trait RegionQuery extends IdentifiedQuery[Region] with Query[Region]
class RegionQueryImpl extends Base("region") with RegionQuery

trait BatchOrderQuery extends IdentifiedQuery[BatchOrder] with Query[BatchOrder] {

  def findAllByBatch(id:Int) = template.queryForList(namespace+".findAllByBatch", id).asInstanceOf[java.util.List[BatchOrder]]
}
class BatchOrderQueryImpl extends Base("batchOrder") with BatchOrderQuery

trait PersistentUserLoginUpdate extends IdentifiedUpdate[PersistentUserLogin] {

  def updateBySeries(series:String, token:String, lastAccessed:java.util.Date) {
    // The Scala Map is converted with mapAsJavaMap because the template takes a java.util.Map. The
    // keys "series", "token" and "lastAccessed" are the names the statement reads.
    template.update(namespace+".updateBySeries", mapAsJavaMap(Map("series" -> series, "token" -> token, "lastAccessed" -> lastAccessed)))
  }

  /**
   * The delete count is discarded, so an email with no logins passes silently.
   */
  def deleteByUserEmail(email:String) {
    template.delete(namespace+".deleteByUserEmail", email)
  }
}
trait PersistentUserLoginQuery extends IdentifiedQuery[PersistentUserLogin] with Query[PersistentUserLogin] {
  /**
   * Same pattern as findByEmail: no row gives None and a PersistentUserLogin gives Some.
   */
  def findBySeries(series:String) = template.queryForObject(namespace+".findBySeries", series) match {
    case null => None
    case x:PersistentUserLogin => Some(x)
  }
}
class PersistentUserLoginQueryImpl extends Base("pul") with PersistentUserLoginQuery
class PersistentUserLoginUpdateImpl extends Base("pul") with PersistentUserLoginUpdate

/**
 * Shared by the order-update and batch-update classes below; only their namespaces separate them.
 */
trait ObjectUpdateUpdate extends IdentifiedUpdate[ObjectUpdate]
trait ObjectUpdateQuery extends IdentifiedQuery[ObjectUpdate] with Query[ObjectUpdate] {

  /**
   * Passes flag as the only statement parameter, with offset and limit applied as paging by the
   * template.
   */
  def findAllByFlagMaskNotForUpdate(flag: Int, offset: Int, limit: Int): java.util.List[ObjectUpdate] =
    template.queryForList(namespace+".findAllByFlagMaskNotForUpdate", flag, offset, limit).
            asInstanceOf[java.util.List[ObjectUpdate]]
}
/**
 * Uses the "orderUpdate" namespace; BatchUpdateQueryImpl mixes in the same trait under
 * "batchUpdate", so both run statements of the same name.
 */
class OrderUpdateQueryImpl extends Base("orderUpdate") with ObjectUpdateQuery
class OrderUpdateUpdateImpl extends Base("orderUpdate") with ObjectUpdateUpdate

class BatchUpdateQueryImpl extends Base("batchUpdate") with ObjectUpdateQuery
class BatchUpdateUpdateImpl extends Base("batchUpdate") with ObjectUpdateUpdate

trait ExpiredCartItemUpdate extends IdentifiedUpdate[ExpiredCartItem] {
  def deleteAllByCart(id:Int) = template.delete(namespace+".deleteAllByCart", id)
}
trait ExpiredCartItemQuery extends IdentifiedQuery[ExpiredCartItem] with Query[ExpiredCartItem]
class ExpiredCartItemQueryImpl extends Base("expiredCartItem") with ExpiredCartItemQuery
class ExpiredCartItemUpdateImpl extends Base("expiredCartItem") with ExpiredCartItemUpdate

//-----------------------------------------------------------------------------
// Entities with attributes
//-----------------------------------------------------------------------------

trait UserUpdate extends AttributeUpdate[User] {
  /**
   * Creates new user.
   *
   * @param user user to create
   * @return created user's identifier
   */
  def createUser(user:User):Int

  /**
   * Updates provided user
   * @param user user to update
   */
  def updateUser(user:User)

  /**
   * Deletes user by identifier
   */
  def deleteUser(id:Int):Int

  // user roles
  def createUserUserRole(userId:Int, roleId:Int)
  /**
   * Overload that identifies the role by its name instead of its id.
   */
  def createUserUserRole(userId:Int, role:String)
  def deleteAllUserRolesByUser(id:Int):Int
}

/**
 * Abstract read interface for users. Its implementation below returns null for a missing user
 * rather than throwing, unlike IdentifiedQuery.
 */
trait UserQuery extends AttributeQuery[User] {

  def findUserById(id:Int):User

  def findUserByMail(mail:String):User

  def findAllUsers():Seq[User]

  def findAllUserRoles():Seq[UserRole]

}

/**
 * Provides database access to users
 */
class UserQueryImpl extends ModelBase with UserQuery with AttributeQuery[User] {

  /**
   * Same table as UserAttributeQueryImpl, so attribute lookups through this class hit the same
   * rows.
   */
  val tableName = "user_attributes"

   // Returns null when no row matches, since the template result is cast without a check.
   def findUserById(id: Int) = getSqlMapClientTemplate.queryForObject("user.findUserById", id).asInstanceOf[User]
  
   def findUserByMail(mail: String) = getSqlMapClientTemplate.queryForObject("user.findUserByEmail", mail).asInstanceOf[User]
    
   // asScalaBuffer wraps the Java list so it can be returned as a Seq.
   def findAllUsers(): Seq[User] = asScalaBuffer(getSqlMapClientTemplate.queryForList("user.findAllUsers").asInstanceOf[java.util.List[User]])
    
   def findAllUserRoles(): Seq[UserRole] = asScalaBuffer(getSqlMapClientTemplate.queryForList("user.findAllUserRoles").asInstanceOf[java.util.List[UserRole]])

}

/**
 * Provides database updates related to users
 */
class UserUpdateImpl extends ModelBase with UserUpdate with AttributeUpdate[User] {

  val tableName = "user_attributes"

  /**
   * These methods go through ModelBase's getSqlMapClientTemplate with fixed "user." statement ids,
   * not through Base's namespace prefix.
   */
  def createUser(user: User) = getSqlMapClientTemplate.insert("user.insertUser", user).asInstanceOf[Int]
  
  def updateUser(user: User) {getSqlMapClientTemplate.update("user.updateUser", user)}
  
  def deleteUser(id: Int) = getSqlMapClientTemplate.delete("user.deleteUser", id)
  
  /**
   * Boxes both ids into a new map for "user.insertUserUserRole"; the insert result is ignored.
   */
  def createUserUserRole(userId: Int, roleId: Int) {
    val params = new java.util.HashMap[String, Any]
    params.put("userId", userId.asInstanceOf[java.lang.Integer])
    params.put("roleId", roleId.asInstanceOf[java.lang.Integer])
     
    getSqlMapClientTemplate.insert("user.insertUserUserRole", params)
  }
  
  /**
   * Sends the role name instead of an id, to the separate "user.insertUserUserRoleByRoleName"
   * statement.
   */
  def createUserUserRole(userId: Int, role: String) {
    val params = new java.util.HashMap[String, Any]
    params.put("userId", userId.asInstanceOf[java.lang.Integer])
    params.put("role", role)
     
    getSqlMapClientTemplate.insert("user.insertUserUserRoleByRoleName", params)
  }
  
  /**
   * Returns how many role links were removed for the user.
   */
  def deleteAllUserRolesByUser(id:Int) = getSqlMapClientTemplate.delete("user.deleteUserUserRolesByUser", id)

}

/**
 * Provides database access to an appropriate key-value stores
 */
class ObjectStoreQueryImpl extends ModelBase with ObjectStoreQuery {
  /**
   * Paged list of every stored value in the domain; the template applies offset and limit.
   */
  def getAll(domain: String, offset: Int, limit: Int) =
    getSqlMapClientTemplate.queryForList("os.findByDomain", domain, offset, limit).asInstanceOf[java.util.List[Serializable]]

  /**
   * Unboxes the count for the domain; a null result would unbox to 0.
   */
  def count(domain: String) = getSqlMapClientTemplate.queryForObject("os.findCountByDomain", domain).asInstanceOf[Int]

  /**
   * Both keys are cast to AnyRef so the map converts to a Java map of objects. No row gives None;
   * a row gives the stored Serializable in Some.
   */
  def get(domain: String, id: String) = {
    val params = Map("domain" -> domain.asInstanceOf[AnyRef], "id" -> id.asInstanceOf[AnyRef])

    val x = getSqlMapClientTemplate.queryForObject("os.findByDomainAndId", mapAsJavaMap(params)).asInstanceOf[Serializable]
    if (x == null) None else Some(x)
  }
}

/**
 * Provides database access to an appropriate key-value stores
 */
class ObjectStoreUpdateImpl extends ModelBase with ObjectStoreUpdate {
  /**
   * One "os.insertOrUpdate" statement handles both new and existing keys; returns true when the
   * reported update count is above zero.
   */
  def put(domain: String, id: String, obj: Serializable) =
    getSqlMapClientTemplate.update("os.insertOrUpdate", mapAsJavaMap(Map("domain" -> domain, "id" -> id, "value" -> obj))) > 0

  /**
   * True when at least one row was removed, so an absent key gives false.
   */
  def delete(domain: String, id: String) =
    getSqlMapClientTemplate.delete("os.deleteByDomainAndId", mapAsJavaMap(Map("domain" -> domain, "id" -> id))) > 0
}

/**
 * Read side of the store. The implementation above also offers getAll and count beyond this trait.
 */
trait ObjectStoreQuery {
  def get(domain:String, key:String):Option[Serializable]
}

trait ObjectStoreUpdate {
  def put(domain:String, key:String, obj:Serializable):Boolean
  def delete(domain:String, key:String):Boolean
}

import ImagePreset.Action

/**
 * Read access to image presets and their actions; Action is the nested type imported from
 * ImagePreset.
 */
trait ImageQuery {
  def findImagePresetById(id:Int):ImagePreset
  def findAllImagePresets():java.util.List[ImagePreset]
  def findActionById(id:Int):Action
}

trait ImageUpdate {
  def createImagePreset(preset:ImagePreset):Int
  def deleteImagePreset(id:Int):Int

  def createAction(action:Action):Int
  def updateAction(action:Action)
  def deleteAction(id:Int):Int
  def deleteActionsByImagePreset(id:Int):Int  
}

/**
 * Single-row lookups here return null when nothing matches, as results are cast without a check.
 */
class ImageQueryImpl extends ModelBase with ImageQuery {
    
  def findImagePresetById(id: Int): ImagePreset = 
    getSqlMapClientTemplate().queryForObject("image.findImagePresetById", id).asInstanceOf[ImagePreset]

  def findAllImagePresets() = 
    getSqlMapClientTemplate().queryForList("image.findAllImagePresets").asInstanceOf[java.util.List[ImagePreset]]
  
  def findActionById(id: Int): Action = 
    getSqlMapClientTemplate().queryForObject("image.findActionById", id).asInstanceOf[Action]
  
}

class ImageUpdateImpl extends ModelBase with ImageUpdate {
  
  /**
   * Returns the key reported by "image.insertImagePreset", cast to Int.
   */
  def createImagePreset(preset: ImagePreset): Int = {
    getSqlMapClientTemplate().insert("image.insertImagePreset", preset).asInstanceOf[Int]
  }
  
  /**
   * Removes only the preset row. Its actions are removed by deleteActionsByImagePreset, which this
   * method does not call.
   */
  def deleteImagePreset(id: Int) = getSqlMapClientTemplate().delete("image.deleteImagePresetById", id)

  def createAction(action: Action) = getSqlMapClientTemplate().insert("image.insertAction", action).asInstanceOf[Int]

  def updateAction(action: Action) {getSqlMapClientTemplate().update("image.updateAction", action)}

  def deleteAction(id: Int) = getSqlMapClientTemplate().delete("image.deleteActionById", id)

  /**
   * Returns the number of actions removed for the given preset id.
   */
  def deleteActionsByImagePreset(id: Int) = getSqlMapClientTemplate().delete("image.deleteActionsByImagePreset", id)
}
