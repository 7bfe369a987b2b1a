package com.ibm.tpf.ztpf.sourcescan.model;

/**
 * An instance of this represents a reference to a precondition object in the preconditions category. 
 * Instances are used throughout the model to indicate locations where preconditions must be applied.
 * 
 */
public class PreconditionRefeferenceModelObject
implements 
ICodeScanModelObjectReference {
	
	private static final String S_UNRESOLVED_PRECONDITION = 
		ModelStringResources.getString("PreconditionRefeferenceModelObject.unresolvedPrecondition"); //$NON-NLS-1$
	/**
	 * Only id is persisted. The resolved precondition and parent rule are transient and must be
	 * rebuilt with resolveReference and setParent.
	 */
	private transient IDetectionPrecondition referencedPrecondition;
	private transient RuleModelObject parentRule;
	
	String id = null;
	
	/**
	 * Creates a new reference based on a provided precondition ID.
	 * 
	 * @param preconditionID The ID of the precondition to which this instance refers.
	 */
	public PreconditionRefeferenceModelObject(String preconditionID){
		id = preconditionID;
	}
	
	/**
	 * Creates a new instance that refers to the specified precondition object.
	 * 
	 * @param precondition The object to which this instance refers.
	 */
	public PreconditionRefeferenceModelObject(IDetectionPrecondition precondition){
		// precondition must not be null. This reference starts out already resolved.
		this.id = precondition.getID();
		referencedPrecondition = precondition;
	}

	/**
	 * Has no children.
	 * 
	 * @return null
	 */
	public ICodeScanModelObject[] getChildren() {
		// Callers get null, not an empty array.
		return null;
	}

	/**
	 * Gets the persistent ID of the referenced object, regardless of whether it can be resolved.
	 */
	public String getID() {
		return id;
	}

	/**
	 * Gets the string used to identify this precondition in the user interface - eg. dialogs and the precondition viewer in the editor.
	 * 
	 * @return A string description of the referenced precondition.  If the precondition could not be resolved, a string identifying the precondition as unresolved is returned.
	 */
	public String getName() {
		// An unresolved reference shows the unresolved text plus its ID; for ID "P7" the name ends
		// in " - P7".
		String name = S_UNRESOLVED_PRECONDITION + " - " + getID(); //$NON-NLS-1$
		
		if (referencedPrecondition != null){
			name = referencedPrecondition.getName();
		}
		
		return name;
	}

	/**
	 * Gets this object's parent, which will be a rule model object.
	 */
	public ICodeScanModelObject getParent() {
		return parentRule;
	}

	/**
	 * Gets the precondition instance to which this reference refers - which may be null if the reference could not be resolved successfully.
	 */
	public ICodeScanModelObjectInstance getReferencedObject() {
		return referencedPrecondition;
	}

	/**
	 * Resolve the precondition reference stored by this instance.  Ideally this method should be only be called when the model is being initialized or a new precondition is being created, since wrong 
	 * references will be established if preconditions are re-ID'ed after this method is called.
	 * 
	 * @param root All model category reference objects.  This instance will use this to look up the referenced precondition instance.
	 * 
	 * @return whether the reference was resolved successfully.
	 */
	public boolean resolveReference(RootReferences root) {
		
		// The earlier resolution is always replaced, so a failed lookup leaves this reference
		// unresolved.
		referencedPrecondition = root.preconditions.findPrecondition(id);
		
		if (referencedPrecondition != null){
			return true;
		}
		return false;
	}

	/**
	 * Clears the instance reference so it becomes unresolved.
	 */
	public void clearReference() {
		referencedPrecondition = null;
	}

	/**
	 * Sets the parent rule for this instance.
	 * 
	 * @param parent A rule model object containing the precondition.
	 */
	public void setParent(ICodeScanModelObject parent) {
		// Parents that are not rules are ignored, and the previous parent rule is kept.
		if (parent instanceof RuleModelObject){
			parentRule = (RuleModelObject)parent;
		}

	}
	
	/**
	 * Updates this reference to refer to the modified precondition and takes over its ID.
	 *  
	 * @param modifiedReference the modified precondition to which this instance refers.
	 * 
	 */
	public void updateReference(ICodeScanModelObject modifiedReference) {
		if (modifiedReference instanceof IDetectionPrecondition){
			this.referencedPrecondition = (IDetectionPrecondition)modifiedReference;
			// The ID is taken over so that a later resolveReference finds the modified
			// precondition. Objects that are not preconditions are ignored.
			id = modifiedReference.getID();
		}
	}
	
	/**
	 * Gets the global root precondition model object.
	 * 
	 * @return The precondition root.
	 */
	public ICodeScanModelRootObject getRoot(){
		return ModelManager.getPreconditionsRoot();
	}
	
	public boolean equals(Object other){
		boolean equal = false;
		
		// Equality needs the same ID and the same storage file on both resolved preconditions. An
		// unresolved reference equals nothing, not even itself.
		if (other instanceof ICodeScanModelObject && 
				(other instanceof PreconditionRefeferenceModelObject || 
				 other instanceof IDetectionPrecondition) && 
			   ((ICodeScanModelObject)other).getID().equals(getID())){
			
			try {
				IDetectionPrecondition precon = null;
	        	if (other != null && other instanceof PreconditionRefeferenceModelObject){
	        		precon = (IDetectionPrecondition)((PreconditionRefeferenceModelObject)other).getReferencedObject();
	        	} else if (other != null && other instanceof IDetectionPrecondition){
	        		precon = (IDetectionPrecondition)other;
	        	}

	        	if (precon == null || precon.getStorageFile() == null ||
	        		referencedPrecondition == null || referencedPrecondition.getStorageFile() == null){
	                equal = false;
	        	}
	        	else{
	        		equal = precon.getStorageFile().equals(referencedPrecondition.getStorageFile());
	        	}
	        	
	         } catch (Exception ex){
	        	 // Any exception during the comparison is printed and the objects are treated as
	        	 // unequal.
	        	 ex.printStackTrace();
	         }
		}
       
        return equal;
		
		
	}
}
