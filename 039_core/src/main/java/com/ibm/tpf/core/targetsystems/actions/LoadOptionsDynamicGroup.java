/*
 * Builds the Load Options submenu for the selected item. If the first selected item is an
 * AbstractTPFResource that has both a current target system and current load options, the code
 * makes one checkable LoadOptionsDynamicGroupAction for each load options building block of that
 * target system. The block equal to the resource's current load options is checked. When a user
 * picks an entry, LoadOptionsDynamicGroupAction applies those load options to the selected
 * resources and runs the wrapped menu action.
 */
package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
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
 *		that will allow the user to override the TS computed Load Options.
 */
public class LoadOptionsDynamicGroup implements IDynamicGroup {

	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#getContributions(org.eclipse.jface.viewers.SelectionChangedEvent, com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction)
	 */
	public IContributionItem[] getContributions(SelectionChangedEvent event,
			IMenuManagerAction action) {

		// The vector is created up front, so callers get an empty array, not null, when the
		// selection does not qualify.
		Vector contributionItems = new Vector();
		AbstractTPFResource resource = null;
		
	    ISelection selection = event.getSelection();
		 if ( selection instanceof StructuredSelection )
	     {
	       StructuredSelection structured_selection = (StructuredSelection)selection;
	       // Only the first selected element decides which entries are built, but running an entry
	       // later applies the choice to every selected resource.
	       if ( structured_selection.size() > 0 )
	       {
	         Object first_item = structured_selection.getFirstElement();
	         if ( first_item instanceof AbstractTPFResource)
	         {
	           resource = (AbstractTPFResource)first_item;
	         }
	       }
	     }
		 
		if (resource != null) {						
			// get the current target system from the model.
			TargetSystemObject currTS = resource.getCurrentTargetSystem();	
			
			if (currTS != null) {
				LoadOptionsBuildingBlockObject currLoadOptions = resource.getCurrentLoadOptions();
				// If the resource has no current load options, no entries are built, even when the
				// target system has load options blocks.
				if (currLoadOptions != null) {
					Vector applLoadOptions = currTS.getLoadOptionsBB();
					if (applLoadOptions != null && !applLoadOptions.isEmpty()) {	
						// The entries appear in the order set by TargetSystemsObjectComparator.
						Collections.sort(applLoadOptions, new TargetSystemsObjectComparator());
						Iterator iter = applLoadOptions.iterator();
						while (iter.hasNext()) {
							LoadOptionsBuildingBlockObject element = (LoadOptionsBuildingBlockObject)iter.next();
							if (element != null) {
								// Only the block equal to the resource's current load options is
								// shown checked.
								boolean isCurrentLoadOptions = element.equals(currLoadOptions);

								// The original action, the event and the target system name are
								// kept so that run() can forward them to the menu manager.
								LoadOptionsDynamicGroupAction wrapperAction = new LoadOptionsDynamicGroupAction(resource, element.getName(), element, action, event, isCurrentLoadOptions, currTS.getName());
								contributionItems.add(new ActionContributionItem(wrapperAction));
							}
						}
					}
				}
			}
		}
		
		if (contributionItems != null) {
			return (IContributionItem[])contributionItems.toArray(new IContributionItem[contributionItems.size()]);
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#showOriginalActionWhenNoContributions(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public boolean showOriginalActionWhenNoContributions(
			SelectionChangedEvent event) {
		// When there are no entries, the original action is not shown in their place.
		return false;
	}
}
