package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;

/**
 * Class LinkModel Object represents a relationship between 
 * two external model Objects in the model.  This linkage may be 
 * composed of multiple references but it is a composite of association 
 * between model objects. 
 * 
 *
 */
public class LinkModelObject implements Comparable<LinkModelObject> {
	
    /** Name shown for a link without a target */
	public static final String S_INVALID_LINK_NAME =  ModelStringResources.getString("LinkModelObject.invalidLinkName");     //$NON-NLS-1$

	/** Action ADD */
	public static final int ACTION_ADD = 1;
	
	/** Action HIDE */
	public static final int ACTION_HIDE = 2;
	
	/** Action SUPRESS message */
	public static final int ACTION_SUPRESS = 3;
	
	/** Action Disable */
	public static final int ACTION_DISABLE = 4;
	
	/** Action Re-Enable */
	public static final int ACTION_REENABLE = 5;
	
	/** Action Add Name */
	public static final String S_ACTION_NAME_ADD = ModelStringResources.getString("LinkModelObject.ActionAddName");     //$NON-NLS-1$
	
	/** Action Hide Name */
	public static final String S_ACTION_NAME_HIDE = ModelStringResources.getString("LinkModelObject.ActionHideName");   //$NON-NLS-1$
	
	/** Action Enable Name */
	public static final String S_ACTION_NAME_ENABLE = ModelStringResources.getString("LinkModelObject.ActionEnableName");     //$NON-NLS-1$
	
	/** Action Disable Name */
	public static final String S_ACTION_NAME_DISABLE = ModelStringResources.getString("LinkModelObject.ActionDisableName");     //$NON-NLS-1$
	
	/** Action Suppress Name */
	public static final String S_ACTION_NAME_SUPRESS = ModelStringResources.getString("LinkModelObject.ActionNameSupress"); //$NON-NLS-1$
	
	/**
	 * The action value doubles as the sort precedence, so renumbering the ACTION_ constants
	 * changes link ordering. The constructor always overwrites this default.
	 */
	private int action = ACTION_ADD;
	private ICodeScanModelObjectReference sourceReference; 
	private ICodeScanModelObjectReference targetReference; 
	private transient SourceScanConfigurationFileEntry storageFile;
		
	/**
	 * Constructor
	 * @param ref the target reference
	 * @param action
	 * @param storageFile
	 */
	public LinkModelObject(ICodeScanModelObjectReference ref, int action, SourceScanConfigurationFileEntry storageFile)
	{
		this.action = action;
		this.targetReference = ref;
		setFile(storageFile);
		// The link is registered here, before the four-argument constructor sets the source, so
		// sourceReference is still null when addLink runs.
		ModelManager.getLinksRoot().addLink(this);
	}
	
	/**
	 * Constructor
	 * @param srcRef the source reference
	 * @param ref the target reference
	 * @param action
	 * @param storageFile
	 */
	public LinkModelObject(ICodeScanModelObjectReference srcRef, ICodeScanModelObjectReference ref, int action, SourceScanConfigurationFileEntry storageFile)
	{
		this(ref, action, storageFile);
		this.sourceReference = srcRef;
	}
	
	/**
	 * @return int the action
	 */
	public int getAction()
	{
		return action;
	}
	
	/**
	 * @return returns the source reference
	 */
	public ICodeScanModelObjectReference getSourceReference()
	{
		return sourceReference;
	}
	
	/**
	 * @return returns the target reference
	 */
	public ICodeScanModelObjectReference getTargetReference()
	{
		return this.targetReference;
	}
	
	/**
	 * @return returns the storage file
	 */
	public SourceScanConfigurationFileEntry getStorageFile()
	{
		return this.storageFile;
	}
	
	/**
	 * @param fileName
	 */
	public void setFile(SourceScanConfigurationFileEntry fileName)
	{
		// The old file is marked dirty before the swap and the new one after it, so both files
		// record the change.
		if (storageFile != null)
		{
			storageFile.markDirty();
		}
		this.storageFile = fileName;
		markDirty();
	}
	
	private void markDirty()
	{
		if (storageFile != null)
		{
			storageFile.markDirty();
		}
	}
	
	/**
	 * @param object
	 * @return if the object acts on this element
	 */
	public boolean actsUpon(ICodeScanModelObject object)
	{
		boolean actsOn = false;
		// The source may be null for a single-reference link. Because equals is called on the
		// argument, a null target or source simply fails to match.
		if (object != null && 
			( object.equals(getTargetReference()) || 
			  object.equals(getSourceReference())))
		{
			actsOn = true;
		}
		return actsOn;
	}
	
