/*
 * Builds dynamic menu entries for the first selected TPF resource: it reads the resource's current
 * target system and current build-and-link options, sorts that target system's build-and-link
 * building blocks, and wraps each one in a LinkOptionsDynamicGroupAction inside an
 * ActionContributionItem. The entry equal to the resource's current options is flagged. If any
 * step finds nothing, the result is an empty array, and since the original action is never shown
 * in that case, the menu simply has no entries.
 */
package com.ibm.tpf.core.targetsystems.actions;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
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
 * @see IDynamicGroup
 */
public class LinkOptionsDynamicGroup implements IDynamicGroup
{
	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#getContributions(org.eclipse.jface.viewers.SelectionChangedEvent, com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction)
	 */
	public IContributionItem[] getContributions(SelectionChangedEvent event, IMenuManagerAction action)
	{
		Vector contributionItems = new Vector();
		AbstractTPFResource resource = null; 
		ISelection selection = event.getSelection();
		// Only the first element of a non-empty structured selection counts; any other selection
		// or element type leaves resource null and yields an empty array.
		if ((selection instanceof StructuredSelection) && (((StructuredSelection)(selection)).size() > 0))
		{
			Object first_item = ((StructuredSelection)selection).getFirstElement();
			if (first_item instanceof AbstractTPFResource ){
				resource = (AbstractTPFResource)first_item;
			}
		}		
		
		if (resource != null)
		{
			TargetSystemObject currTS = resource.getCurrentTargetSystem(); 
			if (currTS != null)
			{
				BuildAndLinkOptionsBuildingBlockObject currLinkOptions = resource.getCurrentBuildAndLinkOptions(); 
				if (currLinkOptions != null)
				{
					Vector applLinkOptions = currTS.getBuildAndLinkBB(); 
					
					if (applLinkOptions != null && !applLinkOptions.isEmpty())
					{
	                    // Sorting applLinkOptions in place with TargetSystemsObjectComparator sets
	                    // the order of the menu entries.
	                    Collections.sort(applLinkOptions, new TargetSystemsObjectComparator());
	                    Iterator iter = applLinkOptions.iterator(); 
						while (iter.hasNext())
						{
							BuildAndLinkOptionsBuildingBlockObject element = (BuildAndLinkOptionsBuildingBlockObject)iter.next();
							// Null building blocks in the list are skipped instead of producing an
							// entry.
							if (element != null)
							{
								// equals against the resource's current options picks the one
								// entry to mark as current; each action also receives the
								// resource, the original action, the event and the target system
								// name.
								boolean isCurrentLinkOptions = element.equals(currLinkOptions);
								LinkOptionsDynamicGroupAction wrapperAction = new LinkOptionsDynamicGroupAction(resource, element.getName(), element, action, event, isCurrentLinkOptions, currTS.getName());
								contributionItems.add(new ActionContributionItem(wrapperAction));
							}								
						}
					}
				}
			}
		} 
		
		if (contributionItems != null)
			return (IContributionItem[])contributionItems.toArray( new IContributionItem[contributionItems.size()]);
		return null; 
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup#showOriginalActionWhenNoContributions(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public boolean showOriginalActionWhenNoContributions(SelectionChangedEvent event)
	{
		// Returning false hides the original action when no entries were built.
		return false;
	}
}
