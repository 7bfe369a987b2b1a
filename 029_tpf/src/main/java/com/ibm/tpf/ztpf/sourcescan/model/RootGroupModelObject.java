package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class represents the root of Group model object trees used in TPF Source Scan.
 */
public class RootGroupModelObject implements ICodeScanModelRootObject, ICodeScanModelObject {

	
	private transient SourceScanConfigurationFileEntry file;
	private String id;
	private Vector<GroupModelObject> groups = new Vector<GroupModelObject>();
	
	//transient because we don't want to serialize this data
	private transient Vector<GroupModelObject> conflictingGroups = new Vector<GroupModelObject>();
	
	/**
	 * Restores the group lists that may be missing after deserialization.
	 */
	private Object readResolve()
	{
		// The list may be null after deserialization; conflictingGroups is transient, so it is
		// always rebuilt empty here. Both are recreated so later loops and adds need no null
		// checks.
		if (groups == null)
		{
			groups = new Vector<GroupModelObject>();
		}
		if (conflictingGroups == null)
		{
			conflictingGroups = new Vector<GroupModelObject>();
		}
		return this;
	}
	
	/**
	 * 
	 * <br>Method for creating a new RootGroupModelObject.
	 * @param fileName
	 */
	public RootGroupModelObject(SourceScanConfigurationFileEntry fileName)
	{
		file = fileName;	    
	    // Each root created through this constructor takes a fresh ID from ModelManager.
	    id = ModelManager.getNextAvailableID();
	}
		
	/*
	 * Public access methods 
	 */
	
	/**
	 * Adds the specified Group to this container.
	 * @param group the Group to add
	 */
	public void addGroup(GroupModelObject group)
	{
		if (group != null)
		{
			// Groups are keyed by ID, and only the primary list is searched. A group already
			// parked in conflictingGroups does not stop another with the same ID from being parked
			// too.
			GroupModelObject existingGroup = getGroupByID(group.getID());
			
			// new group already exists; handle error
			if (existingGroup != null)
			{
				// The same ID from the same storage file counts as the same group and is silently
				// dropped. A null existing file or a different file is a conflict. The newcomer is
				// kept aside and not added to groups, so ID and name lookups keep returning the
				// group loaded first.
				if ((existingGroup.getStorageFile() == null) || (!existingGroup.getStorageFile().equals(group.getStorageFile()))) {
					SystemMessage groupConflictError = SourceScanModelPlugin.getDefault().getPluginMessage("TPFQ1100");
					// The order here (existing name, ID, file, then new name and file) must match
					// the placeholders of the loaded message.
					Object[] subVars = { existingGroup.getName(), existingGroup.getID(), existingGroup.getStorageFile(), group.getName(), group.getStorageFile() };
					groupConflictError.makeSubstitution(subVars);
					ModelManager.registerLoadingError(groupConflictError);
					
					// add the conflicting group to the list of conflicting groups
					conflictingGroups.addElement(group);
				}
			}
			
			// if no group exists yet, add it
			else
			{
				// add group to the list of groups
				groups.addElement(group);
				
			    // mark file as modified
				if (group.getStorageFile() != null)
			    {
			    	// Marking the file dirty flags it as changed; a group with no storage file is
			    	// added without marking anything.
			    	group.getStorageFile().markDirty();
			    }
			}
		}
	}
	
	/**
	 * Adds all groups in the passed-in RootGroupModelObject to this container.
	 * @param otherRoot the RootModelObject to read from
	 */
	public void addGroups(RootGroupModelObject otherRoot)
	{
		if (otherRoot != null)
		{
			for (int i = 0; i < otherRoot.getGroups().size(); i++)
			{
				// Each group goes through addGroup, so bulk merges get the same ID-conflict checks
				// and error reporting as single additions.
				addGroup(otherRoot.getGroups().elementAt(i));
			}
		}
	}
	
	/**
	 * Deletes the passed-in Group from the list of groups.
	 * @param groupToDelete the Group to delete
	 */
	public boolean deleteGroup(GroupModelObject groupToDelete)
	{
	    boolean success = false;
	    
	    // attempt to locate the group in the group list
	    int deletionIndex = groups.indexOf(groupToDelete);
	    
		// delete the group at the specified location
	    if (deletionIndex >= 0)
	    {	
	        // mark the group's storage file as modified
	    	if (groupToDelete != null && groupToDelete.getStorageFile() != null)
	    	{
	    		groupToDelete.getStorageFile().markDirty();
	    	}
	    	
	    	// The group is found by indexOf (equals), not by ID. After removal, links acting on it
	    	// are pruned, but only those in files the current user can edit.
	    	groups.removeElementAt(deletionIndex);
	        ModelManager.getLinksRoot().updateForDeletion(groupToDelete);
	        success = true;
	    }
	    
	    return success;
	}
	
