package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.targetsystems.model.MakeOptionsBuildingBlockObject;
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
 * Builds the submenu listing the make options of the selected resource's current target system,
 * one item per option, with the current one checked.
 */
public class MakeOptionsDynamicGroup implements IDynamicGroup {
	
	public IContributionItem[] getContributions(SelectionChangedEvent event, IMenuManagerAction action) {
		Vector contributionItems = new Vector();		
		MakeOptionsBuildingBlockObject currMakeOptions;
		Vector applMakeOptions;
		
		//Get the selected resource from the selection event
		AbstractTPFResource resource = null;
		// Only the first element of a structured selection is used. Any other selection, or a
		// first element that is not a resource, gives an empty array.
		ISelection selection = event.getSelection();
		if (selection instanceof StructuredSelection) {
			StructuredSelection structured_selection = (StructuredSelection)selection;
			if (structured_selection.size() > 0) {
				Object first_item = structured_selection.getFirstElement();
				if (first_item instanceof AbstractTPFResource) {
					resource = (AbstractTPFResource)first_item;
				}
			}	
		}
		
		//If there is a selected resource, get is current target system and its current make options 
		if (resource != null) {
			TargetSystemObject currTS = resource.getCurrentTargetSystem();
			if (currTS != null) {
				currMakeOptions = resource.getCurrentMakeOptions();
				// With no current make options there are no items, even if the target system lists
				// some.
				if (currMakeOptions != null) {
					//If there is a current make options, get a list of the applicable 
					//make options for the current target system
					applMakeOptions = currTS.getMakeOptionsBB();
					                                    
					//If there is a list of applicable make options, add each one as a DynamicGroupAction
					if (applMakeOptions != null && !applMakeOptions.isEmpty()) {
						//First sort the list, then get an iterator for the list
						Collections.sort(applMakeOptions, new TargetSystemsObjectComparator());
						// Items appear in the order set by the comparator above.
						Iterator iter = applMakeOptions.iterator();                                                                
                                                          
						//Add each make option as a menu item, put a check beside the item if it is the 
						//current make option for the resource 
						while (iter.hasNext()) {
							MakeOptionsBuildingBlockObject element = (MakeOptionsBuildingBlockObject)iter.next();
							
							if (element != null) {
							  // An item is checked when equals() matches the resource's current
							  // make options.
							  boolean isCurrentMakeOptions = element.equals(currMakeOptions);
							  // The target system name is captured now and put into the event when
							  // the item runs.
							  MakeOptionsDynamicGroupAction wrapperAction = new MakeOptionsDynamicGroupAction(resource, element.getName(), element, action, event, isCurrentMakeOptions, currTS.getName());
							  contributionItems.add(new ActionContributionItem(wrapperAction));
							}
						}
					}
				}
			}
		}

		// Every path reaches here with a non-null vector, so callers get an empty array rather
		// than null when nothing applies.
		if (contributionItems != null) {
			return (IContributionItem[])contributionItems
				.toArray(new IContributionItem[contributionItems.size()]);
		}

		return null;
	}
	
    /**
     * When there are no items, the original action is hidden.
     */
    public boolean showOriginalActionWhenNoContributions(SelectionChangedEvent event) {
    	return false;
    }

}