	/**
	 * @param object
	 * @return boolean if the object is targeted by this item
	 */
	public boolean targets(ICodeScanModelObject object)
	{
		boolean targets = false;
		if (object != null && 
			getTargetReference() != null &&
			object.equals(getTargetReference()))
		{
			targets = true;
		}
		return targets;
	}
	
	/** 
	 * @return the string
	 */
	@Override
	public String toString()
	{
		String displayName = ""; //$NON-NLS-1$
		if ((getSourceReference() != null) && (getTargetReference() != null))
		{
			// The text is the action name, the source name, " : ", then the target name. A link
			// with no target shows the invalid-link name instead.
			displayName = (new StringBuilder(String.valueOf(getActionName()))).append(" ").append(getSourceReference().getName()).append(" : ").append(getTargetReference().getName()).toString(); //$NON-NLS-1$
		}
		else if(getTargetReference() != null)
		{
			displayName = (new StringBuilder(String.valueOf(getActionName()))).append(" ").append(getTargetReference().getName()).toString(); //$NON-NLS-1$
		}
		else
		{
			displayName = S_INVALID_LINK_NAME;
		}
		return displayName;
	}
	
	/** 
	 * Orders links by their action precedence
	 */
	@Override
	public int compareTo(LinkModelObject other) {
		int result = 0;
		// Example: HIDE (2) against DISABLE (4) gives -1. Links with the same action compare as 0
		// whatever their references are.
		if (this.getActionPrecedence() < other.getActionPrecedence())
		{
			result = -1;
		}
		else if (this.getActionPrecedence() == other.getActionPrecedence())
		{
			result = 0;
		}
		else
		{
			result = 1;
		}
		
		return result;
	}
	
	public int getActionPrecedence()
	{
		return action;
	}
	
	/**
	 * @return deleted state
	 */
	public boolean delete()
	{
		boolean success = false;
		// Deletion needs a storage file editable by the current user. Otherwise the link stays
		// registered and false is returned.
		if (isEditable())
		{
			ModelManager.getLinksRoot().deleteLink(this);
			success = true;
		}
		return success;
	}
	
	/**
	 * @return the state 
	 */
	public boolean isEditable()
	{
		boolean canEdit = false;
		if (storageFile != null && 
			storageFile.isEditableByCurrentUser())
		{
			canEdit = true;
		}	
		return canEdit;
	}

	/**
	 * @return the display name
	 */
	public String getDisplayName() {
		String displayName = ""; //$NON-NLS-1$
		if (isLinkResolved())
		{
			if ((getSourceReference() != null) && (getTargetReference() != null))
			{
				// A resolved link with a source shows only the action and source name, not the
				// target name.
				displayName = (new StringBuilder(String.valueOf(getActionName()))).append(" ").append(getSourceReference().getName()).toString(); //$NON-NLS-1$
			}
			else if(getTargetReference() != null)
			{
				displayName = getActionName();
			}
			else
			{
				displayName = S_INVALID_LINK_NAME;
			}
		}
		else
		{
			if (getTargetReference() != null)
			{
				// This is reached when the target resolves but a present source does not. The
				// source name is still shown.
				if ((getTargetReference().getReferencedObject() != null) &&
					(getSourceReference() != null))
				{
					displayName = (new StringBuilder(String.valueOf(getActionName()))).append(" ").append(getSourceReference().getName()).toString();
				}
				else
				{
					displayName = this.toString();
				}
			}
			else
			{
				displayName = this.toString();
			}
		}
		return displayName; 
	}
	
	/**
	 * @return the action name
	 */
	protected String getActionName()
	{
		String actionName = "";  //$NON-NLS-1$
		// An action outside ACTION_ADD to ACTION_REENABLE yields an empty name.
		switch (action)
		{
			case ACTION_ADD :
				actionName = S_ACTION_NAME_ADD;
				break;
			case ACTION_HIDE :
				actionName = S_ACTION_NAME_HIDE;
				break;
			case ACTION_DISABLE :
				actionName = S_ACTION_NAME_DISABLE;
				break;
			case ACTION_REENABLE :
				actionName = S_ACTION_NAME_ENABLE;
				break;
			case ACTION_SUPRESS :
				actionName = S_ACTION_NAME_SUPRESS;
				break;
		}
		return actionName;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isLinkResolved()
	{
		// A resolved link needs a target whose referenced object is set. A source is optional, but
		// if present its referenced object must also be set.
		boolean resolved = true;
		if (getTargetReference() != null && 
			getTargetReference().getReferencedObject() != null)
		{
			if (getSourceReference() != null)
			{
				if (getSourceReference().getReferencedObject() == null)
				{
					resolved = false;
				}
			}
		}
		else
		{
			resolved = false;
		}
		return resolved;
	}
}
