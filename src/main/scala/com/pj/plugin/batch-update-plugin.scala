/*
 * Defines before and after hooks around creating, updating and deleting batches and moving orders
 * in and out of them, plus an adapter with no-op defaults. Each before hook returns a Boolean and
 * takes the same arguments as its after hook; only afterCreateBatch also gets an Int id. The
 * adapter returns true from every before hook and does nothing after, so a subclass overrides only
 * the hooks it needs.
 */
package com.pj.plugin;

import com.pj.bean.Batch;

trait BatchUpdatePlugin extends Plugin {
  
    def beforeCreateBatch(b : Batch) : Boolean;
    def afterCreateBatch(b : Batch, id : Int);
    
    def beforeUpdateBatch(b : Batch) : Boolean;
    def afterUpdateBatch(b : Batch);
    
    def beforeAddOrderToBatch(bid : Int, oid : Int) : Boolean;
    def afterAddOrderToBatch(bid : Int, oid : Int);
    
    def beforeRemoveOrderFromBatch(bid : Int, oid : Int) : Boolean;
    def afterRemoveOrderFromBatch(bid : Int, oid : Int);
    
    /**
     * The bulk variant takes an array of order ids in one call, beside the single-order hooks
     * above.
     */
    def beforeAddOrdersToBatch(bid : Int, oids : Array[Int]) : Boolean;
    def afterAddOrdersToBatch(bid : Int, oids : Array[Int]);
    
    def beforeDeleteBatch(id : Int) : Boolean;
    def afterDeleteBatch(id : Int);
}

class BatchUpdatePluginAdapter(id : String) extends PluginAdapter(id) with BatchUpdatePlugin {
  
  def beforeCreateBatch(b : Batch) : Boolean = true;
  /**
   * Here id is the Int parameter, which shadows the adapter's String constructor id.
   */
  def afterCreateBatch(b : Batch, id : Int) {}
  
  def beforeUpdateBatch(b : Batch) : Boolean = true;
  def afterUpdateBatch(b : Batch) {}
  
  def beforeAddOrderToBatch(bid : Int, oid : Int) : Boolean = true;
  def afterAddOrderToBatch(bid : Int, oid : Int) {}
    
  def beforeRemoveOrderFromBatch(bid : Int, oid : Int) : Boolean = true;
  def afterRemoveOrderFromBatch(bid : Int, oid : Int) {}
    
  def beforeAddOrdersToBatch(bid : Int, oids : Array[Int]) : Boolean = true;
  def afterAddOrdersToBatch(bid : Int, oids : Array[Int]) {}
    
  def beforeDeleteBatch(id : Int) : Boolean = true;
  def afterDeleteBatch(id : Int) {}
  
}
