/*
 * Holds the source scan settings for one named block: whether validation is on, whether all groups
 * or only a custom list of group IDs are used, and whether a target environment allocator file is
 * used and its path. populatePersistenceListWithControlTypes stores these as ButtonItem arrays, a
 * Vector of group IDs and a TextItem. intializeFromList reads them back by checking first the
 * stored object's type and then its tag. equals compares blocks by name alone, and exists asks the
 * manager for source scan options under that name.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;
import java.util.Vector;

public class SourceScanOptionsBuildingBlockObject 
				extends AbstractTargetSystemBuildingBlockObject
{
	/**
	 * Defaults apply until a stored list is read: all groups, validation off, no allocator file
	 * setting and a null path.
	 */
	private Vector<String> groupIDs = new Vector<String>();
	private boolean validateWithAllGroups = true;
	private boolean validation = false;
	private boolean useTEAllocatorFileSetting = false;
	private String allocatorFilePath = null;
	
	/**
	 * @param name
	 * @param persistFile
	 */
	public SourceScanOptionsBuildingBlockObject(String name, ConnectionPath persistFile) {
		super(name, persistFile);
	}
	
	/**
	 * @param name
	 */
	public SourceScanOptionsBuildingBlockObject(String name) {
		super(name);
	}

	
	/**
	 * @param name
	 * @param otherObj
	 */
	public SourceScanOptionsBuildingBlockObject(String name, SourceScanOptionsBuildingBlockObject otherObj) {
		super(name, otherObj);
		
		// The group list is the same Vector object that otherObj holds, not a copy, while the
		// other four fields are copied as values.
		groupIDs = otherObj.getGroupIDs();
		validateWithAllGroups = otherObj.isValidateWithAllGroups();
		validation = otherObj.isValidating();
		useTEAllocatorFileSetting = otherObj.isUsingTEAllocatorFileSetting();
		allocatorFilePath = otherObj.getTEAllocatorFilePath();
	}
	
	
	/**
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#getID()
	 */
	public String getID() {
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.sourcescanoptions", name);
	}

	
	
	
	
	/**
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject
	 *      #populatePersistenceListWithControlTypes()
	 */
	protected void populatePersistenceListWithControlTypes()
	{
		// validation enablers
		ButtonItem enableValidationButton = new ButtonItem("com.ibm.tpf.ztpf.sourcescan.enableValidation", validation);
		// Validation is stored as a one-button array, and on load it counts as on only when a
		// selected button carries the enableValidation data.
		addToList("com.ibm.tpf.ztpf.sourcescan.validation", new ButtonItem[]{enableValidationButton});
		
		// group selection options
		ButtonItem useAllGroupsButton = new ButtonItem("com.ibm.tpf.ztpf.sourcescan.allGroups", validateWithAllGroups);
		// The two group buttons always get opposite states, so exactly one of them is saved as
		// selected.
		ButtonItem useCustomButton = new ButtonItem("com.ibm.tpf.ztpf.sourcescan.customGroups", !validateWithAllGroups);
		addToList("com.ibm.tpf.ztpf.sourcescan.groupSelection", new ButtonItem[]{useAllGroupsButton, useCustomButton});

		// groups selected for custom group validation
		addToList("com.ibm.tpf.ztpf.sourcescan.groupList", groupIDs);
		
		// allocator file settings
		ButtonItem useTEAllocatorFileSettingButtonItem = new ButtonItem("com.ibm.tpf.ztpf.sourcescan.useAllocatorFileInTargetEnv", useTEAllocatorFileSetting);
		// The allocator file flag uses the same one-button layout as validation, and on load it is
		// matched by the useAllocatorFileInTargetEnv data.
		addToList("com.ibm.tpf.ztpf.sourcescan.TEAllocatorFileButtons", new ButtonItem[]{useTEAllocatorFileSettingButtonItem});
		// The path can still be null here, when no path has been set, and it is stored as a
		// TextItem holding null.
		TextItem allocatorFilePathTextItem = new TextItem(allocatorFilePath);
		addToList("com.ibm.tpf.ztpf.sourcescan.targetEnvAllocatorFileValue", allocatorFilePathTextItem);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject
	 *      #intializeFromList()
	 */
	protected void intializeFromList()
	{
		// A null or empty list returns at once and keeps the current field values.
		if (list == null || list.isEmpty()) {
			return;
		}
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			Object element = iter.next();
			if (element instanceof Item) {
				Item item = (Item)element;
			
				// Items are split by the kind of object they hold: button arrays are then told
				// apart by tag, TextItems hold the path, and a Vector holds the group IDs.
				if (item.getObj() instanceof ButtonItem[]) {
					// source scan enable validation button
					if (item.getName().equals("com.ibm.tpf.ztpf.sourcescan.validation"))
					{
						ButtonItem[] validationButtons = (ButtonItem[])item.getObj();
						if (validationButtons != null && validationButtons.length > 0)
						{
							ButtonItem validationButton = null;
							for (int i = 0; i < validationButtons.length; i++)
							{
								validationButton = validationButtons[i];
								if (validationButton != null && validationButton.getSelection())
								{
									if (validationButton.getData().equals(
											"com.ibm.tpf.ztpf.sourcescan.enableValidation"))
									{
										// Loading only ever turns validation on. If no button is
										// selected, the field keeps its earlier value, which is
										// false by default.
										validation = true;
									}
								}
							}
						}
					}

					// Target Environment Allocator file information
					else if (item.getName() != null &&
							item.getName().equals("com.ibm.tpf.ztpf.sourcescan.TEAllocatorFileButtons"))
					{
						ButtonItem[] allocatorFileButtons = (ButtonItem[])item.getObj();
						if (allocatorFileButtons != null && allocatorFileButtons.length > 0)
						{
							ButtonItem useTEAllocatorFileButton = null;
							for (int i = 0; i < allocatorFileButtons.length; i++)
							{
								useTEAllocatorFileButton = allocatorFileButtons[i];
								if (useTEAllocatorFileButton != null && useTEAllocatorFileButton.getSelection())
								{
									if (useTEAllocatorFileButton.getData().equals(
											"com.ibm.tpf.ztpf.sourcescan.useAllocatorFileInTargetEnv"))
									{
										// As with validation, this flag is only set to true on
										// load and keeps its earlier value otherwise.
										useTEAllocatorFileSetting = true;
									} 
								}
							}
						}
					}
					
					// group selection buttons
					else
					{
	                    // Any button array whose tag is neither validation nor
	                    // TEAllocatorFileButtons ends up here and is read as the group choice. For
	                    // example, a selected customGroups button sets validateWithAllGroups to
	                    // false.
	                    ButtonItem[] groupSelection = (ButtonItem[])item.getObj();
						if (groupSelection != null && groupSelection.length > 0)
						{
							ButtonItem scope = null;
							for (int i = 0; i < groupSelection.length; i++)
							{
								scope = groupSelection[i];
								if (scope != null && scope.getSelection())
								{
									if (scope.getData().equals("com.ibm.tpf.ztpf.sourcescan.allGroups"))
									{
										validateWithAllGroups = true;
									}
									else if (scope.getData().equals("com.ibm.tpf.ztpf.sourcescan.customGroups"))
									{
										validateWithAllGroups = false;
									} 
								}
							}
						}
					}					
				}
				
				// use target environment allocator file and a file path was specified	
		        else if (item.getObj() != null && item.getObj() instanceof TextItem)
		        {
		            if (item.getName() != null &&
		                item.getName().equals("com.ibm.tpf.ztpf.sourcescan.targetEnvAllocatorFileValue"))
		            {
		                TextItem allocatorFilePathTextItem = (TextItem)item.getObj();
		                
		                // A null TextItem text leaves the earlier path unchanged rather than
		                // clearing it.
		                if (allocatorFilePathTextItem != null && allocatorFilePathTextItem.getText() != null)
		                {
		                    allocatorFilePath = allocatorFilePathTextItem.getText();
		                }
		            }
		        }
				else
				{
					// get the selected groups to be validated
					if (item.getObj() instanceof Vector) 
					{
						// A Vector under any tag is taken as the group list. It is cloned, so
						// later changes to the stored Vector do not reach this block's list.
						groupIDs = (Vector)((Vector)item.getObj()).clone();
					}
				}
				
			} 
		}
	}
	
	
	/**
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject
	 *      #populatePersistenceListWithValues()
	 */
	protected void populatePersistenceListWithValues() {
		populatePersistenceListWithControlTypes();
	}

	
	/**
	 * Returns the groupIDs.
	 *
	 * @return The groupIDs
	 */
	public Vector<String> getGroupIDs()
	{
		return groupIDs;
	}

	
	/**
	 * Sets the groupIDs.
	 *
	 * @param groupIDs The groupIDs to set
	 */
	public void setGroupIDs(Vector<String> groupIDs)
	{
		this.groupIDs = groupIDs;
	}
	
	
	/**
	 * Returns the validateWithAllGroups.
	 *
	 * @return The validateWithAllGroups
	 */
	public boolean isValidateWithAllGroups()
	{
		return validateWithAllGroups;
	}
	
	
	/**
	 * Sets the validateWithAllGroups.
	 *
	 * @param validateWithAllGroups The validateWithAllGroups to set
	 */
	public void setValidateWithAllGroups(boolean validateWithAllGroups)
	{
		this.validateWithAllGroups = validateWithAllGroups;
	}
	
	
	/**
	 * Returns the validation.
	 *
	 * @return The validation
	 */
	public boolean isValidating()
	{
		return validation;
	}
	
	
	/**
	 * Sets the validation.
	 *
	 * @param validation The validation to set
	 */
	public void setValidation(boolean validation)
	{
		this.validation = validation;
	}
	
	
	/**
	 * Returns the useTEAllocatorFileSetting.
	 *
	 * @return The useTEAllocatorFileSetting
	 */
	public boolean isUsingTEAllocatorFileSetting()
	{
	    return useTEAllocatorFileSetting;
	}

	/**
	 * Returns the allocatorFilePath.
	 *
	 * @return The allocatorFilePath
	 */
	public String getTEAllocatorFilePath()
	{
	    return allocatorFilePath;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object arg0) {
		boolean isEqual = false;
		// Two blocks count as equal when their names match; their option values are not compared.
		if (arg0 != null && arg0 instanceof SourceScanOptionsBuildingBlockObject) {
			SourceScanOptionsBuildingBlockObject other = (SourceScanOptionsBuildingBlockObject)arg0;
			isEqual = other.getName().equals(name);
		}
		return isEqual;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject#exists
	 *      (com.ibm.tpf.core.targetsystems.util.TargetSystemsManager)
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		String name = getName();
		// Unlike the build option blocks, this one checks the manager's source scan options under
		// its name.
		if (tsMgr.getSourceScanOptions(name) != null) {
			return true;
		}
		
		return false;
	}

}
