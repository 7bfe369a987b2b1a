package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;
import com.ibm.tpf.sourcescan.model.util.WorkbenchAdaptedModelObject;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Properties common to all rules
 */

public abstract class RuleModelObject implements ICodeScanModelObject,
		ICodeScanModelObjectInstance, IAdaptable {

	private ICodeScanModelObjectReference parent;
	/**
	 * Persisted. It is compared by equals and looked up by getRuleWithModelID.
	 */
	private String modelID;

	// session retention
	private transient SourceScanConfigurationFileEntry file;
	// visual editor properties
	private transient Vector<LinkModelObject> hideLinks = new Vector<LinkModelObject>();

	// error messages
	private static SystemMessage SM_CANT_SHOW = SourceScanModelPlugin.getDefault()
			.getPluginMessage("TPFQ1002"); //$NON-NLS-1$

	private SourceScanRuleGeneralProperties generalProperties;

	protected abstract void setRule(ISourceScanRule rule);

	public abstract ISourceScanRule getRule();

	public abstract SourceScanImageInformation getRuleImage();

	public abstract boolean useRuleImageDecorators();

	public abstract String getImageID();

	/**
	 * Rules should be created and registered with a parent category.
	 * 
	 * @param parentCategory
	 *            the parent category for this rule. This parent is used to
	 *            display the rule in the model tree.
	 * @param file
	 *            the storage file in which this model object should be persisted
	 */
	public RuleModelObject(ICodeScanModelObjectReference parentCategory,
			SourceScanConfigurationFileEntry file) {
		// A new model ID is taken per construction. setModelID can replace it later.
		this.modelID = ModelManager.getNextAvailableID();
		this.file = file;
		this.parent = parentCategory;
	}

	/**
	 * Returns the name of this rule.
	 */
	public String getName() {
		// Without a detector the name is the model ID. With one it is "<detector ID> -
		// <description>", for example "R1 - Check X".
		String name = getID(); // used if the rule is null
		if (this.getRule() != null)
		{
			String ruleID = this.getRule().getID();
			String ruleText = this.getRule().getRuleDescription();
			name = ruleID + " - " + ruleText; //$NON-NLS-1$
		}

		return name;
	}

	/**
	 * Rules do not have children.
	 */
	public ICodeScanModelObject[] getChildren() {
		// Returns null rather than an empty array.
		return null;
	}

	/**
	 * Returns the parent of this rule (the category to which this rule belongs)
	 */
	public ICodeScanModelObject getParent() {
		return parent;
	}

	/**
	 * Sets the parent of this rule model object.
	 * 
	 * @param parent
	 */
	protected void setParent(CategoryReferenceModelObject parent) {
		this.parent = parent;

		// mark the Runet file for save unless the parent is uncategorized (this
		// is true when the model is initialized)
		boolean orphanParentCategory = false;
		// wrap in a try catch because tests sometimes have cases where although
		// there is a parent listed, it does not yet exist and the ID is null,
		// causing test case failure
		try {
			// Case-insensitive. If parent is null, the exception is caught and the file is still
			// marked dirty.
			if ((parent.getID() != null)
					&& (parent.getID().equalsIgnoreCase("Uncategorized") || parent.getID().equalsIgnoreCase("DeprecatedRules"))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				orphanParentCategory = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// we don't mark the storage file for save if the object is in Uncategorized
		if (!orphanParentCategory) {
			markDirty();
		}
	}

	/**
	 * marks the storage file as necessary to persist this model object
	 */
	protected void markDirty() {
		if (getStorageFile() != null) {
			getStorageFile().markDirty();
		}
	}

	/**
	 * @return is the unique id of this rule.
	 */
	public String getID() {
		// Model ID, not the detector ID returned by getRule().getID().
		return this.modelID;
	}

	/**
	 * Returns the storage file for this model object (used to persist this
	 * object)
	 * 
	 * @return the storage file
	 */
	public SourceScanConfigurationFileEntry getStorageFile() {
		return this.file;
	}

	public String toString() {
		return this.getName();
	}

	public ICodeScanModelObjectReference getReference() {
		return getRuleReference();
	}

	public RuleReferenceModelObject getRuleReference() {
		// A new reference object is made on every call.
		return new RuleReferenceModelObject(this);
	}

	public boolean equals(Object other) {
		boolean equal = false;
		// Equality is by model ID, against rules or rule references. An object with a null model
		// ID equals nothing, not even itself.
		if (this.getID() != null) {
			if ((other != null)
					&& ((other instanceof RuleModelObject) || (other instanceof RuleReferenceModelObject))) {
				String otherID = ((ICodeScanModelObject) other).getID();
				equal = this.getID().equals(otherID);
			}
		}
		return equal;
	}

	public void setStorageFile(SourceScanConfigurationFileEntry file) {
		// we may need to mark the object dirty for both storage files
		markDirty();

		this.file = file;

		// mark new storage file as dirty to guarantee we cache the move
		markDirty();
	}

	public boolean initialize(RootReferences allModelData) {
		boolean success = true;
		if (parent != null) {
			parent.resolveReference(allModelData);
		}
		// Always returns true in this class. A parent that resolves to something other than a
		// category leaves the rule unplaced.
		if ((parent != null)
				&& (parent.getReferencedObject() instanceof CategoryModelObject)) {
			((CategoryModelObject) parent.getReferencedObject())
					.addRule((RuleReferenceModelObject) this.getReference());
		} else if ((parent != null) && (parent.getReferencedObject() == null)) {
			// if the parent had an ID, but we can't resolve it, the corresponding category may 
			// have been deleted.  If the deleted category had an ID of DeprecatedRules, then 
			// add the rule to the deprecated rules category
			if((parent.getID() != null) && (parent.getID().equals("DeprecatedRules")))
			{
				allModelData.categoryRoot.addDeprecatedRule(this.getRuleReference());
			}
			else{
				allModelData.categoryRoot.addOrphanedRule(this);
			}
		} else if (parent == null) {
			allModelData.categoryRoot.addOrphanedRule(this);
		}

		return success;
	}

	public void reset() {
		if (this.parent != null) {
			this.parent.clearReference();
		}
	}

	public void handleLink(LinkModelObject linkInformation) {
		if (linkInformation != null) {
			// do we care about this link?
			if (linkInformation.getTargetReference().equals(this)) {
				// action 2 is a hide link
				if (linkInformation.getAction() == 2) {
					if (hideLinks == null) {
						hideLinks = new Vector<LinkModelObject>();
					}
					hideLinks.addElement(linkInformation);
				}
			}
		}
	}

	public void handleUnLink(LinkModelObject linkInformation) {
		// linkInformation must be non-null here, unlike in handleLink.
		if (linkInformation.getTargetReference().equals(this)) {
			if (linkInformation.getAction() == 2) {
				if (hideLinks != null) {
					hideLinks.remove(linkInformation);
				}
			}
		}
	}

	public void moveRule(CategoryModelObject modifiedParentCategory) {
		if ((modifiedParentCategory != null)
				&& (!modifiedParentCategory.equals(parent))) {
			// remove from the existing parent category, add to the new one, and
			// mark for save
			if ((parent.getReferencedObject() != null)
					&& (parent.getReferencedObject() instanceof CategoryModelObject)) {
				CategoryModelObject parentCat = ((CategoryReferenceModelObject) parent)
						.getReferencedCategory();
				parentCat.removeRule(this
						.getRuleReference());
				modifiedParentCategory
						.addRule(this.getRuleReference());
				this.parent = modifiedParentCategory.getReference();
				markDirty();
			}
		}
	}

	public boolean isHidden() {
		if ((hideLinks != null) && (!hideLinks.isEmpty())) {
			return true;
		} else {
			return false;
		}
	}

	public void hide() {
		// At most one hide link is registered here, however often hide is called.
		if ((hideLinks == null) || (hideLinks.isEmpty())) {
			LinkModelObject hideLink = ModelManager.getLinksRoot()
					.registerModelChange(2, this);
			if (hideLinks == null) {
				hideLinks = new Vector<LinkModelObject>();
			}
			hideLinks.addElement(hideLink);
		}
	}

	private SystemMessagePackage show() {
		SystemMessagePackage errorMsg = null;
		if ((hideLinks != null) && (!hideLinks.isEmpty())) {
			for (int i = 0; i < hideLinks.size(); i++) {
				// if user has permissions, delete, else mark to the user why we
				// are not deleting
				LinkModelObject nextLink = hideLinks
						.elementAt(i);
				SourceScanConfigurationFileEntry storageFile = nextLink
						.getStorageFile();
				// Editable links are deleted. Links with a null storage file are left in place and
				// ignored.
				if ((storageFile != null)
						&& storageFile.isEditableByCurrentUser()) {
					ModelManager.getLinksRoot().deleteLink(
							hideLinks.elementAt(i));
					// Re-examines the same index, which holds the next link once the deleted link
					// has left hideLinks.
					i--;
				} else if (storageFile != null) {
					// Stops at the first link the user cannot delete, naming its creator. Links
					// deleted before this point stay deleted.
					errorMsg = new SystemMessagePackage(SM_CANT_SHOW,
							new String[] { getName(),
									storageFile.getCreatorName() });
					break;
				}
			}
		}
		return errorMsg;
	}

	/**
	 * Returns null when hiding, and when showing succeeds.
	 */
	public SystemMessagePackage setHidden(boolean hide) {
		SystemMessagePackage manipulationError = null;
		if (hide) {
			hide();
		} else {
			manipulationError = show();
		}
		return manipulationError;
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		Object result = null;
		if (adapter == IWorkbenchAdapter.class) {
			// A new adapter instance is made per call. Types other than these two get null.
			result = new WorkbenchAdaptedModelObject();
		} else if (adapter == RuleModelObject.class) {
			result = this;
		}

		return result;
	}

	public void setModelID(String newModelID)
	{
		// Changing the model ID changes equality and model-ID lookups for this rule.
		this.modelID = newModelID;
	}
	
	/**
	 * returns the general properties for this rule if there are any, else it returns null
	 * @return the general properties for this rule if there are any, else it returns null
	 */
	public SourceScanRuleGeneralProperties getGeneralProperties()
	{
		// Only templated detectors carry general properties.
		if(this.getRule() instanceof ITemplatedSourceScanRule)
		{
			return ((ITemplatedSourceScanRule)this.getRule()).getGeneralProperties();
		}
		
		return null;
	}
}