	/*
	 * Delete a group using a more brute-force approach; will delete all copies of the group
	 * that share its storage file.
	 */
	protected boolean removeGroupBruteForce(GroupModelObject groupToRemove) {
		boolean success = false;
		
		// attempt to locate the group in the group list
	    int deletionIndex = groups.indexOf(groupToRemove);

	    boolean originalRemoved = false;
	    
	    // loop over all indexes of the group to delete, removing all that are found 
		// that have the same storage file as the specified group
	    while (deletionIndex >= 0) {
	    	GroupModelObject existingGroup = groups.elementAt(deletionIndex);
	    	
	    	// Equal groups are removed only when they share the storage file of groupToRemove;
	    	// equal groups with a null or different file stay.
	    	if ((existingGroup.getStorageFile() != null) && (existingGroup.getStorageFile().equals(groupToRemove.getStorageFile()))) {

	    		// mark the group's storage file as modified
		    	if (groupToRemove != null && groupToRemove.getStorageFile() != null)
		    	{
		    		groupToRemove.getStorageFile().markDirty();
		    	}

		    	groups.removeElementAt(deletionIndex);
		        success = true;
		        originalRemoved = true;
		        deletionIndex--;
	    	}
	    	
	    	deletionIndex = groups.indexOf(groupToRemove, deletionIndex + 1);
	    }
	    
	    // remove all conflicting groups with the same storage file as the passed-in group
	    deletionIndex = conflictingGroups.indexOf(groupToRemove);
	    while (deletionIndex >= 0) {
	    	GroupModelObject existingGroup = conflictingGroups.elementAt(deletionIndex);
	    	
	    	if ((existingGroup.getStorageFile() != null) && (existingGroup.getStorageFile().equals(groupToRemove.getStorageFile()))) {

	    		// mark the group's storage file as modified
		    	if (groupToRemove != null && groupToRemove.getStorageFile() != null)
		    	{
		    		groupToRemove.getStorageFile().markDirty();
		    	}
		    	
		    	conflictingGroups.removeElementAt(deletionIndex);
		        success = true;
		        deletionIndex--;
	    	}
	    	
	    	deletionIndex = conflictingGroups.indexOf(groupToRemove, deletionIndex + 1);
	    }
	    
	    // if an original group was removed, check to see if we can pull a conflicting one up to replace it
	    // in the original group list. The first one found is used.
	    if (originalRemoved) {
	    	// This runs after same-file conflicting copies were purged, so only an equal group
	    	// from another file can be promoted. It is appended to the end of groups and leaves
	    	// the conflict list; later matches stay parked.
	    	int promoteGroupIndex = getConflictingGroups().indexOf(groupToRemove);
	    	if (promoteGroupIndex >= 0) {
	    		groups.addElement(getConflictingGroups().elementAt(promoteGroupIndex));
	    		getConflictingGroups().remove(promoteGroupIndex);
	    	}
	    }
	    
		return success;
	}
	
	/**
	 * Locates a Group with the specified name in this container.
	 * @param name the Group name to search for
	 * @return the Group with the specified name, or null if none was found
	 */
	public GroupModelObject getGroupByName(String name)
	{
		GroupModelObject result = null;
		
		if (name != null)
		{
			for (int i = 0; i < groups.size(); i++)
			{
				// Exact, case-sensitive match; groups with a null name are skipped, and the first
				// in list order wins.
				if ((groups.elementAt(i).getName() != null) &&
					 (groups.elementAt(i).getName().compareTo(name) == 0)) 
				{
					result = groups.elementAt(i);	
					break;
				}
			}
		}
		
		return result;
	}
	
	public GroupModelObject getGroupByID(String id)
	{
		GroupModelObject result = null;
		
		if (id != null)
		{
			for (int i = 0; i < groups.size(); i++)
			{
				// Same rules as getGroupByName, applied to the ID. addGroup relies on this to
				// detect duplicates, so conflicting groups are never returned.
				if ((groups.elementAt(i).getID() != null) &&
					 (groups.elementAt(i).getID().compareTo(id) == 0)) 
				{
					result = groups.elementAt(i);	
					break;
				}
			}
		}
		
		return result;
	}
	
