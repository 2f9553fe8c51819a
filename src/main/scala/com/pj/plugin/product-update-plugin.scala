/*
 * Defines before and after hooks around creating, updating and deleting products and their
 * attribute values. An adapter's before hooks all return true and its after hooks do nothing.
 * Creation after hooks also receive an Int id. Delete hooks take only an id, not the object.
 * Subclassing the adapter lets a plugin override just the hooks it cares about.
 */
package com.pj.plugin;

import com.pj.bean.AttributeValue;
import com.pj.bean.Product;

trait ProductUpdatePlugin extends Plugin {
        
    def beforeCreateProduct(p : Product) : Boolean;
    def afterCreateProduct(p : Product, id : Int);
        
    def beforeUpdateProduct(p : Product) : Boolean;
    def afterUpdateProduct(p : Product);
        
    def beforeDeleteProduct(id : Int) : Boolean;
    def afterDeleteProduct(id : Int);
        
    def beforeCreateProductAttribute(av : AttributeValue) : Boolean;
    def afterCreateProductAttribute(av : AttributeValue, id : Int);
        
    def beforeUpdateProductAttribute(av : AttributeValue) : Boolean;
    def afterUpdateProductAttribute(av : AttributeValue);
        
    def beforeDeleteProductAttribute(id : Int) : Boolean;
    def afterDeleteProductAttribute(id : Int);
}

/**
 * Concrete defaults for every hook, so nothing is left abstract for subclasses.
 */
class ProductUpdatePluginAdapter(id : String) extends PluginAdapter(id) with ProductUpdatePlugin {
  
    def beforeCreateProduct(p : Product) : Boolean = true;
    /**
     * Inside this method id is the Int parameter, shadowing the adapter's String constructor id.
     */
    def afterCreateProduct(p : Product, id : Int) {};
        
    def beforeUpdateProduct(p : Product) : Boolean = true;
    def afterUpdateProduct(p : Product) {};
        
    def beforeDeleteProduct(id : Int) : Boolean = true;
    def afterDeleteProduct(id : Int) {};
        
    def beforeCreateProductAttribute(av : AttributeValue) : Boolean = true;
    def afterCreateProductAttribute(av : AttributeValue, id : Int) {};
        
    def beforeUpdateProductAttribute(av : AttributeValue) : Boolean = true;
    def afterUpdateProductAttribute(av : AttributeValue) {};
        
    def beforeDeleteProductAttribute(id : Int) : Boolean = true;
    def afterDeleteProductAttribute(id : Int) {};
    
}
