package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * Template precondition for comparing detection result positions to the output
 * from templatized detectors.
 *
 */
public class PreconditionTemplatedRule 
implements 
IDetectionPrecondition {
	
	/**
	 * preconditionID is drawn from ModelManager when not supplied. file is transient and does not
	 * survive serialization.
	 */
	private String preconditionID;
	private ITemplatedSourceScanRule rule;
	private String name;
	private ISourceFileElementLocation location;
	
	private boolean isNegative = false;

	private transient SourceScanConfigurationFileEntry file;

	/**
	 * Creates a new precondition that uses the provided rule instance to
	 * resolve violations.
	 * 
	 * @param name The name to be associated with the precondition.
	 * @param location Where the precondition is to be applied.
	 * @param preconditionRule The rule instance to be used to validate the results.
	 * @param file The file in which the precondition parent rule is stored.
	 */
	public PreconditionTemplatedRule(String name, ISourceFileElementLocation location, ITemplatedSourceScanRule preconditionRule, 
			SourceScanConfigurationFileEntry file){
		this.rule = preconditionRule;
		this.file = file;
		this.location = location;
		this.name = name;
		
		// A new precondition draws the next free model ID.
		preconditionID = ModelManager.getNextAvailableID();
	}
	
	/**
	 * Creates a new precondition that uses the provided rule instance to
	 * resolve violations.
	 * 
	 * @param id the id of the new object. 
	 * @param name The name to be associated with the precondition.
	 * @param location Where the precondition is to be applied.
	 * @param preconditionRule The rule instance to be used to validate the results.
	 * @param file The file in which the precondition parent rule is stored.
	 */
	public PreconditionTemplatedRule(String id, String name, ISourceFileElementLocation location, ITemplatedSourceScanRule preconditionRule, 
			SourceScanConfigurationFileEntry file){
		// Used when the ID already exists, such as on load. No new ID is drawn.
		this.preconditionID = id;
		this.rule = preconditionRule;
		this.file = file;
		this.location = location;
		this.name = name;
		
	}
	


	/**
	 * Gets the precondition detector.
	 */
	public ISourceScanRule getPreconditionDetector() {
		return rule;
	}


	/**
	 * Precondition objects don't have children.
	 * 
	 * @return null;
	 */
	public ICodeScanModelObject[] getChildren() {
		return null;
	}


	/**
	 * Returns the code scan file in which the precondition parent is stored.
	 */
	public SourceScanConfigurationFileEntry getStorageFile() {
		return file;
	}
	
	/**
	 * Returns the id of the object.
	 */
	public String getID() {
		return preconditionID;
	}


	/**
	 * Gets the string used to identify this precondition in the 
	 * user interface - eg. dialogs and the precondition viewer.
	 * 
	 * @return The name of the precondition.
	 */
	public String getName() {
		return this.name;
	}


	/**
	 * Returns null since this precondition is encountered in the preconditions root category.
	 */
	public ICodeScanModelObject getParent() {
		return null;
	}
	
	/**
	 * 
	 * @return where in the scanned elements this precondition will apply.
	 */
	public ISourceFileElementLocation getLocation(){
		return location;
	}


	/**
	 * Sets the ID for the object.
	 * 
	 * @param id The ID that is guaranteed to be unique.
	 * 
	 */
	public void setID(String id) {
		this.preconditionID = id;
	
		// References created earlier keep the old ID until their updateReference is called.
		markDirty();
	}
	
	/** 
	 * Sets the location at which the precondition will apply in the scanned elements.
	 * @param location the location of the precondition.
	 */
	public void setLocation(ISourceFileElementLocation location){
		this.location = location;
		
		markDirty();
	}
	
	
	private void markDirty(){
		// Without a storage file, changes are not tracked for saving.
		if (file != null){
			file.markDirty();
		}
	}
	
	/**
	 * Sets the precondition name.
	 * 
	 * @param name The name of the precondition, which may be any string.
	 *    Note that the String shouldn't be too long - i.e. don't use a sentence or paragraph
	 *    for it, since it will be used in lists and menu items.
	 *    
	 */
	public void setName(String name) {
		this.name = name;
	
		markDirty();
	}
	
	/**
	 * Sets the templated rule instance to be used to resolve full
	 * invocations of this rule once the precondition is satisfied.
	 * 
	 * @param templatedRuleInstance The instance of the rule that was the precondition.
	 */
	public void setRuleInstance(ITemplatedSourceScanRule templatedRuleInstance){
		this.rule = templatedRuleInstance;
		
		markDirty();
	}


	/**
	 * 
	 * @param resultLocation Where in the file a detection result should occur at runtime.
	 * @param preconditionLocation Where in the file the precondition was found.
	 * @return whether the detection results location matches the location where the detector is expected to reside.
	 */
	public boolean isSatisfiedBy(SourceFileRangeLocation resultLocation,
			SourceFileRangeLocation preconditionLocation) {
		// A precondition without a location matches every result position.
		boolean match = true;
		
		if (location != null){
			match = location.matches(resultLocation, preconditionLocation);
		}
		return match;
	}
	

	/**
	 * Initializes this object.  Null reference objects are resolved if necessary.
	 * 
	 * @param allModelData the category root reference objects.
	 * 
	 * @return whether the initialization was completely successful.
	 */
	public boolean initialize(RootReferences allModelData) {
		boolean success = true;
		
		//nothing to do.
		return success;
	}
	
	/**
	 * Resets this model element and its children in response to a model reset.  This does any cleanup before new children are added.
	 */
	public void reset(){
		//nothing to do
	}



	/**
	 * Sets the code scan file in which this precondition's parent rule should be stored.
	 * 
	 * @param fileName The file where the precondition and parent rule will be stored.
	 */
	public void setStorageFile(SourceScanConfigurationFileEntry fileName) {
		// The old file is marked dirty too, so both the file losing the precondition and the file
		// gaining it are saved.
		if (file != null){
			file.markDirty();
		}
		this.file = fileName;
		
		markDirty();
	}
	

	/**
	 * Gets a reference to this object.
	 */
	public ICodeScanModelObjectReference getReference() {
		// Each call returns a new reference that is already resolved to this object.
		return new PreconditionRefeferenceModelObject(this);
	}


	/**
	 * Implementation of IDetectionPrecondition.
	 * @see com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition#handleLink(com.ibm.tpf.ztpf.sourcescan.model.LinkModelObject)
	 */
	public void handleLink(LinkModelObject linkInformation) {
		//do nothing
	}


	/**
	 * Implementation of IDetectionPrecondition.
	 * @see com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition#handleUnLink(com.ibm.tpf.ztpf.sourcescan.model.LinkModelObject)
	 */
	public void handleUnLink(LinkModelObject linkInformation) {
		//do nothing
	}
	
	public boolean equals(Object other){
		boolean equal = false;
		
		if (other instanceof ICodeScanModelObject &&
				(other instanceof PreconditionRefeferenceModelObject || 
				 other instanceof IDetectionPrecondition)){
			
			 
	         // The same ID is required first. Storage files are compared only if the IDs match.
	         equal = ((ICodeScanModelObject)other).getID().equals(getID());
	         
	         if (equal){
	            //Same ID is not enough: the preconditions must also be stored in the same file.
	         	equal = false;
	        	try {
	        		IDetectionPrecondition precon = null;
		        	if (other != null && other instanceof PreconditionRefeferenceModelObject){
		        		precon = (IDetectionPrecondition)((PreconditionRefeferenceModelObject)other).getReferencedObject();
		        	} else if (other != null && other instanceof IDetectionPrecondition){
		        		precon = (IDetectionPrecondition)other;
		        	}

		        	if (precon != null && precon.getStorageFile() != null &&
		        		getStorageFile() != null){
		                // If either side has no storage file, the objects stay unequal. This
		                // includes comparing an object with itself.
		                equal = precon.getStorageFile().equals(getStorageFile());
		        	}
		         } catch (Exception ex){
		        	 ex.printStackTrace();
		         }
	         }
			
		}
       
        return equal;
		
		
	}
	
	/**
	 * Only the ID is hashed. This agrees with equals, which always requires equal IDs.
	 */
	public int hashCode(){
		return getID().hashCode();
	}


	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject#isHidden()
	 */
	public boolean isHidden() {
		//Not supported by this node type
		return false;
	}


	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject#setHidden(boolean)
	 */
	public SystemMessagePackage setHidden(boolean hidden) {
		//Not supported by this node type
		return null;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport#
	 * resolveTranslatableStrings(com.ibm.tpf.ztpf.sourcescan.extensions
	 * 				.ITranslatableStringResolver)
	 */
	public void resolveTranslatableStrings(ITranslatableStringResolver resolver){
		if (resolver != null){
			// The current name is first tried as a key itself, then the generated key; for ID "42"
			// that key is "42PreconditionName.Key".
			if (resolver.containsKey(getName())){
				name = resolver.getResolvedString(getName());
			}
			else if (resolver.containsKey(generateNameTranslationKey())){
				name = resolver.getResolvedString(
						generateNameTranslationKey());
			}
			
			// Translation is also forwarded to the templated rule when it supports it.
			if (rule instanceof IBMTranlatableStringSupport){
				((IBMTranlatableStringSupport)rule).
					 resolveTranslatableStrings(resolver);
				
			}
		}
	}


	private String generateNameTranslationKey() {
		return getID() + "PreconditionName" + ".Key"; //$NON-NLS-1$ //$NON-NLS-2$
	}


	/**
	 * @see com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport#
	 * setTranslatableStrings(com.ibm.tpf.ztpf.sourcescan.extensions
	 * 				.ITranslatableStringResolver)
	 */
	public void setTranslatableStrings(ITranslatableStringResolver resolver){
		if (resolver != null){
			// The name is stored under the generated key so a later resolveTranslatableStrings can
			// find it.
			resolver.setTranslationString(generateNameTranslationKey(), getName());
			
			if (rule instanceof IBMTranlatableStringSupport){
				((IBMTranlatableStringSupport)rule).setTranslatableStrings(resolver);
			}
		}
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition
	 * #isPositivePrecondition()
	 */
	public boolean isPositivePrecondition() {
		// The flag is stored negated so the default false means a positive precondition.
		return !isNegative;
	}

	/**
	 * Sets whether this is a positive precondition. 
	 * @param isPositive true if an occurrence of this precondition should
	 *        imply that the detection result should be kept.
	 */
	public void setIsPositivePrecondition(boolean isPositive) {
		isNegative = !isPositive;
	}
	



	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition#toString()
	 */
	public String toString(){
		return "Precondition Templated Rule - " + getName(); } //$NON-NLS-1$
}