	/* 
	 * Methods inherited from ICodeScanModelObject interface 
	 */
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject#getChildren()
	 */
	@Override
	public ICodeScanModelObject[] getChildren() {
		// The array is a snapshot of the primary groups only; conflicting groups never appear as
		// children.
		ICodeScanModelObject[] groupChildren = new ICodeScanModelObject[getGroups().size()];
		groupChildren = getGroups().toArray(groupChildren);
		return groupChildren;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject#getName()
	 */
	@Override
	public String getName() 
	{
		// The root is the top of the tree, so it has an empty name and no parent.
		return "";
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject#getParent()
	 */
	@Override
	public ICodeScanModelObject getParent() 
	{
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject#getID()
	 */
	@Override
	public String getID()
	{
		return id;
	}
	
	public SourceScanConfigurationFileEntry getStorageFile()
	{
		return file;
	}
	
	@Override
	public void resolveReferences(RootReferences allModelData) 
	{
		initialize(allModelData);
	}
	
	@Override
	public void updateStorageFilePointers(SourceScanConfigurationFileEntry fileName)
	{
		// The root and every primary group move to the new file; conflicting groups keep their old
		// file.
		file = fileName;
		
		for (int i = 0; i < groups.size(); i++)
		{
			GroupModelObject group = groups.elementAt(i);
			group.setStorageFile(fileName);
		}
	}
	
	/**
	 * Setter for storage file
	 * @param fileName
	 */
	public void setStorageFile(SourceScanConfigurationFileEntry fileName) {
		file = fileName;
	}
	
	public void initialize(RootReferences allModelData) {
		// Nothing to do for this particular class
	}

	/**
	 * Resolves all TranslatableStrings of the groups in this container
	 * using the given resolver.
	 */
	protected void resolveTranslatableStrings(ITranslatableStringResolver stringResolver)
	{
		if (stringResolver != null)
		{
			for (int i = 0; i < groups.size(); i++)
			{
				groups.elementAt(i).resolveTranslatableStrings(stringResolver);
			}
		}
	}
	
	/**
	 * Returns all scans in this group model tree that contain the given rule or category 
	 * @param rule
	 */
	public Vector<GroupModelObject> getScansForRule(ICodeScanModelObject rule)
	{
		Vector<GroupModelObject> scansForRule = new Vector<GroupModelObject>();
		
		if (rule != null)
		{
			// cycle over this group model tree
			for (int i = 0; i < groups.size(); i++)
			{
				// The vector is typed, so this test only filters out null elements.
				if (groups.elementAt(i) instanceof GroupModelObject)
				{
					GroupModelObject scan = groups.elementAt(i);
					
					// examine each scan to determine its status
					if (scan.containsRule(rule.getID(), true))
					{
						scansForRule.addElement(scan);
					}
					// Categories and category references use the matching containsCategory
					// overload; other objects are matched by ID only.
					if (rule instanceof CategoryModelObject)
					{
						if (scan.containsCategory((CategoryModelObject)rule))
						{
							scansForRule.addElement(scan);
						}
					}
					else if (rule instanceof CategoryReferenceModelObject)
					{
						if (scan.containsCategory((CategoryReferenceModelObject)rule))
						{
							scansForRule.addElement(scan);
						}
					}
				}
			}
		}
		
		return scansForRule;
	}
	
	
	
	public Vector<GroupModelObject> getVisibleGroups()
	{
		Vector<GroupModelObject> visibleGroups = new Vector<GroupModelObject>();
		
		for (int i = 0; i < groups.size(); i++)
		{
			if (!groups.elementAt(i).isHidden())
			{
				visibleGroups.addElement(groups.elementAt(i));
			}
		}
		
		// Hidden groups are left out. Sorting a new vector leaves the order of groups itself
		// untouched.
		Collections.sort(visibleGroups, new GroupNameComparator());
		
		return visibleGroups;
	}
	
	public Vector<GroupModelObject> getGroupsFromFile(SourceScanConfigurationFileEntry modelFileEntry)
	{
		Vector<GroupModelObject> groupsFromFile = new Vector<GroupModelObject>();
		
		if (modelFileEntry != null)
		{
			for (int j = 0; j < groups.size(); j++)
			{
				// equals is called on the argument, so groups with a null storage file never match
				// and do not throw.
				if (modelFileEntry.equals(groups.elementAt(j).getStorageFile()))
				{
					groupsFromFile.addElement(groups.elementAt(j));
				}
			}
			
			/*
			 * Also add conflicting groups from the same file.
			 */
			for (int i = 0; i < conflictingGroups.size(); i++) {
				// Conflicting groups from the same file are included, so the result holds every
				// group stored in that file, not just the primary ones.
				if (modelFileEntry.equals(conflictingGroups.elementAt(i).getStorageFile())) {
					groupsFromFile.addElement(conflictingGroups.elementAt(i));
				}
			}
		}
		
		return groupsFromFile;
	}
	
	public Vector<GroupModelObject> getGroups()
	{
		// This is the live vector, not a copy; changes made through it bypass addGroup's checks
		// and dirty marking.
		return groups;
	}
	
	protected void setGroups(Vector<GroupModelObject> groupList)
	{
		groups = groupList;
	}
	
	public Vector<GroupModelObject> getConflictingGroups()
	{
		return conflictingGroups;
	}
	
	/**
	 * Resets every group in this container.
	 */
	public void resetReferences(RootReferences references)
	{
	     // Only primary groups are reset; conflicting groups are left as they are.
	     for(int i=0;i<groups.size();i++){
	    	 GroupModelObject group=groups.elementAt(i);
	    	 group.reset();
	     }
	}

}
