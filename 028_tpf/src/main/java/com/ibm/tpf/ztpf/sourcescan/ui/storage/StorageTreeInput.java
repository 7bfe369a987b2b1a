package com.ibm.tpf.ztpf.sourcescan.ui.storage;

import com.ibm.tpf.ztpf.sourcescan.dialogs.NoUnresolvedModelObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.LinkModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RootReferences;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.preferences.PreferencePageResources;

import java.util.Vector;

/**
 * This class is the wrapper for data to display in a tree view that has only a name and children.
 * 
 *
 */
public class StorageTreeInput {

	
    /**
     * NLS string constant for the name displayed for the top level input structure representing all categories.
     */
    private static final String S_HEADING_CATEGORIES = PreferencePageResources.getString("StorageTreeContentProvider.categoriesHeading"); //$NON-NLS-1$

	
	
    /**
     * NLS string constant for the name displayed for the top level input structure representing all preconditions.
     */
    private static final String S_HEADING_PRECONDITIONS = PreferencePageResources.getString("StorageTreeContentProvider.preconditionsHeading"); //$NON-NLS-1$
	
	
    /**
     * NLS string constant for the name displayed for the top level input structure representing all groups.
     */
    private static final String S_HEADING_GROUPS = PreferencePageResources.getString("StorageTreeContentProvider.groupsHeading"); //$NON-NLS-1$
    
    /**
     * NLS string constant for the name displayed for the top level input structures representing all unresolved links for 
     * the file.
     */
    private static final String S_HEADING_UNRESOLVED_LINKS = PreferencePageResources.getString("StorageTreeContentProvider.unresolvedLinksHeading"); //$NON-NLS-1$
	
   
	
	
	String nodeName; 
	
	/**
	 * Not copied. getChildren returns this same vector, so callers can change the node's contents.
	 */
	Vector topLevelMembers; // the children of the node
	
	String imageID; 
	
	/**
	 * Create the tree object 
	 * @param name
	 * @param rootList
	 */
	private StorageTreeInput(String name, Vector rootList, String imageID)
	{
		this.nodeName = name; 
		this.imageID = imageID;
		
		// A null list becomes an empty vector, so getChildren never returns null.
		if (rootList != null)
		{
			this.topLevelMembers = rootList;
		}
		else
		{
			topLevelMembers = new Vector();		
		}		
	}
	
	public String getName()
	{
		return this.nodeName; 
	}
	
	public Vector getChildren()
	{
		return topLevelMembers; 
	}
	
