package com.ibm.tpf.ztpf.sourcescan.model;

/**
 * Common contract for nodes of the scan model tree. The implementations here compare equal by ID,
 * so an ID must stay stable once the object is in the model.
 */
public interface ICodeScanModelObject
{

   /**
    * Retrieve the object's children
    * 
    * @return array; may be 0 length
    */
   public ICodeScanModelObject[] getChildren();

   /**
    * Object's parent. May be null if object is true parent of a tree (such as RootCategoryModelObject)
    * 
    * @return parent, null if tree is true root of data model
    */
   public ICodeScanModelObject getParent();

   /**
    * Returns name of the object in the model. Names are specific to the object and translatable. Keep naming unique to
    * avoid confusing users.
    * 
    * @return the name of the object
    */
   public String getName();

   /**
    * Retrieves the unique identifier of the object. IDs should never be shared
    * between objects and each ID generated but the Model should be guaranteed to
    * be unique for the entire model for all time. An ID should be provided as
    * non-translatable.
    * 
    * @return the id of the object
    */
   public String getID();
}
