package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * Precondition that wraps a reference to a rule, whose detector is used to evaluate the precondition.
 */
public class PreconditionWrappedRule 
implements 
IDetectionPrecondition,
IBMTranlatableStringSupport{
	
	private String id;
	/**
	 * The wrapped rule is held as a reference. The detector is reachable only after initialize has
	 * resolved it.
	 */
	private RuleReferenceModelObject rule;
	private String name;
	private ISourceFileElementLocation location;
	private boolean isNegative = false;

	private transient SourceScanConfigurationFileEntry file;

	/**
	 * Creates a new precondition that wraps the selected rule.
	 * 
	 * @param name The name to be associated with the precondition.
	 * @param location Where the precondition is to be applied.
	 * @param rule The rule based on which this precondition should be evaluated.
	 * @param file The file in which the precondition parent rule is stored.
	 */
	public PreconditionWrappedRule(String name, ISourceFileElementLocation location, RuleReferenceModelObject rule, SourceScanConfigurationFileEntry file){
		this.file = file;
		this.rule = rule;
		// A new precondition draws the next free model ID.
		id = ModelManager.getNextAvailableID();
		this.location = location;
		this.name = name;
	}
	
	/**
	 * Creates a new precondition that wraps the selected rule.
	 * 
	 * @param id The id of the precondition.
	 * @param name The name to be associated with the precondition.
	 * @param location Where the precondition is to be applied.
	 * @param rule The rule based on which this precondition should be evaluated.
	 * @param file The file in which the precondition parent rule is stored.
	 */
	public PreconditionWrappedRule(String id, String name, ISourceFileElementLocation location, 
			RuleReferenceModelObject rule, SourceScanConfigurationFileEntry file){
		// Used when the ID already exists, such as on load. No new ID is drawn.
		this.id = id;
		this.file = file;
		this.rule = rule;
		this.location = location;
		this.name = name;
	}


	/**
	 * Gets the precondition rule.
	 */
	public ISourceScanRule getPreconditionDetector() {
		ISourceScanRule rule = null;
		// Returns null when no rule is wrapped or its reference is still unresolved.
		if (this.rule != null && this.rule.getRuleReference() != null){
			rule = this.rule.getRuleReference().getRule();
		}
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
		return id;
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
		this.id = id;
	
		// References created earlier keep the old ID until their updateReference is called.
		markDirty();
	}
	
	private void markDirty(){
		if (file != null){
			file.markDirty();
		}
	}
	
	/** 
	 * Sets the location at which the precondition will apply in the scanned elements.
	 * @param location the location of the precondition.
	 */
	public void setLocation(ISourceFileElementLocation location){
		this.location = location;
		
		markDirty();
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
	 * Sets the rule to be used in resolving the precondition.
	 * 
	 * @param rule The reference of the rule to be configured for this precondition.
	 */
	public void setRule(RuleReferenceModelObject rule){
		this.rule = rule;
		
		markDirty();
	}


	/**
	 * @param resultLocation Where in the file a detection result should occur at runtime.
	 * @param preconditionLocation Where in the file the precondition was found.
	 */
	public boolean isSatisfiedBy(SourceFileRangeLocation resultLocation, SourceFileRangeLocation preconditionLocation) {
		boolean match = true;
		
		if (location != null){
			// A precondition without a location matches every result position.
			match = location.matches(resultLocation, preconditionLocation);
		}
		return match;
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
	 * @return the reference to the rule wrapped by this precondition or null if none.
	 */
	public RuleReferenceModelObject getReferencedRule(){
		return rule;
	}

	/**
	 * Initializes this object.  Null reference objects are resolved if necessary.
	 * 
	 * @param allModelData the category root reference objects.
	 * 
	 * @return whether the initialization was completely successful.
	 */
	public boolean initialize(RootReferences allModelData) {
		//Resolve the wrapped rule reference.
		return rule == null || rule.resolveReference(allModelData);
	}
	
	/**
	 * Resets this model element and its children in response to a model reset.  This does any cleanup before new children are added.
	 */
	public void reset(){
		// Only the resolution is cleared. The wrapped reference and its ID are kept so initialize
		// can resolve them again.
		if (rule != null){
			rule.clearReference();
		}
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
		
		// Equality needs the same ID and the same storage file on both sides.
		if (other instanceof ICodeScanModelObject &&
				(other instanceof PreconditionRefeferenceModelObject || 
				 other instanceof IDetectionPrecondition) &&
			   ((ICodeScanModelObject)other).getID().equals(getID())){
			
	        //Same ID is not enough: the preconditions must also be stored in the same file.
	        try {
	        	IDetectionPrecondition precon = null;
		        if (other != null && other instanceof PreconditionRefeferenceModelObject){
		        	precon = (IDetectionPrecondition)((PreconditionRefeferenceModelObject)other).getReferencedObject();
		        } else if (other != null && other instanceof IDetectionPrecondition){
		        	precon = (IDetectionPrecondition)other;
		        }

		        // If either side has no storage file, the objects stay unequal. This includes
		        // comparing an object with itself.
		        if (precon != null && precon.getStorageFile() != null &&
		        	getStorageFile() != null){
		            equal = precon.getStorageFile().equals(getStorageFile());
		        }
		     } catch (Exception ex){
		         // Any exception during the comparison is printed and the objects are treated as
		         // unequal.
		         ex.printStackTrace();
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
	 * {@inheritDoc}
	 */
	public void resolveTranslatableStrings(ITranslatableStringResolver resolver){
		if (resolver != null){
			// The current name is first tried as a key itself, then the generated key. Unlike the
			// templated precondition, nothing is forwarded to the wrapped rule.
			if (resolver.containsKey(getName())){
				this.name = resolver.getResolvedString(getName());
			}
			else if (resolver.containsKey(generateNameTranslationKey())){
				this.name = resolver.getResolvedString(
						generateNameTranslationKey());
			}
		}
	}


	private String generateNameTranslationKey() {
		return getID() + "PreconditionName" + ".Key"; //$NON-NLS-1$ //$NON-NLS-2$
	}


	/**
	 * {@inheritDoc}
	 */
	public void setTranslatableStrings(ITranslatableStringResolver resolver){
		if (resolver != null){
			// The name is stored under the generated key so a later resolveTranslatableStrings can
			// find it.
			resolver.setTranslationString(generateNameTranslationKey(), getName());
		}
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition#
	 * isPositivePrecondition()
	 */
	public boolean isPositivePrecondition() {
		return !isNegative;
	}

	/**
	 * Sets whether this is a positive precondition. 
	 * @param isPositive true if an occurrence of this precondition should
	 *        imply that the detection result should be kept.
	 */
	public void setIsPositivePrecondition(boolean isPositive) {
		// The flag is stored negated so the default false means a positive precondition.
		isNegative = !isPositive;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition#toString()
	 */
	public String toString(){
		return "Precondition Wrapped Rule - " + getName(); } //$NON-NLS-1$
}