	/**
	 * get the node containing all the categories that are both present in the projects and 
	 * defined for items within this file. This root object also will be used to show links to the 
	 * categories. 
	 * @param fileData - all the results about the resource.
	 * @return
	 */
	public static StorageTreeInput getCategoryNode(RootReferences fileData)
	{
		StorageTreeInput categories = null; 
		
		// Conflicting categories and conflicting rules are added to the candidates, so they can
		// appear under the categories heading.
		ICodeScanModelObject[] allCategories = ModelManager.getCategoryRoot().getRootLevelCategories() ;
		
		Vector<CategoryModelObject> conflictingCategories = ModelManager.getCategoryRoot().getConflictingCategories();
		
		for (int i = 0; i < conflictingCategories.size();i++)
		{
			allCategories = ModelManager.addToList( conflictingCategories.elementAt(i), allCategories); 
		}
		
		
		Vector <RuleModelObject> conflictingRules = ModelManager.getRulesRoot().getConflictingRules(); 
		
		for (int i = 0; i < conflictingRules.size(); i++)
		{
			allCategories = ModelManager.addToList( conflictingRules.elementAt(i), allCategories); 
		}
		
		Vector <ICodeScanModelObject> requiredCategories = StorageTreeInput.chooseRequiredChildren(allCategories, fileData);
		
		// Null when nothing is required, so getElements leaves the heading out.
		if (requiredCategories.size() > 0)
		{
			categories = new StorageTreeInput ( S_HEADING_CATEGORIES, requiredCategories, "icons/obj16/root_rule_obj.gif"); //$NON-NLS-1$ 
		}
		
		return categories; 
	}
	
	
	/**
	 * get the node containing all the preconditions of the storage file. Preconditions are taken 
	 * directly from the file data rather than filtered like categories. 
	 * 
	 * @param fileData - all of the results about the storage file.
	 * @return
	 */
	public static StorageTreeInput getPreconditionsNode(RootReferences fileData)
	{
		StorageTreeInput preconditions = null; 
		
		// Null when fileData is null or has no preconditions. Preconditions are not filtered
		// through chooseRequiredChildren.
		if (fileData != null && fileData.preconditions.getAllPreconditions() != null && fileData.preconditions.getAllPreconditions().size() > 0)
		{
			
			// copy into a vector of the general model object type
			Vector<ICodeScanModelObject> objectVersion = new Vector<ICodeScanModelObject>(); 
			// Copied into a vector typed by the general model interface, as the node's member
			// list.
			objectVersion.addAll(fileData.preconditions.getAllPreconditions()); 
			
			preconditions = new StorageTreeInput(S_HEADING_PRECONDITIONS, objectVersion, "icons/obj16/root_obj.gif"); //$NON-NLS-1$
		}
		
		return preconditions;		
	}
	
	
	/**
	 * get the top level node containing all the groups that are related to elements within the file.  Null
	 * is returned if there are no groups related to elements within the file.
	 * @param fileData
	 * @return
	 */
	public static StorageTreeInput getGroupsNode(RootReferences fileData)
	{
		StorageTreeInput groups = null;
		
		
		// Conflicting groups are added to the candidates before filtering.
		ICodeScanModelObject[] allGroups = ModelManager.getGroupRoot().getChildren();  
		
		Vector <GroupModelObject> conflictingGroups = ModelManager.getGroupRoot().getConflictingGroups();
		
		for (int i = 0; i < conflictingGroups.size(); i++)
		{
			allGroups = ModelManager.addToList(conflictingGroups.elementAt(i), allGroups);
		}
		
		
		Vector<ICodeScanModelObject> groupData = StorageTreeInput.chooseRequiredChildren(allGroups, fileData);
		
		if (groupData.size() > 0)
		{
			groups = new StorageTreeInput(S_HEADING_GROUPS, groupData, "icons/obj16/scan_obj.gif"); //$NON-NLS-1$
		}
		
		return groups; 
	}
	
	
	/**
	 * get the top level node containing all the links that are unresolved for the file.
	 * @param fileData
	 * @return
	 */
	public static StorageTreeInput getUnresolvedLinksNode(RootReferences fileData)
	{
		StorageTreeInput unresolvedLinksInput = null; 
		
		
		// fileData must not be null here; it is dereferenced directly.
		Vector<LinkModelObject> links = fileData.linkInformation.getLinks();
		
		Vector<LinkModelObject> unresolvedLinks = new Vector<LinkModelObject>();
		for (int i = 0; i < links.size(); i++)
		{
			LinkModelObject nextLink = links.elementAt(i); 
			
			// these are actually links that could not be resolved based upon the additional files being available. 
			if (!nextLink.isLinkResolved())
			{
				// A link is listed only if it is unresolved and either has no target or its target
				// refers to no object.
				if (nextLink.getTargetReference() == null || nextLink.getTargetReference().getReferencedObject() == null)
				{   
					unresolvedLinks.addElement(nextLink);
				}				
			}			
		}
		
		if (unresolvedLinks.size() > 0)
		{
			unresolvedLinksInput = new StorageTreeInput(S_HEADING_UNRESOLVED_LINKS, unresolvedLinks, "icons/obj16/root_rule_obj.gif"); //$NON-NLS-1$
		}
		
		return unresolvedLinksInput;										
	}
	

	
    /**
     * This method (chooseRequiredChildren) returns a list of the required individual objects from the possible
     * children.  This removes the potential representative model objects.
     *
     * @return
     */
    public static Vector<ICodeScanModelObject> chooseRequiredChildren(ICodeScanModelObject[] possibleChildren, RootReferences fileData)
    {
        // Always returns a vector, which is empty when there are no candidates.
        Vector<ICodeScanModelObject> requiredObjects = new Vector<ICodeScanModelObject>();
        if (possibleChildren != null)
        {
        
	        // retrieve all the rules and categories right now for quick access.
	        RuleModelObject[] allDefinedRules = fileData.rulesRoot.getRules();
	        
	        CategoryModelObject[] allDefinedCategories = fileData.categoryRoot.getCategories(); 
	        
	        Vector<LinkModelObject> allDefinedLinks = fileData.linkInformation.getLinks(); 
	        
	        // loop through all of the indicated children and figure out if they are required.
	        for (int i = 0; i < possibleChildren.length; i++)
	        {        
	        
	            // Each candidate is mapped to its instance, and the checks and results use the
	            // instance.
	            ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor(possibleChildren[i]); 
	
	
	            // automatically include all objects that are defined in this storage file
	            if (instance.getStorageFile() != null && instance.getStorageFile().equals(fileData.getStorageFile()))
	            {
	                // Objects from this storage file are included without any conflict or link
	                // checks.
	                requiredObjects.addElement(instance); 
	            }
	            
	        
	            // only a category could have just a child as the thing to include. All other types of objects have parents 
	            // included by association reasons.       
	            else if (instance instanceof CategoryModelObject)
	            {        
	                CategoryModelObject nextCategory = (CategoryModelObject) instance;
	                
	                // A conflicting category from another file is never included.
	                if (!NoUnresolvedModelObjectsFilter.isConflictingModelobject(instance))
	                {
	                    boolean include = false; 
	
	
	                    // check to see if any of the defined categories is a child of this one.
	                    for (int j = 0; j < allDefinedCategories.length; j++)
	                    {
				            // Included if any non-conflicting category defined in the file lies
				            // below it.
				            if (ModelManager.isAncestorOf(nextCategory, allDefinedCategories[j]) &&
				            	!NoUnresolvedModelObjectsFilter.isConflictingModelobject(allDefinedCategories[j]))
				            {
				                include = true; 
				                break; 
				            }
	                    }
	                
	                    // no defined categories are present in this branch, include any of the rules that are children of the category
	                    if (!include)
	                    {
	
	
		                    // Otherwise, included if any non-conflicting rule defined in the file
		                    // lies below it.
		                    for (int j = 0; j < allDefinedRules.length; j++)
		                    {
					            if (ModelManager.isAncestorOf(nextCategory, allDefinedRules[j]) &&
					            	!NoUnresolvedModelObjectsFilter.isConflictingModelobject(allDefinedRules[j]))
					            {
					                include = true; 
					                break; 
					            }
		                    }
	       
	                    	// still not included, loop through all links looking for the category as a parent link or ancestor 
	                        if (!include)
		                    {	

		                    	for (int j = 0; j <allDefinedLinks.size(); j++)
			                    {
			                    	ICodeScanModelObject linkTarget = allDefinedLinks.elementAt(j).getTargetReference();
			                    	
			                    	// Last, included if a link targets the category itself or
			                    	// something below it.
			                    	if (nextCategory.equals(linkTarget) || ModelManager.isAncestorOf(nextCategory, linkTarget))
			                    	{
			            	            include = true; 
			            	            break; 
			                    	}
			                    }   
		                    } // end not yet found
	                    } // end not yet found
	                    
	                    if (include)
	                    {
	                        requiredObjects.addElement(nextCategory);
	                    }               
	            
	                }              
	            }    
	            else if (instance instanceof GroupModelObject || instance instanceof RuleModelObject)
	            {
	                // include the object if any link points to it. 
	                if (!NoUnresolvedModelObjectsFilter.isConflictingModelobject(instance))
	                {
	                    // loop through all links looking for the object as a link target    
	                	for (int j = 0; j <allDefinedLinks.size(); j++)
	                	{
	                		ICodeScanModelObject linkTarget = allDefinedLinks.elementAt(j).getTargetReference();
	                		
	                		
	                		// Links with no target are skipped.
	                		if (linkTarget != null)
	                		{
		                		if (linkTarget.equals(instance))
		                		{
		                			requiredObjects.addElement(instance);
		                			// Stops at the first matching link, so an instance is added at
		                			// most once. Other object types from other files are never
		                			// included.
		                			break; 
		                		}
	                		}
	                	}   
	            	}
	            }
	            
	        }
	        
        }
                
        return requiredObjects;
    }
    
        
}
