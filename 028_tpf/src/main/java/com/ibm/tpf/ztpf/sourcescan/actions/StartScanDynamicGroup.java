/*
 * Turns the visible scan groups in the model into one scan action per group for a structured
 * selection. getGroupContributions builds those actions, and getContributions wraps each one in an
 * ActionContributionItem for the menu manager. getContributions returns null when the event is
 * null or its selection is not a StructuredSelection.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.Vector;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class StartScanDynamicGroup implements IDynamicGroup
{
 	public IContributionItem[] getContributions(SelectionChangedEvent event, IMenuManagerAction action)
    {
		IAction[] scanActions = null;
		
		IContributionItem[] items = null;
		
		if(event != null)
		{
			StructuredSelection selection = getStructuredSelection(event.getSelection());

			if(selection != null)
			{
				scanActions = getGroupContributions(selection);

				if(scanActions != null)
				{
					items = new IContributionItem[scanActions.length];
					
					for(int i = 0; i < scanActions.length; i++)
					{
						items[i] =  new ActionContributionItem(scanActions[i]);
					}
					return items;
				}
			}
		}
		
		return items;
   }

	/**
	 * A null selection gives an empty array. Otherwise there is one PerformSpecificScanAction per
	 * visible group, in the vector's order, all sharing the same selection and search icon; no
	 * visible groups also gives an empty array.
	 */
	public IAction[] getGroupContributions(StructuredSelection selection)
	{
		IAction[] actions = {};
		
		if(selection != null)
		{
			Vector allGroups = ModelManager.getGroupRoot().getVisibleGroups();
			
			actions = new IAction[allGroups.size()];
			
			for(int i = 0; i < allGroups.size(); i++)
			{
				// The cast requires every visible group to be a GroupModelObject; any other
				// element throws ClassCastException.
				PerformSpecificScanAction nextAction = new PerformSpecificScanAction(selection, (GroupModelObject)allGroups.elementAt(i));
				
				nextAction.setImageDescriptor(SourceScanModelPlugin.getDefault().getImageDescriptor("icons/obj16/search_obj.gif")); //$NON-NLS-1$
						
				actions[i] = nextAction;
			}
		}
		
		return actions;
	}

	private StructuredSelection getStructuredSelection(ISelection selection) 
	{
		if(selection != null)
		{

			if((selection instanceof StructuredSelection))
			{
				return (StructuredSelection)selection;
			}
		}
		
		return null;
	}
	
	public boolean showOriginalActionWhenNoContributions(SelectionChangedEvent event)
    {
    	/*
    	 * Return false so that if there are no content contributions, the menu group should be removed.
    	 */
    	return false;
    }
}
