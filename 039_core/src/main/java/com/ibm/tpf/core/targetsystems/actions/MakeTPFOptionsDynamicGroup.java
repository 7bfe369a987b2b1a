/*
 * Builds the MakeTPF Options submenu for a selected resource that is not a TPFProject. getResource
 * takes the first selected AbstractTPFResource. That resource's current target system supplies the
 * MakeTPF options building blocks, and each block becomes a checkable
 * MakeTPFOptionsDynamicGroupAction. The entry equal to the resource's current MakeTPF options is
 * checked. For a TPFProject no entries are built, and showOriginalActionWhenNoContributions
 * returns true, so the plain original action appears instead. Both methods call getResource, so
 * they judge the same selection the same way.
 */
package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsObjectComparator;
import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class is responsible for adding parts to the remote menu editor
 *		that will allow the user to override the MakeTPF options.
 */
public class MakeTPFOptionsDynamicGroup implements IDynamicGroup {

	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#getContributions(org.eclipse.jface.viewers.SelectionChangedEvent, com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction)
	 */
	public IContributionItem[] getContributions(SelectionChangedEvent event,
			IMenuManagerAction action) {

		Vector contributionItems = new Vector();
		
		// Only the first selected element is examined; a TPFProject or a non-resource first
		// element gives an empty submenu.
		AbstractTPFResource resource = getResource(event);
		
		// Projects are left out on purpose here and handled by
		// showOriginalActionWhenNoContributions, which returns true for them.
		if (resource != null && !(resource instanceof TPFProject)) {				
			
			// get the current target system from the model.
			TargetSystemObject currTS = resource.getCurrentTargetSystem();
			
			if (currTS != null) {
				MakeTPFOptionsBuildingBlockObject currMakeTPFOptions = resource.getCurrentMakeTPFOptions();
				
				// If no MakeTPF options are current, nothing is offered, even when the target
				// system defines some.
				if (currMakeTPFOptions != null){
					Vector applMakeTPFOptions = currTS.getMakeTPFOptionsBB();
					 if (applMakeTPFOptions != null && !applMakeTPFOptions.isEmpty()) {	
						 // The entries appear in TargetSystemsObjectComparator order.
						 Collections.sort(applMakeTPFOptions, new TargetSystemsObjectComparator());
						 Iterator iter = applMakeTPFOptions.iterator();
						 while (iter.hasNext()) {
							 MakeTPFOptionsBuildingBlockObject element = (MakeTPFOptionsBuildingBlockObject)iter.next(); 
							 if (element != null) {
								 
								 // The entry matching the resource's current MakeTPF options is
								 // the checked one.
								 boolean isCurrentMakeTPFOptions = element.equals(currMakeTPFOptions);
									
								 // The chosen block, the original action, the event and the target
								 // system name travel with the entry so that run() can apply the
								 // options and start the action.
								 MakeTPFOptionsDynamicGroupAction wrapperAction = new MakeTPFOptionsDynamicGroupAction(resource, element.getName(), element, action, event, isCurrentMakeTPFOptions, currTS.getName());
								 contributionItems.add(new ActionContributionItem(wrapperAction));
							 }
						 }
					 }
				}
			}
		}
		
		// Because the vector is never null, an unqualified selection yields an empty array.
		if (contributionItems != null) {
			return (IContributionItem[])contributionItems.toArray(new IContributionItem[contributionItems.size()]);
		}
		
		return null;
	}
	
	/**
	 * Returns the first selected element when it is an AbstractTPFResource; otherwise it returns
	 * null, including for an empty or non-structured selection.
	 */
	private AbstractTPFResource getResource(SelectionChangedEvent event){
		AbstractTPFResource resource = null;
	     ISelection selection = event.getSelection();
		 if ( selection instanceof StructuredSelection )
	     {
	       StructuredSelection structured_selection = (StructuredSelection)selection;
	       if ( structured_selection.size() > 0 )
	       {
	         Object first_item = structured_selection.getFirstElement();
	         if ( first_item instanceof AbstractTPFResource)
	         {
	           resource = (AbstractTPFResource)first_item;
	         }
	       }
	     }
		 return resource;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#showOriginalActionWhenNoContributions(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public boolean showOriginalActionWhenNoContributions(
			SelectionChangedEvent event) {
		AbstractTPFResource resource = getResource(event);
		// For a project, the original action is shown in place of the empty submenu.
		if (resource instanceof TPFProject){
			return true;
		}
		return false;
			
	}
}
