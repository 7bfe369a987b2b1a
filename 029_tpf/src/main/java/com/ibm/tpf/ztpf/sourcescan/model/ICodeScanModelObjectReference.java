package com.ibm.tpf.ztpf.sourcescan.model;

/**
 * Interface which represents the methods required to make an object a
 * reference that can be used to instantiate objects in the reference model.
 * 
 *
 */
public interface ICodeScanModelObjectReference extends ICodeScanModelObject {

	/**
	 * Returns the root reference model object
	 * 
	 * @return
	 */
	public ICodeScanModelRootObject getRoot();
	
	/**
	 * Sets the parent object for this reference
	 * @param parent
	 */
	public void setParent(ICodeScanModelObject parent);
	
	/**
	 * Performs the required linking to resolve the object reference
	 * 
	 * @param references the RootReferences
	 * @return true if successful
	 */
	public boolean resolveReference(RootReferences references);
	
	/**
	 * Returns the object referenced by this reference
	 * 
	 * @return
	 */
	public ICodeScanModelObjectInstance getReferencedObject();
	
	/**
	 * Updates the reference after instance is linked to another instance.
	 * 
	 * @param other
	 */
	public void updateReference(ICodeScanModelObject other);
	
	/**
	 * Clears the reference
	 */
	public void clearReference();
}
